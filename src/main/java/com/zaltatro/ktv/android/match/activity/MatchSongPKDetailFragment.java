/*
 * Shows one match song's challenge (PK) records as a paged list under a fixed header whose opacity
 * follows the scroll. Arguments read in onViewCreated supply the song item and the header values,
 * and onActivityCreated then starts the first request and binds the header. Each request asks for
 * 20 records after lastPkId. A zero cursor replaces the adapter list and a positive one appends to
 * it, and pulling up moves the cursor to the last shown record's id. onScroll stores scrollY for
 * onScrollStateChanged, which snaps the list back to the top or to the fully opaque header
 * position once scrolling stops.
 */
package com.zaltatro.ktv.android.match.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.match.MatchSongDetailInfo;
import com.zaltatro.dto.sing.match.MatchSongItem;
import com.zaltatro.dto.sing.match.SongMatchPKInfo;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.match.adapter.MatchSongPKAdapter;
import com.zaltatro.ktv.android.match.helper.PKHeaderHelper;
import com.zaltatro.ktv.android.playopus.event.PausePlayOpusEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.SongMatchDetailRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 打擂详情
 */
public class MatchSongPKDetailFragment extends KtvBaseTitleFragment {

    private KtvPullToRefreshListView listView;
    private MatchSongPKAdapter adapter;
    private KtvEmptyView emptyView;
    private View headTransparentView;
    /**
     * Set while a request is in flight; a pull-up starts a new request only when this is false, so
     * the same page is not fetched twice.
     */
    private boolean loading = false;
    private MatchSongItem matchSongItem;
    private int immunity;
    private int matchState;
    private int remainNum;
    /**
     * Paging cursor sent with each request; 0 asks for the first page and makes a successful load
     * replace the list instead of appending.
     */
    private int lastPkId = 0;
    /**
     * Defaults to 1 when the argument is absent and is passed on to the header helper.
     */
    private int canJudge;
    private String cannotJudgeMsg;

    private View footerTransparentView;
    /**
     * Pixels the first list child has moved above the list top, written by onScroll and read when
     * scrolling goes idle to choose where to snap.
     */
    private int scrollY = 0;
    private PKHeaderHelper pkHeaderHelper;

    /**
     * Makes the status bar translucent so the transparent title bar and header can draw under it.
     */
    protected void handleStatusBar() {
        StatusBarUtils.setTranslucent(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the APM timing for this detail page with the current wall-clock time.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_PK_SONG_DETAIL, System.currentTimeMillis());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_match_song_pk_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before initViews, which hands canJudge, cannotJudgeMsg and the
        // song to the header helper and the adapter.
        readArguments();
        initViews(view);
        bindListeners();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the list and shows the loading view until the first response arrives.
        if (null != listView) {
            listView.setVisibility(View.GONE);
        }
        if (null != emptyView) {
            emptyView.showLoading();
        }
        loadData();
        if (null != pkHeaderHelper) {
            // Header content comes from the arguments, so it is bound right away without waiting
            // for the request.
            pkHeaderHelper.bindData(matchSongItem, immunity, matchState, remainNum);
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        matchSongItem = (MatchSongItem) bundle.getParcelable("key_matchsong");
        immunity = bundle.getInt("key_immunity");
        matchState = bundle.getInt("key_match_state");
        remainNum = bundle.getInt("key_match_remain_num");
        canJudge = bundle.getInt("key_match_canJudge", 1);
        cannotJudgeMsg = bundle.getString("key_match_cannotJudgeMsg");
    }

    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().setTitle("打擂详情");
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().getTitleBar().setBackgroundResource(R.drawable.transparent);
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_match_song_detail_list);
        // Pull-down refresh is off; further pages come only from the load-more footer through
        // PullUpRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        listView.setOnRefreshListener(new PullUpRefreshListener());
        ListViewUtils.setupListView(listView.getRefreshableView());
        initHeader(view);

        Song song = null;
        if (null != matchSongItem) {
            song = matchSongItem.getSong();
        }
        // The adapter gets a null song when no match item was passed.
        adapter = new MatchSongPKAdapter(activity, this, song);
        addDelegate(adapter.getHelper());
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_match_song_detail_empty);
        emptyView.setErrorMessage(getResources().getString(R.string.ktv_service_error_1));
        emptyView.setEmptyMessage(getString(R.string.ktv_pk_detail_empty_text));
        emptyView.showLoading();
    }

    private void initHeader(View view) {
        // PKHeaderHelper is built on the fragment's root view, while this blank transparent view
        // only reserves space at the top of the list.
        View headBlankView = LayoutInflater.from(activity).inflate(R.layout.ktv_match_song_pk_detail_head_blank_layout, null);
        headTransparentView = headBlankView.findViewById(R.id.ktv_match_song_detail_transparent_head);
        pkHeaderHelper = new PKHeaderHelper(this, view);
        //设置是否可打擂
        pkHeaderHelper.setCanJudge(canJudge);
        pkHeaderHelper.setCannotJudgeMsg(cannotJudgeMsg);

        listView.addHeaderView(headBlankView);
        View footerBlankView = LayoutInflater.from(activity).inflate(R.layout.ktv_match_song_pk_detail_footer_blank_layout, null);
        // The footer goes on the inner ListView; setFooterHeight resizes its transparent part so
        // short lists can still scroll far enough to snap.
        listView.getRefreshableView().addFooterView(footerBlankView);
        footerTransparentView = footerBlankView.findViewById(R.id.ktv_match_song_detail_transparent_footer);
        addDelegate(pkHeaderHelper);
    }

    private void bindListeners() {
        // Posts a PausePlayOpusEvent on the default EventBus as soon as the listeners are being
        // set up.
        EventBus.getDefault().post(new PausePlayOpusEvent());

        headTransparentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 215dp is the fixed height, for example 645 px at density 3.
                if (headTransparentView.getHeight() != DeviceUtils.dip2px(activity, 215.0F)) {
                    //动态设置透明头部的高度
                    ViewGroup.LayoutParams params = headTransparentView.getLayoutParams();
                    params.height = DeviceUtils.dip2px(activity, 215.0F);
                    params.width = headTransparentView.getWidth();
                    headTransparentView.setLayoutParams(params);
                }
                //移除监听,避免重复回调
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    headTransparentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    headTransparentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Click tracking failures are swallowed so they never block the retry.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                } else {
                    // Retry reuses the current lastPkId, so after paging it requests the records
                    // that follow the last loaded one.
                    listView.setVisibility(View.GONE);
                    emptyView.showLoading();
                    loadData();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //滚动停止处理监听
                if (scrollState == SCROLL_STATE_IDLE) {
                    //头部透明度渐变的滚动高度
                    int alphaHeight = DeviceUtils.dip2px(activity, 80.0F);
                    //滚动完后，第一个可见位置
                    int firstVisibleItem = view.getFirstVisiblePosition();
                    if (null != adapter) {
                        // The adapter is told each time scrolling stops, before any snapping.
                        adapter.onScrollIdle(view);
                    }
                    if (firstVisibleItem == 0) {
                        // Snap rule with alphaHeight = 80dp (240 px at density 3): a scrollY below
                        // 120 returns to the top with a transparent header, and 120 to 239 snaps
                        // to 240 with an opaque header; 240 or more is left as is.
                        if (scrollY < alphaHeight / 2) {
                            listView.setSelection(0);
                            pkHeaderHelper.updateHeader(0, 0f);
                        } else if (scrollY >= alphaHeight / 2 && scrollY < alphaHeight) {
                            ListView lv = listView.getRefreshableView();
                            int winH = MatchSongPKDetailFragment.this.activity.getWindowManager().getDefaultDisplay().getHeight();
                            int count = adapter.getCount();
                            // Snaps only when there are records, because the second child is read
                            // as a row height.
                            if (count > 0) {
                                View headerView = lv.getChildAt(0);
                                View itemView = lv.getChildAt(1);
                                int headerHeight = headerView.getHeight();
                                int itemH = itemView.getHeight();
                                int baseItemH = lv.getDividerHeight();
                                //列表内容高度超出屏幕的部分
                                int totalH = (count + 1) * baseItemH + itemH * count + headerHeight - winH;
                                // Every row is assumed as tall as the first one; e.g. 3 rows of
                                // 200 px, 1 px dividers, a 645 px header and a 1920 px window give
                                // 4 + 600 + 645 - 1920 = -671, so the footer becomes 240 + 671 =
                                // 911 px.
                                if (totalH < alphaHeight) {
                                    //最后一项的滚动距离不足以滚动到全屏
                                    int space = alphaHeight - totalH;
                                    setFooterHeight(space);
                                }
                                pkHeaderHelper.updateHeader((int) -alphaHeight, 1f);
                                // Offsets the header row by -alphaHeight so it rests exactly at
                                // the opaque position.
                                lv.setSelectionFromTop(firstVisibleItem, (int) -alphaHeight);
                            }
                        }

                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                View topView = view.getChildAt(0);
                if (null != topView) {
                    int topViewTop = topView.getTop();
                    // Recorded from whichever child is first, header or row, for use when the
                    // scroll goes idle.
                    scrollY = -topViewTop;
                    //头部透明度渐变的滚动高度
                    int alphaHeight = DeviceUtils.dip2px(activity, 80.0F);
                    // Between the top and alphaHeight the opacity is the scrolled fraction, e.g.
                    // 60 px of 240 gives 0.25; past alphaHeight or beyond the header it stays at
                    // 1.
                    if (firstVisibleItem == 0 && -topViewTop <= alphaHeight && -topViewTop > 0 && pkHeaderHelper != null) {
                        pkHeaderHelper.updateHeader(topViewTop, (float) (((-topViewTop) * 1.0) / alphaHeight));
                    } else if (firstVisibleItem == 0 && topViewTop == 0 && pkHeaderHelper != null) {
                        pkHeaderHelper.updateHeader(topViewTop, 0f);
                    } else if ((firstVisibleItem > 0 || (firstVisibleItem == 0 && -topViewTop > alphaHeight)) && pkHeaderHelper != null) {
                        pkHeaderHelper.updateHeader((int) -alphaHeight, 1f);

                    }
                }
            }
        });
    }

    /**
     * Only the footer's transparent child is resized, and its width is forced to match the parent.
     */
    private void setFooterHeight(int h) {
        ViewGroup.LayoutParams params = footerTransparentView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = h;
        footerTransparentView.setLayoutParams(params);
    }

    @Override
    public void onLazyLoad() {
        // On lazy load, jumps back to the top, resets the header to fully transparent, then lets
        // the adapter react to the scroll to top.
        if (null != listView) {

            if (null != pkHeaderHelper) {
                listView.setSelection(0);
                pkHeaderHelper.updateHeader(0, 0f);
                if (null != adapter) {
                    adapter.onScrollToTop();
                }
            }
        }
    }

    private void loadData() {
        // Without a match item and song no request is sent.
        if (null != matchSongItem && null != matchSongItem.getSong()) {
            final Song song = matchSongItem.getSong();
            loading = true;
            int pageSize = 20;
            SongMatchDetailRequest request = new SongMatchDetailRequest(activity);
            request.request(song.getSongId(), lastPkId, pageSize, new SongMatchDetailRequest.SongMatchDetailCallback() {
                @Override
                public void onSuccess(MatchSongDetailInfo result) {

                    loading = false;
                    emptyView.hideAllView();
                    listView.setVisibility(View.VISIBLE);
                    ArrayList<SongMatchPKInfo> list = result.getMatchList();
                    // An empty page marks loading finished; the empty state appears only if
                    // nothing was loaded before, so an empty later page keeps the existing rows.
                    if (CollectionUtils.isEmpty((Collection) list)) {
                        //无数据
                        if (adapter.getCount() == 0) {
                            emptyView.showEmpty();
                        }
                        listView.loadFinish(true);
                        listView.onRefreshComplete();
                    } else {
                        // A full page of 20 leaves load-more enabled, and any shorter page marks
                        // the end of the list.
                        listView.loadFinish(list.size() == 20 ? false : true);
                        if (lastPkId <= 0) {
                            adapter.setList(list);
                        } else {
                            adapter.addData(list);

                        }
                        listView.onRefreshComplete();
                    }


                }

                @Override
                public void onFail(int errCode, String e, ProtocolError errType) {
                    // Any failure, first page or later, shows the error view and hides the list.
                    loading = false;
                    emptyView.showError();
                    listView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Returns the pkId of the adapter's last record, or 0 when the adapter is empty or that item
     * is null; 0 makes the next load replace the list.
     */
    private int getLastPkId() {
        if (adapter.getItems().isEmpty()) {
            return 0;
        } else {
            SongMatchPKInfo info = (SongMatchPKInfo) adapter.getItem(adapter.getCount() - 1);
            return null != info ? info.getPkId() : 0;
        }
    }

    /**
     * Clears every empty-view state and stops the refresh footer, leaving the loaded rows visible.
     */
    private void showLoadFailed() {
        emptyView.hideAllView();
        listView.onRefreshComplete();
    }


    /**
     * The toast text depends on whether the network is reachable at the moment of the failure.
     */
    private void showNetworkError() {
        showLoadFailed();
        String message;
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            message = activity.getString(R.string.ktv_no_network);
        } else {
            message = "数据加载失败";
        }
        ToastUtils.show(activity, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 上拉加载更多
     */
    private class PullUpRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Without a network the loading flag is cleared and a toast is shown instead of a
            // request.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                loading = false;
                showNetworkError();
            } else if (!loading) {
                // Moves the cursor to the last shown record before requesting the next page.
                lastPkId = getLastPkId();
                loadData();
            }

        }
    }


}
