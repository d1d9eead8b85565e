/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): a RecyclerView with pull to
 * refresh, a call when it is scrolled to its end, and swipe menus on its rows. A downward drag at
 * the top opens a gap above the rows with a drawn indicator (the arrow image and a text); released
 * past the indicator's height, or on setRefreshing(true), a refresh starts and calls
 * LScrollListener.onRefresh(); refreshComplete() closes the gap. A scroll that reaches the last
 * row calls onBottom() once, until refreshComplete(). The swipe menus are built by
 * swipe.SwipeMenuAdapter from the creator and click listener set here.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;

public class LRecyclerView extends RecyclerView {

    private static final int INDICATOR_HEIGHT_DP = 60;
    private static final int ARROW_SIZE_DP = 24;

    private final int indicatorHeight;
    private final int arrowSize;
    private final int basePaddingTop;
    private final Paint textPaint;

    private LScrollListener scrollListener;
    private Drawable arrow;
    private boolean refreshing;
    private boolean bottomCalled;
    private float pullOffset;
    private float lastY;
    private int distanceX;
    private int distanceY;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (INDICATOR_HEIGHT_DP * density);
        arrowSize = (int) (ARROW_SIZE_DP * density);
        basePaddingTop = getPaddingTop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff666666);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    /**
     * The indicator here is drawn text, so there is no spinner for this style number to pick.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The image drawn beside the text while the list is pulled down.
     */
    public void setArrowImageView(int resId) {
        arrow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * true starts a refresh (ignored while one runs) and calls onRefresh(); false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
            return;
        }
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        setPullOffset(indicatorHeight);
        if (scrollListener != null) {
            scrollListener.onRefresh();
        }
    }

    /**
     * Ends the refresh or the load that onBottom started.
     */
    public void refreshComplete() {
        refreshing = false;
        bottomCalled = false;
        setPullOffset(0);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    /**
     * Read by SwipeMenuAdapter when it makes a row.
     */
    public SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    /**
     * Read by a row when one of its menu items is clicked.
     */
    public OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A row may take the down; the drag is measured from it all the same.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scrollListener != null && !refreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = e.getY() - lastY;
                    lastY = e.getY();
                    if (pullOffset > 0 || (dy > 0 && !canScrollVertically(-1))) {
                        // Half the finger's travel, so the gap resists the pull.
                        setPullOffset(Math.max(0, pullOffset + dy / 2));
                        if (pullOffset > 0) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pullOffset > 0) {
                        if (e.getActionMasked() == MotionEvent.ACTION_UP && pullOffset >= indicatorHeight) {
                            setRefreshing(true);
                        } else {
                            setPullOffset(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * onScrolled gets the distances scrolled since the listener was set; dy above 0 (towards the
     * end) is onScrollUp, below 0 onScrollDown.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener == null) {
            return;
        }
        distanceX += dx;
        distanceY += dy;
        scrollListener.onScrolled(distanceX, distanceY);
        if (dy > 0) {
            scrollListener.onScrollUp();
            if (!refreshing && !bottomCalled && isLastRowShown()) {
                bottomCalled = true;
                scrollListener.onBottom();
            }
        } else if (dy < 0) {
            scrollListener.onScrollDown();
        }
    }

    private boolean isLastRowShown() {
        Adapter adapter = getAdapter();
        if (adapter == null || getChildCount() == 0) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return getChildAdapterPosition(last) >= adapter.getItemCount() - 1;
    }

    private void setPullOffset(float offset) {
        pullOffset = offset;
        setPadding(getPaddingLeft(), basePaddingTop + (int) offset, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (pullOffset <= 0) {
            return;
        }
        String text;
        if (refreshing) {
            text = "正在刷新...";
        } else if (pullOffset >= indicatorHeight) {
            text = "释放立即刷新";
        } else {
            text = "下拉刷新";
        }
        float centerY = basePaddingTop + pullOffset / 2;
        float textWidth = textPaint.measureText(text);
        float centerX = getWidth() / 2f;
        c.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        if (arrow != null && !refreshing) {
            int left = (int) (centerX - textWidth / 2) - arrowSize - arrowSize / 2;
            int top = (int) (centerY - arrowSize / 2f);
            arrow.setBounds(left, top, left + arrowSize, top + arrowSize);
            arrow.draw(c);
        }
    }

    public interface LScrollListener {

        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        /**
         * The list was scrolled to its last row.
         */
        void onBottom();

        void onScrolled(int distanceX, int distanceY);
    }
}
