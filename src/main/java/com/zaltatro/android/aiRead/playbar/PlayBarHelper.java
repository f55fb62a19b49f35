package com.zaltatro.android.aiRead.playbar;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.android.R;

/**
 * 页面底部压着播放条的列表：列表底部留出播放条的高度，最后几条可以滚到播放条上方。
 */
public class PlayBarHelper {

    public static void attachList(Fragment fragment, RecyclerView list) {
        if (list == null) {
            return;
        }
        int barHeight = fragment.getResources().getDimensionPixelSize(R.dimen.playing_bar_height_without_shadow);
        list.setClipToPadding(false);
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), barHeight);
    }
}
