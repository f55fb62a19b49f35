package com.zaltatro.android.audiobook.utils;

import android.support.v7.widget.RecyclerView;

public class RecyclerUtils {

    /** 列表回到第一条 */
    public static void scrollToTop(RecyclerView list) {
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(0);
        }
    }
}
