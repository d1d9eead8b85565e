/*
 * Hands an error-level message to Android's Log under the given tag, with no other handling.
 */
package com.dallara.haipa.Public;

import android.util.Log;

public class LogHelper {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
