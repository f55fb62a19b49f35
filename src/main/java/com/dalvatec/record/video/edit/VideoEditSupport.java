package com.dalvatec.record.video.edit;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.video.entity.MediaObject;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

/**
 * Stand-in for the native video edit engine (the ffmpeg-based mixer of the short-video recorder),
 * which this build does not ship: a mix cannot run, so it reports its failure to the callback.
 * Reading a clip's length and taking a frame out of it go through the platform's
 * MediaMetadataRetriever.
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

    /**
     * Mixes the recorded voice with the song's accompaniment into the video's sound track: the
     * engine is not there, so the failure is reported.
     */
    public static void mixAudio(SongInfoForRecord song, IProcessCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    private static boolean hardwareEncoding = true;

    /** Whether recording encodes in hardware; the recorder turns it off after an encoder error. */
    public static void setHardwareEncoding(boolean enabled) {
        hardwareEncoding = enabled;
    }

    /** Drops the engine's work before a new recording: the stand-in keeps none (the encoder choice stays). */
    public static void reset() {
    }

    /** Joins the recorded parts of mediaObject into its video: the engine is not there, so it fails. */
    public static void mergeParts(MediaObject mediaObject, IProcessCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    /** Puts the audio at audioPath (from startTimeMs) under the video into outputPath: fails like a mix. */
    public static void replaceAudio(String videoPath, String audioPath, int startTimeMs, String outputPath, IProcessCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    /** The clip's length in ms, 0 when it cannot be read. */
    public static long getDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            close(retriever);
        }
    }

    /** Whether the platform can read the clip as a video (it has a length and a picture). */
    public static boolean isSupported(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            close(retriever);
        }
    }

    /** Writes the frame at timeMs of the clip as a JPEG to outputPath. */
    public static void extractFrame(String videoPath, String outputPath, int timeMs) {
        extractFrame(videoPath, outputPath, timeMs, null);
    }

    /** Writes the frame at timeMs of the clip as a JPEG to outputPath; callback may be null. */
    public static void extractFrame(String videoPath, String outputPath, int timeMs, IProcessCallback callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            close(retriever);
        }
        boolean saved = frame != null && BitmapUtils.saveBitmap(frame, outputPath, Bitmap.CompressFormat.JPEG);
        if (callback == null) {
            return;
        }
        if (saved) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    private static void close(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
