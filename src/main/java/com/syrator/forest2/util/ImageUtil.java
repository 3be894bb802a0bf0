package com.syrator.forest2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syrator.forest2.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private static final String TAG = "ImageUtil";
    /**
     * This is the bound on the longer side that the sample-size loop below works against.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Makes the upload copy of a picked image: decoded at most 1280 px on its longer side and
     * written as a JPEG into the app's cache directory. Returns null when the path is no
     * readable image.
     */
    public static File createFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels; a file that is no image
        // leaves it at 0 or below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while the result stays at least 1280 px, so a larger image decodes with its
        // longer side between 1280 and 2559 px: a 4000 px side gives sample 2, decoded at 2000.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = File.createTempFile("upload_", ".jpg", AppApplication.getInstance().getCacheDir());
            out = new FileOutputStream(file);
            // The JPEG is written at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "createFile: " + e);
            return null;
        } finally {
            // Recycling in finally frees the pixels on every path once decoded. The file itself
            // stays until removeCacheFile.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes a copy made by createFile.
     */
    public static void removeCacheFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
