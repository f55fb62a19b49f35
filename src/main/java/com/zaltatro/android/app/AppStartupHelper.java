/*
 * Runs the per-process startup and shutdown steps of the application in whichever process loads
 * it. attach must come first, because it stores the wrapper and the Android Application that later
 * steps use for preferences, connectors and contexts. startup then looks at basic permission,
 * process kind and privacy agreement to decide whether to kill the process or call
 * initApplication. initApplication splits into a foreground path (upgrade check, IPC connector,
 * connect(0)) and a support path (settings, install handling, IPC connector, connect(1)). The
 * connector set on either path is what onTerminate releases, and resetLocalConfig acts only in the
 * foreground process.
 */
package com.zaltatro.android.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.dialog.confirmdialog.ConfirmDialogHelper;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.appwidget.AppWidgetHelper;
import com.zaltatro.android.common.service.CommonService;
import com.zaltatro.android.device.DeviceInfoLogger;
import com.zaltatro.android.msgcenter.request.MessageRequest;
import com.zaltatro.android.setting.Setting;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.ProcessInitMonitor;
import com.zaltatro.common.app.startup.ProcessStarter;
import com.zaltatro.common.business.unicom.UnicomHelper;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.config.CommonConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.config.MiniConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.entity.CrashInfo;
import com.zaltatro.common.entity.QualityLevel;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MessageCenter;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.preferences.CrashPreferences;
import com.zaltatro.common.privacy.PrivacyUtil;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.UserAccountManager2;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.crash.CrashReporter;
import com.zaltatro.framework.common.utils.CacheDirInitializer;
import com.zaltatro.framework.registry.ServiceRegistry;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigStore;
import com.zaltatro.framework.service.ipc.connector.IpcConnector;
import com.zaltatro.framework.service.ipc.connector.IpcConnectorFactory;
import com.zaltatro.framework.service.ipc.connector.IpcSupportConnectorFactory;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.misc.PlaybackNotificationManager;
import com.zaltatro.framework.setting.store.PlayPositionPreferences;
import com.zaltatro.framework.setting.store.PlayQueuePreferences;
import com.zaltatro.framework.setting.store.SettingManager;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个进程启动时的一些Application功能
 */
public class AppStartupHelper {

    /**
     * Wrapper passed to attach; its getApplication result is kept separately in application2.
     */
    private KGApplication application;

    /**
     * Null until attach runs, so every init step and resetLocalConfig depends on attach having
     * been called first.
     */
    private Application application2;

    /**
     * ipc服务连接器
     */
    private IpcConnector ipcConnector;

    AppStartupHelper() {
    }

    void attach(KGApplication application) {
        this.application = application;
        this.application2 = application.getApplication();

        ProcessInitMonitor.getInstance().recordAfterAttach();
    }

    void startup() {
        // The service registration and process starter below run before any branch, so they happen
        // even in a process that is about to be killed.
        ServiceRegistry.getInstance().registerService(new CommonService());

        KGCommonApplication.isKugouProcess();
        ProcessStarter.getInstance().start();

        // There are four outcomes. With basic permission, a support process with a recorded
        // privacy agreement is killed and any other process is initialized. Without it, a support
        // process is killed and any other process skips initialization entirely.
        if (KGCommonApplication.hasBasicPermission()) {
            if (KGApplication.isSupportProcess() && PrivacyUtil.isAgreed()) {
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                initApplication();
            }
        } else if (KGApplication.isSupportProcess()) {
            // 无基本权限时结束后台进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Reached in every process not killed above, including one left uninitialized for lack of
        // permission.
        ProcessInitMonitor.getInstance().recordAfterOnCreate();
    }

    /**
     * 初始化Application
     */
    void initApplication() {
        // Build revision and version are added to crash reports on a background thread, alongside
        // the rest of initialization.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CrashReporter.putExtra("gitver",
                        DeviceInfoHelper.getBuildRevision() + ", " + DeviceInfoHelper.getBuildVersion());
            }
        });

        // Registered in every initialized process; the flag tells the callbacks whether this is
        // the foreground process.
        AppLifecycleCallbacks.register(application2, KGApplication.isForeProcess());

        // A restarted flag left over from an earlier run is cleared on each initialization.
        if (UserEnvironment.isRestarted()) {
            UserEnvironment.setRestarted(false);
        }

        // A process that is neither foreground nor support gets only the steps above.
        if (KGApplication.isForeProcess()) {
            initForeProcess();
        } else if (KGApplication.isSupportProcess()) {
            initSupportProcess();
            // The user account manager starts in the background only on the support path, after
            // that path's synchronous setup has finished.
            initUserAccount();
        }
    }

    private void initUserAccount() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserAccountManager2.init();
            }
        });
    }

    /**
     * 前台进程初始化
     */
    private void initForeProcess() {
        // The value comes from the last-exit check in handleVersionUpgrade. When it is true, crash
        // preferences are marked as updated before the foreground pid is stored.
        boolean isAppUpdate = handleVersionUpgrade();
        if (isAppUpdate) {
            CrashPreferences.setUpdated(true);
        }

        AppPreferences.getInstance().setForePid(Process.myPid());

        // 连接后台服务
        ipcConnector = IpcConnectorFactory.create(application2);
        // The connector is created first and kept in ipcConnector for onTerminate. The remote
        // connector then connects with 0, while the support path uses 1.
        RemoteConnector.getInstance().connect(0);

        DeviceInfoLogger.logDeviceInfo();
    }

    private void initSupportProcess() {
        // Support setup runs synchronously in this order, so environment settings and install
        // handling both finish before the IPC connection at the end.
        MessageCenter.getInstance().submit(new MessageRequest().withType(1));

        AppPreferences.getInstance().setSupportFlag(false);

        PlaybackNotificationManager.setCallback(new AppWidgetHelper(application2));

        LibraryManager.loadLibrary();

        CacheDirInitializer.startVersionInit(application2);

        // The support process sets the network type here; resetLocalConfig does the same in the
        // foreground process.
        NetworkManager.getInstance().setNetworkType(NetworkUtils.getNetworkType(application2));

        initEnvironmentSettings();

        initFirstInstallOrUpgrade();

        // 连接后台服务
        ipcConnector = IpcSupportConnectorFactory.create(application2);
        // Support side of the IPC connection; onTerminate releases this connector and disconnects.
        RemoteConnector.getInstance().connect(1);

        // Log cleanup and the storage snapshot run off the startup thread, after the connection
        // has been started.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.cleanLogs();
                logStorageState();
            }
        });

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Reads the code stored under version_code in the multi-process setting preferences, where -1
     * means nothing is stored. Any positive code counts as an upgrade and records a crash type for
     * it if none is set. The return value is whatever CrashPreferences.checkLastExit reports when
     * given the inverse of that flag. For example, a stored 120 passes false, and a missing key
     * passes true.
     */
    private boolean handleVersionUpgrade() {
        // 读取installver
        final SharedPreferences settings = application2.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
        int oldVersion = settings.getInt("version_code", -1);
        if (LogUtils.isDebug) {
            Log.e("wwhVersion", "in kg app impl oldVersion :" + oldVersion);
        }
        // Published on KGApplication, including the -1 case, so other code can read the previously
        // stored version.
        KGApplication.oldVersion = oldVersion;
        boolean requireUpgrade = false;
        if (oldVersion > 0) {
            requireUpgrade = true;
            CrashInfo.saveCrashTypeIfUnset(oldVersion);
        }

        boolean isMayLastTimeQuitAbnormally = CrashPreferences.checkLastExit(
                !requireUpgrade);
        if (LogUtils.isDebug) {
            LogUtils.debug("exit", "old version is" + oldVersion + "isupdate " + requireUpgrade);
        }
        return isMayLastTimeQuitAbnormally;
    }

    /**
     * Stores the support pid, then writes environment entries 10037 to 10040 and the
     * user-environment battery state. Each value is formatted as a percent from
     * currentBatteryPercent.
     */
    private void initEnvironmentSettings() {
        AppPreferences.getInstance().setSupportPid(Process.myPid());
        float currentBatteryPercent = 0;
        MainConfigManager.getInstance().getFloat(AppConfigKey.batteryInterest);
        EnvironmentConfig.getInstance()
                .set(10038,
                        DeviceUtils.formatPercent(currentBatteryPercent));
        float fb = MainConfigManager.getInstance().getFloat(AppConfigKey.batteryFullPercent);
        Math.min(Math.abs(fb), 100);
        EnvironmentConfig.getInstance()
                .set(10037,
                        DeviceUtils.formatPercent(currentBatteryPercent));
        MainConfigManager.getInstance().getFloat(AppConfigKey.batteryMaxPercent);
        // Takes the absolute value and caps it at 100, so -130 would become 100 and 42.5 stays
        // 42.5.
        float maxPercent = Math.min(Math.abs(currentBatteryPercent), 100);
        EnvironmentConfig.getInstance()
                .set(10039,
                        DeviceUtils.formatPercent(maxPercent));
        MainConfigManager.getInstance().getFloat(CommonConfigKey.batteryPercent);
        UserEnvironment.setBatteryPercent(
                DeviceUtils.formatPercent(Math.min(Math.abs(currentBatteryPercent), 100)));
        // Charging state is reported as false.
        UserEnvironment.setBatteryCharging(false);
        MainConfigManager.getInstance().getFloat(AppConfigKey.batteryFullInterest);
        float bpfull = Math.min(Math
                .abs(currentBatteryPercent), 100);
        EnvironmentConfig.getInstance()
                .set(10040,
                        DeviceUtils.formatPercent(bpfull));
    }


    /**
     * 设置软件首次安装，更新，覆盖安装的首选项
     */
    private void initFirstInstallOrUpgrade() {
        // Takes one of three branches: a new install, a cover install over an earlier version, or
        // a normal start that only clears the kill-player flag. An exception in any branch goes to
        // handleLoadFailure.
        final Context context = KGApplication.getContext();
        final SettingPreferences prefs = SettingPreferences.getInstance();
        try {
            if (LogUtils.isDebug) {
                LogUtils.info("PanBC",
                        "versionCode" + DeviceUtils.getVersionCode(context));
            }
            // 第一次安装
            if (SettingPreferences.getInstance().isNewInstall()) {
                if (LogUtils.isDebug) {
                    LogUtils.info("PanBC", "isNewInstall:true");
                }

                // A fresh install clears cached channel, recommendation and market data and the
                // scan log, resets settings, and seeds default preferences.
                SettingPreferences.getInstance().setKillPlayerProcess(false);

                FileUtils.deleteFile(StoragePaths.channelsV3Dir);
                FileUtils.deleteFile(StoragePaths.recommendSingerDir);
                FileUtils.deleteFile(StoragePaths.recommendClassTagDir);
                FileUtils.deleteFile(StoragePaths.marketDir);
                FileUtils.deleteFile(StoragePaths.marketDownDir);
                FileUtils.deleteFile(StoragePaths.kugouLogDir + "scan.log");

                prefs.setPlaylistEdited(false);

                // Install time is kept in seconds, while the update time below is in milliseconds.
                long now = System.currentTimeMillis() / 1000L;
                prefs.setInstallTimeSeconds(now);

                prefs.setUpdateTime(System.currentTimeMillis());

                SettingManager.getInstance().reset();

                // 更新了安装版本号
                int versionCode = DeviceUtils.getVersionCode(context);
                // The current version code is written to both preference stores; the cover-install
                // branch does the same.
                prefs.setInstalledVersion(versionCode);
                AppPreferences.getInstance()
                        .setVersionCode(versionCode);

                prefs.setLyricPreview(2);

                prefs.setSpeakerSet(false);
                prefs.setSpeakerCustom(false);

                prefs.setDisplayMode(0);

                prefs.setSingAlongEnabled(true);

                prefs.setBuiltinIconEnabled(true);

                UnicomHelper.getInstance().setFlashVerifyDisabled(true);
                UnicomHelper.getInstance().setManualVerifyDisabled(true);

                UnicomManager.setVerifyReset(true);
            } else if (DeviceUtils.isCoverInstall(context)) {// 覆盖安装
                // On a cover install, the player process is flagged for killing, a scan on start
                // is requested, configs are reloaded and the fee config cache is cleared. Many
                // per-version defaults are then reset.
                if (LogUtils.isDebug) {
                    LogUtils.info("PanBC", "isCover:true");
                }

                SettingPreferences.getInstance().setKillPlayerProcess(true);
                SettingPreferences.getInstance().setScanOnStart(true);

                AppConfig.getInstance().setConfigMd5Kept(false);

                AppPreferences.getInstance().setMiniConfigUpdated(false);

                MainConfigManager.getInstance().loadConfigFile();

                FeeConfigStore.clearCache();

                // The version of the last start is recorded as the version that was covered.
                int version = prefs.getLastStartVersion();
                prefs.setLastCoverVersion(version);

                UserEnvironment.setCoverInstalled(true);

                UserEnvironment.setUpgraded(true);

                // The previous version drives the thresholds below. For a previous version of
                // 6000, the VIP flag is left alone, the user is not marked as a new-version user,
                // and play and download quality are reset to highest and standard.
                int tmpVersionCode = prefs.getPreviousVersion();
                UserEnvironment.setLastVersion(
                        tmpVersionCode);

                if (tmpVersionCode < 5000) {
                    AppConfig.getInstance().setVipFlag("0");
                }

                FileUtils.deleteFile(StoragePaths.recommendSingerDir);
                FileUtils.deleteFile(StoragePaths.recommendClassTagDir);

                FileUtils.deleteFile(StoragePaths.recommendTopDir);
                FileUtils.deleteFile(StoragePaths.marketDir);
                FileUtils.deleteFile(StoragePaths.marketDownDir);
                FileUtils.deleteFile(StoragePaths.kugouLogDir + "scan.log");

                // Friend and contact upload stamps both take the previous version code, and the
                // contact upload time is stored in seconds.
                prefs.setFriendUploadStamp(tmpVersionCode);

                prefs.setContactUploadStamp(tmpVersionCode);

                long now = System.currentTimeMillis() / 1000L;
                prefs.setContactUploadTime(now);

                prefs.setLoadPinnedData(false);

                prefs.setUpdateTime(System.currentTimeMillis());

                // 覆盖安装更新了安装版本号
                int versionCode = DeviceUtils.getVersionCode(context);
                prefs.setInstalledVersion(versionCode);
                AppPreferences.getInstance()
                        .setVersionCode(versionCode);

                if (tmpVersionCode >= 6200) {
                    prefs.setNewVersionUser(true);
                } else {
                    prefs.setNewVersionUser(false);
                }

                prefs.setSingAlongEnabled(true);
                prefs.setBuiltinIconEnabled(true);
                AppPreferences.getInstance().setLastCheckTime(0L);

                prefs.setHomePageIndex(0);

                prefs.setSpeakerSet(false);
                prefs.setSpeakerCustom(false);

                // Display mode becomes 2 here, while a new install uses 0.
                prefs.setDisplayMode(2);

                CrashPreferences.setCrashCount(0);

                AppPreferences.getInstance().setGuideShown(false);

                UnicomHelper.getInstance().setFlashVerifyDisabled(true);
                UnicomHelper.getInstance().setManualVerifyDisabled(true);

                UnicomManager.setVerifyReset(true);

                ConfirmDialogHelper.setEnabled(context, true);

                if (tmpVersionCode < 7150) {
                    SettingPreferences.getInstance().setPlayQuality(QualityLevel.QUALITY_HIGHEST.getValue());
                    SettingPreferences.getInstance().setDownloadQuality(QualityLevel.QUALITY_STANDARD.getValue());
                }

                // 老版本的播放队列如果在sp里面，需要迁移过来
                if (prefs.isQueueMigrated() == false) {
                    // A queue saved in the old MusicQueue preferences is copied into
                    // PlayQueuePreferences and the old file is cleared. The migrated flag is set
                    // even when nothing was stored, so this runs only once.
                    SharedPreferences spf = context.getSharedPreferences("MusicQueue", Context.MODE_MULTI_PROCESS);
                    String spp = spf.getString("queue", "");
                    if (TextUtils.isEmpty(spp) == false) {
                        PlayQueuePreferences.getInstance().saveQueue(spp);
                        spf.edit().clear().commit();
                    }

                    prefs.setQueueMigrated(true);
                }

                if (prefs.isMessageMigrated() == false) {
                    // Message migration runs on its own thread, which outlives this method and
                    // reads and writes the prefs object captured above.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int pitchChecked = prefs.getMessageMigrateRetries();
                            // An attempt is made while the retry count is 0 or 1, once per cover
                            // install. A count of 0 that fails becomes 1, and 1 that fails becomes
                            // 2. With 2, migration is skipped and the flag is set as if it had
                            // succeeded.
                            if (pitchChecked <= 1) {
                                try {
                                    MsgStorage.migrate();

                                } catch (Exception e) {
                                    LogUtils.error(e);
                                    prefs.setMessageMigrateRetries(pitchChecked + 1);
                                    return;
                                }
                            }
                            // Reached after a successful migration or once the retry limit has
                            // been passed.
                            prefs.setMessageMigrated(true);
                        }
                    }).start();

                }
                // The saved download quality is copied only when no custom download quality
                // exists. Only that case marks the migration done, so with a custom value the
                // check repeats on the next cover install.
                if (false == SettingPreferences.getInstance().isQualityMigrated()) {
                    if (SettingPreferences.getInstance().hasCustomDownloadQuality() == false) {
                        SettingPreferences.getInstance()
                                .setDownloadQuality(SettingPreferences.getInstance().getSavedDownloadQuality());
                        SettingPreferences.getInstance().setQualityMigrated(true);
                    }
                }
                // Persists the setting changes made in this branch.
                SettingPreferences.getInstance().save();
            } else {
                // 正常启动
                SettingPreferences.getInstance().setKillPlayerProcess(false);
            }

        } catch (Exception e) {
            handleLoadFailure(e, 1000, false);
        }

    }

    /**
     * Schedules a background task that kills the current process when it is the support process;
     * other processes keep running.
     */
    private void handleLoadFailure(Exception e, int type, boolean showForbiddenDialog) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (KGApplication.isSupportProcess()) {
                    if (LogUtils.isDebug) {
                        LogUtils.info("exit", "dex加载失败杀掉后台进程");
                    }

                    Process.killProcess(Process.myPid());
                }
            }
        });
    }

    /**
     * Records a storage snapshot. For the download cache and the config storage path it logs the
     * path, whether it exists, and its file count, or null when listing returns null.
     */
    private void logStorageState() {
        String cachePath = StoragePaths.downloadCacheDir;

        File[] cacheFiles = FileUtils.listFiles(cachePath);
        LogUtils.record(cachePath + "--" + FileUtils.exists(cachePath) + "--" + (
                cacheFiles != null ? String.valueOf(cacheFiles.length) : "null"));

        String configPath = AppConfig.getInstance().getStoragePath();
        File[] configFiles = FileUtils.listFiles(configPath);
        LogUtils.record(configPath + "--" + FileUtils.exists(configPath) + "--" + (
                configFiles != null ? String.valueOf(configFiles.length) : "null"));


        String lastList = PlayQueuePreferences.getInstance().getQueue();
        int lastListSize = (lastList != null ? lastList.length() : 0);
        // Only queues longer than two characters are parsed, so an empty array written as "[]" is
        // skipped.
        if (lastListSize > 2) {
            try {
                JSONArray queue = new JSONArray(lastList);
                int queueSize = queue.length();

                int pos = PlayPositionPreferences.getInstance().getPosition();
                // An out-of-range saved position falls back to 0. For example, a queue of 3 with
                // position 5 logs entry 0. With an empty parsed queue the method returns without
                // logging.
                if (pos < 0 || pos >= queueSize) {
                    pos = 0;
                    if (queueSize <= 0) {
                        return;
                    }
                }

                JSONObject lastSong = (JSONObject) queue.get(pos);
                // optString gives an empty path when the entry has none; the file count of the
                // path's parent directory is logged with it.
                String lastSongPath = lastSong.optString("path");
                StoragePathFile realLastPath = new StoragePathFile(lastSongPath);
                String lastSongDir = realLastPath.getParent();
                File[] lastPlayFiles = FileUtils.listFiles(lastSongDir);
                LogUtils.record("loadlastdata--" + lastSongPath + "--pos:" + pos + "--" + FileUtils.exists(
                        lastSongPath) + "--" + (lastPlayFiles != null ? String
                        .valueOf(lastPlayFiles.length) : "null"));

            } catch (JSONException e) {
                // A malformed queue is logged, and the snapshot ends here.
                LogUtils.error(e);
            }
        }
    }

    void forceGc() {
        System.gc();
    }

    /**
     * Releases the connector before disconnecting; the connector stays null when neither init path
     * ran.
     */
    void onTerminate() {
        if (ipcConnector != null) {
            ipcConnector.release();
        }
        RemoteConnector.getInstance().disconnect();

        if (KGApplication.isForeProcess()) {
            onForeProcessExit();
        } else if (KGApplication.isSupportProcess()) {
            onSupportProcessExit();
        }
    }

    private void onForeProcessExit() {

    }

    private void onSupportProcessExit() {

    }

    /**
     * Only the foreground process continues. Configs are reloaded on a cover install or when a
     * reset is requested. Screen policy, a timestamp under environment key 10066, lyric type and
     * network type are applied on every call.
     */
    void resetLocalConfig() {
        if (KGApplication.isForeProcess() == false) {
            return;
        }

        if (DeviceUtils.isCoverInstall(application2)
                || SettingPreferences.getInstance().needsConfigReset()) {
            if (LogUtils.isDebug) {
                LogUtils.info("BLUE", "try to deleteLocalConfigFile");
            }
            MainConfigManager.getInstance().loadConfigFile();
            MiniConfigManager.getInstance().loadConfigFile();

            FeeConfigStore.reload();

        }

        Setting.applyScreenPolicy(application2);

        EnvironmentConfig.getInstance()
                .set(10066, System.currentTimeMillis());

        EnvManager.setLyricType(SettingPreferences.getInstance().getPlayLyricType());

        NetworkManager.getInstance()
                .setNetworkType(NetworkUtils.getNetworkType(application2));
    }
}
