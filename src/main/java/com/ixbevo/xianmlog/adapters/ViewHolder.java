package com.ixbevo.xianmlog.adapters;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder:  listview 优化
 */

public final class ViewHolder {
    private ViewHolder() {
    }
    /**
     * Try to find view in the viewHolder, if not, then find it in the convertView and put it in the viewHolder
     *
     * @param convertView view
     * @param id          id
     * @param <T>         T
     * @return T
     */
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag is used as the view cache. Any other tag object on the same view makes
        // this cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id is cached as null and looked up again on every call.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}
