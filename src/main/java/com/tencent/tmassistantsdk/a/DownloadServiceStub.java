/*
 * Server side of the download service: a Binder that unpacks incoming requests and calls the
 * abstract DownloadService methods a subclass implements. asInterface gives callers either the
 * local object or a DownloadServiceProxy. onTransact decodes each request by code, reads arguments
 * in the order the proxy wrote them, calls the method, then writes writeNoException followed by
 * any result.
 */
package com.tencent.tmassistantsdk.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmassistantsdk.c.TaskInfo;

public abstract class DownloadServiceStub extends Binder implements DownloadService {
   public DownloadServiceStub() {
      // Registering this object under the descriptor lets queryLocalInterface find it when a
      // caller in the same process holds this Binder.
      this.attachInterface(this, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
   }

   public static DownloadService asInterface(IBinder binder) {
      // A null binder yields null, so callers must check the result before use.
      if (binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         // A local match means the caller shares this process and uses the object directly, with
         // no Parcels. Any other binder is wrapped in a DownloadServiceProxy.
         return local != null && local instanceof DownloadService?(DownloadService)local:new DownloadServiceProxy(binder);
      }
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         // enforceInterface checks the descriptor at the head of the request and throws if it
         // differs, before any argument is read.
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         int count = this.getTaskCount();
         // writeNoException comes before the result because the proxy calls readException first
         // and reads the int after.
         reply.writeNoException();
         reply.writeInt(count);
         return true;
      case 2:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         boolean autoDownload;
         // Any nonzero int counts as true, matching the 1 or 0 the proxy writes.
         if(data.readInt() != 0) {
            autoDownload = true;
         } else {
            autoDownload = false;
         }

         this.setAutoDownload(autoDownload);
         reply.writeNoException();
         return true;
      case 3:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         boolean silent;
         if(data.readInt() != 0) {
            silent = true;
         } else {
            silent = false;
         }

         this.setSilentMode(silent);
         reply.writeNoException();
         return true;
      case 4:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         this.setMaxConcurrent(data.readInt());
         reply.writeNoException();
         return true;
      case 5:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         boolean running = this.isRunning();
         reply.writeNoException();
         int runningFlag;
         if(running) {
            runningFlag = 1;
         } else {
            runningFlag = 0;
         }

         reply.writeInt(runningFlag);
         return true;
      case 6:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         TaskInfo info = this.getTaskInfo(data.readString(), data.readString());
         reply.writeNoException();
         // The 1 or 0 marker lets the proxy tell a null result from a TaskInfo.
         if(info != null) {
            reply.writeInt(1);
            info.writeToParcel(reply, 1);
         } else {
            reply.writeInt(0);
         }

         return true;
      case 7:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         // Java evaluates arguments left to right, so the reads follow the proxy's write order:
         // two strings, an int, two strings, then the map.
         int result = this.addTask(data.readString(), data.readString(), data.readInt(), data.readString(), data.readString(), data.readHashMap(this.getClass().getClassLoader()));
         reply.writeNoException();
         reply.writeInt(result);
         return true;
      case 8:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         this.pauseTask(data.readString(), data.readString());
         reply.writeNoException();
         return true;
      case 9:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         this.cancelTask(data.readString(), data.readString());
         reply.writeNoException();
         return true;
      case 10:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         // DownloadServiceCallbackStub.asInterface turns the binder from the request into a
         // callback object before registering.
         this.registerCallback(data.readString(), DownloadServiceCallbackStub.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         return true;
      case 11:
         data.enforceInterface("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         this.unregisterCallback(data.readString(), DownloadServiceCallbackStub.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         return true;
      case 1598968902:
         // This answers with the descriptor string alone, without enforceInterface or
         // writeNoException.
         reply.writeString("com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
         return true;
      default:
         // Unknown codes go to Binder.onTransact.
         return super.onTransact(code, data, reply, flags);
      }
   }

   @Override
   public IBinder asBinder() {
      return this;
   }
}
