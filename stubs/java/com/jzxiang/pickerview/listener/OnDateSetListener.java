/*
 * Replacement for TimePickerDialog (com.jzxiang.pickerview, not served here): told the time picked
 * when the dialog's sure button is pressed.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
