/*
 * Receives WeChat SDK callbacks. It builds an IWXAPI with the configured app id and hands each
 * launching intent to handleIntent. For an auth response, it forwards the code, cancel, denial or
 * error to the WX listener in AuthManager. The activity finishes after every response, including
 * non-auth ones.
 */
package com.talretia.game.talvizo.thirdsdk.adapters.wx;

import app.talvizo.support.Logger;
import sdklib.internal.base.core.auth.AuthManager;
import sdklib.internal.base.core.auth.config.wx.WxConfig;
import sdklib.internal.base.core.auth.platform.AuthPlatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "QMO::" + WXEntryActivity.class.getSimpleName();

    /**
     * Static, and replaced on each onCreate. onNewIntent uses the instance from the latest
     * onCreate.
     */
    public static IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);

        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.i(TAG, "onResp into--"+baseResp.getType());
        // Responses of other types skip forwarding, but the activity still finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because the type check above guarantees a SendAuth response.
                    String code = ((SendAuth.Resp) baseResp).code;
                    AuthManager.getInstance().getListener(AuthPlatform.WX).onAuthCode(code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    AuthManager.getInstance().getListener(AuthPlatform.WX).onCancel();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    AuthManager.getInstance().getListener(AuthPlatform.WX).onDenied();
                    break;

                default:
                    // Every other error code goes to onError as a string, together with errStr.
                    AuthManager.getInstance().getListener(AuthPlatform.WX).onError(baseResp.errCode+"", baseResp.errStr);

            }
        }
        this.finish();
    }


}
