/*
 * Keeps one Camera for the app through a shared instance created by init. openDriver attaches the
 * camera to a SurfaceHolder and applies configuration, and startPreview and stopPreview toggle the
 * preview. requestPreviewFrame and requestAutoFocus route their results to a Handler as the given
 * message. The camera and previewing fields gate every call, so frames and focus can be requested
 * only between startPreview and stopPreview. closeDriver releases the camera so that openDriver
 * can obtain one again.
 */
package com.zaltatro.common.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;

public final class CameraManager {

    static final int sdkInt;
    static {
        // The fallback of 10000 stays only if reading the level throws; it counts as newer than
        // any release, so one-shot preview callbacks are chosen.
        int sdkInit = 10000;
        try {
            sdkInit = Build.VERSION.SDK_INT;
        } catch (NumberFormatException nfe) {
        }
        sdkInt = sdkInit;
    }

    private final CameraConfigManager configManager;
    private Camera camera;
    private boolean initialized;
    private boolean previewing;
    /**
     * True above CUPCAKE, where each requestPreviewFrame delivers a single frame; otherwise the
     * callback stays registered until stopPreview clears it.
     */
    private final boolean useOneShotCallback;

    private final PreviewCallbackHandler previewCallback;
    private final AutoFocusCallback autoFocusCallback;

    public static void init(Context context) {
        // Only the first call creates the instance and later contexts are ignored; getInstance
        // returns null until this has run.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }
    public static CameraManager getInstance() {
        return instance;
    }
    private static CameraManager instance;

    public CameraManager(Context context) {
        this.configManager = new CameraConfigManager(context);
        useOneShotCallback = sdkInt > Build.VERSION_CODES.CUPCAKE;
        previewCallback = new PreviewCallbackHandler(configManager, useOneShotCallback);
        autoFocusCallback = new AutoFocusCallback();
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // With a camera already held, the call does nothing, so a new holder is not attached.
        if (camera == null) {
            camera = com.lannefen.qmethod.pandoraex.c.c_2.a();
            if (camera == null) {
                // A null result becomes an IOException with no message.
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);

            // initFromCamera runs once per manager, even across closeDriver and a reopen, while
            // applyParameters runs on every open.
            if (!initialized) {
                initialized = true;
                configManager.initFromCamera(camera);
            }
            configManager.applyParameters(camera);
        }
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            try {
                theCamera.startPreview();

                // Set only after startPreview returns; on a RuntimeException the flag stays false
                // and later frame or focus requests are skipped.
                previewing = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev", "startPreview failed");
                }
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            if (!useOneShotCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            // Clearing both handlers means a callback arriving after the stop has nowhere to post
            // its message.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev", "\u81ea\u52a8\u5bf9\u7126\u5931\u8d25");
                }
			}
        }
    }
}
