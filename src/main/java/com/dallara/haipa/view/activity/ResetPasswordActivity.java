/*
 * Changes the logged-in member's login password. On the confirm click the three fields are read,
 * checked for emptiness and for the new and confirm values matching, and then PostSignData sends
 * the old and new passwords, both MD5-hashed, with the member id. A 200 reply shows success and
 * closes the screen; other codes show the server message. initView runs in onCreate and must come
 * before any click, since onClick reads the fields it assigns.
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
import com.dallara.haipa.bean.ModifyData;
import com.dallara.haipa.module.request.OkhttpRequest;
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

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{
    protected EditText passwordOld,passwordNew,passwordConfirm;
    protected Button confirm;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_reset_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText("修改登录密码");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The up arrow is handled by the navigation click listener set just below, which
                // finishes the activity.
                actionBar.setDisplayHomeAsUpEnabled(true);//添加返回按钮->也就是左上角的 <- 符号
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                finish();
                }
            });
        }
       initView();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.confirm:
               // All three values are trimmed before the checks, so whitespace-only input counts
               // as empty, and the trimmed texts are what get hashed.
               if(passwordOld.getText().toString().trim().contentEquals("")||passwordNew.getText().toString().trim().contentEquals("")||passwordConfirm.getText().toString().trim().contentEquals("")){
                   Toast.makeText(this,"密码都不能为空",Toast.LENGTH_SHORT).show();
               }else{
                   // The comparison is exact and case-sensitive on the trimmed texts; on a
                   // mismatch nothing is sent.
                   if(!passwordNew.getText().toString().trim().contentEquals(passwordConfirm.getText().toString().trim())){
                       Toast.makeText(this,"两次密码不相同",Toast.LENGTH_SHORT).show();
                   }else{
                       PostSignData(passwordOld.getText().toString().trim(),passwordNew.getText().toString().trim());
                   }

               }
               break;
       }
    }

    //POST网络数据
    private void PostSignData(String oldpass,String newpass) {
        // Only the MD5 hashes of the old and new passwords go into the request, alongside the
        // member id from MyDate.
        Map<String,String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(this));
        params.put("oldLoginPassword",Md5.getMD5String(oldpass));
        params.put("newLoginPassword",Md5.getMD5String(newpass));
        OkhttpRequest.PostNow(ResetPasswordActivity.this, "https://api.example:8880/api/common/modifyPassword.json", "settpass", params, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The returned instance is stored so that onAfter can close it.
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, ResetPasswordActivity.this, "数据提交中，请等待...");//显示加载对话框;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) {
                    // cancel also fires any cancel listener before dismissing the dialog.
                    dialog.cancel();
                }
            }

            @Override
            public void onResponse(String result) {
                ModifyData response = null;
                try {
                    // A parse failure leaves response null, so neither toast appears and the
                    // screen stays open.
                    response = new HttpAnalyze().analyze(result, ModifyData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(response!=null) {
                    if (response.getCode() == 200) {
                        Toast.makeText(ResetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Closes the screen only after a successful change; failures keep the
                        // entered fields so the user can retry.
                        finish();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(ResetPasswordActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Binds the three password fields and the confirm button, and routes its clicks to onClick.
     */
    private void initView() {
        passwordOld = findViewById(R.id.password_old);
        passwordNew = findViewById(R.id.password_new);
        passwordConfirm = findViewById(R.id.password_confirm);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

}
