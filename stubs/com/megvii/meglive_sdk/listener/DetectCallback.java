// Stand-in for the Megvii liveness SDK's detection callback (com.megvii.meglive_sdk.listener
// .DetectCallback), which no package registry serves.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {

    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
