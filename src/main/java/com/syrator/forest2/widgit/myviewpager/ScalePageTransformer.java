/*
 * Scales each page by its distance from the selected position. The centred page is drawn at full
 * size, and pages one or more positions away shrink to 95 percent.
 */
package com.syrator.forest2.widgit.myviewpager;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer{

    /** 缩小比例*/
    public static final float MIN_SCALE = 0.95f;
    /** 放大比率*/
    public static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        //如果位置小于-1证明在左边，大于1在右边
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        //在比1(或-1)小的时候，比例都是0.95，视图越靠近中间越接近1，放大越大
        float scaleFactor = MIN_SCALE + Math.abs(1 - Math.abs(position))*(MAX_SCALE-MIN_SCALE);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }
    }

}
