/*
 * Collects a complaint or suggestion text and a phone number, then posts both with the user's
 * member id to the feedback endpoint. A click on the submit button first checks that both trimmed
 * fields are non-empty and only then calls postFeedback. The request callback shows a progress
 * dialog while the request is in flight and dismisses it afterwards. When the reply parses, it
 * shows the server message and clears both fields if the code is 200.
 */
package com.dallara.haipa.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.Feedbacktohpdata;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 用户反馈
 */
public class FeedBackToHaipaActivity extends BaseActivity implements View.OnClickListener{
    protected EditText feedbackText;
    protected Button feedbackBtn;
    protected EditText feedbacknum;
    /**
     * Shared across requests: onBefore passes the current dialog to showProgressDialog and keeps
     * what it returns, and onAfter dismisses it.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_feed_back_to_haipa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText("投诉建议");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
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
     * Does no validation itself; callers must pass the already trimmed text and phone, as onClick
     * does.
     */
    public void postFeedback(String feedbackText,String feedbacknum) {
        Map<String, String> params = new HashMap<>();
        // The member id comes from MyDate.getId for this context, not from the form.
        params.put("memberId", MyDate.getId(this));
        params.put("feedbackContent", feedbackText);
        params.put("feedbackPhone", feedbacknum);

        OkhttpRequest.PostNow(this, "https://app.example:8880/api/person/memberFeedback.json", "j", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, FeedBackToHaipaActivity.this, "数据提交中");

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The null check covers the case where no dialog was ever stored.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.show(FeedBackToHaipaActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String response) {
                // If parsing throws, bean stays null and the user sees no message at all; only a
                // reply that parses produces a toast.
                Feedbacktohpdata bean = null;
                try {
                    bean = new HttpAnalyze().analyze(response,Feedbacktohpdata.class);
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (bean != null) {
                    // Only code 200 clears the inputs; any other code leaves them filled so the
                    // user can retry, and the server message is shown either way.
                    if (bean.getCode() == 200){
                        FeedBackToHaipaActivity.this.feedbackText.setText("");
                        FeedBackToHaipaActivity.this.feedbacknum.setText("");
                    }
                    Toast.show(FeedBackToHaipaActivity.this, bean.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_btn:
                // Both fields are trimmed before the check, so whitespace-only input counts as
                // empty; for example, a phone of "  " shows the empty-fields toast and sends
                // nothing.
                if (!TextUtils.isEmpty(feedbackText.getText().toString().trim()) && !TextUtils.isEmpty(feedbacknum.getText().toString().trim())) {
                    postFeedback(feedbackText.getText().toString().trim(),feedbacknum.getText().toString().trim());
                } else {
                    Toast.show(this,"留言和电话号码不能为空");
                }
                break;
        }
    }

    /**
     * Must run after setContentView in onCreate, because it looks these views up in that layout.
     */
    private void initView(){
        feedbackText = findViewById(R.id.feedback_text);
        feedbackBtn = findViewById(R.id.feedback_btn);
        feedbacknum =findViewById(R.id.feedback_num);
        feedbackBtn.setOnClickListener(this);
    }
}
