package com.syrator.forest2.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {
    private static RequestQueue mQueue;

    /**
     * The one request queue of the app, made on first use.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (mQueue == null) {
            // The application context keeps the shared queue from holding the first caller's
            // activity.
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mQueue;
    }
}
