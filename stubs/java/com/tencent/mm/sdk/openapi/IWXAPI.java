/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served here). WeChat is not rebuilt: the
 * stand-in signs nobody in and answers every payment UNPAID.
 *
 * sendReq(PayReq) comes back to the app the way WeChat does: it starts the app's
 * <packageName>.wxapi.WXPayEntryActivity with an answer in the intent's extras, and
 * handleIntent(intent, handler) reads such an answer and hands it to handler.onResp. The extras:
 *   "wxstandin.resp_type"  int     PayReq.TYPE (answer is a PayResp) or SendAuth.TYPE (a SendAuth.Resp)
 *   "wxstandin.err_code"   int     BaseResp.errCode; the stand-in always sends -2 (not paid)
 *   "wxstandin.err_str"    String  BaseResp.errStr; the stand-in sends "未支付"
 *   "wxstandin.auth_code"  String  SendAuth.Resp.code (sign-in answers only)
 * Only a test may build such an intent itself with err_code 0 to act out a paid answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands the answer carried by the intent to handler.onResp; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Whether WeChat's package ("com.tencent.mm") is installed. */
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** A PayReq is answered unpaid through WXPayEntryActivity; other requests are not sent (false). */
    boolean sendReq(BaseReq req);
}
