package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.hardware.Camera;

/**
 * 相机信息：前置相机的编号与各相机的朝向。
 */
public class CameraHelper {

    public CameraHelper(Context context) {
    }

    /** 前置相机的编号，没有时为 -1。 */
    public int hasFrontCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    int getOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}
