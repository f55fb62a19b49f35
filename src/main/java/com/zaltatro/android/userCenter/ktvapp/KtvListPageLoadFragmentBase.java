package com.zaltatro.android.userCenter.ktvapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.friend.FriendOperation;
import com.zaltatro.common.userCenter.AddBlacklistEvent;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.chat.RelationRequest;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.ArrayList;

/**
 * 按页加载的用户列表（我的粉丝）的基类：在工作线程上请求一页（requestData，page 从 1 起，成功后加一），
 * 回到主线程后第一页交给 setData、以后的页交给 appendData，再走 onDataLoaded；滑到底部且还有下一页时接着加载。
 * 页面有加载中、出错（点击重试）、空和列表四种状态。嵌在"我的好友"页里时（参数 is_from_my_friend），
 * 由好友页的标签切换（onVisibilityChanged / onPageReset）、筛选菜单（loadFriends）和关注变化（onFollowChanged）驱动。
 */
public abstract class KtvListPageLoadFragmentBase extends KtvMyFriendSubFragmentBase implements ListDelegate.ItemCallback {

    private static final int MSG_LOAD = 1;
    private static final int MSG_RESULT = 2;

    protected boolean isFromMyFriend;
    protected int page = 1;
    protected int totalCount;
    protected boolean activityCreated;
    /** 为 true 时，嵌在好友页里的列表等页面可见（onFragmentVisible）才加载 */
    protected boolean lazyLoad;
    /** 下一次加载从第一页起，结果替换现有的行 */
    protected boolean forceRefresh;
    protected boolean isLoading;
    protected View loadingView;
    protected View errorView;
    protected View emptyView;
    protected View listContainer;
    protected View topView;
    protected ListView listView;

    /** 已加载的全部行（friends） */
    private final FriendListResult listData = new FriendListResult();
    /** 最后一页是空的：没有下一页了 */
    private boolean reachedEnd;
    private Handler loadHandler;
    private Handler resultHandler;

    /** 在工作线程上请求第 page 页 */
    protected abstract FriendListResult requestData();

    protected abstract BaseAdapter createAdapter();

    /** 第一页：替换适配器的行 */
    protected abstract void setData(FriendListResult result);

    /** 以后的页：接在适配器的行后面 */
    protected abstract void appendData(FriendListResult result);

    protected abstract void initEmptyView(View view);

    public abstract void initHeaderView(View headView);

    /** 列表类型，也是关注变化事件里的列表类型（2 为粉丝） */
    public abstract int getListType();

    public abstract int getSortType();

    public abstract void refreshAdapter();

    /** 页面对用户可见了 */
    public abstract void onFragmentVisible();

    /** 筛选或排序变了：从第一页重新加载 */
    public abstract void onFilterChanged(int filterType, int sortOrder, boolean changed);

    /** 一个用户不再是粉丝了（如被拉黑）：从列表里去掉 */
    public abstract void removeFans(boolean needLoadMore, long fansUserId);

    /** 离开了这个标签：回来时重新加载 */
    public abstract void resetLoadState();

    public abstract void setTopViewVisible(boolean show);

    /** 关注/取消关注请求结果的接收者；结果已经经 FriendUpdateEvent 回到列表，子类可另外接管 */
    protected abstract void setProtocolCallback(RelationRequest.Callback callback);

    {
        listData.setFriends(new ArrayList<FriendItem>());
    }

    /**
     * The filter the friends page's menu shows as selected for this tab (KtvMyFriendFragment's
     * setMenuSelection). Mended: it returned the layout id, which no menu item matches.
     */
    @Override
    public int getLayoutId() {
        return getSortType();
    }

    @Override
    public int getFragmentType() {
        return getListType();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    public FriendListResult getListData() {
        return listData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktvapp_list_page_load_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loading_bar);
        errorView = view.findViewById(R.id.refresh_bar);
        emptyView = view.findViewById(R.id.common_empty);
        listContainer = view.findViewById(R.id.content);
        topView = view.findViewById(R.id.top_view);
        listView = (ListView) view.findViewById(android.R.id.list);
        loadHandler = new Handler(getWorkerLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD && resultHandler != null) {
                    FriendListResult result = requestData();
                    Handler target = resultHandler;
                    // page 在 requestData 里可能被重置为 1，这里读到的就是这次请求的页
                    if (target != null) {
                        target.obtainMessage(MSG_RESULT, page, 0, result).sendToTarget();
                    }
                }
            }
        };
        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_RESULT) {
                    onPageResult((FriendListResult) msg.obj, msg.arg1);
                }
            }
        };
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceRefresh = true;
                loadData();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        initEmptyView(emptyView);
        initHeaderView(topView);
        listView.setAdapter(createAdapter());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                        && !isLoading && hasMore()) {
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // 单独打开的页面马上加载；嵌在好友页里且 lazyLoad 时由子类在页面可见时加载
        if (!lazyLoad || !isFromMyFriend) {
            loadData();
        }
    }

    public void initTitle() {
        enableTitleDelegate();
        enableListDelegate(this);
        initDelegates();
    }

    @Override
    public void loadData() {
        if (isLoading || loadHandler == null) {
            return;
        }
        isLoading = true;
        if (forceRefresh || createAdapter().getCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        loadHandler.sendEmptyMessage(MSG_LOAD);
    }

    private boolean hasMore() {
        return !reachedEnd && createAdapter().getCount() < totalCount;
    }

    private void onPageResult(FriendListResult result, int requestedPage) {
        isLoading = false;
        forceRefresh = false;
        if (!isAlive()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (result == null || result.getStatus() != 1) {
            if (requestedPage == 1 || createAdapter().getCount() == 0) {
                showEmptyView(true);
            } else {
                showToast("加载失败，请稍后重试", R.drawable.common_toast_fail);
            }
            return;
        }
        boolean refresh = requestedPage == 1;
        if (result.getFriends() == null) {
            // a page without rows: the adapters read the rows as a list
            result.setFriends(new ArrayList<FriendItem>());
        }
        ArrayList<FriendItem> rows = result.getFriends();
        reachedEnd = rows.isEmpty();
        if (refresh) {
            listData.setFriends(new ArrayList<FriendItem>(rows));
        } else {
            listData.getFriends().addAll(rows);
        }
        if (refresh) {
            setData(result);
        } else {
            appendData(result);
        }
        page = requestedPage + 1;
        onDataLoaded(result, refresh);
    }

    /**
     * 一页放进列表后（result 为 null 时只是行变了）：更新总数，没有行时显示空页面
     */
    public void onDataLoaded(FriendListResult result, boolean refresh) {
        if (result != null) {
            totalCount = result.getTotal();
        }
        setDataLoaded(true);
        BaseAdapter adapter = createAdapter();
        if (adapter.getCount() == 0) {
            showEmptyView(false);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * loadError：加载失败，显示点击重试；否则显示空页面
     */
    public void showEmptyView(boolean loadError) {
        loadingView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        errorView.setVisibility(loadError ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(loadError ? View.GONE : View.VISIBLE);
    }

    public void follow(FriendOperation operation) {
        followFriend(operation);
    }

    public void unfollow(FriendOperation operation) {
        confirmUnfollow(operation);
    }

    @Override
    public void loadFriends(int filterType, int sortOrder, boolean changed) {
        onFilterChanged(filterType, sortOrder, changed);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        setTopViewVisible(visible);
        if (visible) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPageReset() {
        resetLoadState();
    }

    @Override
    public void onFollowChanged(boolean forceRefresh, long userId) {
        if (forceRefresh && activityCreated) {
            this.forceRefresh = true;
            loadData();
        }
    }

    public void onEventMainThread(AddBlacklistEvent event) {
        if (event != null) {
            removeFans(false, event.userId);
        }
    }

    /** 标题栏的菜单键按下、菜单弹出之前（菜单见 FragmentListDelegate.ListDelegateCallback）：列表不用先做什么 */
    public void onViewSelected(View view) {
    }

    @Override
    public boolean canHandleClick(int position) {
        return false;
    }

    @Override
    public void onItemClicked(ListView lv, View view, int position, long id) {
        onListItemClick(lv, view, position, id);
    }

    @Override
    public void onSelectPosition(int position) {
    }

    /** 点一行打开该用户的个人主页 */
    public void onListItemClick(ListView listView, View targetView, int position, long id) {
        Object item = createAdapter().getItem(position - listView.getHeaderViewsCount());
        if (item instanceof FriendItem) {
            FragmentStartHelper.openZonePage(((FriendItem) item).getUserId());
        }
    }

    @Override
    public void onDestroyView() {
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultHandler = null;
        }
        isLoading = false;
        super.onDestroyView();
    }
}
