/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): a click on a swipe menu
 * item.
 */
package com.github.jdsjlzx.interfaces;

public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       the row, to close its menu
     * @param adapterPosition the row's position in the screen's own adapter
     * @param menuPosition    the item's index in its menu
     * @param direction       -1 for an item of the right menu
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
