/*
 * Builds a popup that fills the screen and shows the share_window layout. It sets no position or
 * listeners, so the caller decides where it appears and how it is dismissed.
 */
package com.syrator.forest2.widgit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrator.forest2.R;

public class SharePopWindow extends PopupWindow{
    private View mMenuView;
    public SharePopWindow(Activity context){
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_window,null,false);
        setContentView(mMenuView);
    }

}
