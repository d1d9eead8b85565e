/*
 * Builds the signed parameters of a home-page query. They hold city, deal type, gender, a city id
 * list, four age bands and four price bands as start/end pairs, and paging. Every value is added
 * before assemble, so all of them fall under the signature. In several places the keys sent differ
 * from the parameter names.
 */
package com.dallara.haipa.module.request.nearby;

import android.content.Context;

import com.dallara.haipa.module.request.RequestBean;
import com.dallara.net.NameValue;

public class MainRequest extends RequestBean {


    public MainRequest(Context context, int cityId, int dealType, int startAge1, int endAge1, int startAge2, int endAge2, int startAge3, int endAge3, int startAge4, int endAge4, int gender, String citys, double startPrice1, double endPrice1, double startPrice2, double endPrice2, double startPrice3, double endPrice3, double startPrice4, double endPrice4, int page, int size) {
        super(context);

        // cityId goes out under "cId", gender under "sex", and the citys text is sent unchanged
        // under "cityIds".
        arrayList.add(new NameValue("cId", String.valueOf(cityId)));
        arrayList.add(new NameValue("transactionType", String.valueOf(dealType)));
        arrayList.add(new NameValue("startAge1", String.valueOf(startAge1)));
        arrayList.add(new NameValue("endAge1", String.valueOf(endAge1)));
        arrayList.add(new NameValue("startAge2", String.valueOf(startAge2)));
        arrayList.add(new NameValue("endAge2", String.valueOf(endAge2)));
        arrayList.add(new NameValue("startAge3", String.valueOf(startAge3)));
        arrayList.add(new NameValue("endAge3", String.valueOf(endAge3)));
        arrayList.add(new NameValue("startAge4", String.valueOf(startAge4)));
        arrayList.add(new NameValue("endAge4", String.valueOf(endAge4)));
        arrayList.add(new NameValue("sex", String.valueOf(gender)));
        arrayList.add(new NameValue("cityIds", citys));
        // Prices are doubles, so String.valueOf writes 50 as "50.0", and both the server and the
        // signature get that exact text.
        arrayList.add(new NameValue("startPrice1", String.valueOf(startPrice1)));
        arrayList.add(new NameValue("endPrice1", String.valueOf(endPrice1)));
        arrayList.add(new NameValue("startPrice2", String.valueOf(startPrice2)));
        arrayList.add(new NameValue("endPrice2", String.valueOf(endPrice2)));
        arrayList.add(new NameValue("startPrice3", String.valueOf(startPrice3)));
        arrayList.add(new NameValue("endPrice3", String.valueOf(endPrice3)));
        arrayList.add(new NameValue("startPrice4", String.valueOf(startPrice4)));
        arrayList.add(new NameValue("endPrice4", String.valueOf(endPrice4)));
        // Paging goes out as pageNow and pageSize, with page and size sent as given and no range
        // check.
        arrayList.add(new NameValue("pageNow", String.valueOf(page)));
        arrayList.add(new NameValue("pageSize", String.valueOf(size)));

        assemble();
    }
}
