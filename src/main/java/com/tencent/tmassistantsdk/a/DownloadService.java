/*
 * Operations on a set of download tasks keyed by a client key and a task key, usable in one
 * process or across processes through DownloadServiceProxy and DownloadServiceStub.
 */
package com.tencent.tmassistantsdk.a;

import android.os.IInterface;

import com.tencent.tmassistantsdk.c.TaskInfo;

import java.util.Map;

public interface DownloadService extends IInterface {
   int getTaskCount();

   void setAutoDownload(boolean enabled);

   void setSilentMode(boolean enabled);

   void setMaxConcurrent(int maxCount);

   boolean isRunning();

   TaskInfo getTaskInfo(String clientKey, String taskKey);

   /**
    * Over Binder, params may only hold values that Parcel.writeMap can write.
    */
   int addTask(String clientKey, String taskKey, int flags, String name, String extra, Map params);

   void pauseTask(String clientKey, String taskKey);

   void cancelTask(String clientKey, String taskKey);

   void registerCallback(String clientKey, DownloadServiceCallback callback);

   void unregisterCallback(String clientKey, DownloadServiceCallback callback);
}
