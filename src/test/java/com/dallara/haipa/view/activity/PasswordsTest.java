/*
 * Robolectric tests of the three password flows: resetting a forgotten password with an SMS code,
 * changing it from settings, and refusing bad input. Each test drives the real activities through
 * the AccountTest helpers against an in-process server. It then reads that server's store, both
 * the SMS code it sent and the MD5 it saved. It proves the result by trying the old password and
 * the new one at the login screen.
 */
package com.dallara.haipa.view.activity;

import com.dallara.haipa.R;
import com.dallara.haipa.util.Md5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordsTest extends AccountTest {

    @Test
    public void setsANewPasswordWithAnSmsCodeFromTheLoginScreen() {
        LoginActivity login = openFrom(launch(MainActivity.class), "自己");
        ForgetPassActivity forget = openFrom(login, "忘记密码");
        type(forget, R.id.tele_input_edit_text, "13800000002");
        tap(forget, "获取验证码");
        awaitToast("验证码已发送");
        // The code is read from server.store.smsCodes, so the test passes whatever code the server
        // made up; the entry exists only after the send and its toast above.
        type(forget, R.id.auth_input_edit_text, server.store.smsCodes.get("13800000002").code);
        type(forget, R.id.password_input_edit_text, "654321");
        type(forget, R.id.sure_password_input_edit_text, "654321");
        tap(forget, "确认修改");
        awaitToast("修改成功，请登录");
        // isFinishing being true shows the reset screen closed itself after the success toast.
        assertTrue(forget.isFinishing());

        // The old password must now be refused and the new one accepted, so the store really
        // replaced the password.
        assertFalse(logInWith(login, "13800000002", "123456"));
        assertTrue(logInWith(login, "13800000002", "654321"));
    }

    @Test
    public void changesThePasswordFromSettings() {
        logIn(1);
        ResetPasswordActivity change = openFrom(openSettings(launch(MainActivity.class)), "修改登录密码");
        type(change, R.id.password_old, "123456");
        type(change, R.id.password_new, "abcdef");
        type(change, R.id.password_confirm, "abcdef");
        click(change, R.id.confirm);
        awaitToast("修改成功");
        assertTrue(change.isFinishing());

        LoginActivity login = launch(LoginActivity.class);
        assertFalse(logInWith(login, "13800000001", "123456"));
        assertTrue(logInWith(login, "13800000001", "abcdef"));
    }

    @Test
    public void refusesAWrongCodeAWrongOldPasswordAndEmptyFields() {
        ForgetPassActivity forget = launch(ForgetPassActivity.class);
        type(forget, R.id.tele_input_edit_text, "13800000002");
        tap(forget, "获取验证码");
        awaitToast("验证码已发送");
        // With every field empty, the code is checked first; the following steps fill one field at
        // a time to show the order of checks: code, then both passwords, then the code's value.
        tap(forget, "确认修改");
        awaitToast("验证码不能为空");
        String sent = server.store.smsCodes.get("13800000002").code;
        // This picks a code that cannot match the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(forget, R.id.auth_input_edit_text, sent.equals("000000") ? "111111" : "000000");
        tap(forget, "确认修改");
        awaitToast("两次密码都不能为空");
        type(forget, R.id.password_input_edit_text, "654321");
        type(forget, R.id.sure_password_input_edit_text, "654321");
        tap(forget, "确认修改");
        awaitToast("验证码错误");
        // The store keeps the MD5 of the password, so a match with MD5 of "123456" shows the
        // refused attempts left member 2's password unchanged.
        assertEquals(Md5.getMD5String("123456"), server.store.member(2).loginPassword);

        logIn(1);
        ResetPasswordActivity change = launch(ResetPasswordActivity.class);
        click(change, R.id.confirm);
        awaitToast("密码都不能为空");
        // "000000" differs from member 1's password "123456", used as the old password in the
        // settings test, so the server must answer with the wrong-old-password error.
        type(change, R.id.password_old, "000000");
        type(change, R.id.password_new, "abcdef");
        type(change, R.id.password_confirm, "abcdef");
        click(change, R.id.confirm);
        awaitToast("原密码错误");
        assertEquals(Md5.getMD5String("123456"), server.store.member(1).loginPassword);
    }
}
