package com.zaltatro.shortvideo.media.base.api;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;

import java.io.IOException;

/**
 * 读取音视频文件的信息（时长、尺寸、编码、采样率等），读不了的文件返回null。
 */
public class FfprobeApi {

    public static MediaInfo getMediaInfo(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int count = extractor.getTrackCount();
            if (count == 0) {
                return null;
            }
            MediaInfo info = new MediaInfo();
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                double seconds = format.containsKey(MediaFormat.KEY_DURATION)
                        ? format.getLong(MediaFormat.KEY_DURATION) / 1000000.0 : 0;
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && info.v_codec_name == null) {
                    info.v_codec_name = codecName(mime);
                    info.video_duration = seconds;
                    info.width = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
                    info.height = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        info.frame_rate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                    if (Build.VERSION.SDK_INT >= 23 && format.containsKey(MediaFormat.KEY_ROTATION)) {
                        info.v_rotate = format.getInteger(MediaFormat.KEY_ROTATION);
                    }
                } else if (mime.startsWith("audio/") && info.audio_codec_name == null) {
                    info.audio_codec_name = codecName(mime);
                    info.audio_duration = seconds;
                    info.audioSampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
                    info.audioChannels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
                }
                info.duration = Math.max(info.duration, seconds);
            }
            return info;
        } catch (IOException e) {
            return null;
        } finally {
            extractor.release();
        }
    }

    /**
     * The ffmpeg name of the codec, e.g. "h264" for video/avc and "aac" for audio/mp4a-latm.
     */
    private static String codecName(String mime) {
        switch (mime) {
            case "video/avc":
                return "h264";
            case "video/hevc":
                return "hevc";
            case "video/mp4v-es":
                return "mpeg4";
            case "audio/mp4a-latm":
                return "aac";
            case "audio/mpeg":
                return "mp3";
            default:
                return mime.substring(mime.indexOf('/') + 1);
        }
    }
}
