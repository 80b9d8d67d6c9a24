/*
 * Starts AgreementActivity from the activity that SysManager holds, passing the agreement type's
 * value as the "type" extra. The activity must be set before run, which works on whichever thread
 * executes it.
 */
package sdk.core.impl.system;

import android.content.Intent;

import com.dalrorex.core.api.enums.AgreementType;
import com.dalrorex.core.api.view.activity.AgreementActivity;

import app.system.SysManager;

/**
 * 打开协议页面
 */
public class AgreementRunnable implements Runnable {

    public final SysManager sysManager;
    public final AgreementType type;

    public AgreementRunnable(SysManager sysManager, AgreementType type) {
        this.sysManager = sysManager;
        this.type = type;
    }

    @Override
    public void run() {
        Intent intent = new Intent(sysManager.activity, AgreementActivity.class);
        intent.putExtra("type", type.value);
        sysManager.activity.startActivity(intent);
    }
}
