/*
 * Background thread that, for the current game and user, checks each stored ad click and reports
 * event 999006 once the advertised package counts as recently installed. It reads gameId and
 * openId from TalvizoNativeUtils statics and walks the per-package ad info map held by Config's
 * manager. For each package it reads param1, param2 and clickTime and passes the package and click
 * time to SdkUtils.wasInstalledRecently. A match sends the event through ReportManager2 and
 * removes that package's entry, so the same click is not reported on a later start.
 */
package app.talvizo.support;

import android.util.Log;

import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

import java.util.Map;

import sdk.helper.SdkUtils;

public final class GameStartReporter extends Thread {
    @Override
    public void run() {
        String gameId = TalvizoNativeUtils.gameId;
        String openId = TalvizoNativeUtils.openId;
        try {
            Log.i("TalvizoNativeUtils", "talvizo--reportEvent999006---在游戏启动时调用了");
            // Both ids must be non-empty; otherwise the thread only logs and reports nothing.
            if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
                Map<String, Map<String, String>> adInfos = Config.Singleton.INSTANCE.manager.getAdInfos();
                if (adInfos != null && !adInfos.isEmpty()) {
                    for (String pkg : adInfos.keySet()) {
                        // A missing or empty value falls back to "" for the params and 0 for the
                        // click time.
                        String param1 = "";
                        String param2 = "";
                        long clickTime = 0L;
                        Map<String, String> adInfo = adInfos.get(pkg);
                        if (adInfo != null && !adInfo.isEmpty()) {
                            if (adInfo.get("param1") != null && !adInfo.get("param1").isEmpty()) {
                                param1 = adInfo.get("param1");
                            }
                            if (adInfo.get("param2") != null && !adInfo.get("param2").isEmpty()) {
                                param2 = adInfo.get("param2");
                            }
                            if (adInfo.get("clickTime") != null && !adInfo.get("clickTime").isEmpty()) {
                                // A non-numeric clickTime throws NumberFormatException. The empty
                                // catch at the end swallows it and stops the loop, so the
                                // remaining packages are not checked on this run.
                                clickTime = Long.valueOf(adInfo.get("clickTime"));
                            }
                        }
                        Log.i("TalvizoNativeUtils", "pkg=" + pkg + " , clickTime=" + clickTime);
                        if (SdkUtils.wasInstalledRecently(pkg, clickTime)) {
                            ReportManager2.Holder.INSTANCE.instance.reportEvent(openId, gameId, 999006, param1, param2);
                            Config.Singleton.INSTANCE.manager.removeAdInfo(pkg);
                        }
                    }
                }
            } else {
                Log.i("TalvizoNativeUtils", "talvizo--reportEvent999006---gameid|openid|adObj is null. gameId=" + gameId + " ,openId=" + openId);
            }
        } catch (Exception e) {
        }
    }
}
