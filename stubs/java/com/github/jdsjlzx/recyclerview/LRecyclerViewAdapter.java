/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): the adapter an
 * LRecyclerView is given, wrapping the screen's adapter. Rows, positions and view types are the
 * inner adapter's, and its notify* calls pass through, as in the pull-to-refresh replacement's
 * wrapper, which it is.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class LRecyclerViewAdapter extends RecyclerAdapterWithHF {

    @SuppressWarnings("unchecked")
    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}
