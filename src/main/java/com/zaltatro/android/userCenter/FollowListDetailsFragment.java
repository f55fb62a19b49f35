/*
 * Shows the signed-in user's follow list as one tab chosen by loadType, with a search header and
 * loading, content, empty and refresh-bar states. Loading runs on the work looper through
 * LoadMessageHandler. loadData reads the cached list or the network, and message 16 hands the
 * result to mergeData, which can add followed singers before sending message 1 or 2 to
 * UiMessageHandler on the main looper. A network list is saved by message 9, which releases a
 * CountDownLatch keyed by the result's hashCode. Instruction 13 waits on that latch before
 * fetching user details. EventBus events and follow actions queue further reloads.
 */
package com.zaltatro.android.userCenter;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.friend.FriendCountEvent;
import com.zaltatro.android.friend.FriendFilterData;
import com.zaltatro.android.friend.FriendOperation;
import com.zaltatro.android.userCenter.ktvapp.FriendListAdapter2;
import com.zaltatro.android.userCenter.ktvapp.KtvMyFriendSubFragmentBase;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.mymusic.widget.SkinSearchLayout;
import com.zaltatro.android.mymusic.widget.SkinSearchTextView;
import com.zaltatro.android.userCenter.event.FriendEvent;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.userCenter.FriendInfo;
import com.zaltatro.common.userCenter.FollowedSingerInfo;
import com.zaltatro.common.userCenter.FollowedSingerRepository;
import com.zaltatro.common.userCenter.FriendCountResult;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListRepository;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.FriendRemarkEvent;
import com.zaltatro.common.userCenter.UserInfoListResult;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.VipStatusHelper;
import com.zaltatro.common.userCenter.chat.FriendCountRequest;
import com.zaltatro.common.userCenter.chat.FriendListRequest;
import com.zaltatro.common.userCenter.chat.UserInfoBatchRequest;
import com.zaltatro.common.useraccount.utils.UserAccountHelper;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NavBarUtils;
import com.zaltatro.common.utils.FanxingEntryUtils;
import com.zaltatro.common.worker.Instruction;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.fanxing.enterproxy.Source;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * onActivityCreated starts the first load at once unless all of these hold: the fragment sits on
 * the friend page, it is not hidden or in mini-game mode, no refresh is pending, and it is either
 * already loaded from the network or not visible. In that case needLoad stays true and loadData()
 * starts the load later. requestLoad sets isLoading, and only showLoadedData,
 * showLoadedDataWithState, showRefreshBar and showEmptyView clear it, so requests made in between
 * are dropped.
 */
@FragmentId(id = 435171313)
public class FollowListDetailsFragment extends KtvMyFriendSubFragmentBase {
    protected FriendListAdapter2 adapter;
    protected TextView progressInfo;
    /**
     * Tab selector, read from the arguments and replaceable through loadFriends. loadNetworkData
     * keeps every item for 0, followType other than 1 for 1, followType 1 for 2, living users for
     * 3, and items with a star or singer id for 4. mergeData adds followed singers only for 0 and
     * 4.
     */
    private int loadType;
    /**
     * Bound to the main looper; the work looper reaches the views only by posting to it.
     */
    private UiMessageHandler uiHandler;
    /**
     * Bound to getWorkLooper(), so loading, saving and merging run there one message at a time, in
     * the order sent. Created lazily by onActivityCreated or requestUpdate, whichever runs first.
     */
    private LoadMessageHandler loadHandler;
    /**
     * Delivers instruction 13 to onDataReceived, the step that waits for a saved list and then
     * fetches user details.
     */
    private FollowInstructionHandler instructionHandler;
    private boolean isLoading = false;
    private ListView listView;
    private View loadingBar;
    private View contentView;
    private View emptyView;
    private View refreshBar;
    private SearchController searchHelper;
    private boolean isFromMyFriend = false;
    private boolean needLoad = false;
    private boolean isRefreshPending = false;
    private boolean networkLoaded = false;
    private boolean isHidden = false;
    private boolean viewReady = false;
    /**
     * Latches keyed by a network result's hashCode, each guarded by locking the map itself.
     * loadNetworkData puts them, handleLoadedData counts them down, onDataReceived removes them
     * once details were requested, and onDestroyView clears them.
     */
    private HashMap<Integer, CountDownLatch> countDownLatches = new HashMap<>();
    // maps a load type to the position of its menu entry
    private int[] menuPositionMaping = {0, 1, 3, 4, 2};
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so the keyboard hides when the
            // user starts dragging during a search; flings and idle changes leave it as is.
            if (scrollState == 1 && FollowListDetailsFragment.this.adapter.isSearching()) {
                FollowListDetailsFragment.this.hideSoftInput();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
    };
    private SearchController.SearchListener searchListener = new SearchController.SearchListener() {
        @Override
        public void onTextChanged(CharSequence keyword) {
            // The adapter gets the keyword first, then the keyword and the adapter's current items
            // go to postFriendUpdate as a FriendFilterData, the same type onFriendMessage filters.
            FollowListDetailsFragment.this.adapter.setKeyword(keyword.toString());
            FriendFilterData data = new FriendFilterData();
            data.keyword = keyword;
            data.items = FollowListDetailsFragment.this.adapter.getItems();
            FollowListDetailsFragment.this.postFriendUpdate(data);
        }

        @Override
        public void onClear() {
            // Clearing the search restores the adapter's items and redraws right away, without
            // going through the filter path.
            FollowListDetailsFragment.this.adapter.clearSearch();
            FollowListDetailsFragment.this.adapter.notifyDataSetChanged();
        }

        @Override
        public void onSearchModeChanged(boolean searching) {
            FollowListDetailsFragment.this.adapter.setSearching(searching);
        }

        @Override
        public void onCancel() {}
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void handleClick(View view) {
            FollowListDetailsFragment.this.onFollowButtonClick(view);
        }

        @Override
        public void onClick(View view) {
            // Click tracking failures are swallowed so the follow action still runs.
            try {
                DataCollector.getInstance().trackClick(view);
            } catch (Throwable e) {}
            handleClick(view);
        }
    };

    /**
     * Called from initViews before the adapter is first used; an override must assign adapter.
     */
    protected void initListAdapter() {
        this.adapter = new FriendListAdapter2(this, this.clickListener);
    }

    /**
     * Set in onCreateView from the "minigame" argument. It switches both inflaters, recolours the
     * search header and forces an immediate first load.
     */
    private boolean isMiniGame = false;

    /**
     * Runs on the work looper for message 0. useCache lets a cached list show first and then be
     * checked against the server; forceNetwork skips the cache entirely; fromStarVip suppresses
     * the user-detail fetch. The first phase posts whatever was read. A second phase, only for a
     * cached read with useCache, decides whether to refetch. The final part queues the detail
     * fetch and, on the friend page, the tab count.
     */
    public void loadData(boolean useCache, boolean forceNetwork, boolean fromStarVip) {
        ApmManager.getInstance().reset(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN);
        ApmManager.getInstance().markStart(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
        long startTime = System.currentTimeMillis();
        long localVersion = AppPreferences.getInstance().getFollowListVersion();
        FriendListResult localResult;
        boolean fromLocal;
        // The cache is used only if a version was saved earlier, meaning some earlier network list
        // was stored, and the caller did not force the network.
        if (localVersion > 0L && !forceNetwork) {
            localResult = buildLocalData(true);
            splitNicknames(localResult.getList(), false);
            fromLocal = true;
        } else {
            localResult = loadNetworkData();
            fromLocal = false;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("FollowListDetailsFragment", "get local data time=" + (System.currentTimeMillis() - startTime));
        }
        // For type 3 the cached size is posted at once, so the menu count appears before any
        // network work. Later counts from mergeData or updateListView replace it.
        if (this.loadType == 3 && fromLocal && localResult != null && localResult.getList() != null) {
            EventBus.getDefault().post(new FriendCountEvent(localResult.getList().size(), getMenuPosition()));
        }
        waitForFragmentFirstStart();
        boolean countPosted;
        // A non-empty result with status 1 always goes to mergeData. An empty cached result under
        // useCache is held back, because the second phase decides whether the list is really
        // empty. countPosted records that mergeData will post the count, so the end of the method
        // does not post it twice.
        if (localResult != null && localResult.getStatus() == 1) {
            if (isEmptyResult(localResult)) {
                if (fromLocal && useCache) {
                    countPosted = false;
                } else {
                    // Message 16 carries useCache in arg1 and forceNetwork in arg2; mergeData
                    // reads them as isNeedUpdateList and netOpen.
                    this.loadHandler.obtainMessage(16, useCache ? 1 : 0, forceNetwork ? 1 : 0, localResult).sendToTarget();
                    countPosted = true;
                }
            } else {
                this.loadHandler.obtainMessage(16, useCache ? 1 : 0, forceNetwork ? 1 : 0, localResult).sendToTarget();
                countPosted = true;
            }
            // APM is closed here only when no second phase follows; otherwise the second phase
            // closes it.
            if (!fromLocal || !useCache) {
                ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", fromLocal ? "1" : "3");
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "sf", String.valueOf(localResult.getCount()));
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
            }
        } else {
            ApmManager.getInstance().markCancel(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", fromLocal ? "1" : "3");
            if (!fromLocal) {
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "fs",
                        String.valueOf(localResult != null ? localResult.getErrorCode() : 0));
            }
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
            // The refresh bar appears only when no second phase will try the network.
            if (!fromLocal || !useCache) {
                this.uiHandler.sendEmptyMessage(3);
            }
            countPosted = false;
        }
        FriendListResult netResult;
        int count = 0;
        // Second phase. The network list is fetched when the list was not updated today or the
        // user's VIP data is not initialised. Otherwise one count request compares the server
        // version with localVersion. The list is refetched only when that request succeeds and the
        // versions differ; otherwise the cached result is kept.
        if (fromLocal && useCache) {
            boolean vipNotInited = FriendListRepository.isVipNotInited(UserEnvironment.getUserId());
            boolean vipLevelNotInited = UserAccountHelper.isVip() && !VipStatusHelper.isLoaded()
                    && FriendListRepository.isVipLevelNotInited(UserEnvironment.getUserId());
            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe-log", " follow vipNotInited:" + vipNotInited + " vipLevelNotInited:" + vipLevelNotInited);
            }
            // When VIP level data is missing, loading it is started in addition to the network
            // refetch chosen below.
            if (vipLevelNotInited) {
                VipStatusHelper.load();
            }
            boolean fromNetwork;
            if (!isUpdateExpired() && !vipNotInited && !vipLevelNotInited) {
                FriendCountResult countResult = new FriendCountRequest().request();
                if (countResult.getStatus() != 1 || countResult.getVersion() == localVersion) {
                    netResult = localResult;
                    fromNetwork = false;
                } else {
                    netResult = loadNetworkData();
                    fromNetwork = true;
                }
            } else {
                netResult = loadNetworkData();
                fromNetwork = true;
            }
            if (netResult != null && netResult.getStatus() == 1) {
                if (fromNetwork) {
                    // Drops the star-status sync (message 8) that buildLocalData queued for type
                    // 0, because a fresh list replaces the cached rows.
                    this.loadHandler.removeMessages(8);
                    if (!isEmptyResult(netResult)) {
                        if (this.loadType != 3) {
                            this.loadHandler.obtainMessage(16, 1, 0, netResult).sendToTarget();
                            countPosted = true;
                        } else {
                            // Type 3 bypasses mergeData and goes straight to the main looper as
                            // message 14. arg1 is 1, keeping the loading bar, only when the cache
                            // had no entries. The screen then stays on loading until message 15,
                            // sent after the detail fetch, lets updateListView show the online
                            // users.
                            int showLoading = localResult != null && localResult.getCount() > 0 ? 0 : 1;
                            this.uiHandler.obtainMessage(14, showLoading, 0, netResult).sendToTarget();
                        }
                    }
                }
                // An empty list reaches mergeData whether it came from the network or the
                // confirmed cache, so the empty view or followed singers still appear. A non-empty
                // confirmed cache was already posted in the first phase.
                if (isEmptyResult(netResult)) {
                    this.loadHandler.obtainMessage(16, 1, 0, netResult).sendToTarget();
                    countPosted = true;
                }
            } else if (localResult.getList() == null || localResult.getStatus() != 1 || isEmptyResult(localResult)) {
                this.uiHandler.sendEmptyMessage(3);
            }
            if (fromNetwork) {
                if (netResult != null && netResult.getStatus() == 1) {
                    ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", "3");
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "sf",
                            String.valueOf(netResult.getExtraList().size() + netResult.getList().size()));
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
                } else {
                    ApmManager.getInstance().markCancel(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", "3");
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "fs",
                            String.valueOf(netResult != null ? netResult.getErrorCode() : 2));
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
                }
            } else {
                ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", fromLocal ? "1" : "3");
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "sf", String.valueOf(netResult.getCount()));
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
            }
        } else {
            netResult = localResult;
        }
        // Queues the detail fetch for the freshest non-empty list: the network or confirmed result
        // first, otherwise the cached one. A reload started by PersonalInfoEvent (fromStarVip)
        // skips it.
        if (netResult != null && netResult.getStatus() == 1) {
            if (!isEmptyResult(netResult) && !fromStarVip) {
                this.instructionHandler.obtainInstruction(13, netResult).sendToTarget();
            }
        } else if (localResult != null && localResult.getStatus() == 1 && !isEmptyResult(localResult) && !fromStarVip) {
            this.instructionHandler.obtainInstruction(13, localResult).sendToTarget();
        }
        // On the friend page this marks the network load done, which turns off onActivityCreated's
        // visible-but-unloaded trigger. The count is posted only when mergeData was not handed the
        // result.
        if (this.isFromMyFriend) {
            this.networkLoaded = true;
            if (netResult != null && netResult.getStatus() == 1) {
                if (this.loadType == 0) {
                    count = netResult.getTotal();
                }
                // Type 3 takes the smaller of the cached and network counts when the cache had
                // entries: 5 cached and 8 from the network gives 5. A cache with 0 entries leaves
                // count at 0. Every other type ends with the network count.
                if (this.loadType == 3) {
                    if (localResult != null) {
                        int localCount = localResult.getCount();
                        if (localCount > 0) {
                            count = localCount < netResult.getCount() ? localCount : netResult.getCount();
                        }
                    } else {
                        count = netResult.getCount();
                    }
                } else {
                    count = netResult.getCount();
                }
                if (!countPosted) {
                    EventBus.getDefault().post(new FriendCountEvent(count, getMenuPosition()));
                }
            }
        }
    }

    /**
     * Main-looper half of the fragment. Codes: 1 binds a list, 2 shows the empty view, 3 shows the
     * refresh bar, 5 applies a follow change, 6 reports a follow failure, 11 applies a search
     * result, 12 merges user details, 14 binds a list with a chosen loading state, and 15
     * reapplies the online filter. The weak reference drops messages that arrive after the
     * fragment is gone.
     */
    private static class UiMessageHandler extends SafeHandler {
        private WeakReference<FollowListDetailsFragment> fragmentRef;

        public UiMessageHandler(Looper looper, FollowListDetailsFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().showLoadedData((FriendListResult) msg.obj);
                        fragmentRef.get().showSearchProgress();
                        return;
                    }
                    return;
                case 2:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().hideSearchProgress();
                        fragmentRef.get().showEmptyView();
                        return;
                    }
                    return;
                case 3:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().hideSearchProgress();
                        fragmentRef.get().showRefreshBar();
                        return;
                    }
                    return;
                case 5:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().onFollowStatusChanged(msg.arg1, ((Long) msg.obj).longValue());
                        return;
                    }
                    return;
                case 6:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().showFollowFailure(msg.arg1);
                        return;
                    }
                    return;
                case 11:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().applySearchResult(msg.arg1, (ArrayList) msg.obj);
                        return;
                    }
                    return;
                case 12:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().applyUserDetail((UserInfoListResult) msg.obj);
                        return;
                    }
                    return;
                case 14:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().showLoadedDataWithState((FriendListResult) msg.obj, msg.arg1 == 1);
                        fragmentRef.get().showSearchProgress();
                        return;
                    }
                    return;
                case 15:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().updateListView();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Work-looper half of the fragment. Codes: 0 runs loadData, 4 checks a follow action, 8 syncs
     * cached users, 9 saves a network list, 10 refreshes from the network, and 16 merges and shows
     * a result. Because one looper runs them in order, the save queued inside loadData (9) runs
     * after loadData returns and before the message 16 it posts later.
     */
    private static class LoadMessageHandler extends SafeHandler {
        private WeakReference<FollowListDetailsFragment> fragmentRef;

        public LoadMessageHandler(Looper looper, FollowListDetailsFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i != 0) {
                if (i != 4) {
                    if (i != 8) {
                        if (i == 9) {
                            if (fragmentRef != null && fragmentRef.get() != null) {
                                fragmentRef.get().handleLoadedData((FriendListResult) msg.obj);
                            }
                        } else if (i != 10) {
                            if (i == 16 && fragmentRef != null && fragmentRef.get() != null) {
                                fragmentRef.get().mergeData((FriendListResult) msg.obj, msg.arg1 == 1, msg.arg2 == 1);
                            }
                        } else if (fragmentRef != null && fragmentRef.get() != null) {
                            fragmentRef.get().updateFromNetwork();
                        }
                    } else if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().syncFollowUsers((ArrayList) msg.obj);
                    }
                } else if (fragmentRef != null && fragmentRef.get() != null) {
                    fragmentRef.get().checkFollowStatus(msg.arg1, ((Long) msg.obj).longValue());
                }
            } else if (fragmentRef != null && fragmentRef.get() != null) {
                Bundle bundle = msg.getData();
                // The bundle flag is set only by the reload that onEvent(PersonalInfoEvent)
                // queues.
                if (bundle != null && bundle.getBoolean("load_star_vip", false)) {
                    fragmentRef.get().loadData(msg.arg1 == 1, msg.arg2 == 1, true);
                } else {
                    fragmentRef.get().loadData(msg.arg1 == 1, msg.arg2 == 1, false);
                }
            }
        }
    }

    private static class FollowInstructionHandler extends MainHandler {
        private WeakReference<FollowListDetailsFragment> fragmentRef;

        public FollowInstructionHandler(String tag, FollowListDetailsFragment fragment) {
            super(tag);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleInstruction(Instruction inst) {
            // Only instruction 13 is handled; any other code is ignored.
            if (inst.what == 13 && fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().onDataReceived((FriendListResult) inst.obj);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here and in onViewCreated. In mini-game mode the layout
        // is inflated from the container's context instead of the passed inflater, and
        // getHeaderInflater makes the same choice for the search header.
        this.isMiniGame = getArguments().getBoolean("minigame", false);
        return (this.isMiniGame ? LayoutInflater.from(container.getContext()) : inflater).inflate(R.layout.kg_userinfo_followlist_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initViews, which uses loadType for the adapter mode and isFromMyFriend for
        // the empty view's button.
        this.loadType = getArguments().getInt("load_type");
        this.isFromMyFriend = getArguments().getBoolean("is_from_my_friend");
        initListDelegate();
        initViews(getView());
    }

    private void initListDelegate() {
        enableListDelegate(new ListDelegate.ItemCallback() {
            @Override
            public void onItemClicked(ListView parent, View view, int position, long id) {
                FollowListDetailsFragment.this.onListViewItemClick(position);
            }

            @Override
            public void onSelectPosition(int position) {
            }

            @Override
            public boolean canHandleClick(int position) {
                return false;
            }
        });
        initDelegates();
    }

    public LayoutInflater getHeaderInflater() {
        if (this.isMiniGame) {
            return LayoutInflater.from(getContext());
        }
        return getLayoutInflater();
    }

    protected void onListViewItemClick(int position) {
        // position - 1 skips the search header added at position 0 in initViews. Tapping the first
        // friend gives position 1, which is item 0.
        FriendInfo item = (FriendInfo) this.adapter.getItem(position - 1);
        if (item != null) {
            // A type 1 user who is live opens the live entry. Other non-singers open their user
            // zone, with source 0 replaced by 18. A tap on a singer row does nothing here.
            if (item.getUserType() == 1 && item.getLiveState() == 1) {
                openUserInfo(item);
            } else if (!item.isSinger()) {
                int fromType = item.getSource();
                if (fromType == 0) {
                    fromType = 18;
                }
                NavigationUtils.startKtvUserZone(this, item.getUserId(), fromType, item.getSource(), "关注列表");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dataLoaded = true;
        // loadHandler may already exist if requestUpdate ran first. The UI and instruction
        // handlers are created anew for each call.
        if (this.loadHandler == null) {
            this.loadHandler = new LoadMessageHandler(getWorkLooper(), this);
        }
        this.uiHandler = new UiMessageHandler(Looper.getMainLooper(), this);
        this.instructionHandler = new FollowInstructionHandler("FollowListDetailsFragment", this);
        this.needLoad = true;
        // An immediate load happens off the friend page, in hidden or mini-game mode, while a
        // refresh is pending without a network load, or when the tab is visible and not yet
        // network-loaded.
        if (!this.isFromMyFriend || this.isRefreshPending && !this.networkLoaded || this.isHidden || this.isMiniGame
                || !this.networkLoaded && getUserVisibleHint()) {
            this.needLoad = false;
            requestLoad(true);
            // The load is queued first, then a signed-out user is sent to login.
            if (!UserEnvironment.isLogin()) {
                DeviceUtils.startLogin(getActivity());
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (getListDelegate() != null && getListDelegate().getListView() != null) {
            invalidateListViews(getListDelegate().getListView());
        }
    }

    /**
     * Redraws every row, but only on device types 15 and 19.
     */
    public void invalidateListViews(AbsListView listView2) {
        int deviceType = DeviceUtils.getDeviceType();
        if (listView2 != null && (deviceType == 15 || deviceType == 19)) {
            listView2.invalidateViews();
        }
    }

    /**
     * Only the matching user's status changes in the adapter; no reload is queued.
     */
    public void onEventMainThread(FriendUpdateEvent event) {
        if (event != null) {
            this.adapter.updateStatus(event.getUserId(), event.getStatus());
        }
    }

    /**
     * The header and the loading footer are added before setAdapter, which older Android versions
     * of ListView require. viewReady is set last, so requestLoad toggles the four state views only
     * once they all exist.
     */
    private void initViews(View layoutView) {
        this.loadingBar = layoutView.findViewById(R.id.loading_bar);
        this.contentView = layoutView.findViewById(R.id.content);
        this.emptyView = layoutView.findViewById(R.id.common_empty);
        this.refreshBar = layoutView.findViewById(R.id.refresh_bar);
        View headView = getHeaderInflater().inflate(R.layout.kg_local_list_header_search, null);
        this.searchHelper = new SearchController(this);
        SkinSearchLayout searchLayout = (SkinSearchLayout) headView.findViewById(R.id.btn_search_singer);
        if (this.isMiniGame) {
            searchLayout.setBgDrawable(getResources().getColor(R.color.skin_bold_line));
            ((SkinSearchTextView) searchLayout.findViewById(R.id.search_text)).setNormalColorFilter(SkinManager2.createColorFilter(getResources().getColor(R.color.skin_secondary_text)));
        }
        this.searchHelper.bindViews(layoutView.findViewById(R.id.common_search_id), searchLayout);
        this.searchHelper.setHint("搜索关注的人");
        this.searchHelper.setSearchListener(this.searchListener);
        this.listView = (ListView) layoutView.findViewById(android.R.id.list);
        if (needSearchHeadView()) {
            this.listView.addHeaderView(headView);
        }
        // The adapter is created only here, so handlers that touch adapter depend on the view
        // being built.
        initListAdapter();
        this.adapter.setClickListener(this.itemClickListener);
        this.adapter.setMode(this.loadType);
        initLoadingView();
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setAdapter(this.adapter);
        layoutView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleClick(v);
            }

            public void handleClick(View v) {
                // Checks run in this order: network first with a toast, then login, and only then
                // a cache-first reload.
                if (!NetworkUtils.isNetworkAvailable(FollowListDetailsFragment.this.getApplicationContext())) {
                    FollowListDetailsFragment.this.showToast(R.string.no_network);
                    return;
                }
                if (!UserEnvironment.isLogin()) {
                    DeviceUtils.startLogin(FollowListDetailsFragment.this.getActivity());
                    return;
                }
                FollowListDetailsFragment.this.requestLoad(true);
            }
        });
        initEmptyView(layoutView);
        // Leaves room for the navigation bar when hidden mode is on.
        if (this.isHidden) {
            layoutView.setPadding(0, 0, 0, NavBarUtils.getNavigationBarHeight());
        }
        // The view starts on the loading state until a UI message replaces it.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
        this.viewReady = true;
    }

    /**
     * Adds the footer whose text showSearchResultCount writes; the spinner image in it is hidden.
     */
    private void initLoadingView() {
        View headLoadingView = getContext().getLayoutInflater().inflate(R.layout.common_loading_layout2, null);
        View progressImg = headLoadingView.findViewById(R.id.scanning_img);
        this.progressInfo = (TextView) headLoadingView.findViewById(R.id.progress_info);
        progressImg.setVisibility(View.GONE);
        getListDelegate().addFooter(headLoadingView, null, false);
    }

    /**
     * A failed or empty reload leaves search mode, so no stale search results remain over the new
     * state.
     */
    private void hideSearchProgress() {
        if (this.adapter.isSearching()) {
            this.searchHelper.exitSearch();
        }
    }

    /**
     * New data refreshes an active search so its results match the newly bound list.
     */
    private void showSearchProgress() {
        if (this.adapter.isSearching()) {
            this.searchHelper.refreshSearch();
        }
    }

    /**
     * -1 shows the total of the adapter's items, for example 12 items gives the total line with
     * 12. 0 shows the no-result text. Any other value is shown as the number of matches.
     */
    protected void showSearchResultCount(int count) {
        if (count == -1) {
            this.progressInfo.setText(String.format("共%d位", new Object[]{Integer.valueOf(this.adapter.getCount())}));
        } else if (count == 0) {
            this.progressInfo.setText("没有搜索到对应结果");
        } else {
            TextView textView = this.progressInfo;
            Object[] objArr = new Object[1];
            objArr[0] = Integer.valueOf(count);
            textView.setText(String.format("共搜索到%d个结果", objArr));
        }
    }

    private void initEmptyView(View layoutView) {
        if (layoutView == null) {
            return;
        }
        TextView tvMainTxt = (TextView) layoutView.findViewById(R.id.empty_primary_title);
        TextView tvSubTxt = (TextView) layoutView.findViewById(R.id.empty_secondary_title);
        TextView tvSubBtn = (TextView) layoutView.findViewById(R.id.empty_add_friend);
        ImageView ivIcon = (ImageView) layoutView.findViewById(R.id.empty_icon);
        tvMainTxt.setVisibility(View.VISIBLE);
        tvSubTxt.setVisibility(View.VISIBLE);
        layoutView.findViewById(R.id.empty_icon).setVisibility(View.VISIBLE);
        tvMainTxt.setText("还没有关注的人");
        tvSubTxt.setText("关注感兴趣的朋友, 订阅ta的动态");
        tvSubBtn.setText("找朋友");
        // Decoding the icon can throw OutOfMemoryError; it is logged and the texts still show.
        try {
            ivIcon.setImageResource(R.drawable.unserinfo_main_empty_icon);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
        }
        // The find-friend button shows only outside the friend page. Hidden mode hides it again
        // below, whatever this branch chose.
        if (!this.isFromMyFriend) {
            tvSubBtn.setVisibility(View.VISIBLE);
        } else {
            tvSubBtn.setVisibility(View.GONE);
        }
        tvSubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleClick(v);
            }

            public void handleClick(View v) {
                FollowListDetailsFragment.this.startFragment(SearchFriendFragment.class, new Bundle(), false);
            }
        });
        if (this.isHidden) {
            tvSubBtn.setVisibility(View.GONE);
        }
    }

    private void openUserInfo(FriendInfo userItem) {
        FanxingEntryUtils.enter(getActivity(), Source.TING_USER_INFO_FOLLOW);
    }

    /**
     * Acts only when the view's tag is a FriendInfo. Singers are followed or unfollowed through
     * message 4 on the work looper, behind a network check and a progress dialog. Users go through
     * followFriend or confirmUnfollow with a FriendOperation.
     */
    public void onFollowButtonClick(View view) {
        if (view != null && view.getTag() != null && (view.getTag() instanceof FriendInfo)) {
            FriendInfo userItem = (FriendInfo) view.getTag();
            if (userItem.isSinger()) {
                if (userItem.getRelation() == -1) {
                    StatisticsCallback callback = new StatisticsCallback(getContext(), EasyTraceEvents.SINGER_FOLLOW_CLICK);
                    callback.setSvar1("全网");
                    StatisticsReporter.report(callback);
                    if (!NetworkUtils.checkNetwork(getContext())) {
                        return;
                    }
                    showProgressDialog();
                    // arg1 0 means follow and 1 means unfollow, the same code showFollowFailure
                    // and onFollowStatusChanged read.
                    this.loadHandler.obtainMessage(4, 0, 0, Long.valueOf(userItem.getSingerId())).sendToTarget();
                } else {
                    if (!NetworkUtils.checkNetwork(getContext())) {
                        return;
                    }
                    showProgressDialog();
                    this.loadHandler.obtainMessage(4, 1, 0, Long.valueOf(userItem.getSingerId())).sendToTarget();
                }
            } else {
                FriendOperation operation = new FriendOperation(userItem.getUserId(), userItem.getNickName());
                // Relation -1 is followed with source 18. Relation 1 is unfollowed with type 3,
                // and any other relation with type 1.
                if (userItem.getRelation() == -1) {
                    operation.setFollowSource(18);
                    followFriend(operation);
                } else if (userItem.getRelation() == 1) {
                    operation.setUnfollowType(3);
                    confirmUnfollow(operation);
                } else {
                    operation.setUnfollowType(1);
                    confirmUnfollow(operation);
                }
            }
        }
    }

    private void checkFollowStatus(int actionCode, long userId) {
        if (userId <= 0L) {
            return;
        }
        if (this.uiHandler == null) {}
    }

    /**
     * Action 0 reports a failed follow; any other action reports a failed unfollow.
     */
    private void showFollowFailure(int actionCode) {
        dismissProgressDialog();
        if (actionCode == 0) {
            showToast("关注失败", R.drawable.common_toast_fail);
        } else {
            showToast("取消关注失败", R.drawable.common_toast_fail);
        }
    }

    private void onFollowStatusChanged(int actionCode, long userId) {
        dismissProgressDialog();
        // Broadcasts the change with follow set when action is 0. The user id is narrowed to int
        // for FollowChangedEvent.update.
        FollowChangedEvent.update(0L, (int) userId, actionCode == 0);
        this.adapter.updateFollowState(actionCode, userId);
        // After the local adapter change, a full network refresh (message 10) brings the list in
        // line with the server.
        requestUpdate(true, 0L);
    }

    private void requestLoad(boolean useCacheUtilTimeout) {
        // Requests are dropped while a load is in progress. Before the view exists only the
        // message is sent; before onActivityCreated nothing is sent and isLoading stays false, so
        // a later call still works.
        if (!this.isLoading) {
            if (this.viewReady) {
                this.loadingBar.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                this.refreshBar.setVisibility(View.GONE);
            }
            LoadMessageHandler loadMessageHandler = this.loadHandler;
            if (loadMessageHandler != null) {
                this.isLoading = true;
                // Replaces any queued load, so repeated taps lead to one loadData run. arg1
                // carries useCache and arg2 is 0, so the cache is never skipped from here.
                loadMessageHandler.removeMessages(0);
                this.loadHandler.obtainMessage(0, useCacheUtilTimeout ? 1 : 0, 0).sendToTarget();
            }
        }
    }

    /**
     * Pending load messages are removed; the work looper is quit by the base class at destroy, so a
     * recreated view can still load. Latches are cleared so no entry outlives the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UiMessageHandler uiMessageHandler = this.uiHandler;
        if (uiMessageHandler != null) {
            uiMessageHandler.removeCallbacksAndMessages(null);
        }
        LoadMessageHandler loadMessageHandler = this.loadHandler;
        if (loadMessageHandler != null) {
            loadMessageHandler.removeCallbacksAndMessages(null);
        }
        FollowInstructionHandler handler = this.instructionHandler;
        if (handler != null) {
            handler.removeCallbacksAndInstructions(null);
        }
        // Locked like every other access to the map, since work-looper code may still be touching
        // it.
        HashMap<Integer, CountDownLatch> latches = this.countDownLatches;
        if (latches != null) {
            synchronized (latches) {
                latches.clear();
            }
        }
        // Stops event delivery, since the handlers below use views and messages that are gone
        // after this point.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // true when the list was never updated or was last updated on another day
    private boolean isUpdateExpired() {
        long updateTime = AppPreferences.getInstance().getFollowListUpdateTime();
        if (updateTime == 0L) {
            return true;
        }
        // Time uses the local time zone and only the calendar date is compared. An update at 23:50
        // checked at 00:10 the next day counts as expired, although only 20 minutes passed.
        Time time = new Time();
        time.set(updateTime);
        int year = time.year;
        int month = time.month;
        int monthDay = time.monthDay;
        time.set(System.currentTimeMillis());
        return !(year == time.year && month == time.month && monthDay == time.monthDay);
    }

    /**
     * Wraps the stored rows for this user and tab as a successful, already filtered result. The
     * same list serves as both the visible and the full list, and its total is its size.
     */
    private FriendListResult buildLocalData(boolean syncStarStatus) {
        ArrayList<FriendItem> list = FriendListRepository.loadFriends(UserEnvironment.getUserId(), this.loadType);
        FriendListResult result = new FriendListResult();
        result.setList(list);
        result.setTotal(list.size());
        result.setStatus(1);
        result.setAllList(list);
        result.setFiltered(true);
        // For type 0 with rows, queues message 8 so syncFollowUsers refreshes the users. That
        // method calls back with false so it does not queue itself again.
        if (syncStarStatus && this.loadType == 0 && list.size() > 0) {
            this.loadHandler.obtainMessage(8, list).sendToTarget();
        }
        return result;
    }

    // requests user details in batches of up to 50 comma separated ids
    private boolean requestUserDetails(List<FriendItem> list) {
        // Grouping follows the list index. 120 items with valid ids give requests of 50, 50 and 20
        // ids, flushed when (i + 1) % 50 is 0 or at the last item. Items without a positive id are
        // skipped.
        List<String> idGroups = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserId() > 0L) {
                    builder.append(list.get(i).getUserId());
                    int groupIndex = (i + 1) % 50;
                    if (groupIndex != 0 && i != list.size() - 1) {
                        builder.append(",");
                    }
                    if (groupIndex == 0) {
                        idGroups.add(builder.toString());
                        builder.setLength(0);
                    } else if (i == list.size() - 1) {
                        idGroups.add(builder.toString());
                        builder.setLength(0);
                    }
                }
            }
            // Adds whatever is left in the builder, which happens when the last item has no
            // positive id.
            if (builder.length() > 0) {
                idGroups.add(builder.toString());
            }
            // Each group is a blocking request on the calling thread. Non-empty results go to the
            // adapter through message 12, and every result is written to the repository.
            for (String ids : idGroups) {
                UserInfoListResult detailResult = new UserInfoBatchRequest().request(ids);
                if (detailResult.getList() != null && !detailResult.getList().isEmpty()) {
                    Message message = Message.obtain();
                    message.what = 12;
                    message.obj = detailResult;
                    this.uiHandler.sendMessage(message);
                }
                FriendListRepository.updateFriends(detailResult.getList());
            }
            // For type 3, one message 15 follows all the groups. Any queued one is removed first,
            // so updateListView filters by online state once the details are in.
            if (this.loadType == 3) {
                this.uiHandler.removeMessages(15);
                Message message = Message.obtain();
                message.what = 15;
                this.uiHandler.sendMessage(message);
            }
            // Returns true for any non-empty list, even when the requests themselves failed.
            return true;
        }
        return false;
    }

    /**
     * The latch is looked up under the lock but awaited outside it. Waiting while holding the lock
     * would keep handleLoadedData from reaching countDown. An interrupt is logged and the caller
     * goes on without the save.
     */
    private void awaitLatch(HashMap<Integer, CountDownLatch> latches, int key) {
        CountDownLatch latch;
        synchronized (latches) {
            latch = latches.get(key);
        }
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                LogUtils.error(e);
            }
        }
    }

    private void applyUserDetail(UserInfoListResult detailResult) {
        this.adapter.updateUserDetail(detailResult);
    }

    /**
     * Runs on the work looper for message 8. All ids go in one batch request. On success the rows
     * are updated and rebuilt without a resync and sent to mergeData with both flags 0.
     */
    private void syncFollowUsers(ArrayList<FriendItem> list) {
        if (list != null && list.size() > 0) {
            ArrayList<Long> userIds = new ArrayList<>();
            for (FriendItem item : list) {
                userIds.add(Long.valueOf(item.getUserId()));
            }
            UserInfoListResult syncResult = new UserInfoBatchRequest().request(userIds);
            if (syncResult != null && syncResult.getStatus() == 1) {
                FriendListRepository.updateFriends(syncResult.getList());
                FriendListResult result = buildLocalData(false);
                if (result != null && result.getStatus() == 1 && result.getCount() > 0) {
                    this.loadHandler.obtainMessage(16, 0, 0, result).sendToTarget();
                }
            }
        }
    }

    /**
     * Blocking network fetch on the work looper. The full list is kept as the all-list for saving,
     * and the list is filtered to this tab for display.
     */
    private FriendListResult loadNetworkData() {
        FriendListRequest request = new FriendListRequest();
        CountDownLatch latch = new CountDownLatch(1);
        FriendListResult result = request.request(0);
        // Registered before message 9 is sent, so handleLoadedData finds it. The key is the result
        // object's hashCode, the same key handleLoadedData and onDataReceived compute.
        synchronized (this.countDownLatches) {
            this.countDownLatches.put(result.hashCode(), latch);
        }
        if (result.getStatus() == 1) {
            splitNicknames(result.getList(), false);
            ArrayList<FriendItem> list = new ArrayList<>();
            for (FriendItem item : result.getList()) {
                // Each item is tested against the current loadType only, so every result holds at
                // most one tab's items.
                if (this.loadType == 1 && item.getFollowType() != 1) {
                    list.add(item);
                    continue;
                }
                if (this.loadType == 2 && item.getFollowType() == 1) {
                    list.add(item);
                    continue;
                }
                if (this.loadType == 4 && (item.getStarId() > 0 || item.getSingerId() > 0)) {
                    list.add(item);
                    continue;
                }
                if (this.loadType == 0) {
                    list.add(item);
                    continue;
                }
                if (this.loadType == 3 && item.isLiving()) {
                    list.add(item);
                }
            }
            result.setAllList(result.getList());
            result.setList(list);
            // Type 0 keeps the server's total and stays unfiltered; mergeData then counts only
            // that total. Other tabs use the filtered size.
            if (this.loadType != 0) {
                result.setTotal(list.size());
                result.setFiltered(true);
            }
            // The save runs as message 9 after the current work-looper task, on the unfiltered
            // list.
            this.loadHandler.obtainMessage(9, result).sendToTarget();
        } else {
            // On failure the latch is released at once, so a waiter cannot block on a save that
            // will never be queued.
            latch.countDown();
        }
        return result;
    }

    /**
     * Saves the whole unfiltered list for the user, so one tab's fetch refreshes the cache that
     * all tabs read.
     */
    private void handleLoadedData(FriendListResult result) {
        if (result != null && result.getAllList() != null) {
            long saved = FriendListRepository.saveFriends(result.getAllList(), UserEnvironment.getUserId(), 1);
            // Version and update time advance only when rows were written or the server list is
            // empty. A failed save therefore leaves isUpdateExpired and loadData's version check
            // judging the cache by the last successful save.
            if (result.getAllList().size() == 0 || saved > 0L) {
                AppPreferences.getInstance().setFollowListUpdateTime(System.currentTimeMillis());
                AppPreferences.getInstance().setFollowListVersion((long) result.getVersion());
            }
            // Released whatever the save returned, which lets a waiting onDataReceived go on.
            synchronized (this.countDownLatches) {
                if (this.countDownLatches.containsKey(result.hashCode())) {
                    CountDownLatch latch = this.countDownLatches.get(result.hashCode());
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }
        }
    }

    /**
     * Runs on the instruction handler. It waits for the save only when the list is non-empty and
     * was registered by loadNetworkData; cached results have no latch and go straight to the
     * detail fetch.
     */
    public void onDataReceived(FriendListResult result) {
        List<FriendItem> list = result.getAllList();
        boolean hasLatch;
        synchronized (this.countDownLatches) {
            hasLatch = this.countDownLatches.containsKey(result.hashCode());
        }
        if (list != null && !list.isEmpty() && hasLatch) {
            awaitLatch(this.countDownLatches, result.hashCode());
        }
        // The latch entry is removed only when details were requested, that is for a non-empty
        // list.
        if (requestUserDetails(list)) {
            synchronized (this.countDownLatches) {
                this.countDownLatches.remove(Integer.valueOf(result.hashCode()));
            }
        }
    }

    /**
     * Checks the visible, filtered list, not the full list; getList() must not be null.
     */
    private boolean isEmptyResult(FriendListResult result) {
        return result.getList().size() == 0;
    }

    /**
     * Runs on the work looper for message 10 and always fetches from the network, with no cache
     * step.
     */
    public void updateFromNetwork() {
        long startTime = System.currentTimeMillis();
        FriendListResult result = loadNetworkData();
        if (LogUtils.isDebug) {
            LogUtils.info("rsmithfriend", "follow network update data time=" + (System.currentTimeMillis() - startTime));
        }
        this.networkLoaded = true;
        if (result != null && result.getStatus() == 1) {
            boolean isEmpty = isEmptyResult(result);
            boolean countPosted = false;
            // An empty result shows the empty view directly, without mergeData, and the total is
            // then posted below.
            if (isEmpty) {
                this.uiHandler.sendEmptyMessage(2);
            } else if (this.loadType != 3) {
                this.loadHandler.obtainMessage(16, 1, 1, result).sendToTarget();
                countPosted = true;
            } else {
                // Type 3 keeps the loading bar until message 15 shows the online users. Other tabs
                // go through mergeData with netOpen set.
                this.uiHandler.obtainMessage(14, 1, 0, result).sendToTarget();
            }
            // getTotal is the server total for type 0 and the filtered size for other tabs.
            int listCount = result.getTotal();
            if (result.getStatus() == 1 && !isEmptyResult(result)) {
                this.instructionHandler.obtainInstruction(13, result).sendToTarget();
            }
            if (!countPosted) {
                EventBus.getDefault().post(new FriendCountEvent(listCount, getMenuPosition()));
            }
        }
    }

    /**
     * Runs on the work looper for message 16. For types 0 and 4 it appends followed singers to
     * result's own list. It then posts the count and sends the list, or the empty view, to the
     * main looper.
     */
    public void mergeData(FriendListResult result, boolean isNeedUpdateList, boolean netOpen) {
        List<FriendItem> newList = new ArrayList<>();
        if (this.loadType == 0 || this.loadType == 4) {
            for (FollowedSingerInfo singerInfo : fetchFocusSingerList(isNeedUpdateList, netOpen)) {
                boolean exists = false;
                // A singer with user id 0 skips the duplicate check and is always added. With
                // users 11 and 12 listed, singers with ids 12 and 0 add only the one with id 0.
                if (singerInfo.getUserId() != 0L) {
                    for (FriendItem item : result.getList()) {
                        if (item.getUserId() == singerInfo.getUserId()) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    FriendItem friendItem = new FriendItem();
                    friendItem.setNickName(singerInfo.getSingerName());
                    friendItem.setType(2);
                    friendItem.setUserId(singerInfo.getUserId());
                    friendItem.setSingerId((int) singerInfo.getSingerId());
                    friendItem.setAvatarUrl(singerInfo.getAvatarUrl());
                    friendItem.setDescription(singerInfo.getDescription());
                    newList.add(friendItem);
                }
            }
            result.getList().addAll(newList);
            LogUtils.debug("FollowListDetailsFragment", "request merge data star status");
            // Details for the added singers are fetched right here, blocking the work looper;
            // entries with no positive user id are left out.
            requestUserDetails(newList);
        }
        // Filtered results add the merged singers to the total: type 4 with a total of 3 and 2 new
        // singers posts 5. An unfiltered type 0 network result posts only the server total.
        EventBus.getDefault().post(new FriendCountEvent(result.isFiltered() ? result.getTotal() + newList.size() : result.getTotal(), getMenuPosition()));
        if (isEmptyResult(result)) {
            this.uiHandler.sendEmptyMessage(2);
        } else {
            this.uiHandler.obtainMessage(1, result).sendToTarget();
        }
    }

    /**
     * Runs on the main looper. It clears isLoading, switches to content, rebinds the adapter,
     * hands it to the search controller and shows the total.
     */
    public void showLoadedData(FriendListResult result) {
        splitNicknames(result.getList(), false);
        this.isLoading = false;
        this.loadingBar.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
        this.adapter.setMode(this.loadType);
        this.adapter.bindData(result);
        this.searchHelper.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        showSearchResultCount(-1);
    }

    public void showLoadedDataWithState(FriendListResult result, boolean showLoading) {
        splitNicknames(result.getList(), false);
        this.isLoading = false;
        // With showLoading the spinner stays and the content stays hidden. The empty view and
        // refresh bar are left as they were, and the count is shown later by updateListView.
        this.loadingBar.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        this.contentView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        this.adapter.setMode(this.loadType);
        this.adapter.bindData(result);
        this.searchHelper.setAdapter(this.adapter);
        if (!showLoading) {
            showSearchResultCount(-1);
        }
    }

    /**
     * Runs on the main looper for message 15. For type 3 it keeps only online users, then posts
     * their count and shows either the list or the empty view.
     */
    public void updateListView() {
        FriendListAdapter2 listAdapter = this.adapter;
        if (listAdapter != null) {
            ArrayList<FriendInfo> list = listAdapter.getItems();
            // Emptiness is judged before filtering. An adapter with no items skips
            // setVisibleItems, while one whose users are all offline gets an empty visible list
            // and then the empty view.
            boolean empty = list.isEmpty();
            if (this.loadType == 3 && list.size() > 0) {
                Iterator<FriendInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().isOnline()) {
                        iterator.remove();
                    }
                }
            }
            if (!empty) {
                this.adapter.setVisibleItems(list);
            }
            this.adapter.notifyDataSetChanged();
            showSearchResultCount(-1);
            EventBus.getDefault().post(new FriendCountEvent(this.adapter.getCount(), getMenuPosition()));
            if (this.adapter.getCount() == 0) {
                this.uiHandler.sendEmptyMessage(2);
            } else {
                this.loadingBar.setVisibility(View.GONE);
                this.contentView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                this.refreshBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each state method shows exactly one of the four views and clears isLoading, so requestLoad
     * works again afterwards.
     */
    public void showRefreshBar() {
        this.isLoading = false;
        this.loadingBar.setVisibility(View.GONE);
        this.contentView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter's items are cleared too, so a later search starts from nothing.
     */
    public void showEmptyView() {
        this.isLoading = false;
        this.loadingBar.setVisibility(View.GONE);
        this.contentView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.refreshBar.setVisibility(View.GONE);
        if (this.adapter != null) {
            this.adapter.clearItems();
        }
    }

    @Override
    protected boolean needsWorkerThread() {
        return true;
    }

    @Override
    protected void onFriendMessage(FriendFilterData data) {
        int count;
        ArrayList<FriendInfo> srcList = (ArrayList<FriendInfo>) data.items;
        ArrayList<FriendInfo> dstList = new ArrayList<>();
        CharSequence keyword = data.keyword;
        // An empty keyword passes every item with count -1, which makes the footer show the total.
        // Otherwise highlightKeyword returns null for non-matches: 10 items with 2 matches give
        // count 2.
        if (TextUtils.isEmpty(keyword)) {
            dstList.addAll(srcList);
            count = -1;
        } else {
            count = 0;
            for (FriendInfo srcItem : srcList) {
                FriendInfo item = (FriendInfo) highlightKeyword(srcItem, keyword);
                if (item != null) {
                    count++;
                    dstList.add(item);
                }
            }
        }
        postSearchResult(dstList, count);
    }

    private void postSearchResult(ArrayList<FriendInfo> list, int count) {
        // A queued result is dropped first, so fast typing applies only the latest filter.
        this.uiHandler.removeMessages(11);
        this.uiHandler.obtainMessage(11, count, count, list).sendToTarget();
    }

    private void applySearchResult(int count, ArrayList<FriendInfo> list) {
        this.adapter.setVisibleItems(list);
        this.adapter.notifyDataSetChanged();
        // A real search shows the size of the matched list; -1 keeps the total line.
        showSearchResultCount(count >= 0 ? list.size() : count);
    }

    /**
     * Math.min caps the index at 4, the last entry of the table.
     */
    public int getMenuPosition() {
        return this.menuPositionMaping[Math.min(this.loadType, 4)];
    }

    public void requestUpdate(boolean refresh, long delayMillis) {
        if (LogUtils.isDebug) {
            LogUtils.warn("rsmithfriend", "更新关注列表");
        }
        // Can run before onActivityCreated, so the handler is created here if needed. Queued
        // refreshes collapse into one message 10.
        if (this.loadHandler == null) {
            this.loadHandler = new LoadMessageHandler(getWorkLooper(), this);
        }
        this.loadHandler.removeMessages(10);
        this.loadHandler.sendEmptyMessage(10);
    }

    public void onEvent(PersonalInfoEvent event) {
        if (event != null && event.personalInfo != null && isAlive()) {
            if (LogUtils.isDebug) {
                LogUtils.info("ktaylorlog FriendListFragment", "onEvent --- event.personalInfo:" + event.personalInfo);
            }
            // Replaces any queued load with a cache-first one that skips the detail fetch. It runs
            // only while the fragment is alive.
            this.loadHandler.removeMessages(0);
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = 1;
            message.arg2 = 0;
            Bundle bundle = new Bundle();
            bundle.putBoolean("load_star_vip", true);
            message.setData(bundle);
            this.loadHandler.sendMessage(message);
        }
    }

    /**
     * Only the remark of the matching user changes, followed by a redraw.
     */
    public void onEventMainThread(FriendRemarkEvent event) {
        if (event != null) {
            this.adapter.updateRemark(new RemarkInfo(event.userId, event.remark));
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Queues loadData(true, true, false). forceNetwork skips the cache, so the second phase never
     * runs; requestLoad's guard and view switch are bypassed.
     */
    public void onEvent(FriendRefreshEvent event) {
        if (LogUtils.isDebug) {
            LogUtils.info("mleeEvent", "onEvent --- event:" + event.needRefresh);
        }
        if (event.needRefresh) {
            this.loadHandler.removeMessages(0);
            this.loadHandler.obtainMessage(0, 1, 1).sendToTarget();
        }
    }

    public void onEventMainThread(FollowChangedEvent event) {
        // Reloads only when the changed user is in this list (the account data holds no star-user
        // flag, so the star users' reload on any new follow is not here).
        if (event != null && event.userId > 0L && this.adapter.findItem(event.userId) != null) {
            // Same forced network reload as for FriendRefreshEvent, replacing any queued load.
            this.loadHandler.removeMessages(0);
            this.loadHandler.obtainMessage(0, 1, 1).sendToTarget();
        }
    }

    /**
     * Every FriendEvent forces a network reload, whatever its content.
     */
    public void onEvent(FriendEvent event) {
        this.loadHandler.removeMessages(0);
        this.loadHandler.obtainMessage(0, 1, 1).sendToTarget();
    }

    public void startChat(long userId, int source, String nickName, String avatarUrl) {
        Bundle bundle = new Bundle();
        ChatDependInfo dependInfo = new ChatDependInfo(AppPreferences.getInstance().getUserId(), userId, source);
        dependInfo.nickName = nickName;
        dependInfo.avatarUrl = avatarUrl;
        bundle.putSerializable("chat_depend_info", dependInfo);
        bundle.putString("source_page", "个人空间/关注列表/私聊");
        try {
            // The chat screen is looked up by class name at runtime; if it is missing, the error
            // is only logged.
            FragmentLauncher.startFragment((Class) Class.forName("com.zaltatro.android.app.msgchat.ChatFragment"), bundle);
        } catch (ClassNotFoundException e) {
            LogUtils.error(e);
        }
    }

    @Override
    public int getLayoutId() {
        return this.loadType;
    }

    @Override
    public ListView getListView() {
        return this.listView;
    }

    @Override
    public void loadData() {
        // A tab of the friend page that was not loaded when created loads when shown.
        if (this.needLoad) {
            this.needLoad = false;
            requestLoad(true);
        }
    }

    /**
     * Changes the tab and reloads. The adapter mode follows on the next showLoadedData; while a
     * load is running, requestLoad drops the request.
     */
    @Override
    public void loadFriends(int loadType, int index, boolean autoUpdate) {
        this.loadType = loadType;
        requestLoad(autoUpdate);
    }

    @Override
    public void onFollowChanged(boolean isUnfollow, long userId) {
        requestUpdate(true, 0L);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * An identifier "abc" gives "abc/" followed by the fixed list name; an empty or missing
     * identifier gives the fixed name alone.
     */
    @Override
    public String getSourcePath() {
        String identifier = getArguments().getString("key_identifier");
        if (TextUtils.isEmpty(identifier)) {
            return "好友关注列表";
        }
        return identifier + "/" + "好友关注列表";
    }

    protected boolean isSearchable() {
        return true;
    }

    @Override
    public int getFragmentType() {
        return 1;
    }

    @Override
    public String getIdentifier() {
        return "好友关注列表";
    }

    protected boolean needSearchHeadView() {
        return true;
    }

    /**
     * Returns the followed singers stored for the current user. When the saved singer count is
     * zero or below, the repository is not queried and an empty list is returned.
     */
    private ArrayList<FollowedSingerInfo> fetchFocusSingerList(boolean isNeedUpdate, boolean isGetNetDataDirectly) {
        if (LogUtils.isDebug) {
            LogUtils.debug("FollowListDetailsFragment", "-----start fetch focus singer detail----- isNeedUpdate:" + isNeedUpdate
                    + " ----- isGetNetDataDirectly:" + isGetNetDataDirectly + " -----");
        }
        ArrayList<FollowedSingerInfo> singerInfoList;
        if (AppPreferences.getInstance().getFollowedSingerCount() > 0) {
            singerInfoList = FollowedSingerRepository.queryAll(UserEnvironment.getUserId());
        } else {
            singerInfoList = new ArrayList<>();
        }
        // A stored singer with update time 0 counts as not synced. Only a non-empty list with
        // every singer synced waits for the fragment's first start.
        boolean isFocusSingerNotSynced = false;
        for (FollowedSingerInfo item : singerInfoList) {
            if (item != null && item.getUpdateTime() == 0L) {
                isFocusSingerNotSynced = true;
                break;
            }
        }
        if (singerInfoList.size() > 0 && !isFocusSingerNotSynced) {
            waitForFragmentFirstStart();
        } else if (AppPreferences.getInstance().isSingerListEnabled()) {
            singerInfoList.size();
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return singerInfoList;
        }
        if (!EnvManager.isOnline()) {
            return singerInfoList;
        }
        return singerInfoList;
    }
}
