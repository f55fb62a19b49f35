/*
 * Plays 16-bit PCM audio that is pulled from native code. The constructor sizes and creates a
 * streaming AudioTrack, then starts a background thread that keeps asking the native
 * _FillUpCallBack to fill a byte buffer and writes the bytes it returns to the track. Native code
 * drives playback through start, pause, resume, stop, flush and release; mStartFlag gates the
 * writing and mThreadFlag ends the loop. The lock shared by the loop and release keeps the track
 * from being released during a write.
 */
package com.zaltatro.shortvideo.media.record;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@CalledByNative
public class NativeAudioTrack {

    /**
     * Sentinel returned by getCurrentPresentationTimeMs when no time can be reported.
     */
    public static long PTS_NOT_SET = Long.MIN_VALUE;

    private static final String TAG = NativeAudioTrack.class.getSimpleName();

    private AudioTrack mAudioTrack = null;
    private Lock mLock = null;
    private int mMinBufferSize = 0;//播放最小缓冲区大小
    private volatile boolean mThreadFlag = false;
    private volatile boolean mStartFlag = false;
    private Thread mThread = null;
    private byte[] mAudioBuffer = null;
    @CalledByNative
    private long mNativeContext;
    private int mSampleRate;

    /**
     * Added to the head position to form the presentation time; it grows by one full 32-bit
     * counter period each time a wrap is detected.
     */
    private long mPresentationTimeOffsetUs;
    /**
     * Last head position seen, used to detect a wrap; stop and flush reset it to 0 so a head
     * restarting at zero is not taken for a wrap.
     */
    private long mLastPlaybackHeadPositionUs;

    /***
     *
     * @param sampleRate 采样率
     * @param channelCount 声道个数
     */
    @CalledByNative
    public NativeAudioTrack(int sampleRate, int channelCount) {
        mSampleRate = sampleRate;

        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;

        if (channelCount > 1)
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

        mMinBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize reports failure as a negative error code, and in that case no track,
        // lock or thread is created.
        if (mMinBufferSize < 0) {
            Log.e(TAG, "Min buffer size allocate failed.");
        } else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize, AudioTrack.MODE_STREAM);
            mLock = new ReentrantLock();//可重入

            // 约1/16秒的16位PCM数据量，缓冲区向上取整为最小缓冲区的整数倍
            int frameBufferSize = sampleRate * channelCount * 2 / 16;
            // Example: at 44100 Hz stereo the chunk is 44100*2*2/16 = 11025 bytes; with a minimum
            // of 3528 it rounds up to 4*3528 = 14112. The track created above keeps the smaller
            // size, so the new value only sets how many bytes each native fill may return.
            if (frameBufferSize > mMinBufferSize) {
                mMinBufferSize = ((frameBufferSize + mMinBufferSize - 1) / mMinBufferSize) * mMinBufferSize;
            }
            prepare();
            Log.i("KugouPlayer", "audio track buffer size:" + mMinBufferSize);
        }
    }

    /**
     * 轮询线程
     */
    @CalledByNative
    private void prepare() {
        mThreadFlag = true;
        mAudioBuffer = new byte[mMinBufferSize];
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mThreadFlag) {
                    mLock.lock();
                    // The lock is held across both the native fill and the write, so release
                    // cannot free the track between them.
                    if (mStartFlag && mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                        int length = _FillUpCallBack(mAudioBuffer, mMinBufferSize);
                        // A negative length means there is nothing to write for this pass.
                        if (length >= 0)
                            mAudioTrack.write(mAudioBuffer, 0, length);
                        mLock.unlock();
                    } else {
                        mLock.unlock();
                        try {
                            // While idle, sleep for about one chunk's duration (1/16 s) instead of
                            // spinning on the flags.
                            Thread.sleep(62);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mThread.start();
    }

    @CalledByNative
    private void start() {
        try {
            // The flag is set before play() so the loop starts pulling data as soon as the track
            // runs.
            mStartFlag = true;
            if (mAudioTrack != null)
                mAudioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CalledByNative
    private void pause() {
        // A paused track also stops the loop from calling the native fill, because the loop checks
        // PLAYSTATE_PAUSED.
        if (mAudioTrack != null)
            mAudioTrack.pause();
    }

    @CalledByNative
    private void resume() {
        if (mAudioTrack != null)
            mAudioTrack.play();
    }

    @CalledByNative
    private void stop() {
        // Clearing both flags makes the loop exit after its current pass.
        mStartFlag = false;
        mThreadFlag = false;

        if (mAudioTrack != null)
            mAudioTrack.stop();
        mLastPlaybackHeadPositionUs = 0;
    }

    @CalledByNative
    private void release() {
        // Taking the lock first waits for any fill or write in progress before the track is
        // released.
        if (mLock != null)
            mLock.lock();
        mStartFlag = false;
        mThreadFlag = false;
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mLock != null)
            mLock.unlock();
    }

    @CalledByNative
    private void setMute(boolean muted) {
        if (mAudioTrack != null) {
            if (muted) {
                // Muting only sets the volume to zero, so data keeps flowing and the head position
                // keeps advancing.
                mAudioTrack.setStereoVolume(0f, 0f);
            } else {
                mAudioTrack.setStereoVolume(1f, 1f);
            }
        }
    }

    @CalledByNative
    private void flush() {
        if (mAudioTrack != null)
            mAudioTrack.flush();
        mLastPlaybackHeadPositionUs = 0;
    }

    @CalledByNative
    private boolean initialized() {
        // True only when the track exists and reports STATE_INITIALIZED, so it is false whenever
        // the constructor failed.
        boolean ok = true;
        if (mAudioTrack != null) {
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED)
                ok = false;
        } else
            ok = false;
        return ok;
    }

    private long getPlaybackheadPositionUs() {
        // getPlaybackHeadPosition returns an int that holds an unsigned 32-bit frame count; the
        // mask maps it to 0..2^32-1. Example: 44100 frames at 44100 Hz gives 1,000,000 us.
        return (long)(((long)(0xffffffffL & mAudioTrack.getPlaybackHeadPosition()) * 1.0000 / mSampleRate) * 1000000L);
    }

    public long getCurrentPresentationTimeMs() {
        long presentationTimeMs;
        if (mPresentationTimeOffsetUs == PTS_NOT_SET || mAudioTrack == null) {
            presentationTimeMs = PTS_NOT_SET;
        } else {
            // UINT32范围
            long positionUs = getPlaybackheadPositionUs();
            // A head that moves backwards means the 32-bit counter wrapped; 2^32 frames at 44100
            // Hz is about 97,391.5 s, and that span is added to the offset.
            if (positionUs < mLastPlaybackHeadPositionUs) {
                SVLog.i(TAG, "playback head has wrapped");
                mPresentationTimeOffsetUs += (long) ((4294967296.0 / mSampleRate) * 1000000L);
            }
            mLastPlaybackHeadPositionUs = positionUs;
            // Microseconds are truncated to milliseconds.
            presentationTimeMs = (positionUs + mPresentationTimeOffsetUs) / 1000L;
        }

        return presentationTimeMs;
    }

    /**
     * Fills data with at most length bytes and returns how many bytes to write; a negative result
     * skips the write.
     */
    private native int _FillUpCallBack(byte[] data, int length);
}
