package com.dallara.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void memberIdIsZeroUntilStoredThenTheLastOneStored() throws Exception {
        assertEquals(0, CacheUtil.getInstance().getMemberId(context));
        CacheUtil.getInstance().setMemberId(context, 42);
        CacheUtil.getInstance().setMemberId(context, 7);
        assertEquals(7, CacheUtil.getInstance().getMemberId(context));
    }

    @Test
    public void locationIsZeroUntilStoredThenLatitudeAndLongitude() throws Exception {
        assertArrayEquals(new double[]{0, 0}, CacheUtil.getInstance().getLocation(context), 0);
        CacheUtil.getInstance().setLocation(context, 1, 2);
        CacheUtil.getInstance().setLocation(context, 30.25, 120.5);
        assertArrayEquals(new double[]{30.25, 120.5}, CacheUtil.getInstance().getLocation(context), 0);
    }
}
