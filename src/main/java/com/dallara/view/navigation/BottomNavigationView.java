/*
 * Lays out five equal-weight navigation items in a horizontal row. The constructors build nothing;
 * setNavigationSelectListener styles the bar and adds the items, and each further call appends
 * another five. Items come from Utils.buildItem in order, so the third slot is an empty
 * placeholder and the fourth gets the unread badge that buildItem attaches at nowpos 3.
 */
package com.dallara.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dallara.view.R;

class BottomNavigationView extends LinearLayout {

    /**
     * Kept for building child views and measuring screen density after construction.
     */
    private Context context;

    public void setNavigationSelectListener(NavigationSelectListener navigationSelectListener) {
        init(navigationSelectListener);
    }

    public BottomNavigationView(Context context) {
        super(context);
        this.context = context;
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void init(NavigationSelectListener navigationSelectListener) {
        int dpi = Utils.measureScreen(context)[2];
        // Integer division truncates the density ratio first: 480 dpi gives 480/160*4 = 12 px of
        // top padding, and 200 dpi gives 1*4 = 4 px.
        setPadding(0, dpi / 160 * 4, 0, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.bottom_navigation_back));
        add(navigationSelectListener);
    }

    private void add(NavigationSelectListener navigationSelectListener) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Tags inside buildItem come from the static Utils.nowpos counter, not from the position
        // argument, so call order decides them. Each bar starts it afresh.
        Utils.nowpos = 0;
        LinearLayout nearbyItem = Utils.buildItem(navigationSelectListener, 0, context,
                R.drawable.nearby_selector,
                "身边");
        addView(nearbyItem, params);
        LinearLayout dealItem = Utils.buildItem(navigationSelectListener, 1, context,
                R.drawable.deal_selector,
                "邀约");
        addView(dealItem, params);
        // A resource id of 0 and null text give a slot with a blank image and no label, which is
        // still clickable and reports position 2.
        LinearLayout emptyItem = Utils.buildItem(navigationSelectListener, 2, context, 0, null);
        addView(emptyItem, params);
        LinearLayout messageItem = Utils.buildItem(navigationSelectListener, 3, context,
                R.drawable.message_selector,
                "消息");
        addView(messageItem, params);
        LinearLayout personalItem = Utils.buildItem(navigationSelectListener, 4, context,
                R.drawable.personal_selector,
                "自己");
        addView(personalItem, params);
    }
}
