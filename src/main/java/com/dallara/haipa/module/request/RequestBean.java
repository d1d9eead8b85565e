/*
 * Base class for the signed request parameter lists. The constructor reads location, member id and
 * device address, and seeds the list with a, d, e, l and t. A subclass adds its own entries and
 * then calls assemble, which appends the signature "s". packaging copies the list into loopj
 * RequestParams. Entries added after assemble are sent but not signed.
 */
package com.dallara.haipa.module.request;

import android.content.Context;

import com.dallara.net.NameValue;
import com.dallara.util.CacheUtil;
import com.dallara.util.Configuration;
import com.dallara.haipa.util.Md5;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RequestBean {

    protected Context context;

    private double latitude;

    private double longitude;

    protected List<NameValue> arrayList;

    public RequestBean(Context context) {

        this.context = context;

        getLocation(context);

        arrayList = new ArrayList<NameValue>();

        // Stays 0 when the cache read throws, and the entry is still added.
        int memberId = 0;
        try {
            memberId = CacheUtil.getInstance().getMemberId(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Falls back to an empty address when reading the file fails.
        String mac = "";
        try {
            mac = Configuration.getInstance().getMacAddressFromFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        arrayList.add(new NameValue("a", String.valueOf(memberId)));
        arrayList.add(new NameValue("d", mac));
        // getLocation ran earlier, so these hold the cached values, or 0.0 if that read threw.
        arrayList.add(new NameValue("e", String.valueOf(latitude)));
        arrayList.add(new NameValue("l", String.valueOf(longitude)));
        arrayList.add(new NameValue("t", String.valueOf(System.currentTimeMillis())));
    }

    /**
     * Appends the signature "s": hash of the sorted "name=value" pairs joined by '&', plus a salt.
     */
    protected void assemble() {

        // Sorting uses NameValue's own ordering and runs before "s" is added, so "s" ends up last
        // and outside the hash.
        Collections.sort(arrayList);

        StringBuilder sb = new StringBuilder();

        for (NameValue nameValue : arrayList) {
            sb.append(nameValue.getName()).append("=").append(nameValue.getValue());
            sb.append("&");
        }

        String subString = sb.substring(0, sb.length() - 1);

        subString = subString + "REQUEST_SALT_PLACEHOLDER";

        arrayList.add(new NameValue("s", Md5.getMD5String(subString)));
    }

    public RequestParams packaging() {

        RequestParams params = new RequestParams();

        for (NameValue nameValue : arrayList) {
            params.put(nameValue.getName(), nameValue.getValue());
        }

        return params;
    }

    private void getLocation(Context context) {

        double[] location;

        try {
            location = CacheUtil.getInstance().getLocation(context);
            latitude = location[0];
            longitude = location[1];
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
