package com.syrator.forest2.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录与分享的回调Activity，继承WXCallbackActivity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
