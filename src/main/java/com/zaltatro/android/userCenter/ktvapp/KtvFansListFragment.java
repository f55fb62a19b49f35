/*
 * Shows the current user's fans as a paged list whose rows have a follow or unfollow button plus
 * KTV room status and medals, fetched page by page with FansListProtocol through the base class's
 * load flow. When embedded in the friend page (isFromMyFriend), the title bar is hidden, the first
 * load waits until both the activity is created and the fragment is visible, and each successful
 * response posts the total fan count on EventBus. Otherwise a title with a filter menu is shown,
 * and a filter change resets to page 1 and reloads. The onEventMainThread handlers update follow
 * status and remarks in the adapter, and removeFans drops a single row locally.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.widget.TitleBarMenu;
import com.zaltatro.android.friend.FansCountEvent;
import com.zaltatro.android.friend.FriendOperation;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.FriendRemarkEvent;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.chat.RelationRequest;
import com.zaltatro.common.userCenter.protocol.FansListProtocol;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;

import de.greenrobot.event.EventBus;

/**
 * 我的粉丝列表
 */
public class KtvFansListFragment extends KtvListPageLoadFragmentBase implements FragmentListDelegate.ListDelegateCallback {
    /**
     * Created in onViewCreated; refreshAdapter, onFilterChanged and removeFans null-check it, but
     * appendData, setData, onDestroy and the event handlers assume it already exists.
     */
    private FriendListAdapter adapter;
    /**
     * Filter chosen from the title menu; requestData maps it to the server's order argument.
     */
    private int filterType = 0; //过滤类型
    private int sortOrder = 0;
    /**
     * Armed in onActivityCreated and by resetLoadState, cleared when the deferred load starts, so
     * onFragmentVisible triggers that load only once per arming.
     */
    private boolean pendingLoad = false;
    /**
     * Only set to true in onFragmentVisible and never reset here.
     */
    private boolean fragmentVisible = false;
    private KRoomUserStatusDelegate ktvController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FriendListAdapter(this, itemClickListener);
        adapter.setItems(getListData());
        adapter.setShowLetter(false);
        Bundle args = getArguments();
        if (args != null) {
            this.isFromMyFriend = args.getBoolean("is_from_my_friend");
        }
        // The status delegate is bound to the adapter so it can feed per-user room statuses and
        // medals into rows; source "4" and room type 7 are passed through as they are.
        ktvController = new KRoomUserStatusDelegate(getContext(), adapter);
        ktvController.setFromSource("4");
        ktvController.setRoomType(7);
        ktvController.initHost();
        adapter.setStatusBinder(ktvController);

    }

    @Override
    public void refreshAdapter() {
        if(adapter != null){
            adapter.setItems(getListData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before calling super so the base class already sees it during its own
        // onActivityCreated.
        lazyLoad = true;
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        pendingLoad = true;

        // In embedded mode, loading starts here only if the page is already visible; otherwise
        // pendingLoad stays true and onFragmentVisible does the load.
        if (isFromMyFriend && fragmentVisible && !dataLoaded) {
            pendingLoad = false;
            loadData();//加载数据
            if (!UserEnvironment.isNetworkAllowed()) {
                DeviceUtils.showNetworkPrompt(getActivity());
            }
        }
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Standalone page: shows its own title plus a menu widget limited to 200dp.
        if (!isFromMyFriend) {
            getTitleDelegate().setTitle((CharSequence) "粉丝");
            TitleBarMenu titleWidget = getTitleDelegate().getTitleMenu();
            if (titleWidget != null) {
                titleWidget.setMaxWidth(DeviceUtils.dip2px(getContext(), 200.0F));
                titleWidget.setShowing(true);
                titleWidget.setStyle(0);
            }
        } else {
            // In embedded mode the host page supplies the title, so this fragment's title bar is
            // hidden.
            Object titleBar = findViewById(R.id.common_title_bar);
            ((View) titleBar).setVisibility(View.GONE);
        }
    }

    @Override
    public int getListType() {
        return 2;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void handleClick(View view) {
            // The clicked view's tag carries the row's FriendItem. Relation 0 follows with source
            // 0, relation 1 unfollows with type 3, and any other relation unfollows with type 1.
            if (view != null && view.getTag() != null && view.getTag() instanceof FriendItem) {
                FriendItem entity = (FriendItem) view.getTag();
                FriendOperation friendOperation = new FriendOperation(entity.getUserId(), entity.getNickName());
                if (entity.getRelation() == 0) {
                    friendOperation.setFollowSource(0);
                    KtvFansListFragment.this.follow(friendOperation);
                } else if (entity.getRelation() == 1) {
                    friendOperation.setUnfollowType(3);
                    KtvFansListFragment.this.unfollow(friendOperation);
                } else {
                    friendOperation.setUnfollowType(1);
                    KtvFansListFragment.this.unfollow(friendOperation);
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // A tracking failure is swallowed so the click is still handled.
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleClick(v);
        }
    };

    @Override
    protected FriendListResult requestData() {
        // The server's order values 1 and 2 are swapped relative to the filter. Example:
        // filterType 1 sends 2, filterType 2 sends 1, and 0 or any other value is sent unchanged.
        int order = filterType;
        if (filterType == 1) {
            order = 2;
        } else if (filterType == 2) {
            order = 1;
        }
        // A forced refresh always restarts from the first page, whatever page was reached.
        if (forceRefresh) {
            page = 1;
        }
        FansListProtocol friendListRequest = new FansListProtocol();
        FriendListResult result = friendListRequest.request(UserEnvironment.getUserId(), page, 0, order, 2);
        // Status 1 counts as success; only then is the total posted so the embedding page can show
        // the fan count.
        if (isFromMyFriend && result != null && result.getStatus() == 1) {
            EventBus.getDefault().post(new FansCountEvent(result.getTotal()));
        }
        return result;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return adapter;
    }

    @Override
    protected void appendData(FriendListResult result) {
        adapter.appendItems(result);
    }

    @Override
    protected void setData(FriendListResult result) {
        adapter.setItems(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super and assumes the adapter was created in onViewCreated.
        adapter.clearBitmapCache();
    }

    @Override
    public void onDataLoaded(FriendListResult result, boolean refresh) {
        super.onDataLoaded(result, refresh);
        // On a refresh, statuses from earlier pages are cleared, the filter icon is installed in
        // standalone mode, and the list scrolls to the top.
        if (refresh) {
            if (ktvController != null)
                ktvController.clear();
            if (!isFromMyFriend) {
                getTitleDelegate().setMenuCallback(this);
                KGTransImageButton kgTransImageButton = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_menu);
                kgTransImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                kgTransImageButton.setImageResource(R.drawable.kg_userinfo_filtrate);
            }
            getListDelegate().setSelectionPosition(0);
        }
        // Statuses and medals are requested for each page's friends, including appended pages;
        // removeFans passes a null result, which skips this step.
        if (ktvController != null && result != null) {
            ktvController.loadMedals(result.getFriends());
            ktvController.loadUserStatuses(result.getFriends());
        }
    }


    @Override
    protected void setProtocolCallback(RelationRequest.Callback callback) {

    }

    @Override
    protected void initEmptyView(View view) {
        // An OutOfMemoryError while setting the icon is caught so the empty view still gets its
        // texts.
        try {
            ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.unserinfo_main_empty_icon);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        TextView topTv = (TextView) view.findViewById(R.id.empty_primary_title);
        TextView bottomTv = (TextView) view.findViewById(R.id.empty_secondary_title);
        topTv.setVisibility(View.VISIBLE);
        bottomTv.setVisibility(View.VISIBLE);
        view.findViewById(R.id.empty_add_friend).setVisibility(View.GONE);
        view.findViewById(R.id.empty_icon).setVisibility(View.VISIBLE);
        topTv.setText("还没有粉丝");
        bottomTv.setText("多多表现自己，积攒人气吧");
    }

    @Override
    public void initHeaderView(View headView) {

    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {

    }

    @Override
    public void onListItemClick(ListView listView, View targetView, int position, long id) {
        super.onListItemClick(listView, targetView, position, id);
    }

    public void onEventMainThread(FriendUpdateEvent event) {
        if (event != null) {
            // Updates the button state of the row with this user id.
            adapter.updateFollowStatus(event.getUserId(), event.getStatus());
        }
    }

    //设置备注
    public void onEventMainThread(FriendRemarkEvent event) {
        if (event != null) {
            // The adapter takes the new remark for that user, then the list is redrawn to show it.
            RemarkInfo remarkInfo = new RemarkInfo(event.userId, event.remark);
            adapter.setRemarkHelper(remarkInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentVisible() {
        // Ignored until onActivityCreated has run; fragmentVisible also stays false in that case,
        // so the deferred load waits for a later call.
        if (!activityCreated) {
            return;
        }
        fragmentVisible = true;
        if (isFromMyFriend && pendingLoad && !dataLoaded) {
            pendingLoad = false;
            // forceRefresh makes requestData start again from page 1.
            forceRefresh = true;
            loadData();
            if (!UserEnvironment.isNetworkAllowed()) {
                DeviceUtils.showNetworkPrompt(getActivity());
            }
        }
    }

    @Override
    public int getSortType() {
        return this.sortOrder;
    }

    @Override
    public void onFilterChanged(int filterType, int sortOrder, boolean changed) {
        // When the network is unavailable, the change is dropped and the old filter and items
        // stay; a null context skips this check.
        if(getContext() != null && !NetworkUtils.isNetworkAvailable(getContext())){
            return;
        }
        if (adapter == null) {
            return;
        }
        this.filterType = filterType;
        this.sortOrder = sortOrder;
        // Resets to page 1 and shows only the loading view before reloading with the new filter.
        this.page = 1;
        adapter.clearItems();
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        forceRefresh = true;
        loadData();
    }

    /**
     * 从列表中删除粉丝
     */
    @Override
    public void removeFans(boolean needLoadMore, long fansUserId) {
        if (LogUtils.isDebug) {
            LogUtils.debug("xinshenfriend", "更新粉丝列表");
        }
        // Does nothing for non-positive ids or an empty list.
        if (fansUserId <= 0 || adapter == null || adapter.getCount() <= 0) {
            return;
        }
        boolean refreshList = false;
        int count = adapter.getCount();
        // Only the first row with a matching id is removed, and totalCount is lowered once.
        for (int i = 0; i < count; i++) {
            FriendItem item = (FriendItem) adapter.getItem(i);
            if (item != null) {
                if (item.getUserId() == fansUserId) {
                    adapter.removeItem(i);
                    totalCount--; //总数量减1
                    refreshList = true;
                    break;
                }
            }
        }
        if (refreshList) {
            // If the last row was removed, the empty view is shown. Otherwise onDataLoaded runs
            // with no result and no refresh flag, so only the base handler acts.
            if (adapter.getCount() == 0) {
                showEmptyView(false);
            } else {
                this.onDataLoaded(null, false);
            }
        }
    }

    @Override
    public void showEmptyView(boolean loadError) {
        super.showEmptyView(loadError);
        // After super, the empty view is shown and the error view hidden, whatever loadError says.
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetLoadState() {
        // Re-arms the deferred load so the next onFragmentVisible reloads in embedded mode.
        pendingLoad = true;
        dataLoaded = false;
    }

    @Override
    public void setTopViewVisible(boolean show) {
        if (topView != null) {
            // INVISIBLE rather than GONE, so the top view keeps its space in the layout.
            topView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (topView != null) {
            topView.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        }
    }
}
