package com.tencent.tmassistantsdk.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving end of DownloadServiceCallback. Codes 1 and 2 and the argument order match
 * DownloadCallbackProxy.
 */
public abstract class DownloadServiceCallbackStub extends Binder implements DownloadServiceCallback {

    private static final String DESCRIPTOR = "com.tencent.tmassistantsdk.aidl.ITMAssistantDownloadSDKServiceCallback";

    public DownloadServiceCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /** Null for a null binder; the local callback in the same process, else a proxy. */
    public static DownloadServiceCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof DownloadServiceCallback ? (DownloadServiceCallback) local : new DownloadCallbackProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                notifyProgress(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                notifyBytes(data.readString(), data.readString(), data.readLong(), data.readLong());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
