/*
 * Stand-in for the hornet "dateconverter" Bikram Sambat date picker, which no registry the build
 * uses serves (it is published only on JitPack). Own code, written from the app's one caller
 * (Fragment_send_leavenote): a DialogFragment with a public no-arg constructor, shown with
 * show(FragmentManager, tag), that lets the user choose a year, month and day of the Bikram Sambat
 * calendar and hands them to the OnDateSetListener (month 0-based). It opens on today's date and
 * uses no app class or resource; it knows the years 2070 to 2090 BS.
 */
package com.hornet.dateconverter.DatePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DatePickerDialog extends DialogFragment {

    /** Receives the chosen date: year, month of year (0 = Baishakh) and day of month. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final int FIRST_YEAR = 2070;

    /** 2070/01/01 BS is 14 April 2013 AD. */
    private static final int FIRST_DAY_YEAR = 2013, FIRST_DAY_MONTH = Calendar.APRIL, FIRST_DAY_DAY = 14;

    /** Days of each month of the years 2070 to 2090 BS. */
    private static final int[][] MONTH_DAYS = {
            {31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30}, // 2070
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2071
            {31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30}, // 2072
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31}, // 2073
            {31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30}, // 2074
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2075
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30}, // 2076
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31}, // 2077
            {31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30}, // 2078
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2079
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30}, // 2080
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31}, // 2081
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2082
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2083
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30}, // 2084
            {31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30}, // 2085
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2086
            {31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30}, // 2087
            {30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30}, // 2088
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2089
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2090
    };

    private static final String[] MONTHS = {"Baishakh", "Jestha", "Ashadh", "Shrawan", "Bhadra", "Ashwin",
            "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra"};

    private static final String KEY_YEAR = "year", KEY_MONTH = "month", KEY_DAY = "day";

    private OnDateSetListener onDateSetListener;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public DatePickerDialog() {
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        int[] date = today();
        if (savedInstanceState != null) {
            date = new int[]{savedInstanceState.getInt(KEY_YEAR, date[0]),
                    savedInstanceState.getInt(KEY_MONTH, date[1]), savedInstanceState.getInt(KEY_DAY, date[2])};
        }

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(FIRST_YEAR + MONTH_DAYS.length - 1);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(date[0]);

        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTHS);
        monthPicker.setValue(date[1]);

        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(daysInMonth(date[0], date[1]));
        dayPicker.setValue(date[2]);

        // The last day follows the chosen year and month; the day is cut down to it when needed.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 0, 16, 0);
        pickers.addView(yearPicker, params);
        pickers.addView(monthPicker, params);
        pickers.addView(dayPicker, params);

        return new AlertDialog.Builder(context)
                .setTitle("B.S.")
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the focus commits a value still being typed into a picker.
                        yearPicker.clearFocus();
                        monthPicker.clearFocus();
                        dayPicker.clearFocus();
                        if (onDateSetListener != null) {
                            onDateSetListener.onDateSet(DatePickerDialog.this, yearPicker.getValue(),
                                    monthPicker.getValue() - 1, dayPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (yearPicker != null) {
            outState.putInt(KEY_YEAR, yearPicker.getValue());
            outState.putInt(KEY_MONTH, monthPicker.getValue());
            outState.putInt(KEY_DAY, dayPicker.getValue());
        }
    }

    private static int daysInMonth(int year, int month) {
        return MONTH_DAYS[year - FIRST_YEAR][month - 1];
    }

    /** Today as {year, month 1-12, day} in Bikram Sambat, held to the years the picker knows. */
    private static int[] today() {
        Calendar now = Calendar.getInstance();
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        Calendar first = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        first.clear();
        first.set(FIRST_DAY_YEAR, FIRST_DAY_MONTH, FIRST_DAY_DAY);
        long days = (day.getTimeInMillis() - first.getTimeInMillis()) / (24L * 60 * 60 * 1000);
        if (days < 0) {
            return new int[]{FIRST_YEAR, 1, 1};
        }
        for (int y = 0; y < MONTH_DAYS.length; y++) {
            for (int m = 0; m < 12; m++) {
                if (days < MONTH_DAYS[y][m]) {
                    return new int[]{FIRST_YEAR + y, m + 1, (int) days + 1};
                }
                days -= MONTH_DAYS[y][m];
            }
        }
        int last = MONTH_DAYS.length - 1;
        return new int[]{FIRST_YEAR + last, 12, MONTH_DAYS[last][11]};
    }
}
