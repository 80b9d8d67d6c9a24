/*
 * Holds the configured type and moment for activation reporting, and sends the activation event.
 * setReportTypeCode and setPosition set state that reportIfMatch reads, so they should run before
 * it. reportActive sends the event through TalvizoApi with the current user id, the global game id
 * and the account creation time, then logs the same values.
 */
package app.login.track.report;

import app.login.TalvizoManager;

import com.talretia.game.talvizo.base.TalvizoApi;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.def.GlobalStruct;
import com.dalrorex.core.api.enums.ActiveReportPosition;
import com.dalrorex.core.api.enums.ActiveReportType;
import com.dalrorex.core.api.enums.AdPlatformType;
import com.dalrorex.core.api.utils.LogUtils;

import ad.core.AdManager;

public class ActiveReporter {

    public static final String TAG = GlobalDefine.TAG_FRONT + "ActiveReport";
    public ActiveReportType reportType = ActiveReportType.None;
    public ActiveReportPosition position = ActiveReportPosition.create;

    // 设置激活上报的时机
    public void setPosition(ActiveReportPosition position) {
        this.position = position;
    }

    // 按配置码设置激活上报方式,未知码为None
    public void setReportTypeCode(int code) {
        // Resetting first means a code that matches no enum value gives None instead of keeping
        // the previous type; the loop never breaks, so if two values shared a code the last one
        // would win.
        reportType = ActiveReportType.None;
        for (ActiveReportType type : ActiveReportType.values()) {
            if (type.value == code) {
                reportType = type;
            }
        }
    }

    public void reportIfMatch(ActiveReportPosition position) {
        // Only the SDK report type continues; None and every other type return with no effect.
        if (!ActiveReportType.SDK.equals(reportType)) {
            return;
        }
        if (this.position.equals(position)) {
            AdManager.getInstance();
            AdPlatformType platformType = AdPlatformType.CSJ;
            throw new NullPointerException();
        }
    }

    public void reportActive(int type) {

        String openid = TalvizoManager.getInstance().getUserId();
        String gameid = GlobalStruct.gameId;
        long st = TalvizoManager.getInstance().getAccountCreateTime();

        TalvizoApi.getInstance().reportTransformActive(gameid, openid, type, st);

        LogUtils.i(TAG, GlobalDefine.TAG_IMPORTANT_START + "reportTransformActive:"
                + "\nopenid: " + openid
                + "\nscene: " + type
                + "\ngameid: " + gameid
                + "\ncreatTime" + st
                + "\n" + GlobalDefine.TAG_IMPORTANT_END);
    }
}
