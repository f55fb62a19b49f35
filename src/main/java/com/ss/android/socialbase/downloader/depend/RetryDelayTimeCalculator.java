/*
 * Computes a long delay from two ints, possibly in another process. Proxy writes the ints under
 * call code 1. Stub.onTransact reads them in the same order, calls calculateDelay and replies with
 * a no-exception marker and the long. asInterface decides whether callers reach the local Stub
 * subclass directly or go through Proxy.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RetryDelayTimeCalculator extends IInterface {

    abstract class Stub extends Binder implements RetryDelayTimeCalculator {

        /**
         * A null binder gives null. A same-process object registered under the descriptor is
         * returned directly, and any other binder gets a Proxy.
         */
        public static RetryDelayTimeCalculator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
            if (local == null || !(local instanceof RetryDelayTimeCalculator)) {
                return new Proxy(binder);
            }
            return (RetryDelayTimeCalculator) local;
        }

        /**
         * Attaching under the descriptor is what lets asInterface skip the Proxy in the same
         * process.
         */
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // INTERFACE_TRANSACTION: reply with the descriptor
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
            // Left-to-right evaluation binds the first readInt to first and the second to second,
            // mirroring Proxy's writes.
            long result = calculateDelay(data.readInt(), data.readInt());
            reply.writeNoException();
            // writeLong pairs with readLong in Proxy. Both sides must agree on the width, or the
            // caller would misread the reply.
            reply.writeLong(result);
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements RetryDelayTimeCalculator {
            // Used when the remote call is not delivered
            public static RetryDelayTimeCalculator sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public long calculateDelay(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
                    data.writeInt(first);
                    data.writeInt(second);
                    // When l.a returns false and a default implementation is assigned, its delay
                    // is returned and reply stays unread.
                    if (!com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().calculateDelay(first, second);
                    }
                    // readException rethrows a serving-side exception before the long is read.
                    reply.readException();
                    return reply.readLong();
                } finally {
                    // Runs on every exit, so both parcels always reach l.a.
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }

        /**
         * Returns Proxy's static field, null until something assigns it.
         */
        public static RetryDelayTimeCalculator getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    long calculateDelay(int first, int second) throws RemoteException;
}
