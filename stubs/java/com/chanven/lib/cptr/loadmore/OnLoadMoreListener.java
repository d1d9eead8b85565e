/*
 * Replacement for CommonPullToRefresh (com.chanven.lib.cptr, not served here): called by
 * PtrFrameLayout when its list is scrolled to the last row and load more is enabled.
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    /**
     * Loads the next page; the screen ends it with PtrFrameLayout.loadMoreComplete(hasMore).
     */
    void loadMore();
}
