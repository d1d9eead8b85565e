/*
 * Replacement for CommonPullToRefresh (com.chanven.lib.cptr, not served here): what a
 * PtrFrameLayout asks of the screen that owns it.
 */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    /**
     * Whether a downward drag may pull the header out now (the content is the frame's one child).
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content);

    /**
     * A refresh has started, by a pull or by autoRefresh. The screen ends it with
     * frame.refreshComplete().
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
