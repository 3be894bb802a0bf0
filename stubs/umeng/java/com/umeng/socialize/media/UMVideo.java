// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize.media;

/** A media link that can go with a share. */
public class UMVideo {
    public final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
