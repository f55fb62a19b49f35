package com.zaltatro.android.ks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the liveness service: start one detection for a token, ending with the
 * client's callback.
 */
public interface RemoteKSService extends IInterface {

    void preDetect(String token, int detectType, String extraOne, String extraTwo, ServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements RemoteKSService {
        private static final String DESCRIPTOR = "com.zaltatro.android.ks.RemoteKSService";
        static final int TRANSACTION_preDetect = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteKSService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteKSService) {
                return (RemoteKSService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_preDetect) {
                data.enforceInterface(DESCRIPTOR);
                preDetect(data.readString(), data.readInt(), data.readString(), data.readString(),
                        ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteKSService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void preDetect(String token, int detectType, String extraOne, String extraTwo, ServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    data.writeInt(detectType);
                    data.writeString(extraOne);
                    data.writeString(extraTwo);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(TRANSACTION_preDetect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
