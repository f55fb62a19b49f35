package com.zaltatro.ktv.android.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zaltatro.ktv.android.video.callback.VideoPagerCallback;

/**
 * Pages of the vertical video pager: the owner creates each video's page; pages scrolled away are
 * dropped with their state kept.
 */
public class VideoPagerAdapter extends FragmentStatePagerAdapter {

    private final VideoPagerCallback callback;

    public VideoPagerAdapter(FragmentManager fm, VideoPagerCallback callback) {
        super(fm);
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        return callback.getPageFragment(position);
    }

    @Override
    public int getCount() {
        return callback.getPageCount();
    }
}
