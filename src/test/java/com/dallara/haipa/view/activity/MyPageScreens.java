package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.view.fragment.CostCashFragment;
import com.dallara.haipa.view.fragment.PersonalFragment;
import com.dallara.haipa.view.fragment.ReciveCashFragment;
import com.dallara.haipa.view.fragment.TotalCashFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My page (bar position 4 of the main screen) and the screens it leads to, opened as the app opens
 * them. The screens are closed after each test, which frees the singleton fragments they host.
 */
abstract class MyPageScreens extends AppTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** A singleton fragment an earlier test left on its screen is taken off it. */
    @Before
    public void freeFragments() {
        for (Fragment fragment : new Fragment[]{PersonalFragment.getInstance(), TotalCashFragment.getInstance(),
                ReciveCashFragment.getInstance(), CostCashFragment.getInstance()}) {
            if (fragment.isAdded()) {
                fragment.getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    /** Logs the member in and shows my page once it has loaded. */
    MainActivity myPage(int member) {
        logIn(member);
        final MainActivity main = keep(Robolectric.buildActivity(MainActivity.class));
        tap(main, "自己");
        final String name = server.store.member(member).niceName;
        await("my page", () -> withText(page(), name) != null);
        return main;
    }

    /** My page's view (the main screen holds the other bar items' views too). */
    static View page() {
        return PersonalFragment.getInstance().getView();
    }

    /** Opens the screen the activity started last, and closes it after the test. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            return keep(Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> T keep(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * Waits as await does, with the main looper's clock going on meanwhile (it stands still
     * otherwise), so that what the screens do a little later (a refresh 20 ms after an event) runs.
     */
    static void until(String what, final BooleanSupplier condition) {
        await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static boolean shows(Activity screen, String text) {
        return withText(screen.getWindow().getDecorView(), text) != null;
    }

    /** Taps the text in the dialog shown last: the view showing it or the parent that handles taps. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog shows no " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Picks a picture from the gallery in the photo dialog; the crop (another app) then writes the
     * file the screen named and answers.
     */
    static void pickPicture(Activity screen) throws IOException {
        tapInDialog("从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
    }
}
