// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Entry of the share SDK: takes the platform clients' activity results. */
public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform client answers here, so there is no result to hand on.
    }
}
