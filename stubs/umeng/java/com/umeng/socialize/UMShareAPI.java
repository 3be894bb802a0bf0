// Plain stand-in for the unserved share SDK (com.umeng.socialize): entry point for platform results.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a platform client's activity result to the share; no client answers here, so there is
 * nothing to hand on.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
