/*
 * Replacement for CommonPullToRefresh (com.chanven.lib.cptr, not served here): the handler the
 * screens extend; they implement onRefreshBegin only.
 */
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * The content can be pulled down only when it is scrolled to its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(-1);
    }
}
