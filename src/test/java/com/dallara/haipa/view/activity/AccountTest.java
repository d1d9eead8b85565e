package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;
import com.dallara.haipa.view.fragment.LeftFragment;
import com.dallara.haipa.view.fragment.PersonalFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** What the account tests share: the main screen, dialogs and logging in through the screen. */
public abstract class AccountTest extends AppTest {

    /** The main screen, its bar's screens first taken back from any main screen an earlier test left. */
    protected static MainActivity mainScreen() {
        for (Fragment screen : new Fragment[]{LeftFragment.getInstance(), PersonalFragment.getInstance()}) {
            if (screen.isAdded()) {
                screen.getFragmentManager().beginTransaction().remove(screen).commitNowAllowingStateLoss();
            }
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Settings, through my page on the main screen's bar. */
    protected static SettingActivity openSettings(MainActivity main) {
        tap(main, "自己");
        click(main, R.id.sttting_btn);
        return openNext(main);
    }

    /** Taps the text in the dialog shown last, once the dialog shows it. */
    protected static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
        await(text + " in the dialog", () -> withText(dialog.getWindow().getDecorView(), text) != null);
        View view = withText(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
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
