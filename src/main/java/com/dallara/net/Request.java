/*
 * Sends POST requests through one AsyncHttpClient shared by all Request instances and reports text
 * responses to an OnResponseListener. Each constructor call applies the 10-second timeouts and the
 * empty cookie header to that shared client again. On success, the first part of the Set-Cookie
 * header is passed on together with the body.
 */
package com.dallara.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class Request {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public Request() {
        client.setTimeout(10 * 1000);
        client.setResponseTimeout(10 * 1000);
        client.setConnectTimeout(10 * 1000);
        client.addHeader("cookie", "");
    }

    public void post(Context context, String url, RequestParams params,
                     final OnResponseListener onResponseListener) {
        if (params != null){
            Log.d("Request params -> ", params.toString());
        }
        client.post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                if (!TextUtils.isEmpty(responseString)) {
                    Log.e("Request -> message", responseString);
                }
                // Failures reach the listener whatever the body holds, including an empty body.
                onResponseListener.onError(statusCode, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // An empty body calls no listener method at all. With several Set-Cookie headers
                // the last one wins: "sid=ab; Path=/" yields "sid=ab", and with no such header the
                // cookie is empty.
                if (!TextUtils.isEmpty(responseString)) {
                    Log.d("Request -> message", responseString);
                    String temp="";
                    for (Header header : headers){
                        String name = header.getName();
                        if(TextUtils.equals("Set-Cookie",name)){
                            temp = header.getValue();
                        }
                    }
                    String[] cookies = temp.split(";");
                    String cookie = cookies[0];
                    onResponseListener.onSuccess(statusCode, cookie, responseString);
                }
            }
        });
    }

}
