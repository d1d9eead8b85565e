/*
 * Logs a member in by phone number and password. The entered values are checked locally, the
 * password is hashed with MD5, and both are posted to the login endpoint. On a 200 reply the
 * member id, phone and token are stored through CacheUtil and MyDate, a JPush alias is set, and a
 * "Login" EventBus message is posted before the screen closes. Leaving by the back key or the
 * toolbar arrow posts "Logout" instead. Two links lead elsewhere: the underlined toolbar link
 * opens ForgetPassActivity, and onSkipToSignClick opens FillInInfoActivity.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.LogHelper;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.RegData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.Md5;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.CacheUtil;
import com.dallara.util.Regular;
import com.dallara.util.Toast;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mod=toolbar.findViewById(R.id.modifypass);
        // Html.fromHtml turns the <u> markup into an underline span, so the toolbar text shows as
        // an underlined link.
        mod.setText(Html.fromHtml("<u>忘记密码</u>"));
        if(toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow posts the same "Logout" message as the back key, so subscribers
                    // get one signal whichever way the screen is left without logging in.
                    EventBus.getDefault().post(new EventBusMsg("Logout"));
                    finish();
                }
            });
        }
        if (mod != null){
            mod.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // No super call is needed, because finish() closes the screen itself; the override exists
        // to post the event first.
        EventBus.getDefault().post(new EventBusMsg("Logout"));
        finish();
    }

    public void onSkipToSignClick(View v){
        startActivity(new Intent(this, FillInInfoActivity.class));
    }

    public void onLoginClick(View v){
        // Both fields are trimmed, so a password made only of spaces becomes empty and is rejected
        // by login().
        String username=((EditText)findViewById(R.id.username_input_edit_text)).getText().toString().trim();
        String password=((EditText)findViewById(R.id.password_input_edit_text)).getText().toString().trim();
        this.login(username, password);
    }

    private void login(String username, String password){
        // The phone format is checked before the password, so only the first failing rule produces
        // a toast, and a request is sent only when both pass.
        if(!Regular.isTelephone(username)){
            Toast.show(this, "请输入手机号码");
        }else if(TextUtils.isEmpty(password)){
            Toast.show(this, "请输入密码");
        }else {
            // Only the MD5 hex of the password goes into the request parameters; the plain text
            // never leaves this method.
            PostLoign(username, Md5.getMD5String(password));
        }
    }

    private void PostLoign(String phone , String pass) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberPhone",phone);
        params.put("loginPassword",pass);
        OkhttpRequest.PostNow(this, "https://app-api.example:8880/api/common/login.json", "settpass", params, new StringCallback() {
            @Override
            public void onResponse(String result) {
                RegData response = null;
                try {
                    // A reply that cannot be parsed leaves response null; the user then gets no
                    // message and the screen stays open.
                    response = new HttpAnalyze().analyze(result,RegData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null) {
                    if (response.getCode() == 200) {
                        /*登录成功，保存用户信息并设置极光推送别名*/
                        int memberId = response.getData().getId();
                        LogHelper.e("hzm", "memberId: " + memberId);

                        try {

                            // MyDate.setId must run before setAlias below, because the alias reads
                            // the id back through MyDate.getId.
                            CacheUtil.getInstance().setMemberId(LoginActivity.this, memberId);
                            MyDate.setId(LoginActivity.this, "" + memberId);
                            MyDate.setPhonenum(LoginActivity.this, phone);
                            MyDate.setRongYuntoken(LoginActivity.this, response.getData().getToken());
                            JPushInterface.init(LoginActivity.this);
                            // The alias is "hp_" followed by the member id, so member 42 gets
                            // "hp_42". The callback ignores the result, so a failed alias is never
                            // reported.
                            JPushInterface.setAlias(LoginActivity.this, "hp_" + MyDate.getId(LoginActivity.this), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });

                            EventBus.getDefault().post(new EventBusMsg("Login"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        finish();


                    } else {
                        // For any code other than 200, the server's own message is shown and the
                        // screen stays open so the user can retry.
                        Toast.makeText(LoginActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // A transport failure only shows a toast; the fields keep their contents.
                Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the forgot-password link is routed here; any other view id does nothing.
        switch (view.getId()) {
            case R.id.modifypass: {
                Intent mod = new Intent(LoginActivity.this, ForgetPassActivity.class);
                startActivity(mod);

            }
        }
    }
}
