/*
 * Replacement for CommonPullToRefresh (com.chanven.lib.cptr, not served here): the frame the
 * layouts declare; it is a PtrFrameLayout with its text header.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
