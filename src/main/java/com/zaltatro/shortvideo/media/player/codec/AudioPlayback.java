package com.zaltatro.shortvideo.media.player.codec;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑播放器的音频输出：AudioDecoder 解码出的 16 位 PCM 直接写进 AudioTrack（流模式），
 * 按写入的帧数与播放头算出当前播放到的时间，编辑播放器用它校准播放时钟。
 * DJ 混音与音效是原生音频引擎的功能，本应用没有该引擎：这些设置只保存，不作用于声音。
 */
public class AudioPlayback {
    private static final String TAG = "AudioPlayback";

    /** 还没有写入过数据，播放时间未知。 */
    public static final long PTS_NOT_SET = Long.MIN_VALUE;

    private AudioTrack audioTrack;
    private int sampleRate;
    private int channelCount;
    private long basePtsUs = PTS_NOT_SET;
    private long writtenFrames;
    private boolean playing;
    private boolean muted;
    private float volume = 1f;
    private byte[] chunk;

    private SVDJMusicInfoEntity djMusicInfo;
    private SVDJMaterailMessage djMaterial0;
    private SVDJMaterailMessage djMaterial1;
    private boolean djEffectEnabled;
    private int audioEffectType;
    private ArrayList<EffectParam> audioEffectList;
    private final Map<String, Long> djStartTimes = new HashMap<>();

    /**
     * 写一段 PCM，ptsUs 为其开头的时间；format 为解码器的输出格式（采样率、声道数），变化时重建 AudioTrack。
     * 暂停时不写（丢弃），播放时阻塞到写完。
     */
    public synchronized void write(ByteBuffer data, long ptsUs, MediaFormat format) {
        if (data == null || format == null) {
            return;
        }
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        if (audioTrack == null || rate != sampleRate || channels != channelCount) {
            createTrack(rate, channels);
        }
        if (audioTrack == null || !playing) {
            return;
        }
        int size = data.remaining();
        if (chunk == null || chunk.length < size) {
            chunk = new byte[size];
        }
        data.get(chunk, 0, size);
        if (basePtsUs == PTS_NOT_SET) {
            basePtsUs = ptsUs;
            writtenFrames = 0;
        }
        int written = audioTrack.write(chunk, 0, size);
        if (written > 0) {
            writtenFrames += written / (2 * channelCount);
        }
    }

    private void createTrack(int rate, int channels) {
        releaseTrack();
        sampleRate = rate;
        channelCount = channels;
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(rate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096) * 2, AudioTrack.MODE_STREAM);
            applyVolume();
            if (playing) {
                audioTrack.play();
            }
        } catch (IllegalArgumentException e) {
            SVLog.e(TAG, "cannot create AudioTrack: " + e.getMessage());
            audioTrack = null;
        }
    }

    public synchronized void play() {
        playing = true;
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    public synchronized void pause() {
        pause(false);
    }

    /** 暂停；flush 为 true 时丢掉还没播的数据，下次写入的时间重新作为起点。 */
    public synchronized void pause(boolean flush) {
        playing = false;
        if (audioTrack != null) {
            audioTrack.pause();
            if (flush) {
                audioTrack.flush();
            }
        }
        if (flush) {
            basePtsUs = PTS_NOT_SET;
            writtenFrames = 0;
        }
    }

    public synchronized void stop() {
        playing = false;
        if (audioTrack != null) {
            audioTrack.stop();
        }
        basePtsUs = PTS_NOT_SET;
        writtenFrames = 0;
    }

    public synchronized void stopAndRelease() {
        stop();
        releaseTrack();
    }

    private void releaseTrack() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    /** 当前播放到的时间（微秒），还没有数据时为 PTS_NOT_SET。 */
    public synchronized long getCurrentPresentationTimeUs() {
        if (audioTrack == null || basePtsUs == PTS_NOT_SET || sampleRate <= 0) {
            return PTS_NOT_SET;
        }
        return basePtsUs + audioTrack.getPlaybackHeadPosition() * 1000000L / sampleRate;
    }

    /** 已交给 AudioTrack 还没播出的时长（微秒）。 */
    public synchronized long getPlaybackBufferTimeUs() {
        if (audioTrack == null || sampleRate <= 0) {
            return 0;
        }
        long pending = writtenFrames - audioTrack.getPlaybackHeadPosition();
        return Math.max(0, pending) * 1000000L / sampleRate;
    }

    /** 等着交给 AudioTrack 的时长（微秒）：数据是直接写入的，没有排队。 */
    public long getQueueBufferTimeUs() {
        return 0;
    }

    /** 音量 0~100。 */
    public synchronized void setVolume(int level) {
        volume = Math.max(0, Math.min(100, level)) / 100f;
        applyVolume();
    }

    public synchronized void setAudioMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (audioTrack != null) {
            float v = muted ? 0f : volume;
            audioTrack.setStereoVolume(v, v);
        }
    }

    public void initDJMaterials(SVDJMusicInfoEntity musicInfo, SVDJMaterailMessage material0, SVDJMaterailMessage material1) {
        djMusicInfo = musicInfo;
        djMaterial0 = material0;
        djMaterial1 = material1;
    }

    public void enableDJEffect(boolean enabled) {
        djEffectEnabled = enabled;
    }

    public void setAudioEffectType(int type) {
        audioEffectType = type;
    }

    public void setAudioEffectList(ArrayList<EffectParam> effects) {
        audioEffectList = effects;
    }

    /** 记下素材 path 的 DJ 起始时间，返回它之前的起始时间（没有为 0）。 */
    public synchronized long getAndSetAudioDJStartTime(String path, int startTime) {
        Long old = djStartTimes.put(path, (long) startTime);
        return old == null ? 0 : old;
    }
}
