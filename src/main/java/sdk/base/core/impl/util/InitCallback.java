package sdk.base.core.impl.util;

import sdk.base.core.impl.app.logic.ReportManager;

/**
 * Runs once init has completed (TalvizoNativeUtils.registerCallback): reports the device info.
 */
public class InitCallback implements Runnable {
    @Override
    public void run() {
        ReportManager.Holder.INSTANCE.instance.reportDeviceInfo();
    }
}
