/*
 * Collects a real name and ID card number, checks them locally by pattern, then posts them to
 * CheckUrl and reports the outcome through PassListener. One shared instance is kept per
 * SysManager activity, and the setters return it so calls can be chained on getInstance() before
 * showing. Local validation failures and server failures report false. A user who is verified but
 * may not play gets the ban tip from RealNameTipDialog instead of a callback. Closing hides the
 * dialog and shows the tip unless isCanJump is set; the back key and outside touches are ignored.
 */
package com.dalrorex.core.api.view.dialog;

import app.system.SysManager;
import app.login.TalvizoManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.dalrorex.core.R;
import com.dalrorex.core.api.def.GlobalStruct;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    private static String TAG = "RealNameDialog";

    public static String CheckUrl = "https://api.example/MiniUserSwitchTagApp/data/checkIdCard/v1";

    /**
     * Minimum gap in milliseconds between two server checks started from the commit button.
     */
    public static final long TIME_INTERVAL = 10000L;

    /**
     * Shared instance built on the SysManager activity at first use and when that activity changes.
     */
    private static RealNameDialog dlg = null;
    /**
     * When false, closing the dialog is followed by the real-name tip; when true, the dialog only
     * hides.
     */
    private boolean isCanJump = false;
    /**
     * Time of the last commit that actually reached the server. Rejected clicks leave it
     * unchanged, so the window is measured from the last request sent.
     */
    private long mLastClickTime = 0L;

    private Button btnClose, btnCommit;
    private EditText etName, etIdNum;
    private TextInputLayout tilName, tilIdNum;
    private Context mContext;

    private CheckBox cbSure;

    public interface PassListener {
        //passed 代表是否可以
        void isPass(boolean passed);
    }

    private PassListener mListener;

    public RealNameDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Sends gameId, openId, name and idCard. Each outcome calls mListener when it is set, except the
     * banned case.
     */
    private void checkByServer() {
        // Non-cancelable, so it blocks the screen until the callback dismisses it; onError and
        // onResponse both dismiss it before doing anything else.
        final ProgressDialog progressDialog = new ProgressDialog(SysManager.getInstance().activity, R.style.AppTheme);
        progressDialog.setTitle("验证中");
        progressDialog.setMessage("请稍等...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The fields are sent exactly as typed; onClick has already matched them against the name
        // and ID patterns.
        OkHttpUtils.post().url(CheckUrl)
                .addParams("gameId", GlobalStruct.gameId)
                .addParams("openId", TalvizoManager.getInstance().getOpenId())
                .addParams("name", etName.getText().toString())
                .addParams("idCard", etIdNum.getText().toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "checkByServer:" + e.getMessage());

                        progressDialog.dismiss();

                        if (mListener != null) {
                            mListener.isPass(false);
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response;
                        progressDialog.dismiss();
                        Log.d(TAG, "!!!!!!!!!!!" + result);
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // A missing "error" or flag field throws here and fails the check below.
                            int error = jobj.getInt("error");
                            if (error == 0) {
                                boolean checkResult = jobj.getBoolean("checkResult");
                                boolean canPlayGame = jobj.getBoolean("canPlayGame");

                                if (checkResult && !canPlayGame) {
                                    hide();
                                    RealNameTipDialog.getInstance().setBan(true).show();
                                    return;
                                }

                                // Reports true only when both flags are true; e.g.
                                // checkResult=true with canPlayGame=true gives true, while
                                // checkResult=false with canPlayGame=true gives false.
                                if (mListener != null) {//true代表可以玩
                                    mListener.isPass(checkResult && canPlayGame);
                                }

                                if (checkResult && canPlayGame) {
                                    SysManager.getInstance().showToast("实名认证成功!");
                                    hide();

                                } else {
                                    // The failure toast appears only when no listener is set,
                                    // leaving feedback to the listener when there is one.
                                    if (mListener == null) {
                                        SysManager.getInstance().showToast("实名认证失败!");
                                    }
                                }

                            } else {
                                // 没有验证通过，还有其它问题
                                if (mListener != null) {
                                    mListener.isPass(false);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mListener != null) {
                                mListener.isPass(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d(TAG, "checkByServer: " + "response:" + result);
                    }
                });
    }

    /**
     * Created on SysManager's activity, and again once that activity has changed.
     */
    public static RealNameDialog getInstance() {
        // Compares activities by reference. A rebuilt dialog starts with no listener and isCanJump
        // false, so the setters must be applied again after the activity changes.
        if (dlg == null || dlg.getOwnerActivity() != SysManager.getInstance().activity) {
            dlg = new RealNameDialog(SysManager.getInstance().activity);
            dlg.setOwnerActivity(SysManager.getInstance().activity);
        }
        return dlg;
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.btn_commit) {

            //合法姓名：2-10个汉字
            String nameReg = "^[\\u4E00-\\u9FA5\\uf900-\\ufa2d·s]{2,10}$";
            String name = etName.getText().toString();
            boolean nameOk = Pattern.matches(nameReg, name);

            //合法身份证号，15位或18位
            String idReg18 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
            String idReg15 = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$";
            String id = etIdNum.getText().toString();
            boolean id18Ok = Pattern.matches(idReg18, id);
            boolean id15Ok = Pattern.matches(idReg15, id);


            // The name is checked first, so when both fields are wrong only the name error shows.
            // Each local failure also reports false to the listener.
            if (!nameOk) {
                tilName.setError("请输入正确的名字");
                if (mListener != null) {
                    mListener.isPass(false);
                }
                return;
            }

            if (!id18Ok && !id15Ok) {
                tilIdNum.setError("请输入正确的身份证号");
                if (mListener != null) {
                    mListener.isPass(false);
                }
                return;
            }


            //请求进行认证
            long currentTime = System.currentTimeMillis();
            // Throttle: a second commit within 10 s of the last one only shows a toast. mLastClickTime
            // starts at 0, so the first commit always goes through.
            if (currentTime - mLastClickTime > TIME_INTERVAL) {
                mLastClickTime = currentTime;
                checkByServer();
            } else {
                SysManager.getInstance().showToast("请求过于频繁，请稍后再试");
            }
        } else if (viewId == R.id.btn_close) {
            // hide() keeps the same dialog object and its typed text for the next show().
            hide();
            if (!isCanJump) {
                RealNameTipDialog.getInstance().show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.qmoview_dialog_realname);

        btnClose = findViewById(R.id.btn_close);
        btnCommit = findViewById(R.id.btn_commit);
        etName = findViewById(R.id.et_name);
        etIdNum = findViewById(R.id.et_id_num);
        tilName = findViewById(R.id.til_name);
        tilIdNum = findViewById(R.id.til_id_num);
        cbSure = findViewById(R.id.cb_sure);


        // Without a company name, the checkbox keeps the text from its layout.
        if (GlobalStruct.companyName != null) {

            cbSure.setText("本实名认证服务由" + GlobalStruct.companyName + "向您提供，仅按照国家相关规定进行实名认证并存储，您确保已详细阅读并同意实名认证使用规则和隐私协议");
        }


        // Both buttons route to onClick, which dispatches by view id.
        btnClose.setOnClickListener(this::onClick);
        btnCommit.setOnClickListener(this::onClick);


        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes the error message as soon as the user edits the field, so it does not
                // stay after the input is corrected.
                tilName.setErrorEnabled(false);
            }
        });
        etIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tilIdNum.setErrorEnabled(false);
            }
        });
    }

    /**
     * Returns the shared dlg instance. The listener stays until it is replaced or getInstance()
     * builds a new dialog.
     */
    public RealNameDialog setPassListener(PassListener listener) {
        mListener = listener;
        return dlg;
    }

    /**
     * true shows the close button and false removes it. btnClose is assigned only in onCreate, so
     * call this after the dialog has been created, e.g. after show().
     */
    public RealNameDialog setBackDisable(boolean enable) {
        btnClose.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    public RealNameDialog setIsCanJump(boolean isCanJump) {
        this.isCanJump = isCanJump;
        return dlg;
    }

    //返回键不起作用
    @Override
    public void onBackPressed() {
    }
}
