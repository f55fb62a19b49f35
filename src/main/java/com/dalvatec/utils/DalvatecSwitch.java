package com.dalvatec.utils;

import android.hardware.Camera;

/**
 * Device switches of the recorder.
 */
public class DalvatecSwitch {

    /** The camera can be switched only when the device has a front and a back camera. */
    public static boolean canSwitchCamera() {
        try {
            return Camera.getNumberOfCameras() > 1;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
