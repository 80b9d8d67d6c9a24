/*
 * Holds a shared static instance and its initializer, and nothing here creates either one.
 */
package sdk.core.impl.shumeng;

import sdk.core.impl.shumeng.init.ShumengInitializer;

/**
 * 数盟设备id模块,由DALROREX.init创建
 */
public class ShumengManager {

    public static ShumengManager instance;

    public ShumengInitializer initializer;
}
