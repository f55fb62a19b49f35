/*
 * Shows a ranked list of works, loaded 20 per page through HotOpusRankProtocol, whose results
 * arrive on an Rx subscription instead of a callback per request. onViewCreated builds the views,
 * wires the listeners and sends the first request. The subscription is only made later, in
 * onFragmentFirstStart, and it routes each result to showOpusRank or showLoadError. currentPage
 * holds the next page to fetch and moves forward only after a successful page, while loading
 * blocks overlapping pull-up requests. Tapping a work opens PlayOpusFragment, and flinging pauses
 * image loading.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.rank.HostOpus;
import com.zaltatro.dto.sing.rank.OpusRankInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.discover.adapter.HotOpusAdapter;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.rank.HotOpusRankProtocol;
import com.zaltatro.ktv.android.recommend.fragment.OnOpusClickListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

/**
 * 热歌排行榜列表
 *
 */
@FragmentId(id = 927668369)
public class HotOpusListFragment extends KtvBaseTitleFragment {

    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView listView;
    private HotOpusAdapter opusAdapter;

    /**
     * Next page to request; it starts at 1 and moves forward after each non-empty page is shown.
     */
    private int currentPage = 1;
    /**
     * Set by pull-up and by the error retry; cleared by every result, by the error stream and by
     * the offline pull-up path.
     */
    private boolean loading = false;
    /**
     * Created in onViewCreated; onFragmentFirstStart subscribes to it and needs it to exist by
     * then.
     */
    private HotOpusRankProtocol loadModel;

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_lbs_opus_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化View
        initViews(view);
        //设置监听
        getPosition7();
        //初始化处理加载逻辑
        loadModel = new HotOpusRankProtocol(this);
        // First page, 20 items.
        loadModel.loadOpusRank(currentPage ,20);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        //订阅接受数据
        loadModel.subscribe(new Action1<ResponseData>() {
            @Override
            public void call(ResponseData responseData) {
                if (responseData.getSource() ==  ResponseData.TYPE_DEFAULT) {
                    if (responseData.getData() instanceof OpusRankInfo) {
                        OpusRankInfo opusRankInfo = (OpusRankInfo) responseData.getData();
                        showOpusRank(opusRankInfo);
                    }
                }else {
                    showLoadError(responseData.getMessage());
                }
            }
        } , new Action1<Throwable>(){
            @Override
            public void call(Throwable throwable) {
                // Errors on the stream only clear loading and log; the views keep their current
                // state.
                loading = false;
                LogUtils.debug("mDataLoadModel:" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public void onLazyLoad() {
        // 返回到顶部
        if(listView != null)
            listView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull-down is off and load more is on, so only pull-up fetches further pages. The empty view
     * starts in its loading state until the first result arrives.
     */
    private void initViews(View view){
        initDelegates();
        setTitleText("热歌TOP200");
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_rank_wealth_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        opusAdapter = new HotOpusAdapter(this);
        opusAdapter.setShowRank(true);
        opusAdapter.setShowPlay(true);
        listView.setAdapter(opusAdapter);
        listView.setLoadMoreEnable(true);
        emptyView.showLoading();
        listView.getRefreshableView().setSelection(0);
        listView.setScrollingWhileRefreshingEnabled(true);
    }

    /**
     * Uses the adapter, list and empty view, so it must run after initViews.
     */
    private void getPosition7(){
        //播放声音回调
        opusAdapter.setOnOpusPlayListener(new OpusPlayListener());
        listView.setOnScrollListener(new ScrollListener());
        //滑动加载
        listView.setOnRefreshListener(new PullRefreshListener());
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // The retry is refused with a toast when offline, leaving the error view in place.
                if (!NetworkUtils.isNetworkAvailable(activity)){
                    ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_no_network));
                    return;
                }
                emptyView.showLoading();
                // Restarting at page 1 makes showOpusRank replace the list instead of appending.
                currentPage = 1;
                loading = true;
                loadModel.loadOpusRank(currentPage , 20);
            }
        });
    }

    private void showOpusRank(OpusRankInfo opusRankInfo){
        loading = false;
        getArguments2();
        // An empty page with nothing shown brings up the empty view. With items already shown it
        // marks the end: the footer is hidden and load more is turned off.
        if (opusRankInfo == null || CollectionUtils.isEmpty((Collection) opusRankInfo.getOpusRank())) {
            //没有数据
            if (opusAdapter != null && opusAdapter.isEmpty()) {
                emptyView.showEmpty();
            } else {
                listView.hiddenFootLoading();
                listView.setLoadMoreEnable(false);
            }
            return;
        }
        List<HostOpus> opusRanks = opusRankInfo.getOpusRank();
        //如果少于20条数据
        listView.loadFinish(opusRanks.size() != 20);
        listView.setVisibility(View.VISIBLE);
        if(currentPage == 1) {
            opusAdapter.setList(opusRanks);
        } else {
            opusAdapter.addData(opusRanks);
        }
        // For example, after page 1 is shown, the next pull-up asks for page 2.
        currentPage++;
    }

    /**
     * With nothing shown, the list is hidden and the error view shows the message, or a no-network
     * message when offline. With items shown, a toast is used instead and the footer is hidden.
     */
    public void showLoadError(String errorMessage) {
        getArguments2();
        loading = false;
        if (opusAdapter == null || opusAdapter.isEmpty()) {
            // 如果没有数据，则显示出错界面
            if(!NetworkUtils.isNetworkAvailable(activity))
                errorMessage = getString(R.string.ktv_service_error_no_net);
            listView.setVisibility(View.GONE);
            emptyView.setErrorMessage(errorMessage);
            emptyView.showError();
        } else {
            // Moves a failed page 1 on to 2 while items are already shown, so the next pull-up
            // does not ask for page 1 again.
            if(currentPage == 1)
                currentPage ++;
            if(!NetworkUtils.isNetworkAvailable(activity))
                errorMessage = getString(R.string.ktv_no_network);
            ToastUtils.show(activity, errorMessage);
            listView.hiddenFootLoading();
        }
    }

    /**
     * Handles a pull-up made while offline: clears the refresh state and loading, then shows a
     * no-network toast.
     */
    public void isSpecialFragment() {
        getArguments2();
        loading = false;
        ToastUtils.show(activity, getString(R.string.ktv_no_network));
    }

    /**
     * Hides every empty-view state and ends the list's refresh; each result and error handler
     * calls it first.
     */
    public void getArguments2() {
        emptyView.hideAllView();
        listView.onRefreshComplete();
    }

    private void setTitleText(String text) {
        getTitleBar().setTitle(text);
    }

    private class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // When offline, no request is sent and the footer is hidden at once.
            if(!NetworkUtils.isNetworkAvailable(activity)) {
                isSpecialFragment();
                listView.hiddenFootLoading();
                return;
            }
            // currentPage already holds the next page, since it moves forward only after success.
            if(!loading) {
                loading = true;
                loadModel.loadOpusRank(currentPage, 20);
            }
        }
    }

    private class OpusPlayListener implements OnOpusClickListener {

        @Override
        public void onOpusClick(long opusId, String opusName, String opusHash, long playerId) {
            UmsAgent.trackEvent(activity,"ktv_click_find_hotsong_play");
            Bundle bundle = new Bundle();
            bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
            bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
            bundle.putString("PLAY_OPUS_HASH_KEY", opusHash);
            bundle.putLong("PLAY_OWNER_ID_KEY", playerId);
            // Every work opened from this list uses from-type 0.
            bundle.putInt("PLAY_OPUS_FROM_TYPE", 0);
            startFragment(PlayOpusFragment.class, bundle);
        }
    }

    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image requests are paused only during a fling and resumed on any other scroll state.
            if (SCROLL_STATE_FLING == scrollState) {
                Glide.with(HotOpusListFragment.this).pauseRequests();
            } else {
                Glide.with(HotOpusListFragment.this).resumeRequests();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {



        }
    }
}
