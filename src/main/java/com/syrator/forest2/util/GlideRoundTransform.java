/*
 * Glide bitmap transformation that clips an image to a rounded rectangle; the corner radius is
 * converted from dp to pixels once, in the constructor.
 */
package com.syrator.forest2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that draws the image with rounded corners of 4 dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private float mRadius;

    public GlideRoundTransform(Context context) {
        super(context);
        // A density of 2.0 gives a radius of 8 px.
        mRadius = context.getResources().getDisplayMetrics().density * 4;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The result keeps the source size and ignores outWidth and outHeight. It uses ARGB_8888
        // so the cut-off corners can stay transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The cache key includes the radius in pixels, so transforms with different radii do not
        // share cached results; an 8 px radius gives the class name followed by 8.
        return getClass().getName() + Math.round(mRadius);
    }
}
