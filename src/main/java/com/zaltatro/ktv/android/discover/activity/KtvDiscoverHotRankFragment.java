/*
 * Hosts two delegates in one scroll view: SameCityRankDelegate for city-based wealth and work
 * ranks, and HotOpusRankDelegate for hot works. It runs standalone with a title bar or embedded
 * without one. onViewCreated reads the origin flag, creates the delegates in initTitleBar and
 * passes them the flag. onActivityCreated starts location, restores the saved city and sends the
 * initial loads. Resume reloads both ranks after rankPresenter.navigatedToList has been set, and
 * startRefresh reloads everything, with the hot-works delegate closing the parent's refresh
 * through the callback it is given.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.ktv.android.common.activity.KtvHomePageTitleFragment;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.discover.banner.HotOpusRankDelegate;
import com.zaltatro.ktv.android.common.callback.RefreshCompleteCallback;
import com.zaltatro.ktv.android.common.callback.RefreshableChild;
import com.zaltatro.ktv.android.discover.banner.SameCityRankDelegate;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 发现入口：热歌排行榜
 */
@FragmentId(id = 432765212)
public class KtvDiscoverHotRankFragment extends KtvHomePageTitleFragment implements ScrollableHelper.ScrollableContainer, RefreshableChild {

    private boolean embedded = false;
    private SameCityRankDelegate rankPresenter;
    private HotOpusRankDelegate rankAdapter;
    private ScrollView scrollView;
    /**
     * Origin taken from the "flag_live_come_from" argument, defaulting to 2; it is sent to
     * statistics and to both delegates.
     */
    private int skipFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_discover_hot_rank_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Defaults to 2 even when there are no arguments at all.
        skipFlag = 2;
        if (bundle != null) {
            skipFlag = bundle.getInt("flag_live_come_from", 2);
            embedded = getArguments().getBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
        }
        // Must come before the setFromType calls, because it creates both delegates.
        initTitleBar(view);
        UmsAgent.trackEventWithValue(activity, "ktv_click_find_hotlist", skipFlag + "");
        // 设置来源
        rankPresenter.setFromType(skipFlag);
        rankAdapter.setFromType(skipFlag);

        DeviceUtils.setFullScreen(getActivity(), false);
    }

    private void initTitleBar(View view) {
        if(!embedded) {
            initDelegates();
            getTitleBar().setTitleBarClickListener(new KtvTitleBar.OnTitleBarClickListener() {
                @Override
                public void onTitleBarDoubleTap() {
                    onLazyLoad();
                }
            });
            getTitleBar().setTitle("K歌排行榜");
        } else {
            view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
        }
        scrollView = (ScrollView) view.findViewById(R.id.ktv_discover_scrollview);

        // Both delegates are given the inflated view and registered with addDelegate.
        rankPresenter = new SameCityRankDelegate(this);
        rankPresenter.setView(view);
        addDelegate(rankPresenter);

        rankAdapter = new HotOpusRankDelegate(this, view);
        addDelegate(rankAdapter);
    }

    @Override
    public void onLazyLoad() {
       if(scrollView != null)
           scrollView.scrollTo(0, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rankPresenter != null) {
            rankPresenter.startLocation(true);
            // The saved city is restored before the city list and both ranks are requested in the
            // calls that follow.
            rankPresenter.restoreCityFromHistory(LocationInfo.create("KtvDiscoverHotRank"));
            rankPresenter.loadCityList();
            // Initial loads pass false, while refresh and the resume reload pass true.
            rankPresenter.loadWealthRank(false);
            rankPresenter.loadOpusRank(false);
        }

        if (rankAdapter != null) {
            rankAdapter.loadHotOpus();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // The flag is cleared after the reload, so each return from the list triggers one reload.
        if (rankPresenter.navigatedToList) {
            rankPresenter.loadWealthRank(true);
            rankPresenter.loadOpusRank(true);
            rankPresenter.navigatedToList = false;
        }
    }
    /** 发现页的下拉刷新：重载两个榜单和热门作品，热门作品加载结束时收起发现页的刷新头 */
    @Override
    public void startRefresh(RefreshCompleteCallback callback) {
        if (rankPresenter != null) {
            rankPresenter.loadWealthRank(true);
            rankPresenter.loadOpusRank(true);
        }
        // Without the hot-works delegate nothing would close the parent's refresh, so the callback
        // is finished right away.
        if (rankAdapter != null) {
            rankAdapter.setLoadingIndicator(callback);
            rankAdapter.loadHotOpus();
        } else {
            callback.finishRefresh();
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void reportPageSelected(boolean isSelected) {

    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
