/*
 * Shows a short toast with the given text, built on the application instance from AppApplication.
 */
package com.syrator.forest2.util;

import android.widget.Toast;

import com.syrator.forest2.AppApplication;

public class ToastUtil {

    public static void showMessage(String message) {
        Toast.makeText(AppApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
