/*
 * Listener for an ad apk download that receives fractional progress updates and then a success or
 * a FailError.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.FailError;

/**
 * 广告apk下载回调
 */
public interface QMOLinkAdDownLoadHandler {

    /**
     * @param progress 下载进度 0~1
     */
    void onProgress(float progress);

    void onSuccess();

    void onFail(FailError error);
}
