/*
 * Registers a new account through a chain of server calls started by two clicks. The code button
 * first asks the server whether the typed phone number is unused, then requests an SMS code and
 * starts a 60-second countdown. The register button checks the form, asks the server to verify the
 * entered code, and only on a positive check posts the profile with the hashed password. Profile
 * values (image, city, birthday, nickname, sex) come from the launching intent and sit in fields
 * until that final post. The phone number registered is truetel, the one captured when the SMS
 * request succeeded, not whatever the text box holds later.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.application.ActivityFinsh;
import com.dallara.haipa.bean.AuthCode;
import com.dallara.haipa.bean.CheckPhoneNumberData;
import com.dallara.haipa.bean.RegData;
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

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    EditText telephoneEt;
    /**
     * These three start as empty strings so the checks in doSignIn still compare cleanly when an
     * input view is not found.
     */
    String authCode = "";
    Button authCodebtn;
    String password = "";
    String surePassword = "";
    ProgressDialog dialog;
    /**
     * True while a new code request may be sent; cleared when a request starts, and set again on a
     * network error, a failed or unparsable response, or when the countdown finishes.
     */
    boolean staus = true;
    private String truesex;
    private String niimg;
    private String niadd;
    private String nisex;
    private String nibirthday;
    /**
     * Set only inside a 200 SMS response, so it stays null until a code has actually been sent;
     * doSignIn refuses to register while it is empty.
     */
    private String truetel;
    private String nicName;
    private String truebirthday;
    private String telephoneNumber;
    /**
     * Counts down 60000 ms in 1000 ms ticks and is started only after a successful SMS request.
     */
    private CountDownTimer cdt = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, e.g. 59400 ms left shows 59.
            authCodebtn.setText("还剩(" + millisUntilFinished / 1000 + ")秒");

        }

        public void onFinish() {
            // This label is one of the two that onClick accepts, so once the countdown ends the
            // button can request a code again.
            authCodebtn.setText("重新获取");
            staus = true;

        }
    };

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the field is cleared so no tick can write to the button
        // after the screen is gone.
        cdt.cancel();
        cdt = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Registering here lets the cleanAllActivity call after a successful registration close
        // this screen along with the other tracked ones.
        ActivityFinsh.getInstance().addActivity(this);
        Intent intent = getIntent();
        niimg = intent.getStringExtra("img");
        niadd = intent.getStringExtra("add");
        nibirthday = intent.getStringExtra("birthday");
        nicName = intent.getStringExtra("name");
        nisex = intent.getStringExtra("sex");
        truebirthday = nibirthday;
        // The sex extra must be present; the value 男 maps to "1" and any other value maps to "0".
        if (nisex.equals("男")) {
            truesex = "1";
        } else {
            truesex = "0";
        }
        // 初始化ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle("");
            TextView mToolBarTV = toolbar.findViewById(R.id.toolbar_title);
            mToolBarTV.setText("用户注册");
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
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        authCodebtn = findViewById(R.id.auth_code);
        if (null != authCodebtn) {
            authCodebtn.setOnClickListener(this);
        }
        TextView userAgreement = findViewById(R.id.user_agreement);
        telephoneEt = findViewById(R.id.tele_input_edit_text);
        if (null != userAgreement) {
            // Index 10 is the 《 character, so the colour and underline cover 《用户协议》 through the
            // end of the text.
            SpannableString ss = new SpannableString("*点击注册即表示同意《用户协议》");
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userAgreement.setText(ss);
            userAgreement.setOnClickListener(this);
        }
    }

    /**
     * Entry point for the register button; all checks and the network chain start in doSignIn.
     */
    public void onSignInClick(View v) {
        doSignIn();
    }

    private void doAuthCode() {
        if (telephoneEt != null) {
            // Kept in a field so the response callback can copy the exact number it sent into
            // truetel.
            telephoneNumber = telephoneEt.getText().toString().trim();

            if (TextUtils.isEmpty(telephoneNumber)) {
                Toast.show(this, "请输入手机号码");
            } else {
                // Cleared before the request goes out so further taps are ignored while it is in
                // flight.
                staus = false;
                Map<String, String> params = new HashMap<>();
                params.put("memberPhone", telephoneNumber);
                OkhttpRequest.PostNow(this, "https://api.example:8880/api/common/getSMSCaptcha.json", "settpass", params, new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog field is replaced by whatever the helper returns, and onAfter
                        // dismisses that same instance.
                        dialog = HaipaPublic.getInstance().showProgressDialog(dialog, SignInActivity.this, "数据提交中...");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        staus = true;
                        Toast.makeText(SignInActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String result) {
                        AuthCodeResponse response = null;
                        try {
                            response = new HttpAnalyze().analyze(result, AuthCodeResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Example: a null or unparsable response or code 500 sets staus to true so
                        // the user can retry; code 200 leaves it false until the countdown's
                        // onFinish.
                        staus = null == response || response.getCode() != 200;
                        if (null != response) {
                            if (response.getCode() == 200) {
                                cdt.start();
                                truetel = telephoneNumber;
                            }
                            // The server message is shown for both success and failure codes.
                            Toast.makeText(SignInActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

    }

    private void doSignIn() {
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
        // Checks run in this order and only the first failure is reported; e.g. matching passwords
        // "abc12" pass the first three checks and stop at the length check.
        if (authCode.contentEquals("")) {
            Toast.makeText(SignInActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.contentEquals("") || surePassword.contentEquals("")) {
            Toast.makeText(SignInActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!password.contentEquals(surePassword)) {
            Toast.makeText(SignInActivity.this, "两次密码不相同", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.show(this, "密码不能小于6位");
        } else if (TextUtils.isEmpty(truetel)) {
            Toast.show(this, "手机号码不正确");
        } else {
            CheckAuthCode(authCode);
        }

    }

    /**
     * Only the typed code is sent; the server's getCheckPhoneCode flag decides whether
     * registration proceeds.
     */
    private void CheckAuthCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("valiCode", code);

        OkhttpRequest.PostNow(this, "https://api.example:8880/api/common/checkPhoneCode.json", "settpass", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(SignInActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String result) {
                AuthCode response = null;
                try {
                    response = new HttpAnalyze().analyze(result, AuthCode.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != response) {
                    if (response.getCode() == 200) {
                        if (response.getData().getCheckPhoneCode()) {
                            // surePassword equals password here because doSignIn already rejected
                            // a mismatch; the birthday sent is the intent value nibirthday.
                            PostSignData(niimg, nicName, niadd, nibirthday, truesex, truetel, surePassword);
                        } else {
                            Toast.makeText(SignInActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SignInActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The map keys are sent exactly as written, so renaming any of them changes the request the
     * server receives.
     */
    private void PostSignData(String img, String name, String cityid, String birth, String sex, String phone, String pass) {
        Map<String, String> params = new HashMap<>();
        params.put("headImg", img);
        params.put("niceName", name);
        params.put("cityId", cityid);
        params.put("memberBrith", birth);
        params.put("mebmerSex", sex);
        params.put("memberPhone", phone);
        // Only the result of Md5.getMD5String is placed in the request, not the typed password.
        params.put("loginPassword", Md5.getMD5String(pass));
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/common/register.json", "settpass", params, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, SignInActivity.this, "数据提交中...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(SignInActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String result) {
                RegData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, RegData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != response) {
                    if (response.getCode() == 200) {
                        Toast.makeText(SignInActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                        // On success every activity tracked by ActivityFinsh is closed, this one
                        // included.
                        ActivityFinsh.getInstance().cleanAllActivity();
                    } else {
                        Toast.makeText(SignInActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Runs before doAuthCode to make sure the number is not already registered. It shows its
     * dialog directly rather than in onBefore, so both callbacks must dismiss it themselves.
     */
    private void verificationPhoneExistence() {

        // telephoneEt is used here without a null check, so the layout must provide the phone
        // input.
        if (telephoneEt.getText().toString().trim().length() > 0) {
            dialog = HaipaPublic.getInstance().showProgressDialog(dialog, SignInActivity.this, "获取验证码中，请稍后...");
            Map<String, String> params = new HashMap<>();
            params.put("phone", telephoneEt.getText().toString().trim());
            OkhttpRequest.PostNow(SignInActivity.this, "https://api.example:8880/api/common/memberRregisterIsthere.json", "settpass", params, new StringCallback() {
                @Override
                public void onResponse(String result) {
                    dialog.dismiss();
                    CheckPhoneNumberData response = null;
                    try {
                        response = new HttpAnalyze().analyze(result, CheckPhoneNumberData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != response) {
                        if (response.getCode() == 200) {
                            // A true flag means the number is free; doAuthCode then re-reads the
                            // input box rather than reusing this value.
                            if (response.getData().isIsNotUsePhone()) {
                                doAuthCode();
                            } else {
                                Toast.show(SignInActivity.this, response.getMsg());
                            }
                        } else {
                            Toast.show(SignInActivity.this, response.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    dialog.dismiss();
                    Toast.show(SignInActivity.this, "网络错误");
                }
            });
        } else {
            Toast.show(SignInActivity.this, "请输入手机号");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.auth_code:
                // During the countdown the label reads 还剩(n)秒, matching neither accepted label, so
                // taps are ignored; staus additionally blocks taps while a request is pending.
                if (authCodebtn.getText().equals("重新获取") || authCodebtn.getText().equals("获取验证码")) {
                    if (staus) {
                        verificationPhoneExistence();
                    }
                }
                break;

        }
    }
}
