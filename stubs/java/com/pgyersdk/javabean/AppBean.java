/*
 * Stand-in for Pgyer's update check (com.pgyersdk, not served here): a new version as
 * UpdateManagerListener.getAppBeanFromString reads it.
 */
package com.pgyersdk.javabean;

public class AppBean {

    private final String downloadURL;

    public AppBean(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
