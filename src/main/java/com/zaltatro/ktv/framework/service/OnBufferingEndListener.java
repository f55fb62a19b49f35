/*
 * Defines a no-argument Binder callback fired when buffering ends, with a Stub for the receiving
 * process and a Proxy2 for the sender. Proxy2 uses code 1 and writes no arguments. The Stub
 * answers code 1 by checking the descriptor token, calling onBufferingEnd and writing an empty
 * success reply.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface OnBufferingEndListener extends IInterface {
    void onBufferingEnd() throws RemoteException;

    /**
     * Stub declares no asBinder and no constructor, so a concrete subclass must supply asBinder to
     * satisfy IInterface.
     */
    public static abstract class Stub extends Binder implements OnBufferingEndListener {

        /**
         * A null binder yields null. A binder whose local interface lookup returns a matching
         * object yields that object, and any other binder is wrapped in a Proxy2.
         */
        public static OnBufferingEndListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnBufferingEndListener");
            if (iin == null || !(iin instanceof OnBufferingEndListener)) {
                return new Proxy2(obj);
            }
            return (OnBufferingEndListener) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnBufferingEndListener");
                    onBufferingEnd();
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION: replies with the descriptor so a caller can ask
                // which interface this binder serves.
                case 1598968902:
                    reply.writeString("com.zaltatro.ktv.framework.service.OnBufferingEndListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements OnBufferingEndListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // com.zaltatro.ktv.framework.service.OnBufferingEndListener, android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.zaltatro.ktv.framework.service.OnBufferingEndListener
            public void onBufferingEnd() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.OnBufferingEndListener");
                    l.a(this.remote, 1, _data, _reply, 0);
                    // Throws here if the receiving side reported an exception in its reply.
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }
    }
}
