/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit, not served here): the IM service is not rebuilt.
 */
package io.rong.imkit;

import android.content.Context;

public class RongIM {

    private static final RongIM instance = new RongIM();

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }
}
