/*
 * Sends one POST to Url.MAIN with a filter packed by MainRequest, parses the reply with Gson into
 * MainResponse, and reports either the bean or the failure to a CallbackListener. The request is
 * built once in the constructor and reused by each exec call.
 */
package com.dallara.haipa.presenter;

import android.content.Context;

import com.dallara.haipa.module.Url;
import com.dallara.haipa.module.request.nearby.MainRequest;
import com.dallara.haipa.module.response.nearby.MainResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.net.OnResponseListener;
import com.dallara.net.Request;

/**
 * Asks the server for the home list with the given filter (Url.MAIN) and hands the answer to a
 * CallbackListener. The arguments are those of MainRequest, in the same order.
 */
public class MainLogic {

    private Context context;

    private MainRequest request;

    public MainLogic(Context context, int cityId, int dealType, int startAge1, int endAge1, int startAge2, int endAge2, int startAge3, int endAge3, int startAge4, int endAge4, int gender, String citys, double startPrice1, double endPrice1, double startPrice2, double endPrice2, double startPrice3, double endPrice3, double startPrice4, double endPrice4, int page, int size) {
        this.context = context;
        // Because the request is fixed here, asking for another page or another filter needs a new
        // MainLogic.
        request = new MainRequest(context, cityId, dealType, startAge1, endAge1, startAge2, endAge2, startAge3, endAge3, startAge4, endAge4, gender, citys, startPrice1, endPrice1, startPrice2, endPrice2, startPrice3, endPrice3, startPrice4, endPrice4, page, size);
    }

    public void exec(final CallbackListener<MainResponse> listener) {
        new Request().post(context, Url.MAIN, request.packaging(), new OnResponseListener() {
            @Override
            public void onSuccess(int responseCode, String cookie, String response) {
                MainResponse mainResponse;
                try {
                    mainResponse = HttpAnalyze.analyze(response, MainResponse.class);
                } catch (Exception e) {
                    // A parse failure is reported with the HTTP code of a reply that did arrive,
                    // so onError may carry a success code such as 200 together with the
                    // exception's message.
                    listener.onError(responseCode, e.getMessage());
                    return;
                }
                // Outside the try, so an exception thrown by the listener's onSuccess is not
                // reported back as onError.
                listener.onSuccess(mainResponse);
            }

            @Override
            public void onError(int responseCode, String response) {
                listener.onError(responseCode, response);
            }

            // A cancelled request reaches neither listener method.
            @Override
            public void onCancel() {
            }
        });
    }
}
