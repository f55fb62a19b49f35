/*
 * Carries a single no-argument notice that buffering has started from one process to another over
 * Binder. Proxy2 wraps a remote binder and sends code 1 with no arguments. On the receiving side,
 * Stub.onTransact matches code 1, verifies the descriptor token and calls onBufferingStart, which
 * the concrete subclass implements.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface OnBufferingStartListener extends IInterface {
    void onBufferingStart() throws RemoteException;

    /**
     * A subclass has to implement both onBufferingStart and asBinder, since Stub defines neither.
     */
    public static abstract class Stub extends Binder implements OnBufferingStartListener {

        /**
         * Callers get null for null and the in-process object when queryLocalInterface finds one
         * of this type; otherwise each call returns a new Proxy2.
         */
        public static OnBufferingStartListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnBufferingStartListener");
            if (iin == null || !(iin instanceof OnBufferingStartListener)) {
                return new Proxy2(obj);
            }
            return (OnBufferingStartListener) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor check runs before the callback, so a Parcel from another interface
            // throws instead of firing onBufferingStart.
            switch (code) {
                case 1:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnBufferingStartListener");
                    onBufferingStart();
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString("com.zaltatro.ktv.framework.service.OnBufferingStartListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements OnBufferingStartListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // com.zaltatro.ktv.framework.service.OnBufferingStartListener, android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.zaltatro.ktv.framework.service.OnBufferingStartListener
            public void onBufferingStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.OnBufferingStartListener");
                    l.a(this.remote, 1, _data, _reply, 0);
                    // No result is read: the reply holds only the exception header, and
                    // readException rethrows whatever the Stub side reported.
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }
    }
}
