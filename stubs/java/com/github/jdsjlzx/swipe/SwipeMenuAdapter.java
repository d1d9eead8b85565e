/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): the adapter a screen
 * extends for an LRecyclerView with swipe menus. The screen makes each row's content view and its
 * holder; this adapter puts the content in a row that a horizontal swipe slides aside to show the
 * right menu that the LRecyclerView's SwipeMenuCreator fills.
 */
package com.github.jdsjlzx.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.List;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /**
     * @param realContentView the row holding the content view made by onCreateContentView
     */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        if (parent instanceof LRecyclerView) {
            SwipeMenuCreator creator = ((LRecyclerView) parent).getSwipeMenuCreator();
            if (creator != null) {
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
            }
        }
        return onCompatCreateViewHolder(new SwipeMenuLayout(parent.getContext(), contentView, rightMenu), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // A row is reused for another item with its menu shut.
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeMenu();
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
