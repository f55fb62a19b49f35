package com.dalvatec.record.video.edit;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

/**
 * Stand-in for the native video edit engine (the ffmpeg-based mixer of the short-video recorder),
 * which this build does not ship: a mix cannot run, so it reports its failure to the callback.
 */
public class VideoEditSupport {

    /**
     * Mixes the clip at inputPath from startTimeMs for durationSec seconds into outputPath.
     */
    public static void mix(String inputPath, String outputPath, int startTimeMs, float durationSec, IProcessCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }
}
