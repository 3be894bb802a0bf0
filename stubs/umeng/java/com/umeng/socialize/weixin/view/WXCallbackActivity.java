// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** Where the WeChat client calls back after a login or share. */
public class WXCallbackActivity extends Activity {
}
