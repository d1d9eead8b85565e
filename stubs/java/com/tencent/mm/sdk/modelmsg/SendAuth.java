/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served here): the sign-in answer. The
 * stand-in signs nobody in, so nothing sends it unless a test builds it (see IWXAPI).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Resp extends BaseResp {

        /** The sign-in code the app trades with its server. */
        public String code;
    }
}
