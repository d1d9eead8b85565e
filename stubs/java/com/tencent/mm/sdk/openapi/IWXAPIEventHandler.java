/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served here): what IWXAPI.handleIntent
 * hands a request or answer to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
