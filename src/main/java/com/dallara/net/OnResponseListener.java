package com.dallara.net;

/**
 * 网络读取响应监听接口
 */

public interface OnResponseListener {
    /**
     * 请求成功时
     */
    void onSuccess(int responseCode, String cookie, String response);

    /**
     * 请求出错
     */
    void onError(int responseCode, String response);

    /**
     * 网络请求被取消
     */

    void onCancel();
}
