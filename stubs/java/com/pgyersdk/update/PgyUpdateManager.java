/*
 * Stand-in for Pgyer's update check (com.pgyersdk, not served here): there is no update service,
 * so it reports no update.
 */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void register(Activity activity, UpdateManagerListener listener) {
        listener.onNoUpdateAvailable();
    }
}
