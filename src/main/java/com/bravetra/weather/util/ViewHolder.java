/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so findViewById runs once per
 * id per row; the tag must be unused or already hold this cache.
 */
package com.bravetra.weather.util;

import android.util.SparseArray;
import android.view.View;

public final class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View parent, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            parent.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = parent.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
