/*
 * Lets the user pick a date range on a month grid. onCreate binds the views and sets mMonth to the
 * first of the current month; showMonth turns that month into a list of day strings for
 * DayAdapter. DayClickListener handles taps and keeps the pending start date in inday, which
 * DayAdapter also reads to highlight that cell. The month arrows shift mMonth and call showMonth
 * again, so inday survives paging and the end date can lie in a later month.
 */
package com.syrator.forest2.wholeactivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.util.Helper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Month calendar. The first tapped day is the start date, the next tapped day on or after it the
 * end date (the same day again for a single date); both go into the "date" preferences as
 * "dateIn" and "dateOut" (yyyy-MM-dd), which the callers read when they come back, and the screen
 * closes. A day before the start date starts the choice again.
 */
public class CalenderActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle, txtHint, txtMonth, txtPrev, txtNext;
    GridView gridDays;
    DayAdapter mDayAdapter;
    SharedPreferences sp;
    /**
     * First day of the shown month; showMonth starts its walk from here, so it must stay on day 1.
     */
    Calendar mMonth;
    /**
     * Pending start date as yyyy-MM-dd, null until the first valid tap.
     */
    String inday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        sp = getSharedPreferences("date", MODE_PRIVATE);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtHint = (TextView) findViewById(R.id.txt_hint);
        txtMonth = (TextView) findViewById(R.id.txt_month);
        txtPrev = (TextView) findViewById(R.id.txt_prev_month);
        txtNext = (TextView) findViewById(R.id.txt_next_month);
        gridDays = (GridView) findViewById(R.id.grid_days);
        txtTitle.setText("选择日期");
        txtHint.setText("请选择开始日期");
        imgBack.setOnClickListener(this);
        txtPrev.setOnClickListener(this);
        txtNext.setOnClickListener(this);

        mMonth = Calendar.getInstance();
        // Pinning day 1 makes the clone in showMonth begin on the 1st, so its weekday sets the
        // number of leading blanks.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mDayAdapter = new DayAdapter();
        gridDays.setAdapter(mDayAdapter);
        gridDays.setOnItemClickListener(new DayClickListener());
        showMonth();
    }

    /**
     * Fills the grid with the shown month: blank cells up to its first weekday (Sunday first),
     * then one cell per day.
     */
    private void showMonth() {
        // Calendar.MONTH is 0-based, hence the +1 for display.
        txtMonth.setText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月");
        ArrayList<String> days = new ArrayList<String>();
        // Walks a copy so that adding days does not move mMonth into the next month.
        Calendar day = (Calendar) mMonth.clone();
        // Each blank is a null entry. If the 1st is a Tuesday (DAY_OF_WEEK 3), i runs over 1 and
        // 2, so two blanks precede it.
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(null);
        }
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            // Helper.getTime gives the yyyy-MM-dd text that the click logic compares and getView
            // slices.
            days.add(Helper.getTime(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDayAdapter.setDays(days);
    }

    class DayClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String day = mDayAdapter.getItem(position);
            // Blank leading cells hold null; a tap there changes nothing.
            if (day == null) {
                return;
            }
            // yyyy-MM-dd strings sort as the dates do.
            if (inday == null || day.compareTo(inday) < 0) {
                inday = day;
                txtHint.setText("开始日期 " + inday + "，请选择结束日期");
                // Redraws the grid so the new start cell is highlighted.
                mDayAdapter.notifyDataSetChanged();
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("dateIn", inday);
            editor.putString("dateOut", day);
            // commit writes synchronously, so both values are stored before finish returns control
            // to the caller that reads them.
            editor.commit();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_prev_month:
                mMonth.add(Calendar.MONTH, -1);
                showMonth();
                break;
            case R.id.txt_next_month:
                mMonth.add(Calendar.MONTH, 1);
                showMonth();
                break;
            default:
                break;
        }
    }

    class DayAdapter extends BaseAdapter {
        private ArrayList<String> mDays = new ArrayList<String>();

        void setDays(ArrayList<String> days) {
            mDays = days;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public String getItem(int position) {
            return mDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Blank cells are disabled, so they do not react as clickable rows.
            return mDays.get(position) != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell; this cast assumes calender_day_item's root view is a
            // TextView.
            TextView txtDay = (TextView) convertView;
            if (txtDay == null) {
                txtDay = (TextView) LayoutInflater.from(CalenderActivity.this).inflate(R.layout.calender_day_item, parent, false);
            }
            String day = mDays.get(position);
            // Only the start date is ever highlighted, because a valid end tap closes the screen.
            boolean chosen = day != null && day.equals(inday);
            // substring(8) is the day part of yyyy-MM-dd; parsing drops the leading zero, so
            // "yyyy-MM-07" shows as 7.
            txtDay.setText(day == null ? "" : String.valueOf(Integer.parseInt(day.substring(8))));
            txtDay.setBackgroundResource(chosen ? R.color.calender_day_chosen : R.color.calender_day_normal);
            txtDay.setTextColor(getResources().getColor(chosen ? R.color.white : R.color.txt_color_black));
            return txtDay;
        }
    }
}
