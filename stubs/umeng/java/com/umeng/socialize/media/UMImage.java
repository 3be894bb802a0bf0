// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize.media;

import android.content.Context;

/** An image attached to a share, by its URL. */
public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
