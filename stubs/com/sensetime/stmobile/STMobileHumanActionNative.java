// Stand-in for the SenseTime face SDK's detector (com.sensetime.stmobile.STMobileHumanActionNative),
// which no package registry serves. A face detection engine is not rebuilt: no model can be loaded
// (createInstance answers ERROR_NO_ENGINE) and detection finds no face (null).
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public static final int ERROR_NO_ENGINE = -1;

    public int createInstance(String modelPath, int config) {
        return ERROR_NO_ENGINE;
    }

    public STHumanAction humanActionDetect(byte[] image, int format, long detectConfig, int rotate, int width, int height) {
        return null;
    }
}
