package com.lannefen.qmethod.pandoraex.c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Monitored entry points for binder calls: each hands the call on to the platform API it stands
 * for.
 */
public final class l {

    private l() {
    }

    /** Writes the interface descriptor that starts every binder call. */
    public static void a(Parcel data, String descriptor) {
        data.writeInterfaceToken(descriptor);
    }

    /** Sends one binder transaction. */
    public static boolean a(IBinder remote, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return remote.transact(code, data, reply, flags);
    }

    /** Returns the parcel to the pool. */
    public static void a(Parcel parcel) {
        parcel.recycle();
    }
}
