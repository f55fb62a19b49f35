/*
 * Drives the video player of one page: the owning fragment calls setView, setPageVisible,
 * onResumed, onPaused, setPlaySource and onPrepare, and the player calls back through
 * IMediaPlayerListener and the surface listener. A source is prepared with prepareAsync, and
 * playback starts only when the page is visible, not pausing and the young-mode check lets it
 * through. The flags pageVisible, isPausing, surfaceAvailable and resumeOnSurface are shared by
 * the lifecycle calls and the surface callbacks, so a surface that comes back either reloads the
 * video or resumes it. Progress is polled every 300 ms by refreshRunnable, and the seek-bar layout
 * hides itself 3 s after it is shown. Player events go out as BaseRequest codes on EventBus.
 */
package com.zaltatro.ktv.android.video.delegate;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePasswordDialog;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.fanxing.SvDecodeConfigHelper;
import com.zaltatro.fanxing.shortvideo.core.SvEnvironment;
import com.zaltatro.fanxing.shortvideo.widget.FirstFrameImageView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.android.video.activity.VideoPlayerFragment;
import com.zaltatro.ktv.android.video.request.BaseRequest;
import com.zaltatro.ktv.android.video.util.SvLibraryLoader;
import com.zaltatro.ktv.android.video.util.SvUtils;
import com.zaltatro.ktv.android.video.view.CircleSeekBar;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.statistics.KtvClickUtil;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.log.IPlayerLog;
import com.zaltatro.svplayer.log.PlayerLog;

import de.greenrobot.event.EventBus;

/**
 * Binds a SVPlayerView to one fragment page: starts and stops playback as the page's
 * visibility, the fragment lifecycle and the surface change; keeps the seek bar in step; and posts
 * BaseRequest codes on EventBus for player events.
 */
public class VideoPlayerDelegate extends KtvBaseDelegate implements View.OnClickListener, IMediaPlayerListener, IPlayerView.ISurfaceUpdateListener {
    /**
     * Adapter registered with PlayerLog in initLogger; the field is set to null in onDestroy2.
     */
    private IPlayerLog playerLog;
    private final String logTag = "VideoPlayerDelegate";
    /**
     * Read once in the constructor; index 0 is used as the width and index 1 as the height when
     * sizing the cover image and the Glide request.
     */
    private int[] screenSize;

    private SVPlayerView playerView;
    private FrameLayout surfaceLayout;
    private FirstFrameImageView firstFrameImage;
    private ImageView stopPlayImage;
    private KtvEmptyView emptyView;

    private View seekBarLayout;
    private CircleSeekBar progressSeekBar;
    private TextView startTimeView;
    private TextView endTimeView;
    private VideoInfo videoInfo;

    /**
     * Set by setPageVisible even before the view exists; it gates setPlaySource, onPrepare and
     * every resume after a surface change.
     */
    private boolean pageVisible = false;
    /**
     * Becomes true at the end of setView; until then setPlaySource-independent view work in
     * setPageVisible and onSurfaceAvailable is skipped.
     */
    private boolean viewCreated = false;
    /**
     * Set when the surface is destroyed while the page is visible; resumeFromSurface consumes it
     * and reloads the video instead of resuming.
     */
    private boolean resumeOnSurface = false;
    /**
     * True between onSurfaceAvailable and onSurfaceDestory; onResumed and captureFrame only touch
     * the surface while it is set.
     */
    public boolean surfaceAvailable = false;
    /**
     * Starts true, so an onPrepare that arrives before the first onResumed pauses instead of
     * starting playback.
     */
    private boolean isPausing = true;
    /**
     * Set in onPrepare and cleared by resetPlayer; togglePlayPause does nothing while it is false.
     */
    private boolean prepared = false;
    /**
     * Together with frameRendered, ensures BaseRequest(16) is posted once per source; both are
     * cleared by resetFlags, releasePlayer and onSurfaceDestory.
     */
    private boolean renderStarted = false;
    private boolean frameRendered = false;

    /**
     * Cached in onPrepare; refreshRunnable queries the player again whenever it is zero or
     * negative.
     */
    private int durationMs;
    /**
     * True while the user drags the seek bar, so refreshRunnable does not overwrite the dragged
     * position.
     */
    private boolean seeking = false;

    /**
     * Static, so every delegate shares it and the value read by the last setView call wins.
     */
    private static int teachNeedFlower = 10;
    /**
     * Set through setPendingState and lowered by FreeGiftEvent; the check keeps it from going
     * below zero.
     */
    private int pendingCount = 0;
    private boolean pendingFlag = false;

    public VideoPlayerDelegate(KtvBaseFragment fragment) {
        super(fragment);
        // Screen size is not read again later, so the cover sizes keep the values from
        // construction.
        screenSize = DeviceUtils.getScreenSize(getActivity2());
        initLogger();
        // The native library is loaded before SVPlayerEntry.init, and both happen only when
        // SvUtils.isSupportSvMode() is true.
        initSvPlayer();
        // Runs whether or not short-video mode is supported, unlike initSvPlayer.
        SvEnvironment.setup();
    }

    private void initLogger() {
        playerLog = new SvPlayerLog();
        PlayerLog.registerLogger(playerLog);
    }

    public SVPlayerView getPlayerView() {
        return playerView;
    }

    private boolean allowContinue = false;
    private boolean restrictedLocked = false;

    public void setAllowContinue(boolean allowContinue) {
        this.allowContinue = allowContinue;
    }

    public void setRestrictedLocked(boolean restrictedLocked) {
        this.restrictedLocked = restrictedLocked;
    }

    private int restrictedType = 0;

    /**
     * 检查限时限制
     */
    private boolean isRestricted() {
        // checkAndShowLimit gets restrictionCallback, so its unlock, dismiss and show
        // notifications come back to this delegate; the result is inverted here.
        return !YoungModeManager.checkAndShowLimit(activity, restrictionCallback);
    }

    /**
     * Unlock clears the lock and resumes playback, dismiss finishes the fragment, and show stores
     * the reported type so onPrepare can track the same event again.
     */
    private YoungModePasswordDialog.Listener restrictionCallback = new YoungModePasswordDialog.Listener() {

        @Override
        public void unlock() {
            restrictedLocked = false;
            UmsAgent.trackEvent(activity, "ktv_shortvideo_duration_restricted_modal_continue_success");
            resumePlay();
        }

        @Override
        public void dismiss() {
            getFragment().finish();
        }

        @Override
        public void show(int type) {
            restrictedType = type;
            if (restrictedType == 2) {
                UmsAgent.trackEvent(activity, "ktv_shortvideo_time_restricted_modal_show");
            } else if (restrictedType == 1) {
                UmsAgent.trackEvent(activity, "ktv_shortvideo_duration_restricted_modal_show");
            }
        }
    };

    @Override
    public void setView(View view) {
        super.setView(view);
        // Re-read each time a view is set, falling back to 10 when the preference is missing.
        teachNeedFlower = KtvPreferences.getInt("videoTeachNeedFlower", 10);
        surfaceLayout = (FrameLayout) view.findViewById(R.id.ktv_video_layout_surface);
        playerView = (SVPlayerView) view.findViewById(R.id.ktv_video_view);
        playerView.setPlayerListener(this);
        playerView.setSurfaceUpdateListener(this);
        playerView.setOnClickListener(this);
        firstFrameImage = (FirstFrameImageView) view.findViewById(R.id.ktv_video_image_first_spot);
        // The cover starts at a 9:16 frame; onResourceReady resizes it to the real bitmap's width
        // and height once the image loads.
        firstFrameImage.updateFrameSize(4, screenSize[0], screenSize[1], 9, 16);
        stopPlayImage = (ImageView) view.findViewById(R.id.ktv_video_image_stop_play);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // Loading stays visible until hideEmptyView runs, which happens when playback starts, the
        // controls are shown or the video is unavailable.
        emptyView.showLoading();
        progressSeekBar = (CircleSeekBar) view.findViewById(R.id.ktv_video_play_seekbar);
        seekBarLayout = view.findViewById(R.id.ktv_video_play_seekbar_layout);
        startTimeView = (TextView) view.findViewById(R.id.ktv_start_tv);
        endTimeView = (TextView) view.findViewById(R.id.ktv_end_tv);
        viewCreated = true;
        progressSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircleSeekBar circleSeekBar, long progress, boolean fromUser) {
                if (startTimeView != null) {
                    String time = String.format("%s", TimeFormatUtil.formatMillisClock(progress));
                    // Compares before setting so the label is not rewritten on every progress tick
                    // with the same text.
                    if (!TextUtils.equals(time, startTimeView.getText()))
                        startTimeView.setText(time);
                }
            }

            @Override
            public void onStartTrackingTouch(CircleSeekBar circleSeekBar) {
                seeking = true;
                // Cancels any pending auto-hide so the bar stays on screen for the whole drag.
                getHandler().removeCallbacks(hideSeekBarRunnable);
            }

            @Override
            public void onStopTrackingTouch(CircleSeekBar circleSeekBar) {
                // Seeks only when the finger is lifted; seekTo ignores the request unless the
                // player is in a playback state, then the 3 s hide timer restarts.
                seekTo((int) circleSeekBar.getProgress());
                seeking = false;
                postDelayed2(hideSeekBarRunnable, 3000);
            }
        });
        stopPlayImage.setOnClickListener(this);
    }

    public void setPendingState(int pendingCount, boolean pendingFlag) {
        this.pendingCount = pendingCount;
        this.pendingFlag = pendingFlag;
    }

    public void onEventMainThread(FreeGiftEvent freeGiftEvent) {
        // paused comes from the base delegate; gift events arriving while paused leave the counter
        // unchanged.
        if (paused) {
            return;
        }
        if (freeGiftEvent.type == 1 && pendingCount > 0) {
            pendingCount--;
        }
    }

    /**
     * Reposts itself every 300 ms until the fragment is no longer alive or playerView is null;
     * every other poster removes it first, so only one polling chain runs at a time, and onPaused
     * stops it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!VideoPlayerDelegate.this.getFragment().isAlive()) {
                return;
            }
            if (playerView == null) {
                return;
            }
            long position = playerView.getPlayPositionMs();
            if (LogUtils.isDebug) {
                LogUtils.info(logTag, "mRefreshRunnable position:" + position + " mProgressSeekBarClick:" + seeking);
            }
            if (!seeking) {
                // Covers the case where onPrepare cached zero or a negative value before the
                // player knew the length.
                if (durationMs <= 0) {
                    durationMs = (int) playerView.getPlayDurationMs();
                }
                updateProgress(durationMs, (int) position);
            }
            postDelayed2(this, 300);
        }
    };

    /**
     * Skips a zero position or zero duration so the bar is not reset to empty before playback
     * reports real values. Example: duration 185000 and position 62000 set the maximum to 185000
     * and the end label once, then the progress to 62000; later ticks only move the progress.
     */
    private void updateProgress(int duration, int position) {
        if (position == 0) {
            return;
        } else if (duration == 0 && position != 0) {
            return;
        }
        if (progressSeekBar.getMax() != duration) {
            progressSeekBar.setMax(duration);
            endTimeView.setText(String.format("%s", TimeFormatUtil.formatMillisClock(duration)));
        }
        if (progressSeekBar.getProgress() != position) {
            progressSeekBar.setProgress(position);
        }
    }

    private void initSvPlayer() {
        if (SvUtils.isSupportSvMode()) {
            // The native libraries are loaded before SVPlayerEntry.init, and both are skipped when
            // short-video mode is unsupported.
            SvLibraryLoader.loadSvLibraries();
            SVPlayerEntry.init(getActivity2());
        }
    }

    @Override
    public void onClick(View v) {
        // Any failure in click tracking is swallowed so handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {}
        handleClick(v);
    }

    public void showLoading() {
        // Avoids restarting the loading view when it is already visible.
        if (emptyView != null && emptyView.getLoadingView().getVisibility() != View.VISIBLE) {
            emptyView.showLoading();
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.hideAllView();
        }
    }

    private boolean isVideoAvailable() {
        if (videoInfo == null)
            return false;
        // Status 0 and 1 count as available here, though handleClick answers clicks on status 0
        // with a toast and goes no further.
        return videoInfo.getStatus() == 1 || videoInfo.getStatus() == 0;
    }

    public void updateVideoCover(VideoInfo videoInfo) {
        if (videoInfo == null)
            return;
        // The info is stored even when it has no frame URL, so availability checks still use it.
        this.videoInfo = videoInfo;
        Log.d("ktvdev", "mImgFirstFrame load:" + firstFrameImage);
        String url = videoInfo.getVideoFrame();
        if (TextUtils.isEmpty(url))
            return;
        if (firstFrameImage != null) {
            Object tag = firstFrameImage.getTag();
            // Unless the tag is the very same URL object, the old bitmap is cleared and the frame
            // reset to 9:16, so the previous cover does not show while the new one loads.
            if (tag != videoInfo.getVideoFrame() || !TextUtils.equals(tag.toString(), url)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(logTag, "updateVideoCover: mImgFirstFrame= tag =" + tag);
                }
                firstFrameImage.updateFrameSize(4, screenSize[0], screenSize[1], 9, 16);
                firstFrameImage.setImageBitmap(null);
            }
            firstFrameImage.setTag(url);
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "updateVideoCover: mImgFirstFrame=" + url + " ,visibility=" + fragmentRef.get().getUserVisibleHint());
            }
            // Requests the image at half the screen in each dimension, e.g. a 1080x1920 screen
            // gives 540x960.
            int w = screenSize[0] / 2;
            int h = screenSize[1] / 2;
            // SOURCE disk caching keeps the downloaded original, so the same URL can be decoded
            // again without a new download.
            Glide.with(fragmentRef.get()).load(url).asBitmap().placeholder(R.drawable.ktv_pub_empty_background).override(w, h).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new BitmapImageViewTarget(firstFrameImage) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    firstFrameImage.updateFrameSize(4, screenSize[0], screenSize[1], bitmap.getWidth(), bitmap.getHeight());
                    firstFrameImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onBufferingUpdate(IVideoPlayer iVideoPlayer, int percent) {

    }

    public void handleClick(View srcView) {
        // Clicks do nothing until video info with a player is set and the activity is present.
        if (videoInfo == null || videoInfo.getPlayer() == null || getActivity2() == null) {
            return;
        }
        if (videoInfo.getStatus() == 0) {
            ToastUtils.show(activity, "视频正在审核中");
        } else if (videoInfo.getStatus() == 2) {
            ToastUtils.show(activity, "视频已被删除");
        } else if (!KtvClickUtil.ClickFilter.isFastClick(300)) {
            switch (srcView.getId()) {
                case R.id.ktv_video_image_stop_play:
                    togglePlayPause();
                    break;
                case R.id.ktv_video_view:
                    if (!isVideoAvailable())
                        return;
                    // Each tap on the video flips the seek-bar layout between shown and hidden.
                    setControlsVisible(seekBarLayout.getVisibility() != View.VISIBLE);
                    break;
            }
        }
    }

    private void togglePlayPause() {
        // Only acts after onPrepare marked the source prepared.
        if (isPrepared() && playerView != null && stopPlayImage != null) {
            if (playerView.isPlaying()) {
                pausePlay();
                stopPlayImage.setImageResource(R.drawable.ktv_play_video_pause_icon);
                // While paused the hide timer is cancelled so the controls stay visible.
                removeCallbacks2(hideSeekBarRunnable);
            } else {
                resumePlay();
                stopPlayImage.setImageResource(R.drawable.ktv_play_video_play_icon);
                removeCallbacks2(refreshRunnable);
                // Resuming restarts progress polling and the 3 s hide timer, each removed first so
                // no duplicates queue up.
                postDelayed2(refreshRunnable, 300);
                removeCallbacks2(hideSeekBarRunnable);
                postDelayed2(hideSeekBarRunnable, 3000);
            }
        }
    }

    private boolean isPrepared() {
        return prepared;
    }

    public void resumePlay() {
        // Playback starts, BaseRequest(21) is posted and polling restarts only when the lock is
        // clear and the isRestricted check passes; otherwise restrictedLocked is set, and
        // restrictionCallback.unlock later clears it and calls back here.
        if (!restrictedLocked && isRestricted()) {
            EventBus.getDefault().post(new BaseRequest(21));
            if (playerView != null && !playerView.isPlaying()) {
                playerView.startPlay();
                hideEmptyView();
                removeCallbacks2(refreshRunnable);
                postDelayed2(refreshRunnable, 300);
            }
        } else {
            restrictedLocked = true;
        }
    }

    public void onPrepare() {
        // When the fragment is no longer alive, a visible page stops whatever is playing and
        // nothing else happens.
        if (!alive) {
            if (pageVisible) {
                stopPlay();
            }
            return;
        }
        if (!isVideoAvailable()) {
            stopPlay();
            return;
        }
        // Marks the source prepared and caches its duration before deciding whether to play.
        prepared = true;
        durationMs = (int) playerView.getPlayDurationMs();
        if (LogUtils.isDebug()) {
            Log.i("ktvdev", "VideoPlayerDelegate onPrepare mIsPageVisible:" + pageVisible + " isPausing:" + isPausing);
        }
        if (pageVisible) {
            // A paused fragment keeps the prepared player idle; onResumed resumes it through the
            // surface path.
            if (isPausing) {
                pausePlay();
            } else {
                // A locked delegate also stays idle until restrictionCallback.unlock calls
                // resumePlay.
                if (restrictedLocked) {
                    return;
                }
                // On this branch the last type reported through restrictionCallback.show is
                // tracked again and nothing starts.
                if ((!restrictedLocked || allowContinue) && !isRestricted()) {
                    if (restrictedType == 2) {
                        UmsAgent.trackEvent(activity, "ktv_shortvideo_time_restricted_modal_show");
                    } else if (restrictedType == 1) {
                        UmsAgent.trackEvent(activity, "ktv_shortvideo_duration_restricted_modal_show");
                    }
                    return;
                }
                // Start sequence: announce playback, start, drop the loading view, set the
                // duration label and restart polling.
                EventBus.getDefault().post(new BaseRequest(21));
                playerView.startPlay();
                hideEmptyView();
                updateDurationLabel();
                removeCallbacks2(refreshRunnable);
                postDelayed2(refreshRunnable, 300);
            }
        }
    }

    @Override
    public void onPrepared(IVideoPlayer iVideoPlayer) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onPrepared");
        }
        // BaseRequest(17) is posted on every prepare, before the debug-only size calculation
        // below.
        EventBus.getDefault().post(new BaseRequest(17));
        if (LogUtils.isDebug) {
            int videoWidth = iVideoPlayer.getVideoWidth();
            int videoHeight = iVideoPlayer.getVideoHeight();
            int mContainerHeight = DeviceUtils.getScreenHeight(KGCommonApplication.getContext());
            int mContainerWidth = DeviceUtils.getScreenWidth(KGCommonApplication.getContext());
            int finalViewHeight;
            int finalViewWidth;
            float windowRation = (float) mContainerWidth / (float) mContainerHeight;
            float videoRatio = (float) videoWidth / (float) videoHeight;
            // Debug only, values are just logged. Example: a 1080x1920 screen has ratio 0.5625, a
            // 1280x720 video has ratio 1.78, which is wider, so height 1920 and width 3413.
            if (videoRatio > windowRation) {
                finalViewHeight = mContainerHeight;
                finalViewWidth = (int) (finalViewHeight * videoRatio);
            } else {
                finalViewWidth = mContainerWidth;
                finalViewHeight = (int) (finalViewWidth / videoRatio);
            }
            LogUtils.debug(logTag, "onPrepared: videoWidth=" + videoWidth + " videoHeight=" + videoHeight + " mContainerHeight=" + mContainerHeight + " mContainerWidth=" + mContainerWidth + " videoRatio=" + videoRatio + " windowRation=" + windowRation + " finalViewHeight=" + finalViewHeight + " finalViewWidth=" + finalViewWidth);
        }
    }

    private void updateDurationLabel() {
        if (endTimeView != null && progressSeekBar != null) {
            // The maximum comes from the cached durationMs while the label reads the player's
            // current duration; the label is only rewritten when the text changes.
            progressSeekBar.setMax(durationMs);
            String time = String.format("%s", TimeFormatUtil.formatMillisClock(playerView.getPlayDurationMs()));
            if (!TextUtils.equals(time, endTimeView.getText()))
                endTimeView.setText(time);
        }
    }

    public void setPrepared(boolean isPrepared) {
        this.prepared = isPrepared;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
        if (!viewCreated) {
            return;
        }
        // Becoming visible only hides the controls; playback is started by setPlaySource and
        // onPrepare.
        if (pageVisible) {
            setControlsVisible(false);
        } else {
            if (playerView != null) {
                // The position reached is added to the young-mode play time before the player is
                // reset and released.
                YoungModeManager.addPlayTime(playerView.getPlayPositionMs());
            }
            resetPlayer();
            releasePlayer();
        }
    }

    public void resetPlayer() {
        // Shows the cover, stops playback and clears prepared so togglePlayPause ignores taps
        // until the next onPrepare.
        showFirstFrame();
        stopPlay();
        setPrepared(false);
    }

    public void showFirstFrame() {
        if (LogUtils.isDebug()) {
            Log.d("ktvdev", "showFirstFrame");
        }
        firstFrameImage.setVisibility(View.VISIBLE);
    }

    public void onPaused() {
        // Setting isPausing first makes a later onPrepare pause, and removing refreshRunnable
        // stops polling.
        isPausing = true;
        pausePlay();
        removeCallbacks2(refreshRunnable);
    }

    public void onResumed() {
        // Only a visible page resumes; without a surface, onSurfaceAvailable does the resume later
        // since isPausing is now false.
        isPausing = false;
        if (pageVisible) {
            setControlsVisible(false);
            if (surfaceAvailable) {
                resumeFromSurface();
            }
            if (stopPlayImage != null)
                stopPlayImage.setImageResource(R.drawable.ktv_play_video_play_icon);
        }
    }

    private Runnable hideSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips hiding while the fragment is paused or no longer alive.
            if (!VideoPlayerDelegate.this.getFragment().paused && VideoPlayerDelegate.this.getFragment().isAlive() && seekBarLayout != null) {
                seekBarLayout.setVisibility(View.GONE);
            }
        }
    };

    private void setControlsVisible(boolean controlsVisible) {
        if (controlsVisible) {
            // Showing the controls restarts both the 3 s hide timer and the 300 ms polling; hiding
            // them leaves polling running.
            hideEmptyView();
            getHandler().removeCallbacks(hideSeekBarRunnable);
            seekBarLayout.setVisibility(View.VISIBLE);
            postDelayed2(hideSeekBarRunnable, 3000);
            removeCallbacks2(refreshRunnable);
            postDelayed2(refreshRunnable, 300);
        } else {
            seekBarLayout.setVisibility(View.GONE);
        }
    }

    public void setPlaySource(String playUrl) {
        // Ignored while the page is hidden; an unavailable video only drops the loading view and
        // never prepares.
        if (!pageVisible) {
            return;
        }
        if (!isVideoAvailable()) {
            hideEmptyView();
            return;
        }
        // Any current playback is stopped before the new source replaces it.
        if (playerView.isPlaying() || playerView.isPausing()) {
            stopPlay();
        }

        prepareSource(playUrl);
    }

    private void prepareSource(String playUrl) {
        DataSource source = new DataSource();
        source.setPath(playUrl);
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "_setPlaySource: source=" + playUrl);
        }
        // Hardware decoding is used unless the soft-decode setting is on.
        source.setUseHardware(!SvDecodeConfigHelper.isSoftDecode());
        playerView.setDataSource(KGCommonApplication.getContext(), source);
        // Render flags are cleared before prepareAsync so BaseRequest(16) can fire for the new
        // source.
        resetFlags();
        playerView.prepareAsync();
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "_setPlaySource: playerView.getVisibility()=" + playerView.getVisibility() + "playviewID=" + playerView.getSVPlayerViewID());
        }
        // Asks to play right away when the page and player view are visible; resumePlay itself
        // applies the young-mode lock and check.
        if (pageVisible && playerView.getVisibility() == View.VISIBLE) {
            resumePlay();
        }
    }

    public void resetFlags() {
        renderStarted = false;
        frameRendered = false;
    }

    public void seekTo(int progress) {
        // Progress is in milliseconds because the seek bar maximum is the duration in ms; outside
        // a playback state the seek is dropped, and IllegalStateException or NullPointerException
        // are printed and swallowed.
        try {
            if (playerView != null) {
                int mCurrentState = playerView.getPlayState();
                boolean isInPlaybackState = playerView.isInPlaybackState();
                if (isInPlaybackState) {
                    if (LogUtils.isDebug) {
                        LogUtils.error(logTag, "onSurfaceAvailable seekTo: mCurrentState=" + mCurrentState + " inPlaybackState=" + isInPlaybackState);
                    }
                    playerView.seekTo(progress);
                }
            }
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void pausePlay() {
        // BaseRequest(22) is posted only when a playing video was actually paused.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            EventBus.getDefault().post(new BaseRequest(22));
        }
    }

    public void stopPlay() {
        // Only stops a player that is playing or paused.
        if (playerView != null && (playerView.isPlaying() || playerView.isPausing())) {
            playerView.stopPlay();
        }
    }

    public void releasePlayer() {
        if (playerView != null) {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "stopAndReleasePlayer: mPlayerViewID=" + playerView.getSVPlayerViewID() + " isFromPlayTrack =" + false);
            }
            // The surface is released before stopping, and the render flags are cleared so the
            // next source reports its first frame again.
            playerView.releaseSurface();
            playerView.stopPlay();
            renderStarted = false;
            frameRendered = false;
        }
    }

    @Override
    public void onSeekComplete(IVideoPlayer iVideoPlayer) {

    }

    private void resumeFromSurface() {
        // After a surface loss on a visible page, the cover is shown and the fragment reloads the
        // video; otherwise playback resumes and the cover is hidden if the player is in a playback
        // state.
        if (resumeOnSurface) {
            resumeOnSurface = false;
            showFirstFrame();
            ((VideoPlayerFragment) getFragment()).reloadVideo();
        } else {
            resumePlay();
            restoreFrame();
        }
    }

    private void restoreFrame() {
        if (playerView != null && playerView.isInPlaybackState()) {
            hideFirstFrame();
        }
    }

    @Override
    public void onCompletion(IVideoPlayer iVideoPlayer) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onCompletion");
        }
        // BaseRequest(18) is the only reaction to completion here; nothing restarts playback in
        // this class.
        EventBus.getDefault().post(new BaseRequest(18));
    }

    @Override
    public void onStopped(IVideoPlayer iVideoPlayer) {

    }

    @Override
    public boolean onError(IVideoPlayer iVideoPlayer, int what, int extra) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onError what:" + what + " extra:" + extra);
        }
        // Posts BaseRequest(19) with what and extra as Integers, and returns false.
        EventBus.getDefault().post(new BaseRequest(19, new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}));
        return false;
    }

    public void captureFrame() {
        if (surfaceAvailable) {
            // Takes a quarter-size snapshot into the cover image, e.g. a 1080x1920 view gives a
            // 270x480 bitmap; skipped when no surface exists.
            firstFrameImage.setImageBitmap(playerView.getBitmap(playerView.getWidth() / 4, playerView.getHeight() / 4));
        }
    }

    @Override
    public void onInfo(IVideoPlayer iVideoPlayer, int what, int extra) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onInfo what" + what + " extra:" + extra);
        }
    }

    public void hideFirstFrame() {
        if (LogUtils.isDebug()) {
            Log.d("ktvdev", "hideFirstFrame");
        }
        firstFrameImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBufferingStart(IVideoPlayer iVideoPlayer, int mixTimeMs, int state) {
        // BaseRequest code 20 with 1 marks buffering start, carrying mixTimeMs and state;
        // onBufferingEnd uses 2 with mixTimeMs only.
        EventBus.getDefault().post(new BaseRequest(20, 1).setObjs(new Object[]{mixTimeMs, state}));
    }

    @Override
    public void onBufferingEnd(IVideoPlayer iVideoPlayer, int mixTimeMs) {
        EventBus.getDefault().post(new BaseRequest(20, 2).setObjs(new Object[]{mixTimeMs}));
    }

    @Override
    public void onFirstFrameDemux(IVideoPlayer iVideoPlayer) {
    }

    @Override
    public void onFirstFrameRender(IVideoPlayer iVideoPlayer) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onFirstFrameRender");
        }
        // Records that a frame was drawn and posts BaseRequest(16) only for the first one since
        // the flags were last cleared.
        frameRendered = true;
        if (!renderStarted) {
            renderStarted = true;
            EventBus.getDefault().post(new BaseRequest(16));
        }
    }

    @Override
    public void onSurfaceUpdate() {
        // Second route to BaseRequest(16), guarded by the same flags, so the event still fires at
        // most once per reset.
        if (!renderStarted && frameRendered) {
            renderStarted = true;
            EventBus.getDefault().post(new BaseRequest(16));
        }
    }

    @Override
    public void onSurfaceDestory() {
        // All render flags are cleared so the next surface and frame report again.
        renderStarted = false;
        frameRendered = false;
        surfaceAvailable = false;
        // remember to resume once the surface comes back while the page is visible
        if (alive) {
            if (pageVisible) {
                resumeOnSurface = true;
            }
            // The cover stays visible while there is no surface.
            showFirstFrame();
        }
    }

    @Override
    public void onSurfaceAvailable() {
        surfaceAvailable = true;
        // Resumes only when the page is visible, the view exists, the fragment is alive and not
        // paused.
        if (pageVisible && viewCreated && alive && !isPausing) {
            resumeFromSurface();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (playerView != null) {
            // Detaching both listeners stops player callbacks from reaching this delegate;
            // refreshRunnable stops itself once the fragment is no longer alive.
            playerView.setPlayerListener(null);
            playerView.setSurfaceUpdateListener(null);
        }
        playerLog = null;
        getHandler().removeCallbacks(hideSeekBarRunnable);
    }

    /**
     * Forwards player log lines to LogUtils only in debug builds, prefixing the player's tag with
     * a fixed one.
     */
    public static class SvPlayerLog implements IPlayerLog {
        private final String tag;

        public SvPlayerLog() {
            tag = "svPlayerTag";
        }

        @Override
        public void e(String playerTag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.error(tag + " " + playerTag, msg);
            }
        }

        @Override
        public void d(String playerTag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.debug(tag + " " + playerTag, msg);
            }
        }

        @Override
        public void i(String playerTag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.info(tag + " " + playerTag, msg);
            }
        }

        @Override
        public void w(String playerTag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.warn(tag + " " + playerTag, msg);
            }
        }

        @Override
        public void v(String playerTag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.verbose(tag + " " + playerTag, msg);
            }
        }
    }
}
