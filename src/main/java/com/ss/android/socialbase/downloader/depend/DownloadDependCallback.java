/*
 * Delivers a download event from one process to another through Binder. The event is a
 * DownloadInfo, a BaseException and an int, and either object may be null. Stub.asInterface picks
 * the local Stub subclass or a Proxy. Proxy flattens the three arguments under call code 1, and
 * Stub.onTransact rebuilds them and calls onDownloadEvent. Each nullable object travels behind an
 * int flag: 1 when the object follows and 0 when it is absent. The write order in Proxy must match
 * the read order in onTransact.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadDependCallback extends IInterface {

    abstract class Stub extends Binder implements DownloadDependCallback {

        /**
         * A null binder gives null. An object in this process registered under this descriptor is
         * returned directly. Any other binder is wrapped in a Proxy.
         */
        public static DownloadDependCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
            if (local == null || !(local instanceof DownloadDependCallback)) {
                return new Proxy(binder);
            }
            return (DownloadDependCallback) local;
        }

        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // INTERFACE_TRANSACTION: reply with the descriptor
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
            // Java evaluates arguments left to right, so the reads run in the order Proxy wrote
            // them: info flag, info, exception flag, exception, then the int. A flag of 0 yields
            // null and consumes nothing further for that object.
            onDownloadEvent(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null, data.readInt());
            // There is no return value, so the reply carries only the no-exception marker that
            // Proxy's readException consumes.
            reply.writeNoException();
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements DownloadDependCallback {
            // Used when the remote call is not delivered
            public static DownloadDependCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDownloadEvent(DownloadInfo downloadInfo, BaseException baseException, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                    // A null DownloadInfo is sent as the single int 0, which the receiving side
                    // turns back into null; BaseException below follows the same rule.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(i);
                    // The reply is read when l.a returns true or no default implementation is
                    // assigned. Only a false result with a default implementation present hands
                    // the event to that implementation instead.
                    if (com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onDownloadEvent(downloadInfo, baseException, i);
                    }
                } finally {
                    // Runs on every exit path, so both parcels reach l.a even when readException
                    // throws.
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }

        public static DownloadDependCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    void onDownloadEvent(DownloadInfo downloadInfo, BaseException baseException, int i) throws RemoteException;
}
