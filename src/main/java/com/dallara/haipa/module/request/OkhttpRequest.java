/*
 * Posts form parameters through OkHttpUtils after signing them. Each PostNow overload puts
 * platform, device and time entries into the caller's map in place. addSignPar then hashes the
 * sorted pairs with SIGN_P into "s" before the post, so entries added after signing are not
 * covered. Get sends a bare GET.
 */
package com.dallara.haipa.module.request;

import android.content.Context;

import com.dallara.haipa.util.Md5;
import com.dallara.haipa.util.MyDate;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.Map;

public class OkhttpRequest {
    public static Context context;
    public static final String SIGN_P = "SIGN_SALT_PLACEHOLDER";

    // Signs the parameters: sorted "key=value" pairs joined by '&', salted and hashed into "s".
    public static void addSignPar(Map<String, String> post) {
        if (post != null) {
            // Relies on Map.toString giving "{k=v, k=v}": this line and the next strip the braces,
            // so {b=2, a=1} becomes "b=2, a=1".
            String parStr = post.toString().substring(1, post.toString().length());
            parStr = parStr.substring(0, parStr.length() - 1);
            String[] strings = parStr.split(", ");
            // Sorts whole "key=value" strings, which gives "a=1&b=2" once they are joined and the
            // trailing '&' is removed.
            Arrays.sort(strings);
            StringBuilder str = new StringBuilder();
            for (String s : strings) {
                s = s + "&";
                str.append(s);
            }
            // For an empty map the text is already empty here, so only the salt is hashed.
            str.delete(str.length() - 1, str.length());
            str.append(SIGN_P);
            String signStr = Md5.getMD5String(str.toString());
            // Put after hashing, so "s" is not part of its own signature.
            post.put("s", signStr);
        }
    }
    public static void Get(Context mContext, String path, String tag, StringCallback subscriber){
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(subscriber);
    }

    public static void PostNow(Context mContext, String url, String tag, Map<String, String> params, StringCallback subscriber){
        params.put("platform", "ANDROID");
        params.put("d", MyDate.getImei(mContext));
        params.put("t", System.currentTimeMillis()+"");
        params.put("l", MyDate.getLongitude(mContext));
        params.put("e", MyDate.getLatitude(mContext));
        params.put("a", MyDate.getId(mContext));
        addSignPar(params);
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build().execute(subscriber);
    }

    public static void PostNow(int b, Context mContext, String url, String tag, Map<String, String> params, StringCallback subscriber){
        params.put("platform", "ANDROID");
        params.put("d", MyDate.getImei(mContext));
        params.put("t", System.currentTimeMillis()+"");
        // Only b == -1 adds "a", and this overload never adds "l" or "e".
        if (b == -1 ){
            params.put("a", MyDate.getId(mContext));
        }
        addSignPar(params);
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build().execute(subscriber);
    }
}
