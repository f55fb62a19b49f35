package com.zaltatro.android.common.entity;

/**
 * 一次听歌识曲的录音：指纹id、录音文件、识别状态（0为未识别出）和时间。
 */
public class RecognitionRecord {

    private long id;
    private String fpid;
    private String filePath;
    private int recognizeState;
    private long time;

    public RecognitionRecord(long id, String fpid, String filePath, int recognizeState, long time) {
        this.id = id;
        this.fpid = fpid;
        this.filePath = filePath;
        this.recognizeState = recognizeState;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getFpid() {
        return fpid;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getRecognizeState() {
        return recognizeState;
    }

    public long getTime() {
        return time;
    }
}
