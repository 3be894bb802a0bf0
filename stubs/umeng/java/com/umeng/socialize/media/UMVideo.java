// Plain stand-in for the unserved share SDK (com.umeng.socialize): a video to share, by URL.
package com.umeng.socialize.media;

public class UMVideo {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
