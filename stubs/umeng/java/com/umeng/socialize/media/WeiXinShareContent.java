// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize.media;

import com.umeng.socialize.ShareContent;

/** Share content as WeChat carries it. */
public class WeiXinShareContent extends ShareContent {

    public WeiXinShareContent(ShareContent content) {
        mTargetUrl = content.mTargetUrl;
    }
}
