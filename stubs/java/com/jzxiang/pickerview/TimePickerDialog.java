/*
 * Replacement for TimePickerDialog (com.jzxiang.pickerview, not served here): a support
 * DialogFragment handing on to the framework's pickers. Its AlertDialog has the given title, a
 * DatePicker (spinners) limited to the min/max given, for Type.ALL a 24-hour TimePicker under it,
 * and the given sure/cancel buttons in the theme colour. Sure calls the OnDateSetListener with the
 * time picked in milliseconds (default time zone; Type.YEAR_MONTH_DAY gives the start of the day),
 * kept within min/max.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String cancelString;
    private String sureString;
    private String titleString;
    private long minMillseconds;
    private long maxMillseconds;
    private int themeColor;
    private Type type = Type.ALL;

    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(withinLimits(System.currentTimeMillis()));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        if (Build.VERSION.SDK_INT >= 21) {
            datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        } else {
            datePicker = new DatePicker(context);
        }
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(minMillseconds);
        if (maxMillseconds > minMillseconds) {
            datePicker.setMaxDate(maxMillseconds);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        pickers.addView(datePicker);
        if (type == Type.ALL) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            pickers.addView(timePicker);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(pickers);

        return new AlertDialog.Builder(context)
                .setTitle(titleString)
                .setView(scrollView)
                .setPositiveButton(sureString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, getPickedMillseconds());
                        }
                    }
                })
                .setNegativeButton(cancelString, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null && themeColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
        }
    }

    private long getPickedMillseconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int hour = 0;
        int minute = 0;
        if (timePicker != null) {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute, 0);
        return withinLimits(calendar.getTimeInMillis());
    }

    private long withinLimits(long millseconds) {
        if (maxMillseconds > minMillseconds && millseconds > maxMillseconds) {
            return maxMillseconds;
        }
        return Math.max(millseconds, minMillseconds);
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancelString) {
            dialog.cancelString = cancelString;
            return this;
        }

        public Builder setSureStringId(String sureString) {
            dialog.sureString = sureString;
            return this;
        }

        public Builder setTitleStringId(String titleString) {
            dialog.titleString = titleString;
            return this;
        }

        /**
         * The framework's pickers choose for themselves whether their spinners wrap around.
         */
        public Builder setCyclic(boolean cyclic) {
            // The flag is dropped here, unlike the library, whose own wheels loop round when it is
            // true; the framework pickers used here take no such setting.
            return this;
        }

        public Builder setMinMillseconds(long minMillseconds) {
            dialog.minMillseconds = minMillseconds;
            return this;
        }

        /**
         * Unset (or not after the minimum), there is no upper limit.
         */
        public Builder setMaxMillseconds(long maxMillseconds) {
            dialog.maxMillseconds = maxMillseconds;
            return this;
        }

        /**
         * The colour of the sure and cancel buttons.
         */
        public Builder setThemeColor(int themeColor) {
            dialog.themeColor = themeColor;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        /**
         * The framework's pickers set their own text size.
         */
        public Builder setWheelItemTextSize(int textSize) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
