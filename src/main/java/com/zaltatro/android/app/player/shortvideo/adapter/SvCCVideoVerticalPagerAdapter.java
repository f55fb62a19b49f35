/*
 * Supplies SvCCPlayerFragment pages to a vertical pager, one page per SvCCVideo, and sends
 * playback commands to the page the user can currently see. getItem reuses a fragment from
 * getFragments() or from the head of mCacheFragments, or builds a new one. It then passes the
 * video and its position to the fragment through an arguments bundle. Most control methods first
 * call findUserVisibleIndex, look up the fragment at that position and delegate to it. They do
 * nothing, or return false or null, when no visible player fragment exists. The methods that
 * change the list do so under lock and then call notifyDataSetChanged.
 */
package com.zaltatro.android.app.player.shortvideo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaltatro.android.app.player.shortvideo.ccvideo.entity.SvCCSegmentVideoInfo;
import com.zaltatro.android.app.player.shortvideo.entity.SvCCVideo;
import com.zaltatro.android.app.player.shortvideo.entity.SvVideoInfoEntity;
import com.zaltatro.android.app.player.shortvideo.fragment.SvCCPlayerFragment;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SvCCVideoVerticalPagerAdapter extends ShortVideoFragmentStatePagerAdapter {

    public final String logTag = "SvCCVideoVerticalPagerAdapter";
    /**
     * Backs the pages, so pager position i shows element i. getCount and every method that changes
     * this list hold lock while doing so.
     */
    private final List<SvCCVideo> videoList;
    private final Object lock;

    public SvCCVideoVerticalPagerAdapter(FragmentManager fm) {
        super(fm);
        videoList = new ArrayList<>();
        lock = new Object();

        enableUseCache(false);
    }

    @Override
    public Fragment getItem(int position) {
        SvCCPlayerFragment fragment = null;
        ArrayList<Fragment> fragments = getFragments();
        // An existing fragment is reused only when the list size exceeds position + 1. For
        // example, with 3 entries, positions 0 and 1 reuse their fragment, while position 2 falls
        // through to the cache or to a new instance.
        if (fragments != null && fragments.size() > position + 1) {
            fragment = (SvCCPlayerFragment)fragments.get(position);
        }

        if (fragment == null) {
            fragment = takeCachedFragment();
        }
        if (fragment == null) {
            fragment = new SvCCPlayerFragment();
        }

        if (LogUtils.isDebug) {
            LogUtils.info(logTag, "getItem: index=" + position + " fragment=" + fragment + fragment.getState());
        }

        // A fresh bundle is built on every call, so a reused fragment receives the new video and
        // index. videoList.get throws if position is not below the list size.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_sv_cc_video_info", videoList.get(position));
        bundle.putInt("key_sv_cc_video_index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Checks only the first entry of mCacheFragments. If that entry is null or not in state 0, the
     * method returns null even when later entries might qualify. The entry is removed before it is
     * returned, so the same fragment cannot be handed out twice.
     */
    private SvCCPlayerFragment takeCachedFragment() {
        if (mCacheFragments != null && mCacheFragments.size() > 0) {
            SvCCPlayerFragment fragment = (SvCCPlayerFragment)mCacheFragments.get(0);
            if (fragment != null) {
                int state = fragment.getState();
                if (LogUtils.isDebug) {
                    LogUtils.debug(logTag, "getFragmentFromCache:" +
                            " state=" + state +
                            " mCacheFragmentsSize=" + mCacheFragments.size());
                }
                // only a cached fragment in its initial state can be reused
                if (state == 0) {
                    mCacheFragments.remove(fragment);
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Shares lock with the list mutators, so the count is never read in the middle of a
        // replace, append or clear.
        synchronized (lock) {
            return this.videoList.size();
        }
    }

    /**
     * Copies the given references into the adapter's own list, so later changes to the caller's
     * list do not reach the pager. A null argument makes addAll throw after clear has already
     * emptied the list.
     */
    public void setVideoList(List<SvCCVideo> videoList) {
        synchronized (lock) {
            this.videoList.clear();
            this.videoList.addAll(videoList);

            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end, so existing positions keep their videos and only the count grows.
     */
    public void addVideoList(List<SvCCVideo> videoList) {
        synchronized (lock) {
            this.videoList.addAll(videoList);

            notifyDataSetChanged();
        }
    }

    /**
     * When findUserVisibleIndex returns -1, getFragmentAt rejects the index and nothing is
     * started. The next three methods follow the same pattern.
     */
    public void startCurrentPlayer() {
        int visibleIndex = findUserVisibleIndex();
        SvCCPlayerFragment fragment = getFragmentAt(visibleIndex);
        if (fragment != null) {
            fragment.startPlayer();
        }
    }

    public void stopCurrentPlayer() {
        int visibleIndex = findUserVisibleIndex();
        SvCCPlayerFragment fragment = getFragmentAt(visibleIndex);
        if (fragment != null) {
            fragment.stopPlayer();
        }
    }

    public void pauseCurrentFragment() {
        int visibleIndex = findUserVisibleIndex();
        SvCCPlayerFragment fragment = getFragmentAt(visibleIndex);
        if (fragment != null) {
            fragment.onFragmentPause();
        }
    }

    public void resumeCurrentFragment() {
        int visibleIndex = findUserVisibleIndex();
        SvCCPlayerFragment fragment = getFragmentAt(visibleIndex);
        if (fragment != null) {
            fragment.onFragmentResume();
        }
    }

    /**
     * Calls onDestroyView directly on every player fragment, both in getFragments() and in the
     * cache. It then empties the cache so takeCachedFragment cannot hand any of these fragments
     * out again. The counters are used only in the debug log.
     */
    public void destroyAllFragments() {
        int fragsSize = 0;
        int cachesSize = 0;
        ArrayList<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof SvCCPlayerFragment) {
                fragsSize++;
                ((SvCCPlayerFragment) fragment).onDestroyView();
            }
        }
        for (Fragment fragment : mCacheFragments) {
            if (fragment != null && fragment instanceof SvCCPlayerFragment) {
                cachesSize++;
                ((SvCCPlayerFragment) fragment).onDestroyView();
            }
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug(logTag, "fragments size=  " + fragsSize + ",cache size=" + cachesSize);
        }
        if (mCacheFragments != null) {
            mCacheFragments.clear();
        }
    }

    public void syncPtsAroundCurrent(long pts) {
        int visibleIndex = findUserVisibleIndex();
        // Covers the visible index and one page on each side. With visibleIndex 3, indexes 2, 3
        // and 4 are synced. With -1, the range is -2 to 0, so only index 0 can be reached.
        for (int i = visibleIndex - 1; i < visibleIndex + 2; i++) {
            SvCCPlayerFragment ccFragment = getFragmentAt(i);
            if (ccFragment != null) {
                ccFragment.syncPts(pts);
            }
        }
    }

    /**
     * Returns null for indexes outside the list, including -1, and for slots that are null or not
     * player fragments. Callers can therefore probe neighbours without their own bounds checks.
     */
    private SvCCPlayerFragment getFragmentAt(int index) {
        SvCCPlayerFragment fragment = null;
        ArrayList<Fragment> fragments = getFragments();
        if (fragments != null && index > -1 && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                fragment = (SvCCPlayerFragment) f;
            }
        }
        return fragment;
    }

    public void syncShortVideoPts(int curIndex, long pos) {
        if (LogUtils.isDebug()) {
            LogUtils.debug(logTag, "synShortVideoPts curIndex: " + curIndex + ",pos=" + pos);
        }
        SvCCPlayerFragment targetFrag = getFragmentAt(curIndex);
        Fragment fragment = getCurrentPrimaryFragment();
        // The given index is used only when its fragment is the same instance as the primary
        // fragment; otherwise the visible index replaces it. For example, curIndex 4 with the
        // primary page at 5 moves the window from 3..5 to 4..6.
        if (fragment != targetFrag || fragment == null) {
            curIndex = findUserVisibleIndex();
        }
        for (int i = curIndex - 1; i < curIndex + 2; i++) {
            SvCCPlayerFragment frag = getFragmentAt(i);
            if (LogUtils.isDebug()) {
                LogUtils.debug(logTag, "synShortVideoPts index: " + i + ",targetFrag is null?" + (frag == null));
            }
            if (frag != null) {
                ((SvCCPlayerFragment) frag).syncShortVideoPts(pos);
            }
        }
    }

    public void syncOtherShortVideoPts(int curIndex, long pos) {
        if (LogUtils.isDebug()) {
            LogUtils.debug(logTag, "synShortVideoPts curIndex: " + curIndex + ",pos=" + pos);
        }
        SvCCPlayerFragment targetFrag = getFragmentAt(curIndex);
        Fragment fragment = getCurrentPrimaryFragment();
        if (fragment != targetFrag || fragment == null) {
            curIndex = findUserVisibleIndex();
        }
        for (int i = curIndex - 1; i < curIndex + 2; i++) {
            // Skips the centre, so only the two neighbours receive syncOtherShortVideoPts.
            if (i == curIndex) {
                continue;
            }
            SvCCPlayerFragment frag = getFragmentAt(i);
            if (LogUtils.isDebug()) {
                LogUtils.debug(logTag, "synShortVideoPts index: " + i + ",targetFrag is null?" + (frag == null));
            }
            if (frag != null) {
                ((SvCCPlayerFragment) frag).syncOtherShortVideoPts(pos);
            }
        }
    }

    
    /**
     * Scans getFragments() in order and returns the position of the first player fragment whose
     * user-visible hint is set. It returns -1 when the list is null or empty or has no such
     * fragment.
     */
    public int findUserVisibleIndex() {
        int visibleIndex = -1;
        ArrayList<Fragment> fragments = getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return visibleIndex;
        }

        int index = -1;
        for (Fragment fragment : fragments) {
            // index also advances for null and non-player entries, so the result is a position in
            // the fragment list, matching what getFragmentAt expects.
            index++;
            if (fragment == null || !(fragment instanceof SvCCPlayerFragment)) {
                continue;
            }
            if (fragment.getUserVisibleHint()) {
                visibleIndex = index;
                if (LogUtils.isDebug()) {
                    LogUtils.debug(logTag, "findUserVisibleIndex found: " + index);
                }
                break;
            }
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug(logTag, "findUserVisibleIndex: " + visibleIndex);
        }
        return visibleIndex;
    }

    /**
     * Unlike stopAndReleasePlayers, this reaches only the fragments in getFragments(), not the
     * cached ones.
     */
    public void releaseAllFragments() {
        ArrayList<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof SvCCPlayerFragment) {
                ((SvCCPlayerFragment)fragment).releaseFragment();
            }
        }
    }

    public void clearVideoList() {
        synchronized (lock) {
            this.videoList.clear();

            notifyDataSetChanged();
        }
    }

    public void resetVideoList() {
        synchronized (lock) {
            this.videoList.clear();
            // setRefreshAll is true only for this single notifyDataSetChanged call.
            // resetFragmentStates runs after the notification, and all of it happens while holding
            // lock.
            setRefreshAll(true);

            notifyDataSetChanged();

            setRefreshAll(false);
            resetFragmentStates();
        }
    }

    public void stopAndReleasePlayers() {
        ArrayList<Fragment> fragments = getFragments();
        // A null or empty fragment list returns here, so cached fragments are not stopped in that
        // case either.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || !(fragment instanceof SvCCPlayerFragment)) {
                continue;
            }
            ((SvCCPlayerFragment)fragment).stopAndReleasePlayer();
        }

        int i = 0;
        // Cached fragments are stopped as well, so a player held by a fragment waiting for reuse
        // is released too.
        for (Fragment fragment : mCacheFragments) {
            if (fragment == null || !(fragment instanceof SvCCPlayerFragment)) {
                continue;
            }
            i++;
            ((SvCCPlayerFragment) fragment).stopAndReleasePlayer();
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug(logTag, "mCacheFragments: stopAndReleasePlayer=" + i);
        }
    }

    public void doNothing() {

    }

    /**
     * Returns null when no visible player fragment exists or when it has no segment info.
     * Otherwise it returns that segment's current video info.
     */
    public SvVideoInfoEntity.DataBean getCurrentVideoInfo() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                SvCCSegmentVideoInfo segmentVideoInfo = fragment.getSegmentVideoInfo();
                if (segmentVideoInfo != null) {
                    return segmentVideoInfo.getCurPlayVideoInfo();
                }
            }
        }
        return null;
    }

    /**
     * Changes only the visible page; neighbouring fragments keep their own mute state.
     */
    public void setCurrentMute(boolean mute) {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                fragment.setMute(mute);
            }
        }
    }

    /**
     * Calls releaseVideo, whereas releaseCurrentPlayer calls releasePlayer on the same visible
     * fragment.
     */
    public void releaseCurrent() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                fragment.releaseVideo();
            }
        }
    }

    public void prepareCurrent() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                fragment.prepareVideo();
            }
        }
    }

    public void pauseCurrentPlayback() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                fragment.pausePlayback();
            }
        }
    }

    /**
     * 是否在播放
     */
    public boolean isCurrentPlaying() {
        // Returns false when no visible player fragment exists, so callers cannot tell "not
        // playing" from "no page".
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                return fragment.isPlaying();
            }
        }
        return false;
    }

    public void stopCurrentPlayback() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                fragment.stopPlayback();
            }
        }
    }

    /**
     * 继续
     */
    public void resumeCurrentPlayback() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                fragment.resumePlayback();
            }
        }
    }

    /**
     * Returns false when nothing is visible, just like isCurrentPlaying.
     */
    public boolean isCurrentAlive() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                return fragment.isAlive();
            }
        }
        return false;
    }

    /**
     * Acts only on the visible page; for every page, use releaseAllFragments or
     * stopAndReleasePlayers.
     */
    public void releaseCurrentPlayer() {
        ArrayList<Fragment> fragments = getFragments();
        int index = findUserVisibleIndex();
        if (index > -1 && fragments != null && index < fragments.size()) {
            Fragment f = fragments.get(index);
            if (f != null && f instanceof SvCCPlayerFragment) {
                SvCCPlayerFragment fragment = (SvCCPlayerFragment) f;
                fragment.releasePlayer();
            }
        }
    }
}
