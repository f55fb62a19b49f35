/*
 * Builds and drives a settings screen of preference rows. onCreate inflates the preference XML,
 * looks up each row, hides rows by device, API level, login state and remote config, and wires
 * click listeners, a broadcast receiver and EventBus. User actions arrive through
 * onPreferenceClick and onSharedPreferenceChanged, which write AppConfig, open other screens or
 * report statistics. Slow work runs off the main thread: WorkHandler totals cache directories and
 * requests the VIP gift, and BackgroundExecutor clears chat records; both hand their results to
 * messageHandler, which updates rows and shows toasts or dialogs. Events this class posts itself,
 * such as ListenSlideEvent, come back to its own onEventMainThread handlers to redraw switch rows.
 */
package com.zaltatro.android.setting.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.dialog.confirmdialog.DialogLyricTips;
import com.zaltatro.android.app.dialog.confirmdialog.HeadsetGuideDialog;
import com.zaltatro.android.app.dialog.option.OptionDialog;
import com.zaltatro.android.app.miniapp.utils.MiniAppPaths;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.setting.KugouSettingEvent;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.android.app.slide.event.DesktopLyricEvent;
import com.zaltatro.android.app.userfeedback.FeedbackHelpActivity;
import com.zaltatro.android.common.event.RefreshEvent;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.kuqun.KuqunTextUtil;
import com.zaltatro.android.setting.Setting;
import com.zaltatro.android.setting.cache.MessageSettingLauncher;
import com.zaltatro.android.setting.cache.SettingCallback;
import com.zaltatro.android.setting.event.SettingChangeEvent;
import com.zaltatro.android.update.ManualUpdateChecker;
import com.zaltatro.android.userCenter.invite.InviteEvent;
import com.zaltatro.android.userCenter.ktvapp.KtvInviteContactFragment;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendRequestManager;
import com.zaltatro.android.useraccount.UserAccountSettingActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.unicom.UnicomTrackEvent;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.helper.MsgDeleteHelper;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.switches.loginguard.LoginDownloadGuard;
import com.zaltatro.common.reflect.ReflectUtils;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.common.utils.DiskCacheUtils;
import com.zaltatro.framework.common.utils.SdcardCacheManager;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.channel.IpcClient;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.SettingPreferenceHandler;
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference;
import com.zaltatro.framework.setting.preference.KGListPreference;
import com.zaltatro.framework.setting.preference.KGPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import com.zaltatro.framework.setting.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.useraccount.protocol.UserAccountApi;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Acts as the listener for both shared-preference changes and row clicks. onCreate registers it
 * with the default SharedPreferences and passes it to setOnPreferenceClickListener for each
 * clickable row. onDestroy unregisters the preference listener.
 */
public class SettingFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private static final KGPreference versionPref = null;
    /**
     * A single toast that showToast creates on first use and then reuses, so repeated calls
     * replace its text instead of building new toasts.
     */
    private Toast toast;
    /**
     * Receives every changed key after this class's own handling in onSharedPreferenceChanged. It
     * must exist before this fragment is registered as a shared-preference listener in onCreate.
     */
    private SettingPreferenceHandler settingChangeHelper;
    private PreferenceCategory lyricCategory;
    private KGPreference unicomPref;
    private KGPreference parentalPatternPref;

    private Preference continuePlayPref;

    private KGCheckBoxPreference splashSwitcherPref, autoDownloadPref, miniGamePref;

    /**
     * Created lazily by getAutoDownloadDialog and stays null until the auto-download switch asks
     * for it, which is why onDestroy checks it before calling release.
     */
    private LoginDownloadGuard autoDownloadDialog;

    /**
     * Builds the guard on the first call and attaches its listener; later calls return the same
     * instance. When a login result arrives, the listener stores it as the auto-download setting
     * and mirrors it on the switch, so a false result turns both off together.
     */
    public LoginDownloadGuard getAutoDownloadDialog() {
        if (autoDownloadDialog == null) {
            autoDownloadDialog = new LoginDownloadGuard(this.getActivity());
            autoDownloadDialog
                    .setListener(new LoginDownloadGuard.LoginStateListener() {

                        @Override
                        public void onLoginStateChanged(boolean loginOk) {
                            AppConfig.getInstance().setAutoDownload(loginOk);
                            autoDownloadPref.setCheckSign(loginOk);
                        }

                    });
        }
        return autoDownloadDialog;
    }

    private PreferenceCategory generalCategory;
    private KGCheckBoxPreference headsetPref, offlineModePref, autoHelloSwitchPref,
            desktopLyricPref, lockScreenLyricPref, statusBarLyricPref;
    private KGListPreference swingAccuracyPref;
    private KGListPreference downloadTypePref, netPlayTypePref;
    private KGCheckBoxPreference offlineCloudListPref, autoRotatePref;
    private KGCheckBoxPreference autoHelloCheckBox;
    private KGPreference autoHelloPref;
    private ProgressDialog progressDialog;
    private KGPreference qualitySettingPref, feedbackPref, aboutPref;
    private Preference downloadedFolderPref;
    private KGPreference musicRecyclerPref, clearChatPref, accountBindPref;
    /**
     * Snapshot of four AppConfig flags taken once by loadPreferenceFlags in onCreate. Only
     * desktopLyricEnabled is written again afterwards, each time applyDesktopLyric runs.
     */
    private boolean offlineModeEnabled, lockScreenEnabled, desktopLyricEnabled, statusBarLyricEnabled;
    private DialogLyricTips desktopLyricDialog;
    /**
     * Chooses which of the two play-state broadcasts is sent when a desktop-lyric preference
     * change arrives, and is reset to false after each such change.
     */
    private boolean pendingLyricToggle = false;

    /**
     * Message codes shared by messageHandler and WorkHandler, and each handler switches on them.
     * vipReceiveWhat means different work in each: a dialog on messageHandler and a network
     * request on WorkHandler.
     */
    private final int clearSuccessWhat = 1;
    private final int clearFailWhat = 13;
    private final int cacheSizeWhat = 2;
    private final int refreshCacheWhat = 3;
    private final int vipReceiveWhat = 4;
    private final int vipMessageWhat = 5;
    /**
     * Written on the worker looper by the cacheSizeWhat case and read by messageHandler when
     * refreshCacheWhat arrives; that message is sent only after the write.
     */
    private long cacheSize = 0;
    /**
     * clearing, lastCheckTime and lastUpdateCheckTime throttle the manual update check. clearLock
     * guards clearing and lastCheckTime, which both the click path and updateListener read and
     * write.
     */
    private boolean clearing = false;
    private Object clearLock = new Object();
    private long lastCheckTime = 0;
    private long lastUpdateCheckTime = 0;
    private MessageSettingLauncher messagePresenter;
    /**
     * Created in onCreate on the looper returned by getWorkLooper. onResume posts to it, so it has
     * to exist before the first resume.
     */
    private WorkHandler workHandler;

    private KGPreference messagePref;
    /**
     * Receives results from WorkHandler and clearChatRecords and applies them to rows, toasts and
     * dialogs, keeping view work out of the worker threads.
     */
    private Handler messageHandler = new SafeHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshCacheWhat:
                    // Shows the total computed by the cacheSizeWhat case. For example, 2048 is
                    // formatted through StringUtils.formatFileSize, while any total under 1024 was
                    // already reset to 0. notifyChanged redraws the row.
                    clearCachePref.setSubSummary(StringUtils.formatFileSize(cacheSize));
                    clearCachePref.notifyChanged();
                    break;
                // Both chat-clear outcomes dismiss the progress dialog opened from
                // showClearChatDialog before showing the result toast.
                case clearSuccessWhat:
                    dismissProgressDialog();
                    ToastUtils.makeText(getApplicationContext(), "已清空所有聊天记录", 0)
                            .show();
                    break;
                case clearFailWhat:
                    dismissProgressDialog();
                    ToastUtils.makeText(getApplicationContext(), "清空所有聊天记录失败", 0)
                            .show();
                    break;
                case vipReceiveWhat:
                    showMessageDialog(true, EnvManager.getReceiveVIPMsg());
                    break;
                case vipMessageWhat:
                    // Stores a per-user flag, whose key is the user id plus a fixed suffix, then
                    // shows the server text from msg.obj in a dialog without the claim button.
                    AppPreferences.getInstance().putBoolean(
                            UserEnvironment.getUserId() + "_userhandselvip_request",
                            true);
                    String msgInfo = (String) msg.obj;
                    showMessageDialog(false, msgInfo);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Runs blocking work on the looper it is given and posts outcomes to messageHandler rather
     * than touching views itself.
     */
    private class WorkHandler extends SafeHandler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case cacheSizeWhat:

                    // The image size measures the external cache dir, falls back to the internal
                    // cache dir, and counts as 0 when neither exists.
                    String imagePath = null;

                    File dir = getActivity().getExternalCacheDir();
                    if (dir == null) {
                        dir = getActivity().getCacheDir();
                    }

                    if (dir != null) {
                        imagePath = dir.getPath();
                    }

                    long imageSize = imagePath == null ? 0 : DiskCacheUtils.getDirSize(new StoragePathFile(imagePath));

                    // From each getFileInfo or getFolderInfo array only element 1 is added to the
                    // total; getDirSize results are added whole.
                    long[] mvDowsizeInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.mvDownDir);
                    long[] mvCachesizeInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.mvCacheDir);
                    long[] mvAdsizeInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.mvAdDir);
                    long[] radioDownSizeInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.radioDownloadDir);

                    long[] ringSizeInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.kugouRingDownDir);
                    long[] ringTmpSizeInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.kugouRingTmpDir);

                    long singleResCacheSize = DiskCacheUtils
                            .getDirSize(new StoragePathFile(StoragePaths.singerResDir));
                    // fanstar
                    long fanstarResCacheSize = DiskCacheUtils
                            .getDirSize(new StoragePathFile(StoragePaths.fsSingerResDir));
                    long resCacheSize = singleResCacheSize + fanstarResCacheSize;
                    // lyrics

                    long lyricsCacheSize = DiskCacheUtils
                            .getDirSize(new StoragePathFile(StoragePaths.lyricsDir));
                    long pbCacheSize = SdcardCacheManager.getInstance().getTotalCacheSize(65535);

                    long[] chatSizeInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.msgChatPrivateDir);
                    long[] systemImagesInfo = DiskCacheUtils
                            .getFileInfo(StoragePaths.systemImagesDir);
                    long[] voiceSizeInfo = DiskCacheUtils
                            .getFolderInfo(StoragePaths.voiceDir);

                    long[] defCacheSize = DiskCacheUtils.getDefaultCacheSizeInfo();

                    long[] miniAppExtract = DiskCacheUtils.getFolderInfo(MiniAppPaths.extractDir);
                    long[] miniAppDown = DiskCacheUtils.getFolderInfo(MiniAppPaths.storageDir + "app/");

                    // Adds every measured location into one total. For example, lyricsCacheSize of
                    // 300 KB plus imageSize of 1.2 MB, with everything else 0, gives about 1.5 MB
                    // for the row.
                    cacheSize = mvDowsizeInfo[1] + mvCachesizeInfo[1]
                            + mvAdsizeInfo[1] + radioDownSizeInfo[1] + ringSizeInfo[1] + ringTmpSizeInfo[1]
                            + resCacheSize + lyricsCacheSize + imageSize + pbCacheSize + chatSizeInfo[1] + voiceSizeInfo[1]
                            + systemImagesInfo[1] + defCacheSize[1]
                            + miniAppExtract[1] + miniAppDown[1];

                    // 小于 1KB 按 0 显示
                    if (cacheSize < 1024) {
                        cacheSize = 0;
                    }

                    // Removing any queued refresh first leaves at most one pending refresh, even
                    // when several resumes queued several size computations.
                    messageHandler.removeMessages(refreshCacheWhat);
                    messageHandler.sendEmptyMessage(refreshCacheWhat);
                    break;
                case vipReceiveWhat:
                    // Network call on the worker looper. Only a result code of "1" produces a
                    // follow-up, and any other code ends quietly. result.data travels as msg.obj
                    // to the vipMessageWhat case on messageHandler.
                    UserAccountApi.AccountResult result = new UserAccountApi().requestHandselVip(
                            String.valueOf(UserEnvironment.getUserId()),
                            SettingFragment.this);
                    if ("1".equals(result.code)) {
                        Message msgLocal = new Message();
                        msgLocal.what = vipMessageWhat;
                        msgLocal.obj = result.data;
                        messageHandler.sendMessage(msgLocal);
                    }
                    break;
            }
        }

    }

    private KGPreference clearCachePref;
    private FriendRequestManager friendRequestManager = null;

    /**
     * Registered in onCreate through IntentBroadcaster with the filter built there, and
     * unregistered in onDestroy. Each branch matches one action and updates rows, config or lyric
     * state.
     */
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.setting_downloaded_changed".endsWith(action)) {
                // An empty or missing folder extra is ignored, so the stored folder and the row
                // summary change only together.
                String newPath = intent.getStringExtra("downloaded_folder");
                if (!TextUtils.isEmpty(newPath)) {
                    AppConfig.getInstance().setDownloadedFolder(newPath);
                    downloadedFolderPref.setSummary(newPath);
                }
            } else if ("com.zaltatro.android.skin_change".equals(action)) {
                // getActivity is checked for null before the host activity is finished on a skin
                // change.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if ("com.zaltatro.android.notification_setting_refresh".equals(action)) {
                if (LogUtils.isDebug)
                    LogUtils.debug("tester", "unicom_setting_refresh");
                if (unicomPref != null) {
                    if (UnicomManager.getSavedStatus() == 1) {
                        unicomPref.setSubSummary("已开通");
                    } else {
                        unicomPref.setSubSummary("未开通");
                    }
                    unicomPref.notifyChanged();
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                refreshNetworkState();
            } else if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                String fromSource = intent.getStringExtra("source");
                if (!TextUtils.isEmpty(fromSource) && fromSource.startsWith("go_to_recycler_main")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fo", "设置/歌曲回收站");
                }
                // On login, messagePref is removed and then re-added after accountBindPref, so the
                // bind row sits above the message row; the message row switches to the bottom
                // layout. The go_to_recycler_main prefix checked above is the source the recycler
                // row passes to startLoginFragment.
                if (UserEnvironment.isLogin()) {
                    messagePref.setLayoutResource(R.layout.preference_item_bottom);
                    PreferenceCategory msgCategory = (PreferenceCategory) findPreference("CATEGORY_KEY_7");
                    msgCategory.removePreference(messagePref);
                    msgCategory.addPreference(accountBindPref);
                    msgCategory.addPreference(messagePref);
                }
            } else if ("kugoudouge.com.kugou.android.user_logout".equals(action)) {
                // Logout switches the message row back to the top layout and removes the bind row,
                // the same layout onCreate sets up for a logged-out user.
                messagePref.setLayoutResource(R.layout.preference_item_top);
                PreferenceCategory msgCategory = (PreferenceCategory) findPreference("CATEGORY_KEY_7");

                msgCategory.removePreference(accountBindPref);
            } else if ("kugoudouge.com.kugou.android.minilyric.islock"
                    .equals(action)) {
                if (lockScreenLyricPref != null) {
                    lockScreenLyricPref.notifyChanged();
                }
            } else if ("kugoudouge.com_zaltatro_android_switch_lyric_status".equals(action)
                    || "kugoudouge.com.kugou.android.music.minilyricchanged".equals(action)) {
                // Re-reads the stored desktop-lyric flag and applies it with showFix true, so the
                // state toast appears. Because resume is false, no trace or status-bar lyric
                // broadcast is sent.
                setDesktopLyricState(AppConfig.getInstance().isDesktopLyricOn(), false, true);
            } else if ("com_zaltatro_android_close_desktop_lyric_without_toast".equals(action)) {
                Toast toast = ToastUtils.getToast(getActivity());
                if (toast != null) {
                    toast.setText("获取悬浮窗权限失败，请重新开启桌面歌词");
                    toast.show();
                }
                // Turns desktop lyric off with both flags false: no state toast from
                // applyDesktopLyric, no trace and no status-bar lyric broadcast.
                setDesktopLyricState(false, false, false);
            } else if ("kugoudouge.com.kugou.android.action.net_mode_changed".equals(action)) {
                boolean isOnlyWifi = AppConfig.getInstance().isOnlyWifi();

                // Posts the current wifi-only flag as ListenSlideEvent 2, which onEventMainThread
                // turns into an offline-row redraw and a network check.
                EventBus.getDefault().post(new ListenSlideEvent(2, isOnlyWifi));
            } else if ("kugoudouge.com_zaltatro_android_open_desktop_lyric_permission".equals(action)) {
                setDesktopLyricState(true, false, true);
            }
        }
    };

    private MessagePopDialog clearRecordDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Preferences must be inflated before any findPreference call, and
        // EventBus must be registered before events arrive. settingChangeHelper must be created
        // before this fragment becomes a shared-preference listener, because
        // onSharedPreferenceChanged calls it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        addPreferencesFromResource(R.xml.preferences);
        loadPreferenceFlags();
        registerEventBus();
        workHandler = new WorkHandler(getWorkLooper());
        settingChangeHelper = new SettingPreferenceHandler(this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        //歌词
        lyricCategory = (PreferenceCategory) findPreference("CATEGORY_KEY_1");
        //联通免流量
        unicomPref = (KGPreference) findPreference(getString(R.string.st_unicom_key));
        if (unicomPref != null) {
            unicomPref.setOnPreferenceClickListener(this);
            // Saved status 1 shows the opened label and any other status shows the not-opened
            // label; the notification refresh branch of settingReceiver repeats this same check.
            if (UnicomManager.getSavedStatus() == 1) {
                unicomPref.setSubSummary("已开通");
            } else {
                unicomPref.setSubSummary("未开通");
            }
            // The new icon is shown while the notice is reported as not yet shown.
            if (!UnicomManager.isUnicomNoticeShown()) {
                unicomPref.showIcon(R.drawable.icon_new);
            }
        }
        //继续播放
        continuePlayPref = findPreference("CONTINUE_PLAY_WHEN_INTERRUPT");

        //家长模式
        parentalPatternPref = (KGPreference) findPreference(getString(R.string.st_parental_pattern_key));
        if (parentalPatternPref != null) {
            parentalPatternPref.setOnPreferenceClickListener(this);
            updateParentalPatternSummary();
        }
        //自动下载
        autoDownloadPref = (KGCheckBoxPreference) findPreference("AUTO_DOWNLOAD_SONG");
        // autoDownloadPref and the other rows looked up below without a null check must exist in
        // R.xml.preferences, or onCreate throws NullPointerException.
        autoDownloadPref.setOnPreferenceClickListener(this);
        // The switch's create callback asks the lazily built guard to report the login state. The
        // guard's listener then writes the result back to AppConfig and to this switch.
        autoDownloadPref.setSwitchActionListener(new KGCheckBoxPreference.OnSwitchActionListener() {

            @Override
            public void create() {
                getAutoDownloadDialog().notifyLoginState();
            }

        });
        //摇摇精度
        swingAccuracyPref = (KGListPreference) findPreference("SWING_ACCURACY");
        if (swingAccuracyPref != null) {
            String accuracy = AppConfig.getInstance().getSwingAccuracy() + "";
            swingAccuracyPref.setValue(accuracy);//加个空字符串变string
        }
        generalCategory = (PreferenceCategory) findPreference("CATEGORY_KEY_3");
        //迷你游戏
        miniGamePref = (KGCheckBoxPreference) findPreference("ALLOW_MINI_GAME");
        miniGamePref.setOnPreferenceClickListener(this);
        // The mini game row is hidden below API 21, and the USE_KG_NOTIFICATION row at API 28 and
        // below.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            generalCategory.removePreference(miniGamePref);
        }
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Preference usekgnotipref = findPreference("USE_KG_NOTIFICATION");
            generalCategory.removePreference(usekgnotipref);
        }

        headsetPref = (KGCheckBoxPreference) findPreference("ALLOW_HEADSET");
        headsetPref.setOnPreferenceClickListener(this);
        headsetPref.setSubSummary("如何操作");
        headsetPref.showSubSummary();
        // Only the sub-summary text opens the headset guide; a click on the row itself goes to
        // onPreferenceClick. Tracking runs inside a catch-all, so a collector failure still
        // reaches handleClick.
        headsetPref.setSumSummaryClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                BaseTask task = new BaseTask(EasyTraceCodes.settingClick);
                task.setFt(headsetPref.getTitle().toString());
                task.setSvar1("如何操作");
                StatisticsReporter.report(task);
                if (LogUtils.isDebug)
                    LogUtils.debug("devuser_setting", "click allowHeadsetPref");
                HeadsetGuideDialog dialog = new HeadsetGuideDialog(getActivity());
                dialog.show();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        });

        offlineModePref = (KGCheckBoxPreference) findPreference("OFFLINE_MODE");
        autoHelloSwitchPref = (KGCheckBoxPreference) findPreference("AUTO HELLO KUGOU_SWITCH_KEY");
        autoRotatePref = (KGCheckBoxPreference) findPreference("AUTO_ROTATE_ICON");
        Bundle args = getIntent().getExtras();
        // The red point depends only on the launching intent's boolean extra; a missing extras
        // bundle hides it.
        if (args != null && args.getBoolean("show_avatar_rotate_guide")) {
            autoRotatePref.showRedPoint();
        } else {
            autoRotatePref.hideRedPoint();
        }

        downloadTypePref = (KGListPreference) findPreference("DOWNLOAD_TYPE_KEY");
        netPlayTypePref = (KGListPreference) findPreference("NETPLAY_TYPE_KEY");
        autoHelloCheckBox = (KGCheckBoxPreference) findPreference("AUTO HELLO KUGOU_KEY");
        autoHelloPref = (KGPreference) findPreference(getString(R.string.st_auto_hello_kugou_key));
        autoHelloPref.setOnPreferenceClickListener(this);
        // Both calls read AppConfig. The row is attached or detached according to the auto-hello
        // flag, and its summary is filled only when that flag is on.
        updateAutoHelloVisibility();
        updateAutoHelloSummary(StringUtils.formatFileSize(AppConfig.getInstance().getAutoHelloTime()));
        clearCachePref = (KGPreference) findPreference(getString(R.string.st_clear_cache_file_key));
        clearCachePref.setOnPreferenceClickListener(this);

        //歌曲回收站
        musicRecyclerPref = (KGPreference) findPreference(getString(R.string.st_music_recycler_key));
        musicRecyclerPref.setOnPreferenceClickListener(this);
        //清空记录
        clearChatPref = (KGPreference) findPreference(getString(R.string.st_clear_chat_record_key));
        clearChatPref.setOnPreferenceClickListener(this);
        desktopLyricPref = (KGCheckBoxPreference) findPreference("DESKTOP_LYRIC");
        lockScreenLyricPref = (KGCheckBoxPreference) findPreference("LOCKSCREEN_LYRIC");
        // Channel config can hide both the desktop and lock-screen lyric rows. The status-bar
        // lyric row stays only when canShowStatusBarLyric returns true.
        if (DeviceUtils.getChannelConfig().isNoShowLockScreenByChannel()) {
            //不显示锁屏歌词设置
            lyricCategory.removePreference(desktopLyricPref);
            lyricCategory.removePreference(lockScreenLyricPref);
        }
        statusBarLyricPref = (KGCheckBoxPreference) findPreference("STATUS_BAR_LYRIC");
        if (!canShowStatusBarLyric()) {
            lyricCategory.removePreference(statusBarLyricPref);
        }
        offlineCloudListPref = (KGCheckBoxPreference) findPreference("OFFLINE_CLOUD_LIST");

        //账户绑定
        accountBindPref = (KGPreference) findPreference(getString(R.string.st_account_bind_key));
        accountBindPref.setOnPreferenceClickListener(this);

        //开机启动画面
        splashSwitcherPref = (KGCheckBoxPreference) findPreference("SPLASH_SWITCHER");
        Intent voiceIntent = new Intent("com.bel.android.dspmanager.SPEAKER");
        // Adds an extra row only when the OS version starts with 2.3 and the system resolves the
        // speaker intent. The local generalCategory here is the screen's first category and
        // shadows the field of the same name.
        if (DeviceUtils.getOsVersion().startsWith("2.3") &&
                DeviceUtils.isIntentResolvable(this, voiceIntent)) {
            PreferenceCategory generalCategory = (PreferenceCategory) getPreferenceScreen()
                    .getPreference(0);
            Preference voiceSetting = new Preference(this);
            voiceSetting.setTitle(R.string.st_voice_setting_title);
            voiceSetting.setSummary(R.string.st_voice_setting_summary);
            voiceSetting.setIntent(voiceIntent);
            generalCategory.addPreference(voiceSetting);
        }

        //消息处理
        messagePref = (KGPreference) findPreference(getString(R.string.st_message_key));
        messagePref.setOnPreferenceClickListener(this);
        // A logged-out start removes the account bind row and gives the message row the top
        // layout, the same state the logout broadcast produces.
        if (!UserEnvironment.isLogin()) {
            PreferenceCategory msgCategory = (PreferenceCategory) findPreference("CATEGORY_KEY_7");
            msgCategory.removePreference(accountBindPref);
            messagePref.setLayoutResource(R.layout.preference_item_top);
        }

        // Rows hidden by remote config log a warning instead of failing when CATEGORY_KEY_3 cannot
        // be found.
        if (!MainConfigManager.getInstance().getBoolean(AppConfigKey.splashSwitcherEnabled)) {
            PreferenceCategory category = (PreferenceCategory) findPreference("CATEGORY_KEY_3");
            if (category != null) {
                category.removePreference(splashSwitcherPref);
            } else {
                LogUtils.warn("SettingFragment", "PreferenceCategory 找不到!肯定是被人挪位置了");
            }
        }
        downloadedFolderPref = (Preference) findPreference("DOWNLOADED_FOLDER_V30");
        if (downloadedFolderPref != null) {
            downloadedFolderPref.setSummary(AppConfig.getInstance().getDownloadedFolder());
        }
        downloadedFolderPref.setOnPreferenceClickListener(this);
        // settingReceiver branches on these actions: folder change, lyric changes, skin change,
        // notification refresh, net mode, connectivity, login, logout, lock state and
        // desktop-lyric permission.
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.setting_downloaded_changed");
        filter.addAction("kugoudouge.com.kugou.android.music.minilyricchanged");
        filter.addAction("com.zaltatro.android.skin_change");
        filter.addAction("com.zaltatro.android.notification_setting_refresh");
        filter.addAction("kugoudouge.com.kugou.android.action.net_mode_changed");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("kugoudouge.com.kugou.android.dlnafunctionchange");
        filter.addAction("kugoudouge.com.kugou.android.user_login_success");
        filter.addAction("kugoudouge.com.kugou.android.user_logout");
        filter.addAction("kugoudouge.com.kugou.android.minilyric.islock");
        filter.addAction("kugoudouge.com_zaltatro_android_switch_lyric_status");
        filter.addAction("kugoudouge.com.kugou.android.music.minilyricchanged");
        filter.addAction("com_zaltatro_android_close_desktop_lyric_without_toast");
        filter.addAction("kugoudouge.com_zaltatro_android_open_desktop_lyric_permission");
        IntentBroadcaster.registerReceiver(settingReceiver, filter);

        //画质设置
        qualitySettingPref = (KGPreference) findPreference(getString(R.string.quality_setting_key));
        qualitySettingPref.setOnPreferenceClickListener(this);

        refreshNetworkState();

        //关于
        aboutPref = (KGPreference) findPreference(getString(R.string.st_about_key));
        aboutPref.setOnPreferenceClickListener(this);
        //帮助与反馈
        feedbackPref = (KGPreference) findPreference(getString(R.string.st_feedback_key));
        feedbackPref.setOnPreferenceClickListener(this);

        // The person FM row stays only when the remote config value is exactly 1; any other value
        // removes it from CATEGORY_KEY_3.
        if (MainConfigManager.getInstance().getInt(AppConfigKey.personFmEnabled) != 1) {
            //隐藏 动感台
            PreferenceCategory category = (PreferenceCategory) findPreference("CATEGORY_KEY_3");
            if (category != null) {
                category.removePreference(findPreference("KEY_ENABLE_PERSONFM"));
            } else {
                LogUtils.warn("SettingFragment", "PreferenceCategory 找不到!肯定是被人挪位置了");
            }
        }

        messagePref = (KGPreference) findPreference(getString(R.string.st_message_key));
        messagePref.setOnPreferenceClickListener(this);
        if (versionPref != null) {
            versionPref.setOnPreferenceClickListener(this);
            versionPref.setSubSummary("当前版本：" + DeviceUtils.getVersionName(this));
            int versionCode = 1;
            try {
                versionCode = com.lannefen.qmethod.pandoraex.c.h.a(getPackageManager(), getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.error(e);
            }
            if (MainConfigManager.getInstance().getInt(AppConfigKey.latestVersionCode) > versionCode) {
                versionPref.showIcon(R.drawable.icon_new);
            }
        }
    }

    /**
     * Picks one of three labels. Off is shown when young mode is off; otherwise the label is
     * expired or on, and expiry is checked only when young mode is on. It runs at creation and
     * again on RefreshEvent and on the settings event handled by onEvent.
     */
    private void updateParentalPatternSummary() {
        if (UserEnvironment.isYoungMode()) {
            if (UserEnvironment.isYoungModeExpired()) {
                parentalPatternPref.setSubSummary("密码已过期  ");
            } else {
                parentalPatternPref.setSubSummary("已开启  ");
            }
        } else {
            parentalPatternPref.setSubSummary("未开启  ");
        }
    }


    /**
     * Reads the four flags once at creation. Later changes reach these fields only through
     * applyDesktopLyric, and only for desktopLyricEnabled.
     */
    private void loadPreferenceFlags() {
        offlineModeEnabled = AppConfig.getInstance().isOnlyWifi();
        desktopLyricEnabled = AppConfig.getInstance().isDesktopLyricOn();
        lockScreenEnabled = AppConfig.getInstance().isLockScreenLyricOn();
        statusBarLyricEnabled = AppConfig.getInstance().isStatusBarLyricOn();
    }

    /**
     * Sets an empty sub-summary when auto hello is off, so an earlier value does not stay on the
     * row.
     */
    private void updateAutoHelloSummary(String formatLinkString) {
        if (AppConfig.getInstance().isAutoHelloEnabled()) {
            autoHelloPref.setSubSummary(formatLinkString);

        } else {
            autoHelloPref.setSubSummary("");
        }
    }

    /**
     * Forwards to applyDesktopLyric after optional debug logging, passing resume and showFix
     * through unchanged.
     */
    private void setDesktopLyricState(final boolean state, boolean resume, boolean showFix) {
        if (LogUtils.isDebug)
            LogUtils.info("coderSet", "deskTop state: " + state);
        if (!state) {
            applyDesktopLyric(state, resume, showFix);
        } else {
            applyDesktopLyric(state, resume, showFix);
        }

    }

    /**
     * Updates the field, posts ListenSlideEvent 3 (which redraws desktopLyricPref through
     * onEventMainThread) and saves the flag. For example, state true with showFix true shows the
     * open toast while music is playing and the no-playing variant otherwise. resume true also
     * traces the open or close and broadcasts the status-bar lyric switch action.
     */
    private void applyDesktopLyric(boolean state, boolean resume, boolean showFix) {
        desktopLyricEnabled = state;
        EventBus.getDefault().post(new ListenSlideEvent(3, state));
        AppConfig.getInstance().setDesktopLyricOn(state);

        if (showFix) {
            if (state) {
                if (PlaybackServiceUtil.isPlaying()) {
                    showToastRes(R.string.kg_slide_menu_toast_open_desktop_lrc, false);
                } else {
                    showToastRes(R.string.kg_slide_menu_toast_open_desktop_lrc_no_playing,
                            false);
                }
            } else {
                showToastRes(R.string.kg_slide_menu_toast_close_desktop_lrc, false);
            }
        }
        if (resume) {
            if (state) {
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                        EasyTraceEvents.desktopLyricOpen));
            } else {
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                        EasyTraceEvents.desktopLyricClose));
            }
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com_zaltatro_android_switch_statusbar_lyric_status"));
        }
    }


    /**
     * Each resume queues a cache total on the worker looper, and the result comes back as
     * refreshCacheWhat. This makes the cache row update after returning from
     * ClearCachedFileActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (lockScreenLyricPref.needsRefresh()) {
            lockScreenLyricPref.refresh();
        }

        refreshNetworkState();
        workHandler.sendEmptyMessage(cacheSizeWhat);
    }

    /**
     * Undoes onCreate's registrations: the receiver, EventBus and the shared-preference listener.
     * It then stops the message launcher and releases the guard only if those were ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The progress dialog from the update check is dismissed and the reference dropped before
        // the screen goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        IntentBroadcaster.unregisterReceiver(settingReceiver);
        unregisterEventBus();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        if (messagePresenter != null) {
            messagePresenter.stop();
        }

        if (autoDownloadDialog != null) {
            autoDownloadDialog.release();
        }
    }

    /**
     * Key-specific handling runs first, and then every key, handled here or not, reaches
     * settingChangeHelper. For example, DOWNLOAD_TYPE_KEY with a stored type of HIGH sets that
     * row's summary to the high-quality label.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if ("OFFLINE_MODE".equals(key)) {// 仅Wifi下载和播放
            final boolean isEnabled = AppConfig.getInstance().isOnlyWifi();
            setOnlyWifiMode(isEnabled);
        } else if ("DOWNLOAD_TYPE_KEY".equals(key)) {
            String type = AppConfig.getInstance()
                    .getDownloadType();
            findPreference(key).setSummary(
                    getDownloadTypeSummary(type)
            );
        } else if ("NETPLAY_TYPE_KEY".equals(key)) {
            String type = AppConfig.getInstance()
                    .getNetPlayType();
            AppConfig.getInstance()
                    .setNetPlayType(type);
            findPreference(key).setSummary(
                    getNetPlayTypeSummary(type)
            );
        } else if ("SCREEN_ON_KEY".equals(key)) {
            Setting.applyScreenPolicy(this);
            findPreference(key).setSummary(
                    DeviceUtils.getScreenStateText(this));
        } else if ("DESKTOP_LYRIC".equals(key)) {
            // When the tips dialog should show, no broadcast is sent for this change. Otherwise
            // one play-state broadcast is sent and pendingLyricToggle is reset.
            if (DialogLyricTips.shouldShow(this)) {
                if (desktopLyricDialog == null) {
                    desktopLyricDialog = new DialogLyricTips(this);
                }
                desktopLyricDialog.show();
            } else {
                if (pendingLyricToggle) {
                    broadcastPlayStateChange();
                } else {
                    broadcastPlayState();
                }
                pendingLyricToggle = false;
            }
        } else if ("AUTO HELLO KUGOU_KEY".equals(key)) {
            updateAutoHelloVisibility();
        }
        settingChangeHelper.onPreferenceChanged(sharedPreferences, key);
    }

    /**
     * A null or unknown type falls back to the same label as AUTO, so every stored value gets a
     * summary. Calling equals on the constant keeps a null type from throwing.
     */
    private String getNetPlayTypeSummary(String type) {
        if ("LOW".equals(type)) {
            return "流畅版";
        } else if ("HIGH".equals(type)) {
            return "高音质";
        } else if ("AUTO".equals(type)) {
            return "根据网络类型自动选择";
        }
        return "根据网络类型自动选择";
    }

    /**
     * Same pattern as getNetPlayTypeSummary, but AUTO and the fallback both give the
     * choose-when-downloading label.
     */
    private String getDownloadTypeSummary(String type) {
        if ("LOW".equals(type)) {
            return "流畅版";
        } else if ("HIGH".equals(type)) {
            return "高音质";
        } else if ("AUTO".equals(type)) {
            return "下载时手动选择";
        }
        return "下载时手动选择";
    }

    /**
     * Matches the clicked key through a chain of ifs. Some branches return true at once, while
     * others fall through the remaining checks and reach return false. The click trace is built up
     * front with the row title and is reported only by branches that match.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        BaseTask task = new BaseTask(EasyTraceCodes.settingClick);
        task.setFt(preference.getTitle().toString());
        // 清空文件缓存
        if (getString(R.string.st_clear_cache_file_key).equals(preference.getKey())) {
            BackgroundServiceUtil.trace(new BaseTask(getActivity(),
                    EasyTraceEvents.clearCacheClick));
            StatisticsReporter.report(task);
            startActivity(new Intent(this, ClearCachedFileActivity.class));
            return true;
        } else if ("AUTO HELLO KUGOU_SWITCH_KEY".equals(preference.getKey())) {
            final boolean isAutoHello = AppConfig.getInstance().isAutoHelloEnabled();
            task.setSvar1(isAutoHello ? "开" : "关");
            StatisticsReporter.report(task);
            updateAutoHelloVisibility();
        } else if ("AUTO_DOWNLOAD_SONG".equals(preference.getKey())) {
            final boolean isAutoDownload = AppConfig.getInstance().isAutoDownloadEnabled();
            task.setSvar1(isAutoDownload ? "开" : "关");
            StatisticsReporter.report(task);
            // Without play-and-save rights, the click is undone by unchecking the box, and
            // showVipDialog explains why; the branch returns true either way.
            if (!EnvManager.getCanPlayAndSave()) {
                ((KGCheckBoxPreference) preference).setChecked(false);
                showVipDialog();
            }
            return true;
        }


        if (getString(R.string.st_clear_chat_record_key).equals(preference.getKey())) {
            StatisticsReporter.report(task);
            showClearChatDialog();
            return true;
        }
        // 更换皮肤
        if (getString(R.string.st_skin_change_key).equals(preference
                .getKey())) {
            StatisticsReporter.report(task);
            finish();
            return true;
        }

        // DLNA
        if ("DLNA_FUNCTION_NEW".equals(preference.getKey())) {
            // The DLNA branch has no return, so it falls through the remaining key checks and the
            // method returns false.
            StatisticsReporter.report(task);
            Intent intent = new Intent(this, DLNASettingFragment.class);
            startActivity(intent);
        }

        // 更换皮肤
        if (getString(R.string.st_skin_change_key).equals(preference.getKey())) {
            return true;
        }
        //账户绑定
        if (getString(R.string.st_account_bind_key).equals(preference.getKey())) {
            // A logged-out user is sent to login, and no trace is reported for that click.
            if (!UserEnvironment.isLogin()) {
                DeviceUtils.startLogin(this);
                return true;
            }
            StatisticsReporter.report(task);
            Intent intent = new Intent();
            intent.setClass(this, UserAccountSettingActivity.class);
            startActivity(intent);
            StatisticsReporter.report(EasyTraceCodes.logoutClick);
            return true;
        }
        // 检查新版本
        if (getString(R.string.st_check_update_key)
                .equals(preference.getKey())) {
            StatisticsReporter.report(task);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                    EasyTraceEvents.checkUpdateClick));
            // When both NetworkUtils checks are true, login is started and no update check begins.
            if (NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isWifiOnlyBlocked(this)) {
                DeviceUtils.startLogin(getActivity());
                return true;
            }
            if (LogUtils.isDebug)
                LogUtils.debug("Setting", System.currentTimeMillis() + "");
            // The progress dialog is created once and reused by later checks; onDestroy dismisses
            // it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog
                        .setMessage(getString(R.string.update_wait_info));
            }
            progressDialog.show();
            setDialogText(progressDialog.getWindow().getDecorView());
            lastUpdateCheckTime = System.currentTimeMillis();
            // Throttle: a checker starts only when none is running and more than 600 ms have
            // passed since the last start. For example, a first click with lastCheckTime 0 starts
            // one. A second click 300 ms later finds clearing true and only shows the dialog
            // again. After onCheckFinished clears the flag, a later click starts a new check.
            synchronized (clearLock) {
                // 不在检测中，且超过一定时间
                if (!clearing
                        && ((lastUpdateCheckTime - lastCheckTime) > 600)) {
                    clearing = true;
                    lastCheckTime = lastUpdateCheckTime;
                    new ManualUpdateChecker(getActivity(), updateListener)
                            .start();
                }
            }
        }
        // 关于
        if (getString(R.string.st_about_key)
                .equals(preference.getKey())) {
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                    EasyTraceEvents.aboutClick));
            StatisticsReporter.report(task);
            startActivity(new Intent(this, AboutFragment.class));
        }
        //邀请通讯录好友一起唱
        if (getString(R.string.st_match_contacts)
                .equals(preference.getKey())) {
            StatisticsReporter.report(task);
            if (!UserEnvironment.isLogin()) {
                NavigationUtils.startLoginFragment(this, "其他");
            } else {
                openInviteContacts();
            }
        }
        // 自定义我的
        if (getString(R.string.st_definemine_key)
                .equals(preference.getKey())) {
            StatisticsReporter.report(task);
            startActivity(new Intent(this, DefineMineFragment.class));
        }
        //获取消息
        if (getString(R.string.st_message_key)
                .equals(preference.getKey())) {
            StatisticsReporter.report(task);
            // Each click builds a new launcher that replaces the field, and onDestroy stops only
            // the latest one.
            messagePresenter = new MessageSettingLauncher(getActivity());
            messagePresenter.launch();
            StatisticsReporter.report(EasyTraceCodes.closeClick);
        }
        //帮助与反馈
        if (getString(R.string.st_feedback_key)
                .equals(preference.getKey())) {
            StatisticsReporter.report(task);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                    EasyTraceEvents2.settingsHelpFeedbackClick));
            // The feedback page URL carries the app version as a query parameter, and the bundle
            // switches off the menu, title menu and playing bar for the web page.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), FeedbackHelpActivity.class);

            bundle.putString("web_title", "帮助与反馈");
            String version = DeviceUtils.getAppVersion(getActivity());
            String feebackTitle = "https://h5.musicapp.example/apps/newAppFeedback/FeedbackHome/build/index.html?plat=0&version=" + version;
            bundle.putString("web_url", feebackTitle);
            bundle.putBoolean("felxo_fragment_has_menu", false);
            bundle.putBoolean("felxo_fragment_has_title_menu", false);
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);
            bundle.putString("source_path", "侧边栏/设置/帮助与反馈");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // 下载目录
        if ("DOWNLOADED_FOLDER_V30".equals(preference.getKey())) {
            StatisticsReporter.report(task);
            Intent intent = new Intent(this,
                    ShowDownloadedPathFragment.class);
            startActivity(intent);
            BackgroundServiceUtil.trace(new BaseTask(getActivity(),
                    EasyTraceEvents.downloadedFolderClick));
        }
        // 联通流量免费
        if (getString(R.string.st_unicom_key).equals(preference.getKey())) {
            StatisticsReporter.report(task);
            StatisticsSender.send(new UnicomTrackEvent(this, 3));
            NavigationMoreUtils.startMonthlyTrafficActivity(getApplicationContext());
        }

        //家长模式
        if (getString(R.string.st_parental_pattern_key).equals(preference.getKey())) {
            StatisticsReporter.report(task);
            Intent intent = new Intent(this, ParentalPatternStateActivity.class);
            startActivity(intent);
        }

        //画质设置
        if (getString(R.string.quality_setting_key).equals(preference.getKey())) {
            StatisticsReporter.report(task);
            Intent intent = new Intent(this, QualitySettingFragment.class);
            startActivity(intent);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                    EasyTraceEvents.qualitySettingClick));
        }
        // 歌曲回收站
        if (getString(R.string.st_music_recycler_key).equals(preference.getKey())) {
            StatisticsReporter.report(task);
            // A logged-out user gets a login whose source starts with go_to_recycler_main, the
            // prefix settingReceiver checks on login success. The branch returns true whether or
            // not login was needed.
            if (!UserEnvironment.isLogin()) {
                KGSystemUtil.startLoginFragment(KGCommonApplication.getContext(),
                        "go_to_recycler_main:侧边栏/设置/歌曲回收站",
                        "其他");
            }
            return true;
        }
        return false;
    }

    /**
     * Syncs through IpcClient first, then posts ListenSlideEvent 2, which redraws the offline row
     * and checks the network. Last, it shows the on or off toast with its matching trace.
     */
    private void setOnlyWifiMode(boolean isOnlywifi) {

        IpcClient.getInstance().sync();
        EventBus.getDefault().post(new ListenSlideEvent(2,
                isOnlywifi));
        if (isOnlywifi) {
            // 开
            ToastUtils.show(mContext, R.string.kg_slide_menu_toast_open_only_wifi);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                    EasyTraceEvents.onlyWifiOpen));
        } else {
            // 关
            ToastUtils.show(mContext, R.string.kg_slide_menu_toast_close_only_wifi);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                    EasyTraceEvents.onlyWifiClose));
        }
    }

    /**
     * Requires CATEGORY_KEY_0 to exist. When enabled, the row is added back and its summary
     * refreshed from AppConfig. It is called from onCreate, on the auto-hello checkbox key change
     * and on the switch row click.
     */
    private void updateAutoHelloVisibility() {
        PreferenceCategory category = (PreferenceCategory) findPreference("CATEGORY_KEY_0");
        if (!AppConfig.getInstance().isAutoHelloEnabled()) {
            category.removePreference(autoHelloPref);
        } else {
            category.addPreference(autoHelloPref);
            updateAutoHelloSummary(StringUtils.formatFileSize(AppConfig.getInstance().getAutoHelloTime()));
        }
    }

    /**
     * 打开邀请页面
     */
    private void openInviteContacts() {
        // Passes the page source and a clear-new-status flag to KtvInviteContactFragment, then
        // traces the click. Its only caller reaches it for logged-in users.
        Bundle bundle = new Bundle();
        bundle.putString("PAGE_SOURCE_KEY_ICF", "音乐设置");
        bundle.putBoolean("clear_new_status", true);
        FragmentLauncher.startFragment(KtvInviteContactFragment.class, bundle, false,
                false, true);
        BackgroundServiceUtil.trace(new BaseTask(
                EasyTraceEvents.inviteContactsClick));
    }

    /**
     * Returns true only for one manufacturer, matched by substring on the lower-cased
     * Build.MANUFACTURER, on a non-fringe device whose Notification class has both ticker flag
     * fields with positive values. Any other manufacturer, a fringe device or a reflection failure
     * gives false.
     */
    private boolean canShowStatusBarLyric() {
        String knownBrands = Build.MANUFACTURER.toLowerCase();
        if (!TextUtils.isEmpty(knownBrands)) {
            if (knownBrands.contains("meizu")) {
                if (CommonUtils.isFringeDevice())
                    return false;
                try {
                    Class cls = Class.forName("android.app.Notification");
                    // The fields are read by name through reflection. A missing field throws into
                    // the catch, and the method then returns false.
                    int flagAlwaysShowTicker = (int) ReflectUtils.getStaticField(cls, "FLAG_ALWAYS_SHOW_TICKER",
                            null);
                    int flagOnlyUpdateTicker = (int) ReflectUtils.getStaticField(cls, "FLAG_ONLY_UPDATE_TICKER",
                            null);
                    if (flagAlwaysShowTicker > 0 && flagOnlyUpdateTicker > 0) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 其他系统不显示状态栏歌词
        return false;
    }

    /**
     * Sends the play-state-changed action through IntentBroadcaster. onSharedPreferenceChanged
     * calls it for a desktop-lyric change when pendingLyricToggle is false.
     */
    public void broadcastPlayState() {
        if (AppConfig.getInstance().isDesktopLyricOn()) {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
        } else {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
        }
    }

    /**
     * Used instead of broadcastPlayState when pendingLyricToggle is set, and sends the same
     * play-state-changed action.
     */
    public void broadcastPlayStateChange() {
        if (AppConfig.getInstance().isDesktopLyricOn()) {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
        } else {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
        }
    }

    /**
     * 显示边听边存权限提示对话框
     */
    public void showVipDialog() {
        // The text defaults to the login prompt. For example, vip type 0 gets the VIP-needed text,
        // and 3 or 4 get the upgrade text. 65530 and any other value keep the login text.
        String msg = "登录后才能使用边听边存功能", btnStr = "登录";

        if (UserEnvironment.getVipType() != 65530) {
            if (UserEnvironment.getVipType() == 0) {
                msg = "VIP用户才能使用边听边存功能，请在电脑打开vip.musicapp.example开通VIP服务";
                btnStr = "确定";
            } else if (UserEnvironment.getVipType() == 3 ||
                    UserEnvironment.getVipType() == 4) {
                msg = "钻石VIP用户才能使用边听边存功能，请在电脑打开vip.musicapp.example升级钻石VIP服务";
                btnStr = "确定";
            }
        }
        OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setNegativeText("取消");
        dialog.setCancelable(false);
        // Only vip type 65530 gets a cancelable dialog with a positive button that starts login.
        // Every other type gets one negative button relabelled to confirm and cannot be cancelled.
        if (UserEnvironment.getVipType() == 65530) {
            dialog.setCancelable(true);
            dialog.setPositiveText(btnStr);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                public void handleClick(View view) {
                    KGSystemUtil.startLoginFragment(SettingFragment.this, false, "播放");
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                    }
                    handleClick(view);
                }
            });
        } else {
            dialog.setNegativeText("确定");
        }
        dialog.show();
    }

    private class LocalCustomDialog extends OptionDialog {

        protected LocalCustomDialog() {
            super((Activity) null);
        }

    }

    /**
     * 弹出Dialog
     */
    public void showMessageDialog(boolean reMessageStatus, String msg) {
        // With reMessageStatus false, the dialog shows msg with one confirm button and cannot be
        // cancelled. With true it hides that button, becomes cancelable and adds a claim button
        // that queues vipReceiveWhat on WorkHandler. That result comes back through messageHandler
        // as vipMessageWhat and opens this dialog again with false.
        OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setNegativeText("确定");
        dialog.setCancelable(false);
        if (reMessageStatus) {
            dialog.setCancelable(true);
            dialog.setPositiveText("免费领取");
            dialog.setMessage(msg);
            dialog.setNegativeVisible(false);
            dialog.setPositiveClickListener(new View.OnClickListener() {

                public void handleClick(View arg0) {
                    workHandler.sendEmptyMessage(vipReceiveWhat);
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                    }
                    handleClick(view);
                }
            });

        }
        dialog.show();
    }

    /**
     * 弹出清空聊天界面Dialog
     */
    private void showClearChatDialog() {
        // A new dialog is built for each click. The positive button opens the progress dialog and
        // starts clearChatRecords; the negative button dismisses the dialog and clears the
        // reference.
        clearRecordDialog = new MessagePopDialog(this);
        clearRecordDialog.setTitle("清空消息记录");
        clearRecordDialog.setMessage(
                KuqunTextUtil.format("确定清空酷群和消息中心所有消息记录？"));
        clearRecordDialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                showProgressDialog();
                clearChatRecords();

            }

            @Override
            public void onNegativeClick() {
                if (clearRecordDialog != null && clearRecordDialog.isShowing()) {
                    clearRecordDialog.dismiss();
                    clearRecordDialog = null;
                }
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {

            }
        });
        clearRecordDialog.show();
    }

    private void clearChatRecords() {
        // Runs on BackgroundExecutor. When logged in, a failed delete posts clearFailWhat and
        // stops before any event. When logged out, the local and remote stores and both chat
        // tables are cleared. Refresh events follow, and success is delivered after 500 ms;
        // removeMessages keeps at most one pending result per code.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (UserEnvironment.isLogin()) {
                    if (!MsgDeleteHelper.getInstance().deleteAllMsgs(mContext)) {
                        messageHandler.removeMessages(clearFailWhat);
                        messageHandler.sendEmptyMessage(clearFailWhat);
                        return;
                    }
                } else {
                    MsgStorage.clearLocal();
                    MsgStorage.clearRemote();
                    ChatListDao.clearAll();
                    ChatListDao.clearSessionTable();
                }
                EventBus.getDefault().post(new MsgRefreshEvent(false));
                EventBus.getDefault().post(new SettingChangeEvent(SettingChangeEvent.TYPE_ALL));
                EventBus.getDefault().post(new InviteEvent());
                messageHandler.removeMessages(clearSuccessWhat);
                messageHandler.sendEmptyMessageDelayed(clearSuccessWhat, 500);
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread on the main thread but onEvent on the posting thread, so
     * the summary update below can run off the main thread.
     */
    public void onEventMainThread(RefreshEvent event) {
        updateParentalPatternSummary();
    }

    public void onEvent(KugouSettingEvent event) {
        updateParentalPatternSummary();
    }

    /**
     * Type 1 maps isOpen, isShowToast and isFromSetting onto the state, resume and showFix
     * parameters of setDesktopLyricState. Type 2 opens the system notification settings, and other
     * types are ignored.
     */
    public void onEventMainThread(DesktopLyricEvent event) {
        switch (event.getType()) {
            case 1: {
                setDesktopLyricState(event.isOpen(), event.isShowToast(), event.isFromSetting());
                break;
            }
            case 2: {
                openNotificationSettings();
                break;
            }
            default:
        }
    }

    /**
     * Receives events this class posts itself: 3 from applyDesktopLyric, and 2 from
     * setOnlyWifiMode and the net-mode broadcast. 3 or 10 redraw the desktop lyric row, 4 the
     * lock-screen row, and 2 the offline row plus a network check.
     */
    public void onEventMainThread(ListenSlideEvent event) {
        if (3 == event.eventWhat || 10 == event.eventWhat) {
            if (null != desktopLyricPref) desktopLyricPref.notifyChanged();
        } else if (4 == event.eventWhat) {
            if (null != lockScreenLyricPref) lockScreenLyricPref.notifyChanged();
        } else if (2 == event.eventWhat) {
            if (null != offlineModePref) offlineModePref.notifyChanged();
            NetworkUtils.checkNetwork();
        }
    }

    /**
     * API 26 and up uses the notification settings action with the package extra. API 21 to 25
     * uses the same action with package and uid extras, and API 19 uses the app details page. If
     * starting fails, the intent is reset to app details and started from the application context,
     * which works because FLAG_ACTIVITY_NEW_TASK was set at the top.
     */
    private void openNotificationSettings() {
        Intent localIntent = new Intent();
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", KGCommonApplication.getContext().getPackageName());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", KGCommonApplication.getContext().getPackageName());
                localIntent.putExtra("app_uid", KGCommonApplication.getContext().getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + KGCommonApplication.getContext().getPackageName()));
            }
        }
        try {
            getActivity().startActivity(localIntent);
        } catch (Exception e) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent
                    .addCategory(Intent.CATEGORY_DEFAULT);
            localIntent
                    .setData(Uri.parse("package:" + KGCommonApplication.getContext().getPackageName()));
            KGCommonApplication.getContext().startActivity(localIntent);
        }
    }

    /**
     * Paired with unregisterEventBus in onDestroy. Registering lets the onEvent and
     * onEventMainThread methods in this class receive posted events.
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void showToastRes(int resid, boolean islong) {
        ToastUtils.show(KGCommonApplication.getContext(), resid);
    }

    /**
     * Called from onCreate, onResume and the connectivity-change branch of settingReceiver.
     */
    private void refreshNetworkState() {
    }

    /**
     * Called when ManualUpdateChecker finishes. Under clearLock it dismisses the progress dialog
     * and clears clearing, so the next click can start a new check.
     */
    private SettingCallback updateListener = new SettingCallback() {
        @Override
        public void onCheckFinished() {
            synchronized (clearLock) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                clearing = false;
            }
        }
    };

    /**
     * Reuses one toast, created lazily with empty text; arg0 is a string resource id passed to
     * setText.
     */
    @Override
    public void showToast(int arg0) {
        if (toast == null) {
            toast = ToastUtils.makeText(getApplicationContext(), "", 0);
        }
        toast.setText(arg0);
        toast.show();
    }

    /**
     * Refreshes the skin layouts of the five switch rows that have one and redraws the auto-hello
     * row. The switch fields must already be set, as onCreate does, before a skin change arrives.
     */
    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (LogUtils.isDebug)
            LogUtils.info("devuser_st", "onSkinAllChanged");

        if (headsetPref.getSkinLayout() != null) {
            headsetPref.getSkinLayout().refreshSkin();
        }
        if (miniGamePref.getSkinLayout() != null) {
            miniGamePref.getSkinLayout().refreshSkin();
        }
        if (autoHelloSwitchPref.getSkinLayout() != null) {
            autoHelloSwitchPref.getSkinLayout().refreshSkin();
        }
        if (autoRotatePref.getSkinLayout() != null) {
            autoRotatePref.getSkinLayout().refreshSkin();
        }
        if (autoDownloadPref.getSkinLayout() != null) {
            autoDownloadPref.getSkinLayout().refreshSkin();
        }
        if (autoHelloPref != null) {
            autoHelloPref.notifyChanged();
        }
    }

}
