/*
 * Shows a paged friend list: the first page is fetched when the fragment's activity is created,
 * and more pages are fetched as the user scrolls to the footer. FetchHandler runs fetchPage on a
 * worker looper; the fetched page goes to ResultHandler on the main looper, which calls
 * onPageLoaded, onLoadEmpty or onLoadError and then onListDataChanged. pageIndex, totalCount,
 * reachedEnd and isLoading are shared by both loopers and decide whether another fetch may start.
 * Subclasses supply the request, the adapter, how rows are replaced or appended, and the empty
 * view.
 */
package com.zaltatro.android.userCenter;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.userCenter.ktvapp.KtvMyFriendSubFragmentBase;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public abstract class ListPageLoadFragmentBase extends KtvMyFriendSubFragmentBase implements ListDelegate.ItemCallback {
  protected View contentView;
  protected View loadingBar;
  protected View emptyView;
  protected View refreshBar;
  protected TextView progressInfo;
  
  protected ListView listView;
  private View scanningImg;
  
  /**
   * Next page to request, starting at 1; fetchPage raises it only after a successful response, and
   * FetchHandler message 1 puts it back to 1.
   */
  protected int pageIndex = 1;
  
  protected FetchHandler loadHandler;
  protected ResultHandler resultHandler;
  
  /**
   * Set when a successful page came back with an empty list; canLoadMore then reports false even
   * if the adapter holds fewer rows than totalCount.
   */
  protected boolean reachedEnd;
  /**
   * Starts true so that scrolling to the bottom before the first result arrives cannot queue a
   * second fetch.
   */
  protected boolean isLoading = true;
  
  /**
   * Server-reported total from the last successful response; shown as "共N位" in the footer and
   * compared with the adapter count in canLoadMore.
   */
  protected int totalCount;

  protected View rootLayout;
  /**
   * When true, onActivityCreated neither calls showLoading nor shows the offline dialog, so no
   * first fetch is queued there; the root layout gets a transparent background instead.
   */
  protected boolean transparentBg = false;
  
  protected boolean pendingReload = false;

  protected boolean apmEnabled = false;
  
  @Override
  public boolean canHandleClick(int id) {
    return false;
  }

  @Override
  public boolean hasMenu() {
    return false;
  }

  @Override
  public boolean hasPlayingBar() {
    return false;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.kg_userinfo_list_details_layout, container,
        false);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    // Order matters: initViews builds the footer that showLoading writes to, and the handlers must
    // exist before showLoading posts message 0.
    initTitleBar();
    initViews(getView());
    
    loadHandler = new FetchHandler(getWorkLooper(), this);
    resultHandler = new ResultHandler(Looper.getMainLooper(), this);

    // Starts with only the full-screen loading bar visible until the first result message switches
    // to content, empty or refresh state.
    loadingBar.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    refreshBar.setVisibility(View.GONE);

    if (!transparentBg) {
      showLoading();
      if (!UserEnvironment.isOnlineMode()) {
        DeviceUtils.showOfflineModeDialog(getActivity());
      }
    } else {
      rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
    }
    
  }

  public void initTitleBar() {    
    findViewById(R.id.common_title_bar).setVisibility(View.VISIBLE);
    enableTitleDelegate();
    // Passing this makes onItemClicked and onSelectPosition below receive the list callbacks.
    enableListDelegate(this);
    initDelegates();
    getTitleDelegate().setSearchVisible(false);
    getTitleDelegate().setMenuVisible(false);
    getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
      @Override
      public void onTitleClick(View v) {
        getListDelegate().scrollToTop();
      }
    });
  }
  
  private void initViews(View contentView) {

    this.rootLayout = contentView.findViewById(R.id.root_layout);
    this.loadingBar = contentView.findViewById(R.id.loading_bar);
    this.contentView = contentView.findViewById(R.id.content);
    this.emptyView = contentView.findViewById(R.id.common_empty);
    this.refreshBar = contentView.findViewById(R.id.refresh_bar);
    // The refresh bar is shown only when the first page fails, so this retries with the same
    // pageIndex, which fetchPage left unchanged on failure.
    contentView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
      public void handleClick(View v) {
        // Checks connectivity first, then online mode; either failure leaves the refresh bar on
        // screen and queues no fetch.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
          showToast(R.string.no_network);
          return;
        }
        if (!UserEnvironment.isOnlineMode()) {
          DeviceUtils.showOfflineModeDialog(getActivity());
          return;
        }
        ListPageLoadFragmentBase.this.loadingBar.setVisibility(View.VISIBLE);
        ListPageLoadFragmentBase.this.contentView.setVisibility(View.GONE);
        ListPageLoadFragmentBase.this.emptyView.setVisibility(View.GONE);
        ListPageLoadFragmentBase.this.refreshBar.setVisibility(View.GONE);
        
        showLoading();
      }
      
      @Override
      public void onClick(View v) {
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
      }
    });
    
    
    this.listView = (ListView) contentView.findViewById(android.R.id.list);
    
    listView.addFooterView(createFooterView());
    // getListAdapter is called here, so a subclass must have created its adapter before
    // onActivityCreated runs.
    listView.setAdapter(getListAdapter());
    
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
            || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          
          // getCount includes the footer row, so this is true once the footer is on screen; for
          // example, with 30 rows plus the footer, count is 31 and the check passes at last
          // visible position 30.
          if (view.getLastVisiblePosition() >= view.getCount() - 1) {
            // 到达底端
            
            if (isLoading) {  // 正在加载
              return;
            }
            
            if (!canLoadMore()) {  // 列表已经完整
              showTotalCount();
            } else {              // 允许加载更多
              showLoading();
            }
          }
        }
      }
      
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {
        
      }
    });
    
    setupEmptyView(contentView);
  }

  protected abstract void setupEmptyView(View contentView);

  private View footerView = null;
  /**
   * Keeps the footer in footerView and its spinner and text in scanningImg and progressInfo;
   * showLoading, showTotalCount and onLoadError all require this to have run.
   */
  protected View createFooterView() {
    footerView = getContext().getLayoutInflater().inflate(
        R.layout.common_loading_layout2, listView, false);
    
    scanningImg = footerView.findViewById(R.id.scanning_img);
    progressInfo = (TextView) footerView.findViewById(R.id.progress_info);
    return footerView;
  }
  
  /**
   * Clears isLoading, so a later scroll to the bottom can check canLoadMore again.
   */
  private void showTotalCount() {
    isLoading = false;
    scanningImg.setVisibility(View.GONE);
    progressInfo.setText(String.format("共%1$d位", totalCount));
  }
  
  /**
   * removeMessages(0) drops a fetch that is still queued, so repeated calls leave one pending
   * fetch; message 1 from loadData is not removed.
   */
  protected void showLoading() {
    isLoading = true;
    
    footerView.setVisibility(View.VISIBLE);
    scanningImg.setVisibility(View.VISIBLE);
    progressInfo.setText(R.string.kg_loading_tips);
    loadHandler.removeMessages(0); 
    loadHandler.sendEmptyMessage(0); // fetchPage
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Both handlers hold only weak references, and clearing their queues stops queued fetches or
    // results from reaching views that no longer exist.
    listView.setOnScrollListener(null);
    
    resultHandler.removeCallbacksAndMessages(null);
    loadHandler.removeCallbacksAndMessages(null);
  }
  
  /**
   * Runs on the worker looper through FetchHandler message 0 and blocks on requestPage. The page
   * number goes out as arg1, and ResultHandler turns arg1 == 1 into the first-page flag.
   */
  public void fetchPage() {
    if (apmEnabled) {
      ApmManager.getInstance().markStart(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, -2L);
      ApmManager.getInstance().markStart(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, -2L);
    }

    FriendListResult result = requestPage();

    if (transparentBg) {
      pendingReload = true;
    }

    waitForFragmentFirstStart();

    // A status of 1 is treated as success; a null result or any other status takes the error
    // branch.
    if (result != null && result.getStatus() == 1) {
      totalCount = result.getTotal();

      // A total of 0 is posted as RES_EMPTY_RESULT without the result object; any other total
      // posts the result with RES_OK.
      if (result.getTotal() == 0) {
        resultHandler.obtainMessage(RES_EMPTY_RESULT, pageIndex, 0)
            .sendToTarget();
      } else {
        resultHandler.obtainMessage(RES_OK, pageIndex, 0, result)
            .sendToTarget();
        onPageReceived(result);
      }

      if (apmEnabled) {
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, "state_2", "3");
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, "sf", String.valueOf(result.getTotal()));
        ApmManager.getInstance().markFinish(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, -2L);
      }

      // Raised only on success; after a failure, the retry asks for the same page again.
      pageIndex ++;
    } else {
      resultHandler.obtainMessage(RES_ERROR, pageIndex, 0).sendToTarget();

      if (apmEnabled) {
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, "fs",
            null != result ? String.valueOf(result.getErrorCode()) : String.valueOf(2));
        ApmManager.getInstance().addParam(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, "state_2", "3");
        ApmManager.getInstance().markCancel(ApmDataEnum.APM_ENTER_MYFRIEND_FANS, -2L);
      }
    }
    
    // Posted after the result message on the same handler, so onListDataChanged runs after the
    // page, empty or error callback has been applied.
    resultHandler.sendEmptyMessage(RES_DATA_CHANGED);
    
  }
  
  protected abstract FriendListResult requestPage();
  
  protected abstract BaseAdapter getListAdapter();
  
  /**
   * what codes for ResultHandler; FetchHandler reads its own codes 0 and 1 separately.
   */
  protected static final int RES_EMPTY_RESULT = 2;
  protected static final int RES_OK = 1;
  protected static final int RES_ERROR = 3;
  protected static final int RES_DATA_CHANGED = 4;
  protected static final int RES_USER_FUNC = 5;
  
  
  /**
   * Dispatches result messages to the fragment on the main looper and drops them if the fragment
   * has been collected. arg1 carries the page number, so the boolean passed on is true only for
   * page 1.
   */
  private static class ResultHandler extends SafeHandler {
    private WeakReference<ListPageLoadFragmentBase> fragmentRef;
    
    public ResultHandler(Looper looper, ListPageLoadFragmentBase fragment) {
      super(looper);
      this.fragmentRef = new WeakReference<ListPageLoadFragmentBase>(fragment);
    }
    
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case RES_OK:
          if(fragmentRef != null && fragmentRef.get() != null)
          fragmentRef.get().onPageLoaded((FriendListResult) msg.obj, msg.arg1 == 1 ? true : false);
          break;
        case RES_EMPTY_RESULT:
          if(fragmentRef != null && fragmentRef.get() != null)
          fragmentRef.get().onLoadEmpty(msg.arg1 == 1 ? true : false);
          break;
        case RES_ERROR:
          if(fragmentRef != null && fragmentRef.get() != null)
          fragmentRef.get().onLoadError(msg.arg1 == 1 ? true : false);
          break;
        case RES_DATA_CHANGED:
          if(fragmentRef != null && fragmentRef.get() != null)
          fragmentRef.get().onListDataChanged();
          break;
        case RES_USER_FUNC:
          if(fragmentRef != null && fragmentRef.get() != null)
          fragmentRef.get().onUserEvent((FriendUpdateEvent) msg.obj);
          break;
      }
    }
  };
  
  /**
   * Worker-looper side. Message 0 runs fetchPage; message 1 resets the page to 1 before the next
   * fetch.
   */
  private static class FetchHandler extends SafeHandler {
    private WeakReference<ListPageLoadFragmentBase> fragmentRef;
    public FetchHandler(Looper looper, ListPageLoadFragmentBase fragment) {
      super(looper);
      this.fragmentRef = new WeakReference<ListPageLoadFragmentBase>(fragment);
    }
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          if(fragmentRef != null && fragmentRef.get() != null)
          fragmentRef.get().fetchPage();
          break;
        case 1:
          if(fragmentRef != null && fragmentRef.get() != null)
          fragmentRef.get().pageIndex = 1;
          break;
        default:
          break;
      }
    }
  };
  
  /**
   * For example, with totalCount 45, 30 rows after page 1 allow another fetch; 45 rows after page
   * 2 do not, and the footer then shows "共45位".
   */
  protected boolean canLoadMore() {
    return getListAdapter().getCount() < totalCount && !reachedEnd;
  }
  
  /**
   * fromAdd is true when the page fetched was page 1, because ResultHandler derives it from
   * pageIndex.
   */
  public void onPageLoaded(FriendListResult result, boolean fromAdd) {
    isLoading = false;
    
    loadingBar.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    this.refreshBar.setVisibility(View.GONE);
    
    // Mended: the first page replaces the rows and later pages append (the branches were
    // swapped, so page 2 replaced page 1 and a reload appended page 1 again).
    if (fromAdd) {
      
      replaceData(result);
    } else {

      appendData(result);
    }

    if (result != null && result.getStatus() == 1) {
      reachedEnd = CollectionUtils.isEmpty(result.getList()) ? true
          : false;
    } else {
      reachedEnd = false;
    }
    // Once nothing more can load, the spinner stops and the total replaces the loading text.
    if (!canLoadMore()) {
      showTotalCount();
    }
    getListAdapter().notifyDataSetChanged();
  }

  protected abstract void replaceData(FriendListResult result);

  protected abstract void appendData(FriendListResult result);

  /**
   * A failed first page swaps the whole screen to the refresh bar; a failed later page keeps the
   * rows and turns the footer into a retry button.
   */
  public void onLoadError(boolean isFirstPage) {
    isLoading = false;
    
    if (isFirstPage) {
      loadingBar.setVisibility(View.GONE);
      contentView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      this.refreshBar.setVisibility(View.VISIBLE);
      
    } else {
      
      scanningImg.setVisibility(View.GONE);
      progressInfo.setText("加载失败，点击重试");
      footerView.setOnClickListener(new View.OnClickListener() {
        public void handleClick(View v) {
          // Removes the listener at the first tap, so repeated taps cannot queue more fetches;
          // onLoadError installs it again if the retry fails.
          footerView.setOnClickListener(null);
          
          if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.no_network);
            return;
          }
          if (!UserEnvironment.isOnlineMode()) {
            DeviceUtils.showOfflineModeDialog(getActivity());
            return;
          }
          
          showLoading();
        }
        
        @Override
        public void onClick(View v) {
          try {
            DataCollector.getInstance().trackClick(v);
          } catch (Throwable e) {
          }
          handleClick(v);
        }
      });
    }
  }
  
  /**
   * Reached when the server total is 0; the content stays visible with the footer reading "共0位".
   */
  public void onLoadEmpty(boolean fromAdd) {
    isLoading = false;
    showTotalCount();
    loadingBar.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    this.refreshBar.setVisibility(View.GONE);
  }
  
  /**
   * For example, "关注" and 12 give "关注(12)".
   */
  protected String formatCountLabel(String countTitle, int totalCount2) {
    return countTitle + String.format("(%d)", totalCount2);
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();

    if (getListDelegate() != null
        && getListDelegate().getListView() != null) {
      refreshListViews(getListDelegate().getListView());
    }
  }

  /**
   * invalidateViews redraws every visible row; on other API levels the call does nothing.
   */
  public void refreshListViews(AbsListView listView) {
    // The redraw work-around is for API levels 15 and 19.
    int uiStyle = android.os.Build.VERSION.SDK_INT;
    if (listView != null) {
      if (uiStyle == 15
          || uiStyle == 19) {
        listView.invalidateViews();
      }
    }
  }

  /** 分页请求返回数据调用 */
  private void onPageReceived(FriendListResult result) {

  }

  @Override
  public void onItemClicked(ListView lv, View v, int position, long id) {
    if (getListAdapter() == null) {
      return;
    }
    // Reads the row at the clicked position from the adapter and opens that user's zone through
    // the router; DexLoadErrorAction receives load failures.
    final FriendItem item = (FriendItem) getListAdapter().getItem(position);
    KtvModuleRouter.load("ChatFragment#enterTargetUserInfo").subscribe(new Action1<KtvComponentProvider>() {
      @Override
      public void call(KtvComponentProvider provider) {
        provider.getKtvTarget().startUserZoneFragment(item.getUserId());
      }
    }, new DexLoadErrorAction(false));
  }

  /**
   * A follow or unfollow made from this list (KtvMyFriendSubFragmentBase posts FriendUpdateEvent
   * after it succeeds) reaches the list on the main looper as RES_USER_FUNC.
   */
  public void onEventMainThread(FriendUpdateEvent event) {
    // resultHandler is created in onActivityCreated, so events that arrive earlier are dropped.
    if (event != null && resultHandler != null) {
      resultHandler.obtainMessage(RES_USER_FUNC, event).sendToTarget();
    }
  }

  /** Lists whose rows show the follow state update them here. */
  protected void onUserEvent(FriendUpdateEvent event) {
  }

  @Override
  public void onSelectPosition(int position) {

  }

  protected String getFragmentName() {
    return "其他";
  }

  /** Runs after each page or error has been applied (RES_DATA_CHANGED). */
  protected void onListDataChanged() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.kg_userinfo_list_details_layout;
  }

  @Override
  public ListView getListView() {
    return listView;
  }

  /** Reloads from the first page. */
  @Override
  public void loadData() {
    // Null before onActivityCreated; a reload requested that early is ignored.
    if (loadHandler == null) {
      return;
    }
    // Message 1 is queued before showLoading queues message 0 on the same looper, so the page
    // reset runs before the fetch; the first response then goes to replaceData.
    loadHandler.sendEmptyMessage(1); // resets pageIndex on the worker looper
    reachedEnd = false;
    showLoading();
  }

  @Override
  public void loadFriends(int start, int count, boolean popupDialog) {
    // The range and dialog arguments are not used; every call reloads from page 1.
    loadData();
  }

  @Override
  public int getFragmentType() {
    return 0;
  }

  @Override
  public void onFollowChanged(boolean isUnfollow, long userId) {
    // Any follow change reloads the list from page 1.
    loadData();
  }
}
