/*
 * Request parameters holding the base entries plus the telephone as memberPhone, all signed by
 * assemble in the constructor.
 */
package com.dallara.haipa.module.request.account;

import android.content.Context;

import com.dallara.haipa.module.request.RequestBean;
import com.dallara.net.NameValue;

public class AuthCodeRequest extends RequestBean {


    public AuthCodeRequest(Context context, String telephone) {
        super(context);

        arrayList.add(new NameValue("memberPhone", telephone));

        assemble();
    }
}
