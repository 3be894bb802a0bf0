// Small stand-in for the unserved org.angmarch NiceSpinner library, written from its callers.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view showing the selected item; a tap opens the items in a drop-down list, and choosing
 * one shows it and reports it to the OnItemSelectedListener (position in the attached list).
 */
public class NiceSpinner extends TextView {
    private final List<Object> mItems = new ArrayList<Object>();
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private PopupWindow mPopupWindow;
    private ListView mListView;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(mItems.get(position)));
                dismissDropDown();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    dismissDropDown();
                } else if (!mItems.isEmpty()) {
                    mPopupWindow.showAsDropDown(NiceSpinner.this);
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
        // The drop-down lists every item, including the one on show. The library's NiceSpinner
        // leaves the selected item out of its list and maps the clicked row back to its index in
        // the attached list.
        mListView.setAdapter(new ArrayAdapter<Object>(getContext(),
                android.R.layout.simple_list_item_1, mItems));
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void dismissDropDown() {
        mPopupWindow.dismiss();
    }
}
