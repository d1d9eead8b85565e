/*
 * Request parameters adding procode as a decimal string to the base entries, then signing all of
 * them with assemble.
 */
package com.dallara.haipa.module.request.citys;

import android.content.Context;

import com.dallara.haipa.module.request.RequestBean;
import com.dallara.net.NameValue;

public class CityRequest extends RequestBean {


    public CityRequest(Context context, int procode) {
        super(context);

        arrayList.add(new NameValue("procode", String.valueOf(procode)));

        assemble();
    }
}
