/*
 * Tests of the settings screen: notice toggle, cache clearing, version check, help and about
 * screens, logout, and the feedback form. They are driven through AccountTest helpers. State is
 * checked through MyDate's saved values, the app's cache directory, server.store.version and
 * server.store.feedbacks.
 */
package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dallara.haipa.R;
import com.dallara.haipa.util.MyDate;
import com.dallara.standin.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AccountTest {

    @Test
    public void keepsTheSettingsChecksTheVersionAndLogsOut() throws IOException {
        logIn(1);
        // 4096 bytes written to the cache directory make the shown cache size non-zero before
        // clearing.
        try (FileOutputStream cached = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached"))) {
            cached.write(new byte[4096]);
        }
        MainActivity main = launch(MainActivity.class);
        SettingActivity settings = openSettings(main);

        click(settings, R.id.msg_btn);
        assertFalse(MyDate.getNotice(settings));
        // A newly launched settings screen reads the saved notice flag, so the toggle must have
        // persisted.
        assertFalse(launch(SettingActivity.class).findViewById(R.id.msg_btn).isSelected());

        TextView cacheSize = (TextView) settings.findViewById(R.id.total_text);
        assertNotEquals("0K", cacheSize.getText().toString());
        tap(settings, "清除缓存");
        assertEquals("0K", cacheSize.getText().toString());

        tap(settings, "检查更新");
        awaitToast("当前已经是最新版本");
        // Raising the store's version code makes the server report version 1.2 as newer.
        server.store.version.code = 6;
        server.store.version.vername = "1.2";
        tap(settings, "检查更新");
        awaitToast("有最新版本：1.2 请更新");

        assertOpens(settings, "帮助", HelpActivity.class);
        assertOpens(settings, "关于我们", AboutUsActivity.class);

        tap(settings, "退出登录");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Logging out after confirming the dialog resets the saved member id to "0".
        assertEquals("0", MyDate.getId(settings));
        assertTrue(settings.isFinishing());
        LoginActivity login = openNext(settings);
        // Back from login returns to the main screen on the 身边 tab, where opening an invitation or
        // 邀约 now asks to log in.
        login.onBackPressed();
        await("the nearby list", () -> withText(main.getWindow().getDecorView(), "咖啡") != null);
        // The tab's text sits inside the view that carries the selected state, so its parent is
        // checked.
        assertTrue("身边 selected", ((View) withText(main.getWindow().getDecorView(), "身边").getParent()).isSelected());
        assertOpens(main, "咖啡", LoginActivity.class);
        assertOpens(main, "邀约", LoginActivity.class);
    }

    @Test
    public void sendsFeedbackToTheAppAndRefusesAnEmptyOne() {
        logIn(2);
        FeedBackToHaipaActivity feedback = openFrom(openSettings(launch(MainActivity.class)), "投诉建议");
        type(feedback, R.id.feedback_text, "希望增加夜间模式");
        tap(feedback, "提交");
        // Content alone is refused; the phone number is also required.
        awaitToast("留言和电话号码不能为空");
        type(feedback, R.id.feedback_num, "13800000002");
        tap(feedback, "提交");
        awaitToast("感谢您的反馈");
        // A sent message clears the text field, and exactly one feedback with member, content and
        // phone reaches the store.
        assertEquals("", ((TextView) feedback.findViewById(R.id.feedback_text)).getText().toString());
        assertEquals(1, server.store.feedbacks.size());
        Store.Feedback sent = server.store.feedbacks.get(0);
        assertEquals(2, sent.memberId);
        assertEquals("希望增加夜间模式", sent.content);
        assertEquals("13800000002", sent.phone);
    }

    /** Taps the text and checks the screen that opens. */
    private static void assertOpens(Activity from, String text, Class<? extends Activity> screen) {
        // openNext takes the next started activity, so each call checks only the screen this tap
        // opened.
        tap(from, text);
        assertEquals(screen, openNext(from).getClass());
    }
}
