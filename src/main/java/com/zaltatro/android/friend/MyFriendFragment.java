/*
 * Hosts three swipeable child list pages (friends, follows, fans) under one title bar, and keeps
 * their tab counts and reload state in step. The signed-in user's relation counts are fetched on a
 * work looper, from the network or a per-user JSON cache. The result is handed to a second
 * handler, which fills the tab counts and shows the content or the error bar. Friend contacts are
 * read separately from the contact database through an Rx chain. EventBus events either update the
 * counts at once or set per-tab flags. Those flags are consumed later, when a tab is selected, the
 * fragment resumes or a child page asks for a refresh.
 */
package com.zaltatro.android.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.delegate.TitleDelegate;
import rx.subscriptions.CompositeSubscription;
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
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.chat.GuestInfoApi;
import com.zaltatro.common.userCenter.UserFollowEvent;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.statistics.report.ErrorReporter;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyFriendFragment extends DelegateFragment implements KtvMyFriendSubFragmentBase.ParentCallback {
    /**
     * Message codes for two handlers. LOAD_USER and SAVE_USER_CACHE go to loadHandler, and
     * LOAD_USER_SUCCESS and LOAD_USER_ERROR go to resultHandler. Equal values are harmless because
     * each handler only reads its own codes.
     */
    private static final int LOAD_USER = 1;
    private static final int LOAD_USER_SUCCESS = 1;
    private static final int LOAD_USER_ERROR = 2;
    private static final int SAVE_USER_CACHE = 2;

    /**
     * Slot positions shared by pages, pageTags and the tab order in setupPages. Only the first two
     * also index pendingRefresh.
     */
    private static final int FRIEND_POSITION = 0;
    private static final int FOLLOW_POSITION = 1;
    private static final int FANS_POSITION = 2;

    private SwipeTabView tabView;
    private SwipeViewPage viewPager;
    private View refreshBar;
    private View loadingBar;

    /**
     * This belongs to this instance. It is created lazily in loadFriendList and cleared in
     * onDestroyView.
     */
    private CompositeSubscription subscriptionManager;
    /**
     * Filled by setupPages. After a state restore, a slot stays null if the child fragment manager
     * has no fragment under that tag, so every use checks for null first.
     */
    private KtvMyFriendSubFragmentBase[] pages = new KtvMyFriendSubFragmentBase[3];
    /**
     * Used both when adding the tabs and when finding restored children, so the order must match
     * the position constants.
     */
    private final String[] pageTags = new String[]{"my_friend_fragment", "my_follow_fragment", "my_fan_fragment"};
    /**
     * Assigned only by onUserInfoLoaded, and only for an entity with status 1. Until then the
     * relation and count event handlers return without doing anything; after that the count events
     * change this object in place.
     */
    private GuestUserInfoEntity userInfo;
    /**
     * Null until the contact query in loadFriendList delivers its result on the main thread;
     * handed to child pages through getFriends.
     */
    private List<ContactDetail> friendList;
    private Bundle args;


    /**
     * Both handlers are created in onActivityCreated. Any path that posts to them, such as
     * sendLoadMessage, must run after that.
     */
    private LoadSaveHandler loadHandler = null;
    private UserInfoHandler resultHandler = null;

    /**
     * Written only by onTabSelected, which accepts only indexes inside pages, so it stays between
     * 0 and 2.
     */
    private int currentTab = 0; // FRIEND_POSITION
    /**
     * Deferred-refresh flags, indexed by FRIEND_POSITION and FOLLOW_POSITION only. Event handlers
     * set them, and loadPageData clears one once the network check passes.
     */
    private boolean[] pendingRefresh = new boolean[]{false, false}; // friend, follow
    private boolean minigameMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_my_friend_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        bindViews(view);
        setupPages(savedInstanceState);
        loadFriendList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loadHandler = new LoadSaveHandler(getWorkLooper(), this);
        this.resultHandler = new UserInfoHandler(this);
        EventBus.getDefault().register(this);

        IntentFilter ifstlogout = new IntentFilter();
        ifstlogout.addAction("kugoudouge.com.kugou.android.user_logout");
        IntentBroadcaster.registerReceiver(logoutReceiver, ifstlogout);

        sendLoadMessage();
        this.args = getArguments();
        // With arguments, the pager jumps without animation to "tab_num", which defaults to 0. The
        // content is shown straight away instead of waiting for the user-info result, which may
        // still call showError later.
        if (this.args != null) {
            this.minigameMode = this.args.getBoolean("minigame", false);
            this.minigameMode = false;
            int index = this.args.getInt("tab_num");
            getSwipeDelegate().setCurrentItem(index, false);
            showContent();
        }
    }

    /**
     * Enables the title and swipe delegates, wires the title-bar listeners, and tints the filter
     * menu button. Must run before setupPages, which calls both delegates.
     */
    private void initTitleBar() {
        enableTitleDelegate();
        enableSwipeDelegate(pageChangeListener);

        initDelegates();

        getTitleDelegate().setTitleVisible(true);
        getTitleDelegate().setShareVisible(true);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setTitle("我的好友");
        getTitleDelegate().setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tracking failure is swallowed so the click still opens the add-friend page.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                BackgroundServiceUtil.trace(new BaseTask(MyFriendFragment.this.getApplicationContext(), EasyTraceEvents.MY_FRIEND_ADD_CLICK));
                NavigationUtils.startAddFriendFragment(MyFriendFragment.this);
            }
        });
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                if (pages[currentTab] != null && pages[currentTab].getListView() != null) {
                    pages[currentTab].getListView().setSelection(0);
                }
            }
        });
        getTitleDelegate().setMenuCallback(menuListener);

        // mutate gives this button its own drawable state, so the skin tint does not spread to
        // other users of the same resource.
        KGTransImageButton imagebtn = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_menu);
        imagebtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Drawable drawable = getResources().getDrawable(R.drawable.svg_kg_common_filtrate).mutate();
        drawable.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR)));
        imagebtn.setImageDrawable(drawable);
        imagebtn.setContentDescription(getResources().getString(R.string.accessibility_filter));

        // Kept hidden here; updateTitleForTab shows it for a selected tab whose page exists.
        getTitleDelegate().setMenuVisible(false);
        // A title tap scrolls the current page to the top. The friend page uses its own
        // scrollToTop; the other pages go through their list delegate when they have one.
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                if (currentTab >= 0 && currentTab < pages.length && pages[currentTab] != null) {
                    if (pages[currentTab] instanceof KtvFriendListFragment) {
                        ((KtvFriendListFragment) pages[currentTab]).scrollToTop();
                        return;
                    }
                    if (pages[currentTab].getListDelegate() != null) {
                        pages[currentTab].getListDelegate().scrollToTop();
                    }
                }
            }
        });

        // Converts 200dp to pixels for the popup width, makes the items checkable and preselects
        // the first item, which is "all" in every menu built by menuListener.
        TitlePopupMenu titleMenu = getTitleDelegate().getPopupMenu();
        if (titleMenu != null) {
            titleMenu.setWidth(DeviceUtils.dip2px(getContext(), 200.0F));
            titleMenu.setCheckable(true);
            titleMenu.setSelection(0);
        }
    }

    private void bindViews(View view) {
        tabView = (SwipeTabView) view.findViewById(R.id.tab_view);
        viewPager = (SwipeViewPage) view.findViewById(R.id.swipe_viewpage);
        refreshBar = view.findViewById(R.id.refresh_bar);
        loadingBar = view.findViewById(R.id.loading_bar);
        ((Button) view.findViewById(R.id.btn_refresh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                refreshAllPages();
            }
        });
    }

    /**
     * Calls onRefresh on each existing page, in the order friend, fans, follow. It then requeues
     * the user-info load, so the counts and the content or error state are recomputed.
     */
    private void refreshAllPages() {
        if (pages[0] != null) {
            pages[0].onRefresh();
        }
        if (pages[2] != null) {
            pages[2].onRefresh();
        }
        if (pages[1] != null) {
            pages[1].onRefresh();
        }
        sendLoadMessage();
    }

    /**
     * Reads the user's contacts on the io scheduler and delivers them on the main thread. The
     * result is stored in friendList before the pages are told they are shown.
     */
    private void loadFriendList() {
        if (subscriptionManager == null) {
            subscriptionManager = new CompositeSubscription();
        }
        // Observable.just evaluates getUserId at once, on the calling thread. Only the database
        // query inside map runs on the io scheduler.
        Subscription subscription = Observable
                .just(Long.valueOf(UserEnvironment.getUserId()))
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, List<ContactDetail>>() {
                    @Override
                    public List<ContactDetail> call(Long userId) {
                        return ContactDatabase.queryByUserId(userId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ContactDetail>>() {
                    @Override
                    public void call(List<ContactDetail> list) {
                        friendList = list;
                        refreshPages();
                    }
                });
        subscriptionManager.add(subscription);
    }

    /**
     * Calls onPageShown on every non-null page, after friendList has been replaced by the
     * contact-query result.
     */
    private void refreshPages() {
        if (pages == null || pages.length == 0)
            return;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null)
                pages[i].onPageShown();
        }
    }

    /**
     * Reads "tab_num" (default 0) and "filter_type" (default -1). The follow page gets the filter
     * type only when tab 1 was asked for. Example: tab_num 1, filter_type 3 changes the title and
     * passes 3; tab_num 0, filter_type 3 passes 0; tab_num 1 with no filter_type passes -1, which
     * createFollowPage turns into 0.
     */
    private void setupPages(Bundle savedInstanceState) {
        int tabNum = 0;
        int followType = 0;
        Bundle args = getArguments();
        if (args != null) {
            tabNum = args.getInt("tab_num");
            followType = args.getInt("filter_type", -1);
            if (tabNum == 1 && followType == 3) {
                getTitleDelegate().setTitle("我的关注");
            }
        }

        SwipeDelegate.TabInfo swipeSetting = new SwipeDelegate.TabInfo();
        // Tabs are added in slot order, so swipe index 0, 1 and 2 line up with the friend, follow
        // and fans positions.
        swipeSetting.addTab(createFriendPage(savedInstanceState), "好友", pageTags[0]);
        swipeSetting.addTab(createFollowPage(savedInstanceState, (tabNum != 1 ? 0 : followType)), "关注", pageTags[1]);
        swipeSetting.addTab(createFansPage(savedInstanceState), "粉丝", pageTags[2]);
        getSwipeDelegate().setTabs(swipeSetting);
    }

    /**
     * With saved state, the page is looked up by tag instead of created, and the slot may stay
     * null if no fragment is found. Otherwise a new page is made with the shared arguments.
     */
    private DelegateFragment createFriendPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pages[FRIEND_POSITION] =
                    (KtvMyFriendSubFragmentBase) getChildFragmentManager().findFragmentByTag(pageTags[FRIEND_POSITION]);
        } else {
            pages[FRIEND_POSITION] = new KtvFriendListFragment();
            pages[FRIEND_POSITION].setArguments(buildPageArguments());
        }
        return pages[FRIEND_POSITION];
    }

    private DelegateFragment createFollowPage(Bundle savedInstanceState, int followType) {
        // Only filter types 0 to 3 are kept; anything else, including the -1 default, becomes 0.
        if (followType != 0 && followType != 2 && followType != 1 && followType != 3) {
            followType = 0;
        }
        if (savedInstanceState != null) {
            pages[FOLLOW_POSITION] =
                    (KtvMyFriendSubFragmentBase) getChildFragmentManager().findFragmentByTag(pageTags[FOLLOW_POSITION]);
        } else {
            pages[FOLLOW_POSITION] = new KtvFollowListDetailsFragment();
            buildPageArguments().putInt("load_type", followType);
            pages[FOLLOW_POSITION].setArguments(buildPageArguments());
        }
        return pages[FOLLOW_POSITION];
    }

    private DelegateFragment createFansPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pages[FANS_POSITION] =
                    (KtvMyFriendSubFragmentBase) getChildFragmentManager().findFragmentByTag(pageTags[FANS_POSITION]);
        } else {
            pages[FANS_POSITION] = new KtvFansListFragment();
            pages[FANS_POSITION].setArguments(buildPageArguments());
        }
        return pages[FANS_POSITION];
    }

    /**
     * Returns this fragment's own argument bundle when it has one, with the flags added to it, so
     * the pages are given that same object. A fresh Bundle is made per call only when there are no
     * arguments.
     */
    private Bundle buildPageArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("is_from_my_friend", true);
        if (minigameMode) {
            arguments.putBoolean("minigame", true);
        }
        return arguments;
    }

    /**
     * Error state: the tabs stay visible, the loading bar is hidden, the refresh bar is shown and
     * every page is marked as not loaded. The pager's visibility is left as it was.
     */
    private void showError() {
        NetworkUtils.checkNetwork(getContext());
        tabView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
        setPagesVisible(false);
    }

    /**
     * Content state: tabs and pager shown, both bars hidden and pages marked loaded. switchPage
     * reads these bar states through isShown.
     */
    private void showContent() {
        tabView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        setPagesVisible(true);
    }

    /**
     * Passes the flag to setDataLoaded on each existing page.
     */
    private void setPagesVisible(boolean visible) {
        if (pages[FOLLOW_POSITION] != null) {
            pages[FOLLOW_POSITION].setDataLoaded(visible);
        }
        if (pages[FRIEND_POSITION] != null) {
            pages[FRIEND_POSITION].setDataLoaded(visible);
        }
        if (pages[FANS_POSITION] != null) {
            pages[FANS_POSITION].setDataLoaded(visible);
        }
    }

    private SwipeTabCallbacks.PageChangeListener pageChangeListener = new SwipeTabCallbacks.PageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int index, float percent, int offset) {
        }

        @Override
        public void onPageChangeFinished(int index) {
        }

        // Only page selection acts; the other callbacks do nothing. The tracking call is wrapped
        // so that a failure cannot stop the tab switch.
        @Override
        public void onPageSelected(int index) {
            try {
                DataCollector.getInstance().page(this);
            } catch (Throwable e) {
            }
            onTabSelected(index);
        }

        // Ignores indexes outside pages and re-selection of the current tab. The previous tab is
        // saved before currentTab is overwritten, so switchPage can reset the page being left.
        public void onTabSelected(int index) {
            if (index < 0 || index >= pages.length) {
                return;
            }
            int lastIndex = currentTab;
            if (index != currentTab) {
                currentTab = index;
                switchPage(lastIndex, currentTab);
                updateTitleForTab(currentTab);
            }
        }
    };

    /**
     * Hides the right icon, shows share, and shows the filter menu only when the selected tab's
     * page exists. The popup selection is then set from that page's getLayoutId. The three
     * branches behave the same for their own slot.
     */
    private void updateTitleForTab(int tab) {
        getTitleDelegate().setRightVisible(false);
        getTitleDelegate().setShareVisible(true);
        if (tab == FRIEND_POSITION) {
            if (pages[tab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setFilterCount(pages[tab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        } else if (tab == FANS_POSITION) {
            if (pages[tab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setFilterCount(pages[tab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        } else if (tab == FOLLOW_POSITION) {
            if (pages[tab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setFilterCount(pages[tab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        }
    }

    /**
     * Selects the popup item at the given position; does nothing while the title has no popup
     * menu.
     */
    private void setFilterCount(int count) {
        TitlePopupMenu titleMenu = getTitleDelegate().getPopupMenu();
        if (titleMenu != null) {
            titleMenu.setSelection(count);
        }
    }

    private FragmentListDelegate.ListDelegateCallback menuListener = new FragmentListDelegate.ListDelegateCallback() {

        @Override
        public void onCreateMenu(Menu menu) {
            // The menu is rebuilt for the current tab each time it is created, so it is cleared
            // first to stop items from piling up.
            menu.clear();
            if (pages[currentTab] != null) {
                int order = 0;
                // The order counter gives each item its position. On the follow tab this is all 0,
                // user 1, singer 2, artist 3, biz 4; on the other tabs it is all 0, user 1, artist
                // 2, biz 3. That position later goes to setFilterCount.
                menu.add(0, R.id.pop_menu_userinfo_filtrate_all, order++, "全部");
                menu.add(0, R.id.pop_menu_userinfo_filtrate_user, order++, "用户");
                if (currentTab == FOLLOW_POSITION) {
                    menu.add(0, R.id.pop_menu_userinfo_filtrate_singer, order++, "歌手");
                }
                menu.add(0, R.id.pop_menu_userinfo_filtrate_fx_artist, order++, "主播");
                menu.add(0, R.id.pop_menu_userinfo_filtrate_kugou_biz, order++, "酷狗号");
            }
        }

        @Override
        public void onMenuItemClick(MenuItem item) {
            // Filtering on the fans tab needs the network. Without it, the click returns before
            // the page or the popup selection changes.
            if (currentTab == FANS_POSITION
                    && !NetworkUtils.checkNetwork(getContext())) {
                return;
            }
            // Filter codes sent to the page: all 0, user 1, artist 2, biz 3, singer 4. The value
            // -2 means no filter was chosen, which is what an unknown item id leaves behind.
            int groupOrder = 0;
            int filter = -2;

            switch (item.getItemId()) {
                case R.id.pop_menu_userinfo_filtrate_all:
                    if (currentTab == FANS_POSITION) {
                        filter = 0;
                    } else if (currentTab == FOLLOW_POSITION) {
                        filter = 0;
                    } else if (currentTab == FRIEND_POSITION) {
                        filter = 0;
                    } else {
                        filter = -2;
                    }
                    break;

                case R.id.pop_menu_userinfo_filtrate_user:
                    if (currentTab == FANS_POSITION) {
                        filter = 1;
                    } else if (currentTab == FOLLOW_POSITION) {
                        filter = 1;
                    } else if (currentTab == FRIEND_POSITION) {
                        filter = 1;
                    } else {
                        filter = -2;
                    }
                    break;

                case R.id.pop_menu_userinfo_filtrate_singer:
                    filter = 4;
                    break;

                case R.id.pop_menu_userinfo_filtrate_fx_artist:
                    if (currentTab == FANS_POSITION) {
                        filter = 2;
                    } else if (currentTab == FOLLOW_POSITION) {
                        filter = 2;
                    } else if (currentTab == FRIEND_POSITION) {
                        filter = 2;
                    } else {
                        filter = -2;
                    }
                    break;

                case R.id.pop_menu_userinfo_filtrate_kugou_biz:
                    if (currentTab == FANS_POSITION) {
                        filter = 3;
                    } else if (currentTab == FOLLOW_POSITION) {
                        filter = 3;
                    } else if (currentTab == FRIEND_POSITION) {
                        filter = 3;
                    } else {
                        filter = -2;
                    }
            }
            // Example: on the follow tab, tapping singer (order 2) gives filter 4 and groupOrder
            // 2, and loadFriends also receives pendingRefresh[1]. If nothing was chosen or the
            // page is null, groupOrder stays 0, so the selection falls back to the first item.
            if (filter != -2 && pages[currentTab] != null) {
                groupOrder = item.getOrder();
                boolean needLoadOtherUsersInBackground = false;
                // pendingRefresh only has friend and follow slots, so the fans tab always passes
                // false.
                if (currentTab == FRIEND_POSITION
                        || currentTab == FOLLOW_POSITION) {
                    needLoadOtherUsersInBackground = pendingRefresh[currentTab];
                }
                pages[currentTab].loadFriends(filter, groupOrder, needLoadOtherUsersInBackground);
            }
            setFilterCount(groupOrder);
        }

        @Override
        public void onViewSelected(View v) {

        }

    };

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
        if (arguments != null) {
            int tab = arguments.getInt("tab_num");
            getSwipeDelegate().setCurrentItem(tab, false);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        for (AbsFrameworkFragment page : pages) {
            if (page != null) {
                page.onFragmentPause();
            }
        }
    }

    @Override
    public void onFragmentRestart() {
        super.onFragmentRestart();
        for (AbsFrameworkFragment page : pages) {
            if (page != null) {
                page.onFragmentRestart();
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        for (AbsFrameworkFragment page : pages) {
            if (page != null) {
                page.onFragmentResume();
            }
        }
        // After forwarding, a follow or friend change flagged while the fragment was in the
        // background is reloaded for the visible tab, with background loading on.
        if (currentTab == FRIEND_POSITION
                || currentTab == FOLLOW_POSITION) {
            if (pendingRefresh[currentTab]) {
                loadPageData(true, currentTab, 0L);
            }
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        for (AbsFrameworkFragment page : pages) {
            if (page != null) {
                page.onFragmentStop();
            }
        }
    }

    @Override
    public void onPersistentFragmentRestart() {
        super.onPersistentFragmentRestart();
        for (AbsFrameworkFragment page : pages) {
            if (page != null) {
                page.onPersistentFragmentRestart();
            }
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Only pages that are still alive get the screen-state change.
        for (AbsFrameworkFragment page : pages) {
            if (page != null && page.isAlive()) {
                page.onScreenStateChanged(screenState);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (AbsFrameworkFragment page : pages) {
            // The destroy-view call is forwarded only to pages that are still alive.
            if (page != null && page.isAlive()) {
                page.onDestroyView();
            }
        }
        // Clearing the manager cancels every subscription this instance holds. The
        // handler queues are emptied so no load or result runs after the view is gone.
        subscriptionManager.clear();
        loadHandler.removeCallbacksAndMessages(null);
        resultHandler.removeCallbacksAndMessages(null);
        // These two calls undo the registrations made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        IntentBroadcaster.unregisterReceiver(logoutReceiver);
    }

    /**
     * Any LOAD_USER still waiting is removed first, so repeated refreshes leave one queued load. A
     * load that is already running is not stopped.
     */
    private void sendLoadMessage() {
        loadHandler.removeMessages(LOAD_USER);
        loadHandler.sendEmptyMessage(LOAD_USER);
    }

    /**
     * Bound to the looper from getWorkLooper, so the network and cache work in loadUserInfo and
     * saveCache runs off the main thread. It holds the fragment only through a weak reference.
     */
    private static class LoadSaveHandler extends SafeHandler {
        private final WeakReference<MyFriendFragment> fragmentRef;

        public LoadSaveHandler(Looper looper, MyFriendFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyFriendFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case LOAD_USER:
                    fragment.loadUserInfo();
                    break;
                // Posted by updateUserCounts with the current userInfo, so the changed counts are
                // written to the cache on the work looper.
                case SAVE_USER_CACHE:
                    if (msg.obj != null && msg.obj instanceof PersonalInfo) {
                        fragment.saveCache((GuestUserInfoEntity) msg.obj);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * A null entity or a status other than 1 shows the error bar. Otherwise the tab counts go out
     * in the order friend, follow, fans, other. Calling switchPage with the same tab twice skips
     * the reset of another page and just reloads the current one. Example: on tab 1, showContent
     * has hidden both bars, so page 1 gets onVisibilityChanged(true) and then loadData.
     */
    private void onUserInfoLoaded(GuestUserInfoEntity entity) {
        if (entity == null || entity.getStatus() != 1) {
            showError();
            return;
        }
        userInfo = entity;

        ArrayList<String> counts = new ArrayList<>();
        counts.add(String.valueOf(entity.getFriendCount()));
        counts.add(String.valueOf(entity.getFollowCount()));
        counts.add(String.valueOf(entity.getFansCount()));
        counts.add(String.valueOf(entity.getOtherCount()));
        getSwipeDelegate().updateTabCounts(counts);

        showContent();

        if (currentTab == FRIEND_POSITION
                || currentTab == FOLLOW_POSITION
                || currentTab == FANS_POSITION) {
            switchPage(currentTab, currentTab);
        }
    }

    /**
     * Drops every result once the fragment has been collected or is no longer alive. A success
     * message without a GuestUserInfoEntity payload is shown as an error.
     */
    private static class UserInfoHandler extends SafeHandler {
        private final WeakReference<MyFriendFragment> fragmentRef;

        public UserInfoHandler(MyFriendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyFriendFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive())
                return;
            switch (msg.what) {
                case LOAD_USER_SUCCESS:
                    if (msg.obj != null && msg.obj instanceof GuestUserInfoEntity) {
                        fragment.onUserInfoLoaded((GuestUserInfoEntity) msg.obj);
                    } else {
                        fragment.showError();
                    }
                    break;
                case LOAD_USER_ERROR:
                    fragment.showError();
                    break;
                default:
            }
        }
    }

    /**
     * Runs on the work looper. When the network is available, a fetched entity with status 1 is
     * cached; any other result falls back to the cache, which is also the only source when
     * offline. Anything that is not status 1 is treated as missing. A count of -1 is reported as
     * an error even with status 1. Example: friend 10, follow -1 gives LOAD_USER_ERROR.
     */
    private void loadUserInfo() {
        GuestUserInfoEntity gue = null;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            gue = GuestInfoApi.getGuestInfo(UserEnvironment.getUserId());
            if (gue != null && gue.getStatus() == 1) {
                saveCache(gue);
            } else {
                gue = loadCache();
            }
        } else {
            gue = loadCache();
        }
        if (gue == null || gue.getStatus() != 1) {
            gue = null;
        }

        // Called after the data is ready and before any result is posted to resultHandler.
        waitForFragmentFirstStart();
        if (gue != null && gue.getStatus() == 1) {
            if (gue.getFriendCount() == -1 || gue.getFollowCount() == -1 || gue.getFansCount() == -1 || gue.getOtherCount() == -1) {
                resultHandler.sendEmptyMessage(LOAD_USER_ERROR);
                return;
            }
            Message msg = new Message();
            msg.what = LOAD_USER_SUCCESS;
            msg.obj = gue;
            resultHandler.sendMessage(msg);
        } else {
            resultHandler.sendEmptyMessage(LOAD_USER_ERROR);
        }
    }

    /**
     * Stores the entity as JSON in the "MyFriendFragment" cache, keyed by the user id as a string.
     * A null entity is ignored.
     */
    private void saveCache(GuestUserInfoEntity guestUserInfo) {
        if (guestUserInfo != null) {
            String userinfo_json = new Gson().toJson(guestUserInfo);
            JsonCache.getCache(getApplicationContext(), "MyFriendFragment").put("" + UserEnvironment.getUserId(), userinfo_json);
            LogUtils.debug("MyFriendFragmentCache", " save cache: " + userinfo_json);
        }
    }

    /**
     * A missing or empty cache entry gives null. A stored value that is not valid JSON makes Gson
     * throw rather than return null.
     */
    private GuestUserInfoEntity loadCache() {
        String userinfo_json = JsonCache.getCache(getApplicationContext(), "MyFriendFragment").getAsString("" + UserEnvironment.getUserId());
        LogUtils.debug("MyFriendFragmentCache", " get cache: " + userinfo_json);
        if (!TextUtils.isEmpty(userinfo_json)) {
            GuestUserInfoEntity userinfo = new Gson().fromJson(userinfo_json, GuestUserInfoEntity.class);
            if (userinfo != null) {
                LogUtils.debug("MyFriendFragmentCache", " get cache: " + userinfo_json);
                return userinfo;
            }
        }
        return null;
    }

    @Override
    public void refreshList() {
        if (currentTab == FRIEND_POSITION
                || currentTab == FOLLOW_POSITION) {
            if (pendingRefresh[currentTab]) {
                loadPageData(true, currentTab, 0L);
            }
        }
    }

    @Override
    public List<ContactDetail> getFriends() {
        return this.friendList;
    }

    /**
     * Ignored until valid user info with a non-negative follow count is loaded, and for type -1.
     * Type 1 only flags the follow tab. Types 2 and 3 call loadPageData on the fans slot right
     * away, which skips the network check and the flags. Type 3 also flags the friend and follow
     * tabs.
     */
    public void onEventMainThread(UserFollowEvent event) {
        if (event == null || event.getType() == -1 || userInfo == null
                || userInfo.getStatus() != 1 || userInfo.getFollowCount() < 0) {
            return;
        }
        switch (event.getType()) {
            case 1:
                pendingRefresh[FOLLOW_POSITION] = true;
                break;
            case 2:
                loadPageData(false, 2, event.getUserId());
                break;
            case 3:
                loadPageData(false, 2, event.getUserId());
                pendingRefresh[FRIEND_POSITION] = true;
                pendingRefresh[FOLLOW_POSITION] = true;
                break;
            default:
                break;
        }
    }

    /**
     * Same guard as the follow event, but nothing is reloaded here. Type 1 flags the follow tab,
     * type 3 flags both the friend and follow tabs, and other types are ignored.
     */
    public void onEventMainThread(UserRelationEvent event) {
        if (event == null || userInfo == null
                || userInfo.getStatus() != 1 || userInfo.getFollowCount() < 0) {
            return;
        }
        switch (event.getType()) {
            case 1:
                pendingRefresh[FOLLOW_POSITION] = true;
                break;
            case 3:
                pendingRefresh[FRIEND_POSITION] = true;
                pendingRefresh[FOLLOW_POSITION] = true;
                break;
            default:
                break;
        }
    }

    /**
     * Types 0 and 1 flag the follow tab and types 2 and 3 flag both tabs. Each flag is consumed
     * later by switchPage, refreshList, onFragmentResume or the filter menu.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event == null || userInfo == null
                || userInfo.getStatus() != 1 || userInfo.getFollowCount() < 0) {
            return;
        }
        switch (event.getType()) {
            case 0:
            case 1:
                pendingRefresh[FOLLOW_POSITION] = true;
                break;
            case 2:
            case 3:
                pendingRefresh[FRIEND_POSITION] = true;
                pendingRefresh[FOLLOW_POSITION] = true;
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(FriendCountEvent countEvent) {
        // On the friend tab, the title bar is refreshed on every such event, before the count
        // guard below.
        if (currentTab == FRIEND_POSITION) {
            getTitleDelegate().setRightVisible(false);
            getTitleDelegate().setShareVisible(true);
            if (pages[currentTab] != null) {
                getTitleDelegate().setMenuVisible(true);
                setFilterCount(pages[currentTab].getLayoutId());
            } else {
                getTitleDelegate().setMenuVisible(false);
            }
        }
        // Nothing changes when the count equals the stored one. Example: stored 5 and event 5
        // returns here; event 6 stores 6, refreshes the tab counts and queues a cache save.
        if (countEvent == null || userInfo == null
                || userInfo.getStatus() != 1 || countEvent.getCount() == userInfo.getFriendCount()) {
            return;
        }
        userInfo.setFriendCount(countEvent.getCount()); // friend
        updateUserCounts();
    }

    public void onEventMainThread(FollowCountEvent countEvent) {
        if (countEvent == null || userInfo == null
                || userInfo.getStatus() != 1 || countEvent.getCount() == userInfo.getFollowCount()) {
            return;
        }
        userInfo.setFollowCount(countEvent.getCount()); // follow
        // On the follow tab, the popup selection also follows the event's filter type.
        if (currentTab == FOLLOW_POSITION) {
            setFilterCount(countEvent.getFilterType());
        }
        updateUserCounts();
    }

    public void onEventMainThread(FansCountEvent countEvent) {
        if (countEvent == null || userInfo == null
                || userInfo.getStatus() != 1 || countEvent.getCount() == userInfo.getFansCount()) {
            return;
        }
        userInfo.setFansCount(countEvent.getCount());// fans
        updateUserCounts();
    }

    /**
     * Friend and follow reloads need the network. The flag is cleared only after that check
     * passes, so a failed check leaves the refresh pending. The fans slot goes straight to
     * onFollowChanged.
     */
    private void loadPageData(boolean needLoadFriendInBackground, int page, long delayMilliSeconds) {
        if (pages == null || pages[page] == null)
            return;
        if (page == FRIEND_POSITION
                || page == FOLLOW_POSITION) {
            if (!NetworkUtils.checkNetwork(getContext())) {
                return;
            }
            pendingRefresh[page] = false;
        }

        pages[page].onFollowChanged(needLoadFriendInBackground, delayMilliSeconds);
    }

    /**
     * Uses the same count order as onUserInfoLoaded. It then posts the changed entity to the work
     * looper, so the cache write happens off the main thread.
     */
    private void updateUserCounts() {
        if (userInfo != null) {
            ArrayList<String> counts = new ArrayList<>();
            counts.add(String.valueOf(userInfo.getFriendCount()));
            counts.add(String.valueOf(userInfo.getFollowCount()));
            counts.add(String.valueOf(userInfo.getFansCount()));
            counts.add(String.valueOf(userInfo.getOtherCount()));
            getSwipeDelegate().updateTabCounts(counts);

            loadHandler.obtainMessage(SAVE_USER_CACHE, userInfo).sendToTarget();
        }
    }

    /**
     * Despite its name, lastPage is the page being shown, and lastPage2 is the one being left. The
     * page being left is reset only when the tabs differ. The shown page counts as visible only
     * when neither the refresh bar nor the loading bar is on screen; it then loads, and a flagged
     * friend or follow reload runs after that.
     */
    private void switchPage(int lastTab, int index) {
        if (pages == null) {
            ErrorReporter.getInstance().report(new IllegalStateException("no friend page " + index));
            return;
        }
        if (index < 0 || index >= pages.length) {
            ErrorReporter.getInstance().report(new IllegalStateException("no friend page " + index));
            return;
        }
        KtvMyFriendSubFragmentBase lastPage = pages[index];
        if (lastPage != null) {
            KtvMyFriendSubFragmentBase lastPage2 = pages[lastTab];
            if (lastPage2 != null && lastTab != index) {
                lastPage2.onPageReset();
            }

            // View.isShown also checks that the bar's ancestors are visible, not just the bar
            // itself.
            lastPage.onVisibilityChanged(!refreshBar.isShown() && !loadingBar.isShown());
            lastPage.loadData();
            if (index == FRIEND_POSITION
                    || index == FOLLOW_POSITION) {
                if (pendingRefresh[index]) {
                    loadPageData(true, index, 0L);
                }
            }
        }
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
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Every existing page refreshes its own skin. The menu button's current drawable is then
        // mutated and tinted with the new title color.
        if (pages != null && pages.length > 0) {
            for (KtvMyFriendSubFragmentBase page : pages) {
                if (page != null)
                    page.refreshSkin();
            }
        }
        KGTransImageButton imagebtn = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_menu);
        imagebtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Drawable drawable = imagebtn.getDrawable().mutate();
        drawable.setColorFilter(SkinManager2.createColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR)));
        imagebtn.setImageDrawable(drawable);
    }

    /**
     * Finishes this fragment when the logout action arrives. It is registered in onActivityCreated
     * and unregistered in onDestroyView.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("kugoudouge.com.kugou.android.user_logout".equals(intent.getAction())) {
                finish();
            }
        }
    };
}
