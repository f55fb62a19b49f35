/*
 * Manages karaoke accompaniment downloads through a shared file-cache service and keeps in-memory
 * views of songs and download progress in step with it. Callers ask for a download, which may wait
 * on a storage permission prompt and then builds a file record, creates a job and, when the job id
 * is 0, broadcasts success at once. Progress and state callbacks from the service update shared
 * maps keyed by song hash, send statistics and rebroadcast the state as an intent. A connectivity
 * receiver pauses running tasks when the network drops and resumes them on Wi-Fi, or on mobile
 * data for Unicom users. An alias table maps a user's own songs from an old hash to the current
 * best hash so lookups under either hash find the same entry.
 */
package com.zaltatro.ktv.android.common.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.entity.SongQuality;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.protocol.song.CheckSongStateRequest;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton built lazily by getInstance; its constructor registers listeners,
 * subscribes to connectivity changes and loads the stored songs.
 */
public class KtvDownloadManager {

    private final Context context;
    private final DownloadProgressListener progressListener;
    /**
     * Task ids stopped by pauseActiveDownloads, kept so a later reconnect knows there is work to
     * resume; removeTask and removeTaskFromService drop ids from it.
     */
    private List<Long> pendingTaskIds = new ArrayList<>();
    /**
     * Songs keyed by best hash; replaced wholesale by reloadSongs and updated one entry at a time
     * when jobs are created or finish.
     */
    private Map<String, SongInfo> songInfoMap = Collections.synchronizedMap(new HashMap<String, SongInfo>());
    /**
     * Latest progress or state per downloading hash, fed by the listener and read by
     * getKtvDownloadInfo; entries go on success, on failure and when downloads are paused.
     */
    private Map<String, KtvDownloadInfo> downloadInfoMap = new ConcurrentHashMap<>();
    /**
     * Freshly requested downloads keyed by best hash, in insertion order; an entry is what allows
     * a single retry after error 13, and it is removed on success, on that retry and on deletion.
     */
    private Map<String, PendingDownloadTask> pendingTaskMap =
            Collections.synchronizedMap(new LinkedHashMap<String, PendingDownloadTask>());
    private static volatile KtvDownloadManager instance;
    private static final Object lock = new Object();
    public static FileHolder trackerFileHolder = new FileHolder(
            FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getCode(),
            FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getLabel());
    private final Handler mainHandler;
    private String currentSongId;
    private boolean busy;
    /**
     * Old best hash to current best hash for songs the signed-in user owns; consulted only while a
     * player id exists.
     */
    private Map<String, String> hashAliases = new HashMap<>();
    public static boolean initialized = false;
    /**
     * Chooses between pausing and resuming from the connection type: no network pauses, Wi-Fi
     * resumes, and mobile data resumes only for Unicom users and otherwise pauses.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    if (LogUtils.isDebug) {
                        LogUtils.info("ktv_download:网络断开");
                    }
                    KtvDownloadManager.this.pauseActiveDownloads();
                } else if (NetworkUtils.isWifiConnected(context)) {
                    if (LogUtils.isDebug) {
                        LogUtils.info("ktv_download:wifi连接成功");
                    }
                    KtvDownloadManager.this.resumePendingDownloads();
                } else {
                    if (LogUtils.isDebug) {
                        LogUtils.info("ktv_download:数据流量连接成功");
                    }
                    if (UnicomManager.isUnicomUser()) {
                        KtvDownloadManager.this.resumePendingDownloads();
                    } else {
                        KtvDownloadManager.this.pauseActiveDownloads();
                    }
                }
            }
        }
    };

    /**
     * Listener registration is posted to the file manager process, so callbacks can arrive only
     * after that post has run; reloadSongs then reads the stored songs synchronously.
     */
    private KtvDownloadManager(Context context) {
        this.context = context;
        initialized = true;
        this.mainHandler = new SafeHandler(Looper.getMainLooper());
        this.pendingTaskIds = new ArrayList();
        this.progressListener = new DownloadProgressListener();
        registerFileListeners();
        // 网络变化
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        IntentBroadcaster.registerReceiver(connectivityReceiver, intentFilter);
        reloadSongs();
    }

    public void setCurrentSongId(String currentSongId) {
        this.currentSongId = currentSongId;
    }

    /**
     * Creation runs under a lock so two threads cannot build two instances; a null context falls
     * back to the application context, and the application context is always what gets kept.
     */
    public static KtvDownloadManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                Context appCtx = context == null ? KGCommonApplication.getContext() : context;
                instance = new KtvDownloadManager(appCtx.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Rebuilds the song map from storage and links each song to its stored download record by
     * download id. The early return compares only counts: with 5 songs in memory and 5 in storage
     * nothing is reloaded, even if the two sets differ.
     */
    private void reloadSongs() {
        List<SongInfo> allSong = BackgroundServiceUtil.queryAllSong();
        if (songInfoMap != null && allSong != null && songInfoMap.size() == allSong.size()) {
            return;
        }
        List<KGFileDownloadInfo> ktvDownloadList = queryKtvDownloadList();
        // Download records and aliases are attached only when both lists are non-empty; the map is
        // still rebuilt from allSong either way.
        if (CollectionUtils.isNotEmpty(ktvDownloadList) && CollectionUtils.isNotEmpty(allSong)) {
            Map<String, KGFileDownloadInfo> downloadMap = new HashMap<>();
            for (KGFileDownloadInfo downloadInfo : ktvDownloadList) {
                downloadMap.put(downloadInfo.getKey(), downloadInfo);
            }
            for (SongInfo songInfo : allSong) {
                songInfo.setKGFileDownloadInfo(downloadMap.get(songInfo.getDownloadId()));
                recordOwnSongAlias(songInfo);
            }
        }
        songInfoMap = buildSongMap(allSong);
    }

    /**
     * Records an alias only for songs with member privilege 0 whose member extension names the
     * current user id; a later call for the same old hash overwrites the earlier target.
     */
    private void recordOwnSongAlias(SongInfo songInfo) {
        if (songInfo.getMemberPrivilege() == 0
                && songInfo.getSongInfoMemberExt() != null
                && songInfo.getSongInfoMemberExt().getUserId() == GlobalUser.getUserId()) {
            hashAliases.put(songInfo.getOldBestHash(), songInfo.getBestHash());
        }
    }

    /**
     * Later songs with the same best hash replace earlier ones, so the map holds one song per
     * hash; a null or empty list yields an empty synchronized map.
     */
    private Map<String, SongInfo> buildSongMap(List<SongInfo> songList) {
        Map<String, SongInfo> result = Collections.synchronizedMap(new HashMap<String, SongInfo>());
        if (CollectionUtils.isEmpty(songList)) {
            return result;
        }
        for (SongInfo songInfo : songList) {
            result.put(songInfo.getBestHash(), songInfo);
        }
        return result;
    }

    /**
     * Looks the song up under its alias when one exists, otherwise under the given hash, then
     * attaches the cached download state looked up from the original hash, which
     * getKtvDownloadInfo resolves through the same alias.
     */
    public SongInfo getSongInfo(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        SongInfo songInfo;
        String aliasHash = resolveHashAlias(hash);
        if (TextUtils.isEmpty(aliasHash)) {
            songInfo = songInfoMap.get(hash);
        } else {
            songInfo = songInfoMap.get(aliasHash);
        }
        if (songInfo == null) {
            return null;
        }
        KtvDownloadInfo ktvDownloadInfo = getKtvDownloadInfo(hash);
        if (ktvDownloadInfo != null) {
            songInfo.setKtvDownloadInfo(ktvDownloadInfo);
        }
        return songInfo;
    }

    /**
     * Returns null when no player id is set or no aliases exist, which makes callers fall back to
     * the hash they were given.
     */
    private String resolveHashAlias(String hash) {
        if (!GlobalUser.hasPlayerId()) {
            return null;
        }
        if (CollectionUtils.isEmpty(hashAliases)) {
            return null;
        }
        return hashAliases.get(hash);
    }

    /**
     * A download info without a downloading record yields a null hash, which getSongInfo turns
     * into null, so nothing is attached.
     */
    public void attachDownloadInfo(KtvDownloadInfo downloadInfo) {
        KGFileDownloadInfo fileDownloadInfo = downloadInfo.getDownloadingInfo();
        SongInfo songInfo = getSongInfo(fileDownloadInfo != null ? fileDownloadInfo.getHash() : null);
        if (songInfo == null) {
            return;
        }
        songInfo.setKtvDownloadInfo(downloadInfo);
    }

    /**
     * Reverse of the alias table: returns the first old hash whose target equals the downloading
     * hash, found by a linear scan, and otherwise the downloading hash itself.
     */
    public String findHashByDownloadInfo(KtvDownloadInfo downloadInfo) {
        KGFileDownloadInfo fileDownloadInfo = downloadInfo.getDownloadingInfo();
        if (fileDownloadInfo != null) {
            String songHash = fileDownloadInfo.getHash();
            for (String alias : hashAliases.keySet()) {
                if (alias != null && TextUtils.equals(hashAliases.get(alias), songHash)) {
                    return alias;
                }
            }
            return songHash;
        }
        return null;
    }

    /**
     * Runs inside the file manager dispatcher: one listener instance serves both the accompaniment
     * and the tracker holder types, and both write into the sing directory. Concurrency for the
     * accompaniment holder is set to 1 on a background thread, so those jobs run one at a time.
     */
    private void registerFileListeners() {
        IpcDispatcher.post("@2:@manual:FileManager", new Runnable() {
            public void run() {
                MVCacheHelper.registerListener(
                        FileHolderType.FILE_HOLDER_TYPE_KTV.getCode(),
                        KtvDownloadManager.this.progressListener, true);
                MVCacheHelper.registerListener(
                        FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getCode(),
                        KtvDownloadManager.this.progressListener, true);
                MVCacheHelper.setHolderDir(FileHolderType.FILE_HOLDER_TYPE_KTV.getCode(),
                        KtvConfig.ktvSingDir);
                MVCacheHelper.setHolderDir(
                        FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getCode(),
                        KtvConfig.ktvSingDir);
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        MVCacheHelper.setConcurrency(1, createSongHolder());
                    }
                });
            }
        });
    }

    /**
     * The storage error is shown only when the network is up; with no network the method returns
     * false silently.
     */
    public boolean canDownloadNow() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return false;
        } else {
            if (!DeviceUtils.isStorageAvailable()) {
                DeviceUtils.showStorageError(this.context);
                return false;
            }
            return true;
        }
    }

    /**
     * Resumes only on Wi-Fi or for Unicom users, and only when an earlier pause left task ids
     * behind.
     */
    private void resumePendingDownloads() {
        if (!NetworkUtils.isWifiConnected(this.context) && !UnicomManager.isUnicomUser()) {
            return;
        }
        if (CollectionUtils.isEmpty(this.pendingTaskIds)) {
            return;
        }
        startPendingTasks();
    }

    /**
     * The id list is cleared before resuming, and the resume covers the whole accompaniment holder
     * rather than only the listed ids.
     */
    private void startPendingTasks() {
        this.pendingTaskIds.clear();
        resumeAllDownloads();
    }

    /**
     * Collects downloading, waiting and failed tasks, stops every id now in the pending list
     * (including ids left from an earlier pause) and then empties the progress cache so stale
     * progress is not shown.
     */
    private void pauseActiveDownloads() {
        if (CollectionUtils.isEmpty(downloadInfoMap)) {
            return;
        }
        for (Map.Entry<String, KtvDownloadInfo> entry : downloadInfoMap.entrySet()) {
            KtvDownloadInfo ktvDownloadInfo = entry.getValue();
            DownloadState downloadState = ktvDownloadInfo.getDownloadingInfo().getDownloadState();
            if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING
                    || downloadState == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                    || downloadState == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                this.pendingTaskIds.add(ktvDownloadInfo.getTaskId());
            }
        }
        for (Long taskId : this.pendingTaskIds) {
            MVCacheHelper.stopTask(taskId);
        }
        downloadInfoMap.clear();
    }

    /**
     * Returns null when nothing is cached; otherwise reads under the alias when one exists and
     * under the given hash when none does.
     */
    public KtvDownloadInfo getKtvDownloadInfo(String hash) {
        if (!CollectionUtils.isEmpty(downloadInfoMap)) {
            String aliasHash = resolveHashAlias(hash);
            if (TextUtils.isEmpty(aliasHash)) {
                return downloadInfoMap.get(hash);
            }
            return downloadInfoMap.get(aliasHash);
        }
        return null;
    }

    /**
     * The busy flag makes further calls return at once until the permission prompt finishes. The
     * same runnable is passed for both outcomes, so whichever one runs clears the flag, refreshes
     * the paths and tries the download.
     */
    public void downloadForSinging(final SongInfo songInfo, final boolean p2p) {
        if (isBusy()) {
            return;
        }
        final Runnable onGranted = new Runnable() {
            public void run() {
                KtvDownloadManager.this.clearBusy();
                KtvConfig.refreshPaths();
                KtvDownloadManager.this.startSingDownload(songInfo, p2p);
            }
        };
        AbsFrameworkFragment fragment = FragmentLauncher.getCurrentFragment();
        FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
        markBusy();
        StoragePermissionUtil.requestStoragePermissionSimple(activity, onGranted, onGranted);
    }

    private boolean isBusy() {
        return busy;
    }

    private void markBusy() {
        busy = true;
    }

    private void clearBusy() {
        busy = false;
    }

    /**
     * The sing, accompaniment and cache directories are removed before the song is validated, so
     * even an invalid request clears them; as File.delete does, a directory that holds files stays
     * (the kept downloads, chorus vocals among them, that the accompaniment page finds again).
     */
    private void startSingDownload(SongInfo songInfo, boolean p2p) {
        if (!canDownloadNow()) {
            return;
        }
        FileUtils.delete(KtvConfig.ktvSingDir);
        FileUtils.delete(KtvConfig.ktvAccompanyDir);
        FileUtils.delete(KtvConfig.ktvCacheDir);
        if (songInfo == null || TextUtils.isEmpty(songInfo.getBestHash())) {
            ToastUtils.show(this.context, "伴奏信息错误，请刷新或者试试别的歌吧");
            return;
        }
        // Registering the request here is what later lets a failure with error 13 retry once as a
        // plain accompaniment download.
        PendingDownloadTask pendingTask = new PendingDownloadTask(songInfo, p2p, false, false);
        pendingTaskMap.put(songInfo.getBestHash(), pendingTask);
        submitDownload(songInfo, p2p, "kAcSingNew");
    }

    /**
     * Retry path used after error 13; it adds nothing to pendingTaskMap, so a second failure with
     * 13 is not retried again.
     */
    private void startAccompanyDownload(SongInfo songInfo, boolean p2p) {
        if (!canDownloadNow()) {
            return;
        }
        if (songInfo == null || TextUtils.isEmpty(songInfo.getBestHash())) {
            ToastUtils.show(this.context, "这首歌的伴奏已下架，试试别的歌吧");
            return;
        }
        submitDownload(songInfo, p2p, "kAcSing");
    }

    /**
     * Builds a standard-quality record with the given cache type and creates the job through
     * createJob directly, without the directory setup done by createDownloadJobWithDirs.
     */
    private void submitDownload(SongInfo songInfo, boolean p2p, String cacheType) {
        KGFile kgFile = createKGFile(songInfo.getBestHash());
        kgFile.setSourceType(cacheType);
        kgFile.setActionType("download");
        kgFile.setDownloadFlag(true);
        KGDownloadJob job = MVCacheHelper.createJob(kgFile, createSongHolder(), true);
        // The p2p flag is what goes into the fourth parameter, so only p2p requests register the
        // song and broadcast a list change.
        onDownloadJobCreated(songInfo, kgFile, job, p2p);
    }

    /**
     * Same permission and busy-flag flow as downloadForSinging, but it ends in
     * downloadSongWithState with fallback set to false.
     */
    public void downloadWhenReady(final SongInfo songInfo, final boolean p2p) {
        if (isBusy()) {
            return;
        }
        final Runnable onGranted = new Runnable() {
            public void run() {
                KtvDownloadManager.this.clearBusy();
                KtvConfig.refreshPaths();
                KtvDownloadManager.this.downloadSongWithState(songInfo, p2p, false);
            }
        };
        AbsFrameworkFragment fragment = FragmentLauncher.getCurrentFragment();
        FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
        markBusy();
        StoragePermissionUtil.requestStoragePermissionSimple(activity, onGranted, onGranted);
    }

    /**
     * Clears the working directories, registers the request as a pending task marked with state so
     * a retry after error 13 keeps this path, and submits it as a new sing download.
     */
    public void downloadSongWithState(SongInfo songInfo, boolean p2p, boolean fallback) {
        if (!canDownloadNow()) {
            return;
        }
        FileUtils.delete(KtvConfig.ktvSingDir);
        FileUtils.delete(KtvConfig.ktvAccompanyDir);
        FileUtils.delete(KtvConfig.ktvCacheDir);
        if (songInfo == null || TextUtils.isEmpty(songInfo.getBestHash())) {
            ToastUtils.show(this.context, "这首歌的伴奏已下架，试试别的歌吧");
            return;
        }
        PendingDownloadTask pendingTask = new PendingDownloadTask(songInfo, p2p, true, fallback);
        pendingTaskMap.put(songInfo.getBestHash(), pendingTask);
        submitDownloadWithMq(songInfo, p2p, "kAcSingNew", fallback);
    }

    private void startAccompanyDownloadWithState(SongInfo songInfo, boolean p2p, boolean fallback) {
        if (!canDownloadNow()) {
            return;
        }
        if (songInfo == null || TextUtils.isEmpty(songInfo.getBestHash())) {
            ToastUtils.show(this.context, "这首歌的伴奏已下架，试试别的歌吧");
            return;
        }
        submitDownloadWithMq(songInfo, p2p, "kAcSing", fallback);
    }

    /**
     * When withMq is true the file is redirected to an _MQ file in the MQ sing directory under the
     * segment file name, and an empty file is written at that path before the job is created. Both
     * branches create the job with the same arguments.
     */
    private void submitDownloadWithMq(SongInfo songInfo, boolean p2p, String cacheType, boolean withMq) {
        KGFile kgFile = createKGFile(songInfo.getBestHash());
        kgFile.setSourceType(cacheType);
        kgFile.setActionType("download");
        kgFile.setDownloadFlag(true);
        KGDownloadJob job;
        if (withMq) {
            if (!FileUtils.exists(KtvConfig.ktvMqSingDir)) {
                FileUtils.createDirectory(KtvConfig.ktvMqSingDir, 0);
            }
            String mqPath = KtvConfig.ktvMqSingDir + FormatUtil.joinPath(songInfo.getBestHash() + "_MQ", "kgm");
            kgFile.setFilePath(mqPath);
            kgFile.setFileName(segmentFileName(songInfo.getBestHash()));
            FileUtils.writeBytes(mqPath, new byte[0]);
            job = createDownloadJobWithDirs(kgFile, createSongHolder(), true, true);
        } else {
            job = createDownloadJobWithDirs(kgFile, createSongHolder(), true, true);
        }
        onDownloadJobCreated(songInfo, kgFile, job, p2p);
    }

    /**
     * When the flag is set, the song is stored, given the file key as its download id, saved
     * through the background service and announced with list-change op 1; its alias is recorded
     * last.
     */
    private void onDownloadJobCreated(SongInfo songInfo, KGFile kgFile, KGDownloadJob job, boolean downloadedBefore) {
        if (job == null) {
            if (LogUtils.isDebug) {
                LogUtils.info("添加下载任务失败");
            }
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("添加下载任务成功");
            }
            if (songInfo == null) {
                return;
            }
            if (downloadedBefore) {
                songInfoMap.put(songInfo.getBestHash(), songInfo);
                songInfo.setDownloadId(kgFile.getKey());
                BackgroundServiceUtil.syncSongInfo(songInfo);
                Intent intent = new Intent("com.zaltatro.ktv.action.song_list_change");
                intent.putExtra("songListChangeOp", 1);
                intent.putExtra(KtvIntent.songIdExtra, songInfo.getSongId());
                IntentBroadcaster.sendBroadcast(intent);
                recordOwnSongAlias(songInfo);
            }
            // A job id of 0 means the file is already complete
            if (job.getJobId() == 0L) {
                // No progress callbacks will arrive for this job, so the pending entry and cached
                // progress are dropped and a success state is built from the file record and
                // broadcast with no error code.
                pendingTaskMap.remove(songInfo.getBestHash());
                if (kgFile.getHash() != null) {
                    downloadInfoMap.remove(kgFile.getHash());
                }
                KGDownloadingInfo successInfo = new KGDownloadingInfo();
                successInfo.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
                successInfo.setFileName(buildFileName(kgFile.getHash()));
                successInfo.setHash(kgFile.getHash());
                successInfo.setKey(kgFile.getKey());
                successInfo.setFileSize(kgFile.getFileSize());
                successInfo.setInitiator(kgFile.getInitiator());
                successInfo.setLocalPath(kgFile.getFilePath());
                successInfo.setCompleteFlag(1);
                broadcastDownloadState(job.getJobId(), successInfo, -1);
            }
        }
    }

    /**
     * Saves the song through the background service before putting it in the map under its best
     * hash, then records its alias.
     */
    public void saveSongInfo(SongInfo songInfo) {
        BackgroundServiceUtil.syncSongInfo(songInfo);
        songInfoMap.put(songInfo.getBestHash(), songInfo);
        recordOwnSongAlias(songInfo);
    }

    /**
     * Public entry that behaves exactly like createDownloadJobWithDirs.
     */
    public static KGDownloadJob createDownloadJob(KGFile kgFile, FileHolder fileHolder,
                                                  boolean priority, boolean checkFile) {
        return createDownloadJobWithDirs(kgFile, fileHolder, priority, checkFile);
    }

    /**
     * Unlike the sing paths, this skips the network and storage check, keeps existing directories,
     * registers no pending task and never registers the song, because it passes false as the flag.
     */
    public void downloadSegmentedSong(SongInfo songInfo) {
        if (songInfo == null || TextUtils.isEmpty(songInfo.getBestHash())) {
            ToastUtils.show(this.context, "这首歌的伴奏已下架，试试别的歌吧");
            return;
        }
        if (!FileUtils.exists(KtvConfig.ktvMqSegmentDir)) {
            FileUtils.createDirectory(KtvConfig.ktvMqSegmentDir, 0);
        }
        KGFile kgFile = createKGFile(songInfo.getBestHash());
        kgFile.setSourceType("kAcSingNew");
        kgFile.setActionType("download");
        kgFile.setDownloadFlag(true);
        // Writes an empty placeholder file at the MQ segment path before the job is created, and
        // names the file with the same -filesegment suffix that segmentFileName produces.
        String mqPath = KtvConfig.ktvMqSegmentDir + FormatUtil.joinPath(songInfo.getBestHash() + "_MQ", "kgm");
        kgFile.setFilePath(mqPath);
        kgFile.setFileName(songInfo.getBestHash() + "-filesegment");
        FileUtils.writeBytes(mqPath, new byte[0]);
        KGDownloadJob job = createDownloadJobWithDirs(kgFile, createSongHolder(), true, true);
        onDownloadJobCreated(songInfo, kgFile, job, false);
    }

    /**
     * Looks the file up by hash in standard quality, passing -1 for the numeric argument.
     */
    public KGFile queryKGFile(String hash) {
        return MVCacheHelper.findFile(hash, -1L, SongQuality.QUALITY_STANDARD.getValue());
    }

    /**
     * Drops the id from the pause list first so a later reconnect does not count it as pending,
     * then stops the task in the service.
     */
    public boolean removeTask(long taskId) {
        if (CollectionUtils.isNotEmpty(pendingTaskIds)) {
            pendingTaskIds.remove(taskId);
        }
        return MVCacheHelper.stopTask(taskId);
    }

    /**
     * Resumes every task in the accompaniment holder, not just those listed in pendingTaskIds.
     */
    public void resumeAllDownloads() {
        MVCacheHelper.resumeHolder(createSongHolder());
    }

    /**
     * Same list cleanup as removeTask, but asks the service to remove the task instead of stopping
     * it.
     */
    public boolean removeTaskFromService(long taskId) {
        if (CollectionUtils.isNotEmpty(pendingTaskIds)) {
            pendingTaskIds.remove(taskId);
        }
        return MVCacheHelper.removeTask(taskId);
    }

    public List<KGFileDownloadInfo> queryKtvDownloadList() {
        return MVCacheHelper.queryDownloadList(FileHolderType.FILE_HOLDER_TYPE_KTV.getCode());
    }

    public KGFileDownloadInfo queryFileInfo(String hash) {
        return MVCacheHelper.queryInfo(hash);
    }

    public String segmentFileName(String hash) {
        return hash + "-filesegment";
    }

    public void cancelTask(long taskId) {
        MVCacheHelper.cancel(taskId);
    }

    /**
     * The file is deleted under the name built from the hash, and every local view is cleared for
     * that hash whether or not the deletion succeeded; the list-change broadcast uses op 0.
     */
    public void deleteSong(String hash, int mode) {
        boolean success = MVCacheHelper.deleteFile(buildFileName(hash), mode);
        downloadInfoMap.remove(hash);
        songInfoMap.remove(hash);
        pendingTaskMap.remove(hash);
        removeHashAlias(hash);
        Intent intent = new Intent("com.zaltatro.ktv.action.song_list_change");
        intent.putExtra("songListChangeOp", 0);
        IntentBroadcaster.sendBroadcast(intent, true);
        if (LogUtils.isDebug) {
            LogUtils.info(success ? "删除成功" : "删除失败");
        }
    }

    /**
     * Removes the entry keyed by the hash; when the hash is not a key, it removes the first entry
     * whose target equals it, so deleting under either the old or the current hash drops the
     * alias.
     */
    private void removeHashAlias(String hash) {
        String removed = hashAliases.remove(hash);
        if (removed == null) {
            for (String key : hashAliases.keySet()) {
                if (key != null && TextUtils.equals(hashAliases.get(key), hash)) {
                    hashAliases.remove(key);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds aliases from every song currently in memory, for example after the signed-in user
     * changes and clearAliases has run.
     */
    public void refreshAliases() {
        if (CollectionUtils.isEmpty(songInfoMap) || CollectionUtils.isEmpty(songInfoMap.values())) {
            return;
        }
        for (SongInfo songInfo : songInfoMap.values()) {
            recordOwnSongAlias(songInfo);
        }
    }

    public void clearAliases() {
        hashAliases.clear();
    }

    /**
     * Uses the hash as hash key, original hash and key, so later lookups by any of the three find
     * the same record.
     */
    KGFile createKGFile(String hash) {
        KGFile kgFile = new KGFile();
        kgFile.setHashKey(hash);
        kgFile.setOriginalHash(hash);
        kgFile.setKey(hash);
        kgFile.setFileName(buildFileName(hash));
        kgFile.setQuality(SongQuality.QUALITY_STANDARD.getValue());
        return kgFile;
    }

    /**
     * Appends the standard quality value directly after the hash with no separator; deleteSong and
     * the success record rely on this same name.
     */
    public String buildFileName(String hash) {
        StringBuffer sb = new StringBuffer();
        sb.append(hash);
        sb.append(SongQuality.QUALITY_STANDARD.getValue());
        return String.valueOf(sb);
    }

    private static FileHolder createSongHolder() {
        return new FileHolder(FileHolderType.FILE_HOLDER_TYPE_KTV.getCode(),
                FileHolderType.FILE_HOLDER_TYPE_KTV.getLabel());
    }

    /**
     * Error code -1 means no error: the field is left unset in that case and set for any other
     * code.
     */
    private void broadcastDownloadState(long taskId, KGDownloadingInfo kgDownloadingInfo, int errorCode) {
        Intent intent = new Intent("com.zaltatro.ktv.action.download");
        KtvDownloadInfo ktvDownloadInfo = new KtvDownloadInfo();
        ktvDownloadInfo.setTaskId(taskId);
        ktvDownloadInfo.setDownloadingInfo(kgDownloadingInfo);
        if (errorCode != -1) {
            ktvDownloadInfo.setErrorCode(errorCode);
        }
        intent.putExtra("downloadInfo", (Parcelable) ktvDownloadInfo);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * Unlike the broadcast, the error code is stored as given, -1 included, and the entry is keyed
     * by the downloading hash.
     */
    private void cacheDownloadInfo(long taskId, KGDownloadingInfo kgDownloadingInfo, int errorCode) {
        KtvDownloadInfo ktvDownloadInfo = new KtvDownloadInfo();
        ktvDownloadInfo.setTaskId(taskId);
        ktvDownloadInfo.setDownloadingInfo(kgDownloadingInfo);
        ktvDownloadInfo.setErrorCode(errorCode);
        downloadInfoMap.put(kgDownloadingInfo.getHash(), ktvDownloadInfo);
    }

    /**
     * When the song is unknown, the map is reloaded from storage instead and the download info is
     * not attached.
     */
    private void updateSongDownloadInfo(long taskId, KGDownloadingInfo kgDownloadingInfo, int errorCode) {
        SongInfo songInfo = songInfoMap.get(kgDownloadingInfo.getHash());
        if (songInfo != null) {
            KtvDownloadInfo ktvDownloadInfo = new KtvDownloadInfo();
            ktvDownloadInfo.setTaskId(taskId);
            ktvDownloadInfo.setDownloadingInfo(kgDownloadingInfo);
            ktvDownloadInfo.setErrorCode(errorCode);
            songInfo.setKtvDownloadInfo(ktvDownloadInfo);
            songInfoMap.put(kgDownloadingInfo.getHash(), songInfo);
        } else {
            reloadSongs();
        }
    }

    /**
     * Passes a null callback, so only the request itself is sent and nothing handles its result
     * here.
     */
    private void requestSongInfo(String hash) {
        new CheckSongStateRequest(context).requestCheckSongState(hash, null);
    }

    /**
     * Called with the source type, not the hash; a match on the external prefix, the feature or
     * ktvgift suffix, or the playAccompany prefix suppresses broadcasts, statistics and caching
     * for those downloads.
     */
    private boolean isExcludedSong(String hash) {
        if (hash != null && hash.startsWith(ViperAtomsController.excludedPrefix)) {
            return true;
        }
        if (hash != null && hash.endsWith("feature")) {
            return true;
        }
        if (hash != null && hash.startsWith("playAccompany")) {
            return true;
        }
        if (hash != null && hash.endsWith("ktvgift")) {
            return true;
        }
        return false;
    }

    /**
     * Single listener registered for both holder types; it feeds the progress cache, the song map
     * and the download broadcasts.
     */
    private class DownloadProgressListener extends DownloadListener.DownloadListenerStub {
        @Override
        public void onProgressChanged(long taskId, KGDownloadingInfo kgDownloadingInfo) throws RemoteException {
            // The state is forced to downloading before caching, so readers of the cache see an
            // active task whatever state arrived.
            kgDownloadingInfo.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
            cacheDownloadInfo(taskId, kgDownloadingInfo, -1);
            if (!isExcludedSong(kgDownloadingInfo.getSourceType())) {
                broadcastDownloadState(taskId, kgDownloadingInfo, -1);
            }
        }

        @Override
        public void onStateChanged(long taskId, KGDownloadingInfo kgDownloadingInfo, int errorCode) throws RemoteException {
            // On success the cached progress is dropped, and for non-excluded sources the pending
            // task is cleared, the song updated and statistics sent. The broadcast at the end goes
            // out for every source.
            if (kgDownloadingInfo.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (kgDownloadingInfo.getHash() != null) {
                    downloadInfoMap.remove(kgDownloadingInfo.getHash());
                }
                if (!isExcludedSong(kgDownloadingInfo.getSourceType())) {
                    UmsAgent.trackEventWithValue(context, "ktv_accompany_download",
                            kgDownloadingInfo.getHash() + "#1");
                    UmsAgent.trackEventWithValue(context, "ktv_download_avgspeed",
                            String.valueOf(kgDownloadingInfo.getAverageSpeed()));
                    pendingTaskMap.remove(kgDownloadingInfo.getHash());
                    updateSongDownloadInfo(taskId, kgDownloadingInfo, errorCode);
                    ApmManager.getInstance().markResume(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, -2L);
                    SongInfo songInfo = songInfoMap.get(kgDownloadingInfo.getHash());
                    if (songInfo != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.valueOf(songInfo.getSongId()));
                        sb.append("#");
                        sb.append(songInfo.getHashKey());
                        sb.append("#");
                        // The data string is songId#hashKey#best#singer#song, where best is 0 when
                        // it equals the hash key. For example, song id 42 with both hashes equal
                        // to "A" gives 42#A#0# followed by the sanitized singer and song names.
                        sb.append(TextUtils.equals(songInfo.getBestHash(), songInfo.getHashKey()) ? "0" : songInfo.getBestHash());
                        sb.append("#");
                        sb.append(FormatUtil.sanitizeFileName(songInfo.getSingerName()));
                        sb.append("#");
                        sb.append(FormatUtil.sanitizeFileName(songInfo.getSongName()));
                        String statData = sb.toString();
                        UmsAgent.trackEventWithValue(context, "ktv_group_accdownload_data", statData);
                        StatisticsReporter.report(
                                new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.accompanyDownloadChannel),
                                statData);
                        File file = new File(kgDownloadingInfo.getFilePath());
                        // Stores a hash computed from the finished file's bytes against the song
                        // id, so the stored record follows what was actually downloaded.
                        BackgroundServiceUtil.updateSongHash(songInfo.getSongId(), StringCipher.computeFileHash(file));
                    }
                }
                broadcastDownloadState(taskId, kgDownloadingInfo, errorCode);
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.warn("KGDownloadListener: onStateChanged",
                            "info.getStateNow() = " + kgDownloadingInfo.getDownloadState()
                                    + ", error = " + errorCode);
                }
                // Error 13 on a freshly requested song: retry once with the plain accompaniment
                if (kgDownloadingInfo.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED
                        && errorCode == 13
                        && kgDownloadingInfo.getHash() != null
                        && pendingTaskMap.containsKey(kgDownloadingInfo.getHash())) {
                    // Removing the entry before retrying keeps the retry to a single attempt, and
                    // the early return skips caching, statistics and the failure broadcast for
                    // this error.
                    final PendingDownloadTask pendingTask = pendingTaskMap.remove(kgDownloadingInfo.getHash());
                    if (pendingTask != null && pendingTask.getSongInfo() != null) {
                        if (!pendingTask.getSongInfo().isP2pSong()) {
                            // Song state is requested from the server only for songs that are not
                            // p2p songs.
                            requestSongInfo(kgDownloadingInfo.getHash());
                        }
                        // The retry is posted on the main thread 100 ms later and takes the path
                        // the original request used, passing back the flags the pending task
                        // recorded.
                        mainHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (pendingTask.isWithState()) {
                                    startAccompanyDownloadWithState(
                                            pendingTask.getSongInfo(),
                                            pendingTask.getDownloadFlag(),
                                            pendingTask.getStateFlag());
                                } else {
                                    startAccompanyDownload(
                                            pendingTask.getSongInfo(),
                                            pendingTask.getDownloadFlag());
                                }
                            }
                        }, 100L);
                        return;
                    }
                }
                if (!isExcludedSong(kgDownloadingInfo.getSourceType())) {
                    cacheDownloadInfo(taskId, kgDownloadingInfo, errorCode);
                }
                // Errors 117 and 102 cancel the task in the service; both also fall in result
                // group 2 below.
                if (errorCode == 117 || errorCode == 102) {
                    MVCacheHelper.cancel(taskId);
                }
                if (!isExcludedSong(kgDownloadingInfo.getSourceType())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(errorCode);
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, "para2", sb.toString());
                    if (kgDownloadingInfo.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                        // A failed state removes the entry just cached, so only non-failure states
                        // of non-excluded sources stay in the progress cache.
                        downloadInfoMap.remove(kgDownloadingInfo.getHash());
                        int resultCode;
                        // Groups error codes into result codes for reporting: for example error 13
                        // gives 1, 102 gives 2, 14 or 18 gives 7, 104 gives 13, 100 gives 14 and
                        // any code not listed gives 0, which sends no error or warning report.
                        if (errorCode == 6
                                || errorCode == 103
                                || errorCode == 126
                                || errorCode == 127
                                || errorCode == 128
                                || errorCode == 129
                                || errorCode == 111
                                || errorCode == 112
                                || errorCode == 13
                                || errorCode == 22
                                || errorCode == 15) {
                            resultCode = 1;
                        } else if (errorCode == 108
                                || errorCode == 12
                                || errorCode == 102
                                || errorCode == 107
                                || errorCode == 113
                                || errorCode == 114
                                || errorCode == 117) {
                            resultCode = 2;
                        } else if (errorCode == 18 || errorCode == 14) {
                            resultCode = 7;
                        } else if (errorCode == 7
                                || errorCode == 10
                                || errorCode == 17
                                || errorCode == 104
                                || errorCode == 105
                                || errorCode == 106) {
                            resultCode = 13;
                        } else if (errorCode == 100) {
                            resultCode = 14;
                        } else {
                            resultCode = 0;
                        }
                        // Result 7 is reported as an error and any other positive result as a
                        // warning; the code is 08 when the failed hash equals currentSongId and 05
                        // otherwise. For example, error 18 on the current song reports error 7
                        // under 08.
                        if (resultCode == 7) {
                            if (FormatUtil.isEmptyOrNull(currentSongId) || !currentSongId.equals(kgDownloadingInfo.getHash())) {
                                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY,
                                        "05", resultCode, false);
                            } else {
                                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY,
                                        "08", resultCode, false);
                            }
                        } else if (resultCode > 0) {
                            if (FormatUtil.isEmptyOrNull(currentSongId) || !currentSongId.equals(kgDownloadingInfo.getHash())) {
                                ApmDurationReporter.reportWarning(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY,
                                        "05", resultCode, false);
                            } else {
                                ApmDurationReporter.reportWarning(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY,
                                        "08", resultCode, false);
                            }
                        }
                        UmsAgent.trackEventWithValue(context, "ktv_accompany_download",
                                kgDownloadingInfo.getHash() + "#0");
                        if (LogUtils.isDebug) {
                            LogUtils.debug("UMS", "KTV_ACCOMPNAY_DOWNLOAD:0");
                        }
                    }
                }
                // Every state change other than the retried error 13 is rebroadcast, excluded
                // sources included.
                broadcastDownloadState(taskId, kgDownloadingInfo, errorCode);
            }
        }
    }

    /**
     * For the accompaniment and tracker holders, points the holder at the sing directory and at a
     * temp directory created on demand before the job is made; other holders, or a null holder, go
     * straight to job creation.
     */
    public static KGDownloadJob createDownloadJobWithDirs(KGFile kgFile, FileHolder fileHolder,
                                                          boolean priority, boolean checkFile) {
        if (fileHolder != null && (fileHolder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_KTV.getCode()
                || fileHolder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getCode())) {
            MVCacheHelper.setHolderDir(fileHolder.getHolderType(), KtvConfig.ktvSingDir);
            File tempDir = new File(KtvConfig.ktvTempDir);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            MVCacheHelper.setHolderTempDir(fileHolder.getHolderType(), KtvConfig.ktvTempDir);
        }
        return MVCacheHelper.createJob(kgFile, fileHolder, priority, checkFile);
    }
}
