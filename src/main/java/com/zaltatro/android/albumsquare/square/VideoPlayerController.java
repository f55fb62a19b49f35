package com.zaltatro.android.albumsquare.square;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.zaltatro.android.albumsquare.square.view.AlbumSVPlayerView;

/**
 * Plays one short video (a URL) on the platform's MediaPlayer into the player view's surface,
 * sized to fit the screen with the video's aspect kept. play() before the video is ready starts
 * it once it is; the start position set with seekTo is applied when it is ready.
 */
public class VideoPlayerController {

    public interface PlaybackStateListener {
        void onPlayStart();

        void onFirstFrame();

        void onPlayEnd();
    }

    public interface ScreenSizeProvider {
        int getWidth();

        int getHeight();
    }

    private MediaPlayer player;
    private PlaybackStateListener stateListener;
    private AlbumSVPlayerView playerView;
    private ScreenSizeProvider sizeProvider;
    private Surface surface;
    private long startPosition;
    private boolean prepared;
    private boolean playWanted;

    public void setStateListener(PlaybackStateListener listener) {
        this.stateListener = listener;
    }

    public void attachView(AlbumSVPlayerView view, ScreenSizeProvider provider) {
        this.playerView = view;
        this.sizeProvider = provider;
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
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
        });
    }

    /** Loads the video at url (type: 0 a network or file address). */
    public void setPlayUrl(String url, int type) {
        release();
        prepared = false;
        player = new MediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                fitView(mp.getVideoWidth(), mp.getVideoHeight());
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                    startPosition = 0;
                }
                if (playWanted) {
                    start();
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && stateListener != null) {
                    stateListener.onFirstFrame();
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (stateListener != null) {
                    stateListener.onPlayEnd();
                }
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        } else {
            startPosition = position;
        }
    }

    public void play() {
        playWanted = true;
        if (player != null && prepared && !player.isPlaying()) {
            start();
        }
    }

    private void start() {
        player.start();
        if (stateListener != null) {
            stateListener.onPlayStart();
        }
    }

    public void pause() {
        playWanted = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        playWanted = false;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void fitView(int videoWidth, int videoHeight) {
        if (playerView == null || sizeProvider == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = sizeProvider.getWidth();
        int height = width * videoHeight / videoWidth;
        if (height > sizeProvider.getHeight()) {
            height = sizeProvider.getHeight();
            width = height * videoWidth / videoHeight;
        }
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            playerView.setLayoutParams(params);
        }
    }
}
