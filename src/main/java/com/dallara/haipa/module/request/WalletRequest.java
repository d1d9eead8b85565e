/*
 * Wallet request parameters: the base entries plus memberId, which must be added before assemble
 * to be included in the signature.
 */
package com.dallara.haipa.module.request;

import android.content.Context;

import com.dallara.net.NameValue;

public class WalletRequest extends RequestBean {


    public WalletRequest(Context context, int memberId) {
        super(context);

        arrayList.add(new NameValue("memberId", String.valueOf(memberId)));

        assemble();
    }
}
