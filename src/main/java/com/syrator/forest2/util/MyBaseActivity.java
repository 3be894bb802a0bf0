/*
 * Base activity holding shared fields for subclasses: a context, a dialog, and paging state
 * starting at page 1 with 10 items.
 */
package com.syrator.forest2.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class MyBaseActivity extends AppCompatActivity {

    public Context mContext;
    public Dialog mDialog;
    public int pageNo = 1;
    public final int pageSize = 10;
    public boolean isRefresh = true;
}
