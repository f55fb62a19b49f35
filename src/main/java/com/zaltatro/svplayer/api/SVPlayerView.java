package com.zaltatro.svplayer.api;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.svplayer.DataSource;

/**
 * Stand-in for the short-video engine's player view (its native decoder and renderer are not part
 * of this build): plays the data source's path with the platform MediaPlayer onto this view's
 * surface. startPlay before the source is prepared prepares it and starts once it is ready.
 */
public class SVPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "SVPlayerView";

    private MediaPlayer player;
    private Surface surface;
    private float volume = 1.0f;
    private boolean preparing;
    private boolean prepared;
    private boolean playWhenPrepared;

    public SVPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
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
                    preparing = false;
                    prepared = true;
                    if (playWhenPrepared && mp == player) {
                        mp.start();
                    }
                }
            }
        });
    }

    public synchronized void startPlay() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
            return;
        }
        playWhenPrepared = true;
        if (!preparing) {
            preparing = true;
            player.prepareAsync();
        }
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
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        releasePlayer();
        super.onDetachedFromWindow();
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
