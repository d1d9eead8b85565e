/*
 * Stand-in for the JPush SDK (cn.jpush.android.api, not served here): push delivers nothing by
 * itself. The app's receiver runs when a broadcast with one of the actions below is sent to it,
 * carrying the extras below.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "pushstandin.action.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "pushstandin.action.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "pushstandin.action.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "pushstandin.action.NOTIFICATION_OPENED";

    public static final String EXTRA_MESSAGE = "pushstandin.extra.MESSAGE";
    public static final String EXTRA_TITLE = "pushstandin.extra.TITLE";
    /** A JSON object as text, e.g. {"badge":0}. */
    public static final String EXTRA_EXTRA = "pushstandin.extra.EXTRA";
    public static final String EXTRA_CONTENT_TYPE = "pushstandin.extra.CONTENT_TYPE";

    public static void init(Context context) {
    }

    /** There is no push server to tell: the alias is taken as set (result 0). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, null);
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
