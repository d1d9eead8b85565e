/*
 * Replacement for GridPasswordView (com.jungly.gridpasswordview, not served here): the field of
 * the 6-digit security password dialog. It is an EditText that takes digits only, at most six,
 * and shows them masked; getPassWord() returns what was typed.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class GridPasswordView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // A numeric password input type also masks the text.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Filters apply to setText as well as to typing.
        setFilters(new InputFilter[]{
                DigitsKeyListener.getInstance("0123456789"),
                new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setGravity(Gravity.CENTER);
    }

    public String getPassWord() {
        return getText().toString();
    }
}
