// Plain stand-in for the unserved share SDK (com.umeng.socialize): the screen WeChat answers to.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * WeChat's client returns to this screen after a login or share; no client answers here, so it
 * closes at once.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
