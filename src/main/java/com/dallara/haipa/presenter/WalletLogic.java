/*
 * Posts a member's id to Url.WALLET, parses the reply into WalletResponse, and passes it, or the
 * failure, to a CallbackListener.
 */
package com.dallara.haipa.presenter;

import android.content.Context;

import com.dallara.haipa.module.Url;
import com.dallara.haipa.module.request.WalletRequest;
import com.dallara.haipa.module.response.WalletResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.net.OnResponseListener;
import com.dallara.net.Request;

/**
 * Asks the server for a member's wallet (Url.WALLET) and hands the answer to a CallbackListener.
 */
public class WalletLogic {

    private Context context;

    private int memberId;

    public WalletLogic(Context context, int memberId) {
        this.context = context;
        this.memberId = memberId;
    }

    public void exec(final CallbackListener<WalletResponse> listener) {
        // Built anew on each exec, so repeated calls post the same member id but package it fresh
        // each time.
        WalletRequest request = new WalletRequest(context, memberId);
        new Request().post(context, Url.WALLET, request.packaging(), new OnResponseListener() {
            @Override
            public void onSuccess(int responseCode, String cookie, String response) {
                WalletResponse walletResponse;
                try {
                    walletResponse = HttpAnalyze.analyze(response, WalletResponse.class);
                } catch (Exception e) {
                    // Parse errors arrive as onError with the reply's HTTP code and the exception
                    // message, not a server status.
                    listener.onError(responseCode, e.getMessage());
                    return;
                }
                // Kept outside the try so that listener exceptions are not turned into onError.
                listener.onSuccess(walletResponse);
            }

            @Override
            public void onError(int responseCode, String response) {
                listener.onError(responseCode, response);
            }

            // Cancellation calls neither listener method.
            @Override
            public void onCancel() {
            }
        });
    }
}
