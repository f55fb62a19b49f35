package com.zaltatro.shortvideo.media.player.listener;

import android.graphics.SurfaceTexture;

/**
 * 编辑播放器画面所在的 SurfaceTexture 刷新了一帧。
 */
public interface OnSurfaceTextureUpdatedListener {
    void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);
}
