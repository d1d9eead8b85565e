package com.dallara.haipa.module.request.account;

import android.content.Context;

import com.dallara.haipa.module.request.RequestBean;
import com.dallara.net.NameValue;
import com.dallara.util.MD5Tool;

public abstract class LoginRequest extends RequestBean {


    public LoginRequest(Context context, String memberPhone, String loginPassword) {
        super(context);

        arrayList.add(new NameValue("memberPhone", memberPhone));
        arrayList.add(new NameValue("loginPassword", MD5Tool.getMD5_32(loginPassword)));

        assemble();
    }
}
