/*
 * Delivers player info events from one process to another over Binder, each made of a what code,
 * an extra int and an optional message. Stub registers itself under the descriptor, unpacks
 * transaction 1 into onInfo2 and acknowledges it, while Proxy2 packs the same three values under
 * the same code. asInterface hands back the local Stub when caller and receiver share a process,
 * which avoids Parcel work, and a Proxy2 otherwise.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface OnPlayerInfo2Listener extends IInterface {
    void onInfo2(int what, int extra, String extraMsg) throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerInfo2Listener {
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener";
        static final int TRANSACTION_onInfo2_0 = 1;

        /**
         * attachInterface is what lets queryLocalInterface in asInterface find this object, so an
         * in-process caller gets it directly.
         */
        public Stub() {
            attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener");
        }

        /**
         * Null in gives null out, and anything that is not a local OnPlayerInfo2Listener is
         * wrapped in a fresh Proxy2.
         */
        public static OnPlayerInfo2Listener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener");
            if (iin == null || !(iin instanceof OnPlayerInfo2Listener)) {
                return new Proxy2(obj);
            }
            return (OnPlayerInfo2Listener) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onInfo2_0:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener");
                    // Reads what, then extra, then extraMsg, the exact order Proxy2 writes them.
                    // Because both leading values are ints, reordering either side would swap them
                    // silently.
                    onInfo2(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers the interface query with the descriptor alone, without the token check
                // the other code needs.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements OnPlayerInfo2Listener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener, android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener
            public void onInfo2(int what, int extra, String extraMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener");
                    _data.writeInt(what);
                    _data.writeInt(extra);
                    // extraMsg may be null; Parcel carries a null String and readString gives null
                    // back.
                    _data.writeString(extraMsg);
                    l.a(this.remote, TRANSACTION_onInfo2_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }
    }
}
