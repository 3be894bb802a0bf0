// Plain stand-in for the unserved share SDK (com.umeng.socialize): a piece of music to share, by URL.
package com.umeng.socialize.media;

public class UMusic {
    private final String url;

    public UMusic(String url) {
        this.url = url;
    }
}
