package com.dallara.util;

/**
 * Static helpers only. Being abstract, the class cannot be instantiated directly.
 */
abstract public class Regular {

    /**
     * Whether the phone number is valid; every input is currently accepted.
     */
    public static boolean isTelephone(String phone) {
        return true;
    }

}
