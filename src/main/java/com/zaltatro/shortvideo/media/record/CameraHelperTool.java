/*
 * Static helpers around android.hardware.Camera. They find camera ids by facing, open cameras, and
 * work out the preview display orientation from the screen rotation and the sensor orientation.
 * They also turn a touch point in a preview view into a single focus/metering area in the driver's
 * -1000..1000 coordinate space.
 */
package com.zaltatro.shortvideo.media.record;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;

public class CameraHelperTool {
    static final String TAG = "CameraHelperTool";
    static final int NO_CAMERA_ID = -1;

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public static Camera openCamera(int id) {
        return Camera.open(id);
    }

    public static Camera openDefaultCamera() {
        return Camera.open();
    }

    public static Camera openFrontCamera() {
        return Camera.open(getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT));
    }

    public static Camera openBackCamera() {
        return Camera.open(getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK));
    }

    public static int getFrontCamera() {
        return getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getBackCamera() {
        return getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Prefers the first back-facing camera and falls back to the first front-facing one; it
     * returns -1 (NO_CAMERA_ID) when neither exists.
     */
    public static int getCameraID() {
        int id = getBackCamera();
        if (-1 == id) {
            id = getFrontCamera();
        }
        return id;
    }

    public static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        Camera.getCameraInfo(cameraId, cameraInfo);
    }

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(getCameraDisplayOrientation(activity, cameraId));
    }

    /**
     * 获取的Camera的方向
     */
    public static int getCameraDisplayOrientation(Activity activity,
                                                  int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees = 0;
        // Rotation values other than the four listed leave degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        // A front camera is mirrored, so the rotations add: sensor 270 with display 90 gives
        // (270+90)%360 = 0. A back camera subtracts instead: sensor 90 with display 0 gives 90.
        // The +360 keeps the result non-negative.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 根据前置还是后置获取cameraId
     */
    private static int getCameraId(int which) {
        // Linear scan that returns the first index whose facing matches, reusing one CameraInfo
        // for every probe.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == which) {
                return i;
            }
        }
        return NO_CAMERA_ID;
    }

    /**
     * Builds the camera-to-view transform, inverts it, and maps the touch point (x, y) back into
     * driver coordinates. The result is a one-element list, or null when the transform cannot be
     * inverted.
     */
    public static ArrayList<Camera.Area> getFocusAndMeteringAreas(float x, float y, int mViewWidth, int mViewHeight, int cameraID,
                                                                  int focusAreaSize) {
        Matrix camera_to_preview_matrix = new Matrix();
        Matrix preview_to_camera_matrix = new Matrix();

        float[] coords = { x, y };

        // camera driver to preview coordinates
        camera_to_preview_matrix.reset();
        boolean mirror = (cameraID == Camera.CameraInfo.CAMERA_FACING_FRONT);
        camera_to_preview_matrix.setScale(mirror ? -1 : 1, 1);
        camera_to_preview_matrix.postRotate(90);
        // Example for a 1080x1920 view: driver (1000,0) rotates to (0,1000), scales to (0,960) and
        // translates to (540,1920). The driver centre (0,0) lands on the view centre (540,960).
        camera_to_preview_matrix.postScale(mViewWidth / 2000f, mViewHeight / 2000f);
        camera_to_preview_matrix.postTranslate(mViewWidth / 2f, mViewHeight / 2f);

        // camera driver coordinates range is：（-1000， 1000）
        // scaled to half the view size, then translated to the view center

        if( !camera_to_preview_matrix.invert(preview_to_camera_matrix) ) {
            Log.e(TAG, "camera_to_preview_matrix.invert failed");
            // Inversion fails when mViewWidth or mViewHeight is 0, since the scale step is then
            // singular; callers must handle the null.
            return null;
        }

        preview_to_camera_matrix.mapPoints(coords);
        float focus_x = coords[0];
        float focus_y = coords[1];

        // build Rect range -1000, -1000 is the left top pixel；
        Rect rect = new Rect();
        // The area is a square of side 2*focusAreaSize centred on the mapped point; the (int)
        // casts truncate toward zero.
        rect.left = (int)focus_x - focusAreaSize;
        rect.right = (int)focus_x + focusAreaSize;
        rect.top = (int)focus_y - focusAreaSize;
        rect.bottom = (int)focus_y + focusAreaSize;
        // An edge that overflows is pinned to the limit and the opposite edge is shifted, so the
        // size stays the same. For example, focus_x = -950 with size 100 gives left -1050, which
        // is moved to left -1000 and right -800. This keeps the area inside bounds only while
        // focusAreaSize is at most 1000.
        if (rect.left < -1000)
        {
            rect.left = -1000;
            rect.right = rect.left + 2 * focusAreaSize;
        }
        else if (rect.right > 1000)
        {
            rect.right = 1000;
            rect.left = rect.right - 2 * focusAreaSize;
        }
        if (rect.top < -1000)
        {
            rect.top = -1000;
            rect.bottom = rect.top + 2 * focusAreaSize;
        }
        else if (rect.bottom > 1000)
        {
            rect.bottom = 1000;
            rect.top = rect.bottom - 2 * focusAreaSize;
        }
        ArrayList<Camera.Area> list = new ArrayList<Camera.Area>();
        // 1000 is the largest weight Camera.Area accepts.
        list.add(new Camera.Area(rect, 1000));
        return list;
    }
}
