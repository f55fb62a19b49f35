package com.tencent.tmassistantsdk.a;

import android.os.IInterface;

/**
 * Callback from the download service: task progress and byte counts. DownloadCallbackProxy sends
 * these across processes and DownloadServiceCallbackStub receives them.
 */
public interface DownloadServiceCallback extends IInterface {

    void notifyProgress(String clientKey, String taskKey, int state, int errorCode, String message);

    void notifyBytes(String clientKey, String taskKey, long receivedBytes, long totalBytes);
}
