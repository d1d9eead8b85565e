package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;
import com.dallara.haipa.view.fragment.LeftFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the nearby list, publishing and paying share: the main screen, dialogs, and
 * the answers of screens started for a result.
 */
public abstract class MainScreenTest extends AppTest {

    /** The nearby list is one fragment for the whole run: take it back from a main screen an earlier test left open. */
    @Before
    public void freeTheNearbyList() {
        LeftFragment nearby = LeftFragment.getInstance();
        if (nearby.isAdded()) {
            nearby.getFragmentManager().beginTransaction().remove(nearby).commitNow();
        }
    }

    protected static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        later();
        return main;
    }

    /** Lets the clock run on a little: the nearby list reloads 20 ms after it is asked to (idle runs only what is due now). */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static RecyclerView nearbyList(Activity main) {
        return (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    /** The titles of the nearby rows on the screen. */
    protected static List<String> shownTitles(Activity main) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = nearbyList(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.itemtitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the shown text in the dialog on top. */
    protected static Dialog tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog shows no " + text, view);
        view.performClick();
        idle();
        return dialog;
    }

    /** Types the security password into the password dialog and confirms. */
    protected static void enterSecurityPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text)).setText(password);
        dialog.findViewById(R.id.left_button).performClick();
        idle();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    protected static void answer(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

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
}
