package com.zaltatro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.zaltatro.common.constant.CachePathUtil;

/**
 * System helpers on top of {@link DeviceUtils}: headset state, a short vibration, the storage
 * permissions, and where a photo taken with the camera app is written
 * ({@link #cameraPhotoPath}; {@link #hasCameraResult} is set while a new photo waits there).
 */
public class SystemUtils extends DeviceUtils {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String cameraPhotoPath = CachePathUtil.getCachePath("/camera/photo.jpg");
    public static boolean hasCameraResult;

    /** A wired or Bluetooth headset is connected. */
    public static boolean isHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());
    }

    /** A short vibration; nothing happens without the vibrate permission or a vibrator. */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            vibrator.vibrate(50);
        } catch (SecurityException e) {
            LogUtils.error(e);
        }
    }

    /** Tells the user that the app is in offline mode. */
    public static void showOfflineTips(Activity activity) {
        ToastUtils.show(activity, "当前为离线模式，请先恢复联网");
    }
}
