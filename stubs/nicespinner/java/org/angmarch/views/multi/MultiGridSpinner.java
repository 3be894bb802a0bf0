// Small stand-in for the unserved org.angmarch NiceSpinner library, written from its callers.
package org.angmarch.views.multi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level chooser: a tap opens the first-level list beside a grid of the second level. Choosing
 * a first-level entry reports it to the OnItemSelectedListener (which fills the grid through
 * setSubData); choosing a grid entry shows its name, closes the drop-down and reports it to the
 * sub OnItemClickListener.
 */
public class MultiGridSpinner extends TextView {
    private List<DataWrap> mData = new ArrayList<DataWrap>();
    private List<DataWrap> mSubData = new ArrayList<DataWrap>();
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private AdapterView.OnItemClickListener mSubOnItemClickListener;
    private final PopupWindow mPopupWindow;
    private final ListView mListView;
    private final GridView mGridView;

    public MultiGridSpinner(Context context) {
        this(context, null);
    }

    public MultiGridSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getText().length() == 0) {
            setText("分类");
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        mListView = new ListView(context);
        mGridView = new GridView(context);
        mGridView.setNumColumns(3);
        content.addView(mListView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(mGridView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(mSubData.get(position).getName());
                dismissDropDown();
                if (mSubOnItemClickListener != null) {
                    mSubOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    dismissDropDown();
                } else {
                    mPopupWindow.showAsDropDown(MultiGridSpinner.this);
                }
            }
        });
    }

    public void attachDataSource(List<DataWrap> data) {
        mData = data;
        mListView.setAdapter(new ArrayAdapter<DataWrap>(getContext(), android.R.layout.simple_list_item_1, mData));
    }

    public void setSubData(List<DataWrap> subData) {
        mSubData = subData;
        mGridView.setAdapter(new ArrayAdapter<DataWrap>(getContext(), android.R.layout.simple_list_item_1, mSubData));
    }

    public List<DataWrap> getSubData() {
        return mSubData;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setSubOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSubOnItemClickListener = listener;
    }

    public void dismissDropDown() {
        mPopupWindow.dismiss();
    }
}
