/*
 * A generic ArrayAdapter whose constructors each pass their arguments straight to the matching
 * ArrayAdapter constructor. Rows come out exactly as ArrayAdapter builds them.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ModifyAdapter<T> extends ArrayAdapter<T> {

    public ModifyAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ModifyAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ModifyAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public ModifyAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ModifyAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public ModifyAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
    /**
     * Any per-row change would go after the super call, which inflates or reuses the row and binds
     * the item's text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

}
