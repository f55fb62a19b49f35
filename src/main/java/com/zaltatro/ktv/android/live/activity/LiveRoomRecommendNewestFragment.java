package com.zaltatro.ktv.android.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.PullRefreshSkinHelper;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.delegate.KuqunTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.discover.banner.BannerDelegate;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.live.adapter.LiveRoomListAdapter;
import com.zaltatro.ktv.android.live.enitity.LiveInfo;
import com.zaltatro.ktv.android.live.enitity.LiveInfoList;
import com.zaltatro.ktv.android.live.enitity.LiveRankInfo;
import com.zaltatro.ktv.android.live.enitity.LiveRankPlayer;
import com.zaltatro.ktv.android.live.event.LiveRoomEvent;
import com.zaltatro.ktv.android.live.helper.CreateLiveRoomDelegate;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.live.helper.RefreshSingingHelper;
import com.zaltatro.ktv.android.live.protocol.GetLiveRoomListProtocol;
import com.zaltatro.ktv.android.live.protocol.PlayerRankProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

@com.zaltatro.common.base.annotation.FragmentId(id = 572705865)
public class LiveRoomRecommendNewestFragment extends KtvSwipeBaseFragment implements View.OnClickListener,  Skinnable, TabEventListener, ScrollableHelper.ScrollableContainer {

    public static int comeFromTarget = 3;
    private LiveRoomListAdapter mAdapter;
    private KtvPTRGridListView mGridView;
    private KtvEmptyView emptyLayout;
    private LoadingIndicator pageLoadCallback;
    private int currentPage = 1;
    private final int PAGE_SIZE = 50;
    private boolean isLoading = false;
    private boolean isFirstRequest = true;
    private RefreshSingingHelper refreshSingingHelper;
    private BannerDelegate bannerController;
    private CreateLiveRoomDelegate createRoomDelegate;
    private View createFloatView;
    private ViewSwitcher rankSwitcher;
    private View rankFirstLayout, rankSecondLayout;
    private int dataType;
    private int comeFrom = 0;

    private boolean isRankRequesting;
    private BroadcastReceiver screenReceiver;
    private boolean isSwitchScheduled;
    private ViewTreeObserverRegister layoutObserverRegister;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_live_room_recommend_list_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshSingingHelper = new RefreshSingingHelper(this);
        Bundle extras = getArguments();
        if (extras != null) {
            dataType = extras.getInt("DataType", 1);
            comeFrom = extras.getInt("flag_live_come_from", 0);
        }
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LIVE_ROOM_LIST, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_ROOM_LIST, "para", dataType == 1 ? "1" : "2");
        initView(view);
        initData();
        addListeners();
        if (dataType == 1) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    scheduleRankSwitch();
                }
            };
            IntentBroadcaster.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            bannerController.loadBanners();
        }
        afterViewCreated();
        reportPage("", new KuqunTeenagerModeDelegate.Releasable() {
            @Override
            public void release() {
                findApmDelegate();
            }
        });
        DeviceUtils.setActivityFlag(getActivity(), false);
    }

    private boolean isSpecialFragment() {
        return comeFrom == comeFromTarget;
    }

    private void initView(View view) {
        createFloatView = view.findViewById(R.id.ktv_live_create_float_img);
        createFloatView.setOnClickListener(this);

        createRoomDelegate = new CreateLiveRoomDelegate(this, activity);

        mGridView = (KtvPTRGridListView) view.findViewById(R.id.ktv_recommend_grid);
        mAdapter = new LiveRoomListAdapter(this);
        mGridView.setLoadMoreEnable(true);
        mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        mGridView.setAdapterByDisPlayMode(mAdapter, 1);
        mGridView.getRefreshableView().setSelection(0);
        mGridView.setScrollingWhileRefreshingEnabled(true);

        emptyLayout = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyLayout.showLoading();

        if (dataType == 1) {
            final View headerView = View.inflate(activity, R.layout.ktv_live_room_list_head, null);
            initRankViews(headerView);
            mGridView.addHeaderView(headerView);
            bannerController = new BannerDelegate(this, 5);
            bannerController.setView(headerView);
            addDelegate(bannerController);
            layoutObserverRegister=new ViewTreeObserverRegister();
            layoutObserverRegister.observe(headerView, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (layoutObserverRegister != null) {
                        layoutObserverRegister.destroy();
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.topMargin = headerView.getHeight() + CommonUtils.dpToPx(activity, 100.0F);
                    emptyLayout.setLayoutParams(params);
                }
            });

            TextView wealthRankTitleView = (TextView) headerView.findViewById(R.id.ktv_main_wealth_rank_title);
            CoinBeanResolver.loadTextIcon(wealthRankTitleView, 40, DeviceUtils.dip2px(20.0F));
        }

        refreshSingingHelper.setAdapter(mAdapter);
        refreshSingingHelper.setGridView(mGridView);
        if (getParentFragment() != null && isSpecialFragment()) {
            ListViewHelper.addPlayingBarFooter(activity, mGridView.getRefreshableView());
            PullRefreshSkinHelper.applyLoadingSkin(mGridView);
        }
        createApmDelegate().setView(view.findViewById(R.id.ktv_live_fragment_root));
    }


    private View[] wealthRankItems = new View[3], opusRankItems = new View[3];

    private ImageView[] wealthHeadImgs = new ImageView[3], opusHeadImgs = new ImageView[3];

    private ImageView[] wealthHonorImgs = new ImageView[3], opusHonorImgs = new ImageView[3];

    private void initRankViews(View convertView) {
        wealthRankItems[0] = convertView.findViewById(R.id.ktv_main_wealth_rank_info_item1);
        wealthRankItems[1] = convertView.findViewById(R.id.ktv_main_wealth_rank_info_item2);
        wealthRankItems[2] = convertView.findViewById(R.id.ktv_main_wealth_rank_info_item3);
        opusRankItems[0] = convertView.findViewById(R.id.ktv_main_opus_rank_info_item1);
        opusRankItems[1] = convertView.findViewById(R.id.ktv_main_opus_rank_info_item2);
        opusRankItems[2] = convertView.findViewById(R.id.ktv_main_opus_rank_info_item3);
        wealthRankItems[0].setVisibility(View.VISIBLE);
        wealthRankItems[1].setVisibility(View.GONE);
        wealthRankItems[2].setVisibility(View.GONE);
        opusRankItems[0].setVisibility(View.VISIBLE);
        opusRankItems[1].setVisibility(View.GONE);
        opusRankItems[2].setVisibility(View.GONE);
        for (int i = 0; i < 3; i++) {
            wealthHeadImgs[i] = (ImageView) wealthRankItems[i].findViewById(R.id.ktv_main_rank_headimg);
            wealthHonorImgs[i] = (ImageView) wealthRankItems[i].findViewById(R.id.ktv_main_rank_honor_img);
            opusHeadImgs[i] = (ImageView) opusRankItems[i].findViewById(R.id.ktv_main_rank_headimg);
            opusHonorImgs[i] = (ImageView) opusRankItems[i].findViewById(R.id.ktv_main_rank_honor_img);
        }
        rankSwitcher = (ViewSwitcher) convertView.findViewById(R.id.ktv_live_rank_switch);
        rankFirstLayout = convertView.findViewById(R.id.ktv_main_rank_first_layout);
        rankSecondLayout = convertView.findViewById(R.id.ktv_main_rank_second_layout);
        rankFirstLayout.setOnClickListener(this);
        rankSecondLayout.setOnClickListener(this);
        rankSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, com.zaltatro.common.R.anim.ktv_spread_up_in));
        rankSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity, com.zaltatro.common.R.anim.ktv_spread_up_out));
    }


    private void initData() {
        mSelectIndex = KtvPreferences.getInt(dataType + "", 0);
    }

    private void addListeners() {
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onRetryClick(v);
            }

            public void onRetryClick(View v) {
                if (!NetworkUtils.checkNetwork(getContext())) {
                    return;
                }
                requestLiveRoomList(1);
            }
        };
        emptyLayout.setEmptyViewClickListener(btnClickListener);
        emptyLayout.setErrorViewClickListener(btnClickListener);

        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                if (!NetworkUtils.checkNetwork(getContext())) {
                    mGridView.onRefreshComplete();
                    return;
                }
                if (!isRefreshing) {
                    requestLiveRoomList(1);
                    getPosition7();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                if (!NetworkUtils.checkNetwork(getContext())) {
                    mGridView.hiddenFootLoading();
                    return;
                }
                if (!isLoading) {
                    requestLiveRoomList(currentPage + 1);
                }
            }
        });
        mAdapter.setOnItemClickListener(new LiveRoomListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LiveInfo liveInfo = mAdapter.getItemT(position);
                if (liveInfo != null && liveInfo.getPlayerId() > 0) {
                    if (comeFrom == 1) {
                        UmsAgent.trackEvent(activity, "ktv_homepage_click_live_into");
                    }
                    int fromType = dataType == 1 ? 3 : 4;
                    if (isSpecialFragment()) {
                        fromType = 16;
                    }
                    GotoLiveRoomHelper.enterLiveRoomWithType(activity, liveInfo.getRoomId(),
                            liveInfo.getPlayerId(), fromType, KtvPreferences.getInt(dataType + "", 0), dataType);
                } else {
                    ToastUtils.show(activity, "");
                }
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.debug("liveroomlist:onScrollStateChanged!" + scrollState);

                if (scrollState == SCROLL_STATE_IDLE) {
                    refreshSingingHelper.startRefreshSinging(); //滑动停止就尝试刷新
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    refreshSingingHelper.canRefresh = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private int mSelectIndex = 0;

    private boolean isRefreshing = false;

    private void requestLiveRoomList(final int page) {
        if (isLoading) {
            return;
        }
        if (mAdapter.isEmpty()) {
            emptyLayout.showLoading();
        }
        isLoading = true;
        GetLiveRoomListProtocol proto = new GetLiveRoomListProtocol(activity);
        GetLiveRoomListProtocol.Callback cb = new GetLiveRoomListProtocol.Callback() {
            @Override
            public void onSuccess(LiveInfoList livingliveInfoList) {
                emptyLayout.hideAllView();
                if (pageLoadCallback != null) {
                    pageLoadCallback.finish();
                }
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_LIVE_ROOM_LIST, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_LIVE_ROOM_LIST, -2L);
                isLoading = false;
                currentPage = page;
                if (livingliveInfoList == null || CollectionUtils.isEmpty(livingliveInfoList.getLiveInfo())) {
                    if (currentPage == 1) {
                        mAdapter.clear();
                    }
                    if (mAdapter != null && mAdapter.isEmpty()) {
                        mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                        emptyLayout.showEmpty();
                    }
                    mGridView.onRefreshComplete();
                    mGridView.loadFinish(true);
                    if (isFirstRequest) {
                        getDataAfterCache();
                    }
                    isFirstRequest = false;
                    return;
                }
                Message msg = new Message();
                msg.what = 162;
                msg.obj = livingliveInfoList;
                if (getHandler() != null) {
                    getHandler().sendMessageDelayed(msg, 60);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                emptyLayout.hideAllView();
                if (pageLoadCallback != null) {
                    pageLoadCallback.finish();
                }
                isLoading = false;
                onLoadFailed(errMsg);
            }
        };
        int realDataType = dataType;
        if (comeFrom == 2 && dataType == 0) {
            realDataType = 1;
        }
        if (isFirstRequest) {
            proto.getCache(mSelectIndex, realDataType, page, PAGE_SIZE, cb);
        } else {
            proto.request(mSelectIndex, page, PAGE_SIZE, realDataType, cb);
        }
    }

    private void getListSuccess(LiveInfoList data, int page) {
        List<LiveInfo> mOpustTemp = data.getLiveInfo();
        mGridView.onRefreshComplete();
        if (CollectionUtils.isNotEmpty(mOpustTemp)) {
            if (page == 1) {
                mAdapter.setList(mOpustTemp);
                mGridView.getRefreshableView().setSelection(0);
            } else {
                mAdapter.addData(mOpustTemp);
            }
            mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mOpustTemp.size() < PAGE_SIZE)
                mGridView.loadFinish(true);
            else
                mGridView.loadFinish(false);
            emptyLayout.hideAllView();
        } else {
            if (page == 1) {
                mAdapter.clear();
            }
            mGridView.loadFinish(true);
            if (mAdapter != null && mAdapter.isEmpty()) {
                mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                emptyLayout.showEmpty();
            }
        }
    }

    private void onLoadFailed(String msg) {
        mGridView.loadFinish(false);
        mGridView.onRefreshComplete();
        mGridView.hiddenFootLoading();
        if (!isFirstRequest) {
            if (mAdapter != null && mAdapter.isEmpty()) {
                showErrorState(msg);
            } else {
                showLoadMoreFail();
            }
        } else {
            isFirstRequest = false;
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.show(activity, DeviceUtils.getNetworkErrorMessage(getContext()));
                }
                if (mAdapter != null && mAdapter.isEmpty()) {
                    showErrorState(msg);
                }
                return;
            } else {
                requestLiveRoomList(1);
            }
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg == null) {
            return;
        }
        if (msg.what == 162) {
            isLoading = false;
            if (isFirstRequest) {
                isFirstRequest = false;
                if (msg.obj != null)
                    getCachedOpusSuccess((LiveInfoList) msg.obj);
            } else {
                if (msg.obj != null)
                    getListSuccess((LiveInfoList) msg.obj, currentPage);
            }
        } else if (msg.what == 2451) {
            refreshSingingHelper.isTimeToRefresh = true;
            refreshSingingHelper.getRefreshSingTask().run();
        } else if (msg.what == 161) {
            if (!paused) {
                if (rankSwitcher != null) {
                    rankSwitcher.showNext();
                    getHandler().removeMessages(161);
                    getHandler().sendEmptyMessageDelayed(161, 3000L);
                }
            } else {
                isSwitchScheduled = false;
            }
        }
    }


    private void showLoadMoreFail() {
        String failMsg = getString(R.string.ktv_service_error);
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            failMsg = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        ToastUtils.show(activity, failMsg);
    }


    private void getCachedOpusSuccess(LiveInfoList cachedObject) {
        List<LiveInfo> mOpustTemp = cachedObject.getLiveInfo();
        mAdapter.setList(mOpustTemp);
        if (CollectionUtils.isNotEmpty(mOpustTemp)) {
            mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mGridView.loadFinish(mOpustTemp.size() < PAGE_SIZE);
            emptyLayout.hideAllView();
        } else {
            mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            emptyLayout.showEmpty();
        }
        getDataAfterCache();
    }


    private void getDataAfterCache() {
        isFirstRequest = false;
        isRefreshing = true;
        mGridView.onRefreshing();
        requestLiveRoomList(1);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = false;
            }
        }, 100);
    }

    private void showErrorState(String status) {
        String txt = TextUtils.isEmpty(status) ?
                getString(R.string.ktv_service_error) : status;
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            txt = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyLayout.setErrorMessage(txt);
        emptyLayout.showError();
    }


    @Override
    public void onLazyLoad() {
        if (mGridView != null) {
            mGridView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (refreshSingingHelper == null) return;
        refreshSingingHelper.startRefreshSinging();
        scheduleRankSwitch();
    }

    @Override
    public void onDestroyView() {
        if (screenReceiver != null) {
            IntentBroadcaster.unregisterReceiver(screenReceiver);
        }
        if (layoutObserverRegister != null) {
            layoutObserverRegister.destroy();
            layoutObserverRegister = null;
        }
        refreshSingingHelper.clear();
        super.onDestroyView();
        if (mGridView != null) {
            mGridView.setOnScrollListener(null);
            mGridView.cleanAllOnRefreshListener();
        }
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(null);
            mAdapter.setFragment(null);
        }

        if (emptyLayout != null) {
            emptyLayout.hideAllView();
            emptyLayout.setOnClickListener(null);
            emptyLayout.setEmptyViewClickListener(null);
            emptyLayout.setErrorViewClickListener(null);
        }
        if (rankSwitcher != null) {
            rankSwitcher.clearAnimation();
        }
        if (rankFirstLayout != null) {
            rankFirstLayout.setOnClickListener(null);
        }
        if (rankSecondLayout != null) {
            rankSecondLayout.setOnClickListener(null);
        }
    }

    @Override
    protected void dispatchPageSelected(boolean fromUserScroll) {
        super.dispatchPageSelected(fromUserScroll);
        if (fromUserScroll) {
            findApmDelegate();
        }
    }

    private void findApmDelegate() {
        if (isFirstRequest) {
            requestLiveRoomList(1);
            getPosition7();
        }
        refreshSingingHelper.startRefreshSinging();
    }

    private void bindRankViews(View[] views, ImageView[] headImgs, ImageView[] honorImgs, List<LiveRankPlayer> players) {
        if (views == null || headImgs == null || honorImgs == null) return;
        if (CollectionUtils.isEmpty(players)) {//如果返回0个，显示默认状态
            if (views[0] == null) return;
            views[0].setVisibility(View.VISIBLE);
            views[1].setVisibility(View.GONE);
            views[2].setVisibility(View.GONE);
            headImgs[0].setImageResource(R.drawable.icon_singer_image_default);
            return;
        }

        for (int i = 0; i < views.length; i++) {//如果返回超过0个，需要先清空，再填数据
            if (views[i] == null) break;
            views[i].setVisibility(View.GONE);
            honorImgs[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < players.size() && i < views.length && views[i] != null && headImgs[i] != null
                && honorImgs[i] != null; i++) {
            if (players.get(i) != null) {
                views[i].setVisibility(View.VISIBLE);
                honorImgs[i].setVisibility(View.VISIBLE);
                PlayerBase playerBase = players.get(i).getPlayer();
                if (playerBase != null) {
                    Glide.with(activity).load(ImageUrlUtils.getFullUrl(playerBase.getHeadImg()))
                            .placeholder(R.drawable.icon_singer_image_default)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)})
                            .into(headImgs[i]);
                }
                if (i == 0) {
                    honorImgs[0].setImageResource(R.drawable.ktv_kb_fans_first);
                } else if (i == 1) {
                    honorImgs[1].setImageResource(R.drawable.ktv_kb_fans_second);
                } else if (i == 2) {
                    honorImgs[2].setImageResource(R.drawable.ktv_kb_fans_third);
                }
            }
        }
    }

    public void getPosition7() {
        if (isRankRequesting) return;
        if (dataType == 2) return;
        isRankRequesting = true;
        final PlayerRankProtocol proto = new PlayerRankProtocol(activity);
        PlayerRankProtocol.PlayerRankCallback callback = new PlayerRankProtocol.PlayerRankCallback() {
            @Override
            public void onSuccess(LiveRankInfo liveRankInfo) {
                if (liveRankInfo != null) {
                    bindRankViews(wealthRankItems, wealthHeadImgs, wealthHonorImgs, liveRankInfo.getRichPlayerBaseList());
                    bindRankViews(opusRankItems, opusHeadImgs, opusHonorImgs, liveRankInfo.getGoodPlayerBaseHourList());
                }
                isRankRequesting = false;
                scheduleRankSwitch();
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                isRankRequesting = false;
                scheduleRankSwitch();
            }

        };
        proto.requestPlayerRank(GlobalUser.getUserId(), 3, callback);
    }

    public void scheduleRankSwitch() {
        if (isSwitchScheduled || getHandler() == null) return;
        getHandler().removeMessages(161);
        getHandler().sendEmptyMessageDelayed(161, 3000L);
        isSwitchScheduled = true;
    }


    public void onEventMainThread(ActionInfo actionInfo) {
        if (!isAlive()) {
            return;
        }
        if (actionInfo != null && actionInfo.getType() == 1) {
            if (actionInfo.value == 1) {
                requestLiveRoomList(1);
                getPosition7();
            }
        }
    }

    public void handleClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ktv_main_rank_first_layout) {
            UmsAgent.trackEvent(activity, "ktv_live_click_famous");
            Bundle bundle = new Bundle();
            bundle.putInt("RankType", 1);
            bundle.putInt("tabIndex", 0);
            bundle.putInt("fromType", isSpecialFragment() ? LiveRoomFragment.personalCardFromType : LiveRoomFragment.defaultFromType);
            startFragment(LiveRankFragment.class, bundle);
        } else if (viewId == R.id.ktv_main_rank_second_layout) {
            UmsAgent.trackEvent(activity, "ktv_live_click_rich");
            Bundle bundle = new Bundle();
            bundle.putInt("RankType", 2);
            bundle.putInt("tabIndex", 1);
            bundle.putInt("fromType", isSpecialFragment() ? LiveRoomFragment.personalCardFromType : LiveRoomFragment.defaultFromType);
            startFragment(LiveRankFragment.class, bundle);
        } else if (viewId == R.id.ktv_live_create_float_img) {
            if (!NetworkUtils.checkNetwork(activity)) {
                return;
            }
            UmsAgent.trackEvent(activity, "ktv_click_live_living_button");
            if (createRoomDelegate != null) {
                createRoomDelegate.beforeStartingLive();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    public void onEventMainThread(LiveRoomEvent event) {
        if (event == null || dataType == 2) {
            return;
        }
        if (event.rankType == 1) {
            bindRankViews(opusRankItems, opusHeadImgs, opusHonorImgs, event.players);
        } else if (event.rankType == 2) {
            bindRankViews(wealthRankItems, wealthHeadImgs, wealthHonorImgs, event.players);
        }
    }

    @Override
    public View getScrollableView() {
        return mGridView != null ? mGridView.getRefreshableView() : null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getScrollableView() != null && getScrollableView() instanceof KtvGridListView) {
            ((KtvGridListView) getScrollableView()).setConfigChange(true);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSkin() {
        if (!isAlive()) {
            return;
        }
        if (isSpecialFragment()) {
            PullRefreshSkinHelper.applyLoadingSkin(mGridView);
        }
    }

    @Override
    public void onTabEvent(PositionEvent event) {
        if (mGridView != null && mGridView.getState() == PullToRefreshBase.State.RESET) {
            mGridView.onRefreshing();
        }
    }
}
