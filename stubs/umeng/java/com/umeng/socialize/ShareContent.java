// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize;

/** What a share carries. */
public class ShareContent {
    public String mTargetUrl;
}
