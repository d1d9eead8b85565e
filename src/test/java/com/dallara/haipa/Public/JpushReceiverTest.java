/*
 * Sends real broadcasts to the app's push receiver and records every EventBusMsg posted on the
 * default bus. This lets the test check the order of notices alongside the dialog activity the
 * receiver starts. Registering in @Before and unregistering in @After keep one test's subscriber
 * from collecting another test's posts.
 */
package com.dallara.haipa.Public;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;
import com.dallara.haipa.dialog.JpushDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JpushReceiverTest extends AppTest {

    /** What the receiver posts, in order. */
    public static class Posted {
        /**
         * Appended in delivery order. List.toString gives the "[a, b]" form the assertions compare
         * against.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusMsg event) {
            events.add(event.getMsg());
        }
    }

    private final Posted posted = new Posted();

    @Before
    public void listen() {
        EventBus.getDefault().register(posted);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(posted);
    }

    @Test
    public void aPushedMessageOpensTheDialogAndATapPostsNoticeopen() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage restricts the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "邀约提醒")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "小雨 已扫码赴约")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"badge\":0}"));
        idle();
        // Straight after the broadcast only "beenscanfinsh" is posted; "jpush" does not arrive
        // until the clock moves on.
        assertEquals("[beenscanfinsh]", posted.events.toString());
        JpushDialog dialog = open(shadowOf(app).getNextStartedActivity());
        assertEquals("邀约提醒", ((TextView) dialog.findViewById(R.id.jpush_dialog_title)).getText().toString());
        assertEquals("小雨 已扫码赴约", ((TextView) dialog.findViewById(R.id.jpush_dialog_content)).getText().toString());
        // Advancing the main clock by 500 ms lets the delayed "jpush" post arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[beenscanfinsh, jpush]", posted.events.toString());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Only the last event is checked, so the assertion does not depend on how many came
        // before.
        assertEquals("noticeopen", posted.events.get(posted.events.size() - 1));
    }
}
