/*
 * Client side of the download service for another process: each method turns a call into a Binder
 * request and returns what the other side replies. Every method follows one pattern: obtain two
 * Parcels, pass the data Parcel and the descriptor to l.a, and write the arguments. It then passes
 * the request to l.a with a code from 1 to 11 that matches a case in
 * DownloadServiceStub.onTransact, calls readException, reads any result, and gives both Parcels to
 * l.a in finally. Argument order and types must stay in step with the stub's reads, or the remote
 * side reads the wrong values.
 */
package com.tencent.tmassistantsdk.a;

import android.os.IBinder;
import android.os.Parcel;

import com.lannefen.qmethod.pandoraex.c.l;
import com.tencent.tmassistantsdk.c.TaskInfo;

import java.util.Map;

final class DownloadServiceProxy implements DownloadService {
   /**
    * The remote service object, set only in the constructor and handed out unchanged by asBinder.
    */
   private IBinder mRemote;

   DownloadServiceProxy(IBinder remote) {
      this.mRemote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return this.mRemote;
   }

   @Override
   public final int getTaskCount() {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         int count;
         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            // Code 1 reaches case 1 of the stub, which answers with one int after
            // writeNoException.
            l.a(this.mRemote, 1, data, reply, 0);
            // readException rethrows an exception that the remote side wrote into the reply; the
            // result is read only after this passes.
            reply.readException();
            count = reply.readInt();
         } finally {
            l.a(reply);
            l.a(data);
         }

         return count;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final void setAutoDownload(boolean enabled) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            // A boolean goes out as an int, 1 or 0, and the stub treats any nonzero value as true.
            byte flag;
            if(enabled) {
               flag = 1;
            } else {
               flag = 0;
            }

            data.writeInt(flag);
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

   @Override
   public final void setSilentMode(boolean enabled) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            byte flag;
            if(enabled) {
               flag = 1;
            } else {
               flag = 0;
            }

            data.writeInt(flag);
            l.a(this.mRemote, 3, data, reply, 0);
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
   public final void setMaxConcurrent(int maxCount) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            // Sent as given, with no range check here, so a zero or negative count reaches the
            // service unchanged.
            data.writeInt(maxCount);
            l.a(this.mRemote, 4, data, reply, 0);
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
   public final boolean isRunning() {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         boolean running;
         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            l.a(this.mRemote, 5, data, reply, 0);
            reply.readException();
            // The stub writes 1 for true and 0 for false. Returning from inside the try still runs
            // the finally block, so the Parcels are handed back either way.
            if(reply.readInt() != 0) {
               running = true;
               return running;
            }

            running = false;
         } finally {
            l.a(reply);
            l.a(data);
         }

         return running;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final TaskInfo getTaskInfo(String clientKey, String taskKey) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         TaskInfo info;
         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            data.writeString(clientKey);
            data.writeString(taskKey);
            l.a(this.mRemote, 6, data, reply, 0);
            reply.readException();
            // A leading int marks whether a TaskInfo follows. A 0 means the service returned null,
            // so nothing more is read; otherwise TaskInfo.CREATOR reads the object from the rest
            // of the reply.
            if(reply.readInt() != 0) {
               info = (TaskInfo)TaskInfo.CREATOR.createFromParcel(reply);
               return info;
            }

            info = null;
         } finally {
            l.a(reply);
            l.a(data);
         }

         return info;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final int addTask(String clientKey, String taskKey, int flags, String name, String extra, Map params) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         int result;
         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            // These six values go out in the order the stub's case 7 reads them: string, string,
            // int, string, string, map. For example, moving flags after name would make the stub
            // read a string slot as an int.
            data.writeString(clientKey);
            data.writeString(taskKey);
            data.writeInt(flags);
            data.writeString(name);
            data.writeString(extra);
            // The stub rebuilds the map with readHashMap and its own class loader, so any
            // Parcelable values must be loadable through that loader.
            data.writeMap(params);
            l.a(this.mRemote, 7, data, reply, 0);
            reply.readException();
            // This is the int the service's addTask returned, passed back unchanged.
            result = reply.readInt();
         } finally {
            l.a(reply);
            l.a(data);
         }

         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final void pauseTask(String clientKey, String taskKey) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            data.writeString(clientKey);
            data.writeString(taskKey);
            l.a(this.mRemote, 8, data, reply, 0);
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
   public final void cancelTask(String clientKey, String taskKey) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            data.writeString(clientKey);
            data.writeString(taskKey);
            // The payload is the same as in pauseTask; only code 9 instead of 8 selects cancelTask
            // on the stub.
            l.a(this.mRemote, 9, data, reply, 0);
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
   public final void registerCallback(String clientKey, DownloadServiceCallback callback) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            data.writeString(clientKey);
            IBinder callbackBinder;
            // A null callback is sent as a null binder rather than failing. Otherwise the binder
            // from callback.asBinder() is sent, which for a DownloadCallbackProxy is its remote
            // object.
            if(callback != null) {
               callbackBinder = callback.asBinder();
            } else {
               callbackBinder = null;
            }

            data.writeStrongBinder(callbackBinder);
            l.a(this.mRemote, 10, data, reply, 0);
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
   public final void unregisterCallback(String clientKey, DownloadServiceCallback callback) {
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            l.a(data, "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceInterface");
            data.writeString(clientKey);
            IBinder callbackBinder;
            if(callback != null) {
               callbackBinder = callback.asBinder();
            } else {
               callbackBinder = null;
            }

            // This uses the same encoding as registerCallback, only with code 11.
            data.writeStrongBinder(callbackBinder);
            l.a(this.mRemote, 11, data, reply, 0);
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
      // With T inferred as RuntimeException at each call site, callers need no throws clause, and
      // the original Throwable, such as a RemoteException, propagates unwrapped. The return type
      // only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
