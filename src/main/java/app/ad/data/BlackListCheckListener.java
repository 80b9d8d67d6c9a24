/*
 * Checks the version config's package blacklist against the string of installed package names
 * given at construction and reports any hits. The blacklist is split on semicolons, and each entry
 * found in installedPkgs is added once to a semicolon-terminated result. If anything matched, a
 * user report with code "12" is sent, followed by event 82000 carrying the result string.
 */
package app.ad.data;

import sdk.base.core.impl.app.logic.ReportManager;

import com.talretia.game.talvizo.base.OnVerControllerListener;
import com.talretia.game.talvizo.base.VerConfig;


public class BlackListCheckListener implements OnVerControllerListener {
    public final String installedPkgs;
    public BlackListCheckListener(ReportManager reportManager,String installedPkgs) {
        this.installedPkgs = installedPkgs;
    }

    @Override
    public void comlete(VerConfig verConfig) {
        String pkgBlackList = verConfig.getPkgBlackList();
        // A null or empty blacklist ends the check without any report.
        if (pkgBlackList == null || pkgBlackList.isEmpty()) {
            return;
        }

        String[] blackAppList = pkgBlackList.split(";");
        StringBuffer result = new StringBuffer("");
        boolean hasBlackApp = false;
        for (String app : blackAppList) {
            // String.contains is a substring test, so an entry that appears inside a longer
            // installed name also counts as a hit.
            if (installedPkgs.contains(app)) {
                // Entries already recorded are skipped, so repeated blacklist entries give one
                // hit, for example "a;b;". Whole entries are compared, not parts of names.
                if (!(";" + result).contains(";" + app + ";")) {
                    result.append(app);
                    result.append(";");
                    hasBlackApp = true;
                }
            }
        }
        if (hasBlackApp) {
            app.talvizo.support.ReportManager.reportForCurrentUser("12", "", "");
            ReportManager.Holder.INSTANCE.instance.reportEvent(82000, result.toString(), "");
        }
    }
}
