/*
 * Replaces the audio track of a video with an external audio file through ffmpeg, copying the
 * video stream without re-encoding. executeInternal calls audioReplaceInternal, which first probes
 * both files in checkParam. When the audio is shorter than the video and looping is on, it builds
 * a longer audio file with audioConcatInternal before muxing. The durations, the transcode flag
 * and the temp paths set by these steps are shared through fields and read by the mux step. The
 * temp files are deleted afterwards whatever the outcome.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AudioReplace {
    private static final String TAG = AudioReplace.class.getSimpleName();
    private static final String AUDIO_CODEC_AAC = "aac";

    private String mOutputPath = null;
    private String mInputPath = null;
    private String mAudioPath = null;

    private int mAudioStartMs = 0;
    private double mVideoDurationS = 0.0;
    private double mAudioDurationS = 0.0;
    private double mFinalAudio_durationS = 0.0;//最终使用音频时长
    private IProcessCallback mProcessCallback = null;
    /**
     * Set when the audio codec is not aac. It selects the libfdk_aac encoder for the mux and the
     * .mp3 name for the concat temp file.
     */
    private boolean mIsTranscode = false;
    private boolean mIsAudioLoop = false;
    private String mTempAudioConcatPath = null;
    private String mTempAudioFileListPath = null;
    /**
     * True only after a successful concat, and it makes the mux read the temp concat file instead
     * of mAudioPath.
     */
    private boolean mIsAudioConcat = false;
    private boolean mIsParamValid = false;

    public AudioReplace(
            String input, String audioPath, int audioStartMs, String output, boolean isAudioLoop) {
        mInputPath = input;
        mAudioPath = audioPath;
        mOutputPath = output;
        mAudioStartMs = audioStartMs;
        mIsAudioLoop = isAudioLoop;
        SVLog.i(TAG, "mInputPath:" + mInputPath + " mAudioPath:" + mAudioPath + " mAudioStart:" + mAudioStartMs
                + " mOutputPath:" + mOutputPath + " mIsAudioLoop: " + mIsAudioLoop);
    }

    /**
     * Each failed check calls onFail and returns with mIsParamValid still false. On success, the
     * video duration, the audio duration and the codec flag are ready for the later steps.
     */
    private void checkParam() {
        mIsParamValid = false;
        if ((mInputPath == null || mAudioPath == null || mOutputPath == null || mAudioStartMs < 0)) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }

        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mInputPath);
        if (mediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "get input video info: onFail");
            return;
        }
        String video_codec_name = mediaInfo.v_codec_name;
        mVideoDurationS = mediaInfo.video_duration;
        SVLog.i(TAG, "video_codec_name: " + video_codec_name);
        if (video_codec_name == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "video_codec_name: onFail");
            return;
        }

        MediaInfo audio_mediaInfo = FfprobeApi.getMediaInfo(mAudioPath);
        if (audio_mediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "get audio mediainfo: onFail");
            return;
        }
        String audio_codec_name = audio_mediaInfo.audio_codec_name;
        mAudioDurationS = audio_mediaInfo.audio_duration;
        SVLog.i(TAG, "audio_duration: " + mAudioDurationS);
        SVLog.i(TAG, "audio_codec_name: " + audio_codec_name);
        if (audio_codec_name == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "audio audio_codec_name: onFail");
            return;
        }

        // Starts as the plain audio length, and audioConcatInternal may raise it to a whole
        // multiple of that length.
        mFinalAudio_durationS = mAudioDurationS;
        //非aac格式时需转码为aac
        if (!audio_mediaInfo.audio_codec_name.equals(AUDIO_CODEC_AAC)) {
            mIsTranscode = true;
        }
        mIsParamValid = true;
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    /**
     * 将音频重复拼接，直至总时长不短于视频时长
     */
    private boolean audioConcatInternal() {
        SVLog.i(TAG, "audioConcatInternal start");
        boolean isOK = false;
        // The temp files go into the output file's directory. With no separator after position 0
        // the paths stay null, and the null list file below makes the step fail.
        int index = mOutputPath.lastIndexOf(File.separator);
        if (index > 0 && index < mOutputPath.length()) {
            if (mIsTranscode) {
                mTempAudioConcatPath = mOutputPath.substring(0, index) + File.separator + "tempconcatAudio.mp3";
            } else {
                mTempAudioConcatPath = mOutputPath.substring(0, index) + File.separator + "tempconcatAudio.m4a";
            }
            mTempAudioFileListPath = mOutputPath.substring(0, index) + File.separator + "audiofilelist.txt";
        }

        // Each line is one entry in ffmpeg's concat demuxer list, and the line is repeated once
        // per copy.
        String content = "file '" + mAudioPath + "'\r\n";
        SVLog.i(TAG, "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS + " mVideo_durationS: "
                + mVideoDurationS);
        double totalDurationS = 0.0;
        int filecount = 0;
        // Adds whole copies until the total reaches the video length. For 4 s of audio and a 10 s
        // video the total goes 4, 8, 12, giving 3 copies and 12 s. An audio length of zero or less
        // skips the loop and writes no entries.
        while (totalDurationS < mVideoDurationS && mFinalAudio_durationS > 0) {
            totalDurationS += mFinalAudio_durationS;
            filecount++;
        }
        mFinalAudio_durationS = totalDurationS;
        SVLog.i(TAG,
                "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS + " filecount: " + filecount);

        File file = mTempAudioFileListPath == null ? null : new File(mTempAudioFileListPath);
        if (file == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }

            return isOK;
        }

        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            for (int i = 0; i < filecount; i++) {
                bw.write(content);
            }
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return isOK;
        }

        String inputParam = "-i \"" + mTempAudioFileListPath + "\" ";
        String outputParam = "\"" + mTempAudioConcatPath + "\"";
        // -safe 0 lets the concat demuxer accept the absolute path in the list. -c copy joins the
        // copies without re-encoding, so the temp file keeps the source codec.
        String cmd = "ffmpeg " + "-f concat -safe 0 " + inputParam + "-c copy " + "-y " + outputParam;
        SVLog.i(TAG, "cmd: " + cmd);
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (isSuccessed) {
            SVLog.i(TAG, "audioConcatInternal isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "audioConcatInternal isFailed:" + isSuccessed);
        }
        if (!isSuccessed) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        } else {
            mIsAudioConcat = true;
            isOK = true;
            SVLog.i(TAG, "audioConcatInternal end");
        }

        return isOK;
    }

    private boolean audioReplaceInternal() {
        SVLog.i(TAG, "audioReplaceInternal start");
        checkParam();
        if (!mIsParamValid) {
            return false;
        }
        double durationS = 0.0;
        // Audio at least as long as the video is cut to the video length. Otherwise the duration
        // is the looped total, or the original audio length when looping is off.
        if (mVideoDurationS <= mAudioDurationS) {
            durationS = mVideoDurationS;
        } else {
            if (mIsAudioLoop) {
                if (!audioConcatInternal()) {
                    return false;
                }
            }
            durationS = mFinalAudio_durationS;
        }

        // The formatter uses GMT instead of the default time zone. For example,
        // 15000 ms prints as "00:00:15.000".
        int audiostart = mAudioStartMs;
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String hms = f.format(audiostart);
        SVLog.i(TAG, "audiostart: " + audiostart);
        SVLog.i(TAG, "hms is " + hms);

        StringBuilder sb = new StringBuilder();
        sb.append("ffmpeg ");
        sb.append("-i \"" + mInputPath + "\" ");
        // This -ss sits right before the second -i, so it seeks only in the audio input while the
        // video starts at zero.
        sb.append("-ss ");
        sb.append("\"" + hms + "\" ");
        sb.append("-i \"" + (mIsAudioConcat ? mTempAudioConcatPath : mAudioPath) + "\" ");
        // Placed after both inputs, -t limits the output length rather than either input.
        sb.append("-t ");
        sb.append(durationS + " ");
        if (mIsTranscode) {
            // -map 0:v takes the video from the first input and -map 1:a takes the audio from the
            // second. -shortest ends the output with the shorter of the two streams.
            sb.append("-map 0:v -c:v copy -map 1:a -c:a libfdk_aac -shortest -y ");
        } else {
            sb.append("-map 0:v -c:v copy -map 1:a -c:a copy -shortest -y ");
        }
        sb.append("\"" + mOutputPath + "\"");

        String cmd = sb.toString();
        SVLog.i(TAG, "cmd: " + cmd);
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (isSuccessed) {
            SVLog.i(TAG, "audioReplaceInternal isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "audioReplaceInternal isFailed:" + isSuccessed);
        }
        if (isSuccessed && mProcessCallback != null) {
            mProcessCallback.onSuccess();
        } else if (mProcessCallback != null) {
            mProcessCallback.onFail();
        }

        return isSuccessed;
    }

    private void executeInternal() {
        SVLog.i(TAG, "executeInternal in");
        audioReplaceInternal();
        // Cleanup runs after success and failure alike. The paths are non-null only if
        // audioConcatInternal got past its path setup.
        if (mTempAudioFileListPath != null) {
            File file = new File(mTempAudioFileListPath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (mTempAudioConcatPath != null) {
            File file = new File(mTempAudioConcatPath);
            if (file.exists()) {
                file.delete();
            }
        }
        SVLog.i(TAG, "executeInternal out");
    }

    public void execute(boolean is_async) {

        if (!is_async) {
            executeInternal();
        } else {
            // In async mode the probe, concat and mux all run on the background executor, and the
            // callbacks fire on that thread.
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }

            });
        }
    }
}
