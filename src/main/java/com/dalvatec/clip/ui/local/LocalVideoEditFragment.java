/*
 * Lets the user choose a time range from a local video file, previews that range in a looping
 * player, and cuts it into a new mp4 that is passed on to the music picker. The trimmer view
 * reports the chosen range through mTrimListener, which stores it in mStartProgressPos and
 * mEndProgressPos. A main-looper handler polls the player every 100 ms to move the seek bar and to
 * restart playback once the range end is reached. The next button leads to doMix, which starts
 * MixUtil on the range and shows a progress dialog. MixUtil's finish and error callbacks are
 * posted back to the main thread, and the picker opens only if the dialog was still showing.
 */
package com.dalvatec.clip.ui.local;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.clip.sourcemix.MixUtil;
import com.dalvatec.clip.ui.widget.VideoTrimmerView;
import com.dalvatec.clip.ui.widget.trimmer.VideoTrimmerUtil;
import com.dalvatec.clip.ui.widget.trimmer.interfaces.VideoTrimListener;
import com.dalvatec.clip.utils.DateUtil;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.video.event.VideoTrimSuccessEvent;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.utils.MusicPickerLauncher;
import com.dalvatec.utils.UiHelper;
import com.dalvatec.widget.LoadingDialog;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.dalvatec.utils.DensityUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;

import de.greenrobot.event.EventBus;

import java.io.File;

public class LocalVideoEditFragment extends BasePageFragment implements View.OnClickListener {
    private final String TAG = "LocalVideoEditFragment";
    /**
     * Message code for the self-rescheduling progress poll run by mHanlder.
     */
    private final int INVALIDATE_PROGRESS = 0x123;
    /**
     * Video length in milliseconds, from the ffprobe duration in seconds floored to whole seconds;
     * for example 12.7 s gives 12000.
     */
    private long videoDuration = 0;
    private EditPlayerView mVideoView;
    private VideoTrimmerView mVideoTrimmerView;
    private TextView mStartVideoTimeView;
    private TextView mEndVideoTimeView;
    private SeekBar mPlaySeekbarView;
    private TextView mPlayPosView;
    private TextView mPlayEndPosView;
    private ImageView mPlayView;
    /**
     * True while the cut's progress dialog is up; doMix will not start a second cut while it is
     * set, and onFinish opens the picker only if it is still set.
     */
    private boolean mHandlerProgress;
    private LoadingDialog mProgressDialog;
    private MediaObject mMediaObject;
    /**
     * Set whenever playback is paused through onVideoStop(); the next play then reloads the source
     * and seeks to the range start instead of resuming, and onPrepared clears it.
     */
    private boolean onVideoStop = false;
    /**
     * Range bounds in milliseconds of the source video, as last reported by the trimmer view.
     */
    private long mStartProgressPos;
    private long mEndProgressPos;
    private String mSource;
    private String mOut;
    private FrameLayout mVideoParentView;
    private int mVideoViewWidth, mVideoViewHeight;
    private int mVideoHeight, mVideoWidth;
    /**
     * Set by VideoTrimSuccessEvent; decides whether the next button mixes at once or after a
     * delay.
     */
    private boolean trimSuccess = false;
    /**
     * Set when next is pressed before trimSuccess, so that onResume calls continueStartShootVideo
     * on the trimmer with the source.
     */
    private boolean snapOnResume = false;
    /**
     * True while the trimmer is scrolling; the progress poll skips its updates meanwhile.
     */
    private boolean scrolling = false;
    private SongInfoForRecord songInfo;
    /**
     * Read from the arguments only while still 0, so a nonzero origin survives later
     * handleArguments calls.
     */
    private int mComeFrom;
    public static final String KEY_PATH = "_path";

    @Override
    public View onBaseCreateView(final LayoutInflater inflater) {
        return inflater.inflate(R.layout.dalvatec_activity_localvideo_edit, null);
    }

    @Override
    public void initViewOnAnimEnd(final View view) {
        // Needed for onEventMainThread; the registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Resets the static trimmer state shared across screens; onDestroy sets needPause back to
        // true.
        VideoTrimmerUtil.pauseIndex = 0;
        VideoTrimmerUtil.needPause = false;
        initView(view);
        setListener();
        initVideo();
    }

    @Override
    protected boolean handleArguments(final Bundle arguments) {
        songInfo = arguments.getParcelable("songInfo");
        if (mComeFrom == 0) {
            mComeFrom = arguments.getInt("comeFrom", 0);
        }
        return super.handleArguments(arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling at once; removing first keeps only one poll message queued.
        if (mHanlder != null) {
            mHanlder.removeMessages(INVALIDATE_PROGRESS);
            mHanlder.sendEmptyMessage(INVALIDATE_PROGRESS);
        }
        // Listeners are set again on each resume, not only in initView.
        if (mVideoView != null) {
            mVideoView.setOnCompletionListener(onCompletionListener);
            mVideoView.setOnPreparedListener(onPreparedListener);
            mVideoView.setOnSeekCompleteListener(onSeekCompleteListener);
        }
        // Resumes the trimmer only once per press of next made before the trim event arrived.
        if (mVideoTrimmerView != null && !TextUtils.isEmpty(mSource) && snapOnResume) {
            snapOnResume = false;
            VideoTrimmerUtil.needPause = false;
            mVideoTrimmerView.continueStartShootVideo(mSource);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and marks the player stopped, so playback after returning reloads from the range
        // start.
        onVideoStop();
        if (null != mVideoTrimmerView) {
            mVideoTrimmerView.setRestoreState(true);
        }
        if (mHanlder != null) {
            mHanlder.removeMessages(INVALIDATE_PROGRESS);
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoTrimmerView != null) {
            mVideoTrimmerView.onVidewDestroy();
        }
        if (mHanlder != null) {
            // Removes every pending message and runnable, including delayed doMix and completion
            // callbacks, so none run after destroy.
            mHanlder.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView = null;
        }
        VideoTrimmerUtil.pauseIndex = 0;
        VideoTrimmerUtil.needPause = true;
        super.onDestroy();
        // Unregisters only if registered, since initViewOnAnimEnd may not have run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("ResourceType")
    private void initView(final View view) {
        // 触摸区域的水平偏移量
        mVideoTrimmerView = (VideoTrimmerView) view.findViewById(R.id.dalvatec_video_trimmer);
        mVideoTrimmerView.setEdge(DensityUtils.dp2px(20));
        // The trimmer width is the screen width minus 62 dp of side space.
        mVideoTrimmerView.setMaxWidth(DeviceUtils.getScreenWidth(getActivity()) - (DensityUtils.dp2px(22) + DensityUtils.dp2px(40)));
        mVideoTrimmerView.setThumbHeight(DensityUtils.dp2px(59));

        mStartVideoTimeView = (TextView) view.findViewById(R.id.dalvatec_tv_startVideoTime);
        mEndVideoTimeView = (TextView) view.findViewById(R.id.dalvatec_tv_endVideoTime);
        mVideoView = (EditPlayerView) view.findViewById(R.id.dalvatec_localVideo);
        mPlaySeekbarView = (SeekBar) view.findViewById(R.id.dalvatec_localplay_seekbar);
        mPlayPosView = (TextView) view.findViewById(R.id.dalvatec_tv_loaclplayPos);
        mPlayEndPosView = (TextView) view.findViewById(R.id.dalvatec_tv_localplayEndPos);
        mPlayView = (ImageView) view.findViewById(R.id.dalvatec_iv_localPlay);

        mVideoParentView = (FrameLayout) view.findViewById(R.id.dalvatec_layout_video);
        // Records the parent's size once it is laid out; the listener stays attached until both
        // sides are nonzero.
        mVideoParentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoViewWidth = mVideoParentView.getWidth();
                mVideoViewHeight = mVideoParentView.getHeight();
                if (mVideoViewWidth != 0 && mVideoViewHeight != 0) {
                    mVideoParentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // 关闭
        findViewById(R.id.dalvatec_iv_close_record).setOnClickListener(this);
        // 下一步
        findViewById(R.id.dalvatec_iv_next_record).setOnClickListener(this);

        mVideoView.setOnCompletionListener(onCompletionListener);
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    private void setListener() {
        mVideoTrimmerView.setOnTrimVideoListener(mTrimListener);
        mPlaySeekbarView.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mPlayView.setOnClickListener(mClickListener);
        mVideoView.setOnClickListener(mClickListener);
    }

    /**
     * 初始化视频
     */
    private void initVideo() {
        // Stays true unless the file exists and loads; a true value closes the activity with a
        // toast saying the video path is empty.
        boolean b = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSource = arguments.getString(KEY_PATH, null);
        }
        Activity activity = getActivity();
        if (mSource != null) {
            try {
                File file = new File(mSource);
                if (file.exists()) {
                    // Both the trimmer and the player receive the same path, and the trimmer also
                    // gets the duration in milliseconds.
                    videoDuration = (long) (Math.floor(FfprobeApi.getMediaInfo(mSource).duration) * 1000);
                    mVideoTrimmerView.loadVideoInfo(mSource, videoDuration);
                    mVideoView.setDataSource(mSource);
                    mVideoView.requestFocus();
                    b = false;
                } else {
                    Log.w(TAG, "++++++++++++initVideo[mSource=" + mSource + "]");
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        if (b && activity != null) {
            activity.finish();
            Toast.makeText(getPageContext(), "视频路径为空!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {
        // The dialog is created once, reused, and cannot be cancelled by the user.
        if (mProgressDialog == null) {
            mProgressDialog = UiHelper.createLoadingDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // Every dismissal, including the one after a normal finish, calls MixUtil.stop
                    // and clears the in-progress flag.
                    MixUtil.stop();
                    mHandlerProgress = false;
                }
            });
        }
        // The progress is reset so a reused dialog does not show the last cut's value.
        mProgressDialog.setProgress(0);
        mProgressDialog.show();
        mHandlerProgress = true;
    }

    private void dismissProgressDialog() {
        // The flag is cleared before dismissing, so onFinish's check and the dismiss listener both
        // see it false.
        mHandlerProgress = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 裁剪完成（重编码完成）
     */
    private void cutCompleted() {
        // Marks the media object with a record mode and its origin before handing it to the music
        // picker.
        mMediaObject.record_mode = 4;
        mMediaObject.comeFromType = mComeFrom;
        MusicPickerLauncher.launch(getPageContext(), mMediaObject, 0, null);
    }

    /**
     * Reached at the range end. Stopping sets onVideoStop, so playVideoOrPause reloads and seeks
     * to the range start, which loops the preview.
     */
    private void videoCompleted() {
        onVideoStop();
        playVideoOrPause();
    }

    /**
     * seeking stays true until the seek completes or 1 s passes, whichever comes first; the next
     * button uses it to delay mixing.
     */
    private void seekTo(long msec) {
        mVideoView.seekTo((int) msec);
        seeking = true;
        mHanlder.removeCallbacks(seekRunnable);
        mHanlder.postDelayed(seekRunnable, 1000);
    }

    /**
     * The play icon is shown only while paused.
     */
    private void setPlayViewIcon(final boolean isPlay) {
        if (isPlay) {
            mPlayView.setVisibility(View.GONE);
        } else {
            mPlayView.setVisibility(View.VISIBLE);
        }
    }

    public void onVideoStop() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayViewIcon(false);
        }
        onVideoStop = true;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable ignored) {
            }
            playVideoOrPause();
        }

    };

    /**
     * There are three cases: a stopped player is reloaded and sought to the range start, a playing
     * one is paused, and a paused one is resumed.
     */
    private void playVideoOrPause() {
        if (mVideoView != null) {
            if (onVideoStop) {
                // Reloading makes onPrepared run again, which clears onVideoStop and calls back
                // into this method.
                mVideoView.setDataSource(mSource);
                mVideoView.start();
                seekTo(mStartProgressPos);
            } else if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            // The icon follows the player state right after the call.
            setPlayViewIcon(mVideoView.isPlaying());
        }
    }

    /**
     * 重置播放时间
     */
    private void restProgressSecondsToTime(final long startPosition, final long endPosition) {
        // Returns early if the views are not bound yet.
        if (mPlaySeekbarView == null || mPlayPosView == null || mPlayEndPosView == null) {
            return;
        }
        mPlaySeekbarView.setProgress(0);
        long seconds = 0;
        // The end label shows the range length. For example, start 3000 and end 18000 give the
        // converted value of 15000 ms.
        long secondsEnd = DateUtil.convertMilliToSeconds(endPosition - startPosition);

        String startTime = DateUtil.convertSecondsToTime(seconds);
        String endTime = DateUtil.convertSecondsToTime(secondsEnd);
        mPlayPosView.setText(startTime);
        mPlayEndPosView.setText(endTime);
        // Keeps the seek bar max equal to the range length.
        setSeekBarMax();
    }

    /**
     * 更新观看时间进行
     */
    private void updateProgressSecondsToTime(final long msec) {
        // Progress is measured from the range start and clamped at zero. For example, position
        // 5200 with start 3000 gives progress 2200, and a position before the start gives 0.
        long seconds = Math.max(msec - mStartProgressPos, 0);

        mPlaySeekbarView.setProgress((int) seconds);

        seconds = DateUtil.convertMilliToSeconds(seconds);
        String startTime = DateUtil.convertSecondsToTime(seconds);

        mPlayPosView.setText(startTime);
    }

    private long getCutDuration() {
        return mEndProgressPos - mStartProgressPos;
    }

    /**
     * 重置seekbar进度
     */
    private void setSeekBarMax() {
        // The max is the range length in milliseconds, so seek bar progress is an offset in
        // milliseconds from the range start.
        int max = mPlaySeekbarView.getMax();
        int currentMax = (int) getCutDuration();
        if (currentMax != max) {
            mPlaySeekbarView.setMax(currentMax);
        }
    }

    private VideoTrimListener mTrimListener = new VideoTrimListener() {
        // The last seek target, set by onDragSeekTo and used when dragging stops.
        long msc = 0;

        @Override
        public void onDragTrim() {
            // Polling stops while dragging, so the seek bar is not overwritten, and onStopDragTrim
            // restarts it.
            mHanlder.removeMessages(INVALIDATE_PROGRESS);
            mVideoView.pause();
        }

        @Override
        public void onDragSeekTo(final long millis) {
            msc = millis;
        }

        @Override
        public void onDragProgressPos(final long startPosition, final long endPosition) {
            // Labels are updated only when the views exist, but the range below is always stored.
            if (mStartVideoTimeView != null && mEndVideoTimeView != null) {
                long startSeconds = DateUtil.convertMilliToSeconds(startPosition);
                long endSeconds = DateUtil.convertMilliToSeconds(endPosition);

                String startTime = DateUtil.convertSecondsToTime(startSeconds);
                String endTime = DateUtil.convertSecondsToTime(endSeconds);
                mStartVideoTimeView.setText("从" + startTime + "开始");
                mEndVideoTimeView.setText("从" + endTime + "结束");

                restProgressSecondsToTime(startPosition, endPosition);
            }

            mStartProgressPos = startPosition;
            mEndProgressPos = endPosition;

            setSeekBarMax();
        }

        @Override
        public void onStopDragTrim() {
            setPlayViewIcon(true);
            // A stopped player is reloaded and sought to the range start. Otherwise it seeks to
            // the drag target, unless the trimmer is still scrolling.
            if (onVideoStop) {
                mVideoView.setDataSource(mSource);
                mVideoView.start();
                seekTo(mStartProgressPos);
            } else if (!scrolling) {
                seekTo(msc);
            }
            mHanlder.removeMessages(INVALIDATE_PROGRESS);
            // Polling resumes after 300 ms, giving the seek time to land before the position is
            // read.
            mHanlder.sendEmptyMessageDelayed(INVALIDATE_PROGRESS, 300);
        }

        @Override
        public void onScrollStateChange(final int scrollState) {
            // 0: scrolling has stopped
            if (scrollState == 0) {
                // When scrolling ends, polling resumes at once and playback jumps to the new range
                // start.
                scrolling = false;
                mHanlder.removeMessages(INVALIDATE_PROGRESS);
                mHanlder.sendEmptyMessage(INVALIDATE_PROGRESS);
                seekTo(mStartProgressPos);
            } else {
                scrolling = true;
                mHanlder.removeMessages(INVALIDATE_PROGRESS);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Seek bar touches reuse the trim listener, so touching pauses the player and stops
            // polling.
            mTrimListener.onDragTrim();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The target is absolute: start 3000 plus progress 2200 seeks to 5200.
            mTrimListener.onDragSeekTo(mStartProgressPos + seekBar.getProgress());
            mTrimListener.onStopDragTrim();
        }
    };

    OnPreparedListener onPreparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared(final EditPlayer player) {
            View parent = (View) mVideoView.getParent();
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            float rotation = player.getVideoRotation();

            // The unrotated size is kept in the fields; the swap below reads mVideoWidth because
            // videoWidth has already been overwritten.
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;

            // For rotated video, width and height are swapped before layout; for example,
            // 1920x1080 at 90 degrees is laid out as 1080x1920.
            if (rotation == 90 || rotation == 270) {
                videoWidth = videoHeight;
                videoHeight = mVideoWidth;
            }

            mVideoView.setFitMode(1);

            mVideoView.updateVideoLayout(parentWidth, parentHeight, videoWidth, videoHeight);
            // The stop flag is cleared first so that playVideoOrPause toggles the prepared player
            // rather than reloading it again.
            onVideoStop = false;
            seeking = false;
            playVideoOrPause();
        }
    };

    OnSeekCompleteListener onSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(final EditPlayer player) {
            // A finished seek resumes playback unless the player was stopped.
            seeking = false;
            if (!onVideoStop) {
                mVideoView.start();
            }
        }
    };

    OnCompletionListener onCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(final EditPlayer player) {
            // The loop restart is delayed by 200 ms rather than run inside the player callback.
            mHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoCompleted();
                }
            }, 200);
        }
    };

    private boolean seeking = false;
    /**
     * Clears seeking if no seek-complete callback arrives within the delay set in seekTo.
     */
    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seeking = false;
        }
    };

    /**
     * 分割进度回调
     */
    private MixUtil.ProcessListener mProcessListener = new MixUtil.ProcessListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onProcess(final int process) {
            // The dialog may not exist yet if the mixer reports progress before showProgressDialog
            // runs.
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(process);
            }
        }

        @Override
        public void onFinish() {
            // UI work and the picker launch run on the main looper.
            mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    // If the dialog was dismissed before the post ran, the flag is false and the
                    // picker is not opened.
                    if (mHandlerProgress) {
                        cutCompleted();
                    }
                    dismissProgressDialog();
                }
            });
        }

        @Override
        public void onError() {
            mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    Context context = getActivity();
                    Toast.makeText(context, "视频裁剪失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * Runs on the main looper. The poll schedules itself every 100 ms, even when an update is
     * skipped, and stops only through removeMessages calls.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case INVALIDATE_PROGRESS: {
                    if (mVideoView != null && !scrolling) {
                        long msc = mVideoView.getCurrentPosition();
                        updateProgressSecondsToTime(msc);
                        // The loop restarts only when the position is at most 1000 ms past the
                        // range end. For example, with end 18000, position 18050 restarts it,
                        // while 19500 does not.
                        if (msc >= mEndProgressPos && msc - mEndProgressPos <= 1000) {
                            videoCompleted();
                        }
                    }
                    mHanlder.removeMessages(INVALIDATE_PROGRESS);
                    mHanlder.sendEmptyMessageDelayed(INVALIDATE_PROGRESS, 100);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread by EventBus because of the method name.
     */
    public void onEventMainThread(final VideoTrimSuccessEvent event) {
        trimSuccess = true;
    }

    public void onClickImplOnLocalVideoEditFragment(View v) {
        int id = v.getId();
        if (id == R.id.dalvatec_iv_close_record) {
            finish();
        } else if (id == R.id.dalvatec_iv_next_record) {
            // If the trim event has not arrived, mixing waits 800 ms and the trimmer is told to
            // pause. If a seek is still pending, mixing also waits 800 ms. Otherwise it starts at
            // once.
            if (!trimSuccess) {
                snapOnResume = true;
                VideoTrimmerUtil.needPause = true;
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doMix();
                    }
                }, 800);
            } else if (seeking) {
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doMix();
                    }
                }, 800);
            } else {
                doMix();
            }
        }
    }

    /**
     * Always pauses first. A new cut starts only when none is in progress.
     */
    final void doMix() {
        onVideoStop();
        //进行分割视频
        if (!mHandlerProgress) {
            String folder = com.dalvatec.path.PathManager.getVideoDir();
            // The output name is the current time in milliseconds, and mOut holds the output path
            // without the .mp4 extension.
            String v_uuid = "" + System.currentTimeMillis();
            mOut = folder + File.separator + v_uuid;

            mMediaObject = new MediaObject(v_uuid, folder);
            mMediaObject.start_time = mStartProgressPos;
            mMediaObject.end_time = mEndProgressPos;
            if (songInfo != null) {
                mMediaObject.setSongInfo(songInfo);
            }
            // The range is passed as int milliseconds. The dialog is shown after the start call,
            // so the in-progress flag is set only once MixUtil.start returns.
            MixUtil.start(mSource, folder, v_uuid + ".mp4", mProcessListener, (int) mStartProgressPos, (int) mEndProgressPos);
            showProgressDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Any failure in click tracking is swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
        }
        onClickImplOnLocalVideoEditFragment(view);
    }

}
