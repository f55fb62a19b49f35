/*
 * Hosts the home screen as five tab fragments under one child FragmentManager, switched through a
 * bottom bar that also keeps a top bar in step. Startup waits for the module router to report its
 * module loaded, polling when needed. It then builds all five tabs, adds only the home tab at once
 * when its index is valid, and adds the rest when the main looper goes idle. Alongside, it sends
 * server requests whose results are cached in preferences, re-logs in on reconnect after an
 * offline login, and reacts to bus events that switch tabs, update badges or open the video
 * recorder. Tab state is shared through currentTabIndex, currentFragment, tabFragments and the
 * pending and not-yet-shown fragment lists.
 */
package com.zaltatro.ktv.android.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.app.setting.KugouSettingEvent;
import com.zaltatro.android.app.virtualmodel.VirtualModelView;
import com.zaltatro.android.common.delegate.VirtualModelDelegate;
import com.zaltatro.android.common.utils.CostMonitor;
import com.zaltatro.common.R;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.permission.PermissionNoticeExtendDialog;
import com.zaltatro.common.player.kugouplayer.HwAudioHelper;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.privacy.PrivacyPrefs;
import com.zaltatro.common.useraccount.AutoLoginManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.main.AppInitResponse;
import com.zaltatro.dto.sing.main.PrivateProtocolVersion;
import com.zaltatro.dto.sing.main.VideoUpgradeInfo;
import com.zaltatro.dto.sing.main.YoungModeResetInfo;
import com.zaltatro.dto.sing.player.VisitorNum;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.KtvInitUtil;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.helper.StartupRequester;
import com.zaltatro.ktv.android.common.registry.KtvEventRegistry;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.DismissEvent;
import com.zaltatro.ktv.android.events.IndexHolder;
import com.zaltatro.ktv.android.events.NotificationStateEvent;
import com.zaltatro.common.base.maincontainer.MainTabChangeEvent;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.events.RangeInfo;
import com.zaltatro.ktv.android.events.RefreshEvent;
import com.zaltatro.ktv.android.events.SelectionEvent;
import com.zaltatro.ktv.android.events.SimpleEvent;
import com.zaltatro.ktv.android.events.TextEvent;
import com.zaltatro.ktv.android.events.Toggle;
import com.zaltatro.ktv.android.events.UpdateEvent;
import com.zaltatro.ktv.android.privacy.PrivacyHelper;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.main.home.BottomBarController;
import com.zaltatro.ktv.android.main.home.FloatAdDelegate;
import com.zaltatro.ktv.android.main.home.HomeFunEntryPreference;
import com.zaltatro.ktv.android.main.home.KingsHonorDelegate;
import com.zaltatro.ktv.android.main.home.MainLoadHelper;
import com.zaltatro.ktv.android.main.home.MainPresenter;
import com.zaltatro.ktv.android.main.home.TopBarController;
import com.zaltatro.ktv.android.protocol.base.AppInitProtocol;
import com.zaltatro.ktv.android.protocol.base.PrivateVersionProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.StorageUtils;
import com.zaltatro.ktv.android.protocol.base.VideoUpgradeRequest;
import com.zaltatro.ktv.android.protocol.base.YoungModeResetProtocol;
import com.zaltatro.ktv.android.protocol.entites.KtvMainNavTabInfo;
import com.zaltatro.ktv.android.protocol.entites.KtvMainNavigationInfo;
import com.zaltatro.ktv.android.protocol.navigation.NavigationProtocol;
import com.zaltatro.ktv.android.protocol.stat.OnlineTimeStat;
import com.zaltatro.ktv.android.protocol.player.GetVisitorNumProtocol;
import com.zaltatro.ktv.event.ShowPayPanelEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.KtvTarget;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.stat.UmsDispatcher;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * KTV首页fragment
 */
public class KtvMainFragment extends KtvBaseFragment {

    private static final String TAG = "KtvMainFragment";

    // 当前底部tab index
    private int currentTabIndex;

    /**
     * Created and added as a delegate in onActivityCreated. Before then it is null, which is why
     * the logout and UpdateEvent paths null-check it.
     */
    private KingsHonorDelegate loginStateHandler;

    /**
     * Created in onActivityCreated, added as a delegate and asked straight away to request its
     * floating ad.
     */
    private FloatAdDelegate sideController;

    // 底部bar
    private ViewGroup bottomBarContainer;

    // 头
    private View titleBarView;

    public static boolean sTempFlag = false;
    private View statusBarBgView;
    // loading对话框
    private View loadingLayout;
    // 主列表
    private View contentView;

    // 顶部栏封装
    private TopBarController topBarController;

    // 底部栏封装
    private BottomBarController bottomBarController;

    // 首页各个tab
    private AbsFrameworkFragment[] tabFragments;

    /**
     * Tab fragments built by initFragments but left out of the first transaction. It is null
     * before initFragments runs. attachPendingFragments adds them all in one go and then clears
     * the list.
     */
    private ArrayList<AbsFrameworkFragment> pendingFragments;

    /**
     * Preference key read with default true. checkFirstLocationPermission writes false on the
     * first logged-in check, so that path runs at most once while the preference is kept.
     */
    private final String firstLocationKey = "dougeFirstLocation";

    /**
     * Guards callSubFragmentActivityCreated so the navigation selection and the idle-time attach
     * happen only on its first call.
     */
    private boolean subFragmentsAttached = false;

    /**
     * Home-tab choice built by initFragments from the cached JSON and the channel id.
     * callSubFragmentActivityCreated later applies it to the bottom bar.
     */
    private KtvMainNavigationInfo navigationInfo = null;

    private MainPresenter mainPresenter;

    /**
     * Polling task, created only when the module router has not loaded its module at view
     * creation. It re-posts itself every 100 ms until the module is loaded.
     */
    private Runnable initCheckingRunnable;

    // 网络状态变化
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        // Re-logs in with the stored account when the network returns after an offline login. Only
        // a connectivity broadcast that finds the network available counts, and only when the
        // stored login_type is 0; the default of 1 skips it.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION
                    .equals(intent.getAction())
                    && NetworkUtils.isNetworkAvailable(context)) {
                if (AppPreferences.getInstance().getInt("login_type", 1) == 0) {
                    // thirdPartyLoggedIn is set before the login starts, so later connectivity
                    // broadcasts take the else branch instead of starting another login.
                    // isOfflineLogin must also be true.
                    if (!AutoLoginManager.thirdPartyLoggedIn
                            && AppPreferences.getInstance().isOfflineLogin()) {
                        AutoLoginManager.thirdPartyLoggedIn = true;
                        LogUtils.debug(TAG, "接受广播，之前是离线登陆，有网重新登录");
                        AutoLoginManager.setAutoLoginEnabled(true);
                        // loginManager is assigned in onViewCreated before this receiver is
                        // registered there, so it is set by the time a broadcast arrives.
                        loginManager.loginWithStoredAccount();

                    } else {
                        LogUtils.debug(TAG, "有网，但是正在自动登录");
                    }
                } else {
                    LogUtils.debug(TAG, "之前不是离线登陆，不用重新登录");
                }
            }
        }
    };

    private ImageViewCompat titleTabBg;

    /**
     * Fragments from createTabFragment that have not yet been shown for the first time.
     * onFragmentTabChanged removes an entry on its first show and runs the one-off init path. The
     * capacity of 5 matches the five tabs.
     */
    private ArrayList<AbsFrameworkFragment> attachedFragments = new ArrayList<>(5);

    /**
     * Startup timing log. start() is called in onCreate, then each logCost call marks a stage with
     * its label.
     */
    private CostMonitor perfLogger = new CostMonitor("KtvMainFragment");

    /**
     * Banner that shows the server message for 5 seconds when the app-init request fails with
     * error code 92.
     */
    private TextView stopServiceTips;

    /**
     * Set by onNewMessage when a new-dynamic message arrives while tab 3 is not current. It is
     * cleared, and turned into a PositionEvent(3), when the bottom bar reports a change whose from
     * index is 3.
     */
    private boolean hasNewDynamic = false;

    /**
     * Set in onViewCreated before the network receiver is registered. The receiver uses it to log
     * in again.
     */
    private AutoLoginManager loginManager;

    /**
     * Static, so it outlives this instance while the user is in the notification settings screen.
     * The dialog's positive button sets it when it opens those settings. The next onResume
     * consumes it and reruns the storage check and the notification-state post.
     */
    public static boolean sPendingPermissionRetry;

    /**
     * Together with enterVideoRecordEvent, holds a video-record request from a TextEvent until the
     * module router delivers its provider. The flag is cleared only inside that provider callback.
     */
    private boolean waitingForVideoRecord = false;

    private TextEvent enterVideoRecordEvent;

    /**
     * Tab fragment last made current by onFragmentTabChanged. Resume, pause, screen-state and
     * visibility calls are forwarded to it. It is null until the first handled tab change.
     */
    private AbsFrameworkFragment currentFragment;

    /**
     * The event registry is registered and the perf logger started before super.onCreate, so the
     * logged onCreate cost includes the base class. The registrations are undone in onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(TAG, "KtvMainFragment onCreate");
        KtvEventRegistry.getInstance(mActivity).register();
        KtvEventRegistry.getInstance(mActivity);
        KtvEventRegistry.registerGlobal();
        perfLogger.start();
        super.onCreate(savedInstanceState);
        perfLogger.logCost("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the FragmentManager places the view. setupView looks up its ids.
        return inflater.inflate(R.layout.ktv_main_activity, container, false);
    }

    /**
     * Sets up views and controllers. If the module is already loaded, it shows content at once;
     * otherwise it hands initFragments, service-status loading and showing content to the polling
     * runnable. Protocol cache clearing runs on a new thread because it may delete files.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        perfLogger.logCost("onViewCreated start");

        //设置基类变量,用户处于新唱歌模式
        GlobalUser.setInSingModel(true);
        loginManager = AutoLoginManager.getInstance(mActivity);
        loginManager.autoLogin();
        // 初始化view
        setupView(view);
        // In this branch initFragments runs before showMainContent. The polling runnable uses the
        // order initFragments, loadServiceStatusAsync, showMainContent.
        if (!KtvModuleRouter.isKtvModuleLoaded()) {
            perfLogger.logCost("onViewCreated 1");
            createInitCheckingRunnable();
            getHandler().post(initCheckingRunnable);
        } else {
            perfLogger.logCost("onViewCreated 2");
            initFragments();
            showMainContent();
            loadServiceStatusAsync();
        }
        // 清除协议缓存
        Thread clearThd = new Thread(new Runnable() {
            @Override
            public void run() {
                clearProtocolCache();
            }
        });
        // Started without a join. clearProtocolCache reads preferences and config on that thread
        // and may finish after this method returns.
        clearThd.start();
        // 注册网络变化监听
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered through IntentBroadcaster and unregistered the same way in onDestroyView; the
        // two calls must stay paired.
        IntentBroadcaster.registerReceiver(networkReceiver, networkFilter);
        perfLogger.logCost("onViewCreated end");
        // Reports the stored isForceLogin flag as 1 or 0. It is sent again after each successful
        // login.
        reportForceLoginFlag();
        // Runs with currentTabIndex as initFragments set it, or 0 when initFragments is still
        // waiting on the poll. So the virtual model is set up only when that value is 0.
        setupVirtualModelView();
    }

    /**
     * Refreshes the top menu, closes the login-state delegate's dialog and tells the bottom bar.
     * It clears download aliases only if the download manager is initialized, and marks
     * StartupRequester not ready.
     */
    @Override
    public void onUserLogout() {
        super.onUserLogout();
        LogUtils.info(TAG, "userLogoutSuccess");
        if (topBarController != null) {
            topBarController.refreshMenu();
        }
        if (loginStateHandler != null) {
            loginStateHandler.dismissDialog();
        }
        if (bottomBarController != null) {
            bottomBarController.onLogout();
        }
        if (KtvDownloadManager.initialized) {
            KtvDownloadManager.getInstance(mActivity).clearAliases();
        }

        StartupRequester.ready = false;
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        LogUtils.info(TAG, "kugouLoginSuccess");
        // The module lookup here does not wait for a load. Any exception from it or from the
        // cloud-song call is printed and ignored, so the rest of the login handling still runs.
        try {
            KtvModuleRouter.getModule("ktvmainfragment:kugouloginsuccess").getKtvImp().getSongFromCloud(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLoginState();
        requestYoungModeInfo();

        // A video-record request made before login is resumed here. The same jump is also
        // scheduled through LoginLauncher.runAfterLogin.
        if (waitingForVideoRecord) {
            jumpToVideoRecordIfPending();
        }

        requestVisitorNum();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (topBarController != null) {
            topBarController.refreshMenu();
        }
        if (KtvDownloadManager.initialized) {
            KtvDownloadManager.getInstance(mActivity).refreshAliases();
        }
        StartupRequester.requestStartup();

        // Tips are refreshed unless the current tab is 3. getCurrentTab would return 0 for a null
        // bottom bar, but the null case is already excluded here.
        if (bottomBarController != null && getCurrentTab() != 3) {
            bottomBarController.refreshTips();
        }
        reportForceLoginFlag();
    }

    /**
     * Runs the main startup sequence: a menu refresh after 200 ms, module-dependent init once the
     * router delivers its provider, and the unsupported-device dialog. It then sends the
     * navigation, app-init, startup, config and video-upgrade requests and sets up the floating-ad
     * delegate. Two timed posts follow: IndexHolder(1) after 4000 ms and the IP city lookup after
     * 2000 ms.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCurrentFragmentMenu();
            }
        }, 200);
        KtvModuleRouter.load("KtvMainFragment#onActivityCreated").subscribe(new Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvComponentProvider) {
                        KtvInitUtil.initKtv(mActivity);
                        UmsDispatcher.init(mActivity);
                        HwAudioHelper.getInstance();
                        ktvComponentProvider.getKtvImp().getSongFromCloud(mActivity);
                        ktvComponentProvider.getKtvTarget().checkGiftResourceUpdate();
                        // Online time left over from a previous session is read with default 0,
                        // reported once as "1#<ms>" and then zeroed in memory and in preferences.
                        // For example, a stored 90000 sends 1#90000 and writes 0, so a later run
                        // sends nothing.
                        OnlineTimeStat.onlineTimeMs = KtvPreferences
                                .getLong("KEY_KTV_ONLINE_NOT_MS", 0L);
                        if (OnlineTimeStat.onlineTimeMs > 0) {
                            UmsAgent.onEvent(
                                    mActivity,
                                    "ktv_online_time",
                                    1 + "#"
                                            + OnlineTimeStat.onlineTimeMs);
                            OnlineTimeStat.onlineTimeMs = 0;
                            KtvPreferences.putLong(
                                    "KEY_KTV_ONLINE_NOT_MS",
                                    OnlineTimeStat.onlineTimeMs);
                        }
                    }
                }
                , new DexLoadErrorAction(false)
        );
        // 不支持设备提示
        if (DeviceUtils.isUnsupportedDevice()) {
            // The dialog has one dismiss button; the second button label is empty and its listener
            // is null.
            DialogHelper.create(mActivity, "提示", "检测到该设备为不支持设备，使用过程中可能会出现未知异常",
                    "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }, "", null
            );
        }

        mainPresenter = new MainPresenter(this);
        LogUtils.debug(TAG + " onActivityCreated");
        perfLogger.logCost("onActivityCreated");
        requestNavigationInfo();
        requestAppInit();
        // Saves privacy version 1 first. requestPrivateProtocol can later replace it with a
        // positive server version once the sub-fragments attach.
        PrivacyHelper.saveVersion(1);

        // The delegate must exist before refreshLoginState, which calls it without a null check
        // when a user is logged in.
        loginStateHandler = new KingsHonorDelegate(this);
        addDelegate(loginStateHandler);
        refreshLoginState();
        StartupRequester.requestStartup();
        ConfigManager.getInstance().loadConfig();

        RoomConfigManager.getInstance().cacheRecommendTabTypes();

        StartupRequester.requestStartup();

        requestVideoUpgradeInfo();

        sideController = new FloatAdDelegate(this);
        addDelegate(sideController);
        sideController.requestFloatAd();

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IndexHolder(1));
            }
        }, 4000);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 请求位置信息
                LbsLocator.getInstance(KGCommonApplication.getContext()).requestIpCityInfo();
            }
        }, 2000);

        MainLoadHelper.getInstance().init();
    }

    /**
     * Requests the honor data only for a logged-in user. loginStateHandler must already be set, as
     * onActivityCreated does.
     */
    private void refreshLoginState() {
        if (GlobalUser.isLoggedIn()) {
            loginStateHandler.requestKingsHonor();
        }
    }

    /**
     * Re-requests the honor data on an UpdateEvent for a logged-in user. It skips quietly when the
     * delegate has not been created yet.
     */
    public void onEventMainThread(UpdateEvent event) {
        if (event == null || !GlobalUser.isLoggedIn()) {
            return;
        }
        if (loginStateHandler != null) {
            loginStateHandler.requestKingsHonor();
        }
    }

    /**
     * Only the first call has an effect. It selects the home tab from navigationInfo, then queues
     * an idle handler on the current thread's looper that attaches the pending tabs and checks the
     * privacy version.
     */
    public void callSubFragmentActivityCreated() {
        perfLogger.logCost("callSubFragmentActivityCreated "
                + subFragmentsAttached + " " + getChildFragmentManager().getFragments().toString());
        if (!subFragmentsAttached) {
            subFragmentsAttached = true;
            perfLogger.logCost("callSubFragmentActivityCreated 1");
            applyNavigationInfo(navigationInfo);
            perfLogger.logCost("callSubFragmentActivityCreated 2");
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

                @Override
                public boolean queueIdle() {
                    attachPendingFragments();
                    requestPrivateProtocol();
                    // Returning false removes the idle handler after one run, so the attach and
                    // the privacy request happen once per registration.
                    return false;
                }
            });
        }
    }

    /**
     * Dismisses any progress dialog and refreshes the status bar 200 ms later. It then either
     * finishes a notification-settings round trip, when the static flag is set, or tries the
     * first-time notification prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG + " onResume");
        dismissProgressDialog();
        if (titleBarView != null) {
            titleBarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.refreshStatusBar(getActivity());
                }
            }, 200);
        }
        if (sPendingPermissionRetry) {
            sPendingPermissionRetry = false;
            retryStoragePermission();
        } else {
            checkFirstLocationPermission();
        }
    }

    @Override
    public void onFragmentResume() {
        // Forwards resume to the current tab and refreshes the virtual model delegate. Either may
        // be null this early, hence the checks.
        super.onFragmentResume();
        LogUtils.debug(TAG + " onFragmentResume");
        if (currentFragment != null) {
            currentFragment.onFragmentResume();
        }
        if (getVirtualModelDelegate() != null) {
            getVirtualModelDelegate().refresh();
        }
    }

    /**
     * 系统锁屏/解屏事件
     */
    @Override
    public void onScreenStateChanged(int vflag) {
        super.onScreenStateChanged(vflag);
        LogUtils.debug(TAG + " onScreenStateChanged");
        if (currentFragment != null) {
            currentFragment.onScreenStateChanged(vflag);
        }
    }

    @Override
    public void onFragmentPause() {
        // On pause the current tab is paused, the virtual model drawer is reset and the top bar is
        // paused.
        super.onFragmentPause();
        LogUtils.debug(TAG + " onFragmentPause");
        if (currentFragment != null) {
            currentFragment.onFragmentPause();
        }
        if (getVirtualModelDelegate() != null) {
            getVirtualModelDelegate().resetDrawer();
        }
        if (topBarController != null) {
            topBarController.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is mirrored onto the current tab only; the other tabs keep the values they
        // already have.
        super.setUserVisibleHint(isVisibleToUser);
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes what onCreate and onViewCreated registered. The bars are destroyed first to
        // release their listeners.
        super.onDestroyView();
        // 解绑listener
        if (topBarController != null) {
            topBarController.onDestroy();
        }
        if (bottomBarController != null) {
            bottomBarController.onDestroy();
        }

        KtvEventRegistry.getInstance(mActivity).unregister();
        KtvEventRegistry.getInstance(mActivity);
        KtvEventRegistry.unregisterGlobal();
        IntentBroadcaster.unregisterReceiver(networkReceiver);
    }

    /**
     * AppInit协议请求
     */
    private void requestAppInit() {
        // On success, caches the city version, HQ switch, effective listen seconds, UGC URL and
        // coin config; a null response is ignored. RelationConfigCache.init runs right after the
        // request is sent, not after the response.
        new AppInitProtocol(mActivity)
                .requestAppInit(new AppInitProtocol.AppInitCallback() {
                    @Override
                    public void onSuccess(final AppInitResponse response) {
                        if (response == null) {
                            return;
                        }
                        // 缓存城市版本号
                        KtvPreferences.putInt("newCityVersion",
                                response.getCityVersion());
                        KtvPreferences.putInt("keyktvsonghqswitch",
                                response.getSongHQSwitch());
                        KtvPreferences.putInt("effectiveListenSeconds",
                                response.getEffectiveListenSeconds());
                        // 缓存歌曲ugc地址
                        KtvPreferences.putString("songUgcUrl",
                                response.getSongUgcUrl());

                        // 缓存货币配置
                        HomeFunEntryPreference instance = HomeFunEntryPreference.getInstance();
                        instance.setCoinConfig(response.getCoinConfig());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg,
                                                   ProtocolError error) {
                        LogUtils.error(TAG, msg);
                        // Only error code 92, with the tips view present, shows the server
                        // message. The banner hides itself 5000 ms later through a post on the
                        // same view.
                        if (errorCode == 92 &&
                                stopServiceTips != null) {
                            stopServiceTips.setText(msg);
                            stopServiceTips.setVisibility(View.VISIBLE);
                            stopServiceTips.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopServiceTips.setVisibility(View.GONE);
                                }
                            }, 5000);
                        }
                    }
                });
        RelationConfigCache.init(mActivity);
    }

    private void requestNavigationInfo() {
        // Caches the server navigation as JSON, which initFragments reads on a later start, and
        // stores the play-tab index. It does not change tabs already shown. A failure is only
        // logged.
        new NavigationProtocol(mActivity).request(new NavigationProtocol.NavigationCallback() {

            @Override
            public void onSuccess(final KtvMainNavigationInfo t) {
                // 缓存首页导航信息
                final String json = new Gson().toJson(t, KtvMainNavigationInfo.class);
                String location = KtvPreferences.getString("keyMainPageNavigationInfo", "");
                // If no JSON was cached yet, the write is delayed 1000 ms through the handler; an
                // existing value is overwritten at once.
                if (TextUtils.isEmpty(location)) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KtvPreferences.putString("keyMainPageNavigationInfo", json);
                        }
                    }, 1000);
                } else {
                    KtvPreferences.putString("keyMainPageNavigationInfo", json);
                }
                final int index = t.getPlayTabIndex();
                KtvPreferences.putInt("KEY_DEFAULT_PLAY_TAB_INDEX", index);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolError) {
                LogUtils.debug(TAG, "requestNavigationInfo fail:" + code + " " + reason);
            }
        });
    }

    // 切换底部tab
    public void onEventMainThread(final ActionInfo event) {
        // Tab-switch events are applied after a delay: 400 ms when the target tab fragment is not
        // yet added, 60 ms otherwise. isAlive is checked again when the delay ends, since the
        // fragment may be gone by then.
        if (event == null || bottomBarController == null) {
            return;
        }
        // isTabReady treats a null array, or an index past its end, as ready, so such events take
        // the 60 ms path.
        if (!isTabReady(event.getType())) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    bottomBarController.setTabSelected(event.getType());
                }
            }, 400);
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    bottomBarController.setTabSelected(event.getType());
                }
            }, 60);
        }
    }

    private void selectTab(int index) {
        // Ignores negative indexes, which filters out onNewBundle's default of -1. Upper bounds
        // are left to the bottom bar.
        if (index >= 0 && bottomBarController != null) {
            bottomBarController.setTabSelected(index);
        }
    }

    /**
     * 获取当前首页所在tab
     */
    public int getCurrentTab() {
        // Reads the bottom bar's index, which can differ from the currentTabIndex kept here.
        // Returns 0 when there is no controller.
        if (bottomBarController != null) {
            return bottomBarController.getCurrentIndex();
        }
        return 0;
    }

    /**
     * Chooses the start tab, builds all five tab fragments and adds the start one in a synchronous
     * transaction. The channel id lists decide first, then the cached navigation JSON's home
     * value; with nothing cached the start tab is 0.
     */
    public void initFragments() {
        LogUtils.debug(TAG, "initFragments");
        perfLogger.logCost("initFragments 1");
        // 这里主要是启动时启动在哪个页面
        String keyMainPageNavigationInfo = KtvPreferences
                .getString("keyMainPageNavigationInfo", "");
        perfLogger.logCost("initFragments 2" + keyMainPageNavigationInfo);
        String model = DeviceUtils.getChannelId(mActivity);
        // Channel ids in this list force the start tab to 2 and ids in the next list force tab 0.
        // Any other id defers to the cached home value. The checks are exact string matches.
        boolean isSelectPlay = ("29".equals(model) || "33".equals(model)
                || "38".equals(model) || "39".equals(model) || "41".equals(model)
                || "45".equals(model) || "46".equals(model) || "50".equals(model));
        boolean isSelectHot = ("31".equals(model) || "32".equals(model)
                || "30".equals(model) || "37".equals(model) || "40".equals(model)
                || "18".equals(model) || "22".equals(model) || "42".equals(model)
                || "47".equals(model) || "48".equals(model) || "49".equals(model)
        );
        if (!TextUtils.isEmpty(keyMainPageNavigationInfo)) {
            try {
                navigationInfo = new KtvMainNavigationInfo();
                ArrayList<KtvMainNavTabInfo> tabInfo = new ArrayList<KtvMainNavTabInfo>();
                // If the cached JSON fails to parse, the exception is printed and navigationInfo
                // keeps the object just created, with its home left unset by this code.
                JSONObject json = new JSONObject(keyMainPageNavigationInfo);
                if (isSelectPlay) {
                    navigationInfo.setHome(2);
                } else if (isSelectHot) {
                    navigationInfo.setHome(0);
                } else {
                    // optInt returns 0 when home is missing, so a cached JSON without it starts on
                    // tab 0.
                    navigationInfo.setHome(json.optInt("home"));
                    navigationInfo.setPlayTabIndex(json.optInt("playTabIndex"));
                }
                this.navigationInfo.setInfo(tabInfo);
                perfLogger.logCost("initFragments 3");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            navigationInfo = new KtvMainNavigationInfo();
            navigationInfo.setHome(0);
            navigationInfo.setInfo(new ArrayList());
        }

        // createTabFragments asks the module router for its module, which is why initFragments
        // only runs once the module is loaded.
        createTabFragments();
        if (isSelectPlay) {
            navigationInfo.setHome(2);
        } else if (isSelectHot) {
            navigationInfo.setHome(0);
        }
        // 这里控制什么是主View
        // 这里控制启动时哪个fragment attach
        AbsFrameworkFragment[] fragments;

        int index = navigationInfo != null ? navigationInfo.getHome() : 2;
        currentTabIndex = index;
        // Valid home indexes are 0 to 4. A valid index adds only that fragment now and queues the
        // other four; for example, home 3 adds tabFragments[3] and queues 0, 1, 2 and 4. An
        // invalid index adds all five now, queues none and starts at tab 0.
        if (index < 0 || index > 4) {
            fragments = tabFragments;
            // 其他的fragment待处理
            pendingFragments = new ArrayList<>();
            //主页非法时始终启动在第一页
            currentTabIndex = 0;
        } else {
            fragments = new AbsFrameworkFragment[]{tabFragments[index]};
            // 其他的fragment待处理
            pendingFragments = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                if (i != index) {
                    pendingFragments.add(tabFragments[i]);
                }
            }
        }
        // Every fragment added here is also hidden. The visible one is shown later by
        // onFragmentTabChanged.
        loadMultipleRootFragments(getChildFragmentManager(), R.id.ktv_main_content,
                fragments);
    }

    private void applyNavigationInfo(KtvMainNavigationInfo navigationInfo) {
        // A null info selects tab 0. Otherwise updateNavigationView selects the home tab and maps
        // out-of-range values to 0; for example, home 7 selects tab 0.
        if (navigationInfo != null) {
            updateNavigationView(navigationInfo);
        } else {
            // Menu没收到,默认选中第一个
            if (bottomBarController != null) {
                LogUtils.debug(TAG, "initFragments setTabSelected");
                bottomBarController.setTabSelected(0);
            }
        }
    }

    private void updateNavigationView(KtvMainNavigationInfo navigationInfo) {
        perfLogger.logCost("updateNavigationView 1");
        if (navigationInfo != null) {
            LogUtils.debug(TAG, "updateNavigationView "
                    + navigationInfo.getHome() + " " + navigationInfo.getInfo());
            if (bottomBarController != null) {
                if (navigationInfo.getHome() < 0 ||
                        navigationInfo.getHome() >= 5) {
                    //主页非法时始终启动在第一页
                    bottomBarController.setTabSelected(0);
                } else {
                    bottomBarController.setTabSelected(navigationInfo.getHome());
                }
            }
            perfLogger.logCost("updateNavigationView 2");
        } else {
            // Menu没收到,默认选中第一个
            if (bottomBarController != null) {
                bottomBarController.setTabSelected(0);
            }
        }
        perfLogger.logCost("updateNavigationView 3");
    }

    private void createTabFragments() {
        // Fills all five slots. A slot is null when no class is resolved or the class cannot be
        // instantiated.
        tabFragments = new AbsFrameworkFragment[5];
        for (int i = 0; i < 5; i++) {
            tabFragments[i] = createTabFragment(i);
        }
    }

    /**
     * Resolves the tab's fragment class by name through the module's KtvTarget. It reuses an
     * instance the child manager already holds under its class-name tag, or creates one, and
     * records it as not yet shown. Tab 0 gets title_type 4, tabs 1 to 3 get 1, tab 4 gets none,
     * and unknown indexes fall back to the tab 2 class.
     */
    private AbsFrameworkFragment createTabFragment(int tab) {
        perfLogger.logCost("getFragment 1 index " + tab);
        Class cls = null;
        AbsFrameworkFragment fragment = null;
        Bundle args = new Bundle();
        KtvTarget ktvTarget = KtvModuleRouter
                .getModule("KtvMainFragment getFragment").getKtvTarget();
        switch (tab) {
            case 0:
                cls = ktvTarget
                        .getKtvBaseFragmentClass("KingPKMainBridgingFragment");
                args.putInt("title_type", 4);
                break;
            case 1:
                cls = ktvTarget
                        .getKtvBaseFragmentClass("EntertainmentMainBridgingFragment");
                args.putInt("title_type", 1);
                break;
            case 2:
                cls = ktvTarget
                        .getKtvBaseFragmentClass("SongMainFragment");
                args.putInt("title_type", 1);
                break;
            case 3:
                cls = ktvTarget
                        .getKtvBaseFragmentClass("FriendDynamicListFragment");
                args.putInt("title_type", 1);
                break;
            case 4:
                cls = ktvTarget
                        .getKtvBaseFragmentClass("MainUserHomeFragment");
                break;
            default:
                cls = ktvTarget.getKtvBaseFragmentClass("SongMainFragment");
                break;
        }
        if (cls != null) {
            fragment = findOrCreateFragment(cls);
        }
        if (fragment != null) {
            // Activity and arguments are set only on a fragment without an activity, so a fragment
            // reused from the manager keeps its existing arguments.
            if (fragment.getActivity() == null) {
                fragment.setActivity((AbsFrameworkActivity) mActivity);
                fragment.setArguments(args);
            }
            // Guards against duplicates, so a reused fragment is listed once even if
            // createTabFragment runs again.
            if (attachedFragments.indexOf(fragment) < 0) {
                attachedFragments.add(fragment);
            }
        }
        perfLogger.logCost("getFragment 2 index " + tab);
        return fragment;
    }

    private void createInitCheckingRunnable() {
        // Each run either starts another module load and re-posts itself after 100 ms, or, once
        // the module is loaded, runs the same steps as the loaded branch of onViewCreated and
        // stops. A new load subscription is made on every 100 ms tick until the module reports
        // loaded.
        initCheckingRunnable = new Runnable() {
            @Override
            public void run() {
                perfLogger.logCost("initCheckingRunnable 1");
                if (!KtvModuleRouter.isKtvModuleLoaded()) {
                    KtvModuleRouter.load("KtvHomePageSongFragment#onActivityCreated")
                            .subscribe(new Action1<KtvComponentProvider>() {
                                @Override
                                public void call(KtvComponentProvider ktvComponentProvider) {
                                    perfLogger.logCost("initCheckingRunnable 2");
                                    LogUtils.debug(TAG, "initCheckingRunnable runnable KTV loaded");
                                }
                            }, new DexLoadErrorAction(false));
                    getHandler().postDelayed(this, 100);
                } else {
                    perfLogger.logCost("initCheckingRunnable 3");
                    initFragments();
                    loadServiceStatusAsync();
                    showMainContent();
                }
            }
        };
    }

    /**
     * Looks up views and builds both bar controllers. The bottom bar's listener forwards every
     * change to the top bar and to onFragmentTabChanged, so tab switching is driven by the bottom
     * bar.
     */
    private void setupView(View view) {
        perfLogger.logCost("setupView start");
        stopServiceTips = (TextView) view.findViewById(R.id.ktv_stop_service_tips);
        // 顶部标题栏
        titleBarView = view.findViewById(R.id.ktv_home_page_title_bar);
        titleTabBg = (ImageViewCompat) view.findViewById(R.id.ktv_title_tab_bg);
        DeviceUtils.adjustTitleBar(titleBarView, mActivity);
        // Without translucent status-bar support, the status-bar background view is sized to the
        // status-bar height and shown on API 19 and above, and hidden below that. With support,
        // the window is made translucent instead.
        if (!StatusBarUtils.isTranslucentSupported(getActivity())) {
            statusBarBgView = view.findViewById(R.id.ktv_status_bar_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBgView.getLayoutParams();
                layoutParams.height = DeviceUtils.getStatusBarHeight(mActivity.getBaseContext());
                statusBarBgView.setVisibility(View.VISIBLE);
            } else {
                statusBarBgView.setVisibility(View.GONE);
            }
        } else {
            StatusBarUtils.setTranslucent(getActivity());
        }

        // tab内容
        contentView = view.findViewById(R.id.ktv_main_content);

        // bottbar
        bottomBarContainer = (ViewGroup) view
                .findViewById(R.id.ktv_homepage_bottomBar);
        // loading对话框
        loadingLayout = view.findViewById(R.id.ktv_home_loading_layout);

        // 顶部栏封装
        topBarController = new TopBarController(this, titleBarView, view);

        // 底部栏封装
        bottomBarController = new BottomBarController(this,
                bottomBarContainer);
        // 首页最底部Menu加监听，切换捕捉
        bottomBarController
                .setOnTabChangeListener(new BottomBarController.TabChangeListener() {
                    @Override
                    public void onTabChanged(int from,
                            int to) {
                        topBarController.onTabChanged(from, to);
                        onFragmentTabChanged(
                                from, to);
                        // A change reported with from equal to 3 while the new-dynamic flag is set
                        // clears the flag and posts PositionEvent(3).
                        if (from ==
                                3 && hasNewDynamic) {
                            hasNewDynamic = false;
                            EventBus.getDefault()
                                    .post(new PositionEvent(
                                            3));
                        }
                    }
                });
        perfLogger.logCost("setupView end");
    }

    private void showMainContent() {
        // Needs setupView to have run. It swaps the loading layout for the title bar and the tab
        // content.
        titleBarView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void onEventMainThread(MainTabChangeEvent event) {
        // Switches at once, unlike ActionInfo events, which wait 60 or 400 ms.
        if (bottomBarController != null)
            bottomBarController.setTabSelected(event.getTabIndex());
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        if (bundle != null) {
            // The ktv_main_tab_index key defaults to -1, so a bundle without it leaves the tab
            // unchanged.
            int index = bundle.getInt("ktv_main_tab_index", -1);
            if (index >= 0) {
                selectTab(index);
            }
        }
    }

    /**
     * 异步加载Service状态
     */
    private void loadServiceStatusAsync() {
        // Counts running background services on the io scheduler and posts RangeInfo(count, 0) to
        // EventBus on the main thread. Errors are only printed.
        Observable.create(new Observable.OnSubscribe<RangeInfo>() {
            @Override
            public void call(Subscriber<? super RangeInfo> subscriber) {
                int runningSize = CollectionUtils.size(BackgroundServiceUtil.getRunningServices());
                subscriber.onNext(new RangeInfo(runningSize, 0));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RangeInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(RangeInfo rangeInfo) {
                EventBus.getDefault().post(rangeInfo);
            }
        });
    }

    /**
     * Does nothing when the tab at from is not yet added, or when from equals to. Otherwise one
     * transaction hides and pauses the fragment at to if it is added, and hides the previous
     * current fragment. It then makes the fragment at from current and shows it, and commits with
     * state loss allowed.
     */
    private void onFragmentTabChanged(final int from, int to) {
        perfLogger.logCost("onFragmentTabChanged 1");
        if (!isTabReady(from)) {
            return;
        }
        // 两个Tab相等时不需要切换
        if (from != to && tabFragments != null && tabFragments.length > 0) {
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
            if (to >= 0 && tabFragments.length > to) {
                AbsFrameworkFragment frag = tabFragments[to];
                if (frag.isAdded()) {
                    transaction.hide(frag);
                    frag.onFragmentPause();
                }
            }
            if (from >= 0) {
                if (tabFragments.length > from) {
                    // 隐藏不是当前fragment
                    if (currentFragment != null && currentFragment.isAdded()) {
                        transaction.hide(currentFragment);
                    }
                    currentFragment = tabFragments[from];
                    if (currentFragment.isAdded()) {
                        transaction.show(currentFragment);
                        // A fragment still in attachedFragments is being shown for the first time,
                        // so it is removed and gets the one-off init. Later shows only restore the
                        // visibility hint and resume, and swipe fragments also report page
                        // selection.
                        int attackIndex = attachedFragments
                                .indexOf(currentFragment);
                        // 需要notifyFrameworkInit
                        if (attackIndex >= 0) {
                            attachedFragments.remove(attackIndex);
                            notifyFragmentFirstChanged(currentFragment);
                        } else {
                            currentFragment.setUserVisibleHint(true);
                            currentFragment.onFragmentResume();
                            if (currentFragment instanceof KtvSwipeBaseFragment)
                                ((KtvSwipeBaseFragment) currentFragment).reportPageSelected(true);
                        }
                    }
                }
                // Updated whenever from is non-negative, even if that slot is past the array or
                // not added. isFirstTab and getHomeIndex read this value.
                currentTabIndex = from;

                if (topBarController != null) {
                    topBarController.refreshMenu();
                }
            }
            // commitAllowingStateLoss lets the switch go ahead after the host state has been
            // saved, though the change is then absent from that saved state.
            transaction.commitAllowingStateLoss();
            // The virtual model layout is visible only on tab 0 and hidden on every other tab.
            if (getVirtualModelDelegate() != null) {
                if (!isFirstTab()) {
                    getVirtualModelDelegate().resetDrawer();
                    getVirtualModelDelegate().hideLayout();
                } else {
                    getVirtualModelDelegate().showLayout();
                }
            }
        }
        perfLogger.logCost("onFragmentTabChanged 2");
    }

    /**
     * Returns false only for an in-range slot whose fragment is null or not added. A null array,
     * or an index past the end, counts as ready. The index must not be negative, since it is used
     * directly as an array index.
     */
    public boolean isTabReady(int index) {
        boolean ready = true;
        if (tabFragments != null && tabFragments.length > index) {
            AbsFrameworkFragment fragment = tabFragments[index];
            if (fragment == null || !fragment.isAdded()) {
                ready = false;
            }
        }
        return ready;
    }

    /**
     * Adds all queued tab fragments in one synchronous transaction, then clears the queue so later
     * calls return early. The empty check is repeated inside synchronized(this) so two callers
     * cannot both pass it and add the same fragments.
     */
    public void attachPendingFragments() {
        if (perfLogger == null || CollectionUtils.isEmpty((Collection) pendingFragments)) {
            return;
        }
        synchronized (this) {
            if (perfLogger == null || CollectionUtils.isEmpty((Collection) pendingFragments)) {
                return;
            }
            perfLogger.logCost("callSubFragmentActivityCreated 3");
            AbsFrameworkFragment[] fragments =
                    new AbsFrameworkFragment[pendingFragments.size()];
            loadMultipleRootFragments(getChildFragmentManager(), R.id.ktv_main_content,
                    pendingFragments.toArray(fragments));
            pendingFragments.clear();
            perfLogger.logCost("callSubFragmentActivityCreated 4");
        }
    }

    /**
     * 协议缓存数据清除。
     */
    private void clearProtocolCache() {
        // Deletes the protocol cache directory when the stored tag (default 0) differs from the
        // config tag, then stores the new tag. For example, stored 0 and config 3 delete once and
        // store 3, and the next launch with 3 skips. A null directory or an exception returns
        // before storing, so the check repeats next time.
        long startTime = System.currentTimeMillis();
        int tag = KtvPreferences.getInt("keyClearCacheTag", 0);
        int newTag = MainConfigManager.getInstance().getInt(KtvConfigKeys.commonClearCacheTag);
        if (tag != newTag) {
            try {
                File cache = StorageUtils
                        .getFileInDir(mActivity, "kugou_ktv_protocol",
                                "");
                if (cache == null)
                    return;
                if (cache.exists())
                    FileUtils.deleteFile(cache.getPath());
                KtvPreferences.putInt("keyClearCacheTag", newTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.warn(TAG, "clearCache cost time :"
                + (System.currentTimeMillis() - startTime));
    }

    private <T extends AbsFrameworkFragment> T findOrCreateFragment(
            Class<T> cls) {
        // Looks up the fragment under the class name that loadMultipleRootFragments uses as the
        // add tag, so an instance the manager already holds is reused. Otherwise a new one is
        // created reflectively, which needs a public no-argument constructor. A failure is logged
        // and null is returned.
        LogUtils.info(TAG, "find class ,class Name:"
                + cls.getName());
        AbsFrameworkFragment fragment = findStackFragment(
                cls.getName(),
                getChildFragmentManager());
        LogUtils.info(TAG,
                "KtvMainFragment_findFragment:findStackFragment is null? "
                        + fragment);
        if (fragment == null) {
            try {
                fragment = cls
                        .newInstance();
                LogUtils.info(TAG,
                        "findFragment fragment:"
                                + fragment);
            } catch (Exception e) {
                LogUtils.debug(TAG, ":" + e.toString());
            }
        }
        return (T) fragment;
    }

    <T extends AbsFrameworkFragment> T findStackFragment(String key,
            FragmentManager fm) {
        // Returns null for a null manager or when no fragment is found under the tag.
        if (fm == null) {
            return null;
        }
        perfLogger.logCost("findStackFragment 1" + key);
        Fragment fragment = fm.findFragmentByTag(key);
        LogUtils.debug(TAG, "findStackFragment findFragmentByTag:" + fragment);
        perfLogger.logCost("findStackFragment 2" + key);
        if (fragment == null) {
            return null;
        } else {
            return (T) fragment;
        }
    }

    /**
     * 加载多个同级根Fragment
     */
    void loadMultipleRootFragments(FragmentManager fm, int containerId,
            AbsFrameworkFragment[] toFragments) {
        // A null manager or an empty array does nothing. Each non-null fragment is re-attached if
        // it is already added, otherwise added with its class name as tag, and every one is
        // hidden.
        if (fm == null || toFragments.length <= 0) {
            return;
        }
        perfLogger.logCost("loadMultipleRootTransaction 1");
        FragmentTransaction transaction = fm.beginTransaction();
        for (AbsFrameworkFragment fragment : toFragments) {
            if (fragment == null) {
                continue;
            }
            String fragmentName = fragment.getClass().getName();
            LogUtils
                    .info(TAG,
                            "class Name :"
                                    + fragmentName);

            if (fragment.isAdded()) {
                perfLogger.logCost("loadMultipleRootTransaction 2");
                LogUtils.info(TAG, "loadMultipleRootTransaction attach class Name :"
                                + fragmentName);
                transaction.attach(fragment);
            } else {
                perfLogger.logCost("loadMultipleRootTransaction 3");
                transaction.add(containerId, fragment,
                        fragmentName);
            }
            perfLogger.logCost("loadMultipleRootTransaction 4");
            transaction.hide(fragment);
            perfLogger.logCost("loadMultipleRootTransaction 5");
        }
        perfLogger.logCost("loadMultipleRootTransaction 6");
        transaction.commitAllowingStateLoss();
        perfLogger.logCost("loadMultipleRootTransaction 7");
        // executePendingTransactions runs the commit now, so these fragments report isAdded as
        // soon as this method returns. isTabReady and onFragmentTabChanged rely on that.
        boolean isDo = fm.executePendingTransactions();
        LogUtils.error(TAG, "isDo:" + isDo);
        perfLogger.logCost("loadMultipleRootTransaction 8");
    }

    /**
     * 第一次切换到某个fragment时执行一些逻辑
     */
    private void notifyFragmentFirstChanged(final AbsFrameworkFragment fragment) {
        // fragment第一次被切换
        perfLogger.logCost("notifyFragmentFirstChanged 1");
        // Init and the visibility hint are applied at once. First-start and resume follow 300 ms
        // later through the handler.
        fragment.notifyFragmentInit();
        fragment.setUserVisibleHint(true);
        perfLogger.logCost("notifyFragmentFirstChanged 2");
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.onFragmentFirstStart();
                fragment.onFragmentResume();
            }
        }, 300);
        perfLogger.logCost("notifyFragmentFirstChanged 3");
    }

    public int getHomeIndex() {
        // Returns the tab tracked here, set by initFragments and by each handled tab change, not
        // the bottom bar's index.
        return currentTabIndex;
    }

    public void onEventMainThread(final ShowPayPanelEvent event) {
        // Opens the game pay panel with the event's game id and pay info once the module router
        // delivers its provider. It is skipped when the fragment is no longer alive.
        if (event == null || !isAlive()) {
            return;
        }

        KtvModuleRouter.load("KtvMainFragment#ShowPayPanelEvent")
                .subscribe(new Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvComponentProvider) {

                        ktvComponentProvider.getKtvTarget()
                                .showKtvGamePayPanel(mActivity, event.gameId, event.payInfo);
                    }
                }, new DexLoadErrorAction());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab other than 0 switches to tab 0 through the ActionInfo handler and
        // consumes the key. Otherwise the key goes to tab 0's fragment first, and to the base
        // class if it is not consumed there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int index = getHomeIndex();
            if (index != 0) {
                onEventMainThread(new ActionInfo(0, 0));
                return true;
            }
        }
        // Tab 0 is taken from the existing tab array and receives the key only once it is added.
        AbsFrameworkFragment homeTab = tabFragments != null ? tabFragments[0] : null;
        boolean ret = homeTab != null && homeTab.isAdded() && homeTab.onKeyDown(keyCode, event);

        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 当前版本的录制视频信息
     */
    private void requestVideoUpgradeInfo() {
        // Caches the video upgrade info's version, content, flower count and phone list. A null
        // result or a failure leaves earlier cached values in place.
        new VideoUpgradeRequest(mActivity).checkVideoUpgrade(new VideoUpgradeRequest.VideoUpgradeCallback() {
            @Override
            public void onSuccess(VideoUpgradeInfo videoUpgradeInfo) {
                if (videoUpgradeInfo != null) {
                    KtvPreferences.putInt("videoVersion", videoUpgradeInfo.getVersion());
                    KtvPreferences.putString("videoUpgradeContent", videoUpgradeInfo.getContent());
                    KtvPreferences.putInt("videoTeachNeedFlower", videoUpgradeInfo.getListenInFlowers());
                    KtvPreferences.putString("videoNeedHidePhones", videoUpgradeInfo.getPhone());
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolError) {

            }
        });
    }

    /**
     * 请求关闭青少年模式
     */
    private void requestYoungModeInfo() {
        new YoungModeResetProtocol(mActivity).requestYoungModeReset(new YoungModeResetProtocol.YoungModeResetCallback() {
            @Override
            public void onSuccess(YoungModeResetInfo t) {
                // Young mode is closed only when status is 1 and the returned sign equals the
                // generated sign. Any other response, or a failure, leaves it on.
                if (t != null && t.getStatus() == 1 && t.getSign().equals(t.getGenerateSign())) {
                    closeYoungMode();
                }
            }


            @Override
            public void onFailure(int code, String reason, ProtocolError protocolError) {

            }
        });
    }


    /**
     * 关闭青少年模式
     */
    private void closeYoungMode() {
        // Clears the stored password, environment flag and info, then posts a settings event and
        // shows a toast.
        AppPreferences.getInstance().setYoungModePassword("");
        UserEnvironment.setYoungMode("");
        AppPreferences.getInstance().setYoungModeInfo("");
        EventBus.getDefault().post(new KugouSettingEvent());
        ToastUtils.show(mActivity, "青少年模式已关闭");
    }

    // 刷新bottomBar
    public void onEventMainThread(Toggle event) {
        if (null == event || !isAlive()) {
            return;
        }
        if (bottomBarController != null) {
            bottomBarController.refreshTips();
        }
    }

    public void onEventMainThread(SelectionEvent event) {
        if (null == event || !isAlive()) {
            return;
        }
        if (bottomBarController != null) {
            // Passes the event straight to the bar as a tab tip update. requestVisitorNum builds
            // the same kind of event for tab 2.
            bottomBarController.updateTabTip(event);
        }
    }

    /**
     * 获取访客数量
     */
    private void requestVisitorNum() {
        // Runs only for a logged-in user. A non-zero hasNew passes true for tab 2's tip, and zero
        // passes false.
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        new GetVisitorNumProtocol(mActivity).getVisitorNum(
                GlobalUser.getUserId(),
                new GetVisitorNumProtocol.VisitorNumCallback() {
                    @Override
                    public void onSuccess(VisitorNum visitorNum) {
                        if (bottomBarController != null) {
                            bottomBarController
                                    .updateTabTip(new SelectionEvent(
                                            2,
                                            visitorNum.getHasNew() != 0));
                        }
                    }

                    /**
                     * 访客协议错误回调
                     */
                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                                   ProtocolError error) {
                        LogUtils.debug(TAG, "errorCode:" + errorCode + "msg:"
                                + errorMessage);
                    }
                });
    }

    /**
     * 私有协议
     */
    private void requestPrivateProtocol() {
        // The need flag is cleared before the request is sent, so this method sends at most one
        // request per time the flag is set and does not retry a failure. Only a positive version
        // replaces the one saved in onActivityCreated.
        if (!PrivacyPrefs.getInstance().needRequestVersion()) {
            return;
        }
        PrivacyPrefs.getInstance().setNeedRequestVersion(false);
        new PrivateVersionProtocol(mActivity)
                .requestPrivateVersion(new PrivateVersionProtocol.PrivateVersionCallback() {
                    @Override
                    public void onSuccess(PrivateProtocolVersion t) {
                        if (t != null && t.getVer() > 0) {
                            PrivacyHelper.saveVersion(t.getVer());
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolError) {

                    }
                });
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        // Another trigger for the privacy-version check; it returns at once when the flag is
        // already cleared.
        requestPrivateProtocol();
    }

    /**
     * 跳到录制视频页面
     *
     * @param event
     */
    public void onEventMainThread(TextEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        // Records the request, then asks LoginLauncher to run the jump after login. onUserLogin
        // also checks the pending flag.
        waitingForVideoRecord = true;
        enterVideoRecordEvent = event;
        LoginLauncher.runAfterLogin(mActivity, "KtvMainFragment.EnterVideoRecordEvent",
                new Runnable() {
            @Override
            public void run() {
                jumpToVideoRecordIfPending();
            }
        });
    }

    private void jumpToVideoRecordIfPending() {
        // Needs both the flag and a stored event. The flag is cleared inside the provider
        // callback. The progress dialog opened there is closed by a SimpleEvent, onPause or
        // onResume.
        if (waitingForVideoRecord && enterVideoRecordEvent != null) {
            KtvModuleRouter.load("KtvMainFragment#EnterVideoRecordEvent")
                    .subscribe(new Action1<KtvComponentProvider>() {
                        @Override
                        public void call(KtvComponentProvider ktvComponentProvider) {
                            waitingForVideoRecord = false;
                            showProgressDialog("音乐正在加载", true);
                            ktvComponentProvider.getKtvTarget().jumpToVideoRecord(mActivity,
                                    enterVideoRecordEvent.index, enterVideoRecordEvent.text);
                        }
                    }, new DexLoadErrorAction());
        }
    }


    public void onEventMainThread(SimpleEvent event) {
        if (mDestroyed || event == null) {
            return;
        }
        dismissProgressDialog();
    }


    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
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
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * 第一次首页权限弹出框
     */
    private void checkFirstLocationPermission() {
        // Runs only for a logged-in user on the first check. The key is set to false before
        // anything else, so later resumes skip this even when notifications were already on and no
        // dialog showed. Otherwise it marks the guide as shown and opens the notification dialog
        // 100 ms later.
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        boolean isFirst = KtvPreferences.getBoolean(firstLocationKey,
                true);
        if (!isFirst) {
            return;
        }
        KtvPreferences.putBoolean(firstLocationKey, false);
        ActionLogHelper.markFirstEnter();
        // 通知已开启时不再弹出提示框
        if (DeviceUtils.isNotificationEnabled(getActivity())) {
            return;
        }
        // 第一次进入首页，弹出提示框
        KtvConfig.permissionGuideShown = true;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionNoticeExtendDialog permissionNotice = new PermissionNoticeExtendDialog(
                        getActivity());
                permissionNotice.addPermissionItem("",
                        "可及时收到好友邀请/互动/私聊等消息");
                permissionNotice.setTitleText("开启消息通知");
                permissionNotice.setPositiveTextAndListener("开启",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If notifications are still off, the settings screen is opened
                                // and the retry flag set, so onResume finishes the flow. If
                                // opening throws, the flag is cleared and the flow finishes here,
                                // as it also does when notifications are already on.
                                if (!DeviceUtils.isNotificationEnabled(mActivity)) {
                                    try {
                                        DeviceUtils.openNotificationSettings(mActivity);
                                        sPendingPermissionRetry = true;
                                        return;
                                    } catch (Exception e) {
                                        sPendingPermissionRetry = false;
                                    }
                                }

                                retryStoragePermission();
                            }
                        });
                permissionNotice.setNegativeTextAndListener("暂不开启",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining still runs the storage check and posts the
                                // notification state, which clears the guide flag.
                                onStoragePermissionAllowed();
                                postNotificationState();
                            }
                        }).display();
            }
        }, 100);
    }

    private void onStoragePermissionAllowed() {
        // Acts only when storage permission is granted: it refreshes the configured paths and
        // posts a DismissEvent. Otherwise it does nothing.
        if (PermissionHandler.hasStoragePermission(getContext())) {
            KtvConfig.refreshPaths();
            EventBus.getDefault().post(new DismissEvent());
        }
    }

    // 发送通知权限值
    private void postNotificationState() {
        // Clears the guide flag set in checkFirstLocationPermission, then posts a
        // NotificationStateEvent saying whether notifications are enabled now.
        KtvConfig.permissionGuideShown = false;
        boolean isEnable = DeviceUtils.isNotificationEnabled(getActivity());
        if (isEnable) {
            EventBus.getDefault().post(new NotificationStateEvent(true));
        } else {
            EventBus.getDefault().post(new NotificationStateEvent(false));
        }
    }

    private void retryStoragePermission() {
        // Same two steps as declining the dialog. It is used after the settings round trip and
        // when notifications are already on.
        onStoragePermissionAllowed();
        postNotificationState();
    }

    private boolean isFirstTab() {
        // Reads currentTabIndex, so it follows this fragment's own tracking, which is 0 before
        // initFragments runs.
        return currentTabIndex == 0;
    }

    @Override
    protected void onNewMessage(Intent msg) {
        // Handles only the isNewDynamic type. A true result shows the new-dynamic tip only when
        // tab 3 is not current and a user is logged in. Otherwise the flag is reset, so no
        // PositionEvent follows.
        super.onNewMessage(msg);
        if (msg == null) {
            return;
        }
        LogUtils.debug(TAG, "handleNewMessage 1");
        String type = msg.getStringExtra(KtvIntent.msgType);
        LogUtils.debug(TAG, "handleNewMessage msgType:" + type);
        if ("isNewDynamic".equals(type)) {
            hasNewDynamic = msg.getBooleanExtra(KtvIntent.msgResult, false);
            if (hasNewDynamic) {
                if (getCurrentTab() != 3 && GlobalUser.isLoggedIn()) {
                    if (bottomBarController != null) {
                        bottomBarController.showNewDynamicTip();
                    }
                } else {
                    hasNewDynamic = false;
                }
            }
        }
    }

    private void reportForceLoginFlag() {
        boolean isForceLogin =
                KtvPreferences.getBoolean("isForceLogin", false);
        UmsAgent.onEvent(mActivity,
                "ktv_is_force_login",
                isForceLogin ? "1" : "0");
    }

    /**
     * 设置斗歌虚拟形象的view
     */
    private void setupVirtualModelView() {
        // Sets up the virtual model once, and only when the fragment is not destroyed and
        // currentTabIndex is 0; an existing delegate ends it early. When the model view becomes
        // ready it is moved up by 200 dp converted to pixels.
        if (!mDestroyed) {
            if (isFirstTab()) {
                if (getVirtualModelDelegate() != null) {
                    return;
                }
                initVirtualModel(10015L, "斗歌");
                if (getVirtualModelDelegate() != null) {
                    getVirtualModelDelegate().setListener(
                            new VirtualModelDelegate.VirtualModelListener() {
                        @Override
                        public void onModelViewReady(
                                VirtualModelView modelView) {
                            // 这里修改了VirtualModelView位置

                            modelView.setTranslationY(-DeviceUtils
                                    .dip2px(200.0F));
                        }
                    });
                }
            }
        }
    }
}
