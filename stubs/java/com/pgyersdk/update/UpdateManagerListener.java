/*
 * Stand-in for Pgyer's update check (com.pgyersdk, not served here): what PgyUpdateManager
 * reports to. A new version is described by a small JSON text: {"downloadURL": "http://..."}.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    /** appInfo: the new version as JSON text (see getAppBeanFromString). */
    public abstract void onUpdateAvailable(String appInfo);

    public abstract void onNoUpdateAvailable();

    /** The version described by appInfo, or null when it is not such a JSON object. */
    public static AppBean getAppBeanFromString(String appInfo) {
        try {
            return new AppBean(new JSONObject(appInfo).getString("downloadURL"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Opens the download URL (ACTION_VIEW). */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
