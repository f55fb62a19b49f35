package com.zaltatro.android.app.miniapp.main.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 小程序读写图片前查存储权限：已授予走 onGranted，否则走 onDenied（调用方两种都继续，
 * 只是未授权时可能写不进公共目录）；查不了时走 onError。
 */
public class PermissionRequester {

    public interface Callback {
        void onGranted();

        void onDenied();

        void onError();
    }

    public static void request(Callback callback) {
        int state;
        try {
            state = ContextCompat.checkSelfPermission(KGCommonApplication.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (RuntimeException e) {
            callback.onError();
            return;
        }
        if (state == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
