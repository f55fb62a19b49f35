/*
 * Builds and runs a slide-out side menu that shows the signed-in user's avatar, nickname and up to
 * three honor medals, seven KTV menu rows and a settings/exit bar. onViewCreated finds the views,
 * sizes the content, wires click listeners, creates a main-thread UiHandler, a WorkHandler on the
 * work looper and a broadcast receiver, and registers with EventBus; onDestroyView undoes these.
 * Login state arrives from broadcasts (ActionReceiver), EventBus events and page-scroll callbacks.
 * These paths end in showLoginingView, showLoginedView or showLogoutView, which share the
 * loginState field and the static cachedAvatar. Off-main-thread lookups go through WorkHandler,
 * which reports back to UiHandler by message. Both handlers and the receiver hold the fragment
 * weakly and drop work once it is not alive.
 */
package com.zaltatro.android.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.slide.SlideMenuCallback;
import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.UserHeadUtil;
import com.zaltatro.android.download.DownloadHelper;
import com.zaltatro.android.download.DownloadTaskManager;
import com.zaltatro.android.setting.entity.SideBarResult;
import com.zaltatro.android.setting.protocol.SideBarProtocol;
import com.zaltatro.android.userCenter.UserCenterEvent;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.tracker.ApmTracker;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.HeadClickEvent;
import com.zaltatro.common.base.MenuCard;
import com.zaltatro.common.base.UserHeaderImageView;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.unicom.provider.UnicomInfoProvider;
import com.zaltatro.common.business.unicom.provider.UnicomTextProvider;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.android.common.event.RefreshEvent;
import com.zaltatro.common.msgcenter.event.MsgCenterObserver;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.protocol.MsgSyncProtocol;
import com.zaltatro.common.msgcenter.helper.MsgSyncHelper;
import com.zaltatro.common.preferences.CommonSettingPrefs;
import com.zaltatro.common.settings.CommonSettings;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.util.ColorUtils;
import com.zaltatro.common.userCenter.UserCenterInfo;
import com.zaltatro.common.userCenter.protocol.UserCenterInfoProtocol;
import com.zaltatro.common.useraccount.AutoLoginManager;
import com.zaltatro.common.useraccount.entity.UserInfoChangeEvent;
import com.zaltatro.common.useraccount.event.AccountEvent;
import com.zaltatro.common.useraccount.event.EventUserLogin;
import com.zaltatro.common.useraccount.event.LoginStateEvent;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.ExitManager;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.UserHeadLoader;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.widget.WrapImageView;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.framework.service.ipc.core.alarm.SleepAlarmUtil;
import com.zaltatro.framework.setting.preference.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.framework.useraccount.UserInfoRefresher;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.event.SongCountEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.entites.ListenFamilyAuthInfo;
import com.zaltatro.ktv.android.protocol.entites.ListenUserAttachInfo;
import com.zaltatro.ktv.android.protocol.user.UserAttachInfoProtocol;
import com.zaltatro.ktv.bridge.BottomPlayerInfoHelper;
import com.zaltatro.ktv.bridge.CallBackUITargetEvent;
import com.zaltatro.ktv.bridge.ErrorHandler;
import com.zaltatro.ktv.bridge.KtvModuleManager;
import com.zaltatro.ktv.avatar.KtvTarget;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.common.business.unicom.UnicomInfo;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SingSlideFragment extends DelegateFragment implements View.OnClickListener, SlideMenuCallback, MenuCard.OnPageChangeListener {

    /**
     * Row height chosen by computeItemHeight; static, so every instance shares the value computed
     * on the first onViewCreated.
     */
    private static float itemHeight;
    private static int instanceCount = 0;
    /**
     * Set by computeItemHeight to true when the SLIDE_MENU_FIXED_LAYOUT config value is 0.
     */
    private static boolean useFixedLayout = false;
    /**
     * Height in pixels left for menu rows; 0.0f means not yet measured, which is what makes
     * onViewCreated compute it only once per process, since this file never sets it back to zero.
     */
    private static float contentHeight = 0.0f;
    private static int itemMaxHeight = 0;
    private static int itemMinHeight = 0;
    /**
     * Gate for the one-time work run on the first login-success broadcast; this file only ever
     * sets it to true.
     */
    public static boolean loginBroadcastSent = false;
    public static boolean loginFlag = false;
    /**
     * Number of views created and not yet destroyed across all instances: onViewCreated increments
     * it and onDestroyView decrements it.
     */
    private static int viewCreatedCount = 0;
    /**
     * Avatar bitmap shared by all instances, shown while logging in or after logout; it is
     * recycled and nulled in onDestroyView and on logout, so every use checks it for null first.
     */
    private static Bitmap cachedAvatar = null;
    private static boolean avatarLoaded = false;

    /**
     * Used as the log tag and as the caller key passed to KtvModuleManager.getJudgesInfo.
     */
    private final String tag = "ListenSlideFragment";
    private boolean isHonorLoaded = false;
    FrameworkActivity activity;
    private float itemCount;
    private boolean isLeftMenu = false;
    /**
     * Set once the header has been filled for a KTV player, in onViewCreated or on the KTV login
     * broadcast, and cleared by the logout broadcast.
     */
    private boolean isKtvLogged = false;
    private Handler uiHandler;
    private Handler workHandler;
    private BroadcastReceiver actionReceiver;
    private AutoLoginManager userAccountManager;
    private Animation outAnimation;
    private Animation inAnimation;
    private boolean hasPendingRefresh = false;
    private boolean hasPendingUpdate = false;
    private boolean hasPendingSync = false;
    /**
     * Header state: 1 logged in (showLoginedView), 2 logging in (showLoginingView), 3 logged out
     * (showLogoutView and the initial value); refreshLoginView and the click-tracing branches read
     * it.
     */
    private int loginState = 3;
    private View rootView;
    private int pageScrollState = 0;
    private boolean hasSkinDot = false;
    private long alarmPosition;
    private long remainingAlarmTime;
    /**
     * Value of viewCreatedCount right after this view was counted; 1 means no other view of this
     * class was alive, and only then does requestHeadRefresh start head-load timing.
     */
    private int viewSerial = 0;
    /**
     * APM timer for avatar loading; UiHandler finishes and nulls it on failure, and
     * loadAvatarBitmap marks whether the default head ended up shown.
     */
    private ApmTracker headLoadTracker;
    /**
     * Makes the header enter animation play once; showLoginingView clears it so the next logged-in
     * or logged-out view plays it again.
     */
    private boolean isHeaderAnimated = false;
    protected KGProgressDialog loginDialog;
    private boolean isAutoLogin = false;
    private View localSongMenu;
    private View selectedSongMenu;
    private View myFavMenu;
    private View inviteSongMenu;
    private View myKbMenu;
    private View myKdMenu;
    private View contributeMenu;
    private View headerView;
    private View bottomView;
    private UserHeaderImageView headerIcon;
    private ViewSwitcher nameSwitcher;
    private TextView primaryName;
    private TextView loadingText;
    private View blankView;
    private LinearLayout settingContainer;
    private LinearLayout exitContainer;
    private LinearLayout nameContainer;
    private LinearLayout honorMedalLayout;
    private ImageButton skinEntry;
    private ImageButton skinRedDot;
    private RelativeLayout headerIconContainer;
    private KtvTarget ktvTarget;
    private BottomPlayerInfoHelper ktvNavigator;
    /**
     * Menu rows in the same order as menuItems, so index i of one array describes index i of the
     * other; several methods reach rows by fixed index (0, 1, 2, 4, 5).
     */
    private View[] menuViews;
    private ViewStub contentStub;
    private View offlineItem;
    private View deskTopItem;
    private View lockScreenItem;
    private Timer alarmTimer;
    private boolean hasAlarmSet = false;
    private Runnable alarmRunnable;
    public MsgCenterObserver msgCenter;
    /**
     * Last side-bar response; null until loadSideBar succeeds and again after clearSecondaryNames.
     */
    SideBarResult sideBarResult;
    private boolean isDataLoaded = false;

    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Static row definitions: id, icon, title and subtitle resources and visibility, where a
     * subtitle of -1 means none is set. Each entry is visible, so countVisibleItems returns 7.
     */
    static final MenuItem2[] menuItems = new MenuItem2[]{new MenuItem2(0, com.zaltatro.android.R.drawable.ktv_listen_slide_menu_btn_local_icon, com.zaltatro.android.R.string.ktv_listen_slide_menu_local_song, -1, true), new MenuItem2(1, com.zaltatro.android.R.drawable.ktv_listen_slide_menu_btn_select_icon, com.zaltatro.android.R.string.ktv_listen_slide_menu_selected_song, -1, true), new MenuItem2(2, com.zaltatro.android.R.drawable.ktv_listen_slide_menu_btn_fan_icon, com.zaltatro.android.R.string.ktv_listen_slide_menu_my_fav, -1, true), new MenuItem2(3, com.zaltatro.android.R.drawable.ktv_listen_slide_menu_btn_invite_icon, com.zaltatro.android.R.string.ktv_listen_slide_menu_my_invite_song, -1, true), new MenuItem2(4, com.zaltatro.android.R.drawable.ktv_listen_slide_menu_btn_kb_icon, com.zaltatro.android.R.string.ktv_listen_slide_menu_my_kb, -1, true), new MenuItem2(5, com.zaltatro.android.R.drawable.ktv_listen_slide_menu_btn_kd_icon, com.zaltatro.android.R.string.ktv_listen_slide_menu_my_kd, -1, true), new MenuItem2(6, com.zaltatro.android.R.drawable.ktv_listen_slide_menu_contribute_icon, com.zaltatro.android.R.string.ktv_listen_slide_menu_my_contribute, -1, true)};

    /**
     * Queues MSG_SET_NAME_AND_ICON on the UI handler; removing any pending copy first collapses
     * bursts of requests into one avatar load. The APM timer starts only for the first live view
     * (viewSerial 1), and UiHandler decides whether it ends as success or failure. Needs
     * uiHandler, so initHandlersAndReceivers must have run.
     */
    public void requestHeadRefresh() {
        if (viewSerial == 1) {
            headLoadTracker = new ApmTracker(ApmDataEnum.APM_TING_USER_HEAD_LOAD);
            headLoadTracker.start();
        }
        uiHandler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        uiHandler.sendMessage(message);
    }

    /**
     * Fetches side-bar counts only for a logged-in user and stores them in sideBarResult, which
     * the invite-song click later reads; failures are ignored, leaving any earlier result in
     * place.
     */
    private void loadSideBar() {
        if (UserEnvironment.isLogin()) {
            SideBarProtocol sideBarProtocol = new SideBarProtocol(activity);
            sideBarProtocol.request(UserEnvironment.getUserId(), new SideBarProtocol.Callback() {
                @Override
                public void onSuccess(SideBarResult sideBarResult) {
                    SingSlideFragment.this.sideBarResult = sideBarResult;
                    onSideBarLoaded();
                }

                @Override
                public void onFail(int i, String s, ProtocolError error) {

                }
            });
        }
    }

    /**
     * Clears the medal row, then requests the user's attach info. On success the info is cached as
     * JSON in CommonSettingPrefs, where restoreHonorCache can read it later without a network
     * call, and is drawn through showHonorInfo; on failure the server message is toasted.
     */
    private void loadHonorAttach() {
        honorMedalLayout.removeAllViews();
        UserAttachInfoProtocol honorRequest = new UserAttachInfoProtocol(activity);
        honorRequest.request(UserEnvironment.getUserId(), new UserAttachInfoProtocol.Callback() {
            @Override
            public void onSuccess(ListenUserAttachInfo listenUserAttachInfo) {
                // The callback can arrive after the fragment is gone, so nothing is cached or
                // drawn unless it is still alive.
                if (listenUserAttachInfo != null && isAlive()) {
                    String gsonStr = new Gson().toJson(listenUserAttachInfo);
                    CommonSettingPrefs.getInstance().setUserAttachInfo(gsonStr);
                    showHonorInfo(listenUserAttachInfo);
                }
            }

            @Override
            public void onFail(int i, String s, ProtocolError error) {
                ToastUtils.show(activity, s);
            }

        });
    }

    private void onSideBarLoaded() {
        if (sideBarResult == null) {
            return;
        }
    }


    /**
     * Fills honorMedalLayout in priority order: URL honor images, then tone medal, competition
     * medal, judge medal and finally the family badge. Each add method refuses once three children
     * exist, so earlier kinds win; for example two URL honors plus toneMedal 1 fill the row, and a
     * competitionMedal of 2 is then dropped.
     */
    private void showHonorInfo(ListenUserAttachInfo listenUserAttachInfo) {
        List<PlayerAuthInfo> honors = listenUserAttachInfo.getHonorAuthInfolist();
        if (!CollectionUtils.isEmpty(honors)) {
            // PlayerAuthInfo also serves as the comparator, so the list is ordered in place before
            // the first entries take the slots.
            Collections.sort(honors, new PlayerAuthInfo());
            for (int i = 0; i < honors.size(); i++) {
                // Entries whose role is 998 are never drawn as medals.
                if (honors.get(i).getRole() != 998){
                    String tmpUrl = ImageUrlUtils.getFullUrl(honors.get(i).getUrl());
                    addMedalUrlImage(tmpUrl);
                }
            }
        }

        int competitionSongwordMedal = listenUserAttachInfo.getCompetitionMedal();
        int judgeMedal = listenUserAttachInfo.getJudgeMedal();
        int RichLevel = listenUserAttachInfo.getRichMedal();
        int toneMedal = listenUserAttachInfo.getHonorMedal();
        // The placeholder shows only when no URL medal was added and every other medal source is
        // non-positive or absent; in that case none of the medal kinds below is tried.
        if (honorMedalLayout.getChildCount() == 0 && competitionSongwordMedal <= 0 && judgeMedal <= 0
                && toneMedal <= 0 && listenUserAttachInfo.getFamilyAuthInfo() == null) {
            addMedalImage(com.zaltatro.android.R.drawable.ktv_zone_no_honor);
        } else {

            int honerresId = 0;
            // Tone medals 1 to 3 map to first, second and third drawables; any other positive
            // value leaves honerresId at 0 and adds nothing.
            if (toneMedal > 0) {
                if (toneMedal == 1) {
                    honerresId = com.zaltatro.android.R.drawable.ktv_zone_honor_first;
                } else if (toneMedal == 2) {
                    honerresId = com.zaltatro.android.R.drawable.ktv_zone_honor_second;
                } else if (toneMedal == 3) {
                    honerresId = com.zaltatro.android.R.drawable.ktv_zone_honor_third;
                }
                if (honerresId != 0) {
                    addMedalImage(honerresId);
                }
            }
            // Competition medal 1 to 4 picks a rank drawable; 0, negatives and values above 4 add
            // nothing.
            switch (competitionSongwordMedal) {
                case 1:
                    addMedalImage(com.zaltatro.android.R.drawable.ktv_zone_singer_first);
                    break;
                case 2:
                    addMedalImage(com.zaltatro.android.R.drawable.ktv_zone_singer_second);
                    break;
                case 3:
                    addMedalImage(com.zaltatro.android.R.drawable.ktv_zone_singer_third);
                    break;
                case 4:
                    addMedalImage(com.zaltatro.android.R.drawable.ktv_zone_singer_fourth);
                    break;
                default:
                    break;
            }
            // The judges helper maps the judge level to a drawable id; only positive ids are
            // added.
            int restId = KtvModuleManager.getJudgesInfo(tag).getJudgesMediaRestId(judgeMedal);
            if (restId > 0) {
                addMedalImage(restId);
            }
            addFamilyAuthView(listenUserAttachInfo);
        }
    }

    /**
     * Adds the family badge (icon plus text) as the last medal when family info exists and the row
     * has fewer than three children. The slot check and margins are decided now, but the view is
     * added 500 ms later on the UI handler, so medals added in between are not counted.
     */
    private void addFamilyAuthView(ListenUserAttachInfo userAttachInfo) {
        if (userAttachInfo.getFamilyAuthInfo() == null || honorMedalLayout.getChildCount() >= 3) {
            return;
        }
        final ListenFamilyAuthInfo familyAuthInfo = userAttachInfo.getFamilyAuthInfo();

        int margin = DeviceUtils.dip2px(activity, 5f);
        int defaultLeftMargin = DeviceUtils.dip2px(activity, -5f);
        int topMargin = DeviceUtils.dip2px(activity, 1f);
        final View mFamilyOneWord = LayoutInflater.from(activity).inflate(com.zaltatro.android.R.layout.ktv_zone_auth_family_image_item, null);
        mFamilyOneWord.setVisibility(View.VISIBLE);
        ImageView mFamilyImage = (ImageView) mFamilyOneWord.findViewById(com.zaltatro.android.R.id.ktv_achievement_auth_family_image);
        TextView mFamilyInfo = (TextView) mFamilyOneWord.findViewById(com.zaltatro.android.R.id.ktv_achievement_auth_family_txt);
        mFamilyInfo.setText(familyAuthInfo.getFamilyInfo());
        com.bumptech.glide.Glide.with(activity)
                .load(ImageUrlUtils.getFullUrl(familyAuthInfo.getUrl()))
                .into(mFamilyImage);

        final LinearLayout.LayoutParams mFamilyOnepLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // The first child gets a -5 dp left margin and later ones 0; the 1 dp top and 5 dp right
        // margins apply in both cases.
        mFamilyOnepLayoutParams.setMargins(honorMedalLayout.getChildCount() == 0 ? defaultLeftMargin : 0, topMargin, margin, 0);
        // Runs on uiHandler, so initHandlersAndReceivers must already have created it.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                honorMedalLayout.addView(mFamilyOneWord, mFamilyOnepLayoutParams);
            }
        }, 500L);
    }

    /**
     * Adds a local drawable medal at wrap-content size, or does nothing when three children
     * already exist; each medal after the first gets a 10 dp left gap.
     */
    private void addMedalImage(int restId) {
        if (honorMedalLayout.getChildCount() < 3) {
            int margin = DeviceUtils.dip2px(activity, 10f);
            ImageView imageView = new WrapImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(honorMedalLayout.getChildCount() == 0 ? 0 : margin, 0, 0, 0);
            imageView.setImageResource(restId);
            honorMedalLayout.addView(imageView, params);
        }
    }

    /**
     * Same three-child cap and 10 dp gap as addMedalImage, but the height is fixed at 18 dp and
     * Glide fills the image asynchronously, so the slot is taken before the bitmap arrives.
     */
    private void addMedalUrlImage(String url) {
        if (honorMedalLayout.getChildCount() < 3) {
            int margin = DeviceUtils.dip2px(activity, 10f);
            WrapImageView imageView = new WrapImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, DeviceUtils.dip2px(activity, 18.0F));
            params.setMargins(honorMedalLayout.getChildCount() == 0 ? 0 : margin, 0, 0, 0);
            com.bumptech.glide.Glide.with(activity).load(url).into(imageView);
            honorMedalLayout.addView(imageView, params);
        }
    }


    /**
     * Drops the cached side-bar result and empties the secondary text of the rows at menuViews
     * indices 2, 4 and 5. If any of those rows is missing, no text is cleared, although
     * sideBarResult is already null.
     */
    private void clearSecondaryNames() {
        sideBarResult = null;
        View localMenu = menuViews[2];
        View myPropertyMenu = menuViews[4];
        View myContributeMenu = menuViews[5];
        if (localMenu == null || myPropertyMenu == null
                || myContributeMenu == null) {
            return;
        }

        TextView localSecondaryName = (TextView) localMenu.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_secondary_name);
        TextView myPropertySecondaryName = (TextView) myContributeMenu
                .findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_secondary_name);
        TextView myContributeSecondaryName = (TextView) myPropertyMenu
                .findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_secondary_name);

        localSecondaryName.setText("");
        myPropertySecondaryName.setText("");
        myContributeSecondaryName.setText("");

    }

    /**
     * Stores the host as FrameworkActivity, which the class uses for dialogs, Glide and closeMenu;
     * a host of another type fails here with a ClassCastException. EventBus registration starts
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (FrameworkActivity) activity;
            EventBus.getDefault().register(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be AbsBaseActivity");
        }
    }

    /**
     * Rebuilds the view set from rootView, rebinds clicks and creates fresh handlers and a new
     * receiver, replacing the previous fields. It is triggered by ListenSlideEvent 0 and needs
     * rootView from onViewCreated.
     */
    public void initFragment()  {

        LogUtils.info("slide_menu", "ListenSlideFragment init");
        initAllViews(rootView);
        bindClickListeners();
        initHandlersAndReceivers();
        LogUtils.info("slide_menu", "ListenSlideFragment inited");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LogUtils.info("ListenSlideFragment", "onCreateView");
        return inflater.inflate(com.zaltatro.android.R.layout.kg_ktv_slide_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView unregisters, so a view recreated without a new onAttach must register
        // again; the check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Caches the KTV navigation target when it arrives; openUserZone needs it and retries the
        // lookup if it is still null.
        KtvModuleManager.getTarget("ListenSlideFragment#onviewCreated").subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object callBackUITargetEvent) {
                ktvTarget = ((CallBackUITargetEvent) callBackUITargetEvent).getKtvTarget();
            }
        }, new ErrorHandler(false));
        // Counts live views; the resulting serial decides whether requestHeadRefresh starts APM
        // timing.
        viewCreatedCount++;
        viewSerial = viewCreatedCount;
        LogUtils.info("ListenSlideFragment", "onViewCreated");
        rootView = view;
        // Header views come first because initContentView ends by configuring headerIcon and
        // initHandlersAndReceivers sets the name switcher's animations.
        initHeaderViews(rootView);
        initBottomViews(rootView);
        // The static contentHeight is zero only before the first measure, so sizing runs once per
        // process.
        if (contentHeight == 0.0f) {
            computeContentHeight();
        }
        initContentView(rootView);
        bindClickListeners();
        loadAvatarOnce();
        initHandlersAndReceivers();
        // Asks the work thread for UnicomInfoProvider data, which comes back as
        // MSG_SETVIEW_UNIINFO on the UI handler.
        workHandler.sendEmptyMessage(WorkHandler.MSG_GET_UICINFO);
        // A known player id means the KTV side is already logged in, so the header and medals are
        // filled now, and isKtvLogged stops the KTV login broadcast from doing it again.
        if (GlobalUser.hasPlayerId()) {
            showLoginedView(GlobalUser.getNickname());
            loadHonorAttach();
            isKtvLogged = true;
        }
    }

    private void loadAvatarOnce() {
        if (!avatarLoaded && getAvatarView() != null) {
            avatarLoaded = true;
            if (CommonSettingPrefs.getInstance().hasLoginHistory()) {
                String path = CommonSettingPrefs.getInstance().getAvatarPath();
                if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                    cachedAvatar = BitmapUtils.decodeFile(path);
                }
            }
        }
    }

    private UserHeaderImageView getAvatarView() {
        return null;
    }

    /**
     * Space for rows is the screen height minus the status bar (counted only from KitKat on), the
     * header and bottom bar heights, and one extra pixel. For example 1920 − 60 − 400 − 150 − 1 =
     * 1309 px. computeItemHeight then derives the row height from it.
     */
    private void computeContentHeight() {
        int screenHeight = DeviceUtils.getScreenSize(getActivity())[1];
        LogUtils.info("slide_menu", "screenHeight: " + screenHeight);
        int statusheight = DeviceUtils.getSdkInt() >= Build.VERSION_CODES.KITKAT ? DeviceUtils.getStatusBarHeight(getApplicationContext()) : 0;
        contentHeight = screenHeight
                - statusheight
                - getResources().getDimensionPixelOffset(com.zaltatro.android.R.dimen.kg_listen_slide_menu_header_height)
                - getResources().getDimensionPixelOffset(com.zaltatro.android.R.dimen.kg_listen_slide_menu_bottom_height) - 1;
        LogUtils.info("slide_menu", "mContentHeight: " + contentHeight);
        computeItemHeight();
    }

    private int countVisibleItems() {
        int count = 0;
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].isVisible())
                count++;
        }
        return count;
    }

    /**
     * Picks a row height from the room available, counting 3.5 row units beyond the visible items.
     * With 7 items itemCount is 10.5; with contentHeight 1309, max 150 and min 80, 10.5 × 150 =
     * 1575 > 1309 > 840, so rows get 1309 / 10.5 ≈ 124.7 px. If every row fits at max height, max
     * is used; if even min height overflows, min is used.
     */
    private void computeItemHeight() {
        useFixedLayout = MainConfigManager.getInstance().getInt(ConfigKeys.SLIDE_MENU_FIXED_LAYOUT) == 0;
        int count = countVisibleItems();
        // visible menu items plus header, bottom and spacing rows
        itemCount = count + 3 + 0.5f;
        LogUtils.info("slide_menu", "mItemCount: " + itemCount);
        itemMaxHeight = getResources().getDimensionPixelSize(com.zaltatro.android.R.dimen.kg_listen_slide_menu_item_max_height);
        itemMinHeight = getResources().getDimensionPixelSize(com.zaltatro.android.R.dimen.kg_listen_slide_menu_item_min_height);
        LogUtils.info("slide_menu", "ITEM_MAX_HEIGHT: " + itemMaxHeight + " ITEM_MIN_HEIGHT: " + itemMinHeight);
        if (itemCount * itemMaxHeight > contentHeight && contentHeight > itemCount * itemMinHeight) {
            itemHeight = contentHeight / itemCount;
            LogUtils.info("slide_menu", "mEachItemHeight1: " + itemHeight);
        } else if (contentHeight >= itemCount * itemMaxHeight) {
            itemHeight = itemMaxHeight;
            LogUtils.info("slide_menu", "mEachItemHeight2: " + itemHeight);
        } else {
            itemHeight = itemMinHeight;
            LogUtils.info("slide_menu", "mEachItemHeight3: " + itemHeight);
        }
    }


    /**
     * Each resume re-queries checkbox states on the work thread and refreshes the local song
     * count.
     */
    @Override
    public void onResume() {
        LogUtils.info(tag, "ListenSlideFragment onResume");
        super.onResume();
        initCheckboxState();
        refreshSongCount();
    }

    @Override
    public int getFragmentType() {
        return 2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.info(tag, "onActivityCreated");
    }

    /**
     * Creates the two handlers and the receiver, so it must run before any method that posts to
     * uiHandler or workHandler. The receiver is registered for the listed login, logout,
     * user-info, network, alarm, skin, SIM and avatar-update actions.
     */
    private void initHandlersAndReceivers() {
        // UiHandler's no-argument constructor binds to the calling thread's looper, the main
        // thread here, while WorkHandler runs on the looper returned by getWorkLooper.
        uiHandler = new UiHandler(this);
        workHandler = new WorkHandler(getWorkLooper(), this);
        actionReceiver = new ActionReceiver(this);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("kugoudouge.com.kugou.android.user_login_success");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.login_faild");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.user_logout");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.userinfo.refrese_success");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.action.net_mode_changed");
        localIntentFilter.addAction("com.zaltatro.android.autu_login");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.action.offline_list_refresh");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.action.ACTION_USER_INFO_GET_SUCCESS");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.action.sleep.alarm.timer");
        localIntentFilter.addAction("kugoudouge.music_alarm_stop_action");
        localIntentFilter.addAction("kugoudouge.com_zaltatro_android_switch_lyric_status");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.action.skin.dismiss.red");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.action_standrad_sim_status_change");
        localIntentFilter.addAction("kugoudouge.com.kugou.android.action_chiannet_sim_is_changed");
        localIntentFilter.addAction("com.zaltatro.android.update_user_image_action");
        localIntentFilter.addAction("com.zaltatro.ktv.action.login_success");
        IntentBroadcaster.registerReceiver(actionReceiver, localIntentFilter);
        userAccountManager = new AutoLoginManager(activity);
        Bundle bundle = getArguments();
        // Reads which side this menu sits on, and a missing "menu_index" counts as left;
        // getArguments must be non-null here. showLoginedView compares this with the open side
        // before animating the nickname switch.
        isLeftMenu = bundle.getString("menu_index", "left").equals("left");
        inAnimation = AnimationUtils.loadAnimation(getContext(), com.zaltatro.android.R.anim.push_up_in);
        outAnimation = AnimationUtils.loadAnimation(getContext(), com.zaltatro.android.R.anim.push_up_out);
        // Default slide-up animations; showLoginingView and showLogoutView clear them for an
        // instant switch, and showLoginedView restores them only when this menu is the open one.
        nameSwitcher.setInAnimation(inAnimation);
        nameSwitcher.setOutAnimation(outAnimation);
        ktvNavigator = new BottomPlayerInfoHelper(this);
    }

    /**
     * Tears down what setup created: stops the alarm countdown, unregisters the receiver, releases
     * the message center and account manager, and leaves EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the live-view count accurate for the next view's serial.
        viewCreatedCount--;
        if (alarmTimer != null) {
            alarmTimer.cancel();
            alarmTimer = null;
        }
        try {
            // Failures while unregistering are only printed, so the rest of the teardown still
            // runs.
            IntentBroadcaster.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgCenter != null) {
            msgCenter.release();
            msgCenter = null;
        }
        // The avatar is static, so recycling it here affects every instance; avatarLoaded is reset
        // so a later view may decode it again.
        if (cachedAvatar != null) {
            cachedAvatar.recycle();
            cachedAvatar = null;
        }
        avatarLoaded = false;
        if (userAccountManager != null) {
            userAccountManager.release();
            userAccountManager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used by initFragment; unlike onViewCreated it does not compute contentHeight.
     */
    private void initAllViews(View rootView) {
        initHeaderViews(rootView);
        initContentView(rootView);
        initBottomViews(rootView);
    }

    /**
     * Finds the header views; the blank area gets the click listener so taps there take the same
     * login path as header taps in handleClick.
     */
    private void initHeaderViews(View rootView) {
        headerView = findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header);
        skinEntry = (ImageButton) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header_skin_entr);
        skinRedDot = (ImageButton) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header_skin_red_dot);
        headerIconContainer = (RelativeLayout) findViewById(com.zaltatro.android.R.id.relative_layout_kg_listen_slide_menu_header_icon);
        headerIcon = (UserHeaderImageView) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header_icon);
        nameSwitcher = (ViewSwitcher) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header_name_switcher);
        primaryName = (TextView) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header_primary_name);
        nameContainer = (LinearLayout) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header_name_container);
        loadingText = (TextView) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_header_loading_text);
        blankView = rootView.findViewById(com.zaltatro.android.R.id.blank_clickable_view);
        blankView.setOnClickListener(this);
    }

    private void initBottomViews(View rootView) {
        bottomView = findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_bottom);
        bottomView.setBackgroundDrawable(createBottomBackground());
        settingContainer = (LinearLayout) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_bottom_setting_container);
        exitContainer = (LinearLayout) rootView.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_bottom_exit_container);
    }

    /**
     * Background for the bottom bar: transparent normally and the skin's primary text colour at
     * 15% alpha when pressed. From Lollipop on, the selector is wrapped in a RippleDrawable with
     * the same tint and an opaque white mask, which only limits the ripple to the view bounds.
     */
    public Drawable createBottomBackground() {
        int rippleAlphaColor = ColorUtils.applyAlpha(SkinManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT), 0.15f);
        Drawable bottom = DrawableUtils.createSelector(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(rippleAlphaColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(rippleAlphaColor), bottom, new ColorDrawable(Color.WHITE));
        }
        return bottom;
    }

    /**
     * Routes every header, bottom and name view to onClick; needs initHeaderViews and
     * initBottomViews to have run first.
     */
    private void bindClickListeners() {
        headerIcon.setOnClickListener(this);
        skinEntry.setOnClickListener(this);
        settingContainer.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        exitContainer.setOnClickListener(this);
        nameContainer.setOnClickListener(this);
        nameSwitcher.setOnClickListener(this);
    }

    private void refreshEqualizer() {
    }

    /**
     * Inflates the content stub and binds each row to its menuItems entry. After the first inflate
     * the stub is replaced in the hierarchy, so later calls find null and skip inflation while
     * still finding the rows.
     */
    private void initContentView(View rootView) {
        LogUtils.info("slide_menu", "initContentView");
        contentStub = (ViewStub) findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_content);
        if (contentStub != null) {
            contentStub.inflate();
        }
        localSongMenu = rootView.findViewById(com.zaltatro.android.R.id.ktv_localsong_menu);
        selectedSongMenu = rootView.findViewById(com.zaltatro.android.R.id.ktv_selected_song_menu);
        myFavMenu = rootView.findViewById(com.zaltatro.android.R.id.ktv_my_fav_menu);
        inviteSongMenu = rootView.findViewById(com.zaltatro.android.R.id.ktv_invite_song_menu);
        myKbMenu = rootView.findViewById(com.zaltatro.android.R.id.ktv_my_kb_menu);
        myKdMenu = rootView.findViewById(com.zaltatro.android.R.id.ktv_my_kd_menu);
        contributeMenu = rootView.findViewById(com.zaltatro.android.R.id.ktv_my_contribute_menu);
        honorMedalLayout = (LinearLayout) rootView.findViewById(com.zaltatro.android.R.id.ktv_honor_medal_layout);
        menuViews = new View[]{
                localSongMenu,
                selectedSongMenu,
                myFavMenu,
                inviteSongMenu,
                myKbMenu,
                myKdMenu,
                contributeMenu};

        Resources resources = getResources();
        // Guards the index pairing between menuViews and menuItems that the loop below relies on.
        AssertUtil.checkEquals(menuViews.length, menuItems.length);

        for (int i = 0; i < menuItems.length; i++) {
            TextView primaryName = (TextView) menuViews[i].findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_primary_name);
            primaryName.setText(menuItems[i].titleResId);
            Drawable drawableLeft = resources.getDrawable(menuItems[i].iconResId);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum width and height.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            primaryName.setCompoundDrawables(drawableLeft, null, null, null);
            TextView secondName = (TextView) menuViews[i].findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_secondary_name);
            // -1 means no subtitle; the secondary text is then left for showSongCount and
            // clearSecondaryNames to manage.
            if (-1 != menuItems[i].subtitleResId) {
                secondName.setText(menuItems[i].subtitleResId);
            }
            menuViews[i].setOnClickListener(this);
        }

        offlineItem = findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_switch_offline_item);
        deskTopItem = findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_switch_desk_top_item);
        lockScreenItem = findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_switch_lock_screen_item);

        LogUtils.info("slide_menu", "mEachItemHeight :" + itemHeight);
        LogUtils.info("slide_menu", "initedContentView ");
        headerIcon.setShowLoadingCycle(true);
    }

    private void refreshMenuState() {
    }

    /**
     * Counts songs from BackgroundServiceUtil only when the KTV module is loaded; otherwise the
     * row keeps its last text.
     */
    private void refreshSongCount(){
        if (KtvModuleManager.isModuleLoaded()) {
            int value = CollectionUtils.size(BackgroundServiceUtil.queryAllSong());
            showSongCount(value, 0);
        }
    }

    /**
     * Writes the song count into row 0's secondary text and a single space into row 1's; returns
     * silently if either row is missing.
     */
    private void showSongCount(int  songCount, int singCount) {
        View localSongMenu = menuViews[0];
        View selectedSongMenu = menuViews[1];
        if (localSongMenu == null || selectedSongMenu == null) {
            return;
        }
        TextView localSongSecondTv = (TextView) localSongMenu.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_secondary_name);
        TextView selectedSongTv = (TextView) selectedSongMenu.findViewById(com.zaltatro.android.R.id.kg_listen_slide_menu_secondary_name);
        localSongSecondTv.setText(String.valueOf(songCount));
        selectedSongTv.setText(" ");
    }

    /**
     * Chooses the header from GlobalUser first, then loginState: logged in shows the stored
     * nickname and cached medals, state 2 keeps the logging-in view, and anything else shows the
     * logged-out view without animation.
     */
    private void refreshLoginView() {
        if (GlobalUser.isLoggedIn()) {
            showLoginedView(CommonSettingPrefs.getInstance().getNickName());
            restoreHonorCache();
        } else if (loginState == 2) {
            showLoginingView();
        } else {
            showLogoutView(false);
        }
    }

    /**
     * Restores medals from the JSON cached by loadHonorAttach, only when there is no player id and
     * the row is empty, so it never stacks on medals already drawn. Malformed JSON is swallowed
     * and nothing is shown.
     */
    private void restoreHonorCache() {
        if (honorMedalLayout != null) {
            if (!GlobalUser.hasPlayerId() && honorMedalLayout.getChildCount() <= 0) {
                String honorCache = CommonSettingPrefs.getInstance().getUserAttachInfo();
                if (!StringUtils.isEmpty(honorCache)) {
                    Gson gson = new Gson();
                    ListenUserAttachInfo userAttachInfo = null;
                    try {
                        userAttachInfo = gson.fromJson(honorCache, ListenUserAttachInfo.class);
                    } catch (Exception ignore) {

                    }
                    if (userAttachInfo != null) {
                        showHonorInfo(userAttachInfo);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when a player id exists. Otherwise it switches the name area to child 0
     * instantly, sets loginState to 2, shows the cached or default avatar and starts the loading
     * ring; isHeaderAnimated is cleared so the next final state plays its enter animation.
     */
    @Override
    public void showLoginingView() {
        LogUtils.debug(tag, "showLoginningView");
        LogUtils.debug("slide_user", "login ing");
        if (!GlobalUser.hasPlayerId()) {
            isHeaderAnimated = false;
            loadingText.setText(com.zaltatro.android.R.string.navigation_header_text_loginning);
            if (nameSwitcher.getDisplayedChild() != 0) {
                nameSwitcher.setInAnimation(null);
                nameSwitcher.setOutAnimation(null);
                nameSwitcher.setDisplayedChild(0);
            }
            loginState = 2;
            if (cachedAvatar != null) {
                headerIcon.setHeaderBitmap(cachedAvatar);
            } else {
                setHeaderResource(com.zaltatro.android.R.drawable.icon_navigation_user_image_default, com.zaltatro.android.R.drawable.icon_navigation_user_image_default);
            }
            headerIcon.startLoading();
        }
    }

    /**
     * Starts the avatar load, shows the nickname and switches the name area to child 1. An empty
     * nickname or the literal text "null" falls back to the stored nickname.
     */
    private void showLoginedView(String nickName) {
        LogUtils.debug("slide_user", "login ed");
        LogUtils.info(tag, "showLoginedView: --nickname--" + nickName);
        loadAvatarBitmap();
        if (TextUtils.isEmpty(nickName) || nickName.equals("null")) {
            nickName = CommonSettingPrefs.getInstance().getNickName();
        }
        primaryName.setText(nickName);
        loginState = 1;
        if (nameSwitcher.getDisplayedChild() != 1) {
            if (isMenuOpen()) {
                boolean isLeftOpen = isLeftMenuOpen();
                // Animates only when the open menu is this one: the left side open with a left
                // menu, or the other side open with a non-left menu. Otherwise the switcher uses
                // whatever animations it last had, which may be none.
                if (isLeftOpen && isLeftMenu || !isLeftOpen && !isLeftMenu) {
                    nameSwitcher.setInAnimation(inAnimation);
                    nameSwitcher.setOutAnimation(outAnimation);
                }
            }
            nameSwitcher.setDisplayedChild(1);
        }
        if (!isHeaderAnimated) {
            headerIcon.playEnterAnimation();
            isHeaderAnimated = true;
        }
    }

    private void refreshUnicomMenu() {
    }

    /**
     * Clears GlobalUser, UserEnvironment and device user state and releases the account manager
     * before redrawing, so calling it changes more than the view. With login history and showAnim
     * false, the cached or default avatar stays; otherwise the logout drawables are used. It also
     * posts AccountEvent 5, sets loginState 3, clears the badge and resets the user type and extra
     * in prefs.
     */
    @Override
    public void showLogoutView(boolean showAnim) {
        LogUtils.debug("slide_user", "login out");
        LogUtils.info(tag, "showLogoutView");
        GlobalUser.resetPlayerInfo();
        UserEnvironment.clearUserInfo();
        DeviceUtils.resetUserState();
        userAccountManager.release();
        headerIcon.setHeaderBitmap(null);
        if (CommonSettingPrefs.getInstance().hasLoginHistory() && !showAnim) {
            if (cachedAvatar != null) {
                headerIcon.setHeaderBitmap(cachedAvatar);
            } else {
                headerIcon.setHeaderResourse(com.zaltatro.android.R.drawable.icon_navigation_user_image_default);
            }
        } else {
            setLogoutHeaderResource(com.zaltatro.android.R.drawable.skin_img_navigation_logout_default, com.zaltatro.android.R.drawable.kg_listen_slide_menu_logout_btn_noraml);
        }
        EventBus.getDefault().post(new AccountEvent(5).setMessage(""));
        if (nameSwitcher.getDisplayedChild() != 0) {
            nameSwitcher.setInAnimation(null);
            nameSwitcher.setOutAnimation(null);
            nameSwitcher.setDisplayedChild(0);
        }
        if (!isHeaderAnimated) {
            headerIcon.playEnterAnimation();
            isHeaderAnimated = true;
        }

        loadingText.setText(com.zaltatro.android.R.string.kg_listen_slide_menu_logout);
        loginState = 3;
        resetHeader(0, 0, false, 0);
        CommonSettingPrefs.getInstance().setUserType(0);
        CommonSettingPrefs.getInstance().setUserExtra("");
    }

    /**
     * Frees the shared avatar; other instances see null afterwards.
     */
    private void recycleAvatar() {
        if (cachedAvatar != null) {
            cachedAvatar.recycle();
            cachedAvatar = null;
        }
    }

    /**
     * Clears side-bar text and medals so a later user does not see the previous user's data.
     */
    private void resetMenu() {
        clearSecondaryNames();
        clearHonorViews();
    }

    private void clearHonorViews() {
        if (honorMedalLayout != null) {
            honorMedalLayout.removeAllViews();
        }
    }

    /**
     * Logged-out users get the default head at once. Otherwise Glide loads the stored avatar URL
     * as a bitmap; in the target a null bitmap falls back to the cached avatar, then to the
     * default head, and the tracker records whether the default head was chosen.
     */
    private void loadAvatarBitmap() {
        if (!GlobalUser.isLoggedIn()) {
            setHeaderResource(com.zaltatro.android.R.drawable.icon_navigation_user_image_default, com.zaltatro.android.R.drawable.icon_navigation_user_image_default);
        } else {
            com.bumptech.glide.Glide.with(activity).load(ImageUrlUtils.getFullUrl(CommonSettingPrefs.getInstance().getAvatarUrl()))
                    .asBitmap()
                    .error(com.zaltatro.android.R.drawable.icon_navigation_user_image_default)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            boolean isDefaultHead = false;
                            if (resource != null) {
                                setHeaderBitmap(resource);
                            } else if (cachedAvatar != null){
                                headerIcon.setHeaderBitmap(cachedAvatar);
                            } else {
                                isDefaultHead = true;
                                setHeaderResource(com.zaltatro.android.R.drawable.icon_navigation_user_image_default, com.zaltatro.android.R.drawable.icon_navigation_user_image_default);
                            }
                            if (headLoadTracker != null) {
                                headLoadTracker.markDefaultHead(isDefaultHead);
                            }
                            onUserInfoChanged();
                        }
                    });
        }
    }

    private void updateNickname(String nickname) {
        LogUtils.info(tag, "updateUserNickname : --nickname--" + nickname);
        primaryName.setText(nickname);
    }

    private void onUserInfoChanged() {
    }

    /**
     * Clears the header badge by setting both values to 0.
     */
    private void resetHeader(int bdhType, int bdhCount,
                             boolean clearAndUnpublish, int bdhLevel) {
        headerIcon.setBadge(0, 0);
    }

    private void setHeaderResource(int resId, final int imgRes) {
        headerIcon.setHeaderResourse(imgRes);
    }

    private void setLogoutHeaderResource(int resId, final int imgRes) {
        headerIcon.setHeaderResourse(imgRes);
    }

    private void setHeaderBitmap(Bitmap bitmap) {
        if (headerIcon != null) {
            headerIcon.setHeaderBitmap(bitmap);
        }
    }

    /**
     * Dispatches by view id. Header, name and blank-area taps go to the login flow, the bottom bar
     * and settings entry open settings, exit closes the app, and the two song rows only log
     * statistics. The other rows pass their action to LoginLauncher.runAfterLogin instead of
     * running it directly.
     */
    public void handleClick(final View v) {
        final int id = v.getId();
        if (id == com.zaltatro.android.R.id.kg_listen_slide_menu_header_icon
                || id == com.zaltatro.android.R.id.kg_listen_slide_menu_header_name_switcher
                || id == com.zaltatro.android.R.id.kg_listen_slide_menu_header_name_container
                || id == com.zaltatro.android.R.id.kg_listen_slide_menu_header_primary_name
                || id == com.zaltatro.android.R.id.blank_clickable_view) {
            handleLoginClick(id, v);
        } else if (com.zaltatro.android.R.id.kg_listen_slide_menu_bottom_setting_container == id
                || com.zaltatro.android.R.id.kg_listen_slide_menu_bottom == id) {
            openSettings();
        } else if (com.zaltatro.android.R.id.kg_listen_slide_menu_bottom_exit_container == id) {
            exitApp();
        } else if (com.zaltatro.android.R.id.ktv_localsong_menu == id) {
            KtvStatistics.onEvent(activity, "ktv_public_side_localrecord");
        } else if (com.zaltatro.android.R.id.ktv_selected_song_menu == id) {
            KtvStatistics.onEvent(activity, "ktv_public_side_downloadrecord");

        } else if (com.zaltatro.android.R.id.ktv_my_fav_menu == id) {
            LoginLauncher.runAfterLogin(getContext(), "", new Runnable() {
                @Override
                public void run() {
                    KtvStatistics.onEvent(activity, "ktv_public_side_mycollection");
                }
            });

        } else if (com.zaltatro.android.R.id.ktv_invite_song_menu == id) {
            LoginLauncher.runAfterLogin(getContext(), "", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // Counts are passed only when a side-bar result has loaded; otherwise the
                    // invite screen gets an empty bundle.
                    if (sideBarResult != null) {
                        bundle.putInt("INVITEINITIATESONG",
                                sideBarResult.getInitiateSong());
                        bundle.putInt("INVITERECEIVEDSONG",
                                sideBarResult.getReceivedSong());
                    }
                    KtvStatistics.onEvent(activity, "ktv_public_side_myinvite");
                    NavigationUtils.startFragment("InviteSongMainFragment", bundle);
                }
            });
        } else if (com.zaltatro.android.R.id.ktv_my_kb_menu == id) {
            LoginLauncher.runAfterLogin(getContext(), "", new Runnable() {
                @Override
                public void run() {
                    // The tab index is written into this fragment's own arguments bundle, which is
                    // then passed on, so the key stays in those arguments afterwards.
                    Bundle args = getArguments();
                    args.putInt("tab_index", 1);
                    KtvStatistics.onEvent(activity, "ktv_public_side_mycoin");
                    NavigationUtils.startFragment("MyPropertyFragment", args);
                }
            });
        } else if (com.zaltatro.android.R.id.ktv_my_kd_menu == id) {
            LoginLauncher.runAfterLogin(getContext(), "", new Runnable() {
                @Override
                public void run() {
                    Bundle args = getArguments();
                    args.putInt("tab_index", 0);
                    KtvStatistics.onEvent(activity, "ktv_public_side_mybean");
                    NavigationUtils.startFragment("MyPropertyFragment", args);
                }
            });
        } else if (com.zaltatro.android.R.id.ktv_my_contribute_menu == id) {
            LoginLauncher.runAfterLogin(getContext(), "", new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.startFragment("MyContributeFragment", (Bundle) null);
                }
            });
        }
    }

    /**
     * A logged-in user without a player id and with network gets a progress dialog and a KTV
     * login, which opens the user zone on success and shows a toast on failure. With a player id,
     * or without network, the user zone opens at once. Every other case opens the login screen,
     * and loginState only decides which statistics event is traced.
     */
    private void handleLoginClick(int id, View view) {
        if (UserEnvironment.isLogin()) {
            if (!GlobalUser.hasPlayerId() && NetworkUtils.isNetworkAvailable(activity)) {
                showLoginDialog(false);
                GlobalUser.login(activity, "", new GlobalUser.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        dismissLoginDialog();
                        openUserZone();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        dismissLoginDialog();
                        ToastUtils.show(activity, "登录失败，请重试");
                    }
                });
            } else {
                openUserZone();
            }
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.SLIDE_HEAD_LOGINED));
        } else if (loginState == 3) {
            KGSystemUtil.startLoginFragment(getContext(), true, "手动登录");
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.SLIDE_HEAD_UNLOGIN));
        } else if (loginState == 1) {
            KGSystemUtil.startLoginFragment(getContext(), true, "手动登录");
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.SLIDE_HEAD_LOGINED));
        } else {
            KGSystemUtil.startLoginFragment(getContext(), true, "手动登录");
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.SLIDE_HEAD_UNLOGIN));
        }
    }

    /**
     * If the target is still missing, a new lookup starts; the zone opens in this call only if
     * that lookup delivers before subscribe returns, otherwise a later tap uses the cached target.
     */
    private void openUserZone() {
        if (ktvTarget == null) {
            KtvModuleManager.getTarget("ListenSlideFragment#handlelogoutEntraClick").subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object callBackUITargetEvent) {
                    ktvTarget = ((CallBackUITargetEvent) callBackUITargetEvent).getKtvTarget();
                }
            }, new ErrorHandler(false));
        }
        if (ktvTarget != null) {
            KtvStatistics.onEvent(activity, "ktv_public_side_myinfo");
            ktvTarget.startUserZoneFragment(UserEnvironment.getUserId());
        }
    }

    /**
     * Creates the dialog once, so the cancelable flag only takes effect on the first call; it is
     * shown only while the fragment is alive and not already showing.
     */
    public void showLoginDialog(boolean canceleble) {
        if (loginDialog == null) {
            loginDialog = new KGProgressDialog(activity);
            loginDialog.setCanceledOnTouchOutside(canceleble);
            loginDialog.setLoadingText("登录中");
        }
        if (isAlive() && !loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * A dismiss that throws is only logged.
     */
    public void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            try {
                loginDialog.dismiss();
            } catch (Exception e) {
                LogUtils.debug(tag, " dismissProgressDialog exception");
            }
        }
    }

    /**
     * Mirrors handleLoginClick's branching but traces the main-page head events and opens nothing.
     */
    private void traceHeadClick() {
        LogUtils.debug("slide_head", "traceClickMainHeadView---->");
        if (UserEnvironment.isLogin()) {
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.MAIN_HEAD_LOGINED));
        } else if (loginState == 3) {
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.MAIN_HEAD_UNLOGIN));
        } else if (loginState == 1) {
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.MAIN_HEAD_LOGINED));
        } else {
            com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getContext(), EasyTraceEvents.MAIN_HEAD_UNLOGIN));
        }
    }

    private void openSettings() {
        com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getApplicationContext(), EasyTraceEvents.SLIDE_SETTING));
        KtvStatistics.onEvent(activity, "ktv_public_side_setting");
        NavigationMoreUtils.startSettingFragment(getContext());
    }

    /**
     * Traces the exit, then runs ExitManager's exit hooks, finishes activities matched by
     * "AbsBase" and exits the application, in that order.
     */
    private void exitApp() {
        com.zaltatro.framework.service.util.BackgroundServiceUtil.trace(new StatisticsCallback(getApplicationContext(), EasyTraceEvents.SLIDE_EXIT));
        LogUtils.info("StatisticsBIManager", "按退出按钮");
        ExitManager.getInstance().onExit();
        ExitManager.getInstance().finishActivities("AbsBase");
        KGCommonApplication.exit();
    }

    /**
     * Event 1 records whether the login is automatic and shows the logging-in header; event 2
     * shows the logged-in or logged-out header according to GlobalUser; other values are ignored.
     */
    public void onEventMainThread(EventUserLogin event) {
        switch (event.eventWhat) {
            case 1:
                isAutoLogin = event.isAutoLogin;
                showLoginingView();
                break;
            case 2:
                if (GlobalUser.isLoggedIn()) {
                    showLoginedView(CommonSettingPrefs.getInstance().getNickName());
                } else {
                    showLogoutView(false);
                }
                break;
        }
    }

    /**
     * Event 0 rebuilds the views and handlers through initFragment; other values are ignored.
     */
    public void onEventMainThread(ListenSlideEvent event) {
        switch (event.eventWhat) {
            case 0:
                initFragment();
                break;
        }
    }

    /**
     * Only TYPE_REFRESH events are acted on.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (RefreshEvent.TYPE_REFRESH.equals(event.type)) {
            refreshMenuState();
            onUserInfoChanged();
        }
    }

    /**
     * Type 1 reapplies the whole login header; types 2 and 3 only replace the nickname, and only
     * when the new one is non-empty.
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        switch (event.type) {
            case 1:
                refreshLoginView();
                break;
            case 2:
            case 3:
                if (!TextUtils.isEmpty(event.nickName)) {
                    updateNickname(event.nickName);
                }
                break;
        }
    }

    public void onEventMainThread(UserCenterEvent event) {
        onUserInfoChanged();
    }

    /**
     * Pushes counts from the KTV side into the song rows.
     */
    public void onEventMainThread(SongCountEvent event){
        if (event != null) {
            showSongCount(event.songCount, event.singCount);
        }
    }

    /**
     * Delivered on a background thread. A state of 1 is changed to -1 before tracing, so the click
     * is traced once even if the same event object is seen again.
     */
    public void onEventBackgroundThread(HeadClickEvent event) {
        if (event.getState() != -1) {
            if (event.getState() == 1) {
                event.setState(-1);
                traceHeadClick();
            }
        }
    }

    /**
     * Code 10 is a failed login: an empty message gives a generic toast, messages "20018" and
     * "20017" clear the stored token and broadcast "login_token_err" without a toast, and any
     * other message is shown as a toast. Every code 10 ends in showLogoutView(true), which skips
     * the cached avatar. Code 3 shows the logging-in header, and other codes do nothing.
     */
    public void onEventMainThread(LoginStateEvent event) {
        int errcode = event.getCode();
        if (errcode == 10) {
            String errMsg = event.getMessage();
            if (StringUtils.isEmpty(errMsg)) {
                showToast(com.zaltatro.android.R.string.kg_love_login_fail);
            } else {
                if (errMsg.equals("20018") || errMsg.equals("20017")){
                    UserInfoManager.getInstance().clearToken();
                    IntentBroadcaster.sendBroadcast(new Intent("login_token_err"));
                }else {
                    showToast(errMsg);
                }
            }
            showLogoutView(true);
        } else if (errcode == 3) {
            showLoginingView();
        }
    }

    @Override
    public void onPageScrolled(MenuCard card, int index, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(MenuCard card, int unitIndex, int breakPatch) {
    }

    @Override
    public void onPageScrollChanged(MenuCard card, int breakPatch, int unitIndex) {

    }

    /**
     * The avatar animation pauses while the menu is dragged and resumes when scrolling is idle.
     */
    @Override
    public void onPageScrollStateChanged(MenuCard card, int state) {
        // 0: idle, 1: dragging
        if (state == 0) {
            headerIcon.resumeAnimation();
        } else if (state == 1) {
            headerIcon.pauseAnimation();
        }
        LogUtils.debug("slide", "onPageScrollStateChanged" + state);
        // Each time scrolling settles with the menu open, every section is refreshed, the side bar
        // reloaded, user info refreshed and a side-menu statistics event logged.
        if (state == 0 && isMenuOpen()) {
            initCheckboxState();
            refreshLoginView();
            refreshMenuState();
            onUserInfoChanged();
            refreshSongCount();
            loadSideBar();
            UserInfoRefresher.refresh();
            KtvStatistics.onEvent(activity, "ktv_public_side");
        } else if (state == 1 && pageScrollState == 0) {
        }
        // Remembers the state for the next callback's comparison.
        pageScrollState = state;
    }

    /**
     * Writes the auto-login flag to the private "Auto_login" preferences with commit, which writes
     * synchronously on the calling thread.
     */
    public static void saveAutoLoginFlag(boolean canAutoLogin) {
        SharedPreferences.Editor editor = KGApplication.getContext().getSharedPreferences("Auto_login", 0).edit();
        editor.putBoolean("canAutoLogin", canAutoLogin);
        editor.commit();
    }

    @Override
    public String getIdentifier() {
        return "侧边栏";
    }

    @Override
    public int getFragmentSourceType() {
        return 3;
    }

    /**
     * Tracking errors, even non-Exception throwables, are swallowed so the click is always
     * handled.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
        }
        handleClick(view);
    }

    /**
     * Static description of one menu row, indexed like menuViews.
     */
    static class MenuItem2 {
        public int id;
        public int iconResId;
        public int titleResId;
        public int subtitleResId;
        public boolean visible;


        public MenuItem2(int id, int iconResId, int titleResId, int subtitleResId, boolean visible) {
            this.id = id;
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.subtitleResId = subtitleResId;
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /**
     * Holds the fragment weakly so the registration does not keep it alive, and ignores intents
     * once it is gone or not alive.
     */
    static class ActionReceiver extends BroadcastReceiver {

        private final WeakReference<SingSlideFragment> fragmentRef;

        public ActionReceiver(SingSlideFragment fragment) {
            this.fragmentRef = new WeakReference<SingSlideFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final SingSlideFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            final String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                LogUtils.info("slide_menu_lg", "Receive LoginSuccess");
                LogUtils.debug("slide_login", "侧边栏接收到登录成功广播");
                LogUtils.info("slide_login_bc", "侧边栏接收到登录成功广播");

                // Login success refreshes the avatar, song count and side bar every time; the
                // block below runs only on the first success in the process, because
                // loginBroadcastSent is never cleared here.
                fragment.requestHeadRefresh();
                fragment.refreshSongCount();
                fragment.loadSideBar();
                if (!loginBroadcastSent) {
                    loginBroadcastSent = true;
                    LogUtils.info("slide_menu", "LoginSuccessAction");
                    EventBus.getDefault().post(new MsgRefreshEvent(true));
                    // Each task gets its own thread: resuming pending downloads (types 2 then 0)
                    // and clearing the flag, syncing messages and saving them when status is 1,
                    // and storing the user-center count in prefs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (SettingPrefs.getInstance().needResumeDownload()) {
                                DownloadHelper.startDownloads(2);
                                DownloadHelper.startDownloads(0);
                                SettingPrefs.getInstance().setNeedResumeDownload(false);
                            }
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MsgSyncProtocol.Result msgInfo = MsgSyncProtocol.sync();
                            if (msgInfo != null) {
                                if (msgInfo.status == 1) {
                                    MsgSyncHelper.save(msgInfo.data, "1", true);
                                    EventBus.getDefault().post(new MsgRefreshEvent(true));
                                }
                            }
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UserCenterInfo userCenterInfo = new UserCenterInfoProtocol().request(1, 0);
                            SettingPrefs.getInstance().setUserCenterCount(userCenterInfo.getCount());
                        }
                    }).start();
                }

            } else if ("kugoudouge.com.kugou.android.user_logout".equals(action)) {
                // Logout posts a message refresh and resets the header, song count and menu, then
                // may release download tasks per CommonSettings, frees the avatar and clears
                // medals and side-bar text; isKtvLogged is cleared so a later KTV login fills the
                // header again.
                EventBus.getDefault().post(new MsgRefreshEvent(true));
                fragment.showLogoutView(false);
                fragment.refreshSongCount();
                fragment.refreshMenuState();
                if (CommonSettings.getInstance().shouldReleaseDownloads()) {
                    DownloadTaskManager.getInstance().release();
                }
                //注销时，把资源回收掉
                fragment.recycleAvatar();
                fragment.resetMenu();
                fragment.isKtvLogged = false;
            } else if ("kugoudouge.com.kugou.android.login_faild".equals(action)) {
            } else if ("kugoudouge.com.kugou.android.action.net_mode_changed".equals(action)) {
            } else if ("kugoudouge.com.kugou.android.action.ACTION_USER_INFO_GET_SUCCESS".equals(action)) {
                fragment.refreshMenuState();
            } else if ("com.zaltatro.android.autu_login".equals(action)) {
                // Marks auto login as allowed, then starts it through the account manager.
                SingSlideFragment.saveAutoLoginFlag(true);
                fragment.userAccountManager.autoLogin();
            } else if ("kugoudouge.com.kugou.android.action.buy_vip_success".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String status = bundle.getString("status");
                    if (status.equals("1")) {
                        LogUtils.debug("musicfees", "ACTION_USER_BUY_VIP_SUCCESS");
                        fragment.onUserInfoChanged();
                        fragment.refreshMenuState();
                    }
                }
            } else if ("kugoudouge.com_zaltatro_android_switch_lyric_status".equals(action)
                    || "kugoudouge.com.kugou.android.music.minilyricchanged".equals(action)
                    || "kugoudouge.com_zaltatro_android_open_desktop_lyric_permission".equals(action)) {
            } else if ("kugoudouge.com.kugou.android.action.sleep.alarm.timer".equals(action)
                    || "kugoudouge.music_alarm_stop_action".equals(action)) {
                // Alarm broadcasts re-read the selected alarm position and remaining time. With
                // time left and a selected position (not -1), any older timer is cancelled and a
                // new one fires after 700 ms and then every second, posting alarmRunnable to the
                // UI thread and subtracting 1000 ms while time remains. For example 2500 ms
                // becomes 1500, 500, then -500 and stays there. Otherwise alarmRunnable is posted
                // once.
                fragment.alarmPosition = EnvManager.getMusicAlarmSelectedPosition();
                fragment.remainingAlarmTime = SleepAlarmUtil.getRemainingTime();
                if (fragment.remainingAlarmTime > 0 && fragment.alarmPosition != -1) {
                    if (fragment.alarmTimer != null) {
                        fragment.alarmTimer.cancel();
                    }
                    fragment.alarmTimer = new Timer();
                    fragment.alarmTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            fragment.uiHandler.post(fragment.alarmRunnable);
                            if (fragment.remainingAlarmTime > 0) {
                                fragment.remainingAlarmTime = fragment.remainingAlarmTime - 1000;
                            }
                        }
                    }, 700, 1000);
                } else {
                    fragment.uiHandler.post(fragment.alarmRunnable);
                }
            } else if ("kugoudouge.com.kugou.android.action.eq.change".equals(action)) {
                fragment.refreshEqualizer();
            } else if ("kugoudouge.com.kugou.android.action.skin.dismiss.red".equals(action)) {
            } else if ("kugoudouge.com.kugou.android.action_unicom_proxy_tip".equals(action)
                    || "action_update_unicom_view".equals(action)
                    || "com.zaltatro.android.action_update_vipmusic_state".equals(action)) {
            } else if ("com.zaltatro.android.update_user_image_action".equals(action)) {
                fragment.loadAvatarBitmap();
            } else if ("kugoudouge.com.kugou.android.action_standrad_sim_status_change".equals(action)
                    || "kugoudouge.com.kugou.android.action_chiannet_sim_is_changed".equals(action)) {
            } else if ("com.zaltatro.ktv.action.login_success".equals(action)) {
                // The KTV login fills the header and medals only the first time; isKtvLogged stays
                // true until the logout broadcast.
                if (!fragment.isKtvLogged) {
                    fragment.showLoginedView(GlobalUser.getNickname());
                    fragment.loadHonorAttach();
                }
                fragment.isKtvLogged = true;

            }
        }
    }

    /**
     * Removes a pending request before queueing, so a burst of calls leads to one lookup on the
     * work thread.
     */
    private void initCheckboxState() {
        LogUtils.info("slide_menu", "initCheckboxState");
        if (workHandler != null) {
            workHandler.removeMessages(WorkHandler.MSG_GET_CHECKBOX_STATES);
            workHandler.obtainMessage(WorkHandler.MSG_GET_CHECKBOX_STATES).sendToTarget();
        }
    }

    /**
     * Returns three states, each false.
     */
    private boolean[] getCheckboxStates() {
        boolean[] states = new boolean[3];
        states[0] = false;
        states[1] = false;
        states[2] = false;
        return states;
    }

    /**
     * Back closes the host's menu (passing true to closeMenu) and is always consumed; other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.closeMenu(true);
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    /**
     * Runs on the work looper and sends its results to the UI handler. Message codes only matter
     * within their own handler, because each message is tied to the handler that obtains or sends
     * it, so equal numbers here and in UiHandler do not collide.
     */
    static class WorkHandler extends Handler {
        private static final int MSG_RESUME_DOWNLOAD = 35;
        private static final int MSG_GET_CHECKBOX_STATES = 36;
        private static final int MSG_GET_TEXT_UNICOM_INFO_INSTANT = 37;
        private static final int MSG_GET_UICINFO = 40;
        private final WeakReference<SingSlideFragment> fragmentRef;

        public WorkHandler(Looper looper, SingSlideFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<SingSlideFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SingSlideFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive())
                return;

            switch (msg.what) {
                // Same download-resume step as the first login broadcast, checked against the same
                // flag, so it runs at most once until the flag is set again.
                case MSG_RESUME_DOWNLOAD:
                    if (SettingPrefs.getInstance().needResumeDownload()) {
                        DownloadHelper.startDownloads(2);
                        DownloadHelper.startDownloads(0);
                        SettingPrefs.getInstance().setNeedResumeDownload(false);
                    }
                    break;
                case MSG_GET_CHECKBOX_STATES:
                    boolean[] checkboxStates = fragment.getCheckboxStates();
                    fragment.getUiHandler().obtainMessage(UiHandler.MSG_SET_CHECKBOX_STATES, checkboxStates).sendToTarget();
                    break;
                case MSG_GET_TEXT_UNICOM_INFO_INSTANT:
                    String result = UnicomTextProvider.getText(fragment.getContext(),false);
                    Message m = Message.obtain();
                    m.what = UiHandler.MSG_GET_TEXT_UNICOM_INFO_INSTANT;
                    m.obj = result;
                    fragment.getUiHandler().sendMessage(m);
                    break;
                // Times the UnicomInfoProvider lookup for the log and drops any undelivered result
                // before sending the new one, so the UI only gets the latest.
                case MSG_GET_UICINFO:
                    long starttime = System.currentTimeMillis();
                    UnicomInfo info = UnicomInfoProvider.getInstance(KGCommonApplication.getContext()).getInfo();
                    LogUtils.debug("slide_unicom","打印时间"+ (System.currentTimeMillis() - starttime));
                    Message message = Message.obtain();
                    message.obj = info;
                    message.what = UiHandler.MSG_SETVIEW_UNIINFO;
                    fragment.getUiHandler().removeMessages(UiHandler.MSG_SETVIEW_UNIINFO);
                    fragment.getUiHandler().sendMessage(message);
                    break;
            }
        }
    }

    /**
     * Created on the main thread; handles the avatar requests queued by requestHeadRefresh.
     */
    static class UiHandler extends Handler {
        private static final int MSG_SET_NAME_AND_ICON = 1;
        private static final int MSG_SET_CHECKBOX_STATES = 36;
        private static final int MSG_GET_TEXT_UNICOM_INFO_INSTANT = 38;
        private static final int MSG_SETVIEW_UNIINFO = 40;
        private final WeakReference<SingSlideFragment> fragmentRef;

        public UiHandler(SingSlideFragment fragment) {
            super();
            fragmentRef = new WeakReference<SingSlideFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SingSlideFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive())
                return;

            switch (msg.what) {
                case MSG_SET_NAME_AND_ICON:
                    // When the stored image URL needs loading, UserHeadLoader starts it. A
                    // resolved load leaves the tracker waiting for display; otherwise timing stops
                    // and the tracker is finished as failed and dropped. A URL that needs no load
                    // also finishes the tracker as failed, and menu state and user info are
                    // refreshed in every case.
                    if (UserHeadUtil.shouldLoad(fragment.getContext(), CommonSettingPrefs.getInstance().getUserImageUrl())) {
                        boolean isResolved = UserHeadLoader.load(KGApplication.getContext(), CommonSettingPrefs.getInstance().getUserImageUrl(), false, fragment.headLoadTracker);
                        if (fragment.headLoadTracker != null) {
                            if (isResolved) {
                                fragment.headLoadTracker.setSuccess(true);
                                fragment.headLoadTracker.waitForDisplay();
                            } else {
                                fragment.headLoadTracker.stopTiming();
                                fragment.headLoadTracker.setSuccess(false);
                                fragment.headLoadTracker.finish();
                                fragment.headLoadTracker = null;
                            }
                        }
                    } else {
                        if (fragment.headLoadTracker != null) {
                            fragment.headLoadTracker.stopTiming();
                            fragment.headLoadTracker.setSuccess(false);
                            fragment.headLoadTracker.finish();
                            fragment.headLoadTracker = null;
                        }
                    }
                    fragment.refreshMenuState();
                    fragment.onUserInfoChanged();
                    break;
            }
        }
    }

}
