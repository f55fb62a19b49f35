/*
 * Cuts a time window out of a media file and decodes it with ffmpeg into raw 16-bit little-endian
 * PCM. The constructor fixes every parameter up front: it probes the input for sample rate and
 * channel count, and may replace the rate with the device's output rate. setCallback stores the
 * listener and checks the parameters against it. execute then runs the ffmpeg command on the
 * caller's thread or on a background executor, and the run ends with onSuccess or onFail.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AudioExtractPcm {
    private static final String TAG = AudioExtractPcm.class.getSimpleName();

    private String mInputPath = null;
    private int mAudioStartTimeMs = 0;
    private double mAudioDurationS = 0.0;
    private String mOutputPath = null;

    private IProcessCallback mProcessCallback = null;
    /**
     * These defaults stay in place when the probe returns null. The 44100 default also lets the
     * device output rate replace the rate below.
     */
    private int mAudioSampleRate = 44100;
    private int mAudioChannelCount = 2;

    public AudioExtractPcm(String input, int audioStartMs, double durationS, String output) {
        // Stays 0 below API 17, on any exception, or when the property is missing or not numeric,
        // and 0 means the probed rate is kept.
        int sysSampleRate = 0;
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                AudioManager am = (AudioManager) SVMediaEntry.sAppContext.getSystemService(Context.AUDIO_SERVICE);
                String output_sample_rate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                sysSampleRate = toInt(output_sample_rate, 0);
                SVLog.i(TAG, "sysSampleRate: " + sysSampleRate);
            }
        } catch (Exception ex) {
            SVLog.e(TAG, "Exception: " + ex.getMessage());
        }

        // A non-null result replaces both defaults with the probed values.
        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(input);
        if (mediaInfo != null) {
            mAudioSampleRate = mediaInfo.audioSampleRate;
            mAudioChannelCount = mediaInfo.audioChannels;
            SVLog.i(TAG, "mAudioSampleRate " + mAudioSampleRate + " mAudioChannelCount:" + mAudioChannelCount);
        }

        mInputPath = input;
        // 采样率不高于44100时，改用系统输出采样率
        if (mAudioSampleRate > 44100) {
            mAudioStartTimeMs = audioStartMs;
        } else {
            if (sysSampleRate != 0) {
                mAudioSampleRate = sysSampleRate;
            }
            mAudioStartTimeMs = audioStartMs;
        }
        mAudioDurationS = durationS;
        mOutputPath = output;

        SVLog.i(TAG, "AudioExtractPcm mInputPath:" + mInputPath + " mAudioStartTime:" + mAudioStartTimeMs
                + " mAudioDuration:" + mAudioDurationS + " mOutputPath:" + mOutputPath + " audioStartMs:" + audioStartMs);
    }

    /**
     * Returns defaultValue for null or non-numeric text, because parseInt throws for both.
     */
    private static int toInt(String string, int defaultValue) {
        try {
            return Integer.parseInt(string);
        } catch (Exception ex) {
            // 解析失败时使用默认值
        }
        return defaultValue;
    }

    private void checkParam() {
        // Only reports through the callback and sets no state, and it is reached only from
        // setCallback.
        if (mInputPath == null || mOutputPath == null || mAudioDurationS == 0.0) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        }
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
        checkParam();
    }

    private void executeInternal() {
        SVLog.i(TAG, "AudioExtractPcm executeInternal start");
        // The formatter uses GMT instead of the default time zone, so the millisecond count
        // prints as elapsed time. For example, 34500 ms becomes "00:00:34.500".
        int start_time = mAudioStartTimeMs;
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        // format(Object) treats the int as milliseconds since the epoch, so in GMT it prints the
        // elapsed time: 3723004 ms gives 01:02:03.004. The hours field wraps after 24 hours.
        String hms = f.format(start_time);
        SVLog.i(TAG, "AudioExtractPcm audiostart: " + start_time);
        SVLog.i(TAG, "AudioExtractPcm hms is " + hms);

        String strInputParam = "";
        // Because -ss comes before -i, ffmpeg seeks in the input, and -t counts from that start
        // point.
        strInputParam += "\"" + hms + "\" ";
        String inputPath = "-i \"" + mInputPath + "\" ";
        String durationS = mAudioDurationS + " ";
        String sampleRate = "-ar " + mAudioSampleRate + " ";
        String channelCount = "-ac " + mAudioChannelCount + " ";
        // s16le output has no header, so a reader must already know the rate and channel count
        // chosen in the constructor.
        String formatType = "-f s16le ";
        String outputPath = "-y \"" + mOutputPath + "\"";

        // ffmpeg -ss "00:00:34" -i input.wav -t 9 -ar 44100 -ac 2 -f s16le -y out.pcm
        String cmd = "ffmpeg " + "-ss " + strInputParam + inputPath + "-t " + durationS + sampleRate + channelCount
                + formatType + outputPath;
        SVLog.i(TAG, "cmd: " + cmd);
        // Runs synchronously with no progress listener, and the boolean result picks onSuccess or
        // onFail.
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (isSuccessed) {
            SVLog.i(TAG, "AudioExtractPcm executeFfmpegCmd isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "AudioExtractPcm executeFfmpegCmd isFailed:" + isSuccessed);
        }
        if (isSuccessed && mProcessCallback != null) {
            mProcessCallback.onSuccess();
        } else if (mProcessCallback != null) {
            mProcessCallback.onFail();
        }
    }

    public void execute(boolean is_async) {

        if (!is_async) {
            executeInternal();
        } else {
            // In async mode the callback fires on the executor's thread.
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }

            });
        }
    }
}
