/*
 * Shows a full-screen popup that holds a CascadingMenuView built from a list of Area items. The
 * constructor stores the context and list, then init builds the view and attaches an inner
 * listener to it. When an item is chosen, that inner listener passes the Area to the outside
 * listener and dismisses the popup.
 */
package com.vellatec.cascadingmenu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.vellatec.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.vellatec.model.Area;

import java.util.ArrayList;

public class CascadingMenuPopWindow extends PopupWindow {
    private CascadingMenuView cascadingMenuView;
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
    private ArrayList<Area> areas = null;
    private Context context;

    /**
     * This only replaces the stored list, so init must run again to build a new CascadingMenuView
     * from it.
     */
    public void setMenuItems(ArrayList<Area> list) {
        areas = list;
    }

    public CascadingMenuPopWindow(Context context, ArrayList<Area> items) {
        super(context);
        this.context = context;
        areas = items;
        init();
    }

    public void setMenuViewOnSelectListener(
            CascadingMenuViewOnSelectListener listener) {
        menuViewOnSelectListener = listener;
    }

    public void init() {
        cascadingMenuView = new CascadingMenuView(context, areas);
        setContentView(cascadingMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(Area keyValue) {
            // With no outside listener set, a selection is ignored and the popup stays open.
            if (menuViewOnSelectListener != null) {
                menuViewOnSelectListener.getValue(keyValue);
                dismiss();
            }
        }
    }

}
