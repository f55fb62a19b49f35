/*
 * Binder interface with a single no-argument notification, onDiskSpaceLow, sent as transaction
 * code 1. Stub.asInterface returns the local object for a binder registered in this process and a
 * Proxy2 otherwise. Proxy2 sends a request carrying no arguments. Stub.onTransact checks the
 * token, calls the implementation and writes only the no-exception marker.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadDiskSpaceAidlCallback extends IInterface {
    public void onDiskSpaceLow() throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadDiskSpaceAidlCallback {
        /**
         * Token both sides must share. DownloadDiskSpaceAidlHandler sends this callback's binder
         * and rebuilds it with this Stub's asInterface.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadDiskSpaceAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any binder without a local object of this type under this token gets a proxy.
            if (iin == null || !(iin instanceof DownloadDiskSpaceAidlCallback)) {
                return new Proxy2(obj);
            }
            return (DownloadDiskSpaceAidlCallback) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 and code 1598968902, which replies with the descriptor, are handled
            // here; other codes go to Binder's default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onDiskSpaceLow();
            // No result follows, so the proxy's readException is the only read it performs on the
            // reply.
            reply.writeNoException();
            return true;
        }

        private static class Proxy2 implements DownloadDiskSpaceAidlCallback {
            private IBinder mRemote;

            public static DownloadDiskSpaceAidlCallback sDefaultImpl;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadDiskSpaceAidlCallback
            public void onDiskSpaceLow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    // Falls back to the default implementation only when l.a returns false and one
                    // is set. Otherwise readException rethrows any exception recorded in the
                    // reply.
                    if (!l.a(this.mRemote, 1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDiskSpaceLow();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels are passed to l.a in the finally block, reply first, whether or
                    // not the call threw.
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }

        /**
         * Static fallback from Proxy2, null until sDefaultImpl is assigned.
         */
        public static DownloadDiskSpaceAidlCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
