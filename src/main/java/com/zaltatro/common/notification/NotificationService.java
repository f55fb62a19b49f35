/*
 * Defines a Binder interface with two calls, clear as transaction code 1 and showNotification2 as
 * code 2. NotificationStub is the receiving side: onTransact checks the interface descriptor,
 * decodes the arguments and calls the abstract methods. asInterface gives callers a direct object
 * in the same process and a NotificationProxy otherwise. The proxy sends the same codes and
 * argument layout. The descriptor string and the codes must stay identical in the proxy,
 * attachInterface, asInterface and onTransact.
 */
package com.zaltatro.common.notification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.entity.KGNotificationInfo;
import com.lannefen.qmethod.pandoraex.c.l;

public interface NotificationService extends android.os.IInterface {

    /**
     * Subclasses implement clear and showNotification2. Binder routes incoming transactions to
     * them through onTransact.
     */
    static abstract class NotificationStub extends Binder implements NotificationService {

        private static class NotificationProxy implements NotificationService {

            /**
             * Binder of the remote stub that every proxy call transacts on.
             */
            private IBinder remote;

            NotificationProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void clear() throws RemoteException {
                // Any Throwable is rethrown unchanged through sneakyThrow, so a RemoteException
                // reaches the caller as itself.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.common.notification.IKGNotification");
                        l.a(this.remote, 1, data, reply, 0);
                        // Rethrows an exception the remote side recorded in the reply.
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public void showNotification2(KGNotificationInfo info, boolean showType) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.common.notification.IKGNotification");
                        // Layout is a presence int (1 or 0), the info when present, then showType as 1 or
                        // 0. onTransact reads in this order, so both sides must change together.
                        if (info != null) {
                            data.writeInt(1);
                            info.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }

                        data.writeInt(showType ? 1 : 0);
                        // Code 2 must match the showNotification2 branch in onTransact.
                        l.a(this.remote, 2, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            // 原样重新抛出任意异常，不做包装
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        public NotificationStub() {
            // Registering this object lets queryLocalInterface return it directly inside the same
            // process.
            attachInterface(this, "com.zaltatro.common.notification.IKGNotification");
        }

        public static NotificationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.zaltatro.common.notification.IKGNotification");
            // In the same process, calls go straight to the object without parcels. Otherwise they
            // are wrapped in a proxy over the binder.
            return (localInterface == null || !(localInterface instanceof NotificationService)) ? new NotificationProxy(binder) : (NotificationService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.zaltatro.common.notification.IKGNotification");
                    clear();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.common.notification.IKGNotification");
                    // Java evaluates arguments left to right, so the presence int, the info and
                    // then the showType int are read in the order the proxy wrote them.
                    showNotification2(data.readInt() != 0 ? (KGNotificationInfo) KGNotificationInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // Answers the descriptor query by returning the interface name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.common.notification.IKGNotification");
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void clear() throws RemoteException;

    void showNotification2(KGNotificationInfo info, boolean showType) throws RemoteException;
}
