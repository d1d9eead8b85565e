/*
 * Replacement for LRecyclerView (com.github.jdsjlzx, not served here): one button of a swipe
 * menu. Sizes are in px; a height of 0 fills the row.
 */
package com.github.jdsjlzx.swipe;

import android.content.Context;

public class SwipeMenuItem {

    private String text;
    private int textColor = 0xff000000;
    private int backgroundColor;
    private int width;
    private int height;

    /**
     * The row builds the item's view in its own context.
     */
    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    String getText() {
        return text;
    }

    int getTextColor() {
        return textColor;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
