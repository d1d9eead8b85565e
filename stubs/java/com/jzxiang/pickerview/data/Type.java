/*
 * Replacement for TimePickerDialog (com.jzxiang.pickerview, not served here): what the dialog lets
 * the user pick.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    /** Date, hour and minute. */
    ALL,
    /** Date only; the time picked is the start of that day. */
    YEAR_MONTH_DAY
}
