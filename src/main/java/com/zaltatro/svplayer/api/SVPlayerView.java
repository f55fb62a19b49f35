package com.zaltatro.svplayer.api;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;

/**
 * Stand-in for the short-video engine's player view (its native decoder and renderer are not part
 * of this build): plays the data source's path with the platform MediaPlayer onto this view's
 * surface. startPlay before the source is prepared prepares it and starts once it is ready.
 * The player's events go to the IMediaPlayerListener, the surface's to the ISurfaceUpdateListener.
 */
public class SVPlayerView extends TextureView implements TextureView.SurfaceTextureListener, IPlayerView, IVideoPlayer {

    private static final String TAG = "SVPlayerView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /** A container mode that fills the container and crops the video; others fit it inside. */
    public static final int MODE_CROP = 4;

    private static int nextViewId = 1;

    private final int svPlayerViewId;
    private MediaPlayer player;
    private Surface surface;
    private float volume = 1.0f;
    private boolean preparing;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int playState = STATE_IDLE;
    private IMediaPlayerListener playerListener;
    private ISurfaceUpdateListener surfaceUpdateListener;
    private int containerMode;
    private int containerWidth;
    private int containerHeight;

    public SVPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
        synchronized (SVPlayerView.class) {
            svPlayerViewId = nextViewId++;
        }
    }

    public int getSVPlayerViewID() {
        return svPlayerViewId;
    }

    public void setPlayerListener(IMediaPlayerListener listener) {
        playerListener = listener;
    }

    public void setSurfaceUpdateListener(ISurfaceUpdateListener listener) {
        surfaceUpdateListener = listener;
    }

    public synchronized void setDataSource(Context context, DataSource dataSource) {
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(dataSource.getPath()));
        } catch (Exception e) {
            LogUtils.error(TAG, "setDataSource: " + e);
            releasePlayer();
            return;
        }
        player.setVolume(volume, volume);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                synchronized (SVPlayerView.this) {
                    if (mp != player) {
                        return;
                    }
                    preparing = false;
                    prepared = true;
                    playState = STATE_PREPARED;
                    if (playWhenPrepared) {
                        mp.start();
                        playState = STATE_PLAYING;
                    }
                }
                applyContainerDimen();
                IMediaPlayerListener listener = playerListener;
                if (listener != null) {
                    listener.onPrepared(SVPlayerView.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playState = STATE_COMPLETED;
                IMediaPlayerListener listener = playerListener;
                if (listener != null) {
                    listener.onCompletion(SVPlayerView.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playState = STATE_ERROR;
                IMediaPlayerListener listener = playerListener;
                return listener != null && listener.onError(SVPlayerView.this, what, extra);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                IMediaPlayerListener listener = playerListener;
                if (listener != null) {
                    listener.onSeekComplete(SVPlayerView.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                IMediaPlayerListener listener = playerListener;
                if (listener != null) {
                    listener.onBufferingUpdate(SVPlayerView.this, percent);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                IMediaPlayerListener listener = playerListener;
                if (listener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onFirstFrameRender(SVPlayerView.this);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferingStart(SVPlayerView.this, mp.getCurrentPosition(), what);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingEnd(SVPlayerView.this, mp.getCurrentPosition());
                } else {
                    listener.onInfo(SVPlayerView.this, what, extra);
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                applyContainerDimen();
            }
        });
    }

    /**
     * Prepares the source without starting it; startPlay starts it once it is ready.
     */
    public synchronized void prepareAsync() {
        if (player != null && !preparing && !prepared) {
            preparing = true;
            playState = STATE_PREPARING;
            player.prepareAsync();
        }
    }

    public synchronized void startPlay() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
            playState = STATE_PLAYING;
            return;
        }
        playWhenPrepared = true;
        prepareAsync();
    }

    public synchronized void pausePlay() {
        if (player != null && playState == STATE_PLAYING) {
            player.pause();
            playState = STATE_PAUSED;
        }
        playWhenPrepared = false;
    }

    /**
     * Stops and drops the source: a later play sets a source again.
     */
    public void stopPlay() {
        synchronized (this) {
            releasePlayer();
        }
        IMediaPlayerListener listener = playerListener;
        if (listener != null) {
            listener.onStopped(this);
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && playState == STATE_PLAYING;
    }

    public synchronized boolean isPausing() {
        return player != null && playState == STATE_PAUSED;
    }

    /** 当前播放到的位置（毫秒），未准备好时为 0。 */
    public synchronized long getPlayPositionMs() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    /** 视频时长（毫秒），未准备好时为 0。 */
    public synchronized long getPlayDurationMs() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    public synchronized boolean isInPlaybackState() {
        return player != null && (playState == STATE_PREPARED || playState == STATE_PLAYING
                || playState == STATE_PAUSED || playState == STATE_COMPLETED);
    }

    public synchronized int getPlayState() {
        return playState;
    }

    public synchronized void seekTo(int positionMs) {
        if (isInPlaybackState()) {
            player.seekTo(positionMs);
        }
    }

    /**
     * Detaches the player from this view's surface (the surface stays for the next source).
     */
    public synchronized void releaseSurface() {
        if (player != null) {
            player.setSurface(null);
        }
    }

    /**
     * The box the video is laid out in: MODE_CROP fills it, any other mode fits the video inside.
     */
    public void setContainerDimen(int mode, int width, int height) {
        containerMode = mode;
        containerWidth = width;
        containerHeight = height;
        applyContainerDimen();
    }

    private void applyContainerDimen() {
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        if (containerWidth <= 0 || containerHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float scaleW = (float) containerWidth / videoWidth;
        float scaleH = (float) containerHeight / videoHeight;
        float scale = containerMode == MODE_CROP ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = Math.round(videoWidth * scale);
            lp.height = Math.round(videoHeight * scale);
            setLayoutParams(lp);
        }
    }

    @Override
    public synchronized int getVideoWidth() {
        return prepared && player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return prepared && player != null ? player.getVideoHeight() : 0;
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        preparing = false;
        prepared = false;
        playWhenPrepared = false;
        playState = STATE_IDLE;
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        releasePlayer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        synchronized (this) {
            surface = new Surface(texture);
            if (player != null) {
                player.setSurface(surface);
            }
        }
        ISurfaceUpdateListener listener = surfaceUpdateListener;
        if (listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        synchronized (this) {
            if (player != null) {
                player.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
        ISurfaceUpdateListener listener = surfaceUpdateListener;
        if (listener != null) {
            listener.onSurfaceDestory();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        ISurfaceUpdateListener listener = surfaceUpdateListener;
        if (listener != null) {
            listener.onSurfaceUpdate();
        }
    }
}
