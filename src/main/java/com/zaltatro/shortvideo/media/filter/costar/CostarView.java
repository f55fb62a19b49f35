/*
 * Wraps a caller-supplied GLSurfaceView together with a CostarRender that it creates and owns.
 * Lifecycle calls are forwarded to the renderer, while requestRender and pauseRender drive the
 * GLSurfaceView's own render thread. Frame producers reach the renderer through
 * costarDataCallback.
 */
package com.zaltatro.shortvideo.media.filter.costar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceView;

public class CostarView {

    private final CostarRender mRenderer;

    private GLSurfaceView mGlSurfaceView = null;
    private SurfaceView mSurfaceView = null;

    public CostarView(Context context, GLSurfaceView glSurfaceView) {
        mGlSurfaceView = glSurfaceView;
        // The renderer's constructor installs itself on the view, so this view must not already
        // have a renderer.
        mRenderer = new CostarRender(context, mGlSurfaceView);

        Log.d("SenseTime", "MVCameraView construct is ok");
    }

    private boolean supportsOpenGLES2(Context context) {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or later.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {

        if (glSurfaceView != null) {
            // Configures the view given to the constructor; the argument is only checked for null.
            mGlSurfaceView.setEGLContextClientVersion(2);
            mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            Log.d("SenseTime", "MVCameraView setGLSurfaceView is ok");
        }
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    /**
     * Hand this to whatever produces frames; each frame it receives triggers a redraw.
     */
    public CostarDataCallback costarDataCallback() {
        return mRenderer;
    }

    public void requestRender() {
        if (mGlSurfaceView != null) {
            // Resumes the view's GL thread first, so the redraw request is acted on even after
            // pauseRender.
            mGlSurfaceView.onResume();
            mGlSurfaceView.requestRender();
        }
    }

    public void pauseRender() {
        if (mGlSurfaceView != null)
            mGlSurfaceView.onPause();
    }

    public void onResume() {
        if (mRenderer != null)
        {
            mRenderer.onResume();
            Log.d("SenseTime", "CameraView resume");
        }
    }

    public void onPause() {
        if (mRenderer != null)
        {
            mRenderer.onPause();
            Log.d("SenseTime", "CameraView onPause");
        }
    }

    /**
     * Only the renderer's view reference is cleared here; the GLSurfaceView is left as is.
     */
    public void onDestroy()
    {
        if (mRenderer != null)
        {
            mRenderer.onDestroy();
            Log.d("SenseTime", "CameraView onDestroy");
        }
    }
}
