// Stand-in for the gift animation engine's MP4 renderer (the closed animation engine with its native
// YUV/alpha decoder, which no package registry serves): plays the gift's MP4 file with Android's
// MediaPlayer onto a TextureView laid over the container, without the alpha channel the native
// decoder would draw; the decoder library loader is kept but not needed.
package com.zaltatro.fanxing.allinone.base.animationrender.service.render;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4.MP4ConfigModel;

import java.io.File;

public class AnimationRenderer {

    public interface LibraryLoader {
        boolean load();
    }

    private final ViewGroup root;
    private TextureView view;
    private MediaPlayer player;
    private boolean canRender = true;
    private LibraryLoader libraryLoader;

    public AnimationRenderer(ViewGroup root) {
        this.root = root;
    }

    public void setLibraryLoader(LibraryLoader libraryLoader) {
        this.libraryLoader = libraryLoader;
    }

    /** A renderer that may not render keeps playing hidden. */
    public void setCanRender(boolean canRender) {
        this.canRender = canRender;
        if (view != null) {
            view.setVisibility(canRender ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Plays the config's MP4 loops times (at least once); the callback hears each step. */
    public void play(AppInfo2 config, int loops, final ViperAtomsController callback) {
        stop();
        String path = config != null && config.configModel instanceof MP4ConfigModel
                ? ((MP4ConfigModel) config.configModel).path : null;
        if (path == null || !new File(path).isFile()) {
            callback.onError(new RenderError(1));
            return;
        }
        final int[] remain = {Math.max(1, loops)};
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        view = new TextureView(root.getContext());
        view.setVisibility(canRender ? View.VISIBLE : View.INVISIBLE);
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (player == mp) {
                    mp.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                callback.onStart();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (--remain[0] > 0) {
                    callback.onRepeat();
                    p.seekTo(0);
                    p.start();
                    return;
                }
                callback.onFinishing();
                stop();
                callback.onFinish();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                stop();
                callback.onError(new RenderError(2));
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            stop();
            callback.onError(new RenderError(1));
        }
    }

    /** Stops what plays and takes its view away; the callback hears nothing more. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (view != null) {
            root.removeView(view);
            view = null;
        }
    }
}
