package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 录像预览的画面：GL 模式下相机帧经 CameraRender 在 GLSurfaceView 上交给录制引擎，否则相机直接预览到
 * SurfaceView，帧直接交给录制引擎。
 */
public class CameraView {

    private final CameraRender.RenderInterface renderInterface;
    private final boolean useGL;
    private CameraRender render;
    private GLSurfaceView glSurfaceView;
    private SurfaceView surfaceView;
    private SurfaceTexture previewTexture;

    public CameraView(Activity activity, CameraRender.RenderInterface renderInterface, boolean useGL) {
        this.renderInterface = renderInterface;
        this.useGL = useGL;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        render = new CameraRender(renderInterface);
        view.setEGLContextClientVersion(2);
        view.setRenderer(render);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setSurfaceView(SurfaceView view) {
        surfaceView = view;
    }

    /** 让相机把预览画到本画面上。 */
    void attach(Camera camera) throws IOException {
        if (!useGL && surfaceView != null) {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } else {
            if (previewTexture == null) {
                previewTexture = new SurfaceTexture(10);
            }
            camera.setPreviewTexture(previewTexture);
        }
    }

    /** 相机的一帧预览数据。 */
    void onPreviewFrame(byte[] data, int width, int height) {
        if (useGL && render != null) {
            render.setFrame(data, width, height);
            requestRender();
        } else {
            renderInterface.render(data, width, height);
        }
    }

    public void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
            glSurfaceView.requestRender();
        }
    }

    public void pauseRender() {
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
    }
}
