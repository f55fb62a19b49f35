package com.zaltatro.ktv.android.common.upload;

/**
 * 一个录音上传的进度事件（EventBus）：state 1 上传中（progress 为百分比）、3 上传成功（opusId 为新作品）、
 * 4 上传失败（reason / errorCode 为原因，4 是没有网络）。localPath 是录音文件，各页面按它找到对应的行。
 */
public class KtvUploadUpdateInfo {

    public static final int STATE_UPLOADING = 1;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;

    private final int state;
    private final String localPath;
    private long progress;
    private long opusId;
    private int songId;
    private String fileHash;
    private String songHash;
    private int reason;
    private int errorCode;

    public KtvUploadUpdateInfo(int state, String localPath) {
        this.state = state;
        this.localPath = localPath;
    }

    public int getState() {
        return state;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getOpusId() {
        return opusId;
    }

    public int getSongId() {
        return songId;
    }

    /** 上传成功：新作品、它的歌曲和文件 */
    public void setResult(long opusId, int songId, String fileHash, String songHash) {
        this.opusId = opusId;
        this.songId = songId;
        this.fileHash = fileHash;
        this.songHash = songHash;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getSongHash() {
        return songHash;
    }

    public int getReason() {
        return reason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** 上传失败的原因和错误码（4 为没有网络） */
    public void setFailure(int reason, int errorCode) {
        this.reason = reason;
        this.errorCode = errorCode;
    }
}
