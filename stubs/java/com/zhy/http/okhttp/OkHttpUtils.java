/*
 * Replacement for okhttputils (com.zhy.http.okhttp), which no registry here serves: the members the
 * app calls, handing each request to okhttp3 and delivering its callback on the main thread.
 */
package com.zhy.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpUtils instance = new OkHttpUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance(Context context) {
        return instance;
    }

    public OkHttpUtils setConnectTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().connectTimeout(timeout, unit).build();
        return this;
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private boolean hasFiles;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public RequestBuilder addFile(String name, String filename, File file) {
            files.addFormDataPart(name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), file));
            hasFiles = true;
            return this;
        }

        public RequestCall build() {
            Request.Builder request = new Request.Builder().url(url);
            // For a GET the params are not added to the URL in this stub, unlike okhttputils'
            // GetBuilder, which appends them to the URL as a query string; here params reach the
            // server only in a POST body.
            if (post) {
                RequestBody body;
                if (hasFiles) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        files.addFormDataPart(param.getKey(), param.getValue());
                    }
                    body = files.build();
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.add(param.getKey(), param.getValue());
                    }
                    body = form.build();
                }
                request.post(body);
            }
            return new RequestCall(request.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * onBefore runs at once; onResponse or onError, then onAfter, run on the main thread. An
         * answer that is not 2xx goes to onError.
         */
        public <T> void execute(final Callback<T> callback) {
            callback.onBefore(request);
            instance.client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response);
                        instance.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        });
                    } catch (Exception e) {
                        fail(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    instance.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                            callback.onAfter();
                        }
                    });
                }
            });
        }
    }
}
