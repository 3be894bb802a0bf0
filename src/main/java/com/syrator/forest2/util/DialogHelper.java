/*
 * Shows a full-screen loading dialog and dismisses it safely. The dialog's key listener consumes
 * only the Home and Search keys. It gets a transparent background, and the loading layout is set
 * after show().
 */
package com.syrator.forest2.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;

import com.syrator.forest2.R;

public class DialogHelper {
    private static final String TAG = "DialogHelper";

    /**
     * Behaves exactly like the single-argument overload. The context argument plays no part in the
     * result.
     */
    public static void showRoundProcessDialog(Context mContext,Dialog mDialog){

        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes only Home and Search. Back and every other key fall
                // through to the dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        mDialog.setOnKeyListener(keyListener);
        // A ColorDrawable built with no argument has colour 0, which is fully transparent, so only
        // the layout's own drawing is visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog);
    }

    public static void showRoundProcessDialog(Dialog mDialog){

        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        mDialog.setOnKeyListener(keyListener);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog);
    }

    /**
     * Does nothing for a dialog that is not showing, and logs an error instead of throwing when
     * given null.
     */
    public static void dismissDialog(Dialog mDialog){
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } else {
            Log.e(TAG, "onErrorResponse: mDialog = null");
        }
    }
}
