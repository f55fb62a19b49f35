package com.zaltatro.shortvideo.media.base.ffmpeg;

import android.os.Bundle;

/**
 * Receives the progress and result events of an FFmpeg command.
 */
public interface IFfmpegCallback {
    void onCallback(Bundle param);
}
