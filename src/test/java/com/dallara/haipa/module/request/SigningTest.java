package com.dallara.haipa.module.request;

import android.content.Context;

import com.dallara.haipa.util.Md5;
import com.dallara.net.NameValue;
import com.dallara.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    @Test
    public void okhttpRequestSignsTheSortedPairsWithTheSalt() {
        Map<String, String> params = new HashMap<>();
        params.put("t", "100");
        params.put("memberId", "7");
        params.put("a", "7");
        OkhttpRequest.addSignPar(params);
        // MD5 of "a=7&memberId=7&t=100SIGN_SALT_PLACEHOLDER"
        assertEquals("a6056a0ea40b3791b92a6d088ce95954", params.get("s"));
    }

    @Test
    public void requestBeanSendsTheStoredMemberAndLocationAndSignsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().setMemberId(context, 3);
        CacheUtil.getInstance().setLocation(context, 30.5, 120.25);
        List<NameValue> sent = new PersonalInfoRequest(context, 7).arrayList;

        Map<String, String> values = new HashMap<>();
        for (NameValue pair : sent) {
            values.put(pair.getName(), pair.getValue());
        }
        assertEquals("3", values.get("a"));
        assertEquals("30.5", values.get("e"));
        assertEquals("120.25", values.get("l"));
        assertEquals("s", sent.get(sent.size() - 1).getName());
        String signed = "a=3&d=" + values.get("d") + "&e=30.5&l=120.25&memberId=7&t=" + values.get("t");
        assertEquals(Md5.getMD5String(signed + "REQUEST_SALT_PLACEHOLDER"), values.get("s"));
    }
}
