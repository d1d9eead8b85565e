/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served here): makes the IWXAPI stand-in
 * (see IWXAPI for what it does and the extras it uses).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }
}
