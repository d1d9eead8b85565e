/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): one list row, a horizontal
 * strip of the content view (as wide as the row) and the right menu's items, in a
 * HorizontalScrollView. A swipe slides the strip; on release it snaps open (menu shown) when more
 * than half the menu is out, else shut. A menu item's click goes to the LRecyclerView's
 * OnSwipeMenuItemClickListener with the row's adapter position and direction -1.
 */
package com.github.jdsjlzx.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.List;

/**
 * Builds one row as a horizontal scroll strip holding the content and then the right menu. On
 * release the row snaps fully open or shut, depending on whether more than half the menu is out:
 * with a 200 px menu, a 120 px scroll opens it and a 90 px scroll closes it. A finger put down, or
 * a rebind, cancels a snap that is running. Unlike the library's row, this stub builds no left
 * menu, so every click reports direction -1. It also ignores fling speed, so a quick short swipe
 * does not open the menu as it would there.
 */
class SwipeMenuLayout extends HorizontalScrollView implements Closeable {

    static final int RIGHT_DIRECTION = -1;
    private static final int SNAP_MS = 150;

    private final View contentView;
    private final LinearLayout menuView;
    private ValueAnimator snapAnimator;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu rightMenu) {
        super(context);
        this.contentView = contentView;
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int contentHeight = contentParams != null ? contentParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is set to the row's width when measured.
        strip.addView(contentView, new LinearLayout.LayoutParams(0, contentHeight));

        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = rightMenu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            menuView.addView(createItemView(context, items.get(i), i));
        }
        strip.addView(menuView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(strip, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView createItemView(Context context, SwipeMenuItem item, final int menuPosition) {
        TextView itemView = new TextView(context);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextSize(16);
        itemView.setText(item.getText());
        itemView.setTextColor(item.getTextColor());
        itemView.setBackgroundColor(item.getBackgroundColor());
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                item.getHeight() > 0 ? item.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(getParent() instanceof LRecyclerView)) {
                    return;
                }
                LRecyclerView recyclerView = (LRecyclerView) getParent();
                OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                int position = recyclerView.getChildAdapterPosition(SwipeMenuLayout.this);
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(SwipeMenuLayout.this, position, menuPosition, RIGHT_DIRECTION);
                }
            }
        });
        return itemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A finger put down stops a snap in progress.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopSnap();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menuWidth = menuView.getWidth();
            snapTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
        }
        return handled;
    }

    /**
     * No fling: a released row snaps open or shut instead.
     */
    @Override
    public void fling(int velocityX) {
    }

    @Override
    public void smoothCloseMenu() {
        snapTo(0);
    }

    void closeMenu() {
        stopSnap();
        scrollTo(0, 0);
    }

    private void snapTo(int x) {
        stopSnap();
        if (getScrollX() == x) {
            return;
        }
        snapAnimator = ValueAnimator.ofInt(getScrollX(), x);
        snapAnimator.setDuration(SNAP_MS);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        snapAnimator.start();
    }

    private void stopSnap() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
    }
}
