// Small stand-in for the unserved me.maxwin XListView library: the same list as the markmao stand-in it builds on.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView with a pull-down refresh header and a load-more footer (see the markmao XListView
 * this extends); its listener type is this package's.
 */
public class XListView extends com.markmao.pulltorefresh.widget.XListView {

    public interface IXListViewListener extends com.markmao.pulltorefresh.widget.XListView.IXListViewListener {
    }

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
