/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served here): an answer handed to
 * IWXAPIEventHandler.onResp. errCode 0 means done (paid, signed in); -2 means not done.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
}
