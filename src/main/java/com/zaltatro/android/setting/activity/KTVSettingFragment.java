/*
 * Builds a settings screen from a preference XML and routes clicks on its entries, by key, to
 * other screens, web pages, a confirmation for clearing chat history, or a manual update check.
 * The cache size is measured by a handler on a worker looper and handed to a main-thread handler,
 * which writes it into the cache entry's subtitle. Chat clearing runs on a plain thread and
 * reports back through that same main-thread handler. A shared-preference listener, an EventBus
 * subscription and an account-cancellation receiver are registered in onCreate and released in
 * onDestroy. A shared lock guards the flag and timestamp that keep manual update checks from
 * overlapping.
 */
package com.zaltatro.android.setting.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zaltatro.android.R;
import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.android.app.setting.KugouSettingEvent;
import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.android.setting.cache.MessageSettingLauncher;
import com.zaltatro.android.userCenter.UserLogoutHelper;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.msgcenter.helper.MsgDeleteHelper;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.useraccount.app.cancel.AccountCancelState;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.common.utils.DiskCacheUtils;
import com.zaltatro.framework.common.utils.SdcardCacheManager;
import com.zaltatro.framework.service.ipc.core.compat.CompatibilityServiceUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.preference.KGPreference;
import android.preference.Preference;
import com.zaltatro.framework.setting.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.privacy.PrivacyHelper;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Implements both listener interfaces so that one instance receives preference value changes and
 * entry clicks; onCreate registers it for both.
 */
public class KTVSettingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private boolean spareFlag = false;
    private Toast toast;
    private KGPreference aboutPreference;
    /**
     * Every changed preference key is forwarded to this handler after the local branches in
     * onSharedPreferenceChanged have run.
     */
    private com.zaltatro.framework.setting.SettingPreferenceHandler sharedPrefWatcher;
    private KGPreference cacheClearPreference;
    private KGPreference chatRecordPreference;
    private KGPreference messagePreference;
    private KGPreference privatePreference;//隐私
    private KGPreference parentalPreference;//青少年
    private KGPreference cancelAccountPreference;
    private KGPreference contactUsPreference;//在线客服
    private static final KGPreference spareStaticPreference=null;
    /**
     * Created on the first update-check click and reused after that; onDestroy dismisses it and
     * sets it to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only after a login-gated click on the message entry; onDestroy stops it if it exists.
     */
    private MessageSettingLauncher chatRecordTask;
    /**
     * Bound to the worker looper in onCreate, so the directory walks in CacheSizeHandler stay off
     * the thread that draws the screen.
     */
    private CacheSizeHandler cacheHandler;
    private com.zaltatro.android.update.ManualUpdateChecker updateChecker;
    /**
     * The what codes of the two handlers: clearHandler switches on 1, 13, 3, 4, 5 and 7, and
     * CacheSizeHandler acts only on 2, so each value must stay distinct within its handler.
     */
    private final int msgChatClearDone = 1;
    private final int msgChatClearFailed = 13;
    private final int msgQueryCacheSize = 2;
    private final int msgUpdateCacheSize = 3;
    private final int msgShowVipDialog = 4;
    private final int msgVipHandsel = 5;
    private final int msgNetError = 7;
    private final int msgSpare8 = 8;
    private final int msgSpare9 = 9;

    /**
     * Written on the worker looper by CacheSizeHandler and read on the main thread when
     * msgUpdateCacheSize arrives.
     */
    private long cacheSize = 0L;
    /**
     * Set by onEventMainThread when young mode is on, and acted on in onResumeFragments.
     */
    private boolean finishOnResume;
    /**
     * True while a manual update check runs. The click handler and onCheckFinished change it under
     * updateLock, and the msgNetError case clears it as well.
     */
    private boolean updateInProgress = false;

    private static final String spareStringF=null;
    private static final String spareStringG=null;
    private Object updateLock = new Object();
    /**
     * Click time of the last check that actually started; it drives the 600 ms repeat filter in
     * onPreferenceClick.
     */
    private long lastUpdateCheck = 0L;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * object, so the toasts and preference updates below run there.
     */
    private Handler clearHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgChatClearDone:
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "已清空所有聊天记录", Toast.LENGTH_SHORT).show();

                    break;
                case msgChatClearFailed:
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "清空所有聊天记录失败", Toast.LENGTH_SHORT).show();
                    break;

                // Formats the total computed by CacheSizeHandler and calls notifyChanged so the
                // entry redraws with the new subtitle.
                case msgUpdateCacheSize:
                    cacheClearPreference.setSubSummary(StringUtils.formatFileSize(cacheSize));
                    cacheClearPreference.notifyChanged();

                    break;

                // Passing true shows the dialog with the extra action button.
                case msgShowVipDialog: {
                    showVipDialog(true, EnvManager.getReceiveVIPMsg());
                    break;
                }
                // The flag key is the current user id plus a fixed suffix, so the request is
                // recorded per user.
                case msgVipHandsel: {
                    KtvPreferences.putBoolean(UserEnvironment.getUserId()
                            + "_userhandselvip_request", true);
                    String msgContent = (String) msg.obj;
                    showVipDialog(false, msgContent);
                    // falls through to the error handling of msgNetError
                }
                case msgNetError: {
                    // Clearing the flag lets the next update click start a new check.
                    updateInProgress = false;
                    progressDialog.dismiss();
                    showToast(R.string.net_error);
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Walks the cache directories on the looper given to its constructor and posts only the final
     * total back to clearHandler.
     */
    private class CacheSizeHandler extends Handler {

        public CacheSizeHandler(Looper mWorkerLooper) {
            super(mWorkerLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgQueryCacheSize) {
                String path = null;
                // Prefers the external cache directory and falls back to the internal one. If both
                // are null, path stays null and the external share of the total stays 0.
                File f = getActivity().getExternalCacheDir();
                if (f == null)
                    f = getActivity().getCacheDir();
                if (f != null) {
                    path = f.getPath();
                }
                long cacheSizeExt = 0L;
                if (path != null) {
                    cacheSizeExt = DiskCacheUtils.getDirSize(new StoragePathFile(path));
                }
                long cacheSizeStatic = DiskCacheUtils.getDirSize(new StoragePathFile(com.zaltatro.common.constant.StoragePaths.singerResDir))
                        + DiskCacheUtils.getDirSize(new StoragePathFile(com.zaltatro.common.constant.StoragePaths.fsSingerResDir));
                // Adds the total reported by the sdcard cache manager for the argument passed
                // here.
                long cacheSiExt = SdcardCacheManager.getInstance().getTotalCacheSize(65535);
                // Only element 1 of each returned array is added into the total.
                long[] allSizeMsgChat = DiskCacheUtils.getFileInfo(com.zaltatro.common.constant.StoragePaths.msgChatPrivateDir);
                long[] allSizeSystemImages = DiskCacheUtils.getFileInfo(com.zaltatro.common.constant.StoragePaths.systemImagesDir);
                long[] allSizeGlideCache = DiskCacheUtils.getFolderInfo(com.zaltatro.common.constant.StoragePaths.glideCacheDir);
                long[] allSizeVoice = DiskCacheUtils.getFolderInfo(com.zaltatro.common.constant.StoragePaths.voiceDir);

                cacheSize = cacheSizeStatic + cacheSizeExt + cacheSiExt + allSizeMsgChat[1] + allSizeSystemImages[1] + allSizeGlideCache[1] + allSizeVoice[1];
                // Totals under 1 KB are shown as zero; for example, 800 bytes becomes 0 before
                // formatting, while 2048 bytes is kept.
                if (cacheSize < 1024) cacheSize = 0;
                // Removing any pending update first leaves at most one update queued, even when
                // resumes trigger several queries in a row.
                clearHandler.removeMessages(msgUpdateCacheSize);
                clearHandler.sendEmptyMessage(msgUpdateCacheSize);
            }
        }
    }

    /**
     * The preferences must be added before any findPreference call. Each key looked up here must
     * exist in the XML, or the cast result is null and the next call throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_setting_activity);
        addPreferencesFromResource(R.xml.ktv_preferences);
        registerEventBus();
        registerCancellationReceiver();
        // Read before the removal check at the end of this method and reused by the click handler.
        mContactUsWebUrl = ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.contactUsWebUrl);
        // The worker looper must be available here, because onResume sends the first size query to
        // this handler.
        cacheHandler = new CacheSizeHandler(getWorkLooper());
        sharedPrefWatcher = new com.zaltatro.framework.setting.SettingPreferenceHandler(this);
        SharedPreferences settingPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        settingPrefs.registerOnSharedPreferenceChangeListener(this);


        cacheClearPreference = (KGPreference) findPreference(this.getString(R.string.st_clear_cache_file_key));
        cacheClearPreference.setOnPreferenceClickListener(this);

        chatRecordPreference = (KGPreference) findPreference(this.getString(R.string.st_clear_chat_record_key));
        chatRecordPreference.setOnPreferenceClickListener(this);

        aboutPreference = (KGPreference) findPreference(this.getString(R.string.st_about_key));
        aboutPreference.setOnPreferenceClickListener(this);

        contactUsPreference = (KGPreference) findPreference(getString(R.string.st_contact_us_key));
        contactUsPreference.setOnPreferenceClickListener(this);

        messagePreference = (KGPreference) findPreference(this.getString(R.string.st_message_key));
        messagePreference.setOnPreferenceClickListener(this);

        privatePreference = (KGPreference) findPreference(getString(R.string.st_private_key));
        privatePreference.setOnPreferenceClickListener(this);

        parentalPreference = (KGPreference) findPreference(getString(R.string.st_parental_pattern_key));
        parentalPreference.setOnPreferenceClickListener(this);
        KGPreference usageInfoListPreference = (KGPreference) findPreference(getString(R.string.st_userinfo_usage_list_key));
        usageInfoListPreference.setOnPreferenceClickListener(this);
        KGPreference permissionListPreference = (KGPreference) findPreference(getString(R.string.st_permission_usage_list_key));
        permissionListPreference.setOnPreferenceClickListener(this);
        KGPreference thirdSdkPreference = (KGPreference) findPreference(getString(R.string.st_third_sdk_api_list_key));
        thirdSdkPreference.setOnPreferenceClickListener(this);

        cancelAccountPreference = (KGPreference) findPreference(getString(R.string.st_cancel_account_key));
        cancelAccountPreference.setOnPreferenceClickListener(this);
        // With no logged-in user (id 0 or less), the account-cancel entry is removed from the
        // group with key CATEGORY_KEY_6.
        if (GlobalUser.getUserId() <= 0L) {
            ((PreferenceGroup) findPreference("CATEGORY_KEY_6")).removePreference(cancelAccountPreference);
        }

        // An empty contact URL removes the entry, so the emptiness check in the click handler only
        // covers a value that changes later.
        if (StringUtils.isEmpty(mContactUsWebUrl)) {
            ((PreferenceGroup) findPreference("CATEGORY_KEY_6")).removePreference(contactUsPreference);
        }
    }


    /**
     * Queries the cache size again on each resume, so returning from the cache-clearing screen
     * shows the current size; the about entry's red point follows the unread-privacy state.
     */
    @Override
    public void onResume() {
        super.onResume();
        cacheHandler.sendEmptyMessage(msgQueryCacheSize);
        if (aboutPreference != null) {
            aboutPreference.setRedPointVisible(PrivacyHelper.hasUnreadPrivacy());
        }
    }

    /**
     * 接收账号注销结果
     */
    private BroadcastReceiver cancellationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0, so a broadcast without a status shows the failure toast.
            // Status 1 logs out and closes the screen only when cancelMode is 0 and the id matches
            // the current user; any other status is ignored.
            if ("kugoudouge.com.kugou.android.cancellation_account".equals(intent.getAction())) {
                long kugouId = intent.getLongExtra("kugouid", 0L);
                int status = intent.getIntExtra("status", 0);
                intent.getStringExtra("fr");
                if (status == 0) {
                    ToastUtils.show(mContext, "原账号注销失败");
                } else if (status == 1 && AccountCancelState.cancelMode == 0
                        && UserEnvironment.getUserId() == kugouId) {
                    UserInfoManager.getInstance().removeUser(UserEnvironment.getUserInfo());
                    UserLogoutHelper.logout();
                    KTVSettingFragment.this.finish();
                }
            }
        }
    };

    /**
     * Dismisses the dialog, then drops each registration taken in onCreate. The receiver field is
     * set to null so a later pass cannot unregister it twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        unregisterEventBus();
        if (cancellationReceiver != null) {
            com.zaltatro.common.broadcast.IntentBroadcaster.unregisterReceiver(cancellationReceiver);
            cancellationReceiver = null;
        }
        SharedPreferences settingPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        settingPrefs.unregisterOnSharedPreferenceChangeListener(this);

        if (chatRecordTask != null) {
            chatRecordTask.stop();
        }
    }

    /**
     * Values are read back from AppConfig rather than from the sharedPreferences argument. Keys
     * with no branch here still reach sharedPrefWatcher at the end.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if ("OFFLINE_MODE".equals(key)) {
            boolean isNoWifiCanUse = AppConfig.getInstance().isWifiOnlyMode();
            applyWifiOnlyMode(isNoWifiCanUse);
        } else if ("DOWNLOAD_TYPE_KEY".equals(key)) {
            String downloadType = AppConfig.getInstance().getDownloadType();
            Preference pref = findPreference(key);
            pref.setSummary(downloadTypeLabel(downloadType));
        } else if ("NETPLAY_TYPE_KEY".equals(key)) {
            String netPlayType = AppConfig.getInstance().getNetPlayType();
            // Writes back the value it has just read.
            AppConfig.getInstance().setNetPlayType(netPlayType);
            Preference pref = findPreference(key);
            pref.setSummary(netplayTypeLabel(netPlayType));
        } else if ("SCREEN_ON_KEY".equals(key)) {
            Preference pref = findPreference(key);
            pref.setSummary(DeviceUtils.getScreenOnSummary(this));
        }
        sharedPrefWatcher.onPreferenceChanged(sharedPreferences, key);
    }

    /**
     * Refreshes the upload queue, posts a slide event of type 2 carrying the new mode, refreshes
     * the network state, and then shows the on or off toast.
     */
    private void applyWifiOnlyMode(boolean isWifiCanOnly) {
        CompatibilityServiceUtil.getUploadTaskQueue().refresh();
        EventBus.getDefault().post(new ListenSlideEvent(2, isWifiCanOnly));
        NetworkUtils.refreshNetworkState();
        if (isWifiCanOnly)
            ToastUtils.show(mContext, R.string.kg_slide_menu_toast_open_only_wifi);
        else
            ToastUtils.show(mContext, R.string.kg_slide_menu_toast_close_only_wifi);
    }

    /**
     * Maps LOW and HIGH to their own labels. AUTO, null and any other value all get the
     * automatic-choice label; for example, "MEDIUM" yields the same text as AUTO.
     */
    private String netplayTypeLabel(String netPlayType) {
        String netTypeToast = "根据网络类型自动选择";
        if ("LOW".equals(netPlayType))
            netTypeToast = "流畅版";
        else if ("HIGH".equals(netPlayType))
            netTypeToast = "高音质";
        else if ("AUTO".equals(netPlayType))
            netTypeToast = "根据网络类型自动选择";
        return netTypeToast;
    }

    /**
     * Works like netplayTypeLabel, but the parameter holds the download type, and AUTO, null or
     * unknown values give the choose-when-downloading label.
     */
    private String downloadTypeLabel(String netPlayType) {
        String netTypeToast = "下载时手动选择";
        if ("LOW".equals(netPlayType))
            netTypeToast = "流畅版";
        else if ("HIGH".equals(netPlayType))
            netTypeToast = "高音质";
        else if ("AUTO".equals(netPlayType))
            netTypeToast = "下载时手动选择";
        return netTypeToast;
    }


    private class LocalCustomDialog extends com.zaltatro.android.app.dialog.confirm.TipsDialog {
        protected LocalCustomDialog() {
            super((Activity) null);
        }
    }


    /**
     * Opens the given URL in the in-app web page with a fixed feedback title.
     */
    private void openFeedback(String feedbackUrl) {
        KugouWebUtils.startWebActivity(getActivity(), "意见反馈", feedbackUrl, Boolean.TRUE);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }


    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With hasgive false, the dialog shows only the positive button. With true, the action button
     * appears and the dialog stays open when it is pressed, so the click is tracked and a request
     * is sent while it remains visible.
     */
    public void showVipDialog(boolean hasgive, String msg) {
        com.zaltatro.android.app.dialog.confirm.TipsDialog dialog = new com.zaltatro.android.app.dialog.confirm.TipsDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setPositiveHint("确定");
        dialog.setActionButtonVisible(false);

        if (hasgive) {
            dialog.setActionButtonVisible(true);
            dialog.setNegativeHint("免费领取");
            dialog.setMessage(msg);
            dialog.setDismissOnAction(false);
            dialog.setOnActionClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A failure in click tracking is swallowed, so the request below is still
                    // sent.
                    try{
                        com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                    }catch (Throwable e){
                    }

                    sendVipHandselRequest(v);
                }

                public void sendVipHandselRequest(View v) {
                    cacheHandler.sendEmptyMessage(msgShowVipDialog);
                }

            });
        }

        dialog.show();
    }

    /**
     * The first four branches return true at once. The later checks are separate ifs on distinct
     * keys, so at most one of them matches and then false is returned; the parental entry returns
     * false early on a rapid repeat.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (getString(R.string.st_clear_cache_file_key).equals(preference.getKey())) {
            BackgroundServiceUtil.trace(new BaseTask(getActivity(),
                    EasyTraceEvents.CLEAR_CACHE_CLICK));
            startActivity(new Intent(this, KTVClearCachedFileActivity.class));
            return true;
        } else if (getString(R.string.st_clear_chat_record_key).equals(preference.getKey())) {
            confirmClearChat();
            return true;
        } else if (getString(R.string.st_private_key).equals(preference.getKey())) {
            Intent intent = new Intent(this, KtvPrivacySettingActivity.class);
            intent.putExtra("ENTER_TYPE", "setting");
            startActivity(intent);
            return true;
        } else if (getString(R.string.st_check_update_key).equals(
                preference.getKey())) {
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CHECK_UPDATE_CLICK));
            // On a restricted but available network, a prompt is shown in place of the check and
            // no dialog is opened.
            if (NetworkUtils.isNetworkRestricted(this) && NetworkUtils.isNetworkAvailable(this)) {
                DeviceUtils.showNetworkPrompt(getActivity());
                return true;
            } else {
                LogUtils.debug("Setting", System.currentTimeMillis() + "");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.update_wait_info));
                }
                // The dialog is shown even when the click below is ignored. It is then closed by
                // the running check's onCheckFinished, or at once when no check is running.
                progressDialog.show();
                setDialogText(progressDialog.getWindow().getDecorView());
                clickTime = System.currentTimeMillis();

                // ignore repeated clicks within 600 ms or while a check is running
                synchronized (updateLock) {
                    // Example: the first click at time 1000 (last start 0) starts a check. A click
                    // at 1300 while it runs is ignored and the dialog stays open. After it
                    // finishes, a click at 1500 is only 500 ms after the last start, so the dialog
                    // is closed at once.
                    if (!updateInProgress && (clickTime - lastUpdateCheck > 600)) {
                        updateInProgress = true;
                        lastUpdateCheck = clickTime;
                        if (updateChecker == null) {
                            updateChecker = new com.zaltatro.android.update.ManualUpdateChecker(getActivity(), updateListener);
                        }
                        updateChecker.start();
                    } else if (!updateInProgress) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
        // Opens the about screen after recording an analytics trace.
        if (getString(R.string.st_about_key).equals(preference.getKey())) {
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(),
                    EasyTraceEvents.ABOUT_CLICK));
            startActivity(new Intent(this, AboutFragment.class));
        }
        if (getString(R.string.st_contact_us_key).equals(preference.getKey())) {
            KtvLog.debug("KTVSettingFragment", "st_contact_us_key mContactUsWebUrl=" + mContactUsWebUrl);
            // Opens the contact page only when the URL read in onCreate is non-empty.
            if (!StringUtils.isEmpty(mContactUsWebUrl)) {
                KugouWebUtils.startWebActivity(getActivity(), "在线客服", mContactUsWebUrl);
            }
        }

        if (getString(R.string.st_message_key).equals(preference.getKey())) {
            // The message settings launcher is created only once a login has succeeded, and the
            // instance is kept in chatRecordTask so onDestroy can stop it.
            LoginLauncher.runAfterLogin(this, "", new Runnable() {
                @Override
                public void run() {
                    chatRecordTask = new MessageSettingLauncher(KTVSettingFragment.this.getActivity());
                    chatRecordTask.launch();
                }
            });
        }

        // The feedback URL is read from config on each click rather than cached.
        if (getString(R.string.st_feedback_key).equals(preference.getKey())) {
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.FEEDBACK_CLICK));
            String feedBackUrl = ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.userFeedbackUrl);
            openFeedback(feedBackUrl);
        }

        if (getString(R.string.st_parental_pattern_key).equals(preference.getKey())) {
            // A rapid repeated click returns before the red point is marked as seen or the screen
            // is opened.
            if (AppStatHelper.isRapidRepeat())
                return false;

            // Marks the young-mode red point as seen, then notifyChanged lets the entry redraw
            // without it.
            KtvPreferences.putBoolean("keyYoungRedPointHasShow", true);

            parentalPreference.notifyChanged();
            Intent parentalIntent = new Intent(getActivity(), ParentalPatternStateActivity.class);
            startActivity(parentalIntent);
        }

        if (getString(R.string.st_cancel_account_key).equals(preference.getKey())) {
            // Opens a fixed web page with the account help title.
            KugouWebUtils.startWebActivity(getActivity(), "账号帮助中心", "https://account.example/webapp/account/static/cancel_account_v2.html");
        }

        // The three list entries each open a fixed web page titled with the string resource paired
        // to their key.
        if (getString(R.string.st_userinfo_usage_list_key).equals(preference.getKey())){
            KugouWebUtils.startWebActivity(getActivity(), getString(R.string.st_userinfo_usage_list_value),
                    "https://service.example/sing7/static/staticPub/mobile/Rule/views/ge-ren-xin-xi-shou-ji-qing-dan.html");
        }
        if (getString(R.string.st_permission_usage_list_key).equals(preference.getKey())){
            KugouWebUtils.startWebActivity(getActivity(), getString(R.string.st_permission_usage_list_value),
                    "https://service.example/sing7/static/staticPub/mobile/Rule/views/ying-yong-quan-xian-shuo-ming.html");
        }
        if (getString(R.string.st_third_sdk_api_list_key).equals(preference.getKey())){
            KugouWebUtils.startWebActivity(getActivity(), getString(R.string.st_third_sdk_api_list_value),
                    "https://service.example/sing7/static/staticPub/mobile/Rule/views/sdk.html");
        }

        return false;
    }

    /**
     * Set on each update click that passes the network check, and compared with lastUpdateCheck
     * inside updateLock.
     */
    private long clickTime = 0L;

    /**
     * 更新检查结束
     */
    private com.zaltatro.android.setting.cache.SettingCallback updateListener = new com.zaltatro.android.setting.cache.SettingCallback() {
        // Takes the same lock as the click handler, so closing the dialog and clearing the flag
        // cannot interleave with the check-and-start step there.
        @Override
        public void onCheckFinished() {
            synchronized (updateLock) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                updateInProgress = false;
            }
        }
    };


    /**
     * 清空聊天记录
     */
    private com.zaltatro.common.dialog8.popdialogs.MessagePopDialog clearChatDialog = null;

    /**
     * Builds a new dialog on each call. Cancel dismisses it and drops the reference, and confirm
     * shows progress and starts clearing.
     */
    private void confirmClearChat() {
        clearChatDialog = new com.zaltatro.common.dialog8.popdialogs.MessagePopDialog(this);
        clearChatDialog.setTitle("清空消息记录");
        clearChatDialog.setMessage("确定清空消息中心所有消息记录？");
        clearChatDialog.setOnDialogClickListener(new DialogClickListener() {

            @Override
            public void onOptionClick(OptionRow option) {
            }

            @Override
            public void onNegativeClick() {
                if (clearChatDialog != null && clearChatDialog.isShowing()) {
                    clearChatDialog.dismiss();
                    clearChatDialog = null;
                }
            }

            @Override
            public void onPositiveClick() {
                showProgressDialog();
                clearChatRecords();
            }

        });

        clearChatDialog.show();
    }

    /**
     * Runs on a new thread. A logged-in user goes through the delete helper, and a failure posts
     * msgChatClearFailed and returns before any refresh event. A logged-out user has the four
     * local tables cleared directly, and no failure is reported on that path.
     */
    private void clearChatRecords() {
        new Thread(new Runnable() {
            public void run() {
                if (UserEnvironment.isLogin()) {
                    if (!MsgDeleteHelper.getInstance().deleteAllMsgs(mContext)) {
                        clearHandler.removeMessages(msgChatClearFailed);
                        clearHandler.sendEmptyMessage(msgChatClearFailed);
                        return;
                    }
                } else {
                    MsgStorage.clearMessageTable();
                    MsgStorage.clearChatTable();
                    ChatListDao.clearListTable();
                    ChatListDao.clearSessionTable();
                }

                // Both events are posted from this background thread once the data is gone, so
                // subscribers can reload.
                EventBus.getDefault().post(new MsgRefreshEvent(false));
                EventBus.getDefault().post(new com.zaltatro.android.setting.event.MsgClearEvent(com.zaltatro.android.setting.event.MsgClearEvent.TYPE_CLEAR_ALL));
                clearHandler.removeMessages(msgChatClearDone);
                // The done message is delayed by 500 ms, so the progress dialog closes only after
                // the refresh events have been posted.
                clearHandler.sendEmptyMessageDelayed(msgChatClearDone, 500);
            }
        }).start();
    }

    /**
     * Reuses one Toast, so calls in quick succession replace the text rather than stacking new
     * toasts.
     */
    @Override
    public void showToast(int res) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(res);
        toast.show();
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();

        LogUtils.debug("dev_st", "onSkinAllChanged");
    }

    /**
     * Listens for the single cancellation action. The receiver field is already set when onCreate
     * calls this method.
     */
    private void registerCancellationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kugoudouge.com.kugou.android.cancellation_account");
        com.zaltatro.common.broadcast.IntentBroadcaster.registerReceiver(cancellationReceiver, intentFilter);
    }

    public void onEvent(Object nullObj) {

    }

    /**
     * Only sets the flag; the screen is closed later in onResumeFragments, when young mode was on
     * at the time of the event.
     */
    public void onEventMainThread(KugouSettingEvent event) {
        if (YoungModeManager.isYoungModeEnabled())
            this.finishOnResume = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (finishOnResume) {
            finish();
            // Zero for both animations closes the screen with no transition.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Read once in onCreate from config, falling back to its default.
     */
    private String mContactUsWebUrl;
}
