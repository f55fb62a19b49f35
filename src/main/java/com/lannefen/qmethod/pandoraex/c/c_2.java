package com.lannefen.qmethod.pandoraex.c;

import android.hardware.Camera;

/**
 * Monitored entry points for the camera: each hands the call on to the platform API it stands for.
 */
public final class c_2 {

    private c_2() {
    }

    @SuppressWarnings("deprecation")
    public static Camera a() {
        return Camera.open();
    }
}
