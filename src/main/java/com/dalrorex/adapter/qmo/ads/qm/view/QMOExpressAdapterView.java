/*
 * Shows one self-rendered link ad and acts on taps on it. loadAD takes the next entry from the
 * suggest list, moving round-robin through the list, and loads its banner into the image. render
 * then reports a fixed size and an exposure to the listener. A tap does nothing until loadAD has
 * set mGameData. After that, a tap either launches the target package if it is installed, or
 * starts a download by the entry's ad id and reports the download events. The isDownloading flag
 * is shared between the click handler and the download callbacks.
 */
package com.dalrorex.adapter.qmo.ads.qm.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrorex.adapter.qmo.R;
import com.dalrorex.adapter.qmo.ads.qm.interfaces.QMONativeExpressADListener;
import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.bean.AdLinkBean;
import com.dalrorex.core.api.bean.AdLinkListBean;
import com.dalrorex.core.api.def.ReportDef;
import com.dalrorex.core.api.enums.AdLinkType;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.QMOLinkAdDownLoadHandler;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.List;

/**
 * 自渲染
 */
public class QMOExpressAdapterView extends ConstraintLayout {
    private static String TAG = "QMOExpressAdapterView";

    private QMONativeExpressADListener listener;
    private Context mContext;

    private ImageView ivAd;
    private ConstraintLayout clAd;
    private AdLinkBean mGameData;
    /**
     * Set to true only when a progress callback arrives, and set back to false on success or
     * failure. While it is true, a tap shows a toast and returns.
     */
    private boolean isDownloading = false;
    /**
     * Index of the entry the next loadAD will show. It advances by one per load and wraps to 0.
     */
    private int curIndex = 0;

    private String adid;

    public QMOExpressAdapterView(Context context, String adid, QMONativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.adid = adid;
        mContext = context;
        initView(context);
    }

    /**
     * A null list or an empty list gives onNoAD and leaves the current ad in place. Otherwise one
     * entry is shown and onADLoaded fires.
     */
    public void loadAD() {
        AdLinkListBean link = DALROREX.APKLink.getSuggestList(AdLinkType.All, null);
        if (link == null) {
            listener.onNoAD();
        } else {
            List<AdLinkBean> linklist = link.getAdLinkByType(AdLinkType.All);
            if (linklist.size() < 1) {
                listener.onNoAD();
                return;
            }
            // This also covers a list that shrank since the last call. Example: with 3 entries and
            // curIndex 3, it resets to 0, entry 0 is shown, and curIndex becomes 1.
            if (curIndex >= linklist.size()) curIndex = 0;
            _setAdData(linklist.get(curIndex++));
            listener.onADLoaded();
        }
    }

    /**
     * The entry is stored for the click handler. Glide loads the banner asynchronously and caches
     * it on disk with DiskCacheStrategy.ALL.
     */
    public void _setAdData(AdLinkBean gameData) {
        mGameData = gameData;
        String bannerUrl = gameData.targetGameBanner;
        Glide.with(mContext)
                .load(bannerUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivAd);

        LogUtils.i(TAG, "_setAdData:: banner: " + bannerUrl);
    }


    public void render() {
        // The size 300x200 is reported as given, whatever the laid-out size. Exposure is reported
        // right after render success.
        listener.onRenderSuccess(this, 300, 200);
        listener.onADExposure();
    }


    private void initView(Context context) {
        // The layout is attached to this view, so both ids must exist in view_qm_expressad.
        LayoutInflater.from(context).inflate(R.layout.view_qm_expressad, this, true);
        ivAd = findViewById(R.id.iv_ad);
        clAd = findViewById(R.id.cl_ad);

        clAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first successful loadAD are ignored and are not reported as
                // clicks.
                if (mGameData != null) {
                    String appid = mGameData.targetPackageName;
                    String url = mGameData.targetDownloadAddress;
                    String adId = mGameData.adId;
                    PackageInfo packageInfo = null;
                    // getPackageInfo throws NameNotFoundException when the package is absent. The
                    // exception leaves packageInfo null, which selects the download branch.
                    try {
                        packageInfo = mContext.getPackageManager().getPackageInfo(appid, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (packageInfo != null) {
                        // 已安装，启动app
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(appid);
                        // A package with no launcher activity yields a null intent. In that case
                        // nothing starts, but the click is still reported.
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    } else {
                        // 去下载
                        if (isDownloading) {
                            Toast.makeText(mContext, "正在下载中哦~", Toast.LENGTH_SHORT).show();
                            // Returning here skips onADClicked, so repeat taps during a download
                            // are not counted.
                            return;
                        } else {
                            Toast.makeText(mContext, "开始下载~", Toast.LENGTH_SHORT).show();

                            // The start, end and fail reports are all tagged "express" with the
                            // target package name.
                            DALROREX.reportEvent(ReportDef.REPORT_DOWNLOAD_START, "express", appid);
                            DALROREX.APKLink.downLoadQMOLink(mContext, adId, 0, new QMOLinkAdDownLoadHandler() {
                                @Override
                                public void onSuccess() {
                                    DALROREX.reportEvent(ReportDef.REPORT_DOWNLOAD_END, "express", appid);
                                    isDownloading = false;
                                }

                                @Override
                                public void onFail(FailError failError) {
                                    DALROREX.reportEvent(ReportDef.REPORT_DOWNLOAD_FAIL, "express", appid);
                                    isDownloading = false;
                                }

                                @Override
                                public void onProgress(float progress) {
                                    isDownloading = true;
                                }
                            });
                        }
                    }

                    listener.onADClicked();
                }
            }
        });
    }

}
