package com.zaltatro.shortvideo.media.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * A decoder's output target on the GL thread: an external (OES) texture with the SurfaceTexture
 * and Surface made on it. The decoder renders into the Surface; the GL side latches each frame
 * (updateTexImage) and samples the texture with its transform.
 */
public class InputSurface {
    private int mTextureId = -1;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    /** Must run on a thread with a current EGL context. */
    public void setup() {
        mTextureId = OpenGlUtils.createTexture();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurface = new Surface(mSurfaceTexture);
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mTextureId != -1) {
            OpenGlUtils.deleteTexture(mTextureId);
            mTextureId = -1;
        }
    }

    public void updateTexImage() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
        }
    }

    public void getTransformMatrix(float[] matrix) {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.getTransformMatrix(matrix);
        }
    }

    public int getTextureId() {
        return mTextureId;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }
}
