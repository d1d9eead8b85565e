package com.dallara.haipa.view.activity;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;
import com.dallara.haipa.util.MyDate;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void logsInFromTheMainScreenAndKeepsTheMember() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "自己");
        LoginActivity login = openNext(main);
        type(login, R.id.username_input_edit_text, "13800000001");
        type(login, R.id.password_input_edit_text, "123456");
        tap(login, "登录");
        await("login", login::isFinishing);
        assertEquals("1", MyDate.getId(login));
    }

    @Test
    public void refusesAWrongPasswordWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_input_edit_text, "13800000001");
        type(login, R.id.password_input_edit_text, "654321");
        login.onLoginClick(null);
        awaitToast("手机号或密码错误");
        assertEquals("0", MyDate.getId(login));
    }
}
