package com.dallara.haipa.Public;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the rows of a RecyclerView slide sideways to show a view hidden at their right edge (such
 * as a delete button). A horizontal drag on a row scrolls the row's itemView by up to
 * Callback.getHorizontalRange pixels; on release the row snaps open when it is more than half
 * open, else closed. Vertical drags are left to the list. While a row is open, a touch on its
 * revealed part reaches that part, and any other touch closes the row and is used up.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    /**
     * What the helper needs to know about the list.
     */
    public interface Callback {

        /**
         * How far, in pixels, the row may slide; 0 for a row that does not slide.
         */
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        /**
         * The row under the point, in the list's coordinates, or null.
         */
        View findTargetView(float x, float y);
    }

    private static final int SNAP_DURATION = 200;

    private final Callback callback;

    private final int touchSlop;

    /**
     * The row last touched: the one being dragged, or the one left open.
     */
    private View targetView;

    private int range;

    private float downX;

    private float downY;

    private boolean dragging;

    private int dragStartScroll;

    private float dragStartX;

    private ValueAnimator animator;

    private RecyclerView watchedList;

    public ItemSlideHelper(Context context, Callback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        watch(rv);
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                stopAnimation();
                View touched = callback.findTargetView(x, y);
                if (targetView != null && targetView.getScrollX() != 0) {
                    if (touched == targetView && x >= targetView.getRight() - targetView.getScrollX()) {
                        // On the revealed part of the open row: let it take the touch.
                        return false;
                    }
                    smoothScrollTo(targetView, 0);
                    targetView = null;
                    return true;
                }
                targetView = touched;
                range = 0;
                if (targetView != null) {
                    RecyclerView.ViewHolder holder = callback.getChildViewHolder(targetView);
                    if (holder != null) {
                        range = callback.getHorizontalRange(holder);
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                if (targetView == null || range <= 0) {
                    return false;
                }
                float dx = x - downX;
                float dy = y - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    dragStartX = x;
                    dragStartScroll = targetView.getScrollX();
                    if (rv.getParent() != null) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getActionMasked();
        if (!dragging || targetView == null) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
            return;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int scroll = dragStartScroll + Math.round(dragStartX - e.getX());
                targetView.scrollTo(Math.max(0, Math.min(range, scroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (rv.getParent() != null) {
                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                }
                smoothScrollTo(targetView, targetView.getScrollX() > range / 2 ? range : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void smoothScrollTo(final View view, int to) {
        stopAnimation();
        int from = view.getScrollX();
        if (from == to) {
            return;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(range > 0 ? SNAP_DURATION * Math.abs(to - from) / range : SNAP_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    /**
     * Ends a running snap at once, at its final position.
     */
    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.end();
        }
    }

    /**
     * Closes a row when it leaves the list, so the view is not reused for another row while open.
     */
    private void watch(RecyclerView rv) {
        if (watchedList == rv) {
            return;
        }
        watchedList = rv;
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view == targetView) {
                    stopAnimation();
                    targetView = null;
                    dragging = false;
                }
                if (view.getScrollX() != 0) {
                    view.scrollTo(0, 0);
                }
            }
        });
    }
}
