/*
 * Sends callback notifications from this process to a remote Binder object. Each method obtains
 * two pooled Parcels and writes its arguments in a fixed order. It then hands the request to l.a
 * with a code, 1 for progress and 2 for byte counts, and calls readException on the reply. Both
 * Parcels go to l.a in a finally block whatever happens, and any Throwable, checked ones included,
 * leaves through rethrow.
 */
package com.tencent.tmassistantsdk.a;

import android.os.IBinder;
import android.os.Parcel;

import com.lannefen.qmethod.pandoraex.c.l;

final class DownloadCallbackProxy implements DownloadServiceCallback {
   /**
    * Returned unchanged by asBinder, so passing this proxy into another Binder call sends this
    * same remote object.
    */
   private IBinder mRemote;

   DownloadCallbackProxy(IBinder remote) {
      this.mRemote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return this.mRemote;
   }

   @Override
   public final void notifyProgress(String clientKey, String taskKey, int state, int errorCode, String message) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceCallback");
            // The receiving side must read these in exactly this order: two strings, two ints,
            // then a string.
            data.writeString(clientKey);
            data.writeString(taskKey);
            data.writeInt(state);
            data.writeInt(errorCode);
            data.writeString(message);
            l.a(this.mRemote, 1, data, reply, 0);
            reply.readException();
         } finally {
            l.a(reply);
            l.a(data);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   @Override
   public final void notifyBytes(String clientKey, String taskKey, long receivedBytes, long totalBytes) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceCallback");
            data.writeString(clientKey);
            data.writeString(taskKey);
            // Byte counts go out as longs, so sizes above the int range survive the trip.
            data.writeLong(receivedBytes);
            data.writeLong(totalBytes);
            l.a(this.mRemote, 2, data, reply, 0);
            reply.readException();
         } finally {
            l.a(reply);
            l.a(data);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   // Passes checked exceptions on without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
