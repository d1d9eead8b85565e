/*
 * Abstract login request whose constructor adds memberPhone and the MD5 hash of loginPassword to
 * the base entries, so the plain password never enters the list or the signature.
 */
package com.dallara.haipa.module.request.account;

import android.content.Context;

import com.dallara.haipa.module.request.RequestBean;
import com.dallara.net.NameValue;
import com.dallara.haipa.util.Md5;

public abstract class LoginRequest extends RequestBean {


    public LoginRequest(Context context, String memberPhone, String loginPassword) {
        super(context);

        arrayList.add(new NameValue("memberPhone", memberPhone));
        arrayList.add(new NameValue("loginPassword", Md5.getMD5String(loginPassword)));

        assemble();
    }
}
