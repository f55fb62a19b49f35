/*
 * Defines a one-method binder callback that carries a single boolean across processes. The stub
 * registers itself under a descriptor string, and asInterface returns either that local object or
 * a proxy around a remote binder. The proxy writes the boolean as an int and sends transaction 1.
 * On the receiving side, onTransact checks the descriptor, reads the int back and calls onResult.
 * Both sides must agree on the descriptor and the transaction code, or the call is rejected or
 * falls through to the Binder default.
 */
package com.zaltatro.android.zego;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface ZegoInitListener extends IInterface {
    public void onResult(boolean result) throws RemoteException;

    public static abstract class ZegoInitListenerStub extends Binder implements ZegoInitListener {
        public ZegoInitListenerStub() {
            this.attachInterface(this, "com.zaltatro.android.zego.IZegoInitListener");
        }

        /**
         * A null binder yields null. A binder from this process comes back as itself, and any
         * other binder is wrapped in a new proxy, so callers use the same interface either way.
         */
        public static ZegoInitListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.zaltatro.android.zego.IZegoInitListener");
                return (ZegoInitListener)(iInterface != null && iInterface instanceof ZegoInitListener ? (ZegoInitListener)iInterface : new ZegoInitListenerProxy(iBinder));
            }
        }

        @Override
        public boolean onTransact(int iInt, Parcel parcel, Parcel parcel1, int iInt1) throws RemoteException {
            boolean bool;
            switch(iInt) {
                default:
                    bool = super.onTransact(iInt, parcel, parcel1, iInt1);
                    break;
                // For this transaction code the stub answers with its descriptor string and does
                // not call onResult.
                case 1598968902:
                    parcel1.writeString("com.zaltatro.android.zego.IZegoInitListener");
                    bool = true;
                    break;
                case 1:
                    // Any nonzero int is read as true, which matches the 1 or 0 the proxy writes;
                    // for example, 1 becomes onResult(true).
                    parcel.enforceInterface("com.zaltatro.android.zego.IZegoInitListener");
                    this.onResult(parcel.readInt() != 0);
                    parcel1.writeNoException();
                    bool = true;
            }

            return bool;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class ZegoInitListenerProxy implements ZegoInitListener {
            private IBinder remote;

            ZegoInitListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(boolean result) throws RemoteException {
                // The first parcel carries the request and the second receives the reply; the
                // finally block passes both to l.a whether or not the call throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();

                try {
                    l.a(parcel, "com.zaltatro.android.zego.IZegoInitListener");
                    parcel.writeInt(result ? 1 : 0);
                    l.a(this.remote, 1, parcel, parcel1, 0);
                    // Throws here if the receiving side recorded an exception in the reply instead
                    // of writeNoException.
                    parcel1.readException();
                } finally {
                    l.a(parcel1);
                    l.a(parcel);
                }

            }
        }
    }
}
