package com.dallara.haipa;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallara.haipa.util.MyDate;
import com.dallara.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server, back at its seed data, a wait for answers that
 * arrive on the main thread, and the user's hands on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void standIn() throws IOException {
        server = StandInServer.shared();
        server.reset();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Waits until the screen toasts the text. */
    protected static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void logIn(int memberId) {
        MyDate.setId(RuntimeEnvironment.getApplication(), String.valueOf(memberId));
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity started last. */
    protected static <T extends Activity> T openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return open(next);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Taps the shown text: the first view showing it that, itself or through a parent, handles taps. */
    protected static void tap(Activity screen, String text) {
        List<View> found = new ArrayList<>();
        withText(screen.getWindow().getDecorView(), text, found);
        for (View view : found) {
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.hasOnClickListeners()) {
                    at.performClick();
                    idle();
                    return;
                }
            }
        }
        fail("nothing that handles taps shows " + text);
    }

    private static void withText(View root, String text, List<View> found) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                withText(((ViewGroup) root).getChildAt(i), text, found);
            }
        }
    }

    /** The first shown view whose text is exactly the given one, or null. */
    protected static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        withText(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }
}
