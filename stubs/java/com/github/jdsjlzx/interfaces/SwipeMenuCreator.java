/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): fills the swipe menus of
 * each new row of a view type. Only the items of the right menu are shown.
 */
package com.github.jdsjlzx.interfaces;

import com.github.jdsjlzx.swipe.SwipeMenu;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
