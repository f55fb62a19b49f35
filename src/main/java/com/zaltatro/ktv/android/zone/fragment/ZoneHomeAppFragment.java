/*
 * Shows a user's KTV profile space: a scrolling header with the user's details above swipeable
 * tabs for the douge records, feed, works and album. The view is set up in order: tabs are
 * registered in initArguments, and onViewCreated reads the arguments, picks HOST or GUEST, binds
 * views and delegates, and hooks up scrolling. isSpecialFragment starts the network loads, which
 * are guest info, attach info and, for the host only, home info plus local song counts. Each
 * load's callback feeds ZoneHomeDelegate and ZoneHostLevelDelegate and calls checkLoadDone, which
 * counts finished loads to close the progress dialog and rebuild the tab titles. Event handlers
 * later adjust the shared opus, album, video and lead-opus counters and re-render the titles.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.useraccount.event.UserAccountEvent;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.opus.PlayerIp;
import com.zaltatro.dto.sing.player.MyZoneHomeInfoEntity;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.dto.sing.relation.RelationMainInfoList;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvInitUtil;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.helper.SourceTextFormatter;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.event.album.AlbumInfoEvent;
import com.zaltatro.ktv.android.event.album.AlbumUpdateEvent;
import com.zaltatro.ktv.android.event.album.SongIdEvent;
import com.zaltatro.ktv.android.protocol.PlayerIpProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.MyZoneHomeInfoProtocol;
import com.zaltatro.ktv.android.protocol.player.UserAttachInfoProtocol;
import com.zaltatro.ktv.android.protocol.player.VisitorRecordAddProtocol;
import com.zaltatro.ktv.android.protocol.relation.RelationMainInfoProtocol;
import com.zaltatro.ktv.android.song.activity.LocalSongTitleFragment;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.android.zone.events.PlayerInfoRequest;
import com.zaltatro.ktv.android.zone.events.ZoneFeedRequest;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.ktv.android.zone.activity.KtvZoneBaseFragment;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeAlbumFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeDynamicFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeOpusFragment;
import com.zaltatro.ktv.android.zone.helper.AlbumListCache;
import com.zaltatro.ktv.android.zone.helper.GuestInfoLoader;
import com.zaltatro.ktv.android.zone.helper.GuestInfoRequest;
import com.zaltatro.ktv.android.zone.helper.ZoneHomeDelegate;
import com.zaltatro.ktv.android.zone.helper.ZoneHostLevelDelegate;
import com.zaltatro.ktv.android.zone.helper.ZoneMoreDialog;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * App空间界面
 */
public class ZoneHomeAppFragment extends KtvSwipeFragmentContainer implements View.OnClickListener {
    /**
     * Header-plus-list container; its helper must be pointed at the current tab's scrollable
     * content so header scrolling follows that list.
     */
    private KtvScrollableLayout scrollableLayout;
    /**
     * Title bar view whose background alpha and clickability follow the scroll offset in
     * bindScrollListener.
     */
    private View titleBar6;
    private View userInfoHeadView;
    protected KGProgressDialog progressDialog6;
    /**
     * Login prompt, shown only when no space owner was given and the device has no player id.
     */
    private View notLoginLayout;
    private ImageView notLoginIcon;
    private Button notLoginButton, notLoginToLocalButton;
    /**
     * Created lazily and reused for every visit record sent by addRecordIfNeeded.
     */
    private VisitorRecordAddProtocol visitRequest;
    /**
     * Built on first "more" tap for a guest, so pushGuestInfo can only update it once it exists.
     */
    private ZoneMoreDialog moreDialog;

    /**
     * Last title bar alpha from scrolling, from 0 to 1, kept so a skin change can re-tint the bar
     * without resetting its transparency.
     */
    private float scrollAlpha = 0;
    /**
     * Measured title bar height in pixels, refreshed on each global layout; onScroll divides by
     * it, so it stays 0 until the first layout pass.
     */
    private int titleBarHeight = 0;
    /**
     * HOST when the space is the viewer's own (playerId 0 or equal to the logged-in user id),
     * otherwise GUEST; it decides the title icons, the number of loads and the visitor record.
     */
    private UserRole userRole = UserRole.HOST;
    /**
     * Owner of the space being shown; 0 means "no owner given", which onLoginSuccess replaces with
     * the logged-in user's id.
     */
    private long playerId;
    /**
     * Shared entity handed to both delegates; applyGuestInfo fills it and the nickname and
     * signature events patch it in place.
     */
    private KtvPlayerInfoEntity playerInfo;
    /**
     * Last guest info passed to applyGuestInfo, read when the more dialog is first built.
     */
    private GuestUserInfoEntity guestInfo;

    private ImageView addFriendImage;
    private ImageView moreImage;
    /**
     * Index of the tab to restore, read from "key_selected_tab" and written back in
     * onSaveInstanceState.
     */
    private int selectedTab = 0;

    /**
     * Per-player album cache obtained by AlbumListCache.getInstance(playerId) and released for
     * that id in onDestroy.
     */
    private AlbumListCache albumListHelper;
    /**
     * Count of finished loads for checkLoadDone; never reset in this class, so the dialog closes
     * only when the count first hits its target.
     */
    private int loadCount = 0;
    /**
     * Counters shown in the tab titles; they are fed by attach info and later adjusted by events.
     */
    private int opusCount = 0;
    private int albumCount = 0;
    private int videoCount = 0;
    private int leadOpusCount = 0;
    private int tabColor;
    /**
     * When true, onFragmentFirstStart also starts the data loads instead of waiting for
     * onFragmentResume.
     */
    private boolean replaceOpenFragment = false;
    /**
     * True only if the douge tab class was found; buildTabTexts uses it so the title list lines up
     * with the registered tabs.
     */
    private boolean hasDougeTab = false;

    private View tabLayout, tabContainer;
    private TextView provinceText;
    /**
     * Kept in fields so the detach listener can remove the exact layout listener instance it
     * registered.
     */
    private LayoutChangeListener globalLayoutListener;
    private AttachStateListener attachStateListener;
    private ZoneHostLevelDelegate visitorHelper;
    private ZoneHomeDelegate homeInfoHelper;
    /**
     * Background thread whose looper is handed to ZoneMoreDialog; started lazily by getLooper and
     * quit in onDestroyView.
     */
    protected HandlerThread handlerThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the start of the APM timing for this screen as soon as the fragment is created.
        super.onCreate(savedInstanceState);
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_MY_OPUS, -2L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the layout file alone.
        return inflater.inflate(R.layout.ktv_app_zone_home_fragment, null);
    }

    @Override
    protected void initKtvSwipeDelegate() {
        // Tab mode 1 with a 30dp tab bar; the tab views themselves are bound later through
        // setTabViewIds.
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setTabMode(1);
        swipeDelegate.setTabBarHeight(CommonUtils.dpToPx(activity, 30.0F));
    }

    @Override
    public void initArguments(Bundle arguments) {
        // Tab order matters: with the douge tab the indices are douge 0, feed 1, works 2, album 3,
        // and without it every index shifts down by one.
        setTabClickListener(this);
        setTabViewIds(R.id.ktv_zone_tab_layout, R.id.ktv_zone_tab_container);
        try {
            // The douge tab class is resolved by name through KtvModuleRouter; if any step throws,
            // the tab is skipped and hasDougeTab stays false.
            addTabFragment("斗歌", (Class
                    <? extends KtvSwipeBaseFragment>) KtvModuleRouter.getModule("MainUserHomeFragment")
                    .getKtvTarget().getKtvSecondBaseFragmentClass("ZoneDougeGuestRecordFragment"));
            hasDougeTab = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        addTabFragment("动态", ZoneHomeDynamicFragment.class);
        addTabFragment("作品", ZoneHomeOpusFragment.class);
        // Only the album tab gets the "isInTab" flag in its arguments.
        Bundle arguments1 = new Bundle();
        arguments1.putBoolean("isInTab", true);
        addTabFragment("相册", ZoneHomeAlbumFragment.class, arguments1);
        setCurrentTabIndex(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before refreshMode, because addRecordIfNeeded sends a visitor record only once
        // resumed is true.
        resumed = true;
        KtvInitUtil.initKtv(activity);
        int comeFrom = getArguments().getInt("comeFrom", 0);
        if (comeFrom == 1) {
            UmsAgent.trackEvent(activity, "ktv_outside_frd_sing");
        }
        // playerId, selectedTab and userRole must be set before setTitleTextColor, because
        // hideBackButton reads userRole and tabColor to pick the title icons.
        playerId = getArguments().getLong("zone_player_id");
        selectedTab = getArguments().getInt("key_selected_tab", 0);
        replaceOpenFragment = getArguments().getBoolean("replace_open_fragment", false);
        tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);
        // Same rule as refreshMode: an id of 0 or the viewer's own id means HOST. For example, id
        // 42 while logged in as 42 is HOST, and id 7 is GUEST.
        if (playerId != 0 && playerId != GlobalUser.getUserId()) {
            userRole = UserRole.GUEST;
        } else {
            userRole = UserRole.HOST;
        }
        // Starts the first album page only when the cache for this player holds nothing yet, so a
        // reopened space reuses cached albums.
        albumListHelper = AlbumListCache.getInstance(playerId);
        if (albumListHelper.isEmpty()) {
            albumListHelper.loadMore();
        }
        setTitleTextColor(view);
        // A fresh entity holding just the id; the nickname and other profile fields arrive later
        // in applyGuestInfo.
        playerInfo = new KtvPlayerInfoEntity();
        playerInfo.playerId = playerId;
        initHelpers();
        refreshMode();
        bindScrollListener();
        if (this.userRole == UserRole.GUEST) {
            //埋点
            UmsAgent.trackEvent(activity, "ktv_theirs_information");
        }

        // Posted so swipe is enabled on a later pass of the handler's queue, after this view setup
        // has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(true);
                }
            }
        });
        // If the layout has no scrollable target yet, binds the current tab's content so the first
        // header scroll tracks the visible list.
        if (scrollableLayout != null && scrollableLayout.getHelper() != null && !scrollableLayout.getHelper().hasScrollableView()
                && getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer) {
            ScrollableHelper.ScrollableContainer s = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
            scrollableLayout.getHelper().setCurrentScrollableContainer(s);
        }
        // Has no effect here while guestUserInfo is still null; findApmDelegate calls it again
        // once guest info arrives.
        loadProvince();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the restore tab before the superclass stores its own state.
        outState.putInt("key_selected_tab", selectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (!isAlive()) {
            return;
        }
        // Reselects the remembered tab only when its tab view exists, which avoids an index that
        // the tab set does not have.
        if (swipeDelegate.getTabItemView(selectedTab) != null) {
            swipeDelegate.selectPage(selectedTab, false);
        }
    }

    @Override
    public void onLazyLoad() {
        // Resets the header to fully expanded before forwarding the lazy load to the tab that is
        // showing.
        if (scrollableLayout != null) {
            scrollableLayout.scrollTo(0, 0);
        }
        if (fragments == null) {
            return;
        }

        KtvSwipeBaseFragment fragment = null;
        if (fragments.containsKey(currentTabIndex)) {
            fragment = fragments.get(currentTabIndex);
        }
        if (fragment == null) {
            return;
        }
        fragment.onLazyLoad();
    }

    /**
     * Tab switch entry point from onTabSelected; it records the index, lets the superclass switch
     * pages, then rebinds scrolling.
     */
    public void selectTab(int index) {
        setSelectedTab(index);
        // Computed before super.onTabSelected changes currentTabIndex; afterwards the comparison
        // would always be false.
        boolean needReload = currentTabIndex != index;
        super.onTabSelected(index);
        if (needReload && getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && scrollableLayout != null) {
            ScrollableHelper.ScrollableContainer s = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
            scrollableLayout.getHelper().setCurrentScrollableContainer(s);
        }
    }

    /**
     * Despite its name, binds the title, tab and header views and chooses between the login prompt
     * and the loading state.
     */
    private void setTitleTextColor(View view) {
        hideBackButton(view);
        if (getArguments() != null) {
            selectedTab = getArguments().getInt("key_selected_tab", 0);
        }
        notLoginLayout = view.findViewById(R.id.ktv_not_login_layout);
        notLoginIcon = (ImageView) view.findViewById(R.id.ktv_not_login_layout_icon);
        notLoginButton = (Button) view.findViewById(R.id.ktv_not_login_layout_button);
        notLoginToLocalButton = (Button) view.findViewById(R.id.ktv_not_login_to_localsong_button);
        provinceText = (TextView) view.findViewById(R.id.ktv_zone_user_province);
        tabLayout = view.findViewById(R.id.ktv_zone_tab_layout);
        tabContainer = view.findViewById(R.id.ktv_zone_tab_container);
        scrollableLayout = (KtvScrollableLayout) view.findViewById(R.id.ktv_zone_home_scrollable);
        userInfoHeadView = view.findViewById(R.id.ktv_zone_home_userinfo_head);
        // 未登录且未指定空间主人时显示登录引导
        if (playerId == 0 && GlobalUser.getPlayerId() == 0) {
            notLoginLayout.setVisibility(View.VISIBLE);
        } else {
            notLoginLayout.setVisibility(View.GONE);
            scrollableLayout.setVisibility(View.VISIBLE);
            showProgressForLoad();
        }
    }

    /**
     * Looks up the guest's province by user id and shows it under the header; runs only when the
     * activity, guest info and text view all exist.
     */
    private void loadProvince() {
        if (activity != null && guestUserInfo != null && provinceText != null) {
            new PlayerIpProtocol(activity).loadPlayerIp(guestUserInfo.getUserId(),
                    new PlayerIpProtocol.PlayerIpCallback() {
                        @Override
                        public void onSuccess(PlayerIp ip) {
                            // An empty province or the literal "未知" value hides the label instead
                            // of showing it; failures leave the label as it is.
                            if (ip != null && !TextUtils.isEmpty(ip.getProvince())
                                    && !TextUtils.equals(ip.getProvince(), "未知")) {
                                provinceText.setVisibility(View.VISIBLE);
                                provinceText.setText(SourceTextFormatter.formatSourceText(3, ip.getProvince()));
                            } else {
                                provinceText.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String msg, ProtocolError error) {
                        }
                    });
        }
    }

    /**
     * Only stores the index; the page switch itself happens in selectTab.
     */
    private void setSelectedTab(int index) {
        if (selectedTab == index) {
            return;
        }
        selectedTab = index;
    }

    /**
     * Creates the two header delegates over the same head view and registers them, then watches
     * that view's layout so the scroll limits follow its size.
     */
    private void initHelpers() {
        String userInfosource = (String) getArguments().get("user_info_source_page");
        homeInfoHelper = new ZoneHomeDelegate(ZoneHomeAppFragment.this, userInfoHeadView, userInfosource, playerId);
        addDelegate(homeInfoHelper);

        visitorHelper = new ZoneHostLevelDelegate(this, userInfoHeadView);
        addDelegate(visitorHelper);
        // The source type comes from a static index on MainUserHomeFragment, shared across
        // instances.
        visitorHelper.setSourceType(MainUserHomeFragment.pendingTabIndex);
        // The null checks keep a single listener instance per fragment, so each registration can
        // be undone with the stored reference.
        if (globalLayoutListener == null)
            globalLayoutListener = new LayoutChangeListener(this);
        userInfoHeadView.getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener);
        if (attachStateListener == null)
            attachStateListener = new AttachStateListener(this);
        userInfoHeadView.addOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * Sets up the title bar: starts fully transparent and unclickable with the title hidden, then
     * picks icons by role before tinting them.
     */
    private void hideBackButton(View titleView) {
        enableTitleDelegate();
        getTitleBar().setStatusBarVisible(true);
        getTitleBar().getTitleText().setVisibility(View.GONE);
        titleBar6 = getTitleBar().getTitleBar();
        titleBar6.setBackgroundColor(SkinColorUtils.adjustAlpha(tabColor, 0.0F));
        getTitleBar().setDividerVisible(false);
        titleBar6.setOnClickListener(null);
        titleBar6.setClickable(false);
        titleView.findViewById(R.id.ktv_common_title_back).setOnClickListener(this);
        moreImage = (ImageView) titleView.findViewById(R.id.ktv_common_title_three_point_more);
        addFriendImage = (ImageView) titleView.findViewById(R.id.ktv_common_title_add_friend_img);
        // Guests get the three-dot menu and no add-friend button; the host gets the edit icon plus
        // a clickable add-friend button.
        if (userRole == UserRole.GUEST) {
            addFriendImage.setVisibility(View.GONE);
            moreImage.setImageResource(R.drawable.ktv_common_title_three_point_more);
        } else {
            moreImage.setImageResource(R.drawable.ktv_zone_home_modify_icon);
            addFriendImage.setVisibility(View.VISIBLE);
            addFriendImage.setOnClickListener(this);
        }

        // mutate() gives each drawable its own state, so the colour filter does not tint other
        // users of the same resource.
        Drawable tintDrawable = addFriendImage.getDrawable().mutate();
        tintDrawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TAB)));

        Drawable tintDrawabl2e = moreImage.getDrawable().mutate();
        tintDrawabl2e.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)));
    }

    private void bindScrollListener() {
        notLoginButton.setOnClickListener(this);
        notLoginToLocalButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        scrollableLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY, int range) {
                // Alpha grows linearly with scroll over one title-bar height; for example, a
                // height of 120px and currentY of 60 give 0.5, and 240 clamps to 1.
                float alpha = Math.abs((float)(-currentY) * 1.0F / titleBarHeight);
                if (alpha > 1.0F) {
                    alpha = 1.0F;
                }

                scrollAlpha = alpha;
                getTitleBar().getTitleText().setAlpha(alpha);
                // Click handling and the title text change only at the ends of the range, so
                // values between 0 and 1 keep whatever state was last set.
                if (alpha == 1.0F) {
                    titleBar6.setOnClickListener(getTitleBar().getClickListener());
                    getTitleBar().getTitleText().setVisibility(View.VISIBLE);
                } else if (alpha == 0.0F) {
                    titleBar6.setOnClickListener(null);
                    titleBar6.setClickable(false);
                    getTitleBar().getTitleText().setVisibility(View.GONE);
                }

                titleBar6.setBackgroundColor(SkinColorUtils.adjustAlpha(tabColor, alpha));
                updateStatusBar();
            }

            @Override
            public void onAction(MotionEvent event, int viewY, int maxY, int offsetY) {
            }
        });
    }

    /**
     * Tells every zone tab fragment the current owner id, so child tabs can refresh after the id
     * or role changes.
     */
    private void refreshChildren() {
        for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment fragment = entry.getValue();
            if (fragment instanceof KtvZoneBaseFragment) {
                ((KtvZoneBaseFragment) fragment).onTimeUpdated(playerId);
            }
        }
    }

    /**
     * Dispatcher for all clicks routed through onClick, chosen by view id.
     */
    public void initTitleBar(View v) {
        final int id = v.getId();
        if (id == R.id.ktv_not_login_layout_button) {
            LoginLauncher.runAfterLogin(activity, "", null);
        } else if (id == R.id.ktv_common_title_three_point_more) {
            // For a guest, the menu dialog gets the relation and user details only at creation,
            // and pushGuestInfo keeps it current afterwards.
            if (userRole == UserRole.GUEST) {
                //埋点
                UmsAgent.trackEvent(activity, "ktv_more_click");
                if (moreDialog == null) {
                    moreDialog = new ZoneMoreDialog(activity, this, getLooper());
                    if (guestInfo != null) {
                        moreDialog.setUserInfo(playerId, guestInfo.getGender(), guestInfo.getNickname());
                        moreDialog.setRelation(guestInfo.getRelation());
                    }
                }
                moreDialog.show();
            } else {
                //埋点
                UmsAgent.trackEvent(activity, "ktv_userhomepage_more");
                // The host's menu button opens the profile editor after login, passing the latest
                // guest info loaded for this space.
                LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                    @Override
                    public void run() {
                        Context context = KGCommonApplication.getContext();
                        Intent intent = new Intent(context, KtvModifyUserInfoActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user_info", guestUserInfo);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (id == R.id.ktv_common_title_back) {
            finish();
        } else if (id == R.id.ktv_not_login_to_localsong_button) {
            startFragment(LocalSongTitleFragment.class, null);
        } else if (id == R.id.ktv_common_title_add_friend_img) {
            Bundle arguments = new Bundle();
            startFragment(KtvAddFriendFragment.class, arguments);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Runs before the playerId check, so a logged-in user without a player id is logged in
        // again even when no owner was given.
        checkLoginState();
        if (playerId > 0) {
            refreshChildren();
            // The cache is normally already set in onViewCreated; this path only starts loading
            // and APM timing when it is missing.
            if (albumListHelper == null) {
                albumListHelper = AlbumListCache.getInstance(playerId);
                albumListHelper.loadMore();
                ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_ZONE_ALBUM_LIST, -2L);
            }
            if (replaceOpenFragment) {
                isSpecialFragment();
            }
        }
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads all header data on every resume whenever an owner id is known.
        if (playerId > 0) {
            isSpecialFragment();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    /**
     * A logged-in account that still lacks a player id triggers a fresh login, so that an id can
     * be obtained.
     */
    private void checkLoginState() {
        if (GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()) {
            loginWithNetworkCheck();
        }
    }

    private void loginWithNetworkCheck() {
        // Without a network it only shows a toast, and the login button keeps its text.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.comm_no_network);
            return;
        }
        showLoggingInText();
        GlobalUser.login(activity, (String) null);
    }

    private void showLoggingInText() {
        notLoginButton.setText("登录中...");
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // Recomputes the role against the now-current user id, then asks the home delegate to
        // refresh.
        refreshMode();
        if (homeInfoHelper != null) {
            homeInfoHelper.onShow();
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // When no owner was given, the space becomes the logged-in user's own: the cache for id 0
        // is released and a reload is posted for the new id.
        if (playerId == 0) {
            AlbumListCache.release(playerId);
            albumListHelper = null;
            playerId = GlobalUser.getUserId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isSpecialFragment();
                }
            });

        }
        // Ensures a cache exists for the final playerId and starts its first page along with APM
        // timing.
        if (albumListHelper == null) {
            albumListHelper = AlbumListCache.getInstance(playerId);
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_ZONE_ALBUM_LIST, -2L);
            albumListHelper.loadMore();
        }
        notLoginLayout.setVisibility(View.GONE);
        scrollableLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        refreshMode();
    }

    /**
     * Starts every data load for the current playerId; guests trigger two loads that report to
     * checkLoadDone, and the host triggers three plus local song counts.
     */
    public void isSpecialFragment() {
        findApmDelegate();
        loadAttachInfo();
        if (userRole == UserRole.HOST) {
            loadHomeInfo();
            updateSongCount();
            loadLocalSongCount();
        }
    }

    /**
     * Adds local songs and downloaded chorus works together and passes the sum to the home
     * delegate. For example, 5 songs and 2 chorus works give 7, and a null list counts as 0.
     */
    private void updateSongCount() {
        List<SongInfo> songInfos = LocalDbHelper.getAllSongs();
        List<ChorusOpus> chorusOpusList = LocalDbHelper.getDownloadedChorusOpusList();
        if (homeInfoHelper != null) {
            int size = 0;
            if (songInfos != null) {
                size = songInfos.size();
            }
            int size2 = 0;
            if (chorusOpusList != null) {
                size2 = chorusOpusList.size();
            }
            homeInfoHelper.onFollowChanged(size + size2);
        }
    }

    /**
     * Counts local songs from LocalSongDao on the io scheduler and delivers the count on the main
     * thread to the home delegate.
     */
    private void loadLocalSongCount() {
        Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                queryCount(subscriber);
            }

            public void queryCount(Subscriber<? super Integer> subscriber) {
                LocalSongDao dao = LocalSongDao.getInstance(getActivity());
                List<LocalSongInfo> infos = null;
                if (dao != null) {
                    // An OutOfMemoryError while reading the list is caught and reported as a count
                    // of 0 instead of ending the stream.
                    try {
                        infos = dao.getAllLocalSongList();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(infos == null ? 0 : infos.size());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {

                    @Override
                    public void onNext(Integer integer) {
                        handleCount(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error still updates the header, with 0.
                        if (homeInfoHelper != null) {
                            homeInfoHelper.onPageChanged(0);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    public void handleCount(Integer localSongCount) {
                        if (homeInfoHelper != null) {
                            homeInfoHelper.onPageChanged(localSongCount);
                        }
                    }
                });
    }

    /**
     * Latest guest info from either loader; it is read by the province lookup, the profile editor
     * intent and the account event handlers.
     */
    GuestUserInfoEntity guestUserInfo;

    /**
     * Re-fetches guest info only to refresh the stored entity and the home delegate; unlike
     * findApmDelegate it does not count toward checkLoadDone.
     */
    public void getPosition7() {
        GuestInfoRequest guestInfoRequest = new GuestInfoRequest(playerId, new GuestInfoRequest.RequestCallback() {
            @Override
            public void onSuccess(GuestUserInfoEntity result) {
                if (!isAlive()) {
                    return;
                }
                guestUserInfo = result;
                if (homeInfoHelper != null) {
                    homeInfoHelper.setGuestUserInfo(guestUserInfo);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
        guestInfoRequest.load();
    }

    /**
     * Main guest info load: on success it fills playerInfo, counts one finished load, then chains
     * the relation list and province lookups.
     */
    public void findApmDelegate() {
        GuestInfoLoader loader = new GuestInfoLoader(playerId, new GuestInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(GuestUserInfoEntity result) {
                if (!isAlive()) {
                    return;
                }
                applyGuestInfo(result);
                checkLoadDone();
                guestUserInfo = result;
                if (homeInfoHelper != null) {
                    homeInfoHelper.setGuestUserInfo(guestUserInfo);
                }
                loadRelationList();
                loadProvince();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (!isAlive()) {
                    return;
                }
                // On failure the host falls back to the globally cached player info, and the load
                // still counts as finished.
                refreshHostAlbums();
                checkLoadDone();
            }
        });
        loader.load();
    }

    public void refreshHostAlbums() {
        if (userRole == UserRole.HOST) {
            pushPlayerInfo(GlobalUser.getPlayerInfo());
        }
    }

    private void loadRelationList() {
        RelationMainInfoProtocol protocol = new RelationMainInfoProtocol(KGCommonApplication.getContext());
        // Queries by the id stored in playerInfo; a null result or a failure both clear the
        // delegate's relation list.
        protocol.fetchMainInfo(playerInfo.playerId, 2, new RelationMainInfoProtocol.RelationMainInfoCallback() {
            @Override
            public void onSuccess(RelationMainInfoList result) {
                if (!isAlive()) {
                    return;
                }
                if (result != null) {
                    if (homeInfoHelper != null) {
                        homeInfoHelper.setRelationList(result.getOdsmembers());
                    }
                } else {
                    if (homeInfoHelper != null) {
                        homeInfoHelper.setRelationList((List) null);
                    }
                }
            }

            @Override
            public void onSelfResolved(boolean succeed) {
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                if (!isAlive()) {
                    return;
                }
                if (homeInfoHelper != null) {
                    homeInfoHelper.setRelationList((List) null);
                }
            }
        });
    }

    /**
     * Loads the level and count data; a non-null success or any failure while alive counts as one
     * finished load.
     */
    private void loadAttachInfo() {
        UserAttachInfoProtocol protocol = new UserAttachInfoProtocol(activity);
        protocol.getUserAttachInfo(playerId,
                new UserAttachInfoProtocol.UserAttachInfoCallback() {
                    @Override
                    public void onSuccess(UserAttachInfo userAttachInfo) {
                        if (userAttachInfo != null && isAlive()) {
                            applyAttachInfo(userAttachInfo);
                            checkLoadDone();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg, ProtocolError error) {
                        if (isAlive()) {
                            checkLoadDone();
                        }
                        LogUtils.debug("ZoneHomeFragment", "getDistanceAndAttachInfo fail" + errCode + " " + msg);
                    }
                });
    }

    /**
     * Sends the attach data to both delegates and copies its counts into the tab counters, then
     * rebuilds the titles.
     */
    private void applyAttachInfo(UserAttachInfo data) {
        if (homeInfoHelper != null) {
            homeInfoHelper.setAttachInfo(data);
        }
        if (visitorHelper != null) {
            visitorHelper.bindLevelInfo(data);
        }
        //专辑
        if (albumCount == 0) {
            albumCount = data.getAlbumNum();
        }
        // Creates the cache if login or release cleared it, so setAddedCount always has a target.
        if (albumListHelper == null) {
            albumListHelper = AlbumListCache.getInstance(playerId);
        }
        albumListHelper.setAddedCount(albumCount);
        //作品
        opusCount = data.getOpusNum();
        videoCount = data.getVideoNum();
        leadOpusCount = data.getLeadOpusNum();
        swipeDelegate.setTabTitles(buildTabTexts());
    }

    /**
     * Copies guest fields into the shared playerInfo and pushes it to both delegates; a null
     * entity changes nothing.
     */
    private void applyGuestInfo(GuestUserInfoEntity entity) {
        if (entity == null) {
            return;
        }
        guestInfo = entity;
        // Uses the account user name when the nickname is empty, so the title still has text.
        if (StringUtils.isEmpty(entity.getNickname())) {
            playerInfo.nickname = entity.getUserName();
        } else {
            playerInfo.nickname = entity.getNickname();
        }
        playerInfo.signature = entity.getSignature();
        playerInfo.gender = entity.getGender();
        playerInfo.level = entity.getLevel();
        playerInfo.fansCount = entity.getFansCount();
        playerInfo.playerId = playerId;
        playerInfo.constellation = entity.getConstellation();
        playerInfo.descri = entity.getDescri();
        playerInfo.inFoVisible = entity.getInfoVisible();

        pushPlayerInfo(playerInfo);
        pushGuestInfo(entity);

        if (!TextUtils.isEmpty(playerInfo.nickname)) {
            getTitleBar().getTitleText().setText(playerInfo.nickname);
        }
    }

    /**
     * Refreshes the follow button and, if the menu dialog already exists, its user and relation
     * data.
     */
    private void pushGuestInfo(GuestUserInfoEntity entity) {
        if (entity != null) {
            if (homeInfoHelper != null) {
                homeInfoHelper.updateFollowButton(entity.getRelation(),
                        entity.getSignature(), entity.getNickname());
            }
        }
        if (entity != null) {
            if (moreDialog != null) {
                moreDialog.setUserInfo(playerId, entity.getGender(), entity.getNickname());
                moreDialog.setRelation(entity.getRelation());
            }
        }
    }


    /**
     * One entry point that keeps both header delegates on the same player entity.
     */
    private void pushPlayerInfo(KtvPlayerInfoEntity entity) {
        if (homeInfoHelper != null) {
            homeInfoHelper.setPlayerInfo(entity);
        }
        if (visitorHelper != null) {
            visitorHelper.setPlayerInfo(entity);
        }
    }

    /**
     * Host-only load of home statistics; success and failure both count toward checkLoadDone, and
     * failure shows the server message or a default text.
     */
    public void loadHomeInfo() {
        MyZoneHomeInfoProtocol homeProtocol = new MyZoneHomeInfoProtocol(activity);
        homeProtocol.getMyZoneHomeInfo(playerId, new MyZoneHomeInfoProtocol.MyZoneHomeInfoCallback() {
            @Override
            public void onSuccess(MyZoneHomeInfoEntity myHomeInfo) {
                if (!isAlive()) {
                    return;
                }
                if (myHomeInfo != null) {
                    if (homeInfoHelper != null) {
                        homeInfoHelper.updateKNum(myHomeInfo);
                    }
                }
                checkLoadDone();
            }

            @Override
            public void onFailure(int errCode, String msg, ProtocolError error) {
                if (!isAlive()) {
                    return;
                }
                ToastUtils.show(getActivity(), TextUtils.isEmpty(msg) ? "获取用户信息失败" : msg);
                checkLoadDone();
            }
        });
    }

    /**
     * Decides the role from playerId and the logged-in user; guests also trigger a visitor record,
     * and child tabs are refreshed whenever an owner id is known.
     */
    private void refreshMode() {
        if (playerId == 0 || playerId == GlobalUser.getUserId()) {
            userRole = UserRole.HOST;
            if (playerId > 0) {
                refreshChildren();
            }
        } else {
            addRecordIfNeeded();
            userRole = UserRole.GUEST;
            refreshChildren();
        }
        if (homeInfoHelper != null) {
            homeInfoHelper.setUserRole(userRole);
        }
    }

    /**
     * Sends a visit record only when the viewer is logged in and the view was created, using the
     * viewer's id, nickname and head image.
     */
    private void addRecordIfNeeded() {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        if (!resumed) {
            return;
        }
        if (visitRequest == null) {
            visitRequest = new VisitorRecordAddProtocol(activity);
        }
        visitRequest.addRecord(GlobalUser.getUserId(), playerId,
                GlobalUser.getNickname(), GlobalUser.getHeadImg());
    }

    public void showProgressForLoad() {
        // Passing false means a touch outside the dialog does not close it.
        showLoadingDialog(false);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    /**
     * Handles a feed change by lowering the works count by one, never below 0, for the host only;
     * requests with flag set are ignored.
     */
    public void onEventMainThread(ZoneFeedRequest request) {
        if (request == null || !isAlive()) return;
        if (request.flag) {
            return;
        }
        if (userRole == UserRole.GUEST) {
            return;
        }
        if (opusCount > 0) {
            opusCount--;
        }
        swipeDelegate.setTabTitles(buildTabTexts());
    }

    /**
     * Updates one counter for this owner: type 0 sets works, 2 albums, 3 videos and 5 lead works,
     * and any other type only rebuilds the titles.
     */
    public void onEventMainThread(PlayerInfoRequest request) {
        if (request == null || !isAlive()) return;
        if (request.userId != playerId) {
            return;
        }
        if (request.type == 0) {
            opusCount = request.count;
        }
        if (request.type == 2) {
            albumCount = request.count;
        }
        if (request.type == 3) {
            videoCount = request.count;
        }
        if (request.type == 5) {
            leadOpusCount = request.count;
        }
        swipeDelegate.setTabTitles(buildTabTexts());
    }

    /**
     * Compares the event's id with playerId and then takes the album count from the cache total.
     */
    public void onEventMainThread(SongIdEvent event) {
        if (!isAlive()) return;
        if (event.getSongId() == playerId) {
            albumCount = albumListHelper.getTotal();
            swipeDelegate.setTabTitles(buildTabTexts());
        }
    }

    public void onEventMainThread(UserAccountEvent event) {
        if (!isAlive()) {
            return;
        }
        // Patches the cached account data by event type: 0 description, 2 the two int values, 4
        // nickname, 5 signature; any other type re-fetches guest info.
        switch (event.getType()) {
            case 0:
                if (guestUserInfo == null) break;
                guestUserInfo.setDescri(event.value);
                homeInfoHelper.setAutograph(guestUserInfo.getDescri());
                break;
            case 2:
                if (guestUserInfo == null) break;
                guestUserInfo.setIntValue(event.intValue);
                guestUserInfo.setSecondIntValue(event.secondIntValue);
                homeInfoHelper.setGuestUserInfo(guestUserInfo);
                break;
            case 4:
                // An empty nickname or signature returns from the whole handler, leaving all state
                // as it was.
                if (TextUtils.isEmpty(event.nickname)) {
                    return;
                }
                playerInfo.nickname = event.nickname;
                pushPlayerInfo(playerInfo);
                getTitleBar().getTitleText().setText(playerInfo.nickname);
                // A nickname change is also written to GlobalUser, not only to this screen.
                GlobalUser.setNickname(event.nickname);
                if (guestUserInfo != null) guestUserInfo.setNickname(playerInfo.nickname);
                break;
            case 5:
                if (TextUtils.isEmpty(event.signature)) {
                    return;
                }
                playerInfo.signature = event.signature;
                pushPlayerInfo(playerInfo);
                if (guestUserInfo != null) guestUserInfo.setSignature(playerInfo.signature);
                break;
            default:
                getPosition7();
        }
    }


    public void onEventMainThread(AlbumUpdateEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        // Only the host's album count follows cache updates; a guest's count stays as loaded.
        if (userRole == UserRole.HOST) {
            albumCount = albumListHelper.getTotal();
            swipeDelegate.setTabTitles(buildTabTexts());
        }
    }

    public void onEventMainThread(AlbumInfoEvent event) {
        if (!isAlive()) return;
        // Updates the counter without rebuilding the titles; the new value shows on the next
        // buildTabTexts call.
        albumCount = albumListHelper.getTotal();
        if (event != null && event.getAlbumInfo() != null) {
            event.getAlbumInfo().getPlayerId();
        }
    }

    /**
     * After each layout pass it refreshes the title height used by onScroll and caps header
     * scrolling at the header's height.
     */
    private void onLayoutChanged() {
        if (!isAlive()) {
            return;
        }
        updateTitleHeight();
        setScrollMax(userInfoHeadView.getHeight());
    }

    private void setScrollMax(int max) {
        // Ignores 0, the height before the header is measured, so the scroll limit is not
        // collapsed.
        if (max > 0) {
            scrollableLayout.setMaxY(max);
        }
    }

    private void updateTitleHeight() {
        if (homeInfoHelper != null) {
            int newheight = titleBar6.getHeight();
            if (newheight != titleBarHeight) {
                titleBarHeight = newheight;
            }
        }
    }

    /**
     * Holds the fragment weakly so the view tree observer does not keep a destroyed fragment
     * reachable.
     */
    private static class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<ZoneHomeAppFragment> fragmentRef;

        LayoutChangeListener(ZoneHomeAppFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            ZoneHomeAppFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.onLayoutChanged();
        }

    }

    private static class AttachStateListener implements View.OnAttachStateChangeListener {

        private WeakReference<ZoneHomeAppFragment> fragmentRef;

        AttachStateListener(ZoneHomeAppFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * Removes the layout listener when the header leaves the window; API 16 renamed the
         * removal method, hence the version check.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            ZoneHomeAppFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            ViewTreeObserver observer = v.getViewTreeObserver();
            if (Build.VERSION.SDK_INT >= 16) {
                observer.removeOnGlobalLayoutListener(fragment.globalLayoutListener);
            } else {
                observer.removeGlobalOnLayoutListener(fragment.globalLayoutListener);
            }
        }
    }

    /**
     * Counts finished loads: the host waits for 3 (guest, attach, home info) and a guest for 2
     * before closing the dialog. The host rebuilds titles after every load, a guest only at its
     * target.
     */
    private synchronized void checkLoadDone() {
        loadCount++;
        if (userRole == UserRole.HOST) {
            if (loadCount == 3) {
                dismissProgressDialog();
            }
            swipeDelegate.setTabTitles(buildTabTexts());
        } else {
            if (loadCount == 2) {
                dismissProgressDialog();
                swipeDelegate.setTabTitles(buildTabTexts());
            }
        }
    }

    /**
     * Builds the titles in the same order the tabs were added, with the douge title first only if
     * that tab exists.
     */
    private List<CharSequence> buildTabTexts() {
        List<CharSequence> list = new ArrayList<>();
        String opusCountStr = "作品 " + NumberFormatter.formatCount(opusCount);
        String albumCountStr = "相册 " + NumberFormatter.formatCount(albumCount);
        // The works span runs from index 2, so the space and the count are drawn at 70% size; for
        // example, 12 gives "作品 12", with the span covering " 12".
        int end = opusCountStr.length();
        SpannableString opusCountText = new SpannableString(opusCountStr);
        opusCountText.setSpan(new RelativeSizeSpan(0.7f), 2, end, 0);
        opusCountText.setSpan(new StyleSpan(Typeface.NORMAL), 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int end2 = albumCountStr.length();
        SpannableString albumCountText = new SpannableString(albumCountStr);
        // The album span starts at index 3 and covers only the count digits, leaving the space at
        // full size.
        albumCountText.setSpan(new RelativeSizeSpan(0.7f), 3, end2, 0);
        if (hasDougeTab) {
            list.add("斗歌");
        }
        list.add("动态");
        list.add(opusCountText);
        list.add(albumCountText);
        return list;
    }


    /**
     * Starts the background thread on first use and returns its looper.
     */
    public Looper getLooper() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ZoneHomeFragment", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
        }
        return handlerThread.getLooper();
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        // The dialog is built once, so the cancelable flag from the first call is the one that
        // applies.
        if (progressDialog6 == null) {
            progressDialog6 = new KGProgressDialog(activity);
            progressDialog6.setCanceledOnTouchOutside(cancelable);
            progressDialog6.setLoadingText("加载中，请稍候");
        }
        if (isAlive() && !progressDialog6.isShowing()) {
            progressDialog6.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog6 != null && progressDialog6.isShowing()) {
            // Exceptions from dismissing are only logged, so teardown continues.
            try {
                progressDialog6.dismiss();
            } catch (Exception e) {
                LogUtils.debug("ZoneHomeFragment", "zone dismissProgressDialog exception");
            }
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);
        titleBar6.setBackgroundColor(SkinColorUtils.adjustAlpha(tabColor, scrollAlpha));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        // Drops only this field; the listener instance stays registered on the header view.
        attachStateListener = null;
        if (moreDialog != null) {
            moreDialog.release();
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the album cache under the current playerId, which may be the id set after
        // login.
        AlbumListCache.release(playerId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    protected void onInitTitle() {
        updateStatusBar();
    }

    protected void updateStatusBar() {
        // Forces light status bar styling on every scroll update and at title init.
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Click tracking failures are swallowed so the click still reaches initTitleBar.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        initTitleBar(v);
    }

    @Override
    public void onTabSelected(int pos) {
        try {
            // Reports the page view, ignoring any error, before switching tabs.
            DataCollector.getInstance().page(this);
        } catch (Throwable th) {
        }
        selectTab(pos);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onTabReselected(int position) {
    }
}
