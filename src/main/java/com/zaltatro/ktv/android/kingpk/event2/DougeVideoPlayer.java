/*
 * Drives a short-video player view and a cover image that sits over it until real video frames
 * show. Views come from setView or bindPlayer. playUrl stops any current playback and sets the new
 * source 200 ms later through prepareAsync, and onPrepared then starts or pauses based on the
 * alive flag and paused3. The cover is hidden 80 ms after the first frame renders, and shown again
 * on stop or surface loss. Shared flags link the lifecycle calls: paused3 keeps the caller's pause
 * choice, pendingCover marks that the source must be reloaded, and coverHidden with frameRendered
 * are reset for each source.
 */
package com.zaltatro.ktv.android.kingpk.event2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.DougeMasonryRecommendList;
import com.zaltatro.fanxing.SvDecodeConfigHelper;
import com.zaltatro.fanxing.shortvideo.core.SvEnvironment;
import com.zaltatro.fanxing.shortvideo.widget.FirstFrameImageView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.video.util.SvLibraryLoader;
import com.zaltatro.ktv.android.video.util.SvUtils;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.log.IPlayerLog;
import com.zaltatro.svplayer.log.PlayerLog;

/**
 * 斗歌视频播放器封装
 */
public class DougeVideoPlayer extends KtvBaseDelegate implements IMediaPlayerListener, IPlayerView.ISurfaceUpdateListener {

    /**
     * 日志Tag
     */
    private final String logTag = "DougeVideoPlayer";

    /**
     * Registered with PlayerLog in the constructor, so SDK log output goes through SvPlayerLogger;
     * onDestroy2 only nulls this field.
     */
    private IPlayerLog logger;

    /**
     * SV播放器控件
     */
    private SVPlayerView playerView;

    /**
     * 播放器容器
     */
    private View playerLayout;

    /**
     * 封面
     */
    private ImageView firstFrameView;


    /**
     *  屏幕尺寸
     */
    private int[] containerSize;

    /**
     * 视图邦定
     */
    private boolean viewBound = false;

    /**
     * Surface 销毁后需重新设置播放源
     */
    private boolean pendingCover = false;

    /**
     * 待播放地址
     */
    private String videoUrl;

    /**
     * 视图可用
     */
    public boolean surfaceAvailable = false;

    /**
     * 暂停状态
     */
    private boolean paused3 = true;

    /**
     * 封面隐藏
     */
    private boolean coverHidden = false;

    /**
     * Set only by onFirstFrameRender and cleared by resetState, stopAndRelease and
     * onSurfaceDestory. onSurfaceUpdate needs it to be true before it hides the cover, so surface
     * updates that come before the first render leave the cover in place.
     */
    private boolean frameRendered = false;

    /**
     * A single shared instance, so the removeCallbacks call in showFirstFrame can cancel a hide
     * that hideFirstFrame has posted but not yet run.
     */
    private final Runnable hideCoverTask = new Runnable() {
        @Override
        public void run() {
            firstFrameView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Binds the views from the layout root and registers this object for player and surface
     * callbacks. viewBound must be true before onSurfaceAvailable will resume playback.
     */
    @Override
    public void setView(View root) {
        super.setView(root);
        playerView = (SVPlayerView) root.findViewById(R.id.ktv_video_view);
        playerLayout = root.findViewById(R.id.ktv_player_layout);
        playerView.setPlayerListener(this);
        playerView.setSurfaceUpdateListener(this);
        initFirstFrameView(root);
        viewBound = true;
    }

    /**
     * Another way to bind, with views the caller supplies. playerLayout stays unset on this path,
     * so updateContainerDimen has no effect.
     */
    public void bindPlayer(SVPlayerView playerView, ImageView imgFirstFrame) {
        this.playerView = playerView;
        this.playerView.setPlayerListener(this);
        this.playerView.setSurfaceUpdateListener(this);
        this.firstFrameView = imgFirstFrame;
        viewBound = true;
    }

    /**
     * containerSize is read here, before any cover sizing, because initFirstFrameView and
     * updateVideoCover both index it. The native SDK is set up only when SV mode is supported, but
     * SvEnvironment.setup runs in every case.
     */
    public DougeVideoPlayer(KtvBaseFragment fragment) {
        super(fragment);
        containerSize = DeviceUtils.getScreenSize(getActivity2());
        initLogger();
        initPlayerSdk();
        SvEnvironment.setup();
    }


    /**
     * 初始化日志
     */
    private void initLogger() {
        logger = new SvPlayerLogger();
        PlayerLog.registerLogger(logger);
    }


    /**
     * 初始化播放SDK
     */
    private void initPlayerSdk() {
        if (SvUtils.isSupportSvMode()) {
            SvLibraryLoader.loadSvLibraries();
            SVPlayerEntry.init(getActivity2());
        }
    }

    /**
     * 初始化播放器封面
     */
    private void initFirstFrameView(View root) {
        firstFrameView = (ImageView) root.findViewById(R.id.ktv_video_image_first_spot);
        // Sizes the cover against the screen with a 4 by 3 width and height pair. onResourceReady
        // later passes the real bitmap dimensions in the same argument positions.
        if (firstFrameView instanceof FirstFrameImageView) {
            ((FirstFrameImageView) firstFrameView).updateFrameSize(
                    4, containerSize[0], containerSize[1],
                    4,
                    3);
        }
    }

    /**
     * 更新背景封面
     *
     * @param frameUrl 地址
     */
    public void updateVideoCover(String frameUrl) {
        // An empty or null URL leaves the cover unchanged.
        if (!TextUtils.isEmpty(frameUrl)) {
            if (firstFrameView != null && firstFrameView instanceof FirstFrameImageView) {
                final Object tag = firstFrameView.getTag();
                // The view's tag holds the last cover URL. When the URL changes, the cover is
                // reset to the 4 by 3 shape and its bitmap is cleared, so the old image does not
                // stay on screen while the new one loads. When the URL is the same, that reset is
                // skipped, but Glide still loads the image.
                if (tag == null || !TextUtils.equals(tag.toString(), frameUrl)) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(logTag, "updateVideoCover: mImgFirstFrame= tag =" + tag);
                    }
                    ((FirstFrameImageView) firstFrameView).updateFrameSize(
                            4, containerSize[0], containerSize[1],
                            4,
                            3);
                    firstFrameView.setImageBitmap(null);
                }
                firstFrameView.setTag(frameUrl);
                if (LogUtils.isDebug) {
                    LogUtils.debug(logTag, "updateVideoCover: mImgFirstFrame=" + frameUrl + " ,visibility=" + fragmentRef.get().getUserVisibleHint());
                }
                // The bitmap is decoded at half the screen size. For example, a 1080x1920 screen
                // gives an override of 540x960.
                int width = containerSize[0] / 2;
                int height = containerSize[1] / 2;
                Glide.with(fragmentRef.get())
                        .load(frameUrl)
                        .asBitmap()
                        .placeholder(R.drawable.ktv_pub_empty_background)
                        .override(width, height)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(firstFrameView) {
                            // Resizes the cover to the decoded bitmap's own width and height
                            // before showing it, so its aspect follows the actual image rather
                            // than the 4 by 3 default.
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // 首帧适应调整
                                if (firstFrameView instanceof FirstFrameImageView) {
                                    ((FirstFrameImageView) firstFrameView).updateFrameSize(
                                            4, containerSize[0], containerSize[1],
                                            resource.getWidth(), resource.getHeight());
                                }
                                firstFrameView.setImageBitmap(resource);
                            }
                        });
            }
        }
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        // The isPlaying check stops a second startPlay from reaching a player that is already
        // running.
        if (playerView != null && !playerView.isPlaying()) {
            playerView.startPlay();
        }
    }

    /**
     * 重新播放
     */
    public void resumePlayback() {
        // Called from onPrepared once the source is ready. While alive, a caller's earlier
        // pauseVideo wins: pausePlayback only acts if the player is playing. Otherwise play
        // starts. When the delegate is no longer alive, playback is stopped.
        if (alive) {
            if (paused3) {
                pausePlayback();
            } else {
                playerView.startPlay();
            }
        } else {
            stopPlayback();
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        if (LogUtils.isDebug()) {
            Log.d(logTag, "stopPlayVideo");
        }
        // The cover is shown before the stop, so the stopped view stays hidden behind it.
        showFirstFrame();
        stopPlayback();
    }

    public void showFirstFrame() {
        if (LogUtils.isDebug()) {
            Log.d(logTag, "showFirstFrame");
        }
        // 显示首帧图片
        getHandler().removeCallbacks(hideCoverTask);
        if (this.firstFrameView != null) {
            this.firstFrameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        if (LogUtils.isDebug()) {
            Log.d(logTag, "pause");
        }
        // paused3 stays true after this, so a later onPrepared or onSurfaceAvailable will not
        // start playback.
        paused3 = true;
        pausePlayback();
    }

    /**
     * 恢复播放
     */
    public void resumeVideo() {
        if (LogUtils.isDebug()) {
            Log.d(logTag, "resume");
        }
        paused3 = false;
        // With no surface yet, nothing starts now. Because paused3 is already false,
        // onSurfaceAvailable will resume playback when the surface arrives.
        if (surfaceAvailable) {
            resumeOrStart();
        }
    }

    /**
     * 播放指定地址
     *
     * @param url 播放地址
     */
    public void playUrl(final String url) {
        // videoUrl is stored so resumeOrStart can replay the same source after the surface has
        // been destroyed.
        videoUrl = url;
        if (playerView.isPlaying() || playerView.isPausing()) {
            stopPlayback();
        }
        // 延迟设置播放源
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPlaySource(url);
            }
        }, 200);
    }

    private void setPlaySource(String url) {
        DataSource source = new DataSource();
        source.setPath(url);
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "_setPlaySource: source=" + url);
        }
        // Hardware decoding is used unless SvDecodeConfigHelper reports soft decoding.
        source.setUseHardware(!SvDecodeConfigHelper.isSoftDecode());
        playerView.setDataSource(KGCommonApplication.getContext(), source);
        // The first-frame flags are reset before prepareAsync, so flags from the previous source
        // cannot hide the new cover early.
        resetState();
        playerView.prepareAsync();

        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "_setPlaySource: playerView.getVisibility()=" + playerView.getVisibility() +
                    "playviewID=" + playerView.getSVPlayerViewID());
        }
        // If the view is visible, play is requested at once. onPrepared later calls
        // resumePlayback, which applies the pause and alive rules.
        if (playerView.getVisibility() == View.VISIBLE) {
            startPlayback();
        }
    }

    /**
     * 尺寸变化
     */
    public void updateContainerDimen() {
        if (playerView != null && playerLayout != null) {
            // Uses the layout's current width and height. Before Android's first layout pass these
            // are both 0.
            playerView.setContainerDimen(3, playerLayout.getWidth(), playerLayout.getHeight());
        }
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // Clears both flags, so the next first-frame render hides the cover again.
        coverHidden = false;
        frameRendered = false;
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (LogUtils.isDebug()) {
            Log.d(logTag, "stopPlay");
        }
        // Only a playing or paused player is stopped. Calls on an idle or just-prepared player do
        // nothing.
        if (playerView != null && (playerView.isPlaying() || playerView.isPausing())) {
            playerView.stopPlay();
        }
    }

    /**
     * 正在播放
     */
    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    /**
     * 停止并释放
     */
    public void stopAndRelease() {
        // The surface is released before the stop. Cover visibility and paused3 are left as they
        // are.
        if (playerView != null) {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "stopAndReleasePlayer: mPlayerViewID=" + playerView.getSVPlayerViewID() + " isFromPlayTrack =" + false);
            }
            playerView.releaseSurface();
            playerView.stopPlay();
            coverHidden = false;
            frameRendered = false;
        }
    }

    @Override
    public void onDestroy2() {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onDestroy");
        }
        // Detaching both listeners means player or surface callbacks that come after destruction
        // no longer reach this object.
        super.onDestroy2();
        // 解除播放器监听
        if (playerView != null) {
            playerView.setPlayerListener(null);
            playerView.setSurfaceUpdateListener(null);
        }
        logger = null;
    }

    /* ************* Surface 重建 begin ********************************************************************/

    /**
     * 重建Surface事件
     */
    @Override
    public void onSurfaceAvailable() {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onSurfaceAvailable");
        }
        // surfaceAvailable is set even when playback does not resume. resumeVideo reads it later
        // to decide whether it can start at once.
        surfaceAvailable = true;
        if (viewBound && alive && !paused3) {
            resumeOrStart();
        }
    }

    /**
     * 更新首帧
     */
    @Override
    public void onSurfaceUpdate() {
        // coverHidden makes sure that, for each source, only the first of this callback or
        // onFirstFrameRender posts the hide. frameRendered keeps updates from before the first
        // render from doing it.
        if (!coverHidden && frameRendered) {
            coverHidden = true;
            hideFirstFrame();
        }
    }

    /**
     * SurfaceView销毁事件
     */
    @Override
    public void onSurfaceDestory() {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onSurfaceDestory");
        }
        // Surface销毁后, 状态回到初始状态
        coverHidden = false;
        frameRendered = false;
        surfaceAvailable = false;

        // 页面存活时显示封面并标记需重新设置播放源
        if (alive) {
            // pendingCover makes the next resumeOrStart reload the whole source instead of just
            // starting the player.
            pendingCover = true;
            showFirstFrame();
        }
    }

    /**
     * Shared by resumeVideo and onSurfaceAvailable. After a surface loss, it keeps the cover
     * visible and replays videoUrl through playUrl, which means a stop, the 200 ms delay and a new
     * prepare. Otherwise it starts the existing source and hides the cover only if the player is
     * already in a playback state.
     */
    private void resumeOrStart() {
        if (pendingCover) {
            pendingCover = false;
            showFirstFrame();
            playUrl(videoUrl);
        } else {
            startPlayback();
            hideCoverIfPlaying();
        }
    }

    private void hideCoverIfPlaying() {
        if (playerView != null && playerView.isInPlaybackState()) {
            hideFirstFrame();
        }
    }

    public void hideFirstFrame() {
        if (LogUtils.isDebug()) {
            Log.d(logTag, "hideFirstFrame");
        }
        // The cover is hidden 80 ms later, unless showFirstFrame is called within that window.
        getHandler().postDelayed(hideCoverTask, 80);
    }

    /**
     * 视频首帧解析完成
     */
    @Override
    public void onFirstFrameDemux(IVideoPlayer mp) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onFirstFrameDemux");
        }
    }

    /* ************* Surface 重建 end ************************************************************************/

    /**
     * 打印信息
     */
    @Override
    public void onInfo(IVideoPlayer mp, int what, int extra) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onInfo what" + what + " extra:" + extra);
        }
    }

    /**
     * 渲染第一帧
     */
    @Override
    public void onFirstFrameRender(IVideoPlayer mp) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onFirstFrameRender");
        }
        // 首帧显示的判断
        frameRendered = true;
        // 意味着surfaceView加载数据并显示第一帧画面
        if (!coverHidden) {
            coverHidden = true;
            hideFirstFrame();
        }
    }

    /**
     * seek 完成
     */
    @Override
    public void onSeekComplete(IVideoPlayer mp) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onSeekComplete");
        }
    }

    /**
     * 播放停止
     */
    @Override
    public void onStopped(IVideoPlayer mp) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onStopped");
        }
    }

    /**
     * 缓冲开始
     */
    @Override
    public void onBufferingStart(IVideoPlayer mp, int mixTimeMs, int state) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onBufferingStart");
        }
    }

    /**
     * 缓冲结束
     */
    @Override
    public void onBufferingEnd(IVideoPlayer mp, int mixTimeMs) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onBufferingEnd");
        }
    }

    /**
     * 缓冲进度更新
     */
    @Override
    public void onBufferingUpdate(IVideoPlayer mp, int percent) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onBufferingUpdate");
        }
    }

    /**
     * 播放完毕
     */
    @Override
    public void onCompletion(IVideoPlayer mp) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onCompletion");
        }
        // On completion it seeks back to 0 and starts again, so the video loops until it is
        // stopped or paused.
        seekToPosition(0);
        startPlayback();
    }

    /**
     * The seek runs only in a playback state. IllegalStateException and NullPointerException from
     * the player are caught and printed rather than thrown to the caller.
     */
    public void seekToPosition(int position) {
        try {
            if (playerView != null) {
                int mCurrentState = playerView.getPlayState();
                boolean inPlaybackState = playerView.isInPlaybackState();
                if (inPlaybackState) {
                    if (LogUtils.isDebug) {
                        LogUtils.error(logTag, "onSurfaceAvailable seekTo: mCurrentState=" + mCurrentState + " inPlaybackState=" + inPlaybackState);
                    }
                    playerView.seekTo(position);
                }
            }
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发生了错误
     */
    @Override
    public boolean onError(IVideoPlayer mp, int what, int extra) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onError what:" + what + " extra:" + extra);
        }
        return false;
    }

    /**
     * 数据源加载完成
     */
    @Override
    public void onPrepared(IVideoPlayer player) {
        if (LogUtils.isDebug()) {
            LogUtils.error(logTag, "onPrepared");
        }
        // resumePlayback is the only step that affects playback. The block that follows runs only
        // in debug builds and just logs the fill size.
        resumePlayback();
        if (LogUtils.isDebug) {
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            int mContainerHeight = DeviceUtils.getScreenHeight(KGCommonApplication.getContext());
            int mContainerWidth = DeviceUtils.getScreenWidth(KGCommonApplication.getContext());
            float windowRation = (float) mContainerWidth / mContainerHeight;
            float videoRate = (float) videoWidth / videoHeight;

            int finalViewWidth;
            int finalViewHeight;
            // A fill-to-screen size is computed for logging. For example, on a 1080x1920 screen
            // windowRation is 0.5625 and a 1280x720 video has videoRate of about 1.778. The video
            // is wider, so the height stays 1920 and the width becomes (int)(1920 × 1.778) = 3413.
            if (videoRate > windowRation) {
                finalViewHeight = mContainerHeight;
                finalViewWidth = (int) (finalViewHeight * videoRate);
            } else {
                finalViewWidth = mContainerWidth;
                finalViewHeight = (int) (finalViewWidth / videoRate);
            }
            LogUtils.debug(logTag, "onPrepared: videoWidth=" + videoWidth + " videoHeight=" + videoHeight + " mContainerHeight=" + mContainerHeight +
                    " mContainerWidth=" + mContainerWidth + " videoRatio=" + videoRate + " windowRation=" + windowRation + " finalViewHeight=" + finalViewHeight + " finalViewWidth=" + finalViewWidth);
        }
    }

    /**
     * Passes player SDK log calls to LogUtils only when debug is enabled, with "svPlayerTag" and a
     * space put before the tag. For example, tag "Decoder" is logged as "svPlayerTag Decoder".
     */
    public static class SvPlayerLogger implements IPlayerLog {
        private final String logTag = "svPlayerTag";

        @Override
        public void e(String tag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.error(logTag + " " + tag, msg);
            }
        }

        @Override
        public void d(String tag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag + " " + tag, msg);
            }
        }

        @Override
        public void i(String tag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.info(logTag + " " + tag, msg);
            }
        }

        @Override
        public void w(String tag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.warn(logTag + " " + tag, msg);
            }
        }

        @Override
        public void v(String tag, String msg) {
            if (LogUtils.isDebug) {
                LogUtils.verbose(logTag + " " + tag, msg);
            }
        }
    }

    /**
     * Returns true only when the player view's tag is a DougeMasonryRecommend whose position
     * equals the argument. It returns false when there is no view, no tag, or a tag of another
     * type.
     */
    public boolean isCurrentPosition(int currentPosition) {
        boolean mCurrentPosition = false;
        if (playerView != null && playerView.getTag() != null) {
            Object object = playerView.getTag();
            return (object instanceof DougeMasonryRecommendList.DougeMasonryRecommend) && currentPosition == ((DougeMasonryRecommendList.DougeMasonryRecommend) object).position;
        }
        return mCurrentPosition;
    }
}
