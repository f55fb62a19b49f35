package com.zaltatro.common.player.kugouplayer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 录像预览的 GL 渲染：每画一帧就把相机最新的一帧预览数据交给录制引擎（RenderInterface）去画与录。
 */
public class CameraRender implements GLSurfaceView.Renderer {

    /** 录制引擎一侧：收相机帧，设旋转、滤镜、录制显示区域。 */
    public interface RenderInterface {
        void setRotation(int rotation, int value, int orientation);

        void changeFilterType(int type, int position);

        void render(byte[] bytes, int width, int height);

        void setRecodeDisplayArea(int x, int y, int w, int h);

        void setDisplayRecordVideo(boolean isRecording);
    }

    private final RenderInterface renderInterface;
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;

    public CameraRender(RenderInterface renderInterface) {
        this.renderInterface = renderInterface;
    }

    public synchronized void setFrame(byte[] frame, int width, int height) {
        this.frame = frame;
        this.frameWidth = width;
        this.frameHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        renderInterface.setRecodeDisplayArea(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        byte[] current;
        int w;
        int h;
        synchronized (this) {
            current = frame;
            w = frameWidth;
            h = frameHeight;
        }
        if (current != null) {
            renderInterface.render(current, w, h);
        }
    }
}
