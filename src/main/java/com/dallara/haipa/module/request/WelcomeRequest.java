/*
 * Welcome request carrying only the base entries, signed by assemble.
 */
package com.dallara.haipa.module.request;

import android.content.Context;

public class WelcomeRequest extends RequestBean {


    public WelcomeRequest(Context context) {
        super(context);

        assemble();
    }
}
