package com.zaltatro.ktv.android.video.callback;

import android.support.v4.app.Fragment;

/**
 * The page that owns a video pager hands out its pages: one player page per video.
 */
public interface VideoPagerCallback {

    Fragment getPageFragment(int position);

    int getPageCount();
}
