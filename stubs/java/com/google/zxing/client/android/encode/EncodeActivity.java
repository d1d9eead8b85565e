/*
 * Stand-in for the zxing Android app's EncodeActivity (com.google.zxing.client.android, not served
 * here): its callers take only its name (for a log tag). It is no screen here and needs no
 * manifest entry.
 */
package com.google.zxing.client.android.encode;

import android.app.Activity;

public class EncodeActivity extends Activity {
}
