/*
 * Sends a long value to an implementation that may live in another process and gets back an int
 * chunk count. Stub.asInterface returns the Stub subclass itself when it lives in this process,
 * and a Proxy otherwise. Proxy packs the long under call code 1, and Stub.onTransact unpacks it
 * and calls calculateChunkCount. Both sides must use the same descriptor string in
 * attachInterface, queryLocalInterface and enforceInterface, or the call is refused.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChunkCntCalculator extends IInterface {

    abstract class Stub extends Binder implements ChunkCntCalculator {

        /**
         * Returns null for a null binder. queryLocalInterface yields an object only for a binder
         * in this process attached under the same descriptor, and the instanceof test also rejects
         * an object of another type registered under it; in either failing case the binder is
         * wrapped in a Proxy.
         */
        public static ChunkCntCalculator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
            if (local == null || !(local instanceof ChunkCntCalculator)) {
                return new Proxy(binder);
            }
            return (ChunkCntCalculator) local;
        }

        /**
         * Registering this object under its descriptor is what lets asInterface return the object
         * itself, with no parceling, when caller and implementation share a process.
         */
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // INTERFACE_TRANSACTION: reply with the descriptor
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                return true;
            }
            // enforceInterface throws when the token in the parcel does not match this descriptor,
            // so a mismatched caller never reaches calculateChunkCount; the single readLong
            // mirrors Proxy's single writeLong.
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
            int result = calculateChunkCount(data.readLong());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ChunkCntCalculator {
            // Used when the remote call is not delivered
            public static ChunkCntCalculator sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int calculateChunkCount(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                    data.writeLong(value);
                    // Only when l.a returns false and a default implementation has been assigned
                    // is the answer taken from that implementation, leaving reply unread;
                    // otherwise the code goes on to read reply.
                    if (!com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().calculateChunkCount(value);
                    }
                    // readException rethrows any exception the serving side wrote, before the int
                    // is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }

        /**
         * Returns Proxy's static field, which is null until something assigns it.
         */
        public static ChunkCntCalculator getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    int calculateChunkCount(long value) throws RemoteException;
}
