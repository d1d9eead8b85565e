/*
 * Request carrying only the base entries, signed in the constructor by assemble.
 */
package com.dallara.haipa.module.request.citys;

import android.content.Context;

import com.dallara.haipa.module.request.RequestBean;

public class ProvinceRequest extends RequestBean {


    public ProvinceRequest(Context context) {
        super(context);

        assemble();
    }
}
