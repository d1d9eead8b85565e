/*
 * Replacement for SpiderWebScoreView's CircularLayout (me.xiaopan.swsv, not served here): sets its
 * children evenly on a circle, the first at the top and the others clockwise, as the axes of a
 * SpiderWebScoreView of the same size, each child as far out as fits inside the layout.
 */
package me.xiaopan.swsv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircularLayout extends ViewGroup {

    public CircularLayout(Context context) {
        super(context);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float width = (r - l) - getPaddingLeft() - getPaddingRight();
        float height = (b - t) - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            float radius = Math.max(0, Math.min(width, height) / 2 - Math.max(childWidth, childHeight) / 2f);
            double angle = SpiderWebScoreView.angle(i, count);
            int left = Math.round(centerX + radius * (float) Math.cos(angle) - childWidth / 2f);
            int top = Math.round(centerY + radius * (float) Math.sin(angle) - childHeight / 2f);
            child.layout(left, top, left + childWidth, top + childHeight);
        }
    }
}
