/*
 * Binder interface with one call, checkForbidden, that takes a DownloadForbiddenAidlCallback and
 * returns a boolean. Proxy2 sends the callback as a binder under code 1. Stub.onTransact turns it
 * back into a callback with DownloadForbiddenAidlCallback.Stub.asInterface, so the implementation
 * can call isForbidden or onForbiddenUpdated on it. The stub then replies with the result as an
 * int.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadForbiddenAidlHandler extends IInterface {
    public boolean checkForbidden(DownloadForbiddenAidlCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadForbiddenAidlHandler {
        /**
         * Token checked by enforceInterface on every handled transaction; both sides must agree on
         * it.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadForbiddenAidlHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Binders without a local handler of this type under this token are wrapped in Proxy2.
            if (iin == null || !(iin instanceof DownloadForbiddenAidlHandler)) {
                return new Proxy2(obj);
            }
            return (DownloadForbiddenAidlHandler) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 and code 1598968902, which returns the descriptor, are handled; anything
            // else goes to Binder's default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // A null binder becomes a null callback, because asInterface returns null for null. A
            // callback registered in this process is returned as the original object.
            DownloadForbiddenAidlCallback _arg0 = DownloadForbiddenAidlCallback.Stub.asInterface(data.readStrongBinder());
            boolean _result = checkForbidden(_arg0);
            reply.writeNoException();
            // The boolean is written as 1 or 0 after the no-exception marker.
            reply.writeInt(_result ? 1 : 0);
            return true;
        }

        private static class Proxy2 implements DownloadForbiddenAidlHandler {
            private IBinder mRemote;

            public static DownloadForbiddenAidlHandler sDefaultImpl;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadForbiddenAidlHandler
            public boolean checkForbidden(DownloadForbiddenAidlCallback callback) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    // Sends the callback's binder, or null when none is given. A Stub-based
                    // callback sends itself, since its asBinder returns this.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The default implementation is used only when l.a returns false and one is
                    // set. Otherwise readException rethrows any exception recorded in the reply
                    // before the int is read.
                    if (!l.a(this.mRemote, 1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().checkForbidden(callback);
                    } else {
                        _reply.readException();
                        // Any non-zero int from the stub reads as true.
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
        public static DownloadForbiddenAidlHandler getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
