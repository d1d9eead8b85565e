/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): the items of one side's
 * swipe menu, filled by a SwipeMenuCreator.
 */
package com.github.jdsjlzx.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
