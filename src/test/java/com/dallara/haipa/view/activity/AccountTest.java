package com.dallara.haipa.view.activity;

import android.app.Activity;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;

import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the main screen, dialogs and logging in through the screen. */
public abstract class AccountTest extends AppTest {

    /** Settings, through my page on the main screen's bar. */
    protected static SettingActivity openSettings(MainActivity main) {
        tap(main, "自己");
        click(main, R.id.sttting_btn);
        return openNext(main);
    }

    /** Logs in on the login screen; true when the screen closed (the server took the password). */
    protected static boolean logInWith(LoginActivity login, String phone, String password) {
        type(login, R.id.username_input_edit_text, phone);
        type(login, R.id.password_input_edit_text, password);
        int toasts = ShadowToast.shownToastCount();
        tap(login, "登录");
        await("the login answer", () -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login.isFinishing();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T openFrom(Activity from, String text) {
        tap(from, text);
        return openNext(from);
    }
}
