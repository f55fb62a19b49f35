/*
 * Hosts the signed-in user's own home page: a collapsible header above a row of swipeable tabs.
 * The tabs are an optional first tab resolved through the module router, then the dynamic, opus
 * and album tabs. Loaders and protocol calls fetch profile, attach info, home info, visitor count
 * and guest info for playerId. Their callbacks push results into the header and tab delegates and
 * recompute the tab titles with counts. Login, logout and resume callbacks reset or reload that
 * state, and EventBus handlers keep counts and profile fields in step with edits made elsewhere.
 * Scrolling fades the title bar in, and an SVGA animation is placed beside a header view after
 * login.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.useraccount.event.UserAccountEvent;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.dto.sing.player.MyZoneHomeInfoEntity;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.dto.sing.player.VisitorNum;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.KtvContractPermissionDialog;
import com.zaltatro.ktv.android.common.helper.KtvInitUtil;
import com.zaltatro.ktv.android.common.helper.StartupRequester;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.events.ProgressEvent;
import com.zaltatro.ktv.android.events.SelectionEvent;
import com.zaltatro.ktv.android.events.VisibilityEvent;
import com.zaltatro.ktv.android.event.album.AlbumInfoEvent;
import com.zaltatro.ktv.android.event.album.AlbumUpdateEvent;
import com.zaltatro.ktv.android.event.album.SongIdEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.GetVisitorNumProtocol;
import com.zaltatro.ktv.android.protocol.player.MyZoneHomeInfoProtocol;
import com.zaltatro.ktv.android.protocol.recharge.FirstRechargeCheckProtocol;
import com.zaltatro.ktv.android.song.activity.LocalSongTitleFragment;
import com.zaltatro.ktv.android.zone.GuestUserInfoLoader;
import com.zaltatro.ktv.android.zone.ZoneAttachInfoLoader;
import com.zaltatro.ktv.android.zone.events.PlayerInfoRequest;
import com.zaltatro.ktv.android.zone.events.ZoneFeedRequest;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserInfoActivity;
import com.zaltatro.ktv.android.zone.helper.AlbumListCache;
import com.zaltatro.ktv.android.zone.helper.GuestInfoRequest;
import com.zaltatro.ktv.android.zone.helper.UserHomeDelegate;
import com.zaltatro.ktv.android.zone.helper.ZoneHostLevelDelegate;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener: clicks registered here go through onClick to initTitleBar, which
 * dispatches on the view id.
 */
public class MainUserHomeFragment extends KtvSwipeFragmentContainer
    implements View.OnClickListener {

  private static final long SEVEN_DAYS_MILLIS =
      TimeUnit.DAYS.toMillis(7);

  /**
   * Layout listener that reaches the fragment only through a weak reference, so the registration
   * on userInfoHead does not by itself keep the fragment reachable; once the fragment is
   * collected, each layout pass does nothing.
   */
  private static class WeakGlobalLayoutListener
      implements ViewTreeObserver.OnGlobalLayoutListener {

    private WeakReference<MainUserHomeFragment> fragmentRef;

    WeakGlobalLayoutListener(MainUserHomeFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onGlobalLayout() {
      MainUserHomeFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      // Each layout pass of the header re-measures the title bar height and recomputes the scroll
      // limit.
      fragment.updateHeaderLayout();
    }
  }

  /**
   * Set on the first onFragmentResume that sees a positive playerId; only later resumes reload
   * user data, because onViewCreated has already started those loads for the first show.
   */
  private boolean hasResumedOnce = false;
  /**
   * True only when the reflective lookup in initArguments succeeded and the first tab exists;
   * getTabTitles and the ActionInfo handler use it to keep titles and positions aligned with the
   * tabs actually added.
   */
  private boolean hasKingPkTab = false;

  private ZoneAttachInfoLoader additionalInfoModel;
  private GuestUserInfoLoader playerInfoModel;

  private KtvScrollableLayout scrollableLayout;
  private View userInfoHead;
  private View tabContainer;
  private View headBottomLayout;

  private View loginView;

  private View userInfoContent;

  private ImageView moreMenuImage;

  private ImageView backImage;

  private View titleBarView;

  /**
   * Last scroll fraction in the range 0..1, kept so a skin change can repaint the title bar with
   * the same transparency.
   */
  private float scrollAlphaValue = 0f;
  private int tabColor;

  private ImageView addFriendImage;


  /**
   * Profile snapshot pushed to the header and tab delegates; guest info and account edit events
   * merge fields into it, and logout replaces it with an empty entity.
   */
  private KtvPlayerInfoEntity playerInfo;

  /**
   * 作品数量
   */
  private int opusNum = 0;

  /**
   * 相册数量
   */
  private int albumNum = 0;

  /**
   * 被收藏的作品数量
   */
  private int favOpusNum = 0;

  private boolean isLoadingFlag = false;

  /**
   * 播放器id
   */
  private long playerId;

  /**
   * 是否加载过用户信息
   */
  private boolean hasLoadedInfo = false;

  private boolean hasVisitorLoaded = false;

  private boolean hasSvgaPlayed = false;

  private boolean pendingRefreshFlag = false;
  /**
   * 是否展示过SVG动画
   */
  private boolean svgaShown = false;

  private KtvLocalSVGAImageView svgaImageView;
  private KtvContractPermissionDialog contractDialog;

  /**
   * 头部高度
   */
  private int headerHeight = 0;
  private ImageView settingRedDot;

  /**
   * 当前选中的tab
   */
  private int selectedTab = 0;

  /**
   * Header delegate created in hideBackButton; it must exist before bindViewsAndDelegates, which
   * asks it for the view the SVGA animation is anchored to.
   */
  private UserHomeDelegate zoneHeaderHelper;

  /**
   * Album list cache for the current playerId; created lazily on first start, on login or when
   * attach info arrives, and reset and dropped on logout so the next user gets an instance for
   * their own id.
   */
  private AlbumListCache zoneDataHelper;


  /**
   * 自我信息
   */
  GuestUserInfoEntity guestUserInfo;

  private ZoneHostLevelDelegate zoneTabHelper;

  private float scrollFraction;
  /**
   * The register owns the layout listener registration and is destroyed in onDestroyView, where
   * the listener reference is also dropped.
   */
  private WeakGlobalLayoutListener globalLayoutListener;
  private ViewTreeObserverRegister viewTreeObserverRegister = null;


  /**
   * Posted with a delay by scheduleSvgaAnimation. It returns early unless the fragment is resumed
   * and alive, startup is ready, the SVGA view has FrameLayout params and the anchor view exists;
   * otherwise it positions the view relative to the anchor and starts the animation.
   */
  private Runnable scrollSvgaRunnable = new Runnable() {
    @Override
    public void run() {
      if (!resumed || !isAlive()) {
        return;
      }
      if (!StartupRequester.ready) {
        return;
      }
      if (svgaImageView.getLayoutParams() == null) {
        return;
      }
      if (!(svgaImageView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
        return;
      }

      if (userInfoHeader == null) {
        return;
      }

      // Screen coordinates of the anchor view; only the x value is used, and the top margin is a
      // fixed dp value.
      int[] location = new int[2];
      userInfoHeader.getLocationOnScreen(location);

      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svgaImageView
          .getLayoutParams();

      // Subtracting the current translation keeps the drawn position 11.7dp right of the anchor
      // even when the view is shifted; e.g. anchor x=100, 11.7dp converted to 35px and translation
      // 20 give a left margin of 115.
      layoutParams.leftMargin = (int) (location[0] + CommonUtils
          .dpToPx(KGCommonApplication.getContext(), 11.7f)
          - svgaImageView.getTranslationX());
      layoutParams.topMargin = CommonUtils
          .dpToPx(KGCommonApplication.getContext(), 191);

      svgaImageView.stopSVGAAnimation();
      svgaImageView.startAnimation();
      svgaImageView.setVisibility(View.VISIBLE);
      svgaImageView.setOutputCallback(new KtvLocalSVGAImageView.KtvLocalSVGACallBack() {
        @Override
        public void onLoadSourceError(Throwable throwable) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoadSuccess() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int frameNum, double percentage) {
          // hold the animation at frame 38
          if (frameNum == 38) {
            svgaImageView.pauseAnimation();
          }
        }

        @Override
        public void onFinish() {
        }
      });
      // Set before loading, so scheduleSvgaAnimation stops posting the runnable until logout
      // clears the flag.
      svgaShown = true;

      svgaImageView
          .loadFile("ktv_svga_my_first_recharge", true, 1);
    }
  };
  /**
   * Static, so shared by every instance; passed to the tab delegate as its source type when the
   * delegates are created.
   */
  public static int initialTabIndex = 1;
  public static int pendingTabIndex = 0;
  /**
   * Quit in onDestroyView when it is non-null.
   */
  protected HandlerThread handlerThread;

  /**
   * Dismissed on pause if it is showing.
   */
  private PopupWindow popupWindow;
  /**
   * Anchor view for the SVGA animation, taken from the header delegate in bindViewsAndDelegates.
   */
  private View userInfoHeader;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the root view's layout attributes from the XML are not
    // resolved against the container.
    return inflater.inflate(R.layout.ktv_main_user_home_fragment, null);
  }

  @Override
  protected void initKtvSwipeDelegate() {
    swipeDelegate = new KtvSwipeDelegate2(this, this);
    swipeDelegate.setTabMode(1);
    swipeDelegate.setTabSpacing(CommonUtils.dpToPx(activity, 30));
  }

  @Override
  public void initArguments(Bundle savedInstanceState) {
    // The tab order set here defines the positions other code looks up: with the optional first
    // tab the album tab is position 3, which applyGuestInfo and onActivityResult use, and their
    // instanceof checks skip it when that tab is missing.
    setTabClickListener(this);
    setTabViewIds(
        R.id.ktv_zone_tab_layout,
        R.id.ktv_zone_tab_container);
    // The first tab's class comes from the module router; any exception while resolving it leaves
    // that tab out and hasKingPkTab false.
    try {
      Class clazz = KtvModuleRouter.getModule("MainUserHomeFragment")
          .getKtvTarget().getKtvSecondBaseFragmentClass("KingPkRecordListFragment");
      Bundle args = new Bundle();
      args.putBoolean("noTitle", true);
      addTabFragment("斗歌", clazz, args);
      hasKingPkTab = true;
    } catch (Exception e) {
      e.printStackTrace();
    }

    addTabFragment("动态", ZoneHomeDynamicFragment.class, null);
    addTabFragment("作品", ZoneHomeOpusFragment.class, null);
    Bundle bundle = new Bundle();
    bundle.putBoolean("isInTab", true);
    addTabFragment("相册", ZoneHomeAlbumFragment.class, bundle);
    // Starts on the first added tab, whichever tabs were added.
    setCurrentTabIndex(0);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    KtvInitUtil.initKtv(activity);
    // 播放器Id
    playerId = GlobalUser.getUserId();
    tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);
    // Loaders are created before loadUserData, which uses them; their results are consumed by the
    // subscriptions made in onFragmentFirstStart.
    additionalInfoModel = new ZoneAttachInfoLoader(this);
    playerInfoModel = new GuestUserInfoLoader(this);

    // A logged-out user has id 0, so nothing is loaded until a login supplies an id.
    if (playerId > 0) {
      loadUserData();
      notifyZoneFragments();
    }
    // hideBackButton creates the header and tab delegates, so it must run before
    // bindViewsAndDelegates, which calls into the header delegate.
    hideBackButton(view);
    bindViewsAndDelegates(view);
    // Fresh snapshot carrying only the id; guest info and account edit events fill in the other
    // fields.
    playerInfo = new KtvPlayerInfoEntity();
    playerInfo.playerId = playerId;
    // Must follow bindViewsAndDelegates, which assigns the scrollable layout and login view that
    // the listener setup uses.
    bindScrollListener();
    // Enabling swipe is posted to the handler, so it runs after the current view setup has
    // returned.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
          ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(true);
        }
      }
    });

    // When no scrollable child is registered yet, the current tab fragment becomes the scroll
    // target, so scrolling its content can collapse the header.
    if (scrollableLayout != null && scrollableLayout.getHelper() != null && !scrollableLayout
        .getHelper().hasScrollableView()) {
      if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer) {
        ScrollableHelper.ScrollableContainer container =
            (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
        scrollableLayout.getHelper().setCurrentScrollableContainer(container);
      }
    }

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Resetting the tab index to 0 before the base class saves state makes a restored fragment
    // open on the first tab.
    setCurrentTabIndex(0);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onLazyLoad() {
    // Scrolls the header back to the top, then forwards lazy loading to the current tab's fragment
    // if that fragment has been created.
    if (scrollableLayout != null) {
      scrollableLayout.scrollTo(0, 0);
    }
    if (fragments == null) {
      return;
    }
    if (fragments.containsKey(currentTabIndex) && fragments.get(currentTabIndex) != null) {
      fragments.get(currentTabIndex).onLazyLoad();
    }
  }

  public void onTabSelected8(int currentTabIndex) {
    setSelectedTab(currentTabIndex);
    //如果当前tab没有变化，则不执行
    boolean bool;
    // Compared before the base call updates currentTabIndex; only a real change rebinds the scroll
    // container, so reselecting the same tab keeps the existing binding.
    if (this.currentTabIndex == currentTabIndex) {
      bool = false;
    } else {
      bool = true;
    }
    super.onTabSelected(currentTabIndex);
    if (bool) {
      if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer) {
        ScrollableHelper.ScrollableContainer container =
            (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
        if (scrollableLayout != null) {
          scrollableLayout.getHelper().setCurrentScrollableContainer(container);
        }
      }
    }
  }

  private void setSelectedTab(int selectedTab) {
    if (this.selectedTab == selectedTab) {
      return;
    }
    this.selectedTab = selectedTab;
  }

  private void bindViewsAndDelegates(View view) {
    setTabBackgroundHeight(view);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // The key_selected_tab argument overrides selectedTab and defaults to 0 when absent.
      this.selectedTab = arguments.getInt("key_selected_tab", 0);
    }

    loginView = view.findViewById(R.id.ktv_user_login);
    userInfoContent = view.findViewById(R.id.ktv_user_info_content);
    scrollableLayout = (KtvScrollableLayout) view.findViewById(R.id.ktv_zone_home_scrollable);
    userInfoHead = view.findViewById(R.id.ktv_zone_home_userinfo_head);
    tabContainer = view.findViewById(R.id.ktv_zone_tab_container);
    headBottomLayout = view.findViewById(R.id.ktv_zone_head_bottom_layout);
    svgaImageView = (KtvLocalSVGAImageView) view.findViewById(R.id.ktv_local_svga);
    userInfoHeader = zoneHeaderHelper.getMoneyCurrencyView();
    zoneHeaderHelper.setSvgImage(svgaImageView);

    // Listener and register are reused if they already exist, so a repeated call does not create a
    // second listener object.
    if (globalLayoutListener == null) {
      globalLayoutListener = new WeakGlobalLayoutListener(this);
    }
    if (viewTreeObserverRegister == null) {
      viewTreeObserverRegister = new ViewTreeObserverRegister();
    }
    viewTreeObserverRegister.observe(userInfoHead, globalLayoutListener);

    // Logged out when both ids are 0: shows the login prompt, clears the header background and
    // hides the lower header while keeping its space, since INVISIBLE still takes part in layout.
    if (playerId == 0 && GlobalUser.getPlayerId() == 0) {
      loginView.setVisibility(View.VISIBLE);
      userInfoContent.setVisibility(View.GONE);
      if (zoneHeaderHelper != null) {
        zoneHeaderHelper.loadBackground((String) null);
      }
      headBottomLayout.setVisibility(View.INVISIBLE);
    } else {
      // titleBarView was assigned by setTabBackgroundHeight, which runs at the top of this method.
      titleBarView.setVisibility(View.VISIBLE);
      loginView.setVisibility(View.GONE);
      userInfoContent.setVisibility(View.VISIBLE);
      headBottomLayout.setVisibility(View.VISIBLE);
    }
  }

  private void hideBackButton(View view) {
    zoneHeaderHelper = new UserHomeDelegate(this, view);
    addDelegate(zoneHeaderHelper);
    zoneTabHelper = new ZoneHostLevelDelegate(this, view);
    addDelegate(zoneTabHelper);
    zoneTabHelper.setSourceType(initialTabIndex);
  }

  private void setTabBackgroundHeight(View view) {
    // Takes over the title bar: hides its title, makes the background fully transparent in the tab
    // color, turns the back button into a settings button and wires the title icons to this
    // fragment.
    enableTitleDelegate();
    getTitleBar().setTitleVisible(false);

    getTitleBar().getTitleText().setVisibility(View.GONE);
    titleBarView = getTitleBar().getTitleBar();
    // Alpha starts at 0; the scroll listener raises it toward the full tab color as the header
    // collapses.
    titleBarView.setBackgroundColor(SkinColorUtils.withAlpha(tabColor, 0));
    titleBarView.setOnClickListener(null);

    View moreMenu = view.findViewById(R.id.ktv_zone_title_menu);
    ViewGroup.LayoutParams moreLayoutParams = moreMenu.getLayoutParams();
    if (moreLayoutParams instanceof ViewGroup.MarginLayoutParams) {
      int menuMargin = CommonUtils.dpToPx(activity, 39f);
      ((ViewGroup.MarginLayoutParams) moreLayoutParams).setMargins(0, 0, menuMargin, 0);
    }

    moreMenuImage = (ImageView) view.findViewById(R.id.ktv_common_title_three_point_more);
    moreMenuImage.setVisibility(View.INVISIBLE);

    backImage = (ImageView) view.findViewById(R.id.ktv_common_title_back);
    addFriendImage = (ImageView) view.findViewById(R.id.ktv_common_title_add_friend_img);
    View editImage = view.findViewById(R.id.ktv_zone_edit);

    // The back button shows a settings icon, and its click id is routed to openSettings in
    // initTitleBar.
    backImage.setImageResource(R.drawable.ktv_zone_home_setting_icon);

    backImage.setOnClickListener(this);
    addFriendImage.setOnClickListener(this);
    editImage.setOnClickListener(this);

    settingRedDot = (ImageView) view.findViewById(R.id.ktv_setting_red_dot);
    // Read once here and captured by the delayed check below.
    final boolean hasShownRedPoint = KtvPreferences.getBoolean("keySetRedPointHasShow", false);
    // After 5 seconds the dot is shown only when the config switch is non-zero, the dot has never
    // been dismissed and young mode is off.
    getHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (MainConfigManager.getInstance().getInt(
            KtvConfigKeys.settingRedDotSwitch,
            0) == 0 || hasShownRedPoint || YoungModeManager.isEnabled()) {
          settingRedDot.setVisibility(View.GONE);
        } else {
          settingRedDot.setVisibility(View.VISIBLE);
        }
      }
    }, 5000);
  }

  /**
   * 修改标题栏透明度
   */
  private void bindScrollListener() {
    loginView.setOnClickListener(this);

    scrollableLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
      @Override
      public void onScroll(int y, int dx, int dy) {
        scrollFraction = 0;
        // Fraction of the header height scrolled, clamped to 1; e.g. y=-60 with headerHeight=120
        // gives 0.5, making the title text and bar background half opaque.
        scrollFraction = Math.abs(-y * 1f / headerHeight);
        if (scrollFraction > 1) {
          scrollFraction = 1f;
        }
        scrollAlphaValue = scrollFraction;
        getTitleBar().getTitleText().setAlpha(scrollFraction);
        Drawable drawableMoreMenuImage = backImage.getDrawable();
        // mutate() gives these drawables their own state, so clearing color filters does not
        // affect other users of the same drawable resource.
        drawableMoreMenuImage.mutate();
        Drawable backImageDrawable = addFriendImage.getDrawable();
        backImageDrawable.mutate();
        // Clickability changes only at the extremes: fully collapsed enables the title bar click
        // and shows the title, fully expanded removes the click and hides it; in-between fractions
        // only change alpha.
        if (scrollFraction == 1f) {
          titleBarView.setOnClickListener(getTitleBar().getClickListener());
          getTitleBar().getTitleText().setVisibility(View.VISIBLE);
          getTitleBar().setTitleVisible(true);
        } else if (scrollFraction == 0f) {
          titleBarView.setOnClickListener(null);
          titleBarView.setClickable(false);
          getTitleBar().setTitleVisible(false);
          getTitleBar().getTitleText().setVisibility(View.GONE);
        }

        drawableMoreMenuImage.setColorFilter(null);
        backImageDrawable.setColorFilter(null);
        titleBarView.setBackgroundColor(SkinColorUtils.adjustAlpha(tabColor, scrollAlphaValue));
      }

      @Override
      public void onAction(MotionEvent event, int x, int dx, int dy) {

      }
    });
  }

  private void notifyZoneFragments() {
    // Pushes playerId to every created tab fragment that extends KtvZoneBaseFragment; other
    // fragments are skipped.
    for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
      KtvSwipeBaseFragment fragment = entry.getValue();
      if (fragment instanceof KtvZoneBaseFragment) {
        ((KtvZoneBaseFragment) fragment).onTimeUpdated(playerId);
      }
    }
  }

  public void initTitleBar(View view) {
    // Login, edit and add-friend clicks are dropped silently without a network connection; the
    // local song and settings clicks run regardless.
    int id = view.getId();
    if (id == R.id.ktv_user_login || id == R.id.ktv_zone_edit || id == R.id.ktv_common_title_add_friend_img) {
      if (!NetworkUtils.isNetworkAvailable(activity)) {
        return;
      }
    }

    if (id == R.id.ktv_user_login) {
      LoginLauncher.runAfterLogin(activity, "", null);
    } else if (id == R.id.ktv_zone_edit) {
      LoginLauncher.runAfterLogin(activity, "", new Runnable() {
        @Override
        public void run() {
          // The edit screen opens only if loadGuestInfoById has already filled guestUserInfo;
          // otherwise the click does nothing.
          if (guestUserInfo != null) {
            Context context = KGCommonApplication.getContext();
            Intent intent = new Intent(context, KtvModifyUserInfoActivity.class);
            // Started from the application context, which is not an activity, so the new-task flag
            // is needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("user_info", guestUserInfo);
            context.startActivity(intent);
          }
        }
      });
    } else if (id == R.id.ktv_not_login_to_localsong_button) {
      startFragment(LocalSongTitleFragment.class, null);
    } else if (id == R.id.ktv_common_title_add_friend_img) {
      LoginLauncher.runAfterLogin(activity, "", new Runnable() {
        @Override
        public void run() {
          UmsAgent.onEvent(activity, "ktv_info_addfriend_click");
          startFragment(KtvAddFriendFragment.class, null);
        }
      });
    } else if (id == R.id.ktv_common_title_back) {
      openSettings();
    }
  }

  private void openSettings() {
    // Marks the red dot as seen permanently, hides it and logs the event before opening settings;
    // if the settings class cannot be loaded, the click only prints the stack trace.
    KtvPreferences.putBoolean("keySetRedPointHasShow", true);
    settingRedDot.setVisibility(View.GONE);
    UmsAgent.onEvent(activity, "ktv_public_side_setting");
    try {
      Class<?> clazz = Class.forName("com.zaltatro.android.setting.activity.KTVMoreFragment");
      Intent intent = new Intent(activity, clazz);
      activity.startActivity(intent);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onFragmentFirstStart() {
    // Runs when the fragment is first shown: checks login state, loads the album cache, home info
    // and visitor count for a logged-in user, then subscribes to both loaders so their later
    // results reach applyGuestInfo and applyAttachInfo.
    if (LogUtils.isDebug()) {
      LogUtils.debug("MainUserHomeFragment", "onFragmentFirstStart");
    }
    super.onFragmentFirstStart();
    checkLoginOnResume();
    if (playerId > 0) {
      notifyZoneFragments();
      if (zoneDataHelper == null) {
        // The album cache is fetched for playerId and its first page requested only when no cache
        // has been set yet.
        zoneDataHelper = AlbumListCache.getInstance(playerId);
        zoneDataHelper.loadMore();
      }
      loadZoneHomeInfo();
      loadVisitorNum();
    }
    playerInfoModel.subscribe(new Action1() {
      @Override
      public void call(Object data) {
        handlePlayerInfo((ResponseData) data);
      }

      public void handlePlayerInfo(ResponseData response) {
        if (LogUtils.isDebug()) {
          LogUtils.debug("MainUserHomeFragment", "onFragmentFirstStart.mPlayerInfoModel.call");
        }
        // Default-source data is applied; results from any other source fall back to the globally
        // cached player info through getPosition7.
        if (response.getSource() == ResponseData.TYPE_DEFAULT) {
          if (response.getData() != null) {
            // A nickname already known locally overrides the one in the response.
            if (playerInfo != null && !StringUtils.isEmpty(playerInfo.nickname)) {
              ((GuestUserInfoEntity) response.getData()).setNickname(playerInfo.nickname);
            }
            applyGuestInfo((GuestUserInfoEntity) response.getData());

          }
        } else {
          getPosition7();
        }
      }


    }, new Action1() {
      @Override
      public void call(Object o) {
        handleError((Throwable) o);
      }

      public void handleError(Throwable throwable) {
        LogUtils.error("mPlayerInfoModel:" + throwable.getMessage());
      }

    });
    additionalInfoModel.subscribe(new Action1() {
      @Override
      public void call(Object data) {
        handleAttachInfo((ResponseData) data);
      }

      public void handleAttachInfo(final ResponseData response) {
        if (LogUtils.isDebug()) {
          LogUtils.debug("MainUserHomeFragment", "onFragmentFirstStart.mAdditionalInfoModel.call");
        }
        // Attach info from non-default sources is ignored.
        if (response.getSource() == ResponseData.TYPE_DEFAULT) {
          if (response.getData() != null) {
            applyAttachInfo((UserAttachInfo) response.getData());
          }
        }

      }


    }, new Action1() {
      @Override
      public void call(Object o) {
        handleError((Throwable) o);
      }

      public void handleError(Throwable throwable) {
        LogUtils.error("mAdditionalInfoModel:" + throwable.getMessage());
      }

    });
    // Marks the current tab as visible and refreshes the tab row after the subscriptions are in
    // place.
    if (getCurrentFragment2() != null) {
      getCurrentFragment2().setHidden(false);
    }
    if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
      ((KtvSwipeDelegate2) getSwipeDelegate2()).refreshTabs();
    }
  }

  public void onEventMainThread(ActionInfo actionInfo) {
    // Acts only on type 4 with value 0 and consumed, and only when the optional first tab exists;
    // the posted task rechecks liveness because the fragment may be gone after the 600ms delay.
    if (isAlive() && hasKingPkTab && actionInfo != null && actionInfo.getType() == 4) {
      if (actionInfo.value == 0 && actionInfo.consumed) {
        getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (isAlive() && fragments != null && fragments.get(0) != null) {
              setCurrentTab(0);
              fragments.get(0).onLazyLoad();
              if (getScrollableLayout() != null) {
                getScrollableLayout().scrollToTop();
              }
            }
          }
        }, 600);
      }
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    if (pendingRefreshFlag) {
    }
  }

  @Override
  public void onFragmentResume() {
    if (LogUtils.isDebug()) {
      LogUtils.debug("MainUserHomeFragment", "onFragmentResume");
    }
    super.onFragmentResume();
    // 播放器Id
    playerId = GlobalUser.getUserId();
    if (playerId > 0) {
      if (hasResumedOnce) {
        loadUserData();
        loadZoneHomeInfo();
        loadVisitorNum();
      } else {
        hasResumedOnce = true;
      }
    }
    if (zoneHeaderHelper != null) {
      zoneHeaderHelper.refreshLocalSongRedPoint();
    }
    // Every resume reschedules the animation, which is skipped once svgaShown is set.
    scheduleSvgaAnimation();
  }

  @Override
  public void onFragmentPause() {
    // Dismissed before the base pause so the popup does not stay over a paused page.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    super.onFragmentPause();
  }

  private void checkLoginOnResume() {
    // Logged in but without a player id starts a fresh login when the network is available, and
    // shows a no-network toast otherwise.
    if (GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()) {
      showLoginDialog();
    }
  }

  private void showLoginDialog() {
    if (NetworkUtils.isNetworkAvailable(activity)) {
      GlobalUser.login(activity, (String) null);
    } else {
      ToastUtils.show(activity, R.string.comm_no_network);
    }
  }

  @Override
  public void onUserLogout() {
    // Resets the page to the logged-out layout: id 0, empty profile, login prompt shown and title
    // text cleared.
    super.onUserLogout();
    playerId = 0;
    playerInfo = new KtvPlayerInfoEntity();
    loginView.setVisibility(View.VISIBLE);
    userInfoContent.setVisibility(View.GONE);
    headBottomLayout.setVisibility(View.INVISIBLE);
    getTitleBar().getTitleText().setText("");
    // The cache is reset and released so the next login creates one for the new id.
    if (zoneDataHelper != null) {
      zoneDataHelper.reset();
      zoneDataHelper = null;
    }

    if (swipeDelegate != null) {
      // With all counts at zero the titles fall back to the bare tab labels.
      albumNum = favOpusNum = opusNum = 0;
      swipeDelegate.setTabTitles(getTabTitles());
    }
    // Clearing svgaShown lets the animation run again after the next login; scheduleSvgaAnimation
    // hides the view while GlobalUser reports no positive user id.
    svgaShown = false;


    notifyZoneFragments();
    scheduleSvgaAnimation();
  }

  @Override
  public void onLoginSuccess() {
    super.onLoginSuccess();
    // Reloads only when the id was unset or changed, posting the loads to the handler; it then
    // makes sure an album cache exists, shows the logged-in layout, updates tab fragments and
    // checks first-recharge state.
    long guestId = GlobalUser.getUserId();

    if (playerId == 0 || playerId != guestId) {
      playerId = GlobalUser.getUserId();
      handler.post(new Runnable() {
        @Override
        public void run() {
          loadUserData();
          loadZoneHomeInfo();
          loadVisitorNum();
        }
      });
    }

    if (zoneDataHelper == null) {
      zoneDataHelper = AlbumListCache.getInstance(playerId);
      zoneDataHelper.loadMore();
    }

    titleBarView.setVisibility(View.VISIBLE);
    loginView.setVisibility(View.GONE);
    userInfoContent.setVisibility(View.VISIBLE);
    headBottomLayout.setVisibility(View.VISIBLE);
    notifyZoneFragments();
    fetchZoneState();
  }

  private void fetchZoneState() {
    // The first-recharge check only triggers scheduling the SVGA animation once it completes.
    new FirstRechargeCheckProtocol(KGCommonApplication.getContext())
        .checkFirstRecharge(new FirstRechargeCheckProtocol.FirstRechargeCallback() {
          @Override
          public void onChecked() {
            scheduleSvgaAnimation();
          }
        });
  }

  @Override
  public void onUserLogin(Intent intent) {
    super.onUserLogin(intent);
    checkLoginOnResume();
  }

  public void loadUserData() {
    // Starts three requests for playerId: attach info and guest info through the loaders, whose
    // results reach the onFragmentFirstStart subscriptions, and a guest entity kept for the edit
    // screen.
    additionalInfoModel.loadAttachInfo(playerId);
    playerInfoModel.loadGuestInfo(playerId);
    loadGuestInfoById();
  }

  private void loadZoneHomeInfo() {
    loadGuestInfo();
  }

  public void getPosition7() {
    // Fallback when the loader's data did not come from the default source: shows the globally
    // cached player info instead.
    applyPlayerInfo(GlobalUser.getPlayerInfo());
  }

  private void applyAttachInfo(UserAttachInfo userAttachInfo) {
    // albumNum is taken from attach info only while it is 0, so a count set earlier by album
    // events is kept, while opusNum always ends up equal to the attach info value; e.g. albumNum 5
    // from an event and attach info 4 keeps 5 and pushes 5 to the cache.
    if (zoneHeaderHelper != null) {
      zoneHeaderHelper.setAuthInfo(userAttachInfo);
    }
    if (zoneTabHelper != null) {
      zoneTabHelper.bindLevelInfo(userAttachInfo);
    }
    if (albumNum == 0) {
      albumNum = userAttachInfo.getAlbumNum();
    }
    if (zoneDataHelper == null) {
      zoneDataHelper = AlbumListCache.getInstance(playerId);
    }

    zoneDataHelper.setAddedCount(albumNum);
    if (userAttachInfo.getOpusNum() != opusNum) {
      opusNum = userAttachInfo.getOpusNum();
    }
    swipeDelegate.setTabTitles(getTabTitles());
  }

  private void applyGuestInfo(GuestUserInfoEntity ktvPlayerInfo) {
    // Ignored for empty data or while logged out. It copies the response into playerInfo, using
    // the user name when the nickname is empty, passes the gender to the album tab, then refreshes
    // both delegates and the title text.
    if (ktvPlayerInfo == null || playerId <= 0) {
      return;
    }
    if (getFragmentByPosition(3) != null
        && getFragmentByPosition(3) instanceof ZoneHomeAlbumFragment) {
      ((ZoneHomeAlbumFragment) getFragmentByPosition(3)).setSex(ktvPlayerInfo.getGender());
    }
    if (StringUtils.isEmpty(ktvPlayerInfo.getNickname())) {
      playerInfo.nickname = ktvPlayerInfo.getUserName();
    } else {
      playerInfo.nickname = ktvPlayerInfo.getNickname();
    }
    playerInfo.signature = ktvPlayerInfo.getSignature();
    playerInfo.gender = ktvPlayerInfo.getGender();
    playerInfo.level = ktvPlayerInfo.getLevel();
    playerInfo.fansCount = ktvPlayerInfo.getFansCount();
    playerInfo.playerId = playerId;
    playerInfo.score = ktvPlayerInfo.getScore();
    playerInfo.rank = ktvPlayerInfo.getRank();
    playerInfo.points = ktvPlayerInfo.getPoints();

    applyPlayerInfo(playerInfo);
    if (!TextUtils.isEmpty(playerInfo.nickname)) {
      getTitleBar().getTitleText().setText(playerInfo.nickname);
    }
    if (!hasLoadedInfo) {
      hasLoadedInfo = true;
    }

  }

  private void applyPlayerInfo(KtvPlayerInfoEntity userInfo) {
    // Both delegates are fed the same snapshot, so header and tab views stay in step.
    if (zoneHeaderHelper != null) {
      zoneHeaderHelper.setPlayerInfo(userInfo);
    }
    if (zoneTabHelper != null) {
      zoneTabHelper.setPlayerInfo(userInfo);
    }
  }

  public void loadGuestInfo() {
    // Success updates the header and favourite count and recomputes titles; failure shows the
    // server message, or a default failure text when the message is empty.
    new MyZoneHomeInfoProtocol(activity).getMyZoneHomeInfo(playerId,
        new MyZoneHomeInfoProtocol.MyZoneHomeInfoCallback() {
          @Override
          public void onSuccess(MyZoneHomeInfoEntity myZoneHomeInfo) {
            if (myZoneHomeInfo == null || zoneHeaderHelper == null) {
              return;
            }
            zoneHeaderHelper.setHomeInfo(myZoneHomeInfo);
            favOpusNum = myZoneHomeInfo.getFavOpusNum();
            swipeDelegate.setTabTitles(getTabTitles());
          }

          @Override
          public void onFailure(int errorCode, String msg, ProtocolError error) {
            ToastUtils.show(getActivity(),
                TextUtils.isEmpty(msg) ? "获取数据失败" : msg);
          }
        });
  }

  public void onEventMainThread(ZoneFeedRequest request) {
    // Unflagged requests decrement the opus count, never below zero.
    if (request == null || !isAlive()) {
      return;
    }
    if (request.flag) {
      return;
    }
    if (opusNum > 0) {
      opusNum--;
    }
    swipeDelegate.setTabTitles(getTabTitles());
  }

  public void onEventMainThread(PlayerInfoRequest request) {
    // Only requests for this user's id count; type 0 sets the opus count directly, and any other
    // type just refreshes the titles.
    if (request == null || !isAlive()) {
      return;
    }
    if (request.userId != playerId) {
      return;
    }
    if (request.type == 0) {
      opusNum = request.count;
    }
    swipeDelegate.setTabTitles(getTabTitles());
  }

  public void onEventMainThread(SongIdEvent event) {
    // Syncs the album count from the cache total and refreshes titles only when the count changed.
    if (!isAlive() || zoneDataHelper == null) {
      return;
    }
    if (albumNum != zoneDataHelper.getTotal()) {
      albumNum = zoneDataHelper.getTotal();
      swipeDelegate.setTabTitles(getTabTitles());
    }
  }

  public void onEventMainThread(AlbumUpdateEvent event) {
    // Takes the cache total unconditionally and refreshes the titles.
    if (event == null || !isAlive() || zoneDataHelper == null) {
      return;
    }
    albumNum = zoneDataHelper.getTotal();
    swipeDelegate.setTabTitles(getTabTitles());
  }

  public void onEventMainThread(AlbumInfoEvent event) {
    // Updates the count without refreshing titles; the next title refresh shows it.
    if (isAlive() && zoneDataHelper != null) {
      albumNum = zoneDataHelper.getTotal();
    }
  }

  public void onEventMainThread(VisibilityEvent event) {
    if (event == null || !isAlive()) {
      return;
    }
    // A not-visible event decrements the favourite count while it is positive; every other case,
    // including a not-visible event at zero, increments it.
    if (favOpusNum > 0 && !event.visible) {
      favOpusNum--;
    } else {
      favOpusNum++;
    }
    swipeDelegate.setTabTitles(getTabTitles());
  }

  /**
   * 刷新头部高度
   */
  private void updateHeaderLayout() {
    // The scroll limit is the header view height minus the title bar height; e.g. a 900px header
    // under a 150px bar allows 750px of scrolling.
    if (!isAlive()) {
      return;
    }
    measureHeader();
    setMaxScrollY(userInfoHead.getHeight() - headerHeight);
  }

  private void setMaxScrollY(int maxY) {
    // Zero or negative limits, as when heights are still 0 before layout, are ignored so the
    // previous limit stays.
    if (maxY <= 0) {
      return;
    }
    scrollableLayout.setMaxY(maxY);
  }

  /**
   * 设置tab的margin参数
   */
  private void applyHeaderMargin() {
    // The tab container's bottom margin follows the title bar height; a cast failure, when its
    // params are not FrameLayout params, is caught and only printed.
    if (tabContainer != null) {
      try {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
        params.bottomMargin = headerHeight;
        tabContainer.setLayoutParams(params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 获取头部高度
   */
  private void measureHeader() {
    // Does nothing until the header delegate exists; the margin is reapplied only when the title
    // bar height changes, so repeated layout passes do not reset params.
    if (zoneHeaderHelper == null) {
      return;
    }
    int height = titleBarView.getHeight();
    if (height == headerHeight) {
      return;
    }
    headerHeight = height;
    applyHeaderMargin();
  }


  /**
   * Tab titles follow the tabs added in initArguments, with the opus and album counts appended
   * when they are above zero.
   */
  private List<CharSequence> getTabTitles() {
    // E.g. with the optional tab, opusNum 12 and albumNum 0 the titles are 斗歌, 动态, 作品 12, 相册.
    ArrayList<CharSequence> tabList = new ArrayList<CharSequence>();
    if (hasKingPkTab) {
      tabList.add("斗歌");
    }
    tabList.add("动态");
    tabList.add(opusNum > 0 ? "作品 " + opusNum : "作品");
    tabList.add(albumNum > 0 ? "相册 " + albumNum : "相册");
    return tabList;
  }

  /**
   * 头部皮肤变色
   */
  @Override
  protected void onSkinAllChanged() {
    super.onSkinAllChanged();
    // Re-reads the title color and repaints at the current scroll alpha, so a skin change
    // mid-scroll keeps the same transparency.
    tabColor = SkinManager2.getInstance().getColor("skin_title", R.color.skin_title);
    titleBarView.setBackgroundColor(SkinColorUtils.adjustAlpha(tabColor, scrollAlphaValue));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregisters the header layout listener, quits the handler thread if present and detaches the
    // dialog callback.
    if (viewTreeObserverRegister != null) {
      viewTreeObserverRegister.destroy();
      viewTreeObserverRegister = null;
    }
    globalLayoutListener = null;

    if (handlerThread != null) {
      handlerThread.quit();
    }

    if (contractDialog != null) {
      contractDialog.setCallback(null);
      contractDialog = null;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded to the album tab only when position 3 holds a live album fragment.
    if (getFragmentByPosition(3) != null
        && getFragmentByPosition(3) instanceof ZoneHomeAlbumFragment && getFragmentByPosition(3)
        .isAlive()) {
      getFragmentByPosition(3).onActivityResult(requestCode, resultCode, data);
    }
  }

  public KtvScrollableLayout getScrollableLayout() {
    return scrollableLayout;
  }

  public void loadGuestInfoById() {
    // The entity is kept only for the edit screen; a failure leaves the previous value in place.
    new GuestInfoRequest(playerId, new GuestInfoRequest.RequestCallback() {
      @Override
      public void onSuccess(GuestUserInfoEntity entity) {
        guestUserInfo = entity;
      }

      @Override
      public void onFailure(String msg) {

      }
    }).load();
  }

  public void onEventMainThread(UserAccountEvent event) { //修改昵称、性别、签名
    if (!isAlive()) {
      return;
    }
    // Types 1, 4 and 5 update playerInfo and the delegates locally, type 3 updates only the
    // avatar, and each mirrors the change into guestUserInfo for the edit screen; empty avatar,
    // nickname or signature values are ignored, and unknown types reload guest info.
    switch (event.getType()) {
      case 1: //修改性别
        playerInfo.gender = event.sex;
        applyPlayerInfo(playerInfo);
        GlobalUser.updateNickAndSex("", event.sex);
        if (guestUserInfo != null) guestUserInfo.setSex(event.sex);
        break;
      case 3: //修改头像
        if (TextUtils.isEmpty(event.avatar)) {
          return;
        }
        if (guestUserInfo != null) guestUserInfo.setAvatarUrl(event.avatar);
        // Rebroadcasts the new avatar as its own event.
        EventBus.getDefault().post(
            new com.zaltatro.ktv.android.song.AvatarUpdateEvent(event.avatar));
        break;
      case 4: //修改昵称
        if (TextUtils.isEmpty(event.nickname)) {
          return;
        }
        playerInfo.nickname = event.nickname;
        applyPlayerInfo(playerInfo);
        getTitleBar().getTitleText().setText(playerInfo.nickname);
        GlobalUser.setNickname(event.nickname);
        //同步更新内存中用户信息，点击编辑按钮时候用
        if (guestUserInfo != null) guestUserInfo.setNickname(playerInfo.nickname);
        break;
      case 5: //修改个性签名
        if (TextUtils.isEmpty(event.signature)) {
          return;
        }
        playerInfo.signature = event.signature;
        applyPlayerInfo(playerInfo);
        //同步更新内存中用户信息，点击编辑按钮时候用
        if (guestUserInfo != null) guestUserInfo.setSignature(playerInfo.signature);
        break;
      default:
        loadGuestInfoById();
        break;
    }
  }


  private void loadVisitorNum() {
    // Skipped while logged out; it uses GlobalUser's id rather than playerId, and success passes
    // the count and the new-visitor flag to the header.
    if (!GlobalUser.isLoggedIn()) {
      return;
    }

    new GetVisitorNumProtocol(activity).getVisitorNum(GlobalUser.getUserId(),
        new GetVisitorNumProtocol.VisitorNumCallback() {
          @Override
          public void onSuccess(VisitorNum visitorNum) {
            if (zoneHeaderHelper == null || visitorNum == null) {
              return;
            }
            zoneHeaderHelper.updateVisitCount(visitorNum.getNum(), visitorNum.getHasNew());
          }

          @Override
          public void onFailure(int errorCode, String msg, ProtocolError error) {
            LogUtils.debug("MainUserHomeFragment", "errorCode:" + errorCode + "msg:" + msg);
          }
        });
  }

  public void onEventMainThread(ProgressEvent event) {
    // Any non-null progress event while alive hides the setting red dot.
    if (event == null || !isAlive()) {
      return;
    }
    hideSettingRedDot();
  }

  public void hideSettingRedDot() {
    // Persists the dismissal only if the dot is currently visible, so a dot that was never shown
    // stays eligible.
    if (settingRedDot != null && settingRedDot.getVisibility() == View.VISIBLE) {
      KtvPreferences.putBoolean("keySetRedPointHasShow", true);
      settingRedDot.setVisibility(View.GONE);
    }
  }

  public void onEventMainThread(PositionEvent event) {
    // Only position 4 is forwarded, and only to a current tab that implements TabEventListener.
    if (event == null) {
      return;
    }
    if (fragments != null && isAlive()) {
      if (getCurrentFragment2() instanceof TabEventListener) {
        if (event.position == 4) {
          ((TabEventListener) getCurrentFragment2()).onTabEvent(event);
        }
      }
    }
  }


  public void scheduleSvgaAnimation() {
    // Debounced: pending callbacks are removed before posting, so several calls within 800ms start
    // the animation once; without a user or before startup is ready, the view is hidden instead.
    if (GlobalUser.getUserId() > 0 && StartupRequester.ready) {
      if (!svgaShown) {
        getHandler().removeCallbacks(scrollSvgaRunnable);
        getHandler().postDelayed(scrollSvgaRunnable, 800);
      }
    } else {
      svgaImageView.setVisibility(View.GONE);
    }
  }

  public void onEventMainThread(SelectionEvent selectionEvent) {
    // Selecting position 1 while this fragment is visible reloads guest info, and the result
    // arrives through the loader subscription.
    if (!isHidden() && selectionEvent != null) {
      if (selectionEvent.position == 1 && selectionEvent.selected) {
        if (playerInfoModel != null) {
          playerInfoModel.loadGuestInfo(playerId);
        }
      }
    }
  }

  @Override
  public void onPageScrolled2(int position, float positionOffset,
      int positionOffsetPixels) {

  }

  @Override
  public boolean canSlide() {
    return true;
  }

  @Override
  public void onTabSelected(int position) {
    try {
      // Analytics failures are swallowed so tab selection always proceeds.
      DataCollector.getInstance().page(this);
    } catch (Throwable t) {
    }
    onTabSelected8(position);
  }

  @Override
  public void onPageSelected4(int position) {
  }

  @Override
  public void onPageScrollStateChanged2(int state) {

  }

  @Override
  public boolean hasKtvMiniBar() {
    return true;
  }

  @Override
  public boolean hasMenu() {
    return false;
  }

  @Override
  protected boolean lazyLoadEnable() {
    return true;
  }

  @Override
  public void onClick(View v) {
    try {
      // Analytics failures are swallowed so the click is still dispatched.
      DataCollector.getInstance().trackClick(v);
    } catch (Throwable t) {
    }
    initTitleBar(v);
  }

}
