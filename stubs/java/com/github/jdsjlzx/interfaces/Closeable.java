/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): a list row whose swipe
 * menu can be closed; given to OnSwipeMenuItemClickListener with each menu click.
 */
package com.github.jdsjlzx.interfaces;

public interface Closeable {

    /**
     * Slides the row's menu shut.
     */
    void smoothCloseMenu();
}
