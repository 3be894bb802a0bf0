// Small stand-in for the unserved bigkoo pickerview library's TimePickerView, written from its callers.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker shown as a dialog: show() opens it at the set time, and the chosen day goes to the
 * OnTimeSelectListener.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context mContext;
    private final Type mType;
    private CharSequence mTitle;
    private Date mTime = new Date();
    private boolean mCancelable = true;
    private OnTimeSelectListener mListener;
    private DatePickerDialog mDialog;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mType = type;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setTime(Date date) {
        mTime = date;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        Calendar c = Calendar.getInstance();
        c.setTime(mTime);
        // The platform's date dialog takes the place of the library's wheel picker. The type given
        // to the constructor is never used, so only a year, month and day are picked.
        mDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                mTime = chosen.getTime();
                if (mListener != null) {
                    mListener.onTimeSelect(mTime);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mDialog.setTitle(mTitle);
        mDialog.setCancelable(mCancelable);
        mDialog.show();
    }
}
