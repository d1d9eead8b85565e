/*
 * Receives WeChat's callback after a payment. handleIntent parses the launching intent and calls
 * onResp, which reports the outcome and finishes. If the intent is not one the SDK handles, the
 * screen finishes at once. Because the activity may be reused, onNewIntent repeats the same
 * handling with the API object created in onCreate.
 */
package com.dallara.haipa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dallara.haipa.Public.EventBusMsg;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat opens with a payment's result. When paid it posts "wxpayfinsh" (PayMoneyActivity)
 * and "paysucess" (WalletActivity); otherwise it tells the user the payment did not complete.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field, because onNewIntent relies on this instance from onCreate.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent later returns this newer callback rather than
        // the first one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as paid. Every other code gives the same 支付未完成 toast and posts
        // nothing.
        if (resp.errCode == 0) {
            EventBus.getDefault().post(new EventBusMsg("wxpayfinsh"));
            EventBus.getDefault().post(new EventBusMsg("paysucess"));
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        }
        // Runs in both branches, so the screen never lingers after reporting.
        finish();
    }
}
