/*
 * Checks the main screen's bottom bar. It must show the labels of its five items in order, and a
 * view tagged "15" must still be under the bar after the activity is recreated.
 */
package com.dallara.haipa.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallara.haipa.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MainActivityTest extends AppTest {

    @Test
    public void opensWithTheFiveBarItems() {
        MainActivity activity = launch(MainActivity.class);
        List<String> labels = new ArrayList<>();
        // collectTexts walks the bar depth first, so the labels come out in layout order.
        collectTexts(activity.findViewById(com.dallara.haipa.R.id.navigation), labels);
        assertEquals("[身边, 邀约, 消息, 自己, 发布]", labels.toString());
    }

    @Test
    public void aBarBuiltAgainStillHasTheMessagesBadge() {
        MainActivity again = recreate(launch(MainActivity.class));
        // findViewWithTag searches the whole rebuilt bar, so the tagged view only has to exist
        // somewhere under the navigation view.
        assertNotNull(again.findViewById(com.dallara.haipa.R.id.navigation).findViewWithTag("15"));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden and empty
        // TextViews never reach the list.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
