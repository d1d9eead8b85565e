/*
 * Shows the wallet screen, first with the balance passed in as the "cash" extra and then with
 * fresh server data. getData fetches the wallet and overwrites the balance, the security-password
 * status and the bound card count. The activity is subscribed to EventBus from onCreate to
 * onDestroy and refetches whenever one of a fixed set of message strings arrives. The value and
 * bankNum fields carry what is shown onward to the withdraw and bank card screens.
 */
package com.dallara.haipa.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.R;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.module.response.WalletResponse;
import com.dallara.haipa.presenter.CallbackListener;
import com.dallara.haipa.presenter.WalletLogic;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * value holds the intent extra at first, then the displayed balance text (e.g. "12.5元") after
     * each successful fetch.
     */
    String value, headurl;
    private TextView balanceTv;
    private TextView securityTv;
    private TextView bankCardBtn;
    private TextView my_bank_card_num;
    /**
     * Stays 0 until the first successful fetch, so opening the bank card screen before then passes
     * "0".
     */
    int bankNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Paired with the unregister in onDestroy; without it the refresh events below never
        // arrive.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        value = intent.getStringExtra("cash");
        headurl = intent.getStringExtra("headurl");
        // 初始化ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle("");
            TextView mToolBarTV = toolbar.findViewById(R.id.toolbar_title);
            mToolBarTV.setText("我的钱包");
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
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        if (null != collapsingToolbarLayout) {
            collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
            balanceTv = findViewById(R.id.wallet_balance_tv);
            // balanceTv is only looked up inside this branch, and getData's success path uses it
            // without a null check, so the layout must contain the collapsing toolbar.
            balanceTv.setText(value);
        }
        bankCardBtn = findViewById(R.id.my_bank_card_button);
        if (null != bankCardBtn) {
            bankCardBtn.setOnClickListener(this);
        }
        securityTv = findViewById(R.id.security_password);
        if (null != securityTv) {
            securityTv.setOnClickListener(this);
        }
        // Same id as bankCardBtn, so both fields point at one view and the count text written by
        // getData becomes that button's label.
        my_bank_card_num = findViewById(R.id.my_bank_card_button);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Matching is by exact string; a new event that should refresh the wallet must have its
        // string added here.
        if (event.getMsg().equals("relasepayfinsh") ||
                event.getMsg().equals("rsppayfinsh") ||
                event.getMsg().equals("withdraw") ||
                event.getMsg().equals("paysucess") || event.getMsg().equals("secpss")||event.getMsg().equals("addbankcard")||event.getMsg().equals("delbankcard")) {
            getData();//刷新数据余额，银行卡
        }
    }

    private void getData() {    //通过网络请求的getData方法
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(this));
        OkhttpRequest.PostNow(this, "https://api.example:8880/api/person/mywallet.json", "a", params, new StringCallback() {

            // Network errors are ignored, so the screen keeps its previous values.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                WalletResponse response = null;
                try {
                    response = new HttpAnalyze().analyze(result, WalletResponse.class);//用序列化对象接收
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != response) {
                    if (200 == response.getCode()) {
                        int securityPassword = response.getData().getSecurityPassword();
                        // 1 means set and 2 means not set; any other value leaves the text as it
                        // was.
                        if (1 == securityPassword) {
                            securityTv.setText("已设置");
                        } else if (2 == securityPassword) {
                            securityTv.setText("未设置");
                        }
                        // Negative amounts are shown as 0元; otherwise the number is followed by 元,
                        // e.g. 12.5 shows as 12.5元.
                        if (TextUtils.isEmpty(response.getData().getAmounmoney() + "") || response.getData().getAmounmoney() < 0) {
                            balanceTv.setText("0元");
                        } else {
                            balanceTv.setText(response.getData().getAmounmoney() + "元");
                        }
                        // Copied from the view so the withdraw screen receives the same text, unit
                        // suffix included.
                        value = balanceTv.getText().toString();
                        bankNum = (response.getData().getBanknumber());
                        // e.g. a banknumber of 2 shows 已绑定银行卡2张.
                        my_bank_card_num.setText("已绑定银行卡" + bankNum + "张");
                    }

                }
            }
        });
    }

    public void onRechargeClick(View v) {
        skipTo(RechargeActivity.class);

    }

    public void onWithdrawClick(View v) {
        start(this, value);
    }


    /**
     * Static launcher for the withdraw screen; the balance text travels as the "cash" extra.
     */
    public static void start(Context context, String value) {
        Intent starter = new Intent(context, WithdrawActivity.class);
        starter.putExtra("cash", value);
        context.startActivity(starter);
    }

    /**
     * The card count is passed as a string under "banknum" along with the avatar URL under
     * "headurl".
     */
    public static void startAddBank(Context context, String value,String url) {
        Intent starter = new Intent(context, BankCardActivity.class);
        starter.putExtra("banknum", value);
        starter.putExtra("headurl",url);
        context.startActivity(starter);
    }

    public void onReviewClick(View v) {
        skipTo(ReviewActivity.class);
    }

    private void skipTo(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_bank_card_button:
                // The count becomes a string here, e.g. 2 becomes "2".
                startAddBank(this,bankNum+"",headurl);
                break;
            case R.id.security_password:
                skipTo(SecPassWordActivity.class);
                break;
        }
    }

    /**
     * Fetches the wallet through WalletLogic instead of a direct request. Unlike getData it writes
     * the raw balance with String.valueOf, with no 元 suffix and no clamping of negative values,
     * and it leaves value and the card count untouched.
     */
    private void doWalletInfo(int memberId) {
        new WalletLogic(this, memberId).exec(new CallbackListener<WalletResponse>() {

            @Override
            protected void onSuccess(WalletResponse walletResponse) {
                if (null != walletResponse && 200 == walletResponse.getCode()) {
                    WalletResponse.DataBean dataBean = walletResponse.getData();
                    double balance = dataBean.getAmounmoney();
                    balanceTv.setText(String.valueOf(balance));
                    int securityPassword = dataBean.getSecurityPassword();
                    if (1 == securityPassword) {
                        securityTv.setText("已设置");
                    } else if (2 == securityPassword) {
                        securityTv.setText("未设置");
                    }
                }

            }

            @Override
            protected void onError(int errorCode, String message) {
            }
        });
    }
}
