package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.hardware.Camera;

import com.zaltatro.common.utils.LogUtils;

/**
 * 打开录像用的相机，按要求的预览尺寸（取相机支持的最接近的尺寸）预览到 CameraView，并把每一帧交给它；
 * 可在前后相机之间切换。
 */
public class CameraLoader {

    private static final String TAG = "CameraLoader";

    private int cameraId;
    private final CameraHelper cameraHelper;
    private final CameraView cameraView;
    private final Activity activity;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    public CameraLoader(int cameraId, Activity activity, CameraHelper cameraHelper, CameraView cameraView) {
        this.cameraId = cameraId;
        this.cameraHelper = cameraHelper;
        this.cameraView = cameraView;
        this.activity = activity;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setUpCamera() {
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (best == null || Math.abs(size.width * size.height - previewWidth * previewHeight)
                        < Math.abs(best.width * best.height - previewWidth * previewHeight)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            final Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setDisplayOrientation(getDisplayOrientation());
            cameraView.attach(camera);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    cameraView.onPreviewFrame(data, size.width, size.height);
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.error(TAG, "open camera " + cameraId + " failed: " + e);
            releaseCamera();
        }
    }

    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void switchCamera() {
        int count = cameraHelper.getCameraCount();
        if (count < 2) {
            return;
        }
        releaseCamera();
        cameraId = (cameraId + 1) % count;
        setUpCamera();
    }
}
