/*
 * Binder callback contract that delivers a single int owner value across processes.
 * Stub.asInterface returns the local object when queryLocalInterface finds one under the
 * descriptor, and a Proxy otherwise. The Proxy writes the int into a Parcel and passes it, with
 * code 1 and the remote binder, to a helper. Stub.onTransact on the receiving side validates the
 * descriptor, reads the int and calls onOwnerChanged. Unlike its sibling listeners, this Stub
 * declares no constructor and no asBinder, so a concrete subclass must supply asBinder.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPlayerOwnerChangedListener extends IInterface {
    public static abstract class Stub extends Binder implements OnPlayerOwnerChangedListener {
        public static OnPlayerOwnerChangedListener asInterface(IBinder obj) {
            // Null in gives null out, not a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerOwnerChangedListener");
            // A missing local object, or one of another type, is wrapped in a Proxy, so every
            // non-null binder yields a listener.
            if (iin == null || !(iin instanceof OnPlayerOwnerChangedListener)) {
                return new Proxy(obj);
            }
            return (OnPlayerOwnerChangedListener) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException on a foreign interface token
                    // before the int is read.
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerOwnerChangedListener");
                    onOwnerChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                // 1598968902 equals IBinder.INTERFACE_TRANSACTION and is answered with the
                // descriptor alone.
                case 1598968902:
                    reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerOwnerChangedListener");
                    return true;
                // Codes other than the two above are left to Binder's own onTransact.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnPlayerOwnerChangedListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onOwnerChanged(int owner) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.OnPlayerOwnerChangedListener");
                    _data.writeInt(owner);
                    // Code 1 must stay equal to the case in onTransact that calls onOwnerChanged.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, _data, _reply, 0);
                    // readException rethrows here any exception the receiving side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Both Parcels reach the helper on every path, including when the transaction
                    // throws.
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }
            }
        }
    }

    /**
     * When reached through Stub.onTransact, this runs on a Binder thread of the receiving process,
     * so implementations must not assume the main thread.
     */
    void onOwnerChanged(int i) throws RemoteException;
}
