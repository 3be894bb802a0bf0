/*
 * Shows an area tree as three side-by-side lists, each with its own MenuItemAdapter. Each list's
 * LevelClickListener marks the tapped row and loads the tapped area's children into the next
 * adapter. A tap on a childless area, or on any district, goes to the listener set by
 * setCascadingMenuViewOnSelectListener. The adapters are the shared state: a province tap also
 * empties the district adapter.
 */
package com.vellatec.cascadingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatec.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.vellatec.model.Area;

import java.util.ArrayList;

/**
 * Three lists side by side: provinces, the cities of the tapped province and the districts of the
 * tapped city. Tapping an area without areas under it chooses it.
 */
public class CascadingMenuView extends LinearLayout {
    private ListView mProvinceList, mCityList, mDistrictList;
    private MenuItemAdapter mProvinceAdapter, mCityAdapter, mDistrictAdapter;
    /**
     * Null until a listener is set; choices made before that are only marked, not reported.
     */
    private CascadingMenuViewOnSelectListener mListener;

    public CascadingMenuView(Context context, ArrayList<Area> areas) {
        super(context);
        // attachToRoot true puts the layout's views inside this LinearLayout, which is why the
        // findViewById calls below, made on this view, find them.
        LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
        mProvinceList = (ListView) findViewById(R.id.listView);
        mCityList = (ListView) findViewById(R.id.listView2);
        mDistrictList = (ListView) findViewById(R.id.listView3);

        mProvinceAdapter = new MenuItemAdapter(R.drawable.choose_plate_item_selector);
        mCityAdapter = new MenuItemAdapter(R.drawable.choose_eara_item_selector);
        mDistrictAdapter = new MenuItemAdapter(R.drawable.choose_eara_item_selector);
        mProvinceList.setAdapter(mProvinceAdapter);
        mCityList.setAdapter(mCityAdapter);
        mDistrictList.setAdapter(mDistrictAdapter);
        // Only provinces are filled now; the other lists stay empty until a tap.
        mProvinceAdapter.setAreas(areas);

        // Each listener pairs a level with the level below; the district level gets null, so every
        // district tap is a choice.
        mProvinceList.setOnItemClickListener(new LevelClickListener(mProvinceAdapter, mCityAdapter));
        mCityList.setOnItemClickListener(new LevelClickListener(mCityAdapter, mDistrictAdapter));
        mDistrictList.setOnItemClickListener(new LevelClickListener(mDistrictAdapter, null));
    }

    public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Marks the tapped area and fills the next list with its areas; an area with none is chosen.
     */
    class LevelClickListener implements AdapterView.OnItemClickListener {
        private MenuItemAdapter mAdapter, mNextAdapter;

        LevelClickListener(MenuItemAdapter adapter, MenuItemAdapter nextAdapter) {
            mAdapter = adapter;
            mNextAdapter = nextAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Area area = mAdapter.getItem(position);
            mAdapter.setSelected(position);
            // Only a province tap has the city adapter as its next level, and it also clears the
            // districts of the old province's city: after 浙江, 杭州, 江西 the district list is empty.
            if (mNextAdapter == mCityAdapter) {
                mDistrictAdapter.setAreas(null);
            }
            // With children, the area only opens the next level, e.g. 杭州 fills the district list
            // and nothing is reported.
            if (mNextAdapter != null && area.hasChildren()) {
                mNextAdapter.setAreas(area.getChildren());
            } else {
                // A childless province or city empties the next list, so no children of an earlier
                // row stay shown beside the choice.
                if (mNextAdapter != null) {
                    mNextAdapter.setAreas(null);
                }
                if (mListener != null) {
                    mListener.getValue(area);
                }
            }
        }
    }

    class MenuItemAdapter extends BaseAdapter {
        private ArrayList<Area> mAreas = new ArrayList<Area>();
        private int mSelected = -1;
        private int mBackground;

        MenuItemAdapter(int background) {
            mBackground = background;
        }

        void setAreas(ArrayList<Area> areas) {
            // null stands for no children and becomes an empty list, so getCount returns 0 rather
            // than failing.
            mAreas = areas == null ? new ArrayList<Area>() : areas;
            mSelected = -1;
            notifyDataSetChanged();
        }

        void setSelected(int position) {
            mSelected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mAreas.size();
        }

        @Override
        public Area getItem(int position) {
            return mAreas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txtName = (TextView) convertView;
            if (txtName == null) {
                txtName = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.choose_item, parent, false);
            }
            Area area = mAreas.get(position);
            txtName.setText(area.getName());
            // Set on every call, both ways, because a recycled convertView keeps the background of
            // the row it last showed.
            txtName.setBackgroundResource(position == mSelected ? R.drawable.choose_item_selected : mBackground);
            // The right-hand arrow appears only on areas with children; 0 clears an arrow left on
            // a recycled view.
            txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, area.hasChildren() ? R.drawable.choose_item_right : 0, 0);
            return txtName;
        }
    }
}
