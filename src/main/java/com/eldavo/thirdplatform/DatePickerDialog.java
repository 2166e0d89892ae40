/*
 * Opens the system date picker on the UI thread, starting at the given year, month and day. When
 * the user confirms a date, it emits onDatePicked to script with that year, month and day through
 * ThirdPlatform.safeRunScript.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.widget.DatePicker;

/**
 * Shows the system date picker; the picked date goes to script as onDatePicked.
 */
public class DatePickerDialog {
    /**
     * month is 0-based, as in android.app.DatePickerDialog, and goes back to script as picked.
     */
    public static void open(final Activity activity, final int year, final int month, final int day) {
        // The dialog is a view, so it is built and shown on the UI thread, whichever thread calls
        // open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new android.app.DatePickerDialog(activity, new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                        // Example: year 2027, month 0, day 5 emit cc.director.emit('onDatePicked',
                        // 2027, 0, 5); and the month stays 0-based.
                        String script = String.format("cc.director.emit('onDatePicked', %d, %d, %d);", pickedYear, pickedMonth, pickedDay);
                        ThirdPlatform.getInstance().safeRunScript(script);
                    }
                }, year, month, day).show();
            }
        });
    }
}
