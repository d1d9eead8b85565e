/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served here): the answer to a PayReq. The
 * stand-in answers every payment unpaid (errCode -2).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
