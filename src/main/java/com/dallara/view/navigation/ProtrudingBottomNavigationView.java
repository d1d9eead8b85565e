/*
 * Stacks a BottomNavigationView along the bottom of a transparent frame and adds a separate
 * release item, horizontally centred at the top. Both get the same listener. The release item
 * reports position 2, the same as the bar's empty middle slot, so the two differ only in the
 * container passed to the listener.
 */
package com.dallara.view.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallara.view.R;

public class ProtrudingBottomNavigationView extends FrameLayout {

    private Context context;

    public void setNavigationSelectListener(NavigationSelectListener navigationSelectListener) {
        init(navigationSelectListener);
    }

    public ProtrudingBottomNavigationView(Context context) {
        super(context);
        this.context = context;
    }

    public ProtrudingBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProtrudingBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void init(NavigationSelectListener navigationSelectListener) {
        // The frame itself draws nothing, so only the bar and the release item are visible.
        setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        params0.gravity = Gravity.BOTTOM;
        // The bar is built first, so its five items advance Utils.nowpos to 5. The centre item
        // then gets no image, text or container tag.
        BottomNavigationView bottomNavigationView = new BottomNavigationView(context);
        bottomNavigationView.setNavigationSelectListener(navigationSelectListener);
        addView(bottomNavigationView, params0);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT
                , LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int dpi = Utils.measureScreen(context)[2];
        // The bottom margin comes from the truncated density ratio: 320 dpi gives 2*8 = 16 px, and
        // 400 dpi also gives 16 px.
        params1.setMargins(0, 0, 0, dpi / 160 * 8);
        LinearLayout releaseItem = Utils.buildItem(navigationSelectListener, 2, context,
                R.mipmap.release,
                getResources().getString(R.string.release));
        addView(releaseItem, params1);
    }
}
