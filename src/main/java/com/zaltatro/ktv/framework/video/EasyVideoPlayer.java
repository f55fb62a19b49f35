package com.zaltatro.ktv.framework.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.LogUtils;

/**
 * A video view: plays its source with the platform's MediaPlayer onto a TextureView and reports
 * every state to its {@link VideoPlayerCallback}. With auto play the video starts once prepared;
 * with auto fullscreen the system bars are hidden while it plays. A tap after a playback error
 * asks the page to retry the source.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "EasyVideoPlayer";

    private TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    private Uri source;
    private VideoPlayerCallback callback;
    private boolean autoPlay;
    private boolean autoFullscreen;
    private boolean prepared;
    private boolean hasError;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasError && callback != null) {
                    callback.onRetry(EasyVideoPlayer.this, source);
                }
            }
        });
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoFullscreen(boolean autoFullscreen) {
        this.autoFullscreen = autoFullscreen;
    }

    /** Prepares the source as soon as the view has a surface. */
    public void setSource(Uri source) {
        this.source = source;
        if (surface != null) {
            prepare();
        }
    }

    private void prepare() {
        prepared = false;
        hasError = false;
        if (callback != null) {
            callback.onPreparing(this);
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnBufferingUpdateListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
            } else {
                player.reset();
            }
            player.setSurface(surface);
            player.setDataSource(getContext(), source);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(e);
        }
    }

    public void start() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        if (autoFullscreen) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        if (autoFullscreen) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        prepared = false;
        if (callback != null) {
            callback.onStopped(this);
        }
    }

    private void reportError(Exception e) {
        hasError = true;
        if (callback != null) {
            callback.onError(this, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onPrepared(this);
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBuffering(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.debug(TAG, "onError what:" + what + " extra:" + extra);
        prepared = false;
        reportError(new Exception("MediaPlayer error " + what + " (" + extra + ")"));
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        } else if (source != null) {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
