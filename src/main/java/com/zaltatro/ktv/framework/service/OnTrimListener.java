/*
 * Android Binder callback interface that reports trim start, progress and end as single ints. The
 * stub receives transactions in onTransact and dispatches each code to one of the three methods.
 * asInterface hands back the local object for same-process callers and otherwise wraps the binder
 * in a proxy. The proxy builds a request parcel holding the int and a code that must match the
 * stub's switch: 1 for start, 2 for end and 3 for progress. It then reads any exception from the
 * reply.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * *
 * 音视频裁剪控制
 */
public interface OnTrimListener extends IInterface {

    public abstract void onTrimStart(int startTime) throws RemoteException;

    public abstract void onTrimProgress(int value) throws RemoteException;

    public abstract void onTrimEnd(int endTime) throws RemoteException;

    public abstract class OnTrimListenerStub extends Binder implements OnTrimListener {

        public OnTrimListenerStub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface return it directly for same-process callers.
            this.attachInterface(this, "com.zaltatro.ktv.framework.service.OnTrimListener");
        }

        /**
         * A null binder gives null. A local object of this type is cast and returned, and any
         * other binder is wrapped in a new proxy.
         */
        public static OnTrimListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface inter = binder.queryLocalInterface("com.zaltatro.ktv.framework.service.OnTrimListener");
            if (inter != null && inter instanceof OnTrimListener) {
                return (OnTrimListener) inter;
            }
            return new OnTrimListenerProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel requestParcel, Parcel responseParcel, int requestSeq)
                        throws RemoteException {
            // Each case checks the descriptor with enforceInterface before reading, reads one int,
            // calls the method and writes a no-exception header. That header is what the proxy's
            // readException reads. Unknown codes fall through to Binder's default handling.
            switch (code) {
                case 1: {
                    requestParcel.enforceInterface("com.zaltatro.ktv.framework.service.OnTrimListener");
                    int startTime = requestParcel.readInt();
                    this.onTrimStart(startTime);
                    responseParcel.writeNoException();
                    return true;
                }
                // Code 2 is end and code 3 is progress, which is not declaration order; the proxy
                // methods send the same numbers.
                case 2: {
                    requestParcel.enforceInterface("com.zaltatro.ktv.framework.service.OnTrimListener");
                    int value = requestParcel.readInt();
                    this.onTrimEnd(value);
                    responseParcel.writeNoException();
                    return true;
                }
                case 3: {
                    requestParcel.enforceInterface("com.zaltatro.ktv.framework.service.OnTrimListener");
                    int value = requestParcel.readInt();
                    this.onTrimProgress(value);
                    responseParcel.writeNoException();
                    return true;
                }
                // Answers a descriptor query by writing the descriptor string back.
                case 1598968902: {
                    responseParcel.writeString("com.zaltatro.ktv.framework.service.OnTrimListener");
                    return true;
                }
            }
            return super.onTransact(code, requestParcel, responseParcel, requestSeq);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds the remote binder, and asBinder returns it, so a proxy can be passed back through
         * asInterface.
         */
        private static class OnTrimListenerProxy implements OnTrimListener {
            private IBinder remote;

            OnTrimListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onTrimStart(int startTime) throws RemoteException {
                final Parcel requestParcel = Parcel.obtain();
                final Parcel responseParcel = Parcel.obtain();
                // The two parcels reach the calls in the finally block whether or not the calls
                // above throw.
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(requestParcel, "com.zaltatro.ktv.framework.service.OnTrimListener");
                    requestParcel.writeInt(startTime);
                    // Code 1 here pairs with case 1 in onTransact, which calls onTrimStart.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 1, requestParcel, responseParcel, 0);
                    // readException throws if the reply carries an exception written by the
                    // receiving side.
                    responseParcel.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(responseParcel);
                    com.lannefen.qmethod.pandoraex.c.l.a(requestParcel);
                }
            }

            @Override
            public void onTrimProgress(int value) throws RemoteException {
                final Parcel requestParcel = Parcel.obtain();
                final Parcel responseParcel = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(requestParcel, "com.zaltatro.ktv.framework.service.OnTrimListener");
                    requestParcel.writeInt(value);
                    // Code 3 pairs with case 3 in onTransact, which calls onTrimProgress.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 3, requestParcel, responseParcel, 0);
                    responseParcel.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(responseParcel);
                    com.lannefen.qmethod.pandoraex.c.l.a(requestParcel);
                }
            }

            @Override
            public void onTrimEnd(int value) throws RemoteException {
                final Parcel requestParcel = Parcel.obtain();
                final Parcel responseParcel = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(requestParcel, "com.zaltatro.ktv.framework.service.OnTrimListener");
                    requestParcel.writeInt(value);
                    // Code 2 pairs with case 2 in onTransact, which calls onTrimEnd.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 2, requestParcel, responseParcel, 0);
                    responseParcel.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(responseParcel);
                    com.lannefen.qmethod.pandoraex.c.l.a(requestParcel);
                }
            }
        }

    }
}
