// Plain stand-in for the unserved share SDK (com.umeng.socialize): share content shaped for WeChat.
package com.umeng.socialize.media;

import com.umeng.socialize.ShareContent;

public class WeiXinShareContent {
    private final ShareContent content;

    public WeiXinShareContent(ShareContent content) {
        this.content = content;
    }
}
