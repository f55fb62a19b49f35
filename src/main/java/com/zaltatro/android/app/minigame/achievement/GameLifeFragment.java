/*
 * Builds a user's game profile page. The header shows avatar, name, an info line, a cover image
 * and a horizontal list of recently played games, and two swipe tabs sit below it. The fragment
 * arguments supply the profiled id, name and avatar. Comparing that id with the current user sets
 * isSelf, which chooses between edit, cover and post actions on one's own page and chat and follow
 * actions on another user's page. Profile data goes from a key-value cache, then from the server,
 * into bindUserInfo, which runs again after follow clicks and refresh events. A cover change goes
 * through the gallery picker (request 17), then the crop screen (request 13), then an upload.
 */
package com.zaltatro.android.app.minigame.achievement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.miniapp.route.GameRouteEntity;
import com.zaltatro.ktv.android.chat.ChatLauncher;
import com.zaltatro.android.app.minigame.GameBaseFragment;
import com.zaltatro.android.app.minigame.MiniGameLauncher;
import com.zaltatro.android.app.minigame.achievement.api.AchieveUserApi;
import com.zaltatro.android.app.minigame.achievement.api.AchieveUserEntity;
import com.zaltatro.android.app.minigame.achievement.api.UploadImageApi;
import com.zaltatro.android.app.minigame.achievement.api.UploadImgEntity;
import com.zaltatro.android.app.minigame.achievement.event.RefreshEvent;
import com.zaltatro.android.app.minigame.achievement.event.ShareEvent;
import com.zaltatro.android.app.minigame.achievement.view.GameClickCallbacks;
import com.zaltatro.android.app.minigame.entity.AppItem;
import com.zaltatro.android.app.minigame.home.tab.msglist.chat.MsgChatUtils;
import com.zaltatro.android.app.minigame.home.widget.DrawableFactory;
import com.zaltatro.android.app.minigame.post.PostEventFragment;
import com.zaltatro.android.app.minigame.post.event.PostEvent;
import com.zaltatro.android.app.minigame.share.ShareHelper;
import com.zaltatro.android.app.minigame.tracker.PageTracker;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.common.utils.upload.UploadClient;
import com.zaltatro.android.common.utils.upload.UploadConfigs;
import com.zaltatro.android.common.utils.upload.UploadRequest;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.ImageType;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserInfoActivity;
import com.zaltatro.common.useraccount.event.AccountEvent;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.base.annotation.PageTitle;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.list.SelectDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.settings.PlaybackSettings;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.entity.task.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.useraccount.event.UserAccountEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.useraccount.BindPhoneHelper;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.IntentUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.KVStorage;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.common.utils.DateUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.miniapp.main.page.game.api.FollowEntity;
import com.zaltatro.android.app.miniapp.main.page.game.api.GameFollowApi;
import com.zaltatro.android.app.minigame.home.PendingActionEvent;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Acts as the swipe delegate's page listener, so finished page changes select tab content. It also
 * listens to the scroll layout to fade the title bar, and acts as the layout's scrollable
 * container by handing over the selected tab's scroll view.
 */
@ModuleId(id = 833639133)
@PageTitle(value = "个人中心页")
public class GameLifeFragment extends GameBaseFragment implements SwipeTabCallbacks.PageChangeListener,
        KtvScrollableLayout.OnScrollListener, ScrollableHelper.ScrollableContainer {
    /**
     * Id of the profiled user, from the "kugouId" argument. It may be null; then the initial load,
     * retry, chat and follow clicks skip their work.
     */
    String kugouId;
    private String avatarUrl;
    private String userName;
    private View refreshBar;
    private View loadingBar;
    /**
     * True only when the argument id equals the current user's id as a string. It is set in
     * onViewCreated before initTitleBar and initViews, which both read it.
     */
    boolean isSelf;
    private ImageView sexIcon;
    private TextView userIdView;
    private TextView userNameView;
    private RoundedImageView avatarView;
    private ImageView recentLabelDot;
    private RecyclerView recentList;
    private TextView followButton;
    private TextView chatOrEditButton;
    private KtvScrollableLayout scrollLayout;
    private View recentLayout;
    private View headLayout;
    private ImageView bgImage;
    private View coverLayout;
    /**
     * Last relation value from the server, stored only on another user's page. The follow click
     * treats 1 and 3 as already followed and sends an unfollow; any other value, including the
     * initial 0, sends a follow.
     */
    int relation = 0;
    /**
     * Index into tabFragments. selectTab writes it and getScrollableView reads it.
     */
    private int selectedTab = 0;
    /**
     * Position i here matches tabClasses[i] and the "type" argument given to that tab. The array
     * length also sets the offscreen page limit.
     */
    private String[] tabTitles = new String[]{"成就", "动态"};
    /**
     * Holds only created tabs that implement GameLifeTab, and is read by page position. It lines
     * up with the pages only while each tab class implements that interface.
     */
    private List<GameLifeTab> tabFragments = new ArrayList();
    /**
     * Tab classes, created by reflection in initTabs; their order must match tabTitles.
     */
    private List<Class<? extends DelegateFragment>> tabClasses = new ArrayList<Class<? extends DelegateFragment>>() {
        {
            add(GameLifeSubFragment.class);
            add(GameLifeEventFragment.class);
        }
    };
    /**
     * Serializes AchieveUserEntity to and from JSON for the profile cache.
     */
    private Gson gson;
    /**
     * Page-time tracker, started and stopped on both the Android and the fragment resume/pause
     * callbacks.
     */
    private PageTracker tracker;

    public GameLifeFragment() {
        this.gson = new Gson();
        this.tracker = new PageTracker(this.getClass());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each created view has one
        // registration. By greenrobot EventBus convention, onEventMainThread handlers run on the
        // main thread and onEvent runs on the posting thread.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.miniapp_mgr_game_life_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, or these reads throw.
        this.userName = this.getArguments().getString("userName");
        this.avatarUrl = this.getArguments().getString("userAvatar");
        this.kugouId = this.getArguments().getString("kugouId");
        this.isSelf = String.valueOf(UserEnvironment.getUserId()).equals(this.kugouId);
        this.enableRxLifeDelegate();
        // Order matters: the scroll layout is set up before anything adjusts its range, and
        // enableSwipeDelegate must run before initTabs, which uses getSwipeDelegate().
        this.initScrollLayout();
        this.enableSwipeDelegate(this);
        this.initTitleBar();
        this.initViews(view);
        this.initTabs();
        if (this.kugouId != null) {
            this.loadUser(this.kugouId);
        }

        // Logs a page view, tagged owner view ("主态") or guest view ("客态") by isSelf.
        StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                StatisticsKeys.GAME_LIFE_PAGE_SHOW).setSvar1(isSelf ? "主态" : "客态"));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.tracker.stop();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        this.tracker.start();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        this.tracker.stop();
    }

    /**
     * Sets an initial max scroll of 100dp. adjustScrollMaxY later replaces it with the real header
     * height. Registering this fragment as the container makes the layout ask getScrollableView
     * for the inner scroll view.
     */
    private void initScrollLayout() {
        this.scrollLayout = (KtvScrollableLayout)this.findViewById(R.id.kg_superior_special_scroll_layout);
        this.scrollLayout.setMaxY(DeviceUtils.dip2px(KGCommonApplication.getContext(), 100.0F), true);
        this.scrollLayout.getHelper().setCurrentScrollableContainer(this);
        this.scrollLayout.setOnScrollListener(this);
    }

    /**
     * Creates one fragment per title by reflection. Each gets a copy of this page's arguments plus
     * "type" set to its index. The event tab also gets web-page arguments and a URL.
     */
    private void initTabs() {
        // A limit equal to the tab count (2) keeps both tab fragments alive off screen.
        this.getSwipeDelegate().setOffscreenPageLimit(this.tabTitles.length);
        SwipeDelegate.TabInfo pages = new SwipeDelegate.TabInfo();

        for(int i = 0; i < this.tabTitles.length; ++i) {
            String title = this.tabTitles[i];
            Bundle args = new Bundle();
            // Copying all arguments passes userName, userAvatar and kugouId down to every tab.
            args.putAll(this.getArguments());
            args.putInt("type", i);

            try {
                Class fragmentClz = (Class)this.tabClasses.get(i);
                // Needs a public no-argument constructor. Any failure is caught below.
                DelegateFragment fragment = (DelegateFragment)fragmentClz.newInstance();
                if (fragment instanceof GameLifeTab) {
                    this.tabFragments.add((GameLifeTab)fragment);
                }

                if (fragment instanceof GameLifeEventFragment) {
                    args.putBoolean("web_activity", true);
                    args.putBoolean("skin_change", false);
                    args.putBoolean("felxo_fragment_has_menu", false);
                    String url = "https://activity.portal.example/vo-activity/e8e3f580-56e3-11ea-bdd6-2938438cfef4/momentOfUser.html";
                    // On another user's page, the profiled id is added as a query parameter. One's
                    // own page passes the URL without an id.
                    if (!this.isSelf) {
                        url = "https://activity.portal.example/vo-activity/e8e3f580-56e3-11ea-bdd6-2938438cfef4/momentOfUser.html?kugouid=" + this.kugouId;
                    }

                    args.putString("web_url", url);
                }

                fragment.setArguments(args);
                pages.addTab(fragment, title, title);
            } catch (Exception e) {
                e.printStackTrace();
                // Finishes the host page on any creation error, but the loop still goes on with
                // the remaining tabs.
                this.finish();
            }
        }

        // Swiping is off, so pages change only through tab taps and setCurrentItem.
        this.getSwipeDelegate().setSwipeEnabled(false);
        // The pages are registered starting at index 0, then the pager jumps without animation to
        // index 1. The page therefore opens on the second tab ("动态").
        this.getSwipeDelegate().setFragments(pages, 0);
        this.getSwipeDelegate().setCurrentItem(1, false);
        this.getSwipeDelegate().getTabView().setIndicatorWidth(this.getContext().getResources().getDimensionPixelSize(R.dimen.miniapp_game_over_btn_h));
        this.getSwipeDelegate().getTabView().setTabItemTextStyle(CommonUtils.createColorStateList(this.getResources().getColor(R.color.v8_edit_text_hint), this.getResources().getColor(R.color.miniapp_rank_tab_focus_txt)));
        this.getSwipeDelegate().getTabView().setTabIndicatorColor(this.getResources().getColor(R.color.miniapp_rank_tab_focus_txt));
        this.getSwipeDelegate().getTabView().setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 0) {
                    StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                            StatisticsKeys.GAME_LIFE_ACHIEVE_TAB_CLICK));
                }

                GameLifeFragment.this.getSwipeDelegate().setCurrentItem(index, true);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        int position = this.getSwipeDelegate().getCurrentItem();
        GameLifeTab fragment = (GameLifeTab)this.tabFragments.get(position);
        if (fragment instanceof DelegateFragment) {
            ((DelegateFragment)fragment).setUserVisibleHint(isVisibleToUser);
        }

    }

    // Shows the cached profile first, then loads it from the server and caches it.
    private void loadUser(String kugouId) {
        // The cache read runs on the io thread and emits the id paired with the cached entity,
        // which may be null. The next step, on the main thread, binds a cached entity if there is
        // one. The request sends the current user's id and an empty target id on one's own page,
        // or the profiled id otherwise. The response is cached under the kugouId parameter before
        // it is bound. bindToLifecycle sits after the network steps, so the final binding is
        // dropped once the lifecycle ends. On an error, the header keeps any cached data and only
        // the recent-games section is emptied.
        Observable.just(kugouId).subscribeOn(Schedulers.io()).map(new rx.functions.Func1() {
            @Override
            public Object call(Object value) {
                String id = (String) value;
                return new Pair<>(id, GameLifeFragment.this.readCachedUser(id));
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new rx.functions.Func1() {
            @Override
            public Object call(Object value) {
                Pair pair = (Pair) value;
                if (pair.second != null) {
                    GameLifeFragment.this.bindUserInfo((AchieveUserEntity)pair.second);
                }

                return (String)pair.first;
            }
        }).observeOn(Schedulers.io()).flatMap(new rx.functions.Func1() {
            @Override
            public Object call(Object value) {
                String id = (String) value;
                return AchieveUserApi.getUser(String.valueOf(UserEnvironment.getUserId()), GameLifeFragment.this.isSelf ? "" : id);
            }
        }).map(new rx.functions.Func1() {
            @Override
            public Object call(Object value) {
                AchieveUserEntity entity = (AchieveUserEntity) value;
                GameLifeFragment.this.cacheUser(kugouId, entity);
                return entity;
            }
        }).compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object value) {
                GameLifeFragment.this.bindUserInfo((AchieveUserEntity) value);
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object value) {
                LogUtils.error((Throwable) value);
                GameLifeFragment.this.showEmptyState();
            }
        });
    }

    /**
     * Handled only on one's own page. It patches the avatar or name in place without reloading the
     * profile.
     */
    public void onEventMainThread(UserAccountEvent event) {
        if (this.isSelf) {
            // Type numbers and fields of the built event: 5 carries a new avatar (headImg), 4 a new name.
            switch (event.getType()) {
                case 5:
                    if (event.headImg != null) {
                        Glide.with(this.avatarView.getContext()).load(event.headImg).placeholder(R.drawable.kg_quick_login_default_user_avatar).into(this.avatarView);
                    }
                    break;
                case 4:
                    this.userNameView.setText(event.nickname);
            }
        }

    }

    /**
     * An account change on one's own page reloads the whole profile from cache and server.
     */
    public void onEventMainThread(AccountEvent event) {
        if (this.isSelf) {
            this.reloadUser();
        }

    }

    /**
     * Reloads for any RefreshEvent, whether or not the page is the user's own.
     */
    public void onEventMainThread(RefreshEvent event) {
        this.reloadUser();
    }

    /**
     * Reloads the current profile. It is also called after each follow or unfollow so the button
     * reflects the server's relation.
     */
    final void reloadUser() {
        this.loadUser(this.kugouId);
    }

    /**
     * A null entity or null data only empties the recent-games section. Otherwise it fills the
     * info line, sex icon, cover, recent games and, on another user's page, the follow button.
     */
    private void bindUserInfo(AchieveUserEntity entity) {
        if (entity != null && entity.getData() != null) {
            AchieveUserEntity.DataBean data = entity.getData();
            StringBuilder sb = new StringBuilder();
            // The info line joins only the fields that are present. For example, city "X", no
            // constellation and age 20 give "X 20岁".
            if (!TextUtils.isEmpty(data.getCity())) {
                sb.append(data.getCity()).append(" ");
            }

            if (!TextUtils.isEmpty(data.getConstellation())) {
                sb.append(data.getConstellation()).append(" ");
            }

            // An age of 0 or less is left out of the info line.
            if (data.getAge() > 0) {
                sb.append(data.getAge()).append("岁");
            }

            this.userIdView.setText(sb);
            // Gender 1 and 0 pick the two icons. Any other value hides the icon.
            if (data.getGender() == 1) {
                this.sexIcon.setImageResource(R.drawable.miniapp_sex_1);
            } else if (data.getGender() == 0) {
                this.sexIcon.setImageResource(R.drawable.miniapp_sex_2);
            } else {
                this.sexIcon.setVisibility(View.GONE);
            }

            // An empty cover URL hides the whole cover layout instead of showing a blank image.
            if (!TextUtils.isEmpty(data.getCover_url())) {
                Glide.with(this.getContext()).load(data.getCover_url()).into(this.bgImage);
                this.coverLayout.setVisibility(View.VISIBLE);
            } else {
                this.coverLayout.setVisibility(View.GONE);
            }

            List<AchieveUserEntity.DataBean.GamelistBean> gamelist = data.getGamelist();
            if (gamelist != null && gamelist.size() != 0) {
                // Most recently played games first.
                Collections.sort(gamelist, new Comparator<AchieveUserEntity.DataBean.GamelistBean>() {
                    @Override
                    public int compare(AchieveUserEntity.DataBean.GamelistBean gameItem, AchieveUserEntity.DataBean.GamelistBean another) {
                        long myTime = DateUtils2.parseTime(String.valueOf(gameItem.getUpdate_time()));
                        long anotherTime = DateUtils2.parseTime(String.valueOf(another.getUpdate_time()));
                        return MsgChatUtils.compareTime(anotherTime, myTime);
                    }
                });
                // Showing the recent section changes the header height, so the scroll range is
                // measured again after the next layout.
                this.recentLayout.setVisibility(View.VISIBLE);
                this.adjustScrollMaxY();
                this.recentList.setAdapter(new GameLifeAdapter(new GameClickCallbacks.OnGameClickListener() {
                    @Override
                    public void onGameClick(int sourceType, int id, AppItem game) {
                        // Launches the tapped game with a new, empty route entity. sourceType and
                        // id are not used.
                        MiniGameLauncher.launch(GameLifeFragment.this.getContext(), game, new GameRouteEntity());
                    }
                }, gamelist));
            } else {
                this.showEmptyState();
            }

            // Only another user's page reads relation. On one's own page, initActionButtons has
            // already hidden the follow button.
            if (!this.isSelf) {
                this.relation = data.getRelation();
                this.updateFollowButton(data.getRelation(), this.followButton);
            }
        } else {
            this.showEmptyState();
        }

    }

    /**
     * Hides the recent section, recomputes the scroll range, and sets an empty adapter so no items
     * from an earlier bind stay on screen. The header fields are left as they were.
     */
    private void showEmptyState() {
        this.recentLayout.setVisibility(View.GONE);
        this.adjustScrollMaxY();
        this.recentList.setAdapter(new GameLifeAdapter((GameClickCallbacks.OnGameClickListener)null, Collections.emptyList()));
    }

    /**
     * Relation 1 shows "已关注" (following) and 3 shows "互相关注" (mutual), each with its own colors.
     * Any other value shows "+关注" (follow). The button is made visible in every case.
     */
    private void updateFollowButton(int relation, TextView button) {
        button.setVisibility(View.VISIBLE);
        if (relation == 1) {
            button.setText("已关注");
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.miniapp_game_over_again_btn_bg);
        } else if (relation == 3) {
            button.setText("互相关注");
            button.setTextColor(this.getResources().getColor(R.color.miniapp_rank_tab_unfocus_txt));
            button.setBackgroundResource(R.drawable.miniapp_game_life_followd_btn_bg);
        } else {
            button.setText("+关注");
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.miniapp_game_over_again_btn_bg);
        }

    }

    public void onEvent(ShareEvent event) {
        // Shares using the name and avatar from the page arguments, not the values later loaded
        // from the server.
        ShareHelper.share(this.getContext(), event.title, event.content, this.kugouId, this.userName, this.avatarUrl);
    }

    /**
     * Opens the post page filled in with the event's topic and content.
     */
    public void onEventMainThread(PostEvent event) {
        Bundle args = new Bundle();
        args.putString(PostEventFragment.KEY_TOPIC, event.topic);
        args.putString(PostEventFragment.KEY_CONTENT, event.content);
        PostEventFragment.start(this, args);
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Shows the argument avatar and name at once, before any load finishes. The buttons must be
     * found before initActionButtons, and headLayout before adjustScrollMaxY.
     */
    private void initViews(View view) {
        this.loadingBar = view.findViewById(R.id.loading_bar);
        this.initRefreshBar(view);
        this.initCoverView(view);
        this.avatarView = (RoundedImageView)view.findViewById(R.id.miniapp_game_life_avatar);
        this.userNameView = (TextView)view.findViewById(R.id.miniapp_game_life_user_name);
        this.userIdView = (TextView)view.findViewById(R.id.miniapp_game_life_user_id);
        this.followButton = (TextView)view.findViewById(R.id.miniapp_game_life_follow_btn);
        this.chatOrEditButton = (TextView)view.findViewById(R.id.miniapp_game_life_chat_or_edit);
        this.sexIcon = (ImageView)view.findViewById(R.id.miniapp_game_life_sex_iv);
        Glide.with(this.avatarView.getContext()).load(this.avatarUrl).placeholder(R.drawable.kg_quick_login_default_user_avatar).into(this.avatarView);
        this.userNameView.setText(this.userName);
        this.initActionButtons();
        this.recentLabelDot = (ImageView)view.findViewById(R.id.miniapp_gamel_life_recent_label_dot);
        // The dot next to the recent-games label is a drawable built from a color resource.
        Drawable dotDrawable = DrawableFactory.create(this.recentLabelDot.getResources(), R.color.miniapp_mgr_color_newest);
        this.recentLabelDot.setImageDrawable(dotDrawable);
        this.recentLayout = view.findViewById(R.id.miniapp_game_life_recent_layout);
        this.headLayout = view.findViewById(R.id.kg_superior_special_head_layout);
        this.recentList = (RecyclerView)view.findViewById(R.id.miniapp_game_life_recent_list);
        this.recentList.setLayoutManager(new LinearLayoutManager(this.recentList.getContext(), RecyclerView.HORIZONTAL, false));
        this.addIgnoredView(this.recentList);
        this.adjustScrollMaxY();
    }

    // Lets the header scroll away until only the title bar remains.
    private void adjustScrollMaxY() {
        // Each call adds a one-shot listener that removes itself after the first layout pass, so
        // the height is measured after views change visibility.
        this.headLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a 600px header and a 150px title bar give a max scroll of 450px.
                int maxY = GameLifeFragment.this.headLayout.getHeight() - GameLifeFragment.this.getTitleDelegate().getTitleBar().getHeight();
                GameLifeFragment.this.scrollLayout.setMaxY(maxY, true);
                GameLifeFragment.this.headLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * One's own page gets "编辑资料" (edit profile) and no follow button. Another user's page gets
     * "聊天/约战" (chat) and a follow button, which shows "+关注" until bindUserInfo sets the real
     * relation.
     */
    private void initActionButtons() {
        if (this.isSelf) {
            this.chatOrEditButton.setText("编辑资料");
            this.chatOrEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tracking is wrapped in catch Throwable so a failure in DataCollector
                        // cannot stop the click's action. The same pattern repeats in the other
                        // listeners below.
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }

                    // Opens the profile editor with source 0 and the from_game flag set.
                    Intent intent = new Intent(GameLifeFragment.this.getActivity(), KtvModifyUserInfoActivity.class);
                    intent.putExtra("extra_source", 0);
                    intent.putExtra("from_game", true);
                    GameLifeFragment.this.getActivity().startActivity(intent);
                }
            });
            this.followButton.setVisibility(View.GONE);
        } else {
            this.chatOrEditButton.setText("聊天/约战");
            this.chatOrEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }

                    // Without an id the click does nothing; otherwise kugouId must parse as an
                    // int here, or the click throws.
                    if (GameLifeFragment.this.kugouId == null) {
                        return;
                    }
                    ChatLauncher.openChatWithInfo(GameLifeFragment.this.avatarUrl, GameLifeFragment.this.userName, Integer.parseInt(GameLifeFragment.this.kugouId));
                }
            });
            this.followButton.setVisibility(View.VISIBLE);
            this.followButton.setText("+关注");
            this.followButton.setOnClickListener(new View.OnClickListener() {
                public void onFollowClick(View v) {
                    // Without an id the click does nothing; otherwise kugouId must parse as an
                    // int. The map step sends the request and the subscriber handles the returned
                    // code.
                    if (GameLifeFragment.this.kugouId == null) {
                        return;
                    }
                    // The id is parsed on the main thread inside the click. The relation is read
                    // later, on the io thread, when the request runs.
                    Observable.just(Integer.valueOf(Integer.parseInt(GameLifeFragment.this.kugouId))).subscribeOn(Schedulers.io()).map(new rx.functions.Func1() {
                        // Request step of the follow chain. It reads the relation that was in place
                        // when the request runs. Follows or unfollows the user depending on the
                        // current relation; returns the server error code, or -1.
                        @Override
                        public Object call(Object value) {
                            Integer userId = (Integer) value;
                            FollowEntity entity = null;
                            retrofit2.Call<FollowEntity> call;
                            try {
                                // Only the follow branch logs the follow-click statistic.
                                if (GameLifeFragment.this.relation != 1 && GameLifeFragment.this.relation != 3) {
                                    StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                                            StatisticsKeys.GAME_LIFE_FOLLOW_CLICK));
                                    call = GameFollowApi.follow(userId.intValue());
                                } else {
                                    call = GameFollowApi.unfollow(userId);
                                }
                                // A synchronous call, which is allowed here because this step runs
                                // on an io thread. An IOException leaves entity null, so -1 is
                                // returned.
                                entity = call.execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return entity != null ? entity.getErrcode() : -1;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object value) {
                            Integer errorCode = (Integer) value;
                            // Reloads instead of switching the button locally, so the label comes
                            // from the server's new relation. Then it shows a message for the
                            // error code.
                            GameLifeFragment.this.reloadUser();
                            MsgChatUtils.showFollowResult(GameLifeFragment.this.getContext(), errorCode.intValue());
                        }
                    });
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }

                    this.onFollowClick(v);
                }
            });
        }

    }

    private void initRefreshBar(View view) {
        // The bar's text is set to "请求失败" (request failed). Its retry button reloads the profile
        // when an id is present.
        this.refreshBar = view.findViewById(R.id.refresh_bar);
        TextView textView = (TextView)this.refreshBar.findViewById(R.id.refresh_bar_text);
        textView.setText("请求失败");
        this.refreshBar.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }

                if (GameLifeFragment.this.kugouId != null) {
                    GameLifeFragment.this.loadUser(GameLifeFragment.this.kugouId);
                }

            }
        });
    }

    private void initCoverView(View view) {
        this.coverLayout = view.findViewById(R.id.miniapp_mgr_game_life_info_bg_cover);
        this.bgImage = (ImageView)view.findViewById(R.id.miniapp_mgr_game_life_info_bg);
        // Cover taps only act on the owner's page.
        this.bgImage.setOnClickListener(new View.OnClickListener() {
            public void onCoverClick(View v) {
                if (GameLifeFragment.this.isSelf) {
                    StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                            StatisticsKeys.GAME_LIFE_COVER_CLICK));
                    // Both storage permissions are checked together. If they are already granted,
                    // the dialog opens directly. Otherwise they are requested at runtime, and a
                    // denial shows a "没有存储权限" (no storage permission) toast.
                    String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    if (KGPermission.hasPermissions(GameLifeFragment.this.getContext(), permission)) {
                        GameLifeFragment.this.showCoverDialog();
                    } else {
                        KGPermission.with(GameLifeFragment.this.getContext()).runtime().permission(permission)
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(Object data) {
                                        GameLifeFragment.this.showCoverDialog();
                                    }
                                }).onDenied(new Action() {
                                    @Override
                                    public void onAction(Object data) {
                                        ToastUtils.show(GameLifeFragment.this.getContext(), "没有存储权限");
                                    }
                                }).start();
                    }
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                this.onCoverClick(v);
            }
        });
    }

    final void showCoverDialog() {
        // Builds a one-item dialog, "更换封面图" (change cover). It overrides the inflater and recolors
        // the dividers, title and cancel button.
        SelectDialog dialog = new SelectDialog(this.getContext(), new CharSequence[]{"更换封面图"}, new CharSequence[]{"1"}, -1) {
            @Override
            public LayoutInflater getLayoutInflater() {
                return LayoutInflater.from(this.getContext());
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.findViewById(R.id.kg_dialog_bottom_divider_bold).setBackgroundColor(GameLifeFragment.this.getResources().getColor(R.color.skin_line));
            }
        };
        dialog.getTitleView().setTextColor(Color.BLACK);
        dialog.setTitleVisible(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.getCancelButton().setTextColor(Color.BLACK);
        dialog.getRootView().findViewById(R.id.titleAreaDivider).setBackgroundColor(this.getResources().getColor(R.color.skin_line));
        dialog.setBackground(false, R.drawable.common_account_selected_dialog_bg);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(adapterView, view, position, id);
                } catch (Throwable ignored) {
                }

                // Only item 0 starts the picker: JPEG or PNG, exactly one image, with crop
                // enabled, returning with request 17. The dialog is dismissed for any tap.
                switch(position) {
                    case 0:
                        GalleryPicker.from(GameLifeFragment.this).mimeTypes(ImageType.JPEG, ImageType.PNG).maxCount(1).minCount(1).enableCrop().confirmText("确定").startForResult(17);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch(requestCode) {
                case 13:
                    // -1 is Activity.RESULT_OK. Any other result, such as a cancel, ends here.
                    if (resultCode != -1) {
                        return;
                    }

                    // The upload needs a network and a bound phone. Without a bound phone, the
                    // user is sent to the binding flow and this image is dropped.
                    if (!NetworkUtils.isNetworkAvailable(this.getActivity())) {
                        ToastUtils.show(KGApplication.getContext(), R.string.no_network);
                        return;
                    }

                    boolean hasBinded = UserEnvironment.hasBoundPhone();
                    if (!hasBinded) {
                        BindPhoneHelper.startBindPhone(this.getActivity(), false);
                        return;
                    }

                    String path = null;
                    String action = data.getAction();
                    // For no action or "inline-data" the path comes from the "data" extra. Otherwise
                    // the action string itself is used as the path.
                    if (TextUtils.isEmpty(action) || "inline-data".equals(action)) {
                        path = data.getStringExtra("data");
                        if (TextUtils.isEmpty(path)) {
                            path = null;
                        }
                    } else {
                        // The action string is run through Uri.parse and back to a string, then
                        // used as the path.
                        path = Uri.parse(action).toString();
                    }

                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show(KGApplication.getContext(), "获取图片失败，请稍后重试");
                        return;
                    }

                    // showLoading is matched by hideLoading in both the success and the error
                    // handler below.
                    this.showLoading();
                    // Uploads the cropped image and saves it as the cover; emits the new image key, or empty on failure.
                    Observable.just(path).subscribeOn(Schedulers.io()).map(new rx.functions.Func1() {
                        @Override
                        public Object call(Object value) {
                            String imagePath = (String) value;
                            String resultKey;

                            try {
                                resultKey = null;
                                // If the "mobileservice" config is missing or lacks a host, path
                                // prefix or access key, resultKey stays null. The subscriber
                                // treats that the same as "" (failure).
                                UploadConfigs.UploadConfig config = UploadConfigs.getConfig("mobileservice");
                                if (config != null && config.isValid() && !StringUtils.isEmpty(config.getHost()) && !StringUtils.isEmpty(config.getPathPrefix()) && !StringUtils.isEmpty(config.getAccessKey())) {
                                    UploadRequest request = new UploadRequest(config.getHost(), "UPLOAD_PHOTO");
                                    UploadClient.UploadResult result = UploadClient.upload(imagePath, 1048576, false, config.getAccessKey(), request);
                                    if (result != null && !StringUtils.isEmpty(result.key)) {
                                        // The stored key is the config's path prefix plus the
                                        // returned key. For example, prefix "p/" and key "abc"
                                        // give "p/abc". This value is sent to the profile API and,
                                        // on success, loaded as the new cover.
                                        String uploadKey = config.getPathPrefix() + result.key;
                                        retrofit2.Response<UploadImgEntity> response = UploadImageApi.uploadImage(GameLifeFragment.this.kugouId, uploadKey, result.token, result.signature).execute();
                                        UploadImgEntity entity = response.body();
                                        // Counts as success only with an HTTP success, a non-null
                                        // body and errcode 0. Otherwise it returns "".
                                        resultKey = response.isSuccessful() && entity != null && entity.getErrcode() == 0 ? uploadKey : "";
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in the upload or the request turns into "", which
                                // the subscriber reports as a failed upload.
                                resultKey = "";
                            }

                            return resultKey;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object value) {
                            String key = (String) value;
                            if (!TextUtils.isEmpty(key)) {
                                // Loads the saved key straight into the cover view and shows the
                                // cover layout.
                                Glide.with(GameLifeFragment.this.getContext()).load(key).into(GameLifeFragment.this.bgImage);
                                GameLifeFragment.this.coverLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.show(GameLifeFragment.this.getContext(), "背景上传失败");
                            }

                            GameLifeFragment.this.hideLoading();
                        }
                    }, new rx.functions.Action1() {
                        @Override
                        public void call(Object value) {
                            // Runs for failures that the map step does not catch itself.
                            LogUtils.error((Throwable) value);
                            GameLifeFragment.this.hideLoading();
                            ToastUtils.show(GameLifeFragment.this.getContext(), "背景上传失败");
                        }
                    });
                    break;
                case 17:
                    if (resultCode != -1) {
                        return;
                    }

                    // Crop the picked image before it is uploaded.
                    List<ImageItem> selected = (List)data.getSerializableExtra("key_send_multi_images");
                    if (selected != null && selected.size() > 0) {
                        Uri uri = Uri.parse(((ImageItem)selected.get(0)).getPath());
                        Intent intent = IntentUtils.createIntent(this.getContext(), CropImage.class);
                        intent.putExtra("moduleId", 1);
                        intent.putExtra("outputX", 1080);
                        intent.putExtra("outputY", 720);
                        intent.setData(uri);
                        this.startActivityForResult(intent, 13);
                    }
            }
        }

    }

    /**
     * The title bar starts fully transparent (alpha 0) and onScroll raises its alpha. -1 is the
     * int value of white, used for the title text and icons. The camera icon is shown only on
     * one's own page and opens the post page.
     */
    private void initTitleBar() {
        this.initTitleBarView();
        this.initDelegates();
        this.initContentView();
        this.getTitleDelegate().setTitleBarColor(R.color.v8_edit_text_hint);
        this.getTitleDelegate().setAlpha(0);
        this.getTitleDelegate().setBackVisible(false);
        this.getTitleDelegate().setTitle("个人资料");
        this.getTitleDelegate().setTitleTextColor(-1);
        this.getTitleDelegate().setRightIconColor(-1);
        this.getTitleDelegate().getMenuIconView().setVisibility(View.VISIBLE);
        this.getTitleDelegate().getMenuIconView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams)this.getTitleDelegate().getMenuIconView().getLayoutParams();
        lps.width = this.getResources().getDimensionPixelSize(R.dimen.miniapp_game_achieve_title_icon_size);
        lps.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.miniapp_game_achieve_title_icon_rm);
        this.getTitleDelegate().getMenuIconView().setVisibility(this.isSelf ? View.VISIBLE : View.GONE);
        this.getTitleDelegate().getMenuIconView().setLayoutParams(lps);
        this.getTitleDelegate().getMenuIconView().setImageResource(R.drawable.ai_radio_camera);
        this.getTitleDelegate().getMenuIconView().setOnClickListener(new View.OnClickListener() {
            public void onPostClick(View v) {
                StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                        StatisticsKeys.GAME_LIFE_POST_CLICK));
                // A logged-out user is sent to login. The queued runnable checks login again, so
                // the post page opens only if the login has succeeded by the time it runs.
                if (!UserEnvironment.isLogin()) {
                    NavigationUtils.startLoginFragment(GameLifeFragment.this.getContext(), "其他");
                    // Open the post page once the login has finished.
                    EventBus.getDefault().post(new PendingActionEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (UserEnvironment.isLogin()) {
                                PostEventFragment.start(GameLifeFragment.this);
                            }
                        }
                    }));
                } else {
                    PostEventFragment.start(GameLifeFragment.this);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                this.onPostClick(v);
            }
        });
    }

    /**
     * Records the index and tells that tab to bind the profiled id along with the index. It is
     * called from onPageChangeFinished.
     */
    public void selectTab(int position) {
        this.selectedTab = position;
        ((GameLifeTab)this.tabFragments.get(position)).bindUser(this.kugouId, this.selectedTab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageChangeFinished(int position) {
        try {
            // Reports a page view to DataCollector on each finished page change. Failures are
            // ignored.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable ignored) {
        }

        this.selectTab(position);
    }

    /**
     * Integer math maps the scroll offset to 0–255. For example, currentY 225 with maxY 450 gives
     * alpha 127, and a fully scrolled header gives 255 (opaque).
     */
    @Override
    public void onScroll(int currentY, int maxY, int deltaY) {
        this.getTitleDelegate().setAlpha(currentY * 255 / maxY);
    }

    @Override
    public void onAction(MotionEvent ev, int currentY, int maxY, int distanceY) {
    }

    @Override
    public View getScrollableView() {
        return this.tabFragments.get(this.selectedTab) != null ? ((GameLifeTab)this.tabFragments.get(this.selectedTab)).getScrollableView() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the io thread inside loadUser. An empty entry gives null, and malformed JSON is
     * logged and also gives null, so loading goes on to the server request.
     */
    private AchieveUserEntity readCachedUser(String kugouId) {
        try {
            KVStorage storage = KVStorage.open(this.getContext(), "gameLife");
            String cache = storage.getString("GAME_LIFE_KEY:" + kugouId);
            if (!TextUtils.isEmpty(cache)) {
                return (AchieveUserEntity)this.gson.fromJson(cache, AchieveUserEntity.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Skips a null entity. Otherwise it stores the entity as Gson JSON under the same "gameLife"
     * key that readCachedUser reads, replacing the earlier entry. Any exception is logged, so a
     * failed write does not stop the profile from being shown.
     */
    private void cacheUser(String kugouId, AchieveUserEntity entity) {
        if (entity != null) {
            try {
                KVStorage storage = KVStorage.open(this.getContext(), "gameLife");
                storage.putString("GAME_LIFE_KEY:" + kugouId, this.gson.toJson(entity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
