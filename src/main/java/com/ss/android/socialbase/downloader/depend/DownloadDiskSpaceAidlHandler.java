/*
 * Binder interface for a disk-space reservation request. The caller passes a threshold, a target
 * amount of free space and a DownloadDiskSpaceAidlCallback, and gets back a boolean. Proxy2 writes
 * the two longs and the callback's binder under code 1. Stub.onTransact reads them in the same
 * order and turns the binder back into a callback with
 * DownloadDiskSpaceAidlCallback.Stub.asInterface. It then returns the boolean as an int, and the
 * serving side can call the callback back through that interface.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadDiskSpaceAidlHandler extends IInterface {
    public boolean reserveDiskSpace(long threshold, long targetFreeSpace, DownloadDiskSpaceAidlCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadDiskSpaceAidlHandler {
        /**
         * Token checked by enforceInterface on every handled transaction; Stub and Proxy2 must use
         * the same value.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadDiskSpaceAidlHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Binders without a local handler of this type are wrapped in Proxy2.
            if (iin == null || !(iin instanceof DownloadDiskSpaceAidlHandler)) {
                return new Proxy2(obj);
            }
            return (DownloadDiskSpaceAidlHandler) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is reserveDiskSpace, code 1598968902 replies with the descriptor, and any
            // other code goes to Binder's default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads threshold and then targetFreeSpace. Both are longs, so swapping either these
            // reads or the proxy's writes would silently exchange the two values.
            long _arg0 = data.readLong();
            long _arg1 = data.readLong();
            // A null binder yields a null callback, because asInterface returns null for null. A
            // callback registered in this process comes back as its original object rather than a
            // proxy.
            DownloadDiskSpaceAidlCallback _arg2 = DownloadDiskSpaceAidlCallback.Stub.asInterface(data.readStrongBinder());
            boolean _result = reserveDiskSpace(_arg0, _arg1, _arg2);
            reply.writeNoException();
            // The boolean travels as an int, 1 for true and 0 for false.
            reply.writeInt(_result ? 1 : 0);
            return true;
        }

        private static class Proxy2 implements DownloadDiskSpaceAidlHandler {
            private IBinder mRemote;

            public static DownloadDiskSpaceAidlHandler sDefaultImpl;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadDiskSpaceAidlHandler
            public boolean reserveDiskSpace(long threshold, long targetFreeSpace, DownloadDiskSpaceAidlCallback callback) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeLong(threshold);
                    _data.writeLong(targetFreeSpace);
                    // Sends the callback's binder, or null when no callback is given. For a
                    // Stub-based callback this is the callback object itself, since its asBinder
                    // returns this.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The default implementation is used only when l.a returns false and one is
                    // set. Otherwise readException rethrows any exception recorded in the reply
                    // before the result is read.
                    if (!l.a(this.mRemote, 1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().reserveDiskSpace(threshold, targetFreeSpace, callback);
                    } else {
                        _reply.readException();
                        // A non-zero int means true, matching the 1 or 0 the stub writes.
                        _result = _reply.readInt() != 0;
                    }
                    return _result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }

        /**
         * Static fallback from Proxy2, null until sDefaultImpl is assigned.
         */
        public static DownloadDiskSpaceAidlHandler getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
