/*
 * Stand-in for the JPush SDK (cn.jpush.android.api, not served here): push delivers nothing by itself.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
