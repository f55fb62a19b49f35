/*
 * Asks a handler, possibly in another process, how to respond to a click on a download
 * notification in three states: downloading, succeeded and failed. Each call takes an optional
 * DownloadInfo and returns a boolean. Call codes fix the pairing: 1 for onDownloadingClick, 2 for
 * onSuccessClick and 3 for onFailedClick, in both Proxy and Stub.onTransact. Every call sends an
 * int flag and, when it is 1, the flattened DownloadInfo. The answer returns as a no-exception
 * marker followed by an int that is 1 for true and 0 for false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface NotificationClickCallback extends IInterface {

    abstract class Stub extends Binder implements NotificationClickCallback {

        /**
         * A null binder gives null. A same-process object registered under this descriptor is
         * returned as is. Anything else is wrapped in a Proxy.
         */
        public static NotificationClickCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
            if (local == null || !(local instanceof NotificationClickCallback)) {
                return new Proxy(binder);
            }
            return (NotificationClickCallback) local;
        }

        /**
         * Registering under the descriptor is what lets asInterface return this object directly to
         * callers in the same process.
         */
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            boolean hasSuccessInfo;
            boolean hasDownloadingInfo;
            // The nested checks route the codes. Code 1 skips them all and falls to the
            // downloading branch at the bottom, 2 reaches the success branch, and 3 reaches the
            // failed branch. The interface query code is answered with the descriptor, and any
            // other code goes to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // INTERFACE_TRANSACTION: reply with the descriptor
                        if (code != 1598968902) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        return true;
                    }
                    // For code 3, a flag of 0 passes null to onFailedClick; a nonzero flag makes
                    // DownloadInfo.CREATOR read the object from the rest of the parcel.
                    data.enforceInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    boolean failedResult = onFailedClick(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 or 0, which Proxy maps back with a nonzero
                    // test.
                    reply.writeInt(failedResult ? 1 : 0);
                    return true;
                }
                // Code 2 uses the same flag-then-object layout and hands the result to
                // onSuccessClick.
                data.enforceInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                if (data.readInt() != 0) {
                    hasSuccessInfo = true;
                } else {
                    hasSuccessInfo = false;
                }
                if (onSuccessClick((DownloadInfo) (hasSuccessInfo ? DownloadInfo.CREATOR.createFromParcel(data) : null))) {
                    result = true;
                } else {
                    result = false;
                }
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            // Reached only for code 1. The DownloadInfo is decoded the same way and passed to
            // onDownloadingClick.
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
            if (data.readInt() != 0) {
                hasDownloadingInfo = true;
            } else {
                hasDownloadingInfo = false;
            }
            if (onDownloadingClick((DownloadInfo) (hasDownloadingInfo ? DownloadInfo.CREATOR.createFromParcel(data) : null))) {
                result = true;
            } else {
                result = false;
            }
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements NotificationClickCallback {
            // Used when the remote call is not delivered
            public static NotificationClickCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends code 1. result starts false and turns true only for a nonzero reply int, so
             * any value other than 0 reads as true.
             */
            @Override
            public boolean onDownloadingClick(DownloadInfo downloadInfo) throws RemoteException {
                boolean nonZero;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    // A null DownloadInfo becomes the single int 0, which onTransact turns back
                    // into null.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // When l.a returns false and a default implementation is assigned, that
                    // implementation's answer is returned and reply is never read.
                    if (!com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        boolean fallback = Stub.getDefaultImpl().onDownloadingClick(downloadInfo);
                        return fallback;
                    }
                    // readException rethrows an exception written by the serving side before the
                    // boolean int is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        nonZero = true;
                    } else {
                        nonZero = false;
                    }
                    if (nonZero) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            /**
             * Same layout as onDownloadingClick, but under code 2.
             */
            @Override
            public boolean onSuccessClick(DownloadInfo downloadInfo) throws RemoteException {
                boolean nonZero;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 must match the onTransact branch that calls onSuccessClick. Changing
                    // either side alone would route the click to the wrong handler.
                    if (!com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        boolean fallback = Stub.getDefaultImpl().onSuccessClick(downloadInfo);
                        return fallback;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        nonZero = true;
                    } else {
                        nonZero = false;
                    }
                    if (nonZero) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            /**
             * Same layout again under code 3, which onTransact maps to onFailedClick.
             */
            @Override
            public boolean onFailedClick(DownloadInfo downloadInfo) throws RemoteException {
                boolean nonZero;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The fallback rule matches the other two methods: a default implementation
                    // answers only when l.a returns false.
                    if (!com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        boolean fallback = Stub.getDefaultImpl().onFailedClick(downloadInfo);
                        return fallback;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        nonZero = true;
                    } else {
                        nonZero = false;
                    }
                    if (nonZero) {
                        result = true;
                    }
                    return result;
                } finally {
                    // Both parcels reach l.a on every exit, including the fallback return.
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }

        /**
         * Returns Proxy's static field, null until something assigns it.
         */
        public static NotificationClickCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    boolean onDownloadingClick(DownloadInfo downloadInfo) throws RemoteException;

    boolean onFailedClick(DownloadInfo downloadInfo) throws RemoteException;

    boolean onSuccessClick(DownloadInfo downloadInfo) throws RemoteException;
}
