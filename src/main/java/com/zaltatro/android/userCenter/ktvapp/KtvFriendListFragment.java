package com.zaltatro.android.userCenter.ktvapp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.friend.FriendCountEvent;
import com.zaltatro.android.friend.FriendFilterData;
import com.zaltatro.android.friend.FriendOperation;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.userCenter.FriendIndexResult;
import com.zaltatro.android.userCenter.PersonalInfoEvent;
import com.zaltatro.android.userCenter.SearchController;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendRequestManager;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FriendCountResult;
import com.zaltatro.common.userCenter.FriendListRepository;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendRemarkEvent;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.chat.FriendCountRequest;
import com.zaltatro.common.userCenter.chat.FriendListRequest;
import com.zaltatro.common.useraccount.entity.LoginTipsEvent;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NavBarUtils;
import com.zaltatro.common.widget.LetterListView;
import com.zaltatro.common.widget.OnTouchingLetterChangedListener;
import com.zaltatro.framework.common.utils.ResultCallback;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class KtvFriendListFragment extends KtvMyFriendSubFragmentBase implements FragmentListDelegate.ListDelegateCallback, LetterListView.OnLetterChangeListener {

    private static final int MSG_LOAD = 0;
    private static final int MSG_LOAD_SUC = 1;
    private static final int MSG_LOAD_EMPTY = 2;
    private static final int MSG_LOAD_FAIL = 3;
    private static final int MSG_CLEAR_OVERLAY = 4;
    private static final int MSG_SAVE_SYNCTIME = 5;
    private static final int MSG_LOAD_UPDATE = 6;
    private static final int MSG_FRIENDLIST_FILTER_END = 7;
    private static final int MSG_START_LOAD_VIP = 8;

    private ListUpdateHandler uiHandler;
    private DataLoadHandler dataHandler;

    private ContactListAdapter2 adapter;

    private SearchController searchController;
    /** The last list shown, shown again when the page comes back. */
    private FriendIndexResult loadedIndex;
    private LetterListView letterListView;
    private ListView friendListView;
    private View loadingBar;
    private View contentView;
    private View emptyView;
    private View refreshBar;
    private View titleBar;
    private View backgroundView;
    private TextView progressInfoView;
    private View headerView;
    private View addFriendView;

    private boolean resumed = false;
    private boolean overlayAdded = false;
    private TextView overlayView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams overlayLayoutParams;
    private String currentLetter = "";
    private int pageOffset = 0;
    private int pageSize = 0;

    private int newFriendType;
    private boolean firstLoad = true;
    private boolean pendingLoad = false;
    private boolean visibleLoadPending = false;
    private boolean loaded = false;
    private boolean viewsReady = false;    // 视图是否初始化完成
    private KRoomUserStatusDelegate ktvFriendTracker;

    private FriendRequestManager friendDataHelper = new FriendRequestManager();//处理新朋友消息加载的数据
    private TextView latestMsgView = null;
    private View unreadBadge = null;
    private boolean resumedOnce = false;

    private SearchController.SearchListener searchListener = new SearchController.SearchListener() {
        @Override
        public void onTextChanged(CharSequence arg) {
            adapter.setKeyword(arg.toString());
            FriendFilterData e = new FriendFilterData();
            e.keyword = arg;
            e.items = adapter.getItems();
            postFriendUpdate(e);
        }

        @Override
        public void onClear() {
            adapter.resetItems();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSearchModeChanged(boolean searching) {
            letterListView.setVisibility(searching ? View.GONE : View.VISIBLE);
            adapter.setSearching(searching);
        }

        @Override
        public void onCancel() {
        }
    };

    private View.OnClickListener relationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
                // 统计异常不影响点击处理
            }
            if (v.getTag() != null) {
                FriendItem friendItem = (FriendItem) v.getTag();
                NavigationUtils.startKtvUserZone(KtvFriendListFragment.this, friendItem.getUserId(), 0,
                        "好友列表");
                UmsAgent.trackEventWithValue(getContext(), "ktv_into_relationship_list_click", "1");
            }
        }
    };

    private View.OnClickListener addFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
                // 统计异常不影响点击处理
            }
            onItemMenuClick(v);
        }
    };

    /**
     * Holds the fragment only weakly, so messages still queued on the worker looper do not keep a
     * destroyed fragment alive.
     */
    private static class DataLoadHandler extends Handler {

        private WeakReference<KtvFriendListFragment> fragmentRef;

        public DataLoadHandler(Looper looper, KtvFriendListFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<KtvFriendListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 is the offset. arg2 equal to 1 means force. The optional bundle flag
                // chooses the star-vip variant.
                case MSG_LOAD: {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        Bundle data = msg.getData();
                        if (data != null && data.getBoolean("load_star_vip", false)) {
                            fragmentRef.get().loadFriendList(msg.arg1, msg.arg2 == 1, true);
                        } else {
                            fragmentRef.get().loadFriendList(msg.arg1, msg.arg2 == 1, false);
                        }
                    }
                }
                break;
                case MSG_LOAD_UPDATE: {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().loadFriendUpdate(msg.arg1);
                    }
                }
                break;
                case MSG_SAVE_SYNCTIME: {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().saveSyncTime((FriendListResult) msg.obj);
                    }
                }
                break;
            }
        }

    }

    private static class ListUpdateHandler extends Handler {

        private WeakReference<KtvFriendListFragment> fragmentRef;

        public ListUpdateHandler(Looper looper, KtvFriendListFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<KtvFriendListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUC:
                case MSG_LOAD_EMPTY:
                case MSG_LOAD_FAIL:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().handleLoadMessage(msg);
                    }
                    break;
                case MSG_FRIENDLIST_FILTER_END:
                    if (fragmentRef != null && fragmentRef.get() != null
                            && fragmentRef.get() != null) {
                        fragmentRef.get().applyFriendList(msg.arg1, (ArrayList<FriendItem>) msg.obj);
                    }
                    break;
                case MSG_START_LOAD_VIP:
                    break;
                case MSG_CLEAR_OVERLAY:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().hideOverlay();
                    }
                    break;
            }
        }

    }

    private void initHeaderView() {
        headerView = getContext().getLayoutInflater().inflate(R.layout.friend_list_header, null);
        addFriendView = headerView.findViewById(R.id.friend_view);
        addFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计异常不影响点击处理
                }
                startFragment(KtvAddFriendFragment.class, null);
                BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.ADD_FRIEND_CLICK));
            }
        });
        friendListView.addHeaderView(headerView, null, false);
        headerView.setVisibility(View.GONE);
    }

    private void bindBadgeViews(View rootView) {
        if (rootView == null) {
            return;
        }
        latestMsgView = (TextView) rootView.findViewById(R.id.tv_lastest_msg);
        unreadBadge = rootView.findViewById(R.id.iv_unread_badge);
        refreshLatestMessage();
    }

    /**
     * A pending friend request with a nickname takes priority. Without one, the latest
     * contact-matched friend is shown. If neither exists, both the text and the badge are hidden.
     */
    private void refreshLatestMessage() {
        if (latestMsgView == null || unreadBadge == null) {
            return;
        }
        friendDataHelper.loadFirstUnreadFriend(new ResultCallback<FriendFansEntity, Void>() {
            @Override
            public void onResult(FriendFansEntity res) {
                if (res == null || TextUtils.isEmpty(res.nickName)) {
                    friendDataHelper.loadLatestContactFriend(new ResultCallback<ContactEntity, Void>() {
                        @Override
                        public void onResult(ContactEntity ce) {
                            if (ce == null) {
                                latestMsgView.setVisibility(View.GONE);
                                unreadBadge.setVisibility(View.GONE);
                            } else {
                                unreadBadge.setVisibility(View.VISIBLE);
                                latestMsgView.setVisibility(View.VISIBLE);
                                String name = ce.getDisplayName();
                                latestMsgView.setText(getString
                                        (R.string.friend_list_friend_from_your_contacts, name));
                            }
                        }
                    });
                } else {
                    latestMsgView.setVisibility(View.VISIBLE);
                    unreadBadge.setVisibility(View.VISIBLE);
                    latestMsgView.setText(getString(R.string.friend_list_sb_wanna_add_you_as_a_friend,
                            res.nickName + " "));
                }
            }
        });
    }

    private void addLoadingFooter() {
        View loadingView = getContext().getLayoutInflater().inflate(R.layout.common_loading_layout2, null);
        View scanView = loadingView.findViewById(R.id.scanning_img);
        progressInfoView = (TextView) loadingView.findViewById(R.id.progress_info);
        scanView.setVisibility(View.GONE);
        progressInfoView.setVisibility(View.GONE);
        friendListView.addFooterView(loadingView, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ApmManager.getInstance().markResume(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
        resumed = true;
        bindBadgeViews(headerView);
        resumedOnce = true;
    }

    private void initViews(View view) {
        loadingBar = view.findViewById(R.id.loading_bar);
        contentView = view.findViewById(R.id.content);
        emptyView = view.findViewById(R.id.common_empty);
        refreshBar = view.findViewById(R.id.refresh_bar);
        friendListView = (ListView) view.findViewById(android.R.id.list);
        friendListView.setSelector(R.drawable.transparent);

        adapter = new ContactListAdapter2(this, relationClickListener, addFriendClickListener);
        adapter.setItems(getFriendEntries());
        adapter.setClickListener(itemClickListener);
        // Header and footer are added before setAdapter, because older ListView versions accept
        // them only in that order.
        initHeaderView();
        addLoadingFooter();
        searchController = new SearchController(this);
        searchController.bindViews(findViewById(R.id.common_search_id),
                headerView.findViewById(R.id.btn_search_singer));
        searchController.setHint("搜索好友");
        searchController.setSearchListener(searchListener);
        friendListView.setAdapter(adapter);

        view.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计异常不影响点击处理
                }
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (UserEnvironment.isLogin()) {
                        // Before the first load completes, a retry starts again from offset 0 with
                        // page size 0.
                        if (firstLoad) {
                            pageSize = 0;
                            pageOffset = 0;
                        }
                        loadFriendList(pageOffset, true);
                    } else {
                        DeviceUtils.startLogin(getActivity());
                    }
                } else {
                    showToast(R.string.no_network);
                }
            }
        });

        friendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && adapter.isSearching()) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter == null) {
                    return;
                }

                // The letter bar follows the first visible row. Letters are lowercased, and
                // anything outside a to z becomes "#", so "B" selects "b" and "3" selects "#". The
                // bar is told only when the letter actually changes.
                if (resumed && adapter.getCount() > 0) {
                    FriendItem firstItem = (FriendItem) adapter.getItem(firstVisibleItem);

                    if (firstItem == null) {
                        return;
                    }

                    String letter = firstItem.getFirstLetter();

                    if (!TextUtils.isEmpty(letter)) {
                        letter = letter.toLowerCase();

                        if (!letter.matches("[a-z]")) {
                            letter = "#";
                        }

                        if (!letter.equals(currentLetter)) {
                            letterListView.changeChosenLetter(letter);
                        }
                        currentLetter = letter;
                    }
                }
            }
        });

        letterListView = (LetterListView) view.findViewById(R.id.letter_view);

        // The letter bar is 18dp wide and right-aligned. It starts 55dp from the top, and its
        // bottom clears the navigation bar plus 10dp.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(DeviceUtils.dip2px(getActivity(), 18f), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = CommonUtils.dipToPx(getActivity(), 1f);
        lp.rightMargin = CommonUtils.dipToPx(getActivity(), 1f);
        lp.topMargin = CommonUtils.dipToPx(getActivity(), 55f);
        lp.bottomMargin = NavBarUtils.getNavigationBarHeight() + CommonUtils.dipToPx(getActivity(), 10f);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        letterListView.setLayoutParams(lp);

        letterListView.setOnLetterChangeListener(this);
        letterListView.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.indexOf(s);

                if (position != -1) {
                    friendListView.setSelection(position);
                }
                // Each touch restarts the one-second timer, so the letter overlay hides one second
                // after the last change rather than after the first one.
                overlayView.setText(s);
                overlayView.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(MSG_CLEAR_OVERLAY);
                uiHandler.sendEmptyMessageDelayed(MSG_CLEAR_OVERLAY, 1000);
            }

            @Override
            public void onScrolledAndHandUp() {
                BackgroundServiceUtil.trace(
                        new BaseTask(getContext(), EasyTraceEvents.LETTER_INDEX_SCROLL).setSource(getSourcePath()));
            }
        });
        initOverlay();

        initEmptyView(view);
        titleBar = view.findViewById(R.id.common_title_bar);
        backgroundView = view.findViewById(R.id.bg_view);
        if (firstLoad) {
            titleBar.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }
        loadingBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);

        viewsReady = true;

        ktvFriendTracker = new KRoomUserStatusDelegate(getContext(), adapter);
        ktvFriendTracker.setFromSource("4");
        ktvFriendTracker.setRoomType(7);
        ktvFriendTracker.initHost();
        adapter.setStatusBinder(ktvFriendTracker);
    }

    @Override
    public void onPageShown() {
        if (adapter != null) {
            adapter.setItems(getFriendEntries());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageReset() {
        super.onPageReset();
        if (searchController != null && adapter.isSearching()) {
            searchController.exitSearch();
        }
    }

    private void refreshSearchState() {
        if (adapter.isSearching()) {
            searchController.refreshSearch();
        }
    }

    private void updateAddFriendVisibility() {
        if (adapter.isSearching() && !TextUtils.isEmpty(searchController.getKeyword())) {
            addFriendView.setVisibility(View.GONE);
        } else {
            addFriendView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A size of -1 shows the total number of adapter rows. A size of 0 shows the no-result text.
     * Any other value shows the number of matches.
     */
    private void showSearchResultCount(int size) {
        if (size == -1) {
            progressInfoView.setText(String.format("共%d位", adapter.getCount()));
        } else if (size == 0) {
            progressInfoView.setText("没有搜索到对应结果");
        } else {
            progressInfoView.setText(String.format("共搜索到%d个结果", size));
        }
    }


    private void initEmptyView(View parent) {
        try {
            ImageView emptyIconView = (ImageView) emptyView.findViewById(R.id.empty_icon);
            emptyIconView.setImageResource(R.drawable.unserinfo_main_empty_icon);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        TextView primaryView = (TextView) parent.findViewById(R.id.empty_primary_title);
        primaryView.setText("互相关注即可成为好友");
        primaryView.setVisibility(View.VISIBLE);

        parent.findViewById(R.id.empty_secondary_title).setVisibility(View.GONE);
        parent.findViewById(R.id.empty_add_friend).setVisibility(View.GONE);
        parent.findViewById(R.id.empty_icon).setVisibility(View.VISIBLE);

    }

    /**
     * The overlay is a separate window that neither takes focus nor takes touches, so the list
     * underneath still gets them. It is added once per view, and overlayAdded records that so
     * onDestroy can remove it.
     */
    private void initOverlay() {
        if (overlayAdded) {
            windowManager.removeView(overlayView);
            overlayAdded = false;
        }
        overlayView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.overlay_view, null);
        overlayView.setVisibility(View.GONE);
        overlayLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        overlayLayoutParams.gravity = Gravity.CENTER;

        if (windowManager == null) {
            windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        if (!overlayAdded) {
            windowManager.addView(overlayView, overlayLayoutParams);
            overlayAdded = true;
        }
    }

    private void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    private void loadFriendList(int offset, boolean isRefresh) {

        // The views exist only after initViews. Until then only the request itself is queued.
        if (viewsReady) {
            loadingBar.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            refreshBar.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }

        // Before onActivityCreated there is no worker handler, and the request is dropped. Any
        // queued load is removed first, so only the newest offset and force flag are acted on.
        if (dataHandler != null) {
            dataHandler.removeMessages(MSG_LOAD);
            dataHandler.obtainMessage(MSG_LOAD, offset, isRefresh ? 1 : 0).sendToTarget();
        }
    }

    public void scrollToTop() {
        if (friendListView != null
                && friendListView.getCount() > 0) {
            friendListView.setSelection(0);
        }
    }

    @Override
    public int getFragmentType() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The overlay window is not part of the fragment's layout and has to be removed from the
        // window manager. Otherwise it stays attached after the fragment is gone.
        if (overlayAdded) {
            windowManager.removeView(overlayView);
            overlayAdded = false;
        }
        // Pending loads, saves, filter results and overlay hides are dropped, so none of them runs
        // against a destroyed fragment.
        uiHandler.removeCallbacksAndMessages(null);
        dataHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sorts the list in place, then maps each first letter to the position where its run starts.
     * For first letters a, a, B, b, c the map is {a:0, B:2, c:4}. Case is ignored when finding
     * runs, and each key keeps the case of the run's first item. If the first item has no letter,
     * only that one entry is stored.
     */
    /** Orders by first letter ("#" last), then by nickname. */
    private void sortFriendList(ArrayList<FriendItem> friendList, boolean ascending) {
        java.util.Collections.sort(friendList, new java.util.Comparator<FriendItem>() {
            @Override
            public int compare(FriendItem a, FriendItem b) {
                String la = a.getFirstLetter() == null ? "#" : a.getFirstLetter();
                String lb = b.getFirstLetter() == null ? "#" : b.getFirstLetter();
                int c = ("#".equals(la) ? "~" : la).compareToIgnoreCase("#".equals(lb) ? "~" : lb);
                if (c == 0) {
                    c = String.valueOf(a.getNickName()).compareTo(String.valueOf(b.getNickName()));
                }
                return ascending ? c : -c;
            }
        });
    }

    /** The item when its nickname or remark holds the keyword (case ignored), else null. */
    private FriendItem searchMatch(FriendItem item, CharSequence keyword) {
        String key = keyword.toString().toLowerCase();
        if ((item.getNickName() != null && item.getNickName().toLowerCase().contains(key))
                || (item.getRemark() != null && item.getRemark().toLowerCase().contains(key))) {
            return item;
        }
        return null;
    }

    private FriendIndexResult buildFriendIndex(ArrayList<FriendItem> friendList) {
        sortFriendList(friendList, true);

        HashMap<String, Integer> indexer = new HashMap<String, Integer>();

        if (!friendList.isEmpty()) {
            String lastLetter = friendList.get(0).getFirstLetter();
            indexer.put(lastLetter, 0);

            String currentLetter;
            int size = friendList.size();

            for (int i = 0; i < size; i++) {
                if (lastLetter != null && !lastLetter.equalsIgnoreCase(friendList.get(i).getFirstLetter())) {
                    lastLetter = currentLetter = friendList.get(i).getFirstLetter();
                    indexer.put(currentLetter, i);
                }
            }
        }

        FriendIndexResult indexResult = new FriendIndexResult();
        indexResult.setFriends(friendList);
        indexResult.setIndexer(indexer);
        return indexResult;
    }

    /**
     * Compares calendar days in the device time zone, not elapsed time. A sync at 23:59 and a
     * check at 00:01 count as a new day. A stored time of 0 means no sync yet and always counts as
     * new.
     */
    private boolean isNewDay() {
        long syctime = AppPreferences.getInstance().getFriendSyncTime();
        if (syctime == 0) {
            return true;
        }

        Time lastSync = new Time();
        lastSync.set(syctime);
        int lastYear = lastSync.year;
        int lastMonth = lastSync.month;
        int lastDay = lastSync.monthDay;

        lastSync.set(System.currentTimeMillis());
        int currentYear = lastSync.year;
        int currentMonth = lastSync.month;
        int currentDay = lastSync.monthDay;
        return !((lastYear == currentYear)
                && (lastMonth == currentMonth)
                && (lastDay == currentDay));
    }

    /**
     * 获取本地数据源
     */
    private FriendListResult loadLocalFriends(int offset) {
        ArrayList<FriendItem> recordList =
                FriendListRepository.loadFriends(UserEnvironment.getUserId(), offset);

        FriendListResult result = new FriendListResult();
        result.setFriends(recordList);
        result.setStatus(1);

        return result;
    }

    private FriendListResult loadNetFriends(int offset) {
        FriendListRequest req = new FriendListRequest();
        long now = System.currentTimeMillis();
        FriendListResult result = req.fetch(UserEnvironment.getUserId(), offset, 0, 0, newFriendType);

        if (LogUtils.isDebug) {
            LogUtils.debug("FollowListDetailsFragment",
                    "getNetUserInfoResult time" + (System.currentTimeMillis() - now));
        }

        // Only the first page of a successful reply is cached. The save is queued on the same
        // worker looper, so it runs after the current load finishes rather than inside it.
        if (result != null && result.getStatus() == 1
                && offset == 0) {
            result.setFriends(result.getFriends());
            dataHandler.obtainMessage(MSG_SAVE_SYNCTIME, result).sendToTarget();
        }

        return result;
    }

    private void saveSyncTime(FriendListResult result) {
        if (result == null || result.getFriends() == null) {
            return;
        }

        long count = FriendListRepository.saveFriends(result.getFriends(),
                UserEnvironment.getUserId(), 0);
        // The sync time and total are stored only when an empty list was saved or at least one row
        // was written. A failed write therefore leaves the stored total unchanged, and with it the
        // choice of local or network read at the next load.
        if (result.getFriends().size() == 0 || count > 0) {
            AppPreferences.getInstance().setFriendSyncTime(System.currentTimeMillis());
            AppPreferences.getInstance().setFriendTotalCount((long) result.getTotalCount());
        }
    }

    /**
     * Runs on the worker looper through DataLoadHandler. If a total count was stored by an earlier
     * save, the local copy is read first. Otherwise the list comes straight from the network. With
     * force set, a local read can be followed by a network read, so the UI may get two results for
     * the same offset: the local one first, then the fresh one.
     */
    public void loadFriendList(int offset, boolean force, boolean onlyStarVip) {
        ApmManager.getInstance().markStart(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);

        long start = System.currentTimeMillis();
        boolean local = false;
        // Despite its name, this holds the stored friend total. A value above zero means a network
        // list was saved locally. The same value is compared with the server total below to decide
        // whether the local copy is stale.
        long localLastSyncTime = AppPreferences.getInstance().getFriendTotalCount();
        FriendListResult result = null;

        //读本地
        if (localLastSyncTime > 0) {
            local = true;
            result = loadLocalFriends(offset);
        } else {
            result = loadNetFriends(offset);
        }

        if (LogUtils.isDebug) {
            LogUtils.debug("FollowListDetailsFragment", "get local data time=" + (System.currentTimeMillis() - start));
        }

        waitForFragmentFirstStart();

        int localFansNum = 0;
        boolean localListLoaded = false;
        int netFansNum = 0;
        boolean netListLoaded = false;

        if (result != null && result.getStatus() == 1) {
            if (result.getCount() == 0) {
                uiHandler.obtainMessage(MSG_LOAD_EMPTY, offset, 0).sendToTarget();
            } else {
                uiHandler.obtainMessage(MSG_LOAD_SUC, offset, 0, buildFriendIndex(result.getFriends()))
                        .sendToTarget();
            }

            // A successful local read under force does not report yet. The network check below
            // decides the final state and reports it instead.
            if (!local || !force) {
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "state_2",
                        local ? "1" : "3");
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "sf",
                        String.valueOf(result.getCount()));
                ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                ApmManager.getInstance().flush(ApmDataEnum.APM_ENTER_MYFRIEND);
            }
            localFansNum = result.getCount();
            localListLoaded = true;
        } else {
            // A null result is reported as error code 2.
            int errorCode = result != null ? result.getErrorCode() : 2;
            uiHandler.obtainMessage(MSG_LOAD_FAIL, offset, errorCode).sendToTarget();

            ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "state_2",
                    local ? "1" : "3");
            if (!local) {
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "fs",
                        String.valueOf(errorCode));
            }
            ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
            ApmManager.getInstance().flush(ApmDataEnum.APM_ENTER_MYFRIEND);
        }

        // A forced load that was served from local data goes back to the network on a new calendar
        // day or after a follow change. Otherwise it asks only for the server total and refetches
        // when that differs from the stored total. For example, a stored total of 40 against a
        // server total of 41 triggers a full reload.
        if (local && force) {
            boolean requestNet = false;
            if (isNewDay() || newFriendType == 1) {//新的一天，需要重新同步数据
                requestNet = true;
                result = loadNetFriends(offset);
            } else {
                FriendCountRequest countRequest = new FriendCountRequest();
                FriendCountResult countResult = countRequest.request();
                if (countResult.getStatus() == 1
                        && localLastSyncTime != countResult.getTotalCount()) {//总数不一致，重新拉取
                    requestNet = true;
                    result = loadNetFriends(offset);
                }
            }

            if (requestNet && result != null && result.getStatus() == 1) {
                if (result.getCount() == 0) {
                    uiHandler.obtainMessage(MSG_LOAD_EMPTY, offset, 0).sendToTarget();
                } else {
                    uiHandler.obtainMessage(MSG_LOAD_SUC, offset, 0, buildFriendIndex(result.getFriends()))
                            .sendToTarget();
                }
                netFansNum = result.getCount();
                netListLoaded = true;
            }

            if (requestNet) {
                if (result != null && result.getStatus() == 1) {
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND,
                            "state_2", "3");
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "sf",
                            String.valueOf(result.getCount()));
                    ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                    ApmManager.getInstance().flush(ApmDataEnum.APM_ENTER_MYFRIEND);
                } else {
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND,
                            "state_2", "3");
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "fs",
                            String.valueOf(result != null ? result.getErrorCode() : 2));
                    ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                    ApmManager.getInstance().flush(ApmDataEnum.APM_ENTER_MYFRIEND);
                }
            } else {
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND,
                        "state_2", !local ? "3" : "1");
                ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "sf",
                        String.valueOf(result.getCount()));
                ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND, -2L);
                ApmManager.getInstance().flush(ApmDataEnum.APM_ENTER_MYFRIEND);
            }
        }

        // On the first load the count event carries the network count when a network list was
        // loaded. Otherwise it carries the local count. Nothing is posted when both failed.
        if (firstLoad) {
            loaded = true;

            if (netListLoaded) {
                EventBus.getDefault().post(new FriendCountEvent(netFansNum, -1));
                firstLoad = false;
            } else if (localListLoaded) {
                EventBus.getDefault().post(new FriendCountEvent(localFansNum, -1));
                firstLoad = false;
            }
        }
    }

    /**
     * 好友列表更新
     */
    public void loadFriendUpdate(int flag) {
        long friendStart = System.currentTimeMillis();

        // 更新页请求网络数据
        FriendListResult result = loadNetFriends(0);

        if (LogUtils.isDebug) {
            LogUtils.debug("ktvfriend", "friend network update data time="
                    + (System.currentTimeMillis() - friendStart));
        }

        loaded = true;

        if (result != null && result.getStatus() == 1) {
            if (result.getCount() == 0) {
                uiHandler.obtainMessage(MSG_LOAD_EMPTY, flag, 0).sendToTarget();
                EventBus.getDefault().post(new FriendCountEvent(result.getCount(), -1));
            } else {
                if (flag == 0) {
                    uiHandler.obtainMessage(MSG_LOAD_SUC, flag, 0, buildFriendIndex(result.getFriends()))
                            .sendToTarget();
                    EventBus.getDefault().post(new FriendCountEvent(result.getCount(), -1));
                } else {
                    // 获取网络数据
                    ArrayList<FriendItem> netList = result.getFriends();
                    FriendListResult updateResult = new FriendListResult();
                    int len = netList.size();
                    ArrayList<FriendItem> currentList = new ArrayList<FriendItem>();

                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            if (netList.get(i).getState() == 1 && (flag == 0 || flag == 2)) {
                                currentList.add(netList.get(i));
                            }
                            if (netList.get(i).getState() < 1 && (flag == 0 || flag == 1)) {
                                currentList.add(netList.get(i));
                            }
                        }
                    }

                    if (currentList.size() == 0) {
                        uiHandler.obtainMessage(MSG_LOAD_EMPTY, flag, 0).sendToTarget();
                    } else {
                        updateResult.setFriends(currentList);
                        updateResult.setStatus(1);
                        uiHandler.obtainMessage(MSG_LOAD_SUC, flag, 0,
                                buildFriendIndex(updateResult.getFriends()))
                                .sendToTarget();
                    }

                    EventBus.getDefault().post(new FriendCountEvent(currentList.size(), -1));

                    if (LogUtils.isDebug) {
                        LogUtils.debug("ktvfriend", "friend child update data time="
                                + (System.currentTimeMillis() - friendStart));
                    }
                }
            }
        }
    }

    public void onEventMainThread(FriendUpdateEvent friendUpdateEvent) {
        if (friendUpdateEvent != null) {
            adapter.updateStatus(friendUpdateEvent.getUserId(), friendUpdateEvent.getStatus());
        }
    }

    public void onEventMainThread(LoginTipsEvent loginTipsEvent) {
        if (loginTipsEvent == null) return;

        if ("friend_page".equals(loginTipsEvent.getPage())) {
            KGSystemUtil.showLoginTipsDialog(getContext());
        }
    }

    @Override
    public void onItemMenuClick(View itemView) {
        if (itemView == null || itemView.getTag() == null
                || !(itemView.getTag() instanceof FriendItem)) {
            return;
        }

        FriendItem friend = (FriendItem) itemView.getTag();
        FriendOperation operation = new FriendOperation(friend.getUserId(), friend.getUserName());

        // A relation of -1 means a follow is offered. A relation of 0 asks to unfollow with type
        // 3, and any other value with type 1. Views whose tag is not a FriendItem are ignored.
        if (friend.getRelation() == -1) {
            operation.setFollowSource(0);
            followFriend(operation);
        } else if (friend.getRelation() == 0) {
            operation.setUnfollowType(3);
            confirmUnfollow(operation);
        } else {
            operation.setUnfollowType(1);
            confirmUnfollow(operation);
        }
    }

    public void onFriendListLoaded(FriendIndexResult indexResult) {
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);

        if (indexResult != null) {
            HashMap<String, Integer> indexer = indexResult.getIndexer();
            // The letter bar is shown only when there are at least two letter groups, since one
            // group gives nothing to jump between.
            if (indexer != null && indexer.size() > 1) {
                letterListView.setVisibility(adapter.isSearching() ? View.GONE : View.VISIBLE);
                adapter.setShowLetterIndex(true);
            } else {
                letterListView.setVisibility(View.GONE);
                adapter.setShowLetterIndex(false);
            }
        } else {
            letterListView.setVisibility(View.GONE);
        }

        if (indexResult != null)
            DecorationManager.getInstance().prefetch(UserIdentity.ofRoomUsers(indexResult.getFriends()));

        adapter.bindData(indexResult);
        loadedIndex = indexResult;
        searchController.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (ktvFriendTracker != null && indexResult != null) {
            ktvFriendTracker.loadUserStatuses(indexResult.getFriends());
            ktvFriendTracker.loadMedals(indexResult.getFriends());
        }

        showSearchResultCount(-1);
        progressInfoView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        refreshLatestMessage();
    }

    public void showListContent() {
        if (firstLoad) {
            clearFriendList();
        }
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        letterListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        refreshLatestMessage();
    }

    public void showRefreshing() {
        if (firstLoad) {
            clearFriendList();
        }
        resetSearch();
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        letterListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        refreshLatestMessage();
    }

    public void showEmpty() {
        if (firstLoad) {
            clearFriendList();
        }
        resetSearch();
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        letterListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        refreshLatestMessage();
    }

    /**
     * An active search is closed first, and loadMore runs 100 ms later. The controller is reset in
     * every case.
     */
    private void resetSearch() {
        if (adapter.isSearching()) {
            searchController.exitSearch();
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSoftInput();
                }
            }, 100);
        }
        searchController.reset();
    }

    private void clearFriendList() {
        if (adapter != null) {
            adapter.resetItems();
            adapter.notifyDataSetChanged();
            progressInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the adapter has a position for the letter.
     */
    @Override
    public boolean onLetterChange(String character) {
        return adapter != null && adapter.indexOf(character) != -1;
    }

    /**
     * With no keyword the whole list passes and the count stays -1. Otherwise only items for which
     * searchMatch returns non-null are kept and counted.
     */
    @Override
    protected void onFriendMessage(FriendFilterData data) {
        CharSequence keyword = data.keyword;
        ArrayList<FriendItem> friendList = (ArrayList<FriendItem>) data.items;
        ArrayList<FriendItem> result = new ArrayList<FriendItem>();
        int count = -1;

        if (TextUtils.isEmpty(keyword)) {
            result.addAll(friendList);
        }

        else {
            count = 0;
            for(FriendItem item : friendList) {
                FriendItem resultItem = (FriendItem) searchMatch(item, keyword);
                if (resultItem != null) {
                    count++;
                    result.add(resultItem);
                }
            }
        }

        postFilterResult(result, count);
    }

    /**
     * Earlier unfinished filter results are removed, so only the result for the latest keyword
     * reaches the adapter. The count goes in both args. A count of -1 means no keyword was given.
     */
    private void postFilterResult(ArrayList<FriendItem> result, int count) {
        uiHandler.removeMessages(MSG_FRIENDLIST_FILTER_END);
        uiHandler.obtainMessage(MSG_FRIENDLIST_FILTER_END, count, count, result)
                .sendToTarget();
    }

    private void applyFriendList(int count, ArrayList<FriendItem> filtered) {
        adapter.setVisibleItems(filtered);
        adapter.notifyDataSetChanged();
        updateAddFriendVisibility();
        // A non-negative count is replaced by the filtered list size. The value -1 is passed
        // through so the total is shown.
        showSearchResultCount(count >= 0 ? filtered.size() : count);
    }

    private void handleLoadMessage(Message msg) {
        // Results are tagged with the offset they were requested for in arg1. Any result whose
        // offset no longer matches pageOffset is dropped, so a slow load for an old page cannot
        // overwrite the current one. loadFriendUpdate puts its flag in the same slot, so its
        // results pass only when the flag equals pageOffset.
        if (msg.arg1 != pageOffset) {
            return;
        }

        switch (msg.what) {
            case MSG_LOAD_SUC:
                onFriendListLoaded((FriendIndexResult) msg.obj);
                refreshSearchState();
                break;
            case MSG_LOAD_EMPTY:
                showEmpty();
                break;
            // Error code 20018 keeps the list view without the refresh bar. Every other failure
            // shows the refresh bar.
            case MSG_LOAD_FAIL:
                if (20018 == msg.arg2) {
                    showListContent();
                } else {
                    showRefreshing();
                }
                break;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (loadedIndex != null) {
            onFriendListLoaded(loadedIndex);
        }
        // The first bind happens in onResume. Rebinding here starts only after that, so the first
        // show does not load the latest message twice.
        if (resumedOnce) {
            bindBadgeViews(headerView);
        }
    }

    public void invalidateListViews(AbsListView listView) {
        // 仅在特定机型上强制重绘列表
        int deviceType = DeviceUtils.getDeviceType();
        if (listView == null || (deviceType != 15 && deviceType != 19)) {
            return;
        }
        listView.invalidateViews();
    }

    /**
     * The load is split between this method and onActivityCreated, because either may run first.
     * This method returns until the handlers exist. Otherwise it notes that the page was shown,
     * and loads only if onActivityCreated left a load pending and nothing has loaded yet.
     */
    @Override
    public void loadData() {
        if (!dataLoaded) {
            return;
        }

        visibleLoadPending = true;
        // 避免重复加载
        if (pendingLoad && !loaded && firstLoad) {
            pendingLoad = false;
            visibleLoadPending = false;
            Bundle bundle = getArguments();
            newFriendType = bundle.getInt("new_friend", 0);
            loadFriendList(pageOffset, true);

            if (!UserEnvironment.isLogin()) {
                DeviceUtils.startLogin(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktvapp_user_friend_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(getView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        newFriendType = bundle.getInt("new_friend", 0);
        dataHandler = new DataLoadHandler(getWorkerLooper(), this);
        uiHandler = new ListUpdateHandler(Looper.getMainLooper(), this);

        loadingBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        letterListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);

        // From here on onPageSelected may start a load, since both handlers now exist.
        dataLoaded = true;
        pendingLoad = true;
        // 非首页，或页面已可见但尚未加载时，立即加载
        if (!firstLoad || (visibleLoadPending && !loaded)) {
            pendingLoad = false;
            loadFriendList(pageOffset, true);

            if (!UserEnvironment.isLogin()) {
                DeviceUtils.startLogin(getActivity());
            }
        }
    }

    @Override
    public void loadFriends(int index, int dummy, boolean isRefresh) {
        pageOffset = index;
        pageSize = dummy;
        loadFriendList(index, isRefresh);
    }

    @Override
    public int getLayoutId() {
        return pageSize;
    }

    @Override
    public void onFollowChanged(boolean follow, long kugouId) {
        if (LogUtils.isDebug) {
            LogUtils.info("ktvfriend", "更新好友列表");
        }
        // Marking the type as 1 is sent with later network requests. It also makes every later
        // forced load go to the network instead of trusting the local copy.
        newFriendType = 1;
        dataHandler.removeMessages(MSG_LOAD_UPDATE);
        dataHandler.obtainMessage(MSG_LOAD_UPDATE, pageOffset, 0).sendToTarget();
    }

    @Override
    public ListView getListView() {
        return friendListView;
    }

    /**
     * Delivered on the posting thread. It replaces any queued load with one for the current
     * offset, with force off and the star-vip flag set. With force off, local data is not
     * rechecked against the network.
     */
    public void onEvent(PersonalInfoEvent event) {
        if (event == null
                || event.personalInfo == null) {
            return;
        }

        if (LogUtils.isDebug) {
            LogUtils.debug("ktvlog FriendListFragment", "onEvent --- event.personalInfo:" + event.personalInfo);
        }

        dataHandler.removeMessages(MSG_LOAD);

        Message msg = Message.obtain();
        msg.what = MSG_LOAD;
        msg.arg1 = pageOffset;
        msg.arg2 = 0;
        Bundle bd = new Bundle();
        bd.putBoolean("load_star_vip", true);
        msg.setData(bd);

        dataHandler.sendMessage(msg);
    }

    public void onEventMainThread(FriendRemarkEvent event) {
        if (event != null) {
            adapter.updateRemark(new RemarkInfo(event.userId, event.remark));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onViewSelected(View v) {
    }

    /**
     * Resetting these lets the next page selection or activity creation run a fresh first load.
     */
    @Override
    public void onRefresh() {
        firstLoad = true;
        loaded = false;
        pendingLoad = true;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    protected boolean needsWorkerThread() {
        return true;
    }

    /**
     * INVISIBLE rather than GONE keeps the container's space in the layout while hidden.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (contentView != null && contentView.getParent() != null) {
            ((View) contentView.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
