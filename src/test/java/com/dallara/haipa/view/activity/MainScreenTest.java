package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the nearby list, publishing and paying share: the main screen, dialogs, and
 * the answers of screens started for a result.
 */
public abstract class MainScreenTest extends AppTest {

    protected static MainActivity openMain() {
        MainActivity main = launch(MainActivity.class);
        settle();
        return main;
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

    /** Hands the finished screen's result back to the screen that started it for a result. */
    protected static void answer(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

}
