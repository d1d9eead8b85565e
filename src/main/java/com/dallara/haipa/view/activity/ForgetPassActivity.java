/*
 * A password reset screen that works in two steps. Tapping auth_code sends the entered phone
 * number to the SMS captcha endpoint; a 200 reply starts a 60-second countdown on that button and
 * records the number in truetel. Tapping xiugai checks the captcha and the two passwords, then
 * posts the captcha, truetel and an MD5 of the new password to the reset endpoint, and closes the
 * screen on 200. Both requests share one progress dialog field, shown in onBefore and dismissed in
 * onAfter. The auth_code label doubles as state, because onClick only asks for a new code when the
 * label is one of the two idle texts.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.ModifyData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.module.response.account.AuthCodeResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.Md5;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
    private String telephoneNumber; // 手机号

    private String nisex;
    private String niadd;
    private String truetel;
    private String niimg;
    private String nibirthday;
    private String nicName;
    private String truebirthday;
    private String truesex;

    /**
     * Progress dialog shared by both requests; showProgressDialog is given the current instance
     * and returns the one to keep.
     */
    ProgressDialog dialog;

    /**
     * The captcha button; its label shows the countdown and also decides in onClick whether a new
     * request is allowed.
     */
    Button authCode;

    /**
     * Runs for 60000 ms and ticks every 1000 ms. The remaining seconds use integer division, so l
     * = 59999 shows 59; onFinish resets the label to the retry text.
     */
    private CountDownTimer cdt = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            authCode.setText("还剩(" + l / 1000 + ")秒");
        }

        @Override
        public void onFinish() {
            authCode.setText("重新获取");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {

            toolbar.setTitle("");
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("忘记密码");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 设置显示返回箭头
        }

        authCode = findViewById(R.id.auth_code);
        if (authCode != null) {
            authCode.setOnClickListener(ForgetPassActivity.this);
        }

        Button xiugai = findViewById(R.id.xiugai);
        if (xiugai != null) {
            xiugai.setOnClickListener(ForgetPassActivity.this);
        }

    }

    // 获取验证码
    private void doAuthCode() {
        // The phone number is read again on every request, and only emptiness is checked before it
        // is sent.
        EditText telephoneEt = findViewById(R.id.tele_input_edit_text);
        if (telephoneEt != null) {
            telephoneNumber = telephoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(telephoneNumber)) {
                Toast.show(this, "请输入手机号码");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("memberPhone", telephoneNumber);

                OkhttpRequest.PostNow(ForgetPassActivity.this, "https://service.example:8880/api/common/getSMSCaptcha.json", "settpass", params, new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = HaipaPublic.getInstance().showProgressDialog(dialog, ForgetPassActivity.this, "数据提交中...");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (dialog != null)
                            dialog.dismiss();
                    }


                    @Override
                    public void onResponse(String string) {
                        AuthCodeResponse response = null;
                        try {
                            response = new HttpAnalyze().analyze(string, AuthCodeResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Any parsed reply shows the server message, but only code 200 starts the
                        // countdown and records the number.
                        if (response != null) {
                            if (response.getCode() == 200) {
                                cdt.start();
                                // Later edits to the phone field do not change the number used for
                                // the reset; only a number that received a code is used.
                                truetel = telephoneNumber;
                            }
                            Toast.makeText(ForgetPassActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(ForgetPassActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private void doModfiy() {

        // The defaults are "" so that a missing input view counts as empty input in the checks
        // below.
        String authCode = "";
        String password = "";
        String surePassword = "";
        // 获得验证码
        EditText authCodeInputEt = findViewById(R.id.auth_input_edit_text);
        if (authCodeInputEt != null) {
            authCode = authCodeInputEt.getText().toString().trim();
        }

        EditText passwordInputEt = findViewById(R.id.password_input_edit_text);
        if (passwordInputEt != null) {
            password = passwordInputEt.getText().toString().trim();
        }

        EditText surePasswordInputEt = findViewById(R.id.sure_password_input_edit_text);
        if (surePasswordInputEt != null) {
            surePassword = surePasswordInputEt.getText().toString().trim();
        }
        // Checks run in order: captcha, both passwords filled, passwords equal, then that a code
        // was obtained. The first failure shows a toast and nothing is sent.
        if (authCode.contentEquals("")) {
            Toast.makeText(ForgetPassActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.contentEquals("") || surePassword.contentEquals("")) {
            Toast.makeText(ForgetPassActivity.this, "两次密码都不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!password.contentEquals(surePassword)) {
                Toast.makeText(ForgetPassActivity.this, "两次密码不相同", Toast.LENGTH_SHORT).show();
            } else {
                // truetel stays empty until a captcha request has returned 200.
                if (TextUtils.isEmpty(truetel)) {
                    Toast.show(this, "手机号码不正确");
                } else {
                    PostSignData(authCode + "", truetel, surePassword);
                }
            }
        }
    }

    private void PostSignData(String captchaCode, final String phone, String newpass) {

        Map<String, String> params = new HashMap<>();
        params.put("captchaCode", captchaCode);
        params.put("memberPhone", phone);
        // Only the MD5 string from Md5.getMD5String is sent as newLoginPassword, not the typed
        // password.
        params.put("newLoginPassword", Md5.getMD5String(newpass));

        OkhttpRequest.PostNow(ForgetPassActivity.this, "https://service.example:8880/api/common/resetPassword.json", "settpass", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, ForgetPassActivity.this, "数据提交中...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onResponse(String string) {
                ModifyData response = null;
                try {
                    response = new HttpAnalyze().analyze(string, ModifyData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null) {
                    // On 200 the screen closes and returns to the previous one; any other code
                    // shows the server message and keeps the form.
                    if (response.getCode() == 200) {
                        Toast.makeText(ForgetPassActivity.this, "修改成功，请登录", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ForgetPassActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(ForgetPassActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_code:
                // The label is compared against the two idle texts; during the countdown it reads
                // "还剩(n)秒", which matches neither, so the tap does nothing.
                if (authCode.getText().equals("重新获取") || authCode.getText().equals("获取验证码"))
                    doAuthCode();
                break;
            case R.id.xiugai:
                doModfiy();
                break;

            default:
                break;
        }
    }

}
