/*
 * Re-encodes one input video with a single ffmpeg command to H.264 video and AAC audio, optionally
 * trimmed, rotated and scaled down, and adds a silent audio track when the probe finds no audio
 * codec. executeInternal probes the input through FfprobeApi, swaps width and height for the
 * stream's own rotation and for the requested rotation, and fits the size within 720x1280 with
 * even sides. It then appends options in a fixed order and runs the command through FFmpegCmd,
 * which feeds frame timestamps back to mFfmpegCallback. Progress comes from those timestamps and
 * mTotalTimeSec, so setParams must come before execute for progress to be reported.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import android.os.Bundle;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IFfmpegCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 视频导入: 1,若导入的视频没有音轨，则生成无声音频与视频合并，使输出的视频总有音轨；
 *        2,支持定位起始时间与时长。
 */
public class VideoImport {
    private static final String TAG = VideoImport.class.getSimpleName();

    /**
     * Stays -1 unless setParams sets it; any negative value means no -ss option is added.
     */
    private int mStartTimeMSec = -1;
    /**
     * In seconds. A value <= 0 means no output -t, no progress reports, and a silent track that
     * lasts the probed duration.
     */
    private float mTotalTimeSec = -1.0f;
    private int mRotate = 0;

    private String mOutputPath = null;
    private String mInputPath = null;

    private IFfmpegCallback mFfmpegCallback = null;
    private IProcessCallback mProcessCallback = null;

    /**
     * mCount counts in-range progress callbacks so onProgress fires on every tenth; mProcessCount
     * keeps the highest percent seen, so reported progress never goes down.
     */
    private int mCount = 0;
    private int mProcessCount = 0;

    /**
     * Only defaults; compute overwrites both before each command is built.
     */
    private int mDestWidth = 720;
    private int mDestHeight = 1280;

    /**
     * @param inputPath  导入的原文件
     * @param outputPath 处理过后输出的文件路径
     */
    public VideoImport(String inputPath, String outputPath) {
        mInputPath = inputPath;
        mOutputPath = outputPath;

        // Percent is frame_pts over the total, truncated: 4.5 s of 10 s gives 45. Only 0..99 is
        // counted, so 100 is never sent here and completion is signalled by onSuccess.
        mFfmpegCallback = new IFfmpegCallback() {
            @Override
            public void onCallback(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                if(mTotalTimeSec <= 0) {
                    return;
                }
                double currentPtsTimeSec = bundle.getDouble("frame_pts");
                int process = (int) ((currentPtsTimeSec / mTotalTimeSec) * 100);
                if (mProcessCallback != null) {
                    if (process >= 0 && process < 100) {
                        mCount++;
                        if (process > mProcessCount) {
                            mProcessCount = process;
                        }
                        if (mCount % 10 == 0) {
                            mProcessCallback.onProgress(mProcessCount);
                        }
                    }
                }

            }
        };
    }

    /**
     * Resets both progress counters, so a reused instance starts its progress at zero. Only rotate
     * values of 90, 180 and 270 change the command.
     */
    public void setParams(int startTimeMsec, float totalTime, int rotate) {
        SVLog.i(TAG, "mStartTimeMS=" + startTimeMsec + " mTotalTime=" + totalTime + " rotate=" + rotate);
        mStartTimeMSec = startTimeMsec;
        mTotalTimeSec = totalTime;
        mProcessCount = 0;
        mCount = 0;
        mRotate = rotate;
    }

    /**
     * Expects width <= height, which the caller ensures. If either side is within its limit the
     * size is kept; otherwise both sides are divided by the larger ratio. For 1440x2000, ratioX is
     * 2.0 and ratioY is 1.5625, so the result is 720x1000. Odd results lose one pixel, so 721
     * becomes 720.
     */
    private void compute(int width, int height) {//计算缩放后的宽高
        if (width <= 720 || height <= 1280) {
            mDestWidth = width;
            mDestHeight = height;
        } else {
            float ratioX = width / 720f;//宽方向压缩比例
            float ratioY = height / 1280f;//高方向压缩比例
            if (ratioX >= ratioY) {
                mDestWidth = 720;
                mDestHeight = (int) (height / ratioX);
            } else {
                mDestHeight = 1280;
                mDestWidth = (int) (width / ratioY);
            }
        }

        if (mDestWidth % 2 != 0) {
            mDestWidth = mDestWidth - 1;
        }
        if (mDestHeight % 2 != 0) {
            mDestHeight = mDestHeight - 1;
        }
    }

    /**
     * Only reports the failure and does not stop the caller, so executeInternal checks the paths
     * again.
     */
    private void checkParam() {
        if (mInputPath == null || mOutputPath == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    private void executeInternal() {
        checkParam();
        if (mInputPath == null || mOutputPath == null) {
            return;
        }
        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mInputPath);
        if (mediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }
        double duration = mediaInfo.duration;
        int width = mediaInfo.width;
        int height = mediaInfo.height;
        int vRotate = (int) mediaInfo.v_rotate;
        float frameRate = mediaInfo.frame_rate;

        // The three XORs swap width and height without a temporary. A stream rotation of 90 plus a
        // requested rotation of 90 swaps twice and restores the original orientation.
        if (vRotate == 90 || vRotate == 270) {
            width = width ^ height;
            height = width ^ height;
            width = width ^ height;
        }
        if (mRotate == 90 || mRotate == 270) {
            width = width ^ height;
            height = width ^ height;
            width = width ^ height;
        }

        // compute works on portrait sizes, so a landscape size goes in with its sides swapped and
        // the result is swapped back: 1920x1080 becomes compute(1080, 1920), giving 720x1280,
        // which is stored as 1280x720.
        if (width < height) {
            compute(width, height);
        } else {
            compute(height, width);
            int temp = mDestWidth;
            mDestWidth = mDestHeight;
            mDestHeight = temp;
        }

        StringBuilder cmdBuilder = new StringBuilder("ffmpeg ");

        // The silent lavfi source becomes the first input. Its -t limits it to the clip length, or
        // to the whole probed duration when no length is set.
        if (mediaInfo.audio_codec_name == null) {
            if (mTotalTimeSec > 0) {
                cmdBuilder.append("-t " + mTotalTimeSec);
            } else {
                cmdBuilder.append("-t " + duration);
            }
            cmdBuilder.append(" -f lavfi -i \"aevalsrc=0|0\" ");
        }

        cmdBuilder.append("-accurate_seek ");

        // 83500 ms formats as "00:01:23.500". An offset of 24 hours or more would wrap around to
        // zero.
        if (mStartTimeMSec >= 0) {
            //SimpleDateFormat 按 UTC 时区格式化, 使时间从 0 点开始
            int timeOffset = mStartTimeMSec;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String startTime = sdf.format(timeOffset);
            cmdBuilder.append("-ss ");
            cmdBuilder.append("\"" + startTime + "\" ");
        }
        cmdBuilder.append("-i \"" + mInputPath + "\" ");
        // Because it follows -i, this -t limits the output length and does not apply to the input.
        if (mTotalTimeSec > 0) {
            cmdBuilder.append("-t ");
            cmdBuilder.append(mTotalTimeSec + " ");
        }

        // Sources above 30 fps are resampled to 30; lower rates are kept.
        if (frameRate > 30f) {
            cmdBuilder.append("-r 30 ");
        }
        cmdBuilder.append("-profile:v ");
        cmdBuilder.append("high ");

        // transpose=1 turns the frame 90° clockwise, transpose=2 turns it 90° counter-clockwise,
        // and two transpose=1 give 180°. Scaling comes after rotation, which is why the target
        // size was computed on the swapped dimensions.
        cmdBuilder.append("-filter_complex \"");
        if (mRotate == 90) {
            cmdBuilder.append("transpose=1,");
        } else if (mRotate == 180) {
            cmdBuilder.append("transpose=1,transpose=1,");
        } else if (mRotate == 270) {
            cmdBuilder.append("transpose=2,");
        }
        cmdBuilder.append("scale=" + mDestWidth + ":" + mDestHeight + "\" ");
        cmdBuilder.append("-c:a ");

        cmdBuilder.append("libfdk_aac ");
        cmdBuilder.append("-vcodec ");
        cmdBuilder.append("libx264 ");
        cmdBuilder.append("-preset ");
        cmdBuilder.append("ultrafast ");
        cmdBuilder.append("-crf ");
        cmdBuilder.append("5 ");
        cmdBuilder.append("-g ");
        cmdBuilder.append("0 ");
        //覆盖已存在的输出文件
        cmdBuilder.append("-y \"" + mOutputPath + "\"");

        String cmd = cmdBuilder.toString();
        SVLog.i(TAG, "cmd: " + cmd);

        // The boolean result chooses onSuccess or onFail; neither is called when no callback is
        // set.
        boolean requestResult = FFmpegCmd.executeFfmpegCmd(cmd, mFfmpegCallback);

        if (mProcessCallback != null && requestResult) {
            SVLog.i(TAG, "VideoImport isSuccessed:" + requestResult);
            mProcessCallback.onSuccess();
        } else if (mProcessCallback != null) {
            SVLog.i(TAG, "VideoImport isFailed:" + requestResult);
            mProcessCallback.onFail();
        }
    }

    /**
     * With async false, the caller blocks and callbacks run on its thread; otherwise everything,
     * callbacks included, runs on the background executor keyed by TAG.
     */
    public void execute(boolean async) {
        if (!async) {
            executeInternal();
        } else {
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }
            });
        }
    }
}
