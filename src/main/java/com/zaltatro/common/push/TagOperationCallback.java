/*
 * Defines a Binder callback that carries either a success flag with a string or a bare success
 * signal across processes. TagOperationCallbackStub decodes incoming transactions and calls the
 * abstract methods. asInterface gives callers either the local stub or a TagOperationCallbackProxy
 * that encodes each call into a Parcel and transacts on the remote binder. Both sides depend on
 * the DESCRIPTOR and transaction codes declared at the end.
 */
package com.zaltatro.common.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface TagOperationCallback extends IInterface {

    void onResult(boolean success, String tags) throws RemoteException;

    void onSuccess() throws RemoteException;

    abstract class TagOperationCallbackStub extends Binder implements TagOperationCallback {

        public TagOperationCallbackStub() {
            // Registers under DESCRIPTOR so in-process callers of asInterface get this object
            // directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; otherwise a fresh proxy is built whenever the local interface
         * is absent or not a TagOperationCallback.
         */
        public static TagOperationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (localInterface != null && localInterface instanceof TagOperationCallback) {
                    return (TagOperationCallback) localInterface;
                } else {
                    return new TagOperationCallbackProxy(binder);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Reads an int, where any nonzero value means true, then the string, in the same
                // order the proxy writes them.
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    String command = data.readString();
                    this.onResult(success, command);
                    reply.writeNoException();
                    return true;
                }
                // Carries no arguments; only the interface token is checked before onSuccess runs.
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each call is synchronous with flags 0 and rethrows, through readException, any exception
         * the remote side reported.
         */
        private static class TagOperationCallbackProxy implements TagOperationCallback {
            private IBinder remote;

            TagOperationCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(boolean success, String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // Written before the string; swapping the order would make the stub misread
                    // both values.
                    data.writeInt(success ? 1 : 0);
                    data.writeString(command);
                    l.a(remote, TRANSACTION_onResult,
                            data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    l.a(remote, TRANSACTION_onSuccess,
                            data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }
        }
    }

    String DESCRIPTOR = "com.zaltatro.common.push.ITagOperationCallBack";

    int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, and the stub and proxy switch on these same
     * constants, so the values must stay distinct.
     */
    int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;
}
