package com.bykv.vk.component.ttvideo.player;

import android.graphics.SurfaceTexture;

/**
 * Owns the SurfaceTexture behind a DummySurface. The texture is created detached, so no GL
 * context is needed until a consumer attaches it.
 */
public class SurfaceTextureHolder {

    private SurfaceTexture surfaceTexture;
    private int secureMode;

    public void init(int secureMode) {
        this.secureMode = secureMode;
        surfaceTexture = new SurfaceTexture(false);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
