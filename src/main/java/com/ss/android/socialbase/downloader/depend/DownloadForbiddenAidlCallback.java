/*
 * Binder interface for a callback that receives an updated list of strings through
 * onForbiddenUpdated and answers a yes/no query through isForbidden. Codes 1 and 2 carry these
 * calls. Proxy2 marshals the string list for code 1 and sends no arguments for code 2.
 * Stub.onTransact rebuilds the list, calls the implementation and writes the boolean as an int.
 * DownloadForbiddenAidlHandler receives this callback as a binder and rebuilds it with this Stub's
 * asInterface.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

import java.util.List;

public interface DownloadForbiddenAidlCallback extends IInterface {
    public boolean isForbidden() throws RemoteException;

    public void onForbiddenUpdated(List<String> list) throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadForbiddenAidlCallback {
        /**
         * Token that Stub and Proxy2 must share; enforceInterface rejects data carrying any other
         * token.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadForbiddenAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any binder without a local callback of this type under this token is wrapped in
            // Proxy2.
            if (iin == null || !(iin instanceof DownloadForbiddenAidlCallback)) {
                return new Proxy2(obj);
            }
            return (DownloadForbiddenAidlCallback) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is onForbiddenUpdated and code 2 is isForbidden. Code 1598968902 replies with
            // the descriptor, and other codes fall to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                boolean _result = isForbidden();
                reply.writeNoException();
                // True is written as 1 and false as 0, after the no-exception marker that Proxy2
                // reads first.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // createStringArrayList pairs with the proxy's writeStringList. A null list arrives as
            // null, and an empty list arrives as an empty list.
            List<String> _arg0 = data.createStringArrayList();
            onForbiddenUpdated(_arg0);
            // onForbiddenUpdated has no result, so only the no-exception marker is written.
            reply.writeNoException();
            return true;
        }

        private static class Proxy2 implements DownloadForbiddenAidlCallback {
            private IBinder mRemote;

            public static DownloadForbiddenAidlCallback sDefaultImpl;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadForbiddenAidlCallback
            public void onForbiddenUpdated(List<String> rules) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    // Writes the count and then each string. The stub builds a new list from the
                    // parcel, so changes made to it on the serving side do not reach this list.
                    _data.writeStringList(rules);
                    // Forwarded to the default implementation only when l.a returns false and one
                    // is set. Otherwise readException rethrows any exception recorded in the
                    // reply.
                    if (!l.a(this.mRemote, 1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onForbiddenUpdated(rules);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels are passed to l.a in the finally block, reply first, on every
                    // path.
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadForbiddenAidlCallback
            public boolean isForbidden() throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    if (!l.a(this.mRemote, 2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().isForbidden();
                    } else {
                        _reply.readException();
                        // A non-zero int means true, matching the stub's 1 or 0.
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
        public static DownloadForbiddenAidlCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
