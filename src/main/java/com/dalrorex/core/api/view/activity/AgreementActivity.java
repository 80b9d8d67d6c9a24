/*
 * Screen showing either the privacy policy or the user agreement from string resources, chosen by
 * the "type" string extra of the starting Intent.
 */
package com.dalrorex.core.api.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrorex.core.R;
import com.dalrorex.core.api.enums.AgreementType;

/**
 * 协议页面:按extra "type"(AgreementType.value)显示用户协议或隐私政策
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmoview_activity_agreement);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);

        // Comparing from the constant side sends a missing extra (null) to the user agreement
        // branch instead of throwing.
        if (AgreementType.PRIVACY.value.equals(getIntent().getStringExtra("type"))) {
            tvTitle.setText("隐私政策");
            tvContent.setText(R.string.agreement_privacy);
        } else {
            tvTitle.setText("用户协议");
            tvContent.setText(R.string.agreement_user);
        }
    }
}
