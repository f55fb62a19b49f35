package com.zaltatro.shortvideo.media.player;

import android.os.SystemClock;

/**
 * 播放时钟：从某个媒体时间（微秒）起按真实时间往前走；有音频时由音频播放到的时间校准。
 */
public class StandaloneMediaClock {

    private long baseMediaUs;
    private long baseRealUs;

    private static long nowUs() {
        return SystemClock.elapsedRealtime() * 1000L;
    }

    /** 时钟从 mediaUs 重新开始走。 */
    public synchronized void startAt(long mediaUs) {
        baseMediaUs = mediaUs;
        baseRealUs = nowUs();
    }

    /** 用音频播放到的时间校准：只在它比时钟靠前时把时钟拨到它，时钟不往回走。 */
    public synchronized void startAtIncrase(long mediaUs) {
        if (mediaUs > getPositionUs()) {
            startAt(mediaUs);
        }
    }

    /** 时钟当前的媒体时间（微秒）。 */
    public synchronized long getPositionUs() {
        return baseMediaUs + (nowUs() - baseRealUs);
    }

    /** 离媒体时间 mediaUs 还有多少微秒（已过去为负）。 */
    public long getOffsetFrom(long mediaUs) {
        return mediaUs - getPositionUs();
    }
}
