/*
 * Lets one process ask another a single yes-or-no question, intercept(), over Android binder IPC.
 * Stub is the receiving side: it registers itself under a descriptor string, and onTransact
 * unpacks incoming calls and runs the subclass's intercept(). asInterface gives a caller either
 * that same local object or a Proxy wrapping a remote binder. Proxy packs the request, hands it
 * with the binder to l.a and turns the int reply back into a boolean, or falls back to
 * getDefaultImpl() when that call reports false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadAidlInterceptor extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements DownloadAidlInterceptor {
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // This descriptor must equal the one used in asInterface, onTransact and Proxy,
            // because queryLocalInterface only finds this object under this exact string.
            this.attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.DownloadAidlInterceptor interface,
         * generating a proxy if needed.
         */
        public static DownloadAidlInterceptor asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
            // In the same process the stub itself comes back, so intercept() is a direct Java call
            // with no parcels.
            if (((iin != null) && (iin instanceof DownloadAidlInterceptor))) {
                return ((DownloadAidlInterceptor) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
                    return true;
                }
                case TRANSACTION_intercept: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
                    boolean _result = this.intercept();
                    reply.writeNoException();
                    // The boolean travels as an int: true becomes 1 and false becomes 0, and the
                    // proxy treats any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements DownloadAidlInterceptor {
            // Fallback used when the remote transaction is not handled
            public static DownloadAidlInterceptor instance;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean intercept() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    l.a(_data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
                    // A default implementation is used only when l.a returns false and
                    // getDefaultImpl() is non-null; otherwise the reply is read as usual.
                    if (!l.a(this.remote, Stub.TRANSACTION_intercept, _data, _reply, 0)
                            && DownloadAidlInterceptor.Stub.getDefaultImpl() != null) {
                        return DownloadAidlInterceptor.Stub.getDefaultImpl().intercept();
                    }
                    _reply.readException();
                    _result = ((0 != _reply.readInt()));
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }
        }

        /**
         * Stub and Proxy both key on this code, so it must stay the same on both ends.
         */
        static final int TRANSACTION_intercept = (IBinder.FIRST_CALL_TRANSACTION);

        public static DownloadAidlInterceptor getDefaultImpl() {
            return Proxy.instance;
        }
    }


    boolean intercept() throws RemoteException;
}
