/*
 * Reserves a one-pixel strip below every row in getItemOffsets and paints that strip in onDraw,
 * which runs before the rows themselves are drawn, so line and row never overlap.
 */
package com.dallara.haipa.Public;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px line of the given colour under each row of a vertical RecyclerView.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HEIGHT = 1;

    private final Paint paint = new Paint();

    public LinearItemDecoration(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only the bottom offset is set, so the first row gets no line above it, and every row, the
     * last one included, gets a line below.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's content width between its paddings, not the width of the row
        // itself.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the translation keeps the line under its row while the
            // row moves. For example, bottom 120, margin 4 and translationY 0.6 give top 125 and a
            // line from 125 to 126.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + HEIGHT, paint);
        }
    }
}
