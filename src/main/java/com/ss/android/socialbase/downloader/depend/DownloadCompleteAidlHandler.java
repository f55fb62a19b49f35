/*
 * Binder interface for a download-complete handler. A remote side can ask whether the handler
 * should handle a DownloadInfo and can notify it that the download completed. Stub.asInterface
 * returns the local object for binders registered in this process and wraps any other binder in
 * Proxy2. Proxy2 marshals the DownloadInfo under code 1 (onDownloadComplete) or code 2
 * (shouldHandle). Stub.onTransact unmarshals it, calls the implementation and, for code 2, writes
 * the boolean back as an int.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadCompleteAidlHandler extends IInterface {
    public void onDownloadComplete(DownloadInfo downloadInfo) throws RemoteException;

    public boolean shouldHandle(DownloadInfo downloadInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadCompleteAidlHandler {
        /**
         * Token checked by enforceInterface in every handled transaction; Stub and Proxy2 must
         * agree on it.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadCompleteAidlHandler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadCompleteAidlHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Binders without a local DownloadCompleteAidlHandler under this token are wrapped in
            // Proxy2.
            if (iin == null || !(iin instanceof DownloadCompleteAidlHandler)) {
                return new Proxy2(obj);
            }
            return (DownloadCompleteAidlHandler) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 maps to onDownloadComplete and code 2 to shouldHandle. Code 1598968902
            // replies with the descriptor, and anything else goes to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // A leading int marks whether an object follows. 0 means the proxy sent null; any
                // other value means a DownloadInfo follows and is rebuilt with its CREATOR. The
                // flag must therefore be read before the object.
                DownloadInfo _arg0 = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                boolean _result = shouldHandle(_arg0);
                reply.writeNoException();
                // The boolean travels as an int, 1 for true and 0 for false; Proxy2 reads any
                // non-zero value as true.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Same presence flag as for code 2; a null DownloadInfo reaches onDownloadComplete as
            // null.
            DownloadInfo _arg0 = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
            onDownloadComplete(_arg0);
            // onDownloadComplete returns nothing, so the reply holds only the no-exception marker.
            reply.writeNoException();
            return true;
        }

        private static class Proxy2 implements DownloadCompleteAidlHandler {
            private IBinder mRemote;

            public static DownloadCompleteAidlHandler sDefaultImpl;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadCompleteAidlHandler
            public void onDownloadComplete(DownloadInfo downInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    // The presence flag goes before the object so the stub can tell null from a
                    // real DownloadInfo. For example, a null downInfo writes only 0, and the stub
                    // passes null to onDownloadComplete.
                    if (downInfo != null) {
                        _data.writeInt(1);
                        downInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Forwarded to the default implementation only when l.a returns false and one
                    // is set. Otherwise readException rethrows any exception recorded in the
                    // reply.
                    if (!l.a(this.mRemote, 1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDownloadComplete(downInfo);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Runs on every path, passing the reply parcel to l.a first and then the
                    // request.
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadCompleteAidlHandler
            public boolean shouldHandle(DownloadInfo downInfo) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    // Marshals the argument exactly as onDownloadComplete does, because the stub
                    // reads both codes the same way.
                    if (downInfo != null) {
                        _data.writeInt(1);
                        downInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!l.a(this.mRemote, 2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().shouldHandle(downInfo);
                    } else {
                        _reply.readException();
                        // The stub writes 1 for true and 0 for false, so a reply of 1 yields true.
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
         * Static fallback taken from Proxy2, null until sDefaultImpl is assigned.
         */
        public static DownloadCompleteAidlHandler getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
