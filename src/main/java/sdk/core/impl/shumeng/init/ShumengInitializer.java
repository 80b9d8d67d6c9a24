/*
 * Holds only the log tag, made from a shared prefix plus Shumeng.
 */
package sdk.core.impl.shumeng.init;

import com.dalrorex.core.api.def.GlobalDefine;

/**
 * 数盟初始化,查询结果由ShumengQueryListener接收
 */
public class ShumengInitializer {

    public static final String TAG = GlobalDefine.TAG_FRONT + "Shumeng";
}
