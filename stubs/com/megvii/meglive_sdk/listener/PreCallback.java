// Stand-in for the Megvii liveness SDK's preparation callback (com.megvii.meglive_sdk.listener
// .PreCallback), which no package registry serves.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {

    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
