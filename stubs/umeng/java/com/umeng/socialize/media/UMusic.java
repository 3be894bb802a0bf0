// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize.media;

/** A media link that can go with a share. */
public class UMusic {
    public final String url;

    public UMusic(String url) {
        this.url = url;
    }
}
