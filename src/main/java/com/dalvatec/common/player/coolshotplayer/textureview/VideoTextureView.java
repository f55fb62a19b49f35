/*
 * Shows frames that a PlayController renders into a GL texture view. Setting a controller stores
 * it and installs a GLES 2.0 context factory, a config chooser and the inner renderer. That
 * renderer then forwards surface creation, surface size changes and each frame to the stored
 * controller. Each callback that uses the controller first checks it for null.
 */
package com.dalvatec.common.player.coolshotplayer.textureview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.dalvatec.common.player.coolshotplayer.ITextureOperate;
import com.dalvatec.common.player.coolshotplayer.PlayController;

public class VideoTextureView extends GLTextureView implements ITextureOperate {
    private String TAG = VideoTextureView.class.getSimpleName();
    private PlayController mController;
    private Renderer mRender = new Renderer() {

        @Override
        public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
            Log.d(TAG, "onSurfaceCreat");
            if (mController != null) {
                // Render setup runs before the controller gets the GL handle, and both run on
                // every surface creation, so a recreated surface is set up again.
                mController.initPlayerRender();
                mController.setDisplay(gl);
                Log.d(TAG, "initPlayerRender");
            }
            Log.d(TAG, "onSurfaceCreated");
        }

        @Override
        public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
            Log.d(TAG, "onSurfaceChang");
            if (mController != null) {
                // The drawing area always starts at the origin and covers the whole surface, e.g.
                // a 1080x607 surface gives area (0, 0, 1080, 607).
                mController.setArea(0, 0, width, height);
            }
        }

        @Override
        public boolean onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
            if (mController != null) {
                mController.render();
            }
            // Returns true whether or not a controller drew anything.
            return true;
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    };


    public VideoTextureView(Context context) {
        super(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called only from setController, so GL setup waits until a controller exists; the inherited
     * mRenderer null check keeps the factory, chooser and renderer from being installed again.
     */
    private void init() {
        // Tell the renderer that we want to render a GLES2.0 scene.
        if (mRenderer == null) {
            GLES20ContextFactory factory = new GLES20ContextFactory();
            GLES20ConfigChooser chooser = new GLES20ConfigChooser(5, 6, 5, 0, 0, 0);
            setEGLContextFactory(factory);
            setEGLConfigChooser(chooser);
            setRenderer(mRender);
            // Tell the renderer that we want to continuously render the
            // scene.
            setRenderMode(1);
        }
    }

    @Override
    public void setDataSource(String path) {
    }

    @Override
    public void setController(PlayController controller) {
        Log.d(TAG, "setController");
        // Stored before init so the renderer callbacks can find the controller as soon as they
        // start.
        mController = controller;
        init();
    }

    @Override
    public void release(boolean clearTargetState) {
    }

    @Override
    public long getPlayPosition() {
        return 0;
    }

    @Override
    public void setSpeedMode(PlayController.VIDEO_SPEED mode) {

    }

    @Override
    public void seek(long time, boolean resume) {

    }

    @Override
    public void setVideoDurationListener(OnDurationListener listener) {

    }

    @Override
    public void setNeedMute(boolean needMute) {
    }
}
