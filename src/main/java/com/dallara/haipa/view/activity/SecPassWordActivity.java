/*
 * Lets the user set a six-character security password, confirmed by an SMS code. Tapping the code
 * button posts the stored phone number to the captcha endpoint. If the server returns code 200, a
 * 60-second countdown starts and relabels the button, and taps on it do something only while it
 * shows an idle label. Tapping confirm checks both password fields and the code, then getData
 * posts the code, the phone number and the MD5 of the password. Both requests keep their progress
 * dialog in the same dialog field, and on success the screen posts an event bus message and
 * closes.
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

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.SecPssData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.module.response.account.AuthCodeResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.Md5;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class SecPassWordActivity extends BaseActivity implements View.OnClickListener {
    protected EditText pass;
    protected EditText repass;
    protected Button confirm;
    private Button auth_code;
    private EditText auth_code_text;
    /**
     * Shared by both requests: each onBefore stores the dialog returned by showProgressDialog
     * here, so the matching onAfter can dismiss it.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sec_pass_word);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView t = toolbar.findViewById(R.id.toolbar_title);
            t.setText("安全密码设置");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // finish current activity
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initView();
    }

    /**
     * Runs for 60 s with 1 s ticks; a tick with 59400 ms left shows 59 because of integer
     * division. onFinish sets the retry label that onClick checks, so a new code can be requested
     * only after the countdown ends. It is not started until a code request returns 200.
     */
    private CountDownTimer cdt = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            auth_code.setText("还剩(" + millisUntilFinished / 1000 + ")秒");
        }

        @Override
        public void onFinish() {
            auth_code.setText("重新获取");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop writing into the button once the screen is
        // destroyed.
        cdt.cancel();
    }

    //获取验证码
    private void doAuthCode() {

        Map<String, String> params = new HashMap<>();
        params.put("memberPhone", MyDate.getPhonenum(SecPassWordActivity.this));

        OkhttpRequest.PostNow(SecPassWordActivity.this, "https://app-server.example:8880/api/common/getSMSCaptcha.json", "settpass", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //显示进度框
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, SecPassWordActivity.this, "获取验证码中，请稍后...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // If parsing fails, data stays null and the user sees no message at all.
                AuthCodeResponse data = null;
                try {
                    data = new HttpAnalyze().analyze(response, AuthCodeResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data != null) {
                    // Only a 200 code starts the countdown. The server's message is shown either
                    // way, so a failure explains itself while the button stays tappable.
                    if (data.getCode() == 200) {
                        cdt.start();
                    }
                    Toast.makeText(SecPassWordActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(SecPassWordActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getData(String s) {
        Map<String, String> params = new HashMap<>();
        params.put("captchaCode", auth_code_text.getText().toString().trim());
        params.put("memberPhone", MyDate.getPhonenum(SecPassWordActivity.this));
        // The password is sent as its MD5 hash, not as typed, under the key newLoginPassword.
        params.put("newLoginPassword", Md5.getMD5String(s));


        OkhttpRequest.PostNow(SecPassWordActivity.this, "https://app-server.example:8880/api/common/rPresentPassword.json", "a", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //显示进度框
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, SecPassWordActivity.this, "提交中，请稍后...");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.show(SecPassWordActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String response) {
                SecPssData data = null;
                try {
                    data = new HttpAnalyze().analyze(response, SecPssData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data != null) {

                    if (data.getCode() == 200) {

                        Toast.show(SecPassWordActivity.this, "安全密码设置成功");
                        if (dialog != null) dialog.dismiss();

                        EventBus.getDefault().post(new EventBusMsg("secpss"));
                        finish();

                    } else {
                        Toast.show(SecPassWordActivity.this, data.getMsg());
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // The checks run in order and stop at the first failure: empty field, mismatch,
            // length, then missing code. The request goes out only when all of them pass.
            if (TextUtils.isEmpty(pass.getText().toString().trim())
                    || TextUtils.isEmpty(repass.getText().toString().trim())) {
                Toast.show(SecPassWordActivity.this, "密码不能为空");
                return;
            }
            if (!pass.getText().toString().trim().contentEquals(repass.getText().toString().trim())) {
                Toast.show(SecPassWordActivity.this, "两次输入的密码不同");
                return;
            }

            // Uses the untrimmed text length, so the typed value must be exactly 6 characters; 5
            // or 7 both fail here.
            if (pass.length() > 6 || pass.length() < 6) {
                Toast.show(SecPassWordActivity.this, "密码的长度必须是6位");
                return;
            }

            if (TextUtils.isEmpty(auth_code_text.getText().toString().trim())) {
                Toast.show(SecPassWordActivity.this, "请输入验证码");
                return;
            }

            // Sends the trimmed password; getData reads the code field itself.
            getData(pass.getText().toString().trim());

        }

        if (view.getId() == R.id.auth_code) {
            // The countdown label matches neither idle label, so taps while the countdown runs
            // make no request.
            if (auth_code.getText().equals("重新获取") || auth_code.getText().equals("获取验证码")) {
                doAuthCode();
            }
        }

    }

    /**
     * Runs after setContentView in onCreate. The click handlers and the countdown read these
     * fields, which stay null until this runs.
     */
    private void initView() {
        pass = findViewById(R.id.username_input_edit_text);
        repass = findViewById(R.id.password_input_edit_text);

        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(SecPassWordActivity.this);


        auth_code = findViewById(R.id.auth_code);
        auth_code.setOnClickListener(SecPassWordActivity.this);

        auth_code_text = findViewById(R.id.auth_code_text);
    }
}
