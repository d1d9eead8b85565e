/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served here): the IWXAPI that
 * WXAPIFactory makes. It signs nobody in and answers every payment UNPAID; the extras it uses are
 * listed in IWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class StandInWXAPI implements IWXAPI {

    static final String EXTRA_RESP_TYPE = "wxstandin.resp_type";
    static final String EXTRA_ERR_CODE = "wxstandin.err_code";
    static final String EXTRA_ERR_STR = "wxstandin.err_str";
    static final String EXTRA_AUTH_CODE = "wxstandin.auth_code";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final int NOT_PAID = -2;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    /** There is no WeChat to register with: the app id is not needed. */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
            return false;
        }
        BaseResp resp;
        int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
        if (type == PayReq.TYPE) {
            resp = new PayResp();
        } else if (type == SendAuth.TYPE) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            resp = auth;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, NOT_PAID);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        // WeChat is not here to take the money: the app gets back a "not paid" answer.
        Intent answer = new Intent();
        answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        answer.putExtra(EXTRA_RESP_TYPE, PayReq.TYPE);
        answer.putExtra(EXTRA_ERR_CODE, NOT_PAID);
        answer.putExtra(EXTRA_ERR_STR, "未支付");
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(answer);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
