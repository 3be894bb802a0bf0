/*
 * Builds Universal Image Loader display options, either plain or with rounded corners, that share
 * one cache and decode setup.
 */
package com.syrator.forest2.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Has only static factory methods, and each call builds a new options object.
 */
public class ImageLoaderUtils {

    /**
     * Memory and disk cached, EXIF rotation applied.
     */
    public static DisplayImageOptions getOptions() {
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, which halves
        // bitmap memory.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getRoundOptions() {
        // Default corner radius of 10 px.
        return getRoundOptions(10);
    }

    /**
     * Same as getOptions, drawn with corners of the given radius in pixels.
     */
    public static DisplayImageOptions getRoundOptions(int radius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }
}
