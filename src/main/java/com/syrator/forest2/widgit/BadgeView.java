package com.syrator.forest2.widgit;

import android.content.Context;
import android.widget.TextView;

/**
 * A small count badge shown over another view.
 */
public class BadgeView extends TextView {

    /**
     * With only this constructor, the view cannot be inflated from an XML layout.
     */
    public BadgeView(Context context) {
        super(context);
    }
}
