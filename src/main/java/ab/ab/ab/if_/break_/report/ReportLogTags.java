/*
 * Supplies the single log tag that the report callbacks share, built from a global prefix.
 */
package ab.ab.ab.if_.break_.report;

import com.dalrorex.core.api.def.GlobalDefine;

public class ReportLogTags {
    public static final String commReportTag = GlobalDefine.TAG_FRONT + "CommReport";
}
