/*
 * Hosts a three-tab screen of friends, follows and fans, each tab backed by a
 * KtvMyFriendSubFragmentBase child that does its own list loading. Personal info with the relation
 * counts is fetched or read from the preference cache on a worker looper through LoadHandler, then
 * posted to UiHandler on the main thread, which fills the tab count labels and shows either the
 * content or the refresh bar. Separately, an Rx query reads the account's contacts from
 * ContactDatabase and hands them to the children through getFriends. EventBus events mark tabs
 * dirty in needRefresh, and the flags are consumed on tab switch, resume or refreshList.
 * onViewCreated builds the title, views and tabs before onActivityCreated creates the handlers and
 * starts the first load, and onDestroyView undoes the registrations made there.
 */
package com.zaltatro.android.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.widget.TitlePopupMenu;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.android.userCenter.ktvapp.KtvFansListFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFollowListDetailsFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFriendListFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvMyFriendSubFragmentBase;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.common.userCenter.UserFollowEvent;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.userCenter.chat.UserCenterApi;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.recordOptionsHolder;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.events.SelectionEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements ParentCallback so the child list fragments can pull the shared contact list and ask
 * this parent to apply pending refreshes.
 */
public class KtvMyFriendFragment extends com.zaltatro.android.common.delegate.DelegateFragment implements KtvMyFriendSubFragmentBase.ParentCallback {


    private SwipeViewPage viewPager;
    private SwipeTabView tabView;
    private View refreshBar;
    private View loadingBar;

    /**
     * Slots 0, 1 and 2 hold the friend, follow and fans children in tab order; after a state
     * restore a slot stays null if the child manager has no fragment under the matching tag, so
     * every use checks for null.
     */
    private KtvMyFriendSubFragmentBase[] subFragments = new KtvMyFriendSubFragmentBase[3];
    /**
     * Tab tags in the same order as subFragments, used both when adding tabs and for
     * findFragmentByTag on restore.
     */
    private final String[] tags = {"my_friend_fragment", "my_follow_fragment", "my_fan_fragment"};

    /**
     * Runs on the work looper and is created in onActivityCreated, so requestLoad and the cache
     * messages can only be sent after that callback.
     */
    private LoadHandler loadHandler = null;
   
    /**
     * Built with no looper argument inside onActivityCreated, so it is bound to the main thread
     * and is where worker results are applied to views.
     */
    private UiHandler uiHandler = null;
    /**
     * Set only by onUserInfoLoaded with a status of 1; while it is null, the event handlers below
     * ignore their events.
     */
    private PersonalInfo userInfo;
    /**
     * The loadHandler codes and the uiHandler codes share the values 1 and 2 without clashing,
     * because each set is only sent to its own handler.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int CACHE_USER_INFO = 2;
    private static final int MSG_INFO_LOADED = 1;
    private static final int MSG_REFRESH = 2;
    // 当前tab
    private int currentTab = 0;

    /**
     * Holds two flags only, for friends (0) and follows (1); the fans tab has no flag, so callers
     * test for index 0 or 1 before reading it.
     */
    private boolean[] needRefresh = { false, // 好友是否需要刷新
            false // 关注是否需要刷新
    };

    private Bundle args;

    // 滑动tab监听
    private SwipeTabCallbacks.PageChangeListener swipeListener = new SwipeTabCallbacks.PageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Ignores out-of-range and already-current positions, so tapping the selected tab causes
        // no reload or statistics event.
        public void onTabSelected(int position) {
            if (position < 0 || position >= subFragments.length) {
                return;
            }
            // The previous tab is kept so that switchTab can reset it after currentTab is moved.
            final int prevTab = currentTab;
            if (position == currentTab) {
                return;
            }
            currentTab = position;
            switchTab(prevTab, currentTab);
            // 清除新增好友数量提示
            if(currentTab == 0 && userInfo != null && userInfo.getNewFriend() == 1) {
                userInfo.setNewFriend(0);
                loadHandler.obtainMessage(CACHE_USER_INFO, userInfo).sendToTarget();
            } else if (userInfo != null) {
                userInfo.getNewFriend();
            }
            updateTitleForTab(currentTab);
        }

        @Override
        public void onPageChangeFinished(int position) {
        }

        // Tracking errors are swallowed so that a failure in statistics can never stop the tab
        // change that follows.
        @Override
        public void onPageSelected(int arg0) {
            try {
                DataCollector.getInstance().trackShow(this);
            } catch (Throwable e) {
            }
            onTabSelected(arg0);
        }
    };

    // 筛选菜单
    private FragmentListDelegate.ListDelegateCallback menuListener = new FragmentListDelegate.ListDelegateCallback() {

        @Override
        public void onCreateMenu(Menu menu) {
            // The menu is cleared first so that rebuilding it does not stack duplicate items, and
            // it stays empty when the current tab has no child.
            menu.clear();
            if (subFragments[currentTab] == null) {
                return;
            }
            // The four item ids map in order to the filter types 0 to 3 in onMenuItemClick.
            menu.add(0, com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_all, 0, "全部");
            menu.add(0, com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_user, 0, "用户");
            menu.add(0, com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_fx_artist, 0, "艺人");
            menu.add(0, com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_kugou_biz, 0, "酷狗号");
        }

        @Override
        public void onViewSelected(View view) {
        }

        @Override
        public void onMenuItemClick(MenuItem item) {
            // Filtering the fans tab needs the network; without it the click is dropped and the
            // menu selection stays as it was.
            if (currentTab == 2) {
                if (!NetworkUtils.checkNetwork(getContext())) {
                    return;
                }
            }
            // -2 marks an item id that none of the cases below matched.
            int type = -2;
            final int prevTab = currentTab;
            switch (item.getItemId()) {
            case com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_all:
                type = 0;
                break;
            case com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_user:
                type = 1;
                break;
            case com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_fx_artist:
                type = 2;
                break;
            case com.zaltatro.android.R.id.pop_menu_userinfo_filtrate_kugou_biz:
                type = 3;
                break;
            }
            // Friend and follow filters pass their pending refresh flag, while fans always pass
            // false; for example a dirty follow tab with the user filter calls loadFriends(1, 1,
            // true). The flag itself is not cleared here.
            if (type != -2 && subFragments[currentTab] != null) {
                boolean needRefresh = false;
                if (currentTab == 0 || currentTab == 1) {
                    needRefresh = KtvMyFriendFragment.this.needRefresh[currentTab];
                }
                subFragments[currentTab].loadFriends(type, type, needRefresh);
            } else {
                // An unknown item or a missing child moves the selection back to item 0, the
                // unfiltered view.
                type = 0;
            }
            setMenuSelection(type);
        }
    };

    // 标题栏按钮点击监听
    private FragmentListDelegate.ClickListener clickListener = new FragmentListDelegate.ClickListener() {
        @Override
        public void onClick(View v) {
            // The network check comes before the login redirect, so an offline tap does nothing at
            // all; only a logged-in user with a connection reaches the click trace.
            if (!NetworkUtils.checkNetwork(getContext())) {
                return;
            }
            // 未登录时先跳转登录
            if (UserEnvironment.getUserId() == 0L) {
                KGSystemUtil.startLoginFragment(getActivity(), false, "其他");
                return;
            }
            // 点击量统计
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents.MY_FRIEND_BUTTON_CLICK));
        }
    };

    // 收到退出登录的广播之后，直接关闭当前界面
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string is compared exactly, so other broadcasts sent to this receiver are
            // ignored.
            if ("kugoudouge.com.kugou.android.user_logout".equals(intent.getAction())) {
                finish();
            }
        }
    };

    // 好友列表
    private List<ContactDetail> friendList;
    /**
     * Static, so one CompositeSubscription is created lazily and shared by every instance; each
     * instance removes only its own friendSubscription in onDestroyView.
     */
    private static CompositeSubscription loader;
    private Subscription friendSubscription;

    /**
     * The layout provides the tab view, the swipe pager, and the refresh and loading bars that
     * bindViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.kg_my_friend_main_fragment_ktv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title and swipe delegates are enabled in initTitleBar before setupSwipeTabs calls
        // getSwipeDelegate, and bindViews must run before anything touches tabView, viewPager or
        // the bars.
        initTitleBar();
        // 绑定控件
        bindViews(view);
        // 初始化viewpager
        setupSwipeTabs(savedInstanceState);
        // 加载好友列表
        loadFriendList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载用户信息，更新好友、关注、粉丝数
        loadHandler = new LoadHandler(getWorkLooper(), this);
        uiHandler = new UiHandler(this);
        // 注册事件监听
        EventBus.getDefault().register(this);
        IntentFilter intent = new IntentFilter();
        intent.addAction("kugoudouge.com.kugou.android.user_logout");
        IntentBroadcaster.registerReceiver(logoutReceiver, intent);

        requestLoad();

        // 设置当前选中的tab
        args = getArguments();
        if (args != null) {
            int tab = args.getInt("tab_num", 0);
            getSwipeDelegate().setCurrentItem(tab, false);
            showContent();
            // Opening straight onto the fans tab posts a SelectionEvent and turns off the new-fans
            // tip.
            if (tab == 2) {
                EventBus.getDefault().post(new SelectionEvent(1, false));
                KtvConfig.showNewFansTip = false;
            }
        }
    }

    // 设置标题栏
    private void initTitleBar() {
        // The title and swipe delegates are enabled first so that initDelegates can set them up
        // together, with swipeListener receiving page changes.
        enableTitleDelegate();// 初始化title管理器;
        enableSwipeDelegate(swipeListener);
        initDelegates();
        getTitleDelegate().setTitleVisible(true);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setTitle((CharSequence) "我的好友");
        getTitleDelegate().setOnRightIconClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                UmsAgent.onEvent(getContext(), "ktv_into_relationship_list_addfriends_click");
                NavigationUtils.startAddFriendFragment(KtvMyFriendFragment.this);
            }
        });
        getTitleDelegate().setOnTitleClickListener(new FragmentListDelegate.TitleClickListener() {

            @Override
            public void onTitleClick(View v) {
                if (subFragments[currentTab] == null || subFragments[currentTab].getListView() == null) {
                    return;
                }
                subFragments[currentTab].getListView().setSelection(0);
            }
        });
        getTitleDelegate().setMenuCallback(menuListener);
        getTitleDelegate().setOnButtonClickListener(clickListener);
        // The menu button is given the filter icon, and both menus start hidden until
        // updateTitleForTab shows them for a tab that has a child.
        KGTransImageButton btn = (KGTransImageButton) findViewById(com.zaltatro.android.R.id.common_title_bar_btn_menu);
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn.setImageResource(com.zaltatro.android.R.drawable.kg_userinfo_filtrate);
        getTitleDelegate().setSingleMenuVisible(false);
        getTitleDelegate().setMenuVisible(false);
        // A title tap scrolls the current list to the top: the friend list uses its own
        // scrollToTop, and the other tabs go through their list delegate if they have one.
        getTitleDelegate().setOnTitleClickListener(new FragmentListDelegate.TitleClickListener() {

            @Override
            public void onTitleClick(View v) {
                if (currentTab < 0 || currentTab >= subFragments.length) {
                    return;
                }
                if (subFragments[currentTab] == null) {
                    return;
                }
                if (subFragments[currentTab] instanceof KtvFriendListFragment) {
                    ((KtvFriendListFragment) subFragments[currentTab]).scrollToTop();
                } else if (subFragments[currentTab].getListDelegate() != null) {
                    subFragments[currentTab].getListDelegate().scrollToTop();
                }
            }
        });
        // The popup is 200 dp wide, checkable, and starts on item 0, the unfiltered view.
        TitlePopupMenu popMenu = getTitleDelegate().getPopupMenu();
        if (popMenu != null) {
            popMenu.setWidth(DeviceUtils.dip2px(getContext(), 200.0F));
            popMenu.setCheckable(true);
            popMenu.setSelection(0);
        }
    }

    // 绑定控件
    private void bindViews(View view) {
        tabView = (SwipeTabView) view.findViewById(com.zaltatro.android.R.id.tab_view);
        viewPager = (SwipeViewPage) view.findViewById(com.zaltatro.android.R.id.swipe_viewpage);
        refreshBar = view.findViewById(com.zaltatro.android.R.id.refresh_bar);
        loadingBar = view.findViewById(com.zaltatro.android.R.id.loading_bar);
        Button btnRefresh = (Button) view.findViewById(com.zaltatro.android.R.id.btn_refresh);
        // The retry button reloads all three children and then requests the personal info again,
        // which decides whether the refresh bar is hidden.
        btnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (subFragments[0] != null) {
                    subFragments[0].loadData();
                }
                if (subFragments[2] != null) {
                    subFragments[2].loadData();
                }
                if (subFragments[1] != null) {
                    subFragments[1].loadData();
                }
                requestLoad();
            }
        });
    }

    /**
     * Runs the contact query on the io scheduler and delivers it on the main thread, so friendList
     * is only ever written on the main thread.
     */
    private void loadFriendList() {
        if (loader == null) {
            loader = new CompositeSubscription();
        }
        // The user id is read once here, so the query is for the account that was logged in when
        // the view was created.
        Observable<Long> observable = Observable.just(UserEnvironment.getUserId());
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .map(new Func1<Long, List<ContactDetail>>() {
                    @Override
                    public List<ContactDetail> call(Long userId) {
                        return ContactDatabase.queryByUserId(userId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ContactDetail>>() {
                    @Override
                    public void call(List<ContactDetail> contacts) {
                        // Until this callback runs, friendList is null, and getFriends hands null
                        // to any child that asks.
                        friendList = contacts;
                        // 刷新列表
                        refreshSubFragments();
                    }
                });
        loader.add(subscription);
        friendSubscription = subscription;
    }

    // 刷新列表
    private void refreshSubFragments() {
        if(subFragments == null || subFragments.length == 0){
            return;
        }
        for (int i = 0; i < subFragments.length; i++) {
            if (subFragments[i] != null) {
                subFragments[i].onPageShown();
            }
        }
    }

    /**
     * The local currentTab shadows the field and only affects tab building; for example tab_num 1
     * with filter_type 3 changes the title and passes 3 to the follow tab, while any other tab_num
     * passes 0.
     */
    private void setupSwipeTabs(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int currentTab = 0;
        int type = 0;
        if (args != null) {
            currentTab = args.getInt("tab_num", 0);
            // filter_type defaults to -1, which createFollowFragment turns into 0.
            type = args.getInt("filter_type", -1);
            if (currentTab == 1 && type == 3) {
                getTitleDelegate().setTitle((CharSequence) "我的关注");
            }
        }
        SwipeDelegate.TabInfo tabData = new SwipeDelegate.TabInfo();
        tabData.addTab(createFriendFragment(savedInstanceState), "好友", tags[0]);
        tabData.addTab(createFollowFragment(savedInstanceState, currentTab == 1 ? type : 0), "关注", tags[1]);
        tabData.addTab(createFansFragment(savedInstanceState), "粉丝", tags[2]);
        getSwipeDelegate().setTabs(tabData);
    }

    /**
     * On restore, the child manager's existing fragment is reused so that its state is kept, and a
     * new instance is created only on a first start.
     */
    private DelegateFragment createFriendFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            subFragments[0] = (KtvMyFriendSubFragmentBase) getChildFragmentManager().findFragmentByTag(tags[0]);
        } else {
            subFragments[0] = new KtvFriendListFragment();
            subFragments[0].setArguments(getFragmentArgs());
        }
        return subFragments[0];
    }

    private DelegateFragment createFollowFragment(Bundle savedInstanceState, int type) {
        // Any type outside 0 to 3 becomes 0; for example the missing-argument value -1 loads the
        // unfiltered follow list.
        if (type != 0 && type != 2 && type != 1 && type != 3) {
            type = 0;
        }
        if (savedInstanceState != null) {
            subFragments[1] = (KtvMyFriendSubFragmentBase) getChildFragmentManager().findFragmentByTag(tags[1]);
        } else {
            subFragments[1] = new KtvFollowListDetailsFragment();
            // When this fragment has arguments, getFragmentArgs returns that same bundle each
            // time, so the load_type written here sits in the bundle given to the follow tab.
            getFragmentArgs().putInt("load_type", type);
            subFragments[1].setArguments(getFragmentArgs());
        }
        return subFragments[1];
    }

    private DelegateFragment createFansFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            subFragments[2] = (KtvMyFriendSubFragmentBase) getChildFragmentManager().findFragmentByTag(tags[2]);
        } else {
            subFragments[2] = new KtvFansListFragment();
            subFragments[2].setArguments(getFragmentArgs());
        }
        return subFragments[2];
    }

    /**
     * Adds the is_from_my_friend flag to this fragment's own arguments when they exist, or to a
     * new empty bundle when there are none.
     */
    private Bundle getFragmentArgs() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_from_my_friend", true);
        return bundle;
    }

    /**
     * Shown when the personal info could not be used: the tabs stay visible, the loading bar is
     * hidden, and every child is told its data is not loaded.
     */
    private void showRefreshBar() {
        // 显示刷新提示栏
        NetworkUtils.checkNetwork(getContext());
        tabView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
        setFragmentsLoading(false);
    }

    /**
     * The counterpart of showRefreshBar: the pager is shown, both bars are hidden, and every child
     * is passed true.
     */
    private void showContent() {
        tabView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        setFragmentsLoading(true);
    }

    /**
     * Receives true from showContent and false from showRefreshBar, and forwards the value to
     * setDataLoaded on each child.
     */
    private void setFragmentsLoading(boolean showLoading) {
        if (subFragments[1] != null) {
            subFragments[1].setDataLoaded(showLoading);
        }
        if (subFragments[0] != null) {
            subFragments[0].setDataLoaded(showLoading);
        }
        if (subFragments[2] != null) {
            subFragments[2].setDataLoaded(showLoading);
        }
    }

    /**
     * For each of the three tabs the filter menu is shown only if the child exists, and its
     * selection is taken from that child's getLayoutId.
     */
    private void updateTitleForTab(int tab) {
        getTitleDelegate().setSingleMenuVisible(false);
        getTitleDelegate().setTitleVisible(true);
        if (tab == 0) {
            if (subFragments[tab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setMenuSelection(subFragments[tab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        } else if (tab == 2) {
            if (subFragments[tab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setMenuSelection(subFragments[tab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        } else if (tab == 1) {
            if (subFragments[tab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setMenuSelection(subFragments[tab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        }
    }

    private void setMenuSelection(int selection) {
        TitlePopupMenu popMenu = getTitleDelegate().getPopupMenu();
        if (popMenu != null) {
            popMenu.setSelection(selection);
        }
    }

    // 用户信息加载成功
    private void onUserInfoLoaded(PersonalInfo data) {
        if (data == null || data.getStatus() != 1) {
            showRefreshBar();
            return;
        }
        userInfo = data;
        ArrayList<String> counts = new ArrayList<String>();
        counts.add(String.valueOf(data.getFriendCount()));
        counts.add(String.valueOf(data.getFollowCount()));
        counts.add(String.valueOf(data.getFansCount()));
        counts.add(String.valueOf(data.getExtraCount()));
        getSwipeDelegate().updateTabCounts(counts);
        // 显示主要内容
        showContent();
        if (currentTab == 0 || currentTab == 1 || currentTab == 2) {
            switchTab(currentTab, currentTab);
        }
        // 清除新增好友数量提示
        if(userInfo.getNewFriend() == 1) {
            userInfo.setNewFriend(0);
            loadHandler.obtainMessage(CACHE_USER_INFO, userInfo).sendToTarget();
        } 
    }

    /**
     * Returns the list set by loadFriendList, or null before the database query has finished.
     */
    @Override
    public List<ContactDetail> getFriends() {
        return friendList;
    }

    /**
     * Runs on the work looper; the weak reference keeps queued messages from holding a destroyed
     * fragment in memory.
     */
    private static class LoadHandler extends Handler {

        private final WeakReference<KtvMyFriendFragment> fragmentRef;

        public LoadHandler(Looper looper, KtvMyFriendFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<KtvMyFriendFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            KtvMyFriendFragment fragment = fragmentRef.get();
            switch (msg.what) {
            case REQUEST_USER_INFO:
                // Runs loadUserInfo on the worker thread, which includes the network fetch and the
                // preference reads.
                fragment.loadUserInfo();
                break;
            case CACHE_USER_INFO:
                // Only PersonalInfo payloads are cached, and anything else is dropped.
                if (msg.obj != null && msg.obj instanceof PersonalInfo) {
                    PersonalInfo data = (PersonalInfo) msg.obj;
                    fragment.cacheUserInfo(data);
                }
                break;
            }
        }
    }

    /**
     * Drops results once the fragment has been collected or is no longer alive, so no views are
     * touched after the screen goes away.
     */
    private static class UiHandler extends Handler {

        private final WeakReference<KtvMyFriendFragment> fragmentRef;

        public UiHandler(KtvMyFriendFragment fragment) {
            fragmentRef = new WeakReference<KtvMyFriendFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            KtvMyFriendFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            switch (msg.what) {
            case MSG_INFO_LOADED:
                // A missing or wrongly typed payload is treated the same as a failed load and
                // shows the refresh bar.
                if (msg.obj != null && msg.obj instanceof PersonalInfo) {
                    fragment.onUserInfoLoaded((PersonalInfo) msg.obj);
                } else {
                    fragment.showRefreshBar();
                }
                break;
            case MSG_REFRESH:
                fragment.showRefreshBar();
                break;
            }
        }
    }

    /**
     * Removing any pending request first merges rapid calls, so two quick retries queued before
     * the worker starts produce a single load.
     */
    private void requestLoad() {
        loadHandler.removeMessages(REQUEST_USER_INFO);
        loadHandler.sendEmptyMessage(REQUEST_USER_INFO);
    }

    /**
     * Like the other relation events, this one is ignored until valid personal info is loaded.
     * Type 1 only marks follows dirty, type 2 refreshes the fans tab at once for the given user,
     * and type 3 does that and also marks friends and follows dirty.
     */
    public void onEventMainThread(UserFollowEvent event) {
        if (event == null || event.getType() == -1) {
            return;
        }
        if (userInfo == null || userInfo.getStatus() != 1 || userInfo.getFollowCount() < 0) {
            return;
        }
        switch (event.getType()) {
        case 1:
            // 请求刷新关注页
            needRefresh[1] = true;
            break;
        case 2:
            // Index 2 skips both the network check and the flag clearing in
            // requestSubFragmentRefresh.
            requestSubFragmentRefresh(false, 2, event.getUserId());
            break;
        case 3:
            // 全部refresh
            requestSubFragmentRefresh(false, 2, event.getUserId());
            needRefresh[0] = true;
            needRefresh[1] = true;
            break;
        }
    }

    public void onEventMainThread(UserRelationEvent event) {
        if (event == null) {
            return;
        }
        if (userInfo == null || userInfo.getStatus() != 1 || userInfo.getFollowCount() < 0) {
            return;
        }
        switch (event.getType()) {
        case 1:
            // 请求刷新关注页
            needRefresh[1] = true;
            break;
        case 3:
            // Type 3 raises the new-friend marker, which switchTab passes to the friends tab as
            // new_friend the next time it is entered.
            userInfo.setNewFriend(1);
            needRefresh[0] = true;
            needRefresh[1] = true;
            break;
        }
    }

    // 关注变化
    public void onEventMainThread(FollowChangeEvent event) {
        if (event == null) {
            return;
        }
        if (userInfo == null || userInfo.getStatus() != 1 || userInfo.getFollowCount() < 0) {
            return;
        }
        // Types 0 and 1 mark only follows dirty, while types 2 and 3 mark both lists, and type 3
        // also raises the new-friend marker.
        switch (event.getType()) {
        case 0:
        case 1:
            needRefresh[1] = true;
            break;
        case 2:
            needRefresh[0] = true;
            needRefresh[1] = true;
            break;
        case 3:
            userInfo.setNewFriend(1);
            needRefresh[0] = true;
            needRefresh[1] = true;
            break;
        }
    }

    public void onEventMainThread(FriendCountEvent event) {
        // The friends-tab title menu is restored before the count check, so it is refreshed even
        // when the count has not changed.
        if (currentTab == 0) {
            getTitleDelegate().setSingleMenuVisible(false);
            getTitleDelegate().setTitleVisible(true);
            if (subFragments[currentTab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setMenuSelection(subFragments[currentTab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        }
        // An equal count returns early, so repeated events with the same value do not rewrite the
        // cache.
        if (event == null || userInfo == null || userInfo.getStatus() != 1 || event.getCount() == userInfo.getFriendCount()) {
            return;
        }
        userInfo.setFriendCount(event.getCount());
        refreshUserCounts();
    }

    public void onEventMainThread(FollowCountEvent event) {
        if (event == null || userInfo == null || userInfo.getStatus() != 1 || event.getCount() == userInfo.getFollowCount()) {
            return;
        }
        userInfo.setFollowCount(event.getCount());
        if (currentTab == 1) {
            // On the follow tab the menu selection follows the filter type carried by the event.
            setMenuSelection(event.getFilterType());
        }
        refreshUserCounts();
    }

    public void onEventMainThread(FansCountEvent event) {
        if (event == null || userInfo == null || userInfo.getStatus() != 1 || event.getCount() == userInfo.getFansCount()) {
            return;
        }
        userInfo.setFansCount(event.getCount());
        refreshUserCounts();
    }

    public void onEventMainThread(ExtraCountEvent event) {
        if (event == null || userInfo == null || userInfo.getStatus() != 1 || event.getCount() == userInfo.getExtraCount()) {
            return;
        }
        userInfo.setExtraCount(event.getCount());
        refreshUserCounts();
    }

    /**
     * For friends and follows the network is required, and the flag is cleared only once the
     * refresh is actually sent; offline, the tab stays dirty and is retried on the next resume,
     * switch or refreshList.
     */
    private void requestSubFragmentRefresh(boolean forceRefresh, int fragment, long userId) {
        if (subFragments == null || subFragments[fragment] == null) {
            return;
        }
        if (fragment == 0 || fragment == 1) {
            if (!NetworkUtils.checkNetwork(getContext())) {
                return;
            }
            needRefresh[fragment] = false;
        }
        // forceRefresh is true when a pending flag is being consumed and false for event-driven
        // fans refreshes, which pass the user id that changed.
        subFragments[fragment].onFollowChanged(forceRefresh, userId);
    }

    // 通知统计数量有变化
    private void refreshUserCounts() {
        if (userInfo == null) {
            return;
        }
        ArrayList<String> counts = new ArrayList<String>();
        counts.add(String.valueOf(userInfo.getFriendCount()));
        counts.add(String.valueOf(userInfo.getFollowCount()));
        counts.add(String.valueOf(userInfo.getFansCount()));
        counts.add(String.valueOf(userInfo.getExtraCount()));
        getSwipeDelegate().updateTabCounts(counts);
        // Being on the friends tab counts as having seen the new friends, so the marker is cleared
        // before saving.
        if (currentTab == 0) {
            userInfo.setNewFriend(0);
        }
        loadHandler.obtainMessage(CACHE_USER_INFO, userInfo).sendToTarget();
    }

    /**
     * Only status-1 info is stored as JSON under user_personal_info; it is called from the worker
     * thread, either directly or through CACHE_USER_INFO.
     */
    private void cacheUserInfo(PersonalInfo data) {
        if (data == null || data.getStatus() != 1) {
            return;
        }
        AppPreferences.getInstance().putString("user_personal_info", data.toJson());
    }

    /**
     * Cached info for a different user id is discarded and the stored entry is emptied. Without
     * cached info, a PersonalInfo is built from the account data with every count set to -1 and
     * status 1, and those -1 counts make loadUserInfo show the refresh bar instead of labels.
     */
    private PersonalInfo loadCachedUserInfo() {
        String info = AppPreferences.getInstance().getString("user_personal_info", "");
        PersonalInfo data = PersonalInfo.fromJson(info);
        if (data != null && data.getUserId() != UserEnvironment.getUserId()) {
            AppPreferences.getInstance().putString("user_personal_info", "");
            data = null;
        }
        if (data == null) {
            UserData account = recordOptionsHolder.loadUserData();
            if (account == null) {
                account = recordOptionsHolder.loadUserData();
            }
            if (account != null) {
                data = new PersonalInfo();
                data.setUserId(account.getUserId());
                data.setNickname(account.getNickName());
                data.setPic(account.getPic());
                data.setGender(account.getGender());
                data.setBirthday(account.getBirthday());
                data.setProvince(account.getProvince());
                data.setCity(account.getCity());
                data.setSignature(account.getSignature());
                data.setFriendCount(-1);
                data.setFollowCount(-1);
                data.setFansCount(-1);
                data.setExtraCount(-1);
                data.setStatus(1);
            }
        } else {
            data.setStatus(1);
        }
        return data;
    }

    /**
     * Runs on the work looper. A failed or non-1 network result falls back to the cache, while a
     * good one is cached; offline it uses the cache directly. Data for any account other than the
     * current user is then dropped.
     */
    private void loadUserInfo() {
        PersonalInfo data = null;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            data = new UserCenterApi().fetchUserInfo(UserEnvironment.getUserId(), 1, 0);
            if (data == null || data.getStatus() != 1) {
                data = loadCachedUserInfo();
            } else {
                cacheUserInfo(data);
            }
        } else {
            data = loadCachedUserInfo();
        }
        // 当用户登录帐号与查看帐号不是同一账号时,直接不显示用户信息
        if (data == null || data.getStatus() != 1 || data.getUserId() != UserEnvironment.getUserId()) {
            data = null;
        }
        // Called on the worker thread before any result is posted to uiHandler.
        waitForFragmentFirstStart();
        if (data == null || data.getStatus() != 1) {
            uiHandler.sendEmptyMessage(MSG_REFRESH);
            return;
        }
        // -1 counts come from the account-data fallback in loadCachedUserInfo, so that data leads
        // to the refresh bar instead of showing placeholder labels.
        if (data.getFriendCount() == -1 || data.getFollowCount() == -1 || data.getFansCount() == -1 || data.getExtraCount() == -1) {
            uiHandler.sendEmptyMessage(MSG_REFRESH);
            return;
        }
        // 用户信息获取成功
        Message msg = new Message();
        msg.what = MSG_INFO_LOADED;
        msg.obj = data;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            int currentTab = args.getInt("tab_num", 0);
            getSwipeDelegate().setCurrentItem(currentTab, false);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Lifecycle callbacks are forwarded to every existing child, because the children are
        // hosted in the pager and are not driven by this framework directly.
        for (AbsFrameworkFragment mFragment : subFragments) {
            if (mFragment != null) {
                mFragment.onFragmentPause();
            }
        }
    }

    @Override
    public void onFragmentRestart() {
        super.onFragmentRestart();
        for (AbsFrameworkFragment mFragment : subFragments) {
            if (mFragment != null) {
                mFragment.onFragmentRestart();
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        for (AbsFrameworkFragment mFragment : subFragments) {
            if (mFragment != null) {
                mFragment.onFragmentResume();
            }
        }
        // Coming back to the screen consumes a pending refresh for the visible friends or follows
        // tab.
        if (currentTab == 0 || currentTab == 1) {
            if (needRefresh[currentTab]) {
                requestSubFragmentRefresh(true, currentTab, 0L);
            }
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        for (AbsFrameworkFragment mFragment : subFragments) {
            if (mFragment != null) {
                mFragment.onFragmentStop();
            }
        }
    }

    @Override
    public void onPersistentFragmentRestart() {
        super.onPersistentFragmentRestart();
        for (AbsFrameworkFragment mFragment : subFragments) {
            if (mFragment != null) {
                mFragment.onPersistentFragmentRestart();
            }
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        for (AbsFrameworkFragment mFragment : subFragments) {
            if (mFragment != null && mFragment.isAlive()) {
                mFragment.onScreenStateChanged(screenState);
            }
        }
    }

    /**
     * Removing the subscription from the shared CompositeSubscription also unsubscribes it, so a
     * late query result does not reach this fragment. Clearing both handlers drops queued loads
     * and results, and the EventBus and receiver registrations made in onActivityCreated are
     * released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (AbsFrameworkFragment mFragment : subFragments) {
            if (mFragment != null && mFragment.isAlive()) {
                mFragment.onDestroyView();
            }
        }
        loader.remove(friendSubscription);
        loadHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        IntentBroadcaster.unregisterReceiver(logoutReceiver);
    }

    @Override
    public void refreshList() {
        if (currentTab == 0 || currentTab == 1) {
            if (needRefresh[currentTab]) {
                requestSubFragmentRefresh(true, currentTab, 0L);
            }
        }
    }

    /**
     * Both indices must be within 0 to 2; an out-of-range current fails the assertion and does
     * nothing. The view statistic is 1-based, so friends report 1, follows 2 and fans 3, and it is
     * sent only on a real change.
     */
    private void switchTab(int prev, int current) {
        if (subFragments == null || current < 0 || current >= subFragments.length) {
            AssertUtil.fail();
            return;
        }
        if (prev != current) {
            UmsAgent.onEventWithValue(getContext(), "ktv_into_relationship_list_view", String.valueOf(current + 1));
        }
        if (subFragments[current] != null) {
            if (subFragments[prev] != null && prev != current) {
                subFragments[prev].onPageReset();
            }
            KtvMyFriendSubFragmentBase fragment = subFragments[current];
            // new_friend is placed in the arguments only while the friends child is not yet alive
            // and has no such key, so it is set at most once, before that child starts.
            if (current == 0 && userInfo != null && userInfo.getNewFriend() == 1) {
                Bundle args = fragment.getArguments();
                if (!fragment.isAlive() && args != null) {
                    if(!args.containsKey("new_friend")) {
                        args.putInt("new_friend", userInfo.getNewFriend());
                        fragment.setArguments(args);
                    }
                }
            }
            // The child is told it is visible only when neither the refresh bar nor the loading
            // bar is showing, then it loads, and then any pending refresh is forced for friends or
            // follows.
            fragment.onVisibilityChanged(!refreshBar.isShown() && !loadingBar.isShown());
            fragment.loadData();
            if ((current == 0 || current == 1) && needRefresh[current]) {
                requestSubFragmentRefresh(true, current, 0L);
            }
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (subFragments != null && subFragments.length > 0) {
            for (KtvMyFriendSubFragmentBase fragment : subFragments) {
                if (fragment != null) {
                    fragment.refreshSkin();
                }
            }
        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
