// Plain stand-in for the unserved Umeng share SDK (a share service), written from its callers.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one share and sends it. No platform client is reachable here, so share() keeps the share
 * in {@link #sent} and answers the callback with onError.
 */
public class ShareAction {
    /** Every share sent, oldest first. */
    public static final List<ShareAction> sent = new ArrayList<ShareAction>();

    private final Activity mActivity;
    public SHARE_MEDIA platform;
    public String text;
    public String targetUrl;
    public UMImage media;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public void share() {
        sent.add(this);
        if (mListener != null) {
            // The real SDK opens the platform client; here no share ends in onResult or onCancel.
            mListener.onError(platform, new IllegalStateException(platform + " client not installed"));
        }
    }
}
