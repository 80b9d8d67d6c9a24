/*
 * Shows a modal consent dialog for the user agreement and privacy policy. Agreeing requires the
 * checkbox to be ticked; it then stores "1" under LS_KEY in LocalKeyValueStore, calls the listener
 * and closes the dialog. Declining, or pressing back, ends the process with System.exit(0). The
 * two underlined links open AgreementActivity with the matching AgreementType value as the "type"
 * extra.
 */
package com.dalrorex.core.api.view.dialog;

import app.system.storage.LocalKeyValueStore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorex.core.R;
import com.dalrorex.core.api.enums.AgreementType;
import com.dalrorex.core.api.view.activity.AgreementActivity;

public class ProtocolDialog extends Dialog {


    private TextView tvStr2;
    private TextView tvYhxy;
    private TextView tvYszc;
    private Button btnNo;
    private Button btnYes;
    private CheckBox cbYes;
    private Context mContext;
    /**
     * Key under which the agree button writes "1"; being public and static, it can be read without
     * a dialog instance.
     */
    public static String LS_KEY = "qmo_ls_protocal_isagree";

    private AgreeProtocolListener listener;

    public ProtocolDialog(Context context) {
        super(context, R.style.Splash);
        mContext = context;
    }

    @Override
    public void onBackPressed() {
        // Back cannot dismiss the dialog; it terminates the whole process instead, so consent
        // cannot be skipped.
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmoview_dialog_protocol);
        // Together with the back override, this leaves the two buttons as the only way out of the
        // dialog.
        setCanceledOnTouchOutside(false);
        tvStr2 = findViewById(R.id.tv_str2);

        String stt = "&nbsp&nbsp&nbsp 在您使用我们服务前，请你务必慎重阅读并充分理解《用户协议》,《隐私政策》我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务,感谢您的使用。" +
                " <br/><br/>&nbsp&nbsp&nbsp 如您已详细阅读并同意,请点击\"同意\"开始使用我们的服务";


        // Html.fromHtml turns the &nbsp entities into spaces and the <br/> tags into line breaks.
        tvStr2.setText(Html.fromHtml(stt));

        tvYhxy = findViewById(R.id.tv_yhxy);
        tvYszc = findViewById(R.id.tv_yszc);
        btnNo = findViewById(R.id.btn_no);
        btnYes = findViewById(R.id.btn_yes);
        cbYes = findViewById(R.id.cb_yes);

        tvYhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvYszc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        AnimationSet animationSet = new AnimationSet(false);
        // Scales the checkbox from 80% to 90% around its centre. With REVERSE mode and two repeats
        // it plays three times (grow, shrink, grow), 600 ms in total, to draw attention to the
        // unticked box.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 0.9f, 0.8f, 0.9f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(2);
        animationSet.addAnimation(scaleAnimation);

        tvYhxy.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AgreementActivity.class);
            intent.putExtra("type", AgreementType.USER.value);
            mContext.startActivity(intent);
        });
        tvYszc.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AgreementActivity.class);
            intent.putExtra("type", AgreementType.PRIVACY.value);
            mContext.startActivity(intent);
        });

        // Consent is saved before agree() runs. The listener must have been set through
        // setListener before the user can tap agree, since it is called without a null check.
        btnYes.setOnClickListener(v -> {
            if (!cbYes.isChecked()) {
                Toast.makeText(mContext, "请确认已详细阅读", Toast.LENGTH_LONG).show();
                cbYes.startAnimation(animationSet);
                return;
            }
            LocalKeyValueStore.getInstance().put(LS_KEY, "1");
            listener.agree();
            dismiss();
        });

        btnNo.setOnClickListener(v -> System.exit(0));

    }

    public void setListener(AgreeProtocolListener listener) {
        this.listener = listener;
    }

    public interface AgreeProtocolListener {
        void agree();
    }

}
