/*
 * Collects a recharge amount and a payment choice, asks for the security password, and sends a
 * recharge request that is handed to WeChat Pay when the server accepts it. The radio group
 * listener keeps payType current. onRechargeNextClick stores the trimmed amount in rechargePrice
 * and opens the password dialog, whose confirm button stores secPass and calls choosePayMethod.
 * choosePayMethod reads both fields, so they must be set before it runs. Only payType 0 makes a
 * network call; types 1 and 2 just show a notice.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.haipa.Public.DialogClickLister;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.PayAllNoDataMess;
import com.dallara.haipa.dialog.SecPssDialog;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.pay.WechatPay;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.Md5;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RechargeActivity extends BaseActivity {
    private EditText sumEt;
    /**
     * Selected payment method: 0 is the pay_wechat button, 1 pay_ali and 2 pay_bank_card. As an
     * int field it starts at 0, so if no radio button is ever touched the WeChat path is used.
     */
    private int payType;
    private Boolean sta = true;
    /**
     * WeChat API handle, created and registered with the same app id in onCreate before any
     * payment can start.
     */
    private IWXAPI api;
    /**
     * Progress dialog for the recharge request; the current instance is passed back into
     * showProgressDialog and dismissed in onAfter.
     */
    public ProgressDialog dialog;
    EditText et_pwd;
    /**
     * Trimmed amount text, captured on each next click and sent as the price string; only
     * emptiness is checked here.
     */
    String rechargePrice = "";
    /**
     * Plain security password from the last dialog confirm; only its MD5 hash is put into the
     * request.
     */
    String secPass="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        api = WXAPIFactory.createWXAPI(RechargeActivity.this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText("充值");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    finish();
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final RadioButton wechatCTV = findViewById(R.id.pay_wechat);
        final RadioButton aliCTV = findViewById(R.id.pay_ali);
        final RadioButton bankCardCTV = findViewById(R.id.pay_bank_card);
        sumEt = findViewById(R.id.recharge_input_sum);
        final RadioGroup radioGroup = findViewById(R.id.pay_type_radio_group);
        if (radioGroup != null) {
            // Maps the checked button to payType by comparing ids. A checked id that matches none
            // of the three leaves payType unchanged.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (radioGroup.getCheckedRadioButtonId() == wechatCTV.getId()) {
                        payType = 0;
                    } else if (radioGroup.getCheckedRadioButtonId() == aliCTV.getId()) {
                        payType = 1;
                    } else if (radioGroup.getCheckedRadioButtonId() == bankCardCTV.getId()) {
                        payType = 2;
                    }
                }
            });
        }
    }

    /**
     * Handler for the next button. An empty amount only shows a toast; otherwise the password
     * dialog opens, and payment starts only from its left button.
     */
    public void onRechargeNextClick(View v) {
        rechargePrice = sumEt.getText().toString().trim();
        if(!rechargePrice.contentEquals("")){
            new SecPssDialog(this, new DialogClickLister() {
                @Override
                public void onLeftClick(Dialog dv, Button lb, GridPasswordView detail) {
                    secPass = detail.getPassWord();
                    if(!secPass.contentEquals("")){
                        choosePayMethod(payType);
                    }else{
                        Toast.makeText(RechargeActivity.this,"安全密码不能为空",Toast.LENGTH_SHORT).show();
                    }
                    dv.dismiss();
                }

                @Override
                public void onRightClick(Dialog dv, Button rb, GridPasswordView detail) {
                    dv.dismiss();
                }

                @Override
                public void onTipClick(Dialog dv,GridPasswordView detail) {
                    Intent starter = new Intent(RechargeActivity.this, SecPassWordActivity.class);
                    startActivity(starter);

                }

            }).dialogShow();
        }else{
            Toast.makeText(RechargeActivity.this,"请输入充值金额",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds an AlertDialog around the secpss_dialog layout and returns it unshown, so the caller
     * must call show. et_pwd is assigned here so the positive button can read it later, and that
     * button repeats the same empty check and choosePayMethod call as onLeftClick.
     */
    public AlertDialog.Builder customeViewDialog(Context context,String title) {
        LinearLayout loginDialog = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.secpss_dialog, null);
        et_pwd = loginDialog.findViewById(R.id.et_pwd);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert)
                .setTitle(title)
                .setView(loginDialog)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        secPass = et_pwd.getText().toString().trim();
                        if(!secPass.contentEquals("")){
                            choosePayMethod(payType);
                        }else{
                            Toast.makeText(RechargeActivity.this,"安全密码不能为空",Toast.LENGTH_SHORT).show();
                        }

                    }
                }).setNegativeButton("取消", null);
        return builder;
    }

    /**
     * 选择支付方式API
     * @param pay_type
     */
    private void choosePayMethod(int pay_type){
        // WeChat branch: posts the member id, amount, hashed password and the WEI_CHART_PAY way.
        // The progress dialog spans onBefore to onAfter.
        if(pay_type == 0){//微信支付
            Map<String,String> params = new HashMap<>();
            params.put("memberId", MyDate.getId(this));
            params.put("price", rechargePrice);
            params.put("securityPassword", Md5.getMD5String(secPass));
            params.put("payWay", "WEI_CHART_PAY");
            OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/memberRecharge.json", "settpass", params, new StringCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // showProgressDialog receives the old dialog and returns the one to keep, so
                    // the field must be reassigned.
                    dialog = HaipaPublic.getInstance().showProgressDialog(dialog, RechargeActivity.this, "加载中，请稍后...");//显示加载对话框;
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Guards the case where onAfter runs without a dialog having been stored.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                @Override
                public void onResponse(String result) {
                    System.out.println("微信支付返回----------------------->"+result.toString());
                    // Parse failures are printed and leave mess null, so a malformed body shows no
                    // toast at all.
                    PayAllNoDataMess mess = null;
                    try {
                        mess = new HttpAnalyze().analyze(result,PayAllNoDataMess.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(mess!=null) {
                        // Code 200 means the order was accepted: its data object goes to
                        // WechatPay.toPay to launch payment. Any other code shows the server's
                        // msg.
                        if (mess.getCode() == 200) {
                            WechatPay pay = new WechatPay(RechargeActivity.this);
                            pay.toPay(mess.getData());
                        } else {
                            Toast.makeText(RechargeActivity.this, mess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(RechargeActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                }
            });
        }else if(pay_type == 2){//银行卡支付

             // Bank card and the remaining type both show the same not-yet-available toast and
             // send nothing.
             Toast.makeText(this,"此功能暂未开放，请使用微信支付",Toast.LENGTH_SHORT).show();
        }else{//支付宝支付
            Toast.makeText(this,"此功能暂未开放，请使用微信支付",Toast.LENGTH_SHORT).show();
        }
    }


}
