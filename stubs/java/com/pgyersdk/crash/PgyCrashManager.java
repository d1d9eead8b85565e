/*
 * Stand-in for Pgyer's crash reporting (com.pgyersdk, not served here): it reports nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
