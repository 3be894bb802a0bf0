// Plain stand-in for the unserved share SDK (com.umeng.socialize): the content of a share.
package com.umeng.socialize;

public class ShareContent {
    public String mTargetUrl;
}
