/*
 * Turns an order the server already prepared and signed into a WeChat pay request and sends it
 * through the WeChat SDK; the constructor registers the app before toPay can send.
 */
package com.dallara.haipa.pay;

import android.app.Activity;
import android.widget.Toast;

import com.dallara.haipa.bean.PayAllNoDataMess;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands the order the server prepared to WeChat. WeChat answers through wxapi.WXPayEntryActivity.
 */
public class WechatPay {

    private Activity activity;
    private IWXAPI api;

    public WechatPay(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void toPay(PayAllNoDataMess.DataBean data) {
        PayReq req = new PayReq();
        // Every field is copied unchanged from the server's answer; WeChat checks sign against
        // them, so altering one here gets the order refused.
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // A false return means the request never reached WeChat; the payment result itself does
        // not come back here.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "无法打开微信支付", Toast.LENGTH_SHORT).show();
        }
    }
}
