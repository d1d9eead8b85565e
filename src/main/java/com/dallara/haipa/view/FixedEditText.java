package com.dallara.haipa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * An EditText that shows a fixed label before what the user types. The label is drawn, not part
 * of the text, so getText() returns only what was typed.
 */
public class FixedEditText extends AppCompatEditText {

    private String fixedText;

    private int basePaddingLeft;

    private final Paint fixedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingLeft = getPaddingLeft();
    }

    public void setFixedText(String text) {
        fixedText = text;
        int width = 0;
        if (!TextUtils.isEmpty(fixedText)) {
            // The label is measured with the text's own paint and followed by one space.
            width = (int) Math.ceil(getPaint().measureText(fixedText + " "));
        }
        setPadding(basePaddingLeft + width, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(fixedText)) {
            fixedPaint.set(getPaint());
            fixedPaint.setColor(getCurrentTextColor());
            // The canvas scrolls with the text; adding the scroll keeps the label in place.
            canvas.drawText(fixedText, getScrollX() + basePaddingLeft, getBaseline(), fixedPaint);
        }
    }
}
