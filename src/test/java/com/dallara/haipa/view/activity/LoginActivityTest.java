/*
 * Exercises logging in against the test server through the login screen. A login from the main
 * screen saves the member id and makes the main screen's lists load again. The security password
 * code goes to the phone that logged in. A wrong password and an empty password are both refused,
 * and the saved id stays "0".
 */
package com.dallara.haipa.view.activity;

import android.os.Looper;

import com.dallara.haipa.R;
import com.dallara.haipa.util.MyDate;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AccountTest {

    @Test
    public void logsInFromTheMainScreenAndTheListsReload() {
        MainActivity main = launch(MainActivity.class);
        // Waiting for the first load of the nearby list lets the later reload be told apart by a
        // changed title.
        await("the nearby list", () -> withText(main.getWindow().getDecorView(), "咖啡") != null);
        LoginActivity login = openFrom(main, "自己");
        // Deal 103 is renamed on the server only after the first load, so "夜跑" can appear only if
        // the list is fetched again after login.
        server.store.deal(103).transactionTitle = "夜跑";

        assertTrue(logInWith(login, "13800000001", "123456"));
        // The first phone belongs to member 1, so the id saved on login reads back as "1".
        assertEquals("1", MyDate.getId(login));
        // Advancing the main looper's clock by 50 ms lets work posted with a short delay run
        // before the test waits for the reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        await("the nearby list reloaded on login", () -> withText(main.getWindow().getDecorView(), "夜跑") != null);
        tap(main, "自己");
        await("my page", () -> withText(main.getWindow().getDecorView(), "小林") != null);
    }

    @Test
    public void theSecurityPasswordCodeGoesToThePhoneThatLoggedIn() {
        assertTrue(logInWith(launch(LoginActivity.class), "13800000003", "123456"));
        SecPassWordActivity setting = launch(SecPassWordActivity.class);
        tap(setting, "获取验证码");
        awaitToast("验证码已发送");
        // The store keys sent codes by phone number, so this key shows the code went to the phone
        // that logged in.
        assertTrue(server.store.smsCodes.containsKey("13800000003"));
    }

    @Test
    public void refusesAWrongPasswordWithTheServersMessageAndAnEmptyOne() {
        LoginActivity login = launch(LoginActivity.class);
        assertFalse(logInWith(login, "13800000001", "654321"));
        // This toast is the text of the server's answer to the wrong password.
        assertEquals("手机号或密码错误", latestToast());
        type(login, R.id.password_input_edit_text, "");
        tap(login, "登录");
        awaitToast("请输入密码");
        // The saved id is still "0" after both refusals.
        assertEquals("0", MyDate.getId(login));
    }
}
