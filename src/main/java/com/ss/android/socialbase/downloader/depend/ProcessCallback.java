/*
 * Passes two ints to onProcess, possibly in another process, and returns nothing. Proxy writes
 * them under call code 1, and Stub.onTransact reads them back in the same order before calling
 * onProcess. asInterface chooses between the local Stub subclass and Proxy by asking the binder
 * for a same-process object registered under the descriptor.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessCallback extends IInterface {

    abstract class Stub extends Binder implements ProcessCallback {

        /**
         * A null binder gives null. A matching local object is returned directly, and any other
         * binder is wrapped in a Proxy.
         */
        public static ProcessCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
            if (local == null || !(local instanceof ProcessCallback)) {
                return new Proxy(binder);
            }
            return (ProcessCallback) local;
        }

        /**
         * Attaching under the descriptor lets same-process callers reach onProcess without
         * parceling.
         */
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // INTERFACE_TRANSACTION: reply with the descriptor
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
            // Arguments are evaluated left to right, so the first readInt becomes first and the
            // second becomes second, matching Proxy's writes. Swapping the write order would swap
            // the values.
            onProcess(data.readInt(), data.readInt());
            // With no return value, the reply holds only the no-exception marker.
            reply.writeNoException();
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ProcessCallback {
            // Used when the remote call is not delivered
            public static ProcessCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onProcess(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                    data.writeInt(first);
                    data.writeInt(second);
                    // The reply is read when l.a returns true or no default implementation exists.
                    // Otherwise the default implementation receives the same two ints.
                    if (com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onProcess(first, second);
                    }
                } finally {
                    // Both parcels reach l.a even if readException throws.
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }

        public static ProcessCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    void onProcess(int first, int second) throws RemoteException;
}
