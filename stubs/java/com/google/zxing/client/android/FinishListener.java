/*
 * Replacement for the zxing Android app's FinishListener (com.google.zxing.client.android, not
 * served here): a dialog's button or cancel finishes the given activity.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activityToFinish.finish();
    }
}
