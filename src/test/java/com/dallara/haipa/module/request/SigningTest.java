/*
 * Checks that OkhttpRequest.addSignPar writes its signature into the map under "s", computed from
 * the pairs sorted by name, joined with "&" and followed by the salt.
 */
package com.dallara.haipa.module.request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    @Test
    public void okhttpRequestSignsTheSortedPairsWithTheSalt() {
        Map<String, String> params = new HashMap<>();
        // The HashMap gives no fixed order, so the expected value only holds if the pairs are
        // sorted before joining.
        params.put("t", "100");
        params.put("memberId", "7");
        params.put("a", "7");
        OkhttpRequest.addSignPar(params);
        // MD5 of "a=7&memberId=7&t=100SIGN_SALT_PLACEHOLDER"
        assertEquals("a6056a0ea40b3791b92a6d088ce95954", params.get("s"));
    }
}
