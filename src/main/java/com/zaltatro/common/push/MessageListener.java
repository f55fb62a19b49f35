/*
 * Defines a Binder interface that delivers key/value pairs, batches of PushMessage objects and an
 * enabled flag across processes. MessageListenerStub is the receiving side. Its asInterface
 * returns the local object when the binder answers DESCRIPTOR in-process, and otherwise wraps it
 * in MessageListenerProxy. The proxy's methods write their arguments into a Parcel and transact
 * with that method's code, and onTransact reads them back in the same order before calling the
 * abstract method. Both sides rely on the DESCRIPTOR string and transaction codes declared at the
 * end.
 */
package com.zaltatro.common.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.push.entity.PushMessage;
import com.lannefen.qmethod.pandoraex.c.l;

public interface MessageListener extends IInterface {

    void onKeyValue(String key, String value) throws RemoteException;

    void onMessages(PushMessage[] messages) throws RemoteException;

    void onEnabledChanged(boolean enabled) throws RemoteException;

    abstract class MessageListenerStub extends Binder implements MessageListener {

        public MessageListenerStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on the same binder
            // returns it instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; a binder with no matching local interface, such as one
         * from another process, gets a new proxy on every call.
         */
        public static MessageListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (localInterface != null && localInterface instanceof MessageListener) {
                    return (MessageListener) localInterface;
                } else {
                    return new MessageListenerProxy(binder);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read arguments in exactly the order the proxy wrote them: key then
            // value, an int where nonzero means true, or a typed PushMessage array; unknown codes
            // fall through to Binder.onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onKeyValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String value = data.readString();
                    this.onKeyValue(key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEnabledChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = data.readInt() != 0;
                    this.onEnabledChanged(enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    PushMessage[] messages = data.createTypedArray(PushMessage.CREATOR);
                    this.onMessages(messages);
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
         * Runs on the calling side; each method is a synchronous transaction with flags 0, and
         * reply.readException rethrows any exception the remote side wrote into the reply.
         */
        private static class MessageListenerProxy implements MessageListener {
            private IBinder remote;

            MessageListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onKeyValue(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // 接口描述符
                    l.a(data, DESCRIPTOR);
                    // 入参
                    data.writeString(key);
                    data.writeString(value);
                    // 跨进程调用
                    l.a(remote, TRANSACTION_onKeyValue,
                            data, reply, 0);
                    // 异常检测
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            @Override
            public void onMessages(PushMessage[] messages) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // Written with writeTypedArray so the stub can rebuild the array with
                    // createTypedArray and PushMessage.CREATOR.
                    data.writeTypedArray(messages, 0);
                    l.a(remote, TRANSACTION_onMessages,
                            data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            @Override
            public void onEnabledChanged(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // Booleans travel as 1 or 0; the stub treats any nonzero int as true.
                    data.writeInt(enabled ? 1 : 0);
                    l.a(remote, TRANSACTION_onEnabledChanged,
                            data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }
        }
    }

    String DESCRIPTOR = "com.zaltatro.common.push.IMessageListener";

    /**
     * Codes count up from FIRST_CALL_TRANSACTION by position, and the stub switches on these same
     * values, so both sides must change together.
     */
    int TRANSACTION_onKeyValue = IBinder.FIRST_CALL_TRANSACTION + 0;
    int TRANSACTION_onMessages = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_onEnabledChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
}
