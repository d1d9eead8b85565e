/*
 * Holds the app's custom permission name string for JPush messages.
 */
package com.dallara.haipa;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.dallara.haipa.permission.JPUSH_MESSAGE";
    }
}
