/*
 * Non-cancellable notice shared through a single static instance tied to the SysManager activity.
 * setBan picks the message, either before or after the dialog is created, and the button then
 * either exits the process or shows RealNameDialog again. Touches outside the dialog and the back
 * key do not dismiss it, so the button is the only way for the user to close it.
 */
package com.dalrorex.core.api.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalrorex.core.R;

import app.system.SysManager;

/**
 * 实名提示:未实名时提示并重新打开实名认证;已实名但禁止游戏(ban)时确定后退出游戏
 */
public class RealNameTipDialog extends Dialog {

    /**
     * Holds the dialog reused across getInstance calls; replaced whenever the owner activity no
     * longer matches.
     */
    private static RealNameTipDialog dlg = null;

    /**
     * Starts false, so a fresh instance shows the real-name prompt; because the instance is
     * reused, a value set earlier stays until set again.
     */
    private boolean ban = false;
    private TextView tvTip;

    public RealNameTipDialog(Context context) {
        super(context);
    }

    // 在SysManager的activity上创建，activity变了就重新创建
    public static RealNameTipDialog getInstance() {
        // A new dialog is built when none exists or when SysManager's activity has changed, since
        // the old one is owned by the previous activity; the old instance is just replaced, not
        // dismissed.
        if (dlg == null || dlg.getOwnerActivity() != SysManager.getInstance().activity) {
            dlg = new RealNameTipDialog(SysManager.getInstance().activity);
            dlg.setOwnerActivity(SysManager.getInstance().activity);
        }
        return dlg;
    }

    /**
     * Before onCreate tvTip is null and only the flag is stored, which onCreate then reads; after
     * it the text is updated at once. Returns this so the call can be chained into show().
     */
    public RealNameTipDialog setBan(boolean ban) {
        this.ban = ban;
        if (tvTip != null) {
            tvTip.setText(tipText());
        }
        return this;
    }

    private String tipText() {
        return ban ? "根据国家相关规定，您当前无法进入游戏" : "根据国家相关规定，需要完成实名认证才能进入游戏";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.qmoview_dialog_realname_tip);
        tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(tipText());
        Button btnOk = findViewById(R.id.btn_ok);
        // Dismisses first, then either ends the process when banned or shows the real-name dialog,
        // so this tip does not stay under the next dialog.
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (ban) {
                System.exit(0);
            } else {
                RealNameDialog.getInstance().show();
            }
        });
    }

    //返回键不起作用
    @Override
    public void onBackPressed() {
    }
}
