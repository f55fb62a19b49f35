package com.zaltatro.common.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 把一帧预览数据（宽、高、数据）作为消息发给请求帧的 Handler，每次请求只发一帧。
 */
final class PreviewCallbackHandler implements Camera.PreviewCallback {

    private final CameraConfigManager configManager;
    private final boolean useOneShotCallback;
    private Handler handler;
    private int message;

    PreviewCallbackHandler(CameraConfigManager configManager, boolean useOneShotCallback) {
        this.configManager = configManager;
        this.useOneShotCallback = useOneShotCallback;
    }

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.getCameraResolution();
        if (!useOneShotCallback) {
            camera.setPreviewCallback(null);
        }
        if (handler != null && resolution != null) {
            handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}
