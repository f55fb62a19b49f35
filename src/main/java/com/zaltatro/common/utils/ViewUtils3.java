package com.zaltatro.common.utils;

import android.view.View;

/**
 * Child view lookup that tolerates a missing parent.
 */
public class ViewUtils3 {

    /** The descendant with the id, or null when the parent is null or has none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }
}
