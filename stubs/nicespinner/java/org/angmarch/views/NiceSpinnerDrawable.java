// Small stand-in for the unserved org.angmarch NiceSpinner library, written from its callers.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The NiceSpinner variant that its layouts give a drawable arrow; it behaves as NiceSpinner.
 */
public class NiceSpinnerDrawable extends NiceSpinner {

    public NiceSpinnerDrawable(Context context) {
        super(context);
    }

    public NiceSpinnerDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
