/*
 * Checks that picking a check-in and a check-out day on the calendar screen saves both dates and
 * closes it. positionOf scans the day adapter for a yyyy-MM-dd string, and tap clicks that cell.
 * The test moves to next month, checks where the 1st sits in the Sunday-first grid, then taps
 * three days to show that an earlier second tap replaces the start. It finally reads the two dates
 * from the "date" preferences.
 */
package com.syrator.forest2.wholeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrator.forest2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalenderActivityTest {

    private static int positionOf(CalenderActivity activity, String day) {
        // A linear scan of the adapter; a missing day fails the test with an AssertionError naming
        // the date.
        for (int i = 0; i < activity.mDayAdapter.getCount(); i++) {
            if (day.equals(activity.mDayAdapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(day + " not shown");
    }

    private static void tap(CalenderActivity activity, String day) {
        int position = positionOf(activity, day);
        // The position doubles as the id, since the grid's ids are not checked here.
        activity.gridDays.performItemClick(null, position, position);
    }

    @Test
    public void choosingInAndOutDatesStoresBoth() {
        // Started as ReserveHotelActivity and the trip screens start it: a plain intent, no result.
        CalenderActivity activity = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        activity.findViewById(R.id.txt_next_month).performClick();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        // The first day of next month in the same yyyy-MM-dd form the adapter items use.
        String first = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(month.getTime());
        // Sunday-first grid: the 1st sits under its weekday.
        assertEquals(month.get(Calendar.DAY_OF_WEEK) - 1, positionOf(activity, first));

        // The first 8 characters are "yyyy-MM-", so appending a two-digit day names any day of
        // that month.
        String prefix = first.substring(0, 8);
        tap(activity, prefix + "10");
        tap(activity, prefix + "08"); // earlier than the start: becomes the new start
        // A day after the start completes the range, which saves both dates and finishes the
        // screen.
        tap(activity, prefix + "12");

        assertTrue(activity.isFinishing());
        SharedPreferences sp = activity.getSharedPreferences("date", Context.MODE_PRIVATE);
        // The dates are stored under dateIn and dateOut in the private "date" preferences.
        assertEquals(prefix + "08", sp.getString("dateIn", ""));
        assertEquals(prefix + "12", sp.getString("dateOut", ""));
    }
}
