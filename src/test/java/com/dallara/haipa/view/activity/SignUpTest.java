/*
 * Drives the sign-up screens against the server store. One test fills in the profile, registers a
 * phone and logs in. One walks the validation toasts in the order the screens check them, and one
 * checks that an avatar photo still uploads after the screen is recreated. The private helpers
 * answer the date picker and the gallery and crop flow, then read back what the server stored.
 */
package com.dallara.haipa.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dallara.haipa.R;
import com.dallara.haipa.util.MyDate;
import com.dallara.standin.Store;
import com.jzxiang.pickerview.TimePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AccountTest {

    @Test
    public void signsUpFromTheLoginScreenAndThenLogsIn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        LoginActivity login = openFrom(main, "自己");
        FillInInfoActivity fillIn = openFrom(login, "注册新账号");

        type(fillIn, R.id.nickname_input_edit_text, "小新");
        click(fillIn, R.id.address_button);
        // The address dialog is answered three times, for province, city and district, and the
        // button then shows the three names joined.
        tapInDialog("浙江省");
        tapInDialog("杭州市");
        tapInDialog("西湖区");
        assertEquals("浙江省杭州市西湖区", ((TextView) fillIn.findViewById(R.id.address_button)).getText().toString());

        click(fillIn, R.id.birthday_button);
        // Month 4 means May because DatePicker counts months from zero, which is why the stored
        // birthday is compared with 1998-05-20.
        pickDate(fillIn, 1998, 4, 20);
        click(fillIn, R.id.gender_button);
        // Chooses the second item of the gender list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        String avatar = chooseAvatar(fillIn);

        tap(fillIn, "下一步");
        SignInActivity signIn = openNext(fillIn);
        assertEquals(UserAgreementActivity.class, openFrom(signIn, "*点击注册即表示同意《用户协议》").getClass());
        type(signIn, R.id.tele_input_edit_text, "13900000009");
        tap(signIn, "获取验证码");
        awaitToast("验证码已发送");
        // The code is read from what the server stored for this phone when it was sent, so it
        // always matches.
        type(signIn, R.id.auth_input_edit_text, server.store.smsCodes.get("13900000009").code);
        type(signIn, R.id.password_input_edit_text, "abc123");
        type(signIn, R.id.sure_password_input_edit_text, "abc123");
        tap(signIn, "注册");
        awaitToast("注册成功，请登录");
        // A successful registration closes both the registration screen and the profile screen
        // under it, leaving the login screen.
        assertTrue(signIn.isFinishing() && fillIn.isFinishing());

        Store.Member member = server.store.memberByPhone("13900000009");
        assertEquals("小新", member.niceName);
        assertEquals(111, member.cityId);
        // Both sides are epoch milliseconds for midnight of that day in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse("1998-05-20").getTime(), member.memberBrith);
        assertEquals(0, member.mebmerSex);
        assertEquals(avatar, member.headImg);
        assertTrue(logInWith(login, "13900000009", "abc123"));
        // After logging in, the saved id is the server's member id as text.
        assertEquals(String.valueOf(member.id), MyDate.getId(login));
    }

    @Test
    public void refusesEmptyFieldsARegisteredPhoneAndAWrongCode() {
        FillInInfoActivity fillIn = launch(FillInInfoActivity.class);
        tap(fillIn, "下一步");
        // The nickname is checked before the address, so an empty form reports the nickname first.
        awaitToast("用户名不能为空");
        type(fillIn, R.id.nickname_input_edit_text, "小新");
        tap(fillIn, "下一步");
        awaitToast("地址不能为空");

        // Opens the registration screen directly with the extras the profile screen passes, so the
        // checks below run without filling in a profile.
        SignInActivity signIn = open(new Intent(fillIn, SignInActivity.class).putExtra("img", "")
                .putExtra("add", "111").putExtra("birthday", "1998-05-20").putExtra("name", "小新").putExtra("sex", "男"));
        type(signIn, R.id.tele_input_edit_text, "13800000001");
        tap(signIn, "获取验证码");
        awaitToast("该手机号已注册");
        // A phone that is already registered gets no code stored.
        assertNull(server.store.smsCodes.get("13800000001"));
        tap(signIn, "注册");
        awaitToast("验证码不能为空");
        type(signIn, R.id.auth_input_edit_text, "000000");
        tap(signIn, "注册");
        awaitToast("密码不能为空");
        type(signIn, R.id.password_input_edit_text, "abc12");
        type(signIn, R.id.sure_password_input_edit_text, "abc13");
        tap(signIn, "注册");
        awaitToast("两次密码不相同");
        type(signIn, R.id.sure_password_input_edit_text, "abc12");
        tap(signIn, "注册");
        // abc12 has five characters, and the length check runs only once both entries match.
        awaitToast("密码不能小于6位");
        type(signIn, R.id.password_input_edit_text, "abc123");
        type(signIn, R.id.sure_password_input_edit_text, "abc123");
        tap(signIn, "注册");
        // Once every local check passes, the request with code 000000, which was never sent, ends
        // in this toast.
        awaitToast("手机号码不正确");
    }

    @Test
    public void anAvatarPhotoArrivesAfterTheScreenWasMadeAgain() throws IOException {
        FillInInfoActivity fillIn = launch(FillInInfoActivity.class);
        click(fillIn, R.id.header_image);
        // The photo answer is delivered to the recreated screen, not to the one that asked for it.
        FillInInfoActivity again = takePhotoRecreated(fillIn);
        // The upload counts as done once the upload indicator is hidden.
        await("the avatar upload", () -> again.findViewById(R.id.updateimg).getVisibility() == View.INVISIBLE);
        assertEquals(1, server.store.files.size());
    }

    /** Sets the date picker the screen shows and confirms it. */
    private static void pickDate(FillInInfoActivity screen, int year, int month, int day) {
        // The picker is found by its class-name tag; its support AlertDialog holds the DatePicker,
        // which is set before the positive button confirms it.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(TimePickerDialog.class.getName());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) picker.getDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Picks a photo from the gallery and crops it, answering for both apps, and waits for the
     * upload; returns the path the file server gave it.
     */
    private String chooseAvatar(FillInInfoActivity screen) throws IOException {
        click(screen, R.id.header_image);
        pickPicture(screen);
        await("the avatar upload", () -> screen.findViewById(R.id.updateimg).getVisibility() == View.INVISIBLE);
        assertEquals(1, server.store.files.size());
        // With exactly one stored file, the only key is the path the upload was given.
        return server.store.files.keySet().iterator().next();
    }

}
