/*
 * Uploads a recorded King PK opus in two steps through a ChunkUploader: first the mixed file at
 * filePath, then its companion at filePath plus "_voice". The uploader calls back into this
 * object, and onUploadFinish stores each file's hash and starts the voice upload once the mixed
 * hash exists. When both hashes are known, it reports them in a key-node request and deletes the
 * local voice file. For uploads the user started, progress and outcome are posted as KingPkEvent
 * on EventBus: upload progress is capped at progressScale, and 100 follows once shareOpus
 * publishes the opus. An optional uploadListener gets the uploader callbacks, and in passThrough
 * mode it alone handles finished uploads.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.upload.ChunkUploader;
import com.zaltatro.ktv.android.common.upload.UploadTask;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusUploadProtocol;
import com.zaltatro.ktv.android.share.entry.ShareOpusEntry;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.statistics.KtvClickUtil;

import de.greenrobot.event.EventBus;

import java.util.Random;

import org.sqlite.database.sqlite.SQLiteException;

public class KingPkOpusUploadRunnable implements ChunkUploader.UploadListener, Runnable {

    private String filePath;
    private UploadTask uploadTask;
    /**
     * Set by notifyFailed; decides whether a later share is counted as a reupload or a first
     * upload in the UmsAgent statistics.
     */
    private boolean reupload = false;
    /**
     * Limits retryUpload to a single extra run for each instance; nothing resets it.
     */
    private boolean retried;
    /**
     * Volatile so that a change made in the upload callbacks is seen by isUploading callers on
     * other threads.
     */
    private volatile boolean uploading;
    private long pkId;
    /**
     * Size of the mixed file, read again in run; it is the divisor in reportProgress, and run's
     * fileSize <= 0 check keeps it from being zero there.
     */
    private long fileSize;
    private ChunkUploader uploader;
    /**
     * When true, onUploadFinish only forwards to uploadListener: it keeps no hashes, reports
     * nothing and starts no voice upload.
     */
    private boolean passThrough;
    private float clipRatio;
    public boolean fromUserUpload = false;
    /**
     * The constructor replaces this with a random value from 85 to 94, the ceiling of the progress
     * posted while the mixed file uploads.
     */
    private int progressScale = 90;// 总100 上传最多占90
    private ChunkUploader.UploadListener uploadListener;
    private KingPkSongInfo songInfo;
    /**
     * Both scores start as Integer.MIN_VALUE, i.e. -2.14748365E9 as a float, and are sent as-is in
     * shareOpus unless setOwnerScore gave the singer's score.
     */
    private float lowScore = Integer.MIN_VALUE;
    private float highScore = Integer.MIN_VALUE;
    /**
     * Hash of the mixed file at filePath; once it is set, progress and failure events for the user
     * stop.
     */
    public String mergeFileHash;
    /**
     * Set when a finished task's path ends in _voice, which in this flow follows the mixed file's
     * hash.
     */
    public String voiceFileHash;
    private int uploadRetryCount = 0;

    public void setListener(ChunkUploader.UploadListener listener) {
        // This listener gets every uploader callback this object forwards; with passThrough it
        // also takes over finished uploads.
        this.uploadListener = listener;
    }

    /** The singer's score goes out as both the high and the low score of the shared opus. */
    public void setOwnerScore(float ownerScore) {
        this.highScore = ownerScore;
        this.lowScore = ownerScore;
    }

    /** Stops the upload before its next chunk; run() starts it again. */
    public void cancel() {
        if (uploader != null) {
            uploader.cancel();
        }
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public KingPkOpusUploadRunnable(String filePath) {
        // nextInt(10) gives 0 to 9, so the scale lands between 85 and 94.
        this.progressScale = new Random().nextInt(10) + 85;
        this.filePath = filePath;
        this.fileSize = FileUtils.getFileSize(filePath);
        uploader = new ChunkUploader(KGCommonApplication.getContext());
        uploader.initUploadConfig();
        // Every ChunkUploader callback comes back to this object, which forwards it to
        // uploadListener where one is set.
        uploader.setListener(this);

        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable",
                    "qrs KingPkOpusUploadRunnable initUploadConfig filePath:" + filePath);
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable", "qrs KingPkOpusUploadRunnable init");
        }
    }

    public void setFromUserUpload(boolean fromUserUpload) {
        this.fromUserUpload = fromUserUpload;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setSongInfo(KingPkSongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public void setClipRatio(float clipRatio) {
        this.clipRatio = clipRatio;
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public void run() {

        // Read again so that a retry sees the file's current size; a size of zero or less ends the
        // run, and only a user upload without a mixed hash reports failure.
        fileSize = FileUtils.getFileSize(filePath);
        if (fileSize <= 0) {
            if (fromUserUpload && !hasMergeHash()) {
                notifyFailed();
            }
            return;
        }
        if (uploader != null) {
            UploadTask task = new UploadTask(filePath);
            if (LogUtils.isDebug()) {
                LogUtils.debug("KingPkOpusUploadRunnable", "qrs startUploadFile");
            }
            try {
                // Marked before the call; onUploadFinish, onUploadFail and onUploadCancel clear it
                // again.
                setUploading(true);
                uploader.upload(task);
            } catch (SQLiteException e) {
                if (uploadListener != null) {
                    uploadListener.onError("上传错误，请稍后重试", ProtocolError.client, -1, false,
                            "sql exception");
                }
                onUploadFail("上传错误，请稍后重试", -1, "sql exception");
            }
        }
    }

    @Override
    public void onProgress(long progress, long totalSize) {
        if (uploadListener != null) {
            uploadListener.onProgress(progress, totalSize);
        }

        // totalSize is passed as the second argument, but reportProgress scales by the fileSize
        // field instead.
        reportProgress(progress, totalSize);
    }

    @Override
    public void onCancel() {
        onUploadCancel();
        if (uploadListener != null) {
            uploadListener.onCancel();
        }
    }

    @Override
    public void onUploadFinish(UploadTask task, boolean isSuccess, int status, int mShp,
            String mShmp) {
        String id = "";
        if (task != null) {
            id = task.getFilePath();
        }
        // Cleared before the passThrough branch so that both paths end the uploading state.
        setUploading(false);
        if (passThrough) {
            if (uploadListener != null) {
                uploadListener.onUploadFinish(task, isSuccess, status, mShp, mShmp);
            }
            return;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable", "qrs uploadFinish isSuccess:" + isSuccess);
        }
        if (isSuccess) {
            // 获取hash
            if (id == null || id.endsWith("_voice") || task == null) {
                if (task != null) {
                    voiceFileHash = task.getHash();
                }
            } else {
                mergeFileHash = task.getHash();
                uploadTask = task;
                tryFinishFromUser();
            }
            // 上报音频文件给服务端
            if (!StringUtils.isEmpty(mergeFileHash) && !StringUtils.isEmpty(voiceFileHash)) {
                // 删除本地音频文件
                FileUtils.deleteFile(getVoiceFilePath(), 0);

                // pkId and songId come from the first two underscore-separated parts of the mixed
                // file's name: 123_456_x gives pkId 123 and songId 456, while a part that does not
                // parse falls back to 0 and blocks the report.
                String fileName = FileUtils.getFileName(filePath);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("KingPkOpusUploadRunnable", "qrs 上传完成 fileName:" + fileName);
                }
                // This local pkId hides the field, so the key-node report uses the value from the
                // file name and not the one from setPkId.
                long pkId = 0;
                int songId = 0;
                if (!StringUtils.isEmpty(fileName)) {
                    String[] array = fileName.split("_");
                    if (array.length > 0) {
                        pkId = StringUtils.parseLong(array[0], 0L);
                    }
                    if (array.length > 1) {
                        songId = StringUtils.parseInt(array[1], 0);
                    }
                }
                if (pkId > 0 && songId > 0) {
                    long finalPkId = pkId;
                    int finalSongId = songId;
                    // The callback only logs; a failed report is not retried and changes no state.
                    new KingPkKeyNodeRequest(KGCommonApplication.getContext())
                            .sendKeyNode(pkId, 0, 21, 0.0F, buildUploadJson(finalSongId,
                                    mergeFileHash, voiceFileHash),
                                    new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
                                        @Override
                                        public void onSuccess(KingPkKeyNodeResponse response) {
                                            if (response != null
                                                    && response.getIsSuccess() == 1) {
                                                if (LogUtils.isDebug()) {
                                                    LogUtils.debug("KingPkOpusUploadRunnable",
                                                            "qrs 上传完成 上报给服务端 pkId：" + finalPkId
                                                                    + "　songId：" + finalSongId);
                                                }
                                            } else if (response != null && response.getErrCode() != 0) {
                                                if (LogUtils.isDebug()) {
                                                    LogUtils.debug("KingPkOpusUploadRunnable",
                                                            "qrs 上传失败 errorCode：" + response
                                                                    .getErrCode() + "　msg："
                                                                    + response.getErrMsg());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String msg,
                                                ProtocolError error) {
                                            if (LogUtils.isDebug()) {
                                                LogUtils.debug("KingPkOpusUploadRunnable",
                                                        "qrs 上传失败 errorCode：" + errorCode + "　msg：" + msg);
                                            }
                                        }
                                    });
                }
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("KingPkOpusUploadRunnable",
                        "qrs 上传成功 mergeFileHash:" + mergeFileHash + " voiceFileHash:"
                                + voiceFileHash);
            }
            // After the mixed file succeeds, the same uploader is reused for the voice file, and
            // its finish enters this method again.
            if (!StringUtils.isEmpty(mergeFileHash) && StringUtils.isEmpty(voiceFileHash)) {
                // 合成文件已上传，再上传音频文件
                if (uploader != null) {
                    UploadTask voiceTask = new UploadTask(getVoiceFilePath());
                    uploader.upload(voiceTask);
                }
            }
        } else {
            // 上传失败
            retryUpload();
        }
    }

    /**
     * Returns true and takes the success path when a user-started upload already has the mixed
     * hash; onUploadFinish calls it as soon as that hash arrives.
     */
    public boolean tryFinishFromUser() {
        if (fromUserUpload && hasMergeHash()) {
            onUploadSuccess();
            return true;
        }
        return false;
    }

    public boolean hasMergeHash() {
        return !StringUtils.isEmpty(mergeFileHash);
    }

    private void retryUpload() {
        // Only the first failure triggers a retry; a later failure just logs and sends no failure
        // event from here.
        if (!retried) {
            retried = true;
            if (LogUtils.isDebug()) {
                LogUtils.debug("qrs 重试上传 filePath:" + filePath);
            }
            run();
        } else {
            if (LogUtils.isDebug()) {
                LogUtils.debug("qrs 上传失败 filePath:" + filePath);
            }
        }
    }

    public static String buildUploadJson(int songId, String opusHash, String voiceHash) {
        // Values are joined as they are, for example songId 7 with hashes a and b gives {"songId":
        // 7,"opusHash":"a","voiceHash":"b"}.
        String json = "{\"songId\": " + songId + ",\"opusHash\":\"" + opusHash
                + "\",\"voiceHash\":\"" + voiceHash + "\"}";
        return json;
    }

    private String getVoiceFilePath() {
        // The voice track sits beside the mixed file under the same path plus _voice, and this one
        // path is both uploaded and later deleted.
        return filePath + "_voice";
    }

    @Override
    public void onUploadStatus(int status) {
        if (uploadListener != null) {
            uploadListener.onUploadStatus(status);
        }
    }

    @Override
    public void onError(String message, ProtocolError protocolError, int delay, boolean interrupt,
            String checkUrl) {
        if (uploadListener != null) {
            uploadListener.onError(message, protocolError, delay, interrupt, checkUrl);
        }
        // Every uploader error goes through onUploadFail, so a user upload without a mixed hash
        // posts the failure event; the client and fileSize check below only adds a log line.
        onUploadFail(message, delay, checkUrl);
        if (protocolError == ProtocolError.client || protocolError == ProtocolError.fileSize) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("qrs 录音文件异常");
            }
        }
    }

    @Override
    public void onChunkProgress(UploadTask uploadTask, long current) {
        if (uploadListener != null) {
            uploadListener.onChunkProgress(uploadTask, current);
        }
    }

    /**
     * 上传过程汇报上传进度
     *
     * @param progress      当前上传的进度
     * @param blockFileSize 每一块的文件大小
     */
    private void reportProgress(long progress, long blockFileSize) {

        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable",
                    "uploadFileChangeProgress position:" + progress + " blockUploadSize:"
                            + blockFileSize);
        }

        //已经上传完了就别再汇报进度
        if (!fromUserUpload || hasMergeHash()) {
            return;
        }
        // Example: with progressScale 90, progress 450 and fileSize 1000, integer division of
        // 40500 by 1000 gives 40; the cap keeps any overshoot at progressScale.
        int result = (int) (progressScale * progress / fileSize);
        if (result > progressScale) {
            result = progressScale;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable",
                    "uploadFileChangeProgress progress:" + result + " currentPkId:" + pkId);
        }
        // Same event type and code as in notifySuccess and the share callback, so listeners see
        // one rising value: up to progressScale here, progressScale on success, 100 after sharing.
        EventBus.getDefault().post(
                new KingPkEvent(20, 1, Integer.valueOf(result), pkId));
    }

    private void onUploadCancel() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable", "uploadCancel");
        }
        setUploading(false);
    }

    private void onUploadSuccess() {
        setUploading(false);
        //如果是用户操作上传则发消息通知上传成功，否则不做处理。
        if (fromUserUpload) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("KingPkOpusUploadRunnable",
                        "作品上传成功 isFromUserUpload:" + fromUserUpload);
            }
            notifySuccess();
        }
    }

    public void onUploadFail(String msg, int errorCode, String exceptionMsg) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable",
                    "uploadNotifyFail msg:" + msg + " errorCode:" + errorCode + " exceptionMsg:"
                            + exceptionMsg);
        }
        setUploading(false);
        //如果是用户操作上传则发消息通知上传失败，否则不做处理。
        if (fromUserUpload && !hasMergeHash()) {
            notifyFailed();
        }
    }

    public void notifyFailed() {
        setUploading(false);
        // Marks any later share as a reupload for the UmsAgent statistics.
        reupload = true;
        EventBus.getDefault()
                .post(new KingPkEvent(20, 3, Integer.valueOf(0), pkId));
    }

    public void notifySuccess() {
        setUploading(false);
        // Posts the full progressScale before sharing, since reportProgress may have stopped below
        // it.
        EventBus.getDefault().post(
                new KingPkEvent(20, 1, Integer.valueOf(progressScale), pkId));
        shareOpus();
    }

    private void shareOpus() {
        // Without songInfo nothing is shared and no 100 event follows.
        if (songInfo == null) {
            return;
        }
        // When KtvClickUtil reports a call within 500 ms, the share is skipped and progress stays
        // at progressScale.
        if (KtvClickUtil.ClickFilter.isFastClick(500)) {
            //过滤重复点击
            return;
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkOpusUploadRunnable", "doShare");
        }
        OpusUploadProtocol opusUploadProtocol = new OpusUploadProtocol(
                KGCommonApplication.getContext());
        ShareOpusEntry entry = new ShareOpusEntry();
        entry.setSongId(songInfo.getSongId());//歌曲Id
        entry.setBestClipHash(songInfo.getBestClipHash());
        entry.setAdjust((int) songInfo.getAdjust());
        entry.setOpusType(0);
        entry.setKrcId(String.valueOf(songInfo.getKrcId()));
        entry.setShareFlag(1);
        entry.setHashKey(songInfo.getHashKey());

        String opusDesc = "这是我在斗歌1V1唱的《" + songInfo.getSongName() + "》，快来听听吧";
        entry.setOpusDesc(opusDesc);
        entry.setOpusHash(mergeFileHash);
        entry.setSongName(songInfo.getSongName());
        entry.setSingerName(songInfo.getSingerName());
        entry.setHighScoreText(String.valueOf(highScore));
        entry.setHighScore(highScore);
        entry.setLowScoreText(String.valueOf(lowScore));
        entry.setLowScore(lowScore);
        entry.setSourceType(16);
        // This later setAdjust replaces the value taken from getAdjust; for example startTime
        // 30000, partStartTime 10000 and endTime 60000 give adjust and start 20000 and duration
        // 40000.
        entry.setAdjust((int) (songInfo.getStartTime() - songInfo.getPartStartTime()));
        entry.setStartTime((int) (songInfo.getStartTime() - songInfo.getPartStartTime()));
        entry.setDuration((int) (songInfo.getEndTime() - songInfo.getStartTime() + songInfo.getPartStartTime()));

        opusUploadProtocol.upload(entry, false, new OpusUploadProtocol.OpusUploadCallback() {
            @Override
            public void onUploadSuccess(SShareOpus sShareOpus) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("KingPkOpusUploadRunnable", "doShare success");
                }
                // The statistics event name depends on whether notifyFailed ran earlier; the value
                // 1 marks success here and 2 marks failure in onUploadFailed.
                if (reupload) {
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_song_reupload_click",
                            "1");
                } else {
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_song_upload_click",
                            "1");
                }
                EventBus.getDefault()
                        .post(new KingPkEvent(20, 1, Integer.valueOf(100), pkId));
            }

            @Override
            public void onUploadFailed(int errorCode, String message, ProtocolError error) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("KingPkOpusUploadRunnable", "doShare fail");
                }
                if (reupload) {
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_song_reupload_click",
                            "2");
                } else {
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_song_upload_click",
                            "2");
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(KGCommonApplication.getContext(), message);
                }
                // A failed share also goes through notifyFailed, which posts the failure event and
                // sets reupload for the next attempt.
                notifyFailed();
            }
        });
    }
}
