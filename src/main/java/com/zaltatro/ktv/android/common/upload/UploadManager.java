package com.zaltatro.ktv.android.common.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusUploadProtocol;
import com.zaltatro.ktv.android.share.entry.ShareOpusEntry;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 本地录音的上传队列：每个录音文件（按路径）一项。一项先由 ChunkUploader 分片传文件，再用 OpusUploadProtocol
 * 发布作品；进度、成功与失败以 KtvUploadUpdateInfo 发到 EventBus，成功后把作品 id 记进本地录音表。
 * 只允许 Wi-Fi 上传（AppPreferences.isWifiOnlyUpload）而当前是移动网络时，项留在队列里，startUpload 再开始。
 */
public class UploadManager {

    private static final String TAG = "UploadManager";

    /** 一次上传的结果 */
    public interface UploadCallback {
        void onSuccess(SShareOpus opus);

        void onFail(int errorCode, String errorMessage);
    }

    private static UploadManager instance;

    private final Context context;
    private final Map<String, Job> jobs = new LinkedHashMap<>();

    private static class Job {
        UploadTask task;
        ShareOpusEntry entry;
        String songHash;
        int localId;
        boolean wifiOnly;
        boolean running;
        ChunkUploader uploader;
        UploadCallback callback;
    }

    private UploadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager(context);
        }
        return instance;
    }

    /** 为一首本地录音建上传项（已有同一文件的项时沿用它）。 */
    public UploadTask createTask(LocalSongInfo song, boolean hasUploaded) {
        ShareOpusEntry entry = new ShareOpusEntry();
        entry.setSongId(song.getSongId());
        entry.setHashKey(song.getHashKey());
        entry.setOpusType(song.getType());
        entry.setChannelId(song.getChannelId());
        entry.setAdjust((int) song.getLyricAdjust());
        entry.setKrcId(song.getLyricId());
        if (song.getInviteId() > 0 && song.getInviteStatus() == 0) {
            entry.setInviteId(song.getInviteId());
        }
        entry.setSourceType(hasUploaded ? 1 : 0);
        return createTask(song.getRecordPath(), song.getHash(), song.getLocalId(), entry);
    }

    /**
     * 为一个作品 Bundle 建上传项：录音文件 recordFile，本地录音 id（localId，或 id），歌曲 songInfo 或
     * songId/hashKey/songName/singer_name，歌词 lyricId 与 adjust，作品类型 opusType，合唱的作品 recordChorusSongInfo，
     * 约歌 inviteId，渠道 channelId。
     */
    public UploadTask createTask(Bundle info) {
        ShareOpusEntry entry = new ShareOpusEntry();
        SongInfo song = info.getParcelable(KtvIntent.songInfoExtra);
        if (song != null) {
            entry.setSongId(song.getSongId());
            entry.setHashKey(song.getHashKey());
            entry.setSongName(song.getSongName());
            entry.setSingerName(song.getSingerName());
        }
        if (info.containsKey(KtvIntent.songIdExtra)) {
            entry.setSongId(info.getInt(KtvIntent.songIdExtra));
        }
        if (info.containsKey("hashKey")) {
            entry.setHashKey(info.getString("hashKey"));
        }
        if (info.containsKey("songName")) {
            entry.setSongName(info.getString("songName"));
        }
        if (info.containsKey("singer_name")) {
            entry.setSingerName(info.getString("singer_name"));
        }
        entry.setKrcId(info.getString("lyricId", info.getString("lyricID")));
        entry.setAdjust(info.getInt("adjust"));
        entry.setOpusType(info.getInt(KtvIntent.OPUS_TYPE));
        ChorusOpusInfo chorus = info.getParcelable(KtvIntent.recordChorusSongInfo);
        if (chorus != null) {
            // a chorus joins its parent opus; an opus with no parent stands as its own
            entry.setOpusParentId(chorus.getOpusParentId() > 0 ? chorus.getOpusParentId() : chorus.getOpusId());
        }
        entry.setInviteId(info.getLong("inviteId"));
        entry.setChannelId(info.getInt(KtvIntent.channelIdExtra));
        int localId = info.containsKey("localId") ? info.getInt("localId") : info.getInt("id");
        return createTask(info.getString("recordFile"), info.getString("songHash", info.getString("hash")), localId, entry);
    }

    /** 为录音文件 path 建上传项，发布时用 entry 的作品信息。 */
    public synchronized UploadTask createTask(String path, String songHash, int localId, ShareOpusEntry entry) {
        Job job = jobs.get(path);
        if (job == null) {
            job = new Job();
            job.task = new UploadTask(path);
            jobs.put(path, job);
        }
        job.entry = entry;
        job.songHash = songHash;
        job.localId = localId;
        return job.task;
    }

    /** 作品的描述与来源（0 K 歌页，1 音乐播放页）。 */
    public synchronized void setDescription(UploadTask task, String desc, int fromType) {
        Job job = task == null ? null : jobs.get(task.getFilePath());
        if (job != null && job.entry != null) {
            job.entry.setOpusDesc(desc);
            job.entry.setSourceType(fromType);
        }
    }

    public void start(UploadTask task, boolean wifiOnly) {
        start(task, wifiOnly, null);
    }

    /** 开始上传 task；wifiOnly 时遵守“仅 Wi-Fi 上传”的设置。 */
    public void start(UploadTask task, boolean wifiOnly, UploadCallback callback) {
        final Job job;
        synchronized (this) {
            job = task == null ? null : jobs.get(task.getFilePath());
            if (job == null || job.running) {
                return;
            }
            job.wifiOnly = wifiOnly;
            if (callback != null) {
                job.callback = callback;
            }
            if (wifiOnly && AppPreferences.getInstance().isWifiOnlyUpload() && NetworkUtils.isMobileConnected(context)) {
                return;
            }
            job.running = true;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload(job);
            }
        });
    }

    /** 重新开始队列里所有等着的上传。 */
    public void startUpload() {
        List<Job> waiting = new ArrayList<>();
        synchronized (this) {
            for (Job job : jobs.values()) {
                if (!job.running) {
                    waiting.add(job);
                }
            }
        }
        for (Job job : waiting) {
            start(job.task, job.wifiOnly, null);
        }
    }

    /** 取消并移出歌曲 hash 为 recordId 的上传。 */
    public void cancel(String recordId, String tag) {
        List<String> paths = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Job> e : jobs.entrySet()) {
                if (TextUtils.equals(e.getValue().songHash, recordId)) {
                    paths.add(e.getKey());
                }
            }
        }
        for (String path : paths) {
            removeUpload(path, tag);
        }
    }

    /** 录音被删时：停止并移出它的上传项。 */
    public void removeUpload(String path, String tag) {
        Job job;
        synchronized (this) {
            job = jobs.remove(path);
        }
        if (job != null && job.uploader != null) {
            job.uploader.cancel();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "removeUpload " + path + " from " + tag);
        }
    }

    private synchronized boolean isQueued(Job job) {
        return jobs.get(job.task.getFilePath()) == job;
    }

    private void upload(final Job job) {
        final String path = job.task.getFilePath();
        ChunkUploader uploader = new ChunkUploader(context);
        job.uploader = uploader;
        uploader.initUploadConfig();
        uploader.setListener(new ChunkUploader.UploadListener() {
            @Override
            public void onProgress(long progress, long totalSize) {
                KtvUploadUpdateInfo info = new KtvUploadUpdateInfo(KtvUploadUpdateInfo.STATE_UPLOADING, path);
                info.setProgress(totalSize > 0 ? progress * 100 / totalSize : 0);
                EventBus.getDefault().post(info);
            }

            @Override
            public void onCancel() {
                job.running = false;
            }

            @Override
            public void onUploadFinish(UploadTask task, boolean isSuccess, int status, int errorCode, String errorMsg) {
                if (!isQueued(job)) {
                    return;
                }
                if (!isSuccess) {
                    fail(job, NetworkUtils.isNetworkAvailable(context) ? errorCode : 4, errorCode, errorMsg);
                    return;
                }
                publish(job, task.getHash());
            }
        });
        uploader.upload(job.task);
    }

    private void publish(final Job job, final String fileHash) {
        final ShareOpusEntry entry = job.entry != null ? job.entry : new ShareOpusEntry();
        final int songId = entry.getSongId();
        final String songHash = entry.getSongHash();
        entry.setOpusHash(fileHash);
        new OpusUploadProtocol(context).upload(entry, new OpusUploadProtocol.OpusUploadCallback() {
            @Override
            public void onUploadFailed(int statusCode, String errorMessage, ProtocolError protocolError) {
                fail(job, statusCode, statusCode, errorMessage);
            }

            @Override
            public void onUploadSuccess(SShareOpus sShareOpus) {
                synchronized (UploadManager.this) {
                    jobs.remove(job.task.getFilePath());
                }
                job.running = false;
                long opusId = sShareOpus == null ? 0 : sShareOpus.getOpusId();
                if (job.localId > 0 && opusId > 0) {
                    LocalDbHelper.insertOpusId(job.localId, opusId);
                }
                KtvUploadUpdateInfo info = new KtvUploadUpdateInfo(KtvUploadUpdateInfo.STATE_SUCCESS, job.task.getFilePath());
                info.setResult(opusId, songId, fileHash, songHash);
                EventBus.getDefault().post(info);
                if (job.callback != null) {
                    job.callback.onSuccess(sShareOpus);
                }
            }
        });
    }

    /** 失败的项移出队列（发布时作品信息已被读走）；重试时由 createTask 重新建。 */
    private void fail(Job job, int reason, int errorCode, String errorMessage) {
        synchronized (this) {
            if (jobs.get(job.task.getFilePath()) == job) {
                jobs.remove(job.task.getFilePath());
            }
        }
        job.running = false;
        KtvUploadUpdateInfo info = new KtvUploadUpdateInfo(KtvUploadUpdateInfo.STATE_FAILED, job.task.getFilePath());
        info.setFailure(reason, errorCode);
        EventBus.getDefault().post(info);
        if (job.callback != null) {
            job.callback.onFail(errorCode, errorMessage);
        }
    }
}
