package com.zaltatro.ktv.android.common.download;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * A sing request kept until its download succeeds, so that a failure with error 13 can be retried
 * once with the same song and flags: the p2p download flag, and for the state variant whether it
 * was one and its fallback (MQ) flag.
 */
class PendingDownloadTask {
    private final SongInfo songInfo;
    private final boolean downloadFlag;
    private final boolean withState;
    private final boolean stateFlag;

    PendingDownloadTask(SongInfo songInfo, boolean downloadFlag, boolean withState, boolean stateFlag) {
        this.songInfo = songInfo;
        this.downloadFlag = downloadFlag;
        this.withState = withState;
        this.stateFlag = stateFlag;
    }

    SongInfo getSongInfo() {
        return songInfo;
    }

    boolean getDownloadFlag() {
        return downloadFlag;
    }

    boolean isWithState() {
        return withState;
    }

    boolean getStateFlag() {
        return stateFlag;
    }
}
