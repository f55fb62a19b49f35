package com.zaltatro.ktv.android.song;

/**
 * A companion-app download changed: its state (ApkDownloadManager.getDownloadType's values) and
 * what happened (KIND_DONE, KIND_FAILED, KIND_STARTED).
 */
public class DownloadStateEvent {

    public static final int KIND_DONE = 0;
    public static final int KIND_FAILED = 1;
    public static final int KIND_STARTED = 2;

    public final int state;
    public final int kind;

    public DownloadStateEvent(int state, int kind) {
        this.state = state;
        this.kind = kind;
    }
}
