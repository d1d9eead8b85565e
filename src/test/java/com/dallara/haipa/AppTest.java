package com.dallara.haipa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallara.haipa.util.MyDate;
import com.dallara.standin.MediaProvider;
import com.dallara.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server, back at its seed data, a wait for answers that
 * arrive on the main thread, and the user's hands on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The screens a test opened, closed after it so that the next test starts afresh. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    protected StandInServer server;

    @Before
    public void standIn() throws Exception {
        server = StandInServer.shared();
        server.reset();
        // The device: its storage mounted, and the system's media provider.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void closeScreens() {
        settle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // The screen finished itself.
            }
        }
        screens.clear();
        settle();
    }

    /** Lets the answers still on their way arrive, and what they start run its course. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } catch (InterruptedException | RuntimeException late) {
                // An answer for a screen that is gone.
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread, its clock going on, until the condition holds; fails after ten
     * seconds.
     */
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the main thread's clock run on a little, for what the screens do a moment later. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void awaitShown(Activity screen, String text) {
        await(text, () -> withText(screen.getWindow().getDecorView(), text) != null);
    }

    protected static void awaitGone(Activity screen, String text) {
        await(text + " gone", () -> withText(screen.getWindow().getDecorView(), text) == null);
    }

    /** Waits until the screen toasts the text. */
    protected static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void logIn(int memberId) {
        MyDate.setId(RuntimeEnvironment.getApplication(), String.valueOf(memberId));
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return keep(Robolectric.buildActivity(screen));
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            return keep(Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T keep(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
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

    /** Taps the text in the dialog shown last, once the dialog shows it. */
    protected static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
        await(text + " in the dialog", () -> withText(dialog.getWindow().getDecorView(), text) != null);
        View view = withText(dialog.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Types the security password into the password dialog and confirms. */
    protected static void enterSecurityPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text)).setText(password);
        dialog.findViewById(R.id.left_button).performClick();
        idle();
    }

    /**
     * Picks a picture from the gallery in the photo dialog on the screen; the crop (another app)
     * then writes the file the screen named and answers.
     */
    protected static void pickPicture(Activity screen) throws IOException {
        pickFromGallery(screen);
        crop(screen);
    }

    /** Picks a picture from the gallery in the photo dialog on the screen, which then asks for a crop. */
    protected static void pickFromGallery(Activity screen) {
        tapInDialog("从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
    }

    /** Takes a photo in the photo dialog on the screen: the camera writes it to the output it was handed. */
    protected static void takePhoto(Activity screen) throws IOException {
        Intent capture = shoot(screen);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        crop(screen);
    }

    /** Takes a photo while the system makes the screen again behind the camera; returns the new screen. */
    protected static <T extends Activity> T takePhotoRecreated(T screen) throws IOException {
        Intent capture = shoot(screen);
        T again = recreate(screen);
        shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        crop(again);
        return again;
    }

    /** The system makes the screen again, as on a rotation; returns the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not a screen the test opened");
    }

    private static Intent shoot(Activity screen) throws IOException {
        tapInDialog("拍照");
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = screen.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6, (byte) 0xFF, (byte) 0xD9});
        }
        return capture;
    }

    private static void crop(Activity screen) throws IOException {
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Drags a finger up over the view, as to see the rows below. */
    protected static void dragUp(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, actions[i], x, y - (i == 0 ? 0 : 100), 0));
        }
        idle();
    }

    /** The first view of the type at or under the root, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view whose text is exactly the given one, or null. */
    protected static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        withText(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }
}
