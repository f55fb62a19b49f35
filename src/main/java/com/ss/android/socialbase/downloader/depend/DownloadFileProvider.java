/*
 * Resolves a Uri from two strings across a Binder boundary. Proxy writes both strings under call
 * code 1, and Stub.onTransact reads them in the same order and calls getFileUri. The result
 * returns as an int presence flag followed, when nonzero, by the flattened Uri, so a null result
 * arrives as null on the calling side. asInterface decides whether the caller reaches the local
 * Stub subclass directly or goes through Proxy.
 */
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadFileProvider extends IInterface {

    abstract class Stub extends Binder implements DownloadFileProvider {

        /**
         * Returns null for a null binder, the object itself when it is registered in this process
         * under this descriptor, and otherwise a Proxy around the binder.
         */
        public static DownloadFileProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
            if (local == null || !(local instanceof DownloadFileProvider)) {
                return new Proxy(binder);
            }
            return (DownloadFileProvider) local;
        }

        /**
         * Attaching under the descriptor lets same-process callers skip parceling entirely.
         */
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // INTERFACE_TRANSACTION: reply with the descriptor
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
            // Left-to-right argument evaluation makes the first readString fill the first
            // parameter, matching Proxy's two writeString calls in order. A null string written by
            // Proxy reads back as null.
            Uri fileUri = getFileUri(data.readString(), data.readString());
            reply.writeNoException();
            if (fileUri != null) {
                reply.writeInt(1);
                // Flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Uri as a
                // return value rather than an argument.
                fileUri.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements DownloadFileProvider {
            // Used when the remote call is not delivered
            public static DownloadFileProvider sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public Uri getFileUri(String first, String second) throws RemoteException {
                Uri uri;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
                    data.writeString(first);
                    data.writeString(second);
                    // If l.a returns false and a default implementation exists, that
                    // implementation answers and reply is never read.
                    if (!com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getFileUri(first, second);
                    }
                    reply.readException();
                    // A 0 flag gives null without reading further. Otherwise Uri.CREATOR rebuilds
                    // the Uri from the remaining bytes.
                    if (reply.readInt() != 0) {
                        uri = Uri.CREATOR.createFromParcel(reply);
                    } else {
                        uri = null;
                    }
                    return uri;
                } finally {
                    // Runs on the fallback return, the normal return and any exception alike.
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }

        public static DownloadFileProvider getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    Uri getFileUri(String first, String second) throws RemoteException;
}
