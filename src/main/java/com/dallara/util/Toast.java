/*
 * show() displays a short platform toast only while the static isShown flag is false. It sets the
 * flag and starts the shared timer, whose onFinish clears the flag again.
 */
package com.dallara.util;

import android.content.Context;
import android.os.CountDownTimer;

public class Toast extends android.widget.Toast {

  private static CountDownTimer cdt = new CountDownTimer(0, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
      isShown = false;
    }
  };

  public Toast(Context context) {
    super(context);
  }

  private static boolean isShown;

  public static void show(Context context, String message) {
    if (!isShown) {
      isShown = true;
      cdt.start();
      makeText(context, message, LENGTH_SHORT).show();
    }
  }

}
