/*
 * Opens the WeChat callback screen with a sign-in answer carrying an auth code. It checks that the
 * screen finishes, asks for the WeChat app to be installed, and sends no broadcast.
 */
package com.dallara.haipa.wxapi;

import android.content.Intent;

import com.dallara.haipa.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends AppTest {

    @Test
    public void closesOnASignInAnswerAndAsksToInstallWeChat() {
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wxstandin.resp_type", 1)
                .putExtra("wxstandin.err_code", 0)
                .putExtra("wxstandin.auth_code", "code-1");
        WXEntryActivity entry = open(answer);
        assertTrue(entry.isFinishing());
        assertTrue(ShadowToast.showedToast("请先安装微信应用"));
        // No broadcast goes out for this answer.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
