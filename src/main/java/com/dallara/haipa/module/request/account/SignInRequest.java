/*
 * Request parameters adding profile and account fields to the base entries under the server's
 * keys, such as niceName, memberBrith and memberSex. cityId and gender are turned into decimal
 * strings before assemble signs them.
 */
package com.dallara.haipa.module.request.account;

import android.content.Context;

import com.dallara.haipa.module.request.RequestBean;
import com.dallara.net.NameValue;

public class SignInRequest extends RequestBean {


    public SignInRequest(Context context, String headImg, String nickName, int cityId, String birthday, int gender, String username, String password) {
        super(context);

        arrayList.add(new NameValue("headImg", headImg));
        arrayList.add(new NameValue("niceName", nickName));
        arrayList.add(new NameValue("cityId", String.valueOf(cityId)));
        arrayList.add(new NameValue("memberBrith", birthday));
        arrayList.add(new NameValue("memberSex", String.valueOf(gender)));
        arrayList.add(new NameValue("memberPhone", username));
        // The password is added exactly as passed, and this class does no hashing, unlike
        // LoginRequest.
        arrayList.add(new NameValue("loginPassword", password));

        assemble();
    }
}
