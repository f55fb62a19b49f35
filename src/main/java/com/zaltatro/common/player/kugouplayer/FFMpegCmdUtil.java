package com.zaltatro.common.player.kugouplayer;

/**
 * Stand-in for the native FFmpeg command engine, which this build does not ship (see
 * LibraryManager). doMerge reports through the listener that the engine is unavailable and
 * returns -1, so no merged file is written.
 */
public class FFMpegCmdUtil {

    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    public interface LogListener {
        void onReceivedLogMessage(String log);

        void onSuccess(int what, int extra, String message);

        void onError(int what, int extra, String message);
    }

    /** Merges the accompaniment and voice PCM into dest (accompaniment at the given volume). */
    public static int doMerge(String musicPath, String voicePath, String destPath, float musicVolume,
                              LogListener listener, boolean deleteSource) {
        if (listener != null) {
            listener.onError(ERROR_ENGINE_UNAVAILABLE, 0, "ffmpeg engine unavailable");
        }
        return ERROR_ENGINE_UNAVAILABLE;
    }
}
