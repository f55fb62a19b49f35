/*
 * Shows the signed-in user's follow list as one filtered tab (loadType), with keyword search,
 * follow and unfollow actions, and an empty or retry state. requestData queues message 0 on
 * DataHandler, which runs on getWorkLooper(). loadFollowData reads the local cache or the network
 * there, then posts message 1 (list), 2 (empty) or 3 (retry) to UiHandler on the main looper.
 * Remote lists are cached through message 9, cached entries get refreshed user info through
 * message 8, and follow changes travel as message 4, answered by message 5 or 6 and followed by a
 * reload through message 10. The handlers are created in onActivityCreated, after onViewCreated
 * has built the views. The flags loading, readyToLoad, resumed and needRefresh decide when a load
 * may start.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.os.Bundle;
import android.os.Handler;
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
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.friend.FriendCountEvent;
import com.zaltatro.android.friend.FriendFilterData;
import com.zaltatro.android.friend.FriendOperation;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.userCenter.FriendRefreshEvent;
import com.zaltatro.android.userCenter.PersonalInfoEvent;
import com.zaltatro.android.userCenter.SearchController;
import com.zaltatro.android.userCenter.event.FriendEvent;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FriendCountResult;
import com.zaltatro.common.userCenter.FriendInfo;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListRepository;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.FriendRemarkEvent;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.UserInfoListResult;
import com.zaltatro.common.userCenter.chat.FollowListRequest;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.FriendCountRequest;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UserInfoBatchRequest;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FanxingEntryUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NavBarUtils;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class KtvFollowListDetailsFragment extends KtvMyFriendSubFragmentBase {
  /**
   * Tab filter applied to every loaded list. 0 keeps all follows, 1 keeps items whose
   * getFollowType() is not 1, and 2 keeps only items whose getFollowType() is 1. It is read from
   * arguments, changed by loadFriends, and sent with FriendCountEvent.
   */
  private int loadType;
  private FriendListAdapter2 adapter;
  private DelegateFragment delegateFragment;
  private KtvFollowListDetailsFragment.DataHandler dataHandler;
  private KtvFollowListDetailsFragment.UiHandler uiHandler;
  /**
   * Set by requestData and cleared only when showFriendList, showEmptyState or showRefreshState
   * runs on the main thread. While it is set, further requestData calls are ignored. Event-driven
   * loads post message 0 directly and are not blocked by it.
   */
  private boolean loading = false;
  private boolean fromMyFriend = false;
  /**
   * Set in onActivityCreated and by onRefresh when a load has been deferred for loadData to start.
   * It is cleared once a load actually starts.
   */
  private boolean readyToLoad = false;
  /**
   * Marks that loadData has run. onActivityCreated treats a prior resume, with no pending refresh,
   * as permission to load at once.
   */
  private boolean resumed = false;
  /**
   * Set after any load when fromMyFriend is true, and by refreshFromNetwork. While set, loadData
   * does not start a load; onRefresh clears it.
   */
  private boolean needRefresh = false;
  private boolean isEmbedded = false;
  /**
   * Becomes true at the end of initViews. Until then, requestData skips switching the four state
   * views.
   */
  private boolean viewsReady = false;
  /**
   * Footer text that showResultCount fills with the total count or the search-hit count.
   */
  private TextView progressInfo;
  private SearchController searchController;
  private KRoomUserStatusDelegate userStatusDelegate;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Bundle.getInt returns 0 for a missing key, so a fragment started without load_type shows the
    // unfiltered list.
    loadType = getArguments().getInt("load_type");
    fromMyFriend = getArguments().getBoolean("is_from_my_friend");
    // The delegate is enabled before initViews because addLoadingFooter adds its footer through
    // getListDelegate().
    initListDelegate();
    initViews(getView());
  }

  private void initListDelegate() {
    enableListDelegate(new ListDelegate.ItemCallback() {
      @Override
      public boolean canHandleClick(int position) {
        return false;
      }

      @Override
      public void onSelectPosition(int i) {
      }

      @Override
      public void onItemClicked(ListView listView, View view, int index, long l) {
        // Subtracts 1 because initViews adds the search header as the first list header, which
        // shifts adapter positions by one. For example, tapping list position 3 reads adapter item
        // 2.
        FriendInfo friend = (FriendInfo) adapter.getItem(index - 1);
        if (friend != null) {
          // Rows where isKugouAccount() is true open the user zone by getUserId(), and a zero user
          // id does nothing. Other rows open the home entry only when live state and room state
          // are both 1; otherwise they open the zone by getKtvPlayerId().
          if (friend.isKugouAccount()) {
            if (friend.getUserId() != 0L) {
              // When embedded and a host fragment is set, navigation starts from that host instead
              // of this fragment.
              if (!KtvFollowListDetailsFragment.this.isEmbedded || KtvFollowListDetailsFragment.this.delegateFragment == null) {
                NavigationUtils.startKtvUserZone(KtvFollowListDetailsFragment.this, friend.getUserId(), 0, "关注列表");
              } else {
                NavigationUtils.startKtvUserZone(KtvFollowListDetailsFragment.this.delegateFragment, friend.getUserId(), 0, "关注列表");
              }
              BackgroundServiceUtil.trace(new BaseTask(KtvFollowListDetailsFragment.this.getApplicationContext(), EasyTraceEvents.CLICK_FOLLOW_LIST_ITEM).setSource(
                KtvFollowListDetailsFragment.this.getSourcePath()));
            }
          } else if (friend.getLiveState() == 1 && friend.getRoomState() == 1) {
            KtvFollowListDetailsFragment.this.openUserHome(friend);
          } else {
            UmsAgent.trackEventWithValue(KtvFollowListDetailsFragment.this.getContext(), "ktv_into_relationship_list_click", "2");
            NavigationUtils.startKtvUserZone(KtvFollowListDetailsFragment.this, friend.getKtvPlayerId(), 0, "关注列表");
          }
        }
      }
    });
    initDelegates();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Both handlers are created here. requestData, the click paths and the event methods all post
    // through them, so those paths rely on this method having run.
    this.dataHandler = new KtvFollowListDetailsFragment.DataHandler(this.getWorkLooper(), this);
    this.uiHandler = new KtvFollowListDetailsFragment.UiHandler(Looper.getMainLooper(), this);
    // Marks the base's dataLoaded flag, which loadData checks before doing anything.
    this.dataLoaded = true;
    this.readyToLoad = true;
    // Loads immediately unless this tab was opened from the friends page and is still waiting for
    // loadData. For example, with fromMyFriend true and no earlier loadData, readyToLoad stays
    // true, and the next loadData starts the load instead.
    if (!this.fromMyFriend || this.resumed && !this.needRefresh || this.isEmbedded) {
      this.readyToLoad = false;
      // true travels as message arg1, which DataHandler passes to loadFollowData as
      // useDefaultError.
      this.requestData(true);
      // The load is already queued, so the login screen opens while the worker runs.
      if (!UserEnvironment.isLogin()) {
        DeviceUtils.startLogin(this.getActivity());
      }
    }
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    if (getListDelegate() != null && getListDelegate().getListView() != null) {
      // Redraws the visible rows on resume, but refreshListItems does so only on SDK levels 15 and
      // 19 and leaves the list alone on every other level.
      refreshListItems(getListDelegate().getListView());
    }
  }

  public void refreshListItems(AbsListView absListView) {
    int sdkInt = DeviceUtils.getSdkInt();
    if (absListView != null && (sdkInt == 15 || sdkInt == 19)) {
      absListView.invalidateViews();
    }
  }

  /**
   * Delivered on the main thread by EventBus. It updates one row's status by user id without
   * reloading the list.
   */
  public void onEventMainThread(FriendUpdateEvent event) {
    if (event != null) {
      this.adapter.updateStatus(event.getUserId(), event.getStatus());
    }
  }

  /**
   * Connects the search controller to the adapter. On text change, the keyword and the adapter's
   * full item list are handed to postFriendUpdate, and filtered rows later come back through
   * onFriendMessage as message 11.
   */
  private SearchController.SearchListener searchListener = new SearchController.SearchListener() {
    @Override
    public void onTextChanged(CharSequence keyword) {
      KtvFollowListDetailsFragment.this.adapter.setKeyword(keyword.toString());
      FriendFilterData filterData = new FriendFilterData();
      filterData.keyword = keyword;
      filterData.items = KtvFollowListDetailsFragment.this.adapter.getItems();
      KtvFollowListDetailsFragment.this.postFriendUpdate(filterData);
    }

    @Override
    public void onSearchModeChanged(boolean searching) {
      KtvFollowListDetailsFragment.this.adapter.setSearching(searching);
      // Leaving or entering search mode resets the visible rows to the adapter's full item set.
      KtvFollowListDetailsFragment.this.adapter.resetVisibleItems();
    }

    @Override
    public void onClear() {
      KtvFollowListDetailsFragment.this.adapter.clearSearch();
      KtvFollowListDetailsFragment.this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ktvapp_userinfo_followlist_layout, container, false);
  }

  /**
   * Used by each row's menu button. A failure in click tracking is swallowed, so the click still
   * reaches onItemMenuClick.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
        DataCollector.getInstance().trackClick(v);
      } catch (Throwable throwable) {
      }

      KtvFollowListDetailsFragment.this.onItemMenuClick(v);
    }
  };

  private View loadingBar;
  private View contentView;
  private View emptyView;
  private View refreshBar;

  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      // Hides the keyboard as soon as the user starts dragging the list during a search, and only
      // then.
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
        &&
        KtvFollowListDetailsFragment.this.adapter.isSearching()) {
        KtvFollowListDetailsFragment.this.hideSoftInput();
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
  };

  private ListView listView;

  private void initViews(View parentView) {
    loadingBar = parentView.findViewById(R.id.loading_bar);
    contentView = parentView.findViewById(R.id.content);
    emptyView = parentView.findViewById(R.id.common_empty);
    refreshBar = parentView.findViewById(R.id.refresh_bar);

    // Inflated without a parent and added as a list header, so it scrolls with the rows and takes
    // list position 0.
    View searchHeaderView = this.getLayoutInflater(null).inflate(R.layout.kg_local_list_header_search, null);

    this.searchController = new SearchController(this);
    // The page-level search bar and the header's search button both drive the same controller.
    this.searchController.bindViews(parentView.findViewById(R.id.common_search_id), searchHeaderView.findViewById(R.id.btn_search_singer));
    this.searchController.setHint("搜索关注的人");
    this.searchController.setSearchListener(searchListener);
    this.listView = (ListView) parentView.findViewById(android.R.id.list);
    // The header is added before setAdapter, which ListView requires for header views before API
    // 19.
    this.listView.addHeaderView(searchHeaderView);
    this.adapter = new FriendListAdapter2(this, this.clickListener);
    this.adapter.setItems(this.getFriendEntries());
    this.adapter.setMode(this.loadType);
    // 更多 is tagged with the row's FriendInfo, which only onItemMenuClick reads (the base's item listener takes FriendItem rows).
    this.adapter.setClickListener(this.clickListener);
    this.addLoadingFooter();
    this.listView.setOnScrollListener(this.scrollListener);
    this.listView.setAdapter(this.adapter);
    parentView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {
        }
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
          KtvFollowListDetailsFragment.this.showToast(R.string.no_network);
        } else if (!UserEnvironment.isLogin()) {
          DeviceUtils.startLogin(KtvFollowListDetailsFragment.this.getActivity());
        } else {
          KtvFollowListDetailsFragment.this.requestData(true);
        }
      }
    });
    this.initEmptyView(parentView);
    // When embedded, bottom padding equal to the navigation bar height keeps the last rows clear
    // of the bar.
    if (this.isEmbedded) {
      parentView.setPadding(0, 0, 0, NavBarUtils.getNavigationBarHeight());
    }

    // Starts in the loading state until UiHandler posts a list, empty or retry result.
    this.loadingBar.setVisibility(View.VISIBLE);
    this.contentView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.GONE);
    this.refreshBar.setVisibility(View.GONE);
    this.viewsReady = true;
    // The status delegate is bound to the adapter. showFriendList later asks it to load user
    // statuses and medals for each shown list.
    this.userStatusDelegate = new KRoomUserStatusDelegate(getContext(), adapter);
    userStatusDelegate.setFromSource("4");
    userStatusDelegate.setRoomType(7);
    userStatusDelegate.initHost();
    this.adapter.setStatusBinder(userStatusDelegate);

  }

  @Override
  public void onPageShown() {
    // Resets the adapter to the base's friend entries and redraws whenever the page becomes
    // visible.
    if (this.adapter != null) {
      this.adapter.setItems(this.getFriendEntries());
      this.adapter.notifyDataSetChanged();
    }

  }

  private void addLoadingFooter() {
    View footView = this.getContext().getLayoutInflater().inflate(R.layout.common_loading_layout2, null);
    View loadingImg = footView.findViewById(R.id.scanning_img);
    this.progressInfo = (TextView) footView.findViewById(R.id.progress_info);
    // Only the text line of the shared loading footer is used; its spinner image stays hidden.
    loadingImg.setVisibility(View.GONE);
    this.getListDelegate().addFooter(footView, null, false);
  }

  @Override
  public void onPageReset() {
    // Leaves search mode when the page is reset, so a reset page never keeps a stale filter.
    super.onPageReset();
    if (this.searchController != null) {
      if (this.adapter.isSearching()) {
        this.searchController.exitSearch();
      }
    }
  }

  /**
   * Runs before the empty and retry states, so no search filter stays active over a list that is
   * no longer shown.
   */
  private void clearSearchState() {
    if (this.adapter.isSearching()) {
      this.searchController.exitSearch();
    }

  }

  /**
   * Runs after a new list is bound, so an active keyword is applied again to the fresh data.
   */
  private void refreshSearchState() {
    if (this.adapter.isSearching()) {
      this.searchController.refreshSearch();
    }

  }

  /**
   * -1 means no keyword and shows the adapter's total, for example "共12位". 0 shows the no-result
   * text, and any other value is the hit count, so 3 gives "共搜索到3个结果".
   */
  private void showResultCount(int count) {
    if (count == -1) {
      this.progressInfo.setText(String.format("共%d位", new Object[]{Integer.valueOf(this.adapter.getCount())}));
    } else if (count == 0) {
      this.progressInfo.setText("没有搜索到对应结果");
    } else {
      this.progressInfo.setText(String.format("共搜索到%d个结果", new Object[]{Integer.valueOf(count)}));
    }
  }

  /**
   * Called from initViews and again from loadFriends, so the texts and button visibility are set
   * up again when the tab filter changes.
   */
  private void initEmptyView(View view) {

    if (view == null) {
      return;
    }
    TextView empty_primary_title = (TextView) view.findViewById(R.id.empty_primary_title);
    TextView empty_secondary_title = (TextView) view.findViewById(R.id.empty_secondary_title);
    TextView empty_add_friend = (TextView) view.findViewById(R.id.empty_add_friend);
    ImageView emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);

    empty_primary_title.setVisibility(View.VISIBLE);
    empty_secondary_title.setVisibility(View.VISIBLE);
    view.findViewById(R.id.empty_icon).setVisibility(View.VISIBLE);

    empty_primary_title.setText("还没有关注的人");
    empty_secondary_title.setText("关注感兴趣的朋友, 订阅ta的动态");
    empty_add_friend.setText("找朋友");
    // An OutOfMemoryError while decoding the icon is caught, so the empty state still appears
    // without the image.
    try {
      emptyIcon.setImageResource(R.drawable.unserinfo_main_empty_icon);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    // The add-friend button shows only outside the friends page, and is hidden again when
    // embedded. Its click opens KtvSearchFriendFragment.
    if (!fromMyFriend) {
      empty_add_friend.setVisibility(View.VISIBLE);
    } else {
      empty_add_friend.setVisibility(View.GONE);
    }
    empty_add_friend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {
        }
        startFragment(KtvSearchFriendFragment.class, new Bundle(), false);
      }
    });
    if (isEmbedded) {
      empty_add_friend.setVisibility(View.GONE);
    }
  }

  private void openUserHome(FriendInfo friend) {
    // Enters through FanxingEntryUtils with Source.OTHER; no field of friend is read.
    FanxingEntryUtils.enter(getActivity(), Source.OTHER);
  }

  @Override
  public void onItemMenuClick(View v) {
    // Views without a FriendInfo tag are ignored.
    if (v == null || v.getTag() == null || !(v.getTag() instanceof FriendInfo)) {
      return;
    }

    FriendInfo friend = (FriendInfo) v.getTag();
    // Rows where isKugouAccount() is true use the follow and unfollow protocols on the worker
    // thread. Relation -1 follows at once, and any other relation first asks for confirmation.
    // Other rows use the base's followFriend or confirmUnfollow with a FriendOperation keyed by
    // ktvPlayerId.
    if (friend.isKugouAccount()) {
      if (friend.getRelation() == -1) {
        new StatisticsCallback(getContext(), EasyTraceEvents.CLICK_FOLLOW).setSvar1("全网");
        // When the network check fails, nothing is queued and no progress dialog is opened.
        if (!NetworkUtils.checkNetwork(getContext())) {
          return;
        }
        showProgressDialog();
        // arg1 0 asks onSpecialStatusChanged to follow. The progress dialog shown just before is
        // dismissed by message 5 or 6.
        dataHandler.obtainMessage(4, 0, 0, Long.valueOf(friend.getUserId())).sendToTarget();
      } else {
        showUnfollowDialog(friend.getUserId());
      }
    } else {
      FriendOperation operation = new FriendOperation(friend.getKtvPlayerId(), friend.getHeadUrl());
      if (friend.getRelation() == -1) {
        operation.setFollowSource(0);
        followFriend(operation);
      } else if (friend.getRelation() == 1) {
        // Relation 1 uses unfollow type 3, and every other non -1 relation uses type 1.
        operation.setUnfollowType(3);
        confirmUnfollow(operation);
      } else {
        operation.setUnfollowType(1);
        confirmUnfollow(operation);
      }
    }
  }

  private void showUnfollowDialog(long userId) {
    MessagePopDialog dialog = new MessagePopDialog(getContext());
    dialog.setTitleVisible(false);
    dialog.setMessage("确定对ta取消关注？");
    dialog.setOnDialogClickListener(new DialogClickListener() {
      @Override
      public void onPositiveClick() {
        if (!NetworkUtils.checkNetwork(getContext())) {
          return;
        }
        showProgressDialog();
        // arg1 1 selects unfollow. Cancelling the dialog posts nothing.
        dataHandler.obtainMessage(4, 1, 0, Long.valueOf(userId)).sendToTarget();
      }

      @Override
      public void onNegativeClick() {
      }

      @Override
      public void onOptionClick(OptionRow optionRow) {
      }
    });
    dialog.show();
  }

  /**
   * type is the status value sent with message 4, so 0 reports a failed follow and any other value
   * a failed unfollow.
   */
  private void showFollowError(int type) {
    this.dismissProgressDialog();
    if (type == 0) {
      showToast("关注失败", R.drawable.common_toast_fail);
    } else {
      showToast("取消关注失败", R.drawable.common_toast_fail);
    }
  }

  private void updateFollowStatus(int type, long userId) {
    this.dismissProgressDialog();
    // Dismisses the progress dialog, then updates only the affected row through
    // updateSpecialStatus. The full reload queued by onFollowChanged arrives later.
    adapter.updateSpecialStatus(type, userId);
  }

  /**
   * Shows the loading view and queues one load. starVip is sent as arg1, which the worker reads as
   * useDefaultError; arg2 0 means isSync false. For example, requestData(true) leads to
   * loadFollowData(true, false, false).
   */
  private void requestData(boolean starVip) {
    if (!this.loading) {
      if (this.viewsReady) {
        this.loadingBar.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
      }

      this.loading = true;
      // Drops any load still queued, so the worker runs only the newest request.
      this.dataHandler.removeMessages(0);
      this.dataHandler.obtainMessage(0, starVip ? 1 : 0, 0).sendToTarget();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pending UI and worker messages are dropped, so queued loads never touch the destroyed views.
    // The worker looper is quit by the base class at destroy, so a recreated view can still load.
    if (this.uiHandler != null) {
      this.uiHandler.removeCallbacksAndMessages((Object) null);
    }

    if (this.dataHandler != null) {
      this.dataHandler.removeCallbacksAndMessages((Object) null);
    }

    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected boolean needsWorkerThread() {
    return true;
  }

  /**
   * Compares the calendar date, in the default time zone, of the last follow sync with today. A
   * stored 0 means no sync yet and counts as a new day. A sync at 23:50 checked at 00:05 the next
   * day counts as new.
   */
  private boolean isNewDay() {
    long update = AppPreferences.getInstance().getFollowSyncTime();
    if (update == 0L) {
      return true;
    } else {
      Time now = new Time();
      now.set(update);
      int year = now.year;
      int month = now.month;
      int monthDay = now.monthDay;
      now.set(System.currentTimeMillis());
      return year != now.year || month != now.month || monthDay != now.monthDay;
    }
  }

  /**
   * Builds a status-1 result from the cached list, filtered by loadType, with total count equal to
   * the filtered size. For example, 5 cached follows of which 2 have followType 1 give 2 items on
   * tab 2.
   */
  private FriendListResult loadLocalFriends(boolean isSync) {
    // The cache holds the whole follow list (saveFollowCache stores it as list 1); this tab keeps
    // its entries by loadType as loadRemoteFriends does.
    ArrayList<FriendItem> friendItemList = new ArrayList<>();
    for (FriendItem item : FriendListRepository.loadFriends(UserEnvironment.getUserId(), 1)) {
      if (this.loadType == 0 || this.loadType == 1 && item.getFollowType() != 1 || this.loadType == 2 && item.getFollowType() == 1) {
        friendItemList.add(item);
      }
    }
    FriendListResult result = new FriendListResult();
    result.setFriendList(friendItemList);
    result.setTotalCount(friendItemList.size());
    result.setStatus(1);
    // Only the unfiltered tab queues message 8, so the cached entries' user info is refreshed from
    // the network after they are shown.
    if (isSync && this.loadType == 0 && friendItemList.size() > 0) {
      this.dataHandler.obtainMessage(8, friendItemList).sendToTarget();
    }

    return result;
  }

  /**
   * Batch-requests current user info for every cached user id and writes the answer into the
   * repository. If the reloaded list is not empty, it is shown again.
   */
  private void syncFollowList(ArrayList<FriendItem> friendItemList) {
    if (friendItemList != null && friendItemList.size() > 0) {
      ArrayList<Long> lastIds = new ArrayList<>();
      Iterator<FriendItem> iterator = friendItemList.iterator();

      while (iterator.hasNext()) {
        FriendItem item = iterator.next();
        lastIds.add(Long.valueOf(item.getUserId()));
      }

      UserInfoListResult remoteResult = new UserInfoBatchRequest().request(lastIds);
      if (remoteResult != null && remoteResult.getStatus() == 1) {
        FriendListRepository.updateFriends(remoteResult.getList());
        // isSync false keeps this reload from queuing another message 8, which would repeat the
        // sync.
        FriendListResult localResult = loadLocalFriends(false);
        if (localResult != null && localResult.getStatus() == 1 && localResult.getCount() > 0) {
          this.uiHandler.obtainMessage(1, localResult).sendToTarget();
        }
      }
    }
  }

  /**
   * Fetches the follow list and filters it by loadType the same way loadLocalFriends does. A null
   * or non-1 result is returned unchanged, so callers must check it.
   */
  private FriendListResult loadRemoteFriends() {
    FollowListRequest request = new FollowListRequest();
    ArrayList<FriendItem> friendItemList = null;
    FriendListResult result = request.request(0, 2);
    if (result != null && result.getStatus() == 1) {
      friendItemList = new ArrayList<>();

      FriendItem item;
      for (Iterator<FriendItem> iterator = result.getFriendList().iterator(); iterator.hasNext(); ) {
        item = iterator.next();
        if (this.loadType == 1 && item.getFollowType() != 1) {
          friendItemList.add(item);
          continue;
        }

        if (this.loadType == 2 && item.getFollowType() == 1) {
          friendItemList.add(item);
          continue;
        }

        if (this.loadType == 0) {
          friendItemList.add(item);
        }
      }

      // The unfiltered list is kept in allList before friendList is replaced. Message 9 runs after
      // the current worker message, and saveFollowCache reads allList, so the cache always holds
      // every follow whatever tab fetched it.
      result.setAllList(result.getFriendList());
      this.dataHandler.obtainMessage(9, result).sendToTarget();
      result.setFriendList(friendItemList);
    }

    return result;
  }

  private void saveFollowCache(FriendListResult result) {
    if (result != null && result.getAllList() != null) {
      // Stored as list 1 for the current user. loadLocalFriends reads that same list.
      long state = FriendListRepository.saveFriends(result.getAllList(), UserEnvironment.getUserId(), 1);
      // Records the sync time and version only when the save reports rows or the list is empty. A
      // version above 0 makes later loads start from the cache.
      if (result.getAllList().size() == 0 || state > 0L) {
        AppPreferences.getInstance().setFollowSyncTime(System.currentTimeMillis());
        AppPreferences.getInstance().setFollowVersion((long) result.getVersion());
      }

    }
  }

  /**
   * Runs on the worker. With a stored version above 0 and isSync false, it shows the cache first
   * and may reload from the network afterwards; otherwise it loads from the network only. Empty
   * and failure states are held back for that second phase when the cache was used with
   * useDefaultError set.
   */
  public void loadFollowData(boolean useDefaultError, boolean isSync, boolean starVip) {
    // The APM span is started and paused at once, and resumed once a result is decided. state_2
    // records 1 for the cache path and 3 for the network path.
    ApmManager.getInstance().markStart(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
    ApmManager.getInstance().markPause(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
    long startTime = System.currentTimeMillis();
    long lastSync = AppPreferences.getInstance().getFollowVersion();
    FriendListResult result = null;
    int errorState = 0;
    int isHasLocalData;
    if (lastSync > 0L && !isSync) {
      result = loadLocalFriends(true);
      isHasLocalData = 1;
    } else {
      result = loadRemoteFriends();
      isHasLocalData = 0;
    }

    if (LogUtils.isDebug) {
      LogUtils.verbose("FollowListDetailsFragment", "get local data time=" + (System.currentTimeMillis() - startTime));
    }

    // Waits for the base's first-start signal before any UI message is posted.
    this.waitForFragmentFirstStart();
    if (result != null && result.getStatus() == 1) {
      if (this.isEmptyResult(result)) {
        // When the cache was used with useDefaultError set, an empty cache is not shown yet,
        // because the staleness check below may still replace it.
        if (isHasLocalData == 0 || !useDefaultError) {
          this.uiHandler.sendEmptyMessage(2);
        }
      } else {
        this.uiHandler.obtainMessage(1, result).sendToTarget();
      }

      if (isHasLocalData == 0 || !useDefaultError) {
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, true);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", isHasLocalData != 0 ? "1" : "3");
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "sf", String.valueOf(result.getCount()));
        ApmManager.getInstance().markResume(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
      }
    } else {
      ApmManager.getInstance().setFlag(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, false);
      ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", isHasLocalData != 0 ? "1" : "3");
      if (isHasLocalData == 0) {
        if (result != null) {
          errorState = result.getErrorCode();
        }

        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND, "fs", String.valueOf(errorState));
      }

      ApmManager.getInstance().markResume(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
      if (isHasLocalData == 0 || !useDefaultError) {
        this.uiHandler.sendEmptyMessage(3);
      }
    }

    // local data was shown first; reload from the network if it is stale
    if (isHasLocalData != 0 && useDefaultError) {
      boolean e = false;
      FriendCountResult countResult;
      // A new calendar day always reloads. Otherwise a count request is made, and the list is
      // reloaded only if the server version differs from the stored one; for example, stored 12
      // and server 13 trigger a reload.
      if (this.isNewDay()) {
        e = true;
        result = this.loadRemoteFriends();
      } else {
        FriendCountRequest countRequest = new FriendCountRequest();
        countResult = countRequest.request();
        if (countResult.getStatus() == 1 && countResult.getVersion() != lastSync) {
          e = true;
          result = this.loadRemoteFriends();
        }
      }

      if (result != null && result.getStatus() == 1) {
        if (e) {
          // A queued cache sync would post the older cached list over the fresh one, so it is
          // dropped.
          this.dataHandler.removeMessages(8);
          if (!this.isEmptyResult(result)) {
            this.uiHandler.obtainMessage(1, result).sendToTarget();
          }
        }

        // An empty final result shows the empty state whether it came from the cache or the
        // reload.
        if (this.isEmptyResult(result)) {
          this.uiHandler.sendEmptyMessage(2);
        }
      } else {
        this.uiHandler.sendEmptyMessage(3);
      }

      if (e) {
        if (result == null || result.getStatus() != 1) {
          ApmManager.getInstance().setFlag(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, false);
          ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", "3");
          ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "fs", String.valueOf(result != null ? result.getErrorCode() : 2));
          ApmManager.getInstance().markResume(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
        } else {
          ApmManager.getInstance().setFlag(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, true);
          ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", "3");
          ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "sf", String.valueOf(result.getSpecialList().size() + result.getFriendList().size()));
          ApmManager.getInstance().markResume(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
        }
      } else {
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, true);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "state_2", isHasLocalData != 0 ? "1" : "3");
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, "sf", String.valueOf(result.getCount()));
        ApmManager.getInstance().markResume(ApmDataEnum.APM_ENTER_MYFRIEND_CONCERN, -2L);
      }
    }

    // needRefresh is set even after a failure. The count event uses the total count on tab 0 and
    // the filtered count on the other tabs.
    if (this.fromMyFriend) {
      this.needRefresh = true;
      if (result != null && result.getStatus() == 1) {
        int state1 = this.loadType == 0 ? result.getTotalCount() : result.getCount();
        EventBus.getDefault().post(new FriendCountEvent(state1, this.loadType));
      }
    }
  }

  /**
   * Checks only the filtered friendList. A tab 2 load with ten follows, none of followType 1,
   * counts as empty.
   */
  private boolean isEmptyResult(FriendListResult result) {
    return result.getFriendList().size() == 0;
  }

  /**
   * Reached through message 10 after a follow change. On a failed request nothing is posted, so
   * the current list stays on screen, and no count event is sent.
   */
  public void refreshFromNetwork() {
    long startTime = System.currentTimeMillis();
    FriendListResult result = this.loadRemoteFriends();
    if (LogUtils.isDebug) {
      LogUtils.debug("jordanfriend", "follow network update data time=" + (System.currentTimeMillis() - startTime));
    }

    this.needRefresh = true;
    if (result != null && result.getStatus() == 1) {
      if (this.isEmptyResult(result)) {
        this.uiHandler.sendEmptyMessage(2);
      } else {
        this.uiHandler.obtainMessage(1, result).sendToTarget();
      }

      int state = 0;
      if (this.loadType == 0) {
        state = result.getTotalCount();
      } else {
        state = result.getCount();
      }

      EventBus.getDefault().post(new FriendCountEvent(state, this.loadType));
    }
  }

  public void showFriendList(FriendListResult result) {
    // Nicknames are split through the base before binding, with false as the flag.
    splitNicknames(result.getFriendList(), false);
    this.loading = false;
    this.loadingBar.setVisibility(View.GONE);
    this.contentView.setVisibility(View.VISIBLE);
    this.emptyView.setVisibility(View.GONE);
    this.refreshBar.setVisibility(View.GONE);
    this.adapter.setMode(this.loadType);
    this.adapter.bindData(result);
    // The controller receives the adapter again after each bind, so searches run over the new
    // items.
    this.searchController.setAdapter(this.adapter);
    this.adapter.notifyDataSetChanged();
    if (userStatusDelegate != null) {
      userStatusDelegate.loadUserStatuses(result.getFriendList());
      userStatusDelegate.loadMedals(result.getFriendList());
    }
    // Starts with the total-count footer; UiHandler then reapplies any active search.
    showResultCount(-1);

  }

  public void showRefreshState() {
    // Shows the retry bar and clears loading, so the retry button's requestData can run.
    this.loading = false;
    this.loadingBar.setVisibility(View.GONE);
    this.contentView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.GONE);
    this.refreshBar.setVisibility(View.VISIBLE);
  }

  public void showEmptyState() {
    // Clears loading and shows the empty view, which initEmptyView has filled for this tab.
    this.loading = false;
    this.loadingBar.setVisibility(View.GONE);
    this.contentView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.VISIBLE);
    this.refreshBar.setVisibility(View.GONE);
  }

  /**
   * Runs on the main looper and holds the fragment weakly, so queued results neither keep a
   * finished fragment alive nor reach a collected one. Cases 1, 2 and 3 set the list state, 5 and
   * 6 report follow results, and 11 shows search hits.
   */
  private static class UiHandler extends Handler {
    private WeakReference<KtvFollowListDetailsFragment> fragmentRef;

    public UiHandler(Looper looper, KtvFollowListDetailsFragment fragment) {
      super(looper);
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().showFriendList((FriendListResult) msg.obj);
            this.fragmentRef.get().refreshSearchState();
          }
          break;
        case 2:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().clearSearchState();
            this.fragmentRef.get().showEmptyState();
          }
          break;
        case 3:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().clearSearchState();
            this.fragmentRef.get().showRefreshState();
          }
          break;
        case 6:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().showFollowError(msg.arg1);
          }
          break;
        case 5:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().updateFollowStatus(msg.arg1, ((Long) msg.obj).longValue());
          }
          break;
        case 11:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().showSearchResults(msg.arg1, (ArrayList) msg.obj);
          }
          break;
        case 12:
          if (this.fragmentRef != null) {
            this.fragmentRef.get();
          }
          break;
        default:
          break;
      }

    }
  }

  /**
   * Runs on the worker looper with a weak fragment reference. 0 loads, 4 changes follow status, 8
   * syncs cached user info, 9 saves the cache, and 10 reloads from the network.
   */
  private static class DataHandler extends Handler {
    private WeakReference<KtvFollowListDetailsFragment> fragmentRef;

    public DataHandler(Looper looper, KtvFollowListDetailsFragment fragment) {
      super(looper);
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            Bundle bundle = msg.getData();
            // Message.getData() returns an empty Bundle when none was set. The load_star_vip flag
            // is therefore true only for loads queued by onEvent(PersonalInfoEvent). arg1 == 1
            // becomes useDefaultError, and arg2 == 1 becomes isSync, which forces the network
            // path.
            if (bundle != null && bundle.getBoolean("load_star_vip", false)) {
              this.fragmentRef.get().loadFollowData(msg.arg1 == 1, msg.arg2 == 1, true);
            } else {
              this.fragmentRef.get().loadFollowData(msg.arg1 == 1, msg.arg2 == 1, false);
            }
          }
          break;
        case 8:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().syncFollowList((ArrayList) msg.obj);
          }
          break;
        case 4:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().onSpecialStatusChanged(msg.arg1, ((Long) msg.obj).longValue());
          }
          break;
        case 9:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().saveFollowCache((FriendListResult) msg.obj);
          }
          break;
        case 10:
          if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            this.fragmentRef.get().refreshFromNetwork();
          }
          break;
        default:
          break;
      }

    }
  }

  /**
   * Called by the page host. With fromMyFriend, it starts the load that onActivityCreated
   * deferred, unless a refresh has already happened since the last onRefresh.
   */
  @Override
  public void loadData() {
    if (this.dataLoaded) {
      this.resumed = true;
      if (this.readyToLoad && !this.needRefresh && this.fromMyFriend) {
        this.resumed = false;
        this.requestData(true);
        if (!UserEnvironment.isLogin()) {
          DeviceUtils.startLogin(this.getActivity());
        }
      }
    }
  }

  /** The filter the friends page's menu shows as selected for this tab (its load type). */
  @Override
  public int getLayoutId() {
    return loadType;
  }

  public int getLoadType() {
    return loadType;
  }

  /**
   * Switches the tab filter, rebuilds the empty-state texts, and queues a load. autoUpdate travels
   * as arg1 like requestData's flag.
   */
  @Override
  public void loadFriends(int loadType, int index, boolean autoUpdate) {
    this.loadType = loadType;
    initEmptyView(getView());
    this.requestData(autoUpdate);
  }

  @Override
  public void onFollowChanged(boolean success, long userId) {
    if (LogUtils.isDebug) {
      LogUtils.info("jordanfriend", "更新关注列表");
    }

    // Removing before sending collapses repeated follow changes into one queued network reload.
    this.dataHandler.removeMessages(10);
    this.dataHandler.sendEmptyMessage(10);
  }

  @Override
  public ListView getListView() {
    return listView;
  }

  public void onEvent(PersonalInfoEvent event) {
    // Ignored once the fragment is no longer alive. arg2 0 keeps the cache-first path when a
    // version is stored.
    if (event != null && event.personalInfo != null && this.isAlive()) {
      if (LogUtils.isDebug) {
        LogUtils.debug("caseylog FriendListFragment", "onEvent --- event.personalInfo:" + event.personalInfo);
      }

      this.dataHandler.removeMessages(0);
      Message msg = Message.obtain();
      msg.what = 0;
      msg.arg1 = this.loadType;
      msg.arg2 = 0;
      Bundle data = new Bundle();
      data.putBoolean("load_star_vip", true);
      msg.setData(data);
      this.dataHandler.sendMessage(msg);
    }

  }

  public void onEventMainThread(FriendRemarkEvent event) {
    if (event != null) {
      // Applies the changed remark to the matching row and redraws without reloading.
      this.adapter.updateRemark(new RemarkInfo(event.userId, event.remark));
      this.adapter.notifyDataSetChanged();
    }

  }

  public void onEvent(FriendRefreshEvent event) {
    if (LogUtils.isDebug) {
      LogUtils.debug("leeEvent", "onEvent --- event:" + event.needRefresh);
    }

    if (event.needRefresh) {
      this.dataHandler.removeMessages(0);
      // arg2 1 makes the load skip the cache and fetch from the network. Any load still queued is
      // replaced.
      this.dataHandler.obtainMessage(0, this.loadType, 1, Integer.valueOf(1)).sendToTarget();
    }

  }

  public void onEvent(FriendEvent event) {
    // Unlike FriendRefreshEvent, every FriendEvent forces a network load.
    this.dataHandler.removeMessages(0);
    this.dataHandler.obtainMessage(0, this.loadType, 1, Integer.valueOf(1)).sendToTarget();
  }

  @Override
  public String getSourcePath() {
    String parentPath = getArguments().getString("key_identifier");
    // TextUtils.isEmpty also covers a missing key, so for example a parent path "A" gives
    // "A/好友关注列表", and no parent gives "好友关注列表" alone.
    return TextUtils.isEmpty(parentPath) ? "好友关注列表" : parentPath + "/" + "好友关注列表";
  }

  @Override
  public void onRefresh() {
    // Re-arms the deferred load and clears needRefresh, so the next loadData from the friends page
    // loads again.
    this.readyToLoad = true;
    this.needRefresh = false;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // Toggles the content's parent between VISIBLE and INVISIBLE, which keeps its layout space
    // while hidden.
    if (this.contentView != null && this.contentView.getParent() != null) {
      ((View) this.contentView.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Runs on the worker thread through message 4: status 0 follows, 1 unfollows (after 确定对ta取消关注？). The answer
   * reaches the page as message 5 (done) or 6 (failed); a done change reloads the list as onFollowChanged does.
   */
  private void onSpecialStatusChanged(int status, long friendId) {
    // status 0 follows and any other value unfollows.
    FollowResult result = status == 0 ? new FollowUserProtocol().request(0, friendId) : new UnfollowUserProtocol().request(0, friendId);
    if (result != null && result.isSuccess()) {
      this.uiHandler.obtainMessage(5, status, 0, Long.valueOf(friendId)).sendToTarget();
      // onFollowChanged queues message 10 on this same worker looper, so the reload runs after
      // this message finishes.
      onFollowChanged(true, friendId);
    } else {
      this.uiHandler.obtainMessage(6, status, 0).sendToTarget();
    }
  }

  /**
   * Runs with the keyword and item list handed to postFriendUpdate. An empty keyword keeps all
   * items with count -1, so the footer shows the full total. Otherwise only items for which
   * highlightKeyword returns non-null are kept; for example, 5 items with 2 matches give count 2.
   */
  @Override
  protected void onFriendMessage(FriendFilterData filterData) {
    ArrayList dataList = (ArrayList) filterData.items;
    ArrayList targetList = new ArrayList();
    int count = 0;
    CharSequence keyword = filterData.keyword;
    if (TextUtils.isEmpty(keyword)) {
      targetList.addAll(dataList);
      count = -1;
    } else {
      FriendInfo user;
      for (Iterator iterator = dataList.iterator(); iterator.hasNext(); ) {
        user = (FriendInfo) iterator.next();
        user = (FriendInfo) this.highlightKeyword(user, keyword);
        if (user != null) {
          count++;
          targetList.add(user);
        }
      }
    }

    this.postSearchResults(targetList, count);
  }

  private void postSearchResults(ArrayList<FriendInfo> resultList, int count) {
    // Only the newest search result is kept, so fast typing never shows an older filter after a
    // newer one.
    this.uiHandler.removeMessages(11);
    this.uiHandler.obtainMessage(11, count, count, resultList).sendToTarget();
  }

  private void showSearchResults(int total, ArrayList<FriendInfo> users) {
    this.adapter.setVisibleItems(users);
    this.adapter.notifyDataSetChanged();
    // Any non-negative count is replaced by the shown list's size, and -1 passes through to show
    // the full total.
    if (total >= 0) {
      total = users.size();
    }

    showResultCount(total);
  }

  @Override
  public int getFragmentType() {
    return 1;
  }

  @Override
  public String getIdentifier() {
    // Same text getSourcePath uses as its last path segment.
    return "好友关注列表";
  }

  @Override
  public boolean hasMenu() {
    return false;
  }

  @Override
  public boolean hasPlayingBar() {
    return false;
  }
}
