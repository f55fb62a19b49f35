/*
 * Carries download progress and state callbacks across a Binder connection in the AIDL stub and
 * proxy pattern. asInterface returns the local stub when the binder belongs to this process, and a
 * proxy otherwise. The proxy flattens each call into a Parcel, and the stub's onTransact reads the
 * values back in the same order. The transaction code plus that write and read order is the whole
 * contract, so both sides must change together.
 */
package com.zaltatro.common.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadListener extends IInterface {
    void onProgressChanged(long downloadId, KGDownloadingInfo downloadingInfo) throws RemoteException;

    void onStateChanged(long downloadId, KGDownloadingInfo downloadingInfo, int state) throws RemoteException;

    /**
     * Subclasses supply the two callbacks. The constructor attaches this object under DESCRIPTOR,
     * which lets a same-process asInterface call return it directly instead of wrapping it.
     */
    abstract class DownloadListenerStub extends Binder implements DownloadListener {
        public static DownloadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only if one was attached under DESCRIPTOR in
            // this process. A remote binder yields null and falls through to a new proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof DownloadListener)) {
                return new DownloadListenerProxy(obj);
            }
            return (DownloadListener) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // FIRST_CALL_TRANSACTION is 1, so onProgressChanged arrives as code 1 and
            // onStateChanged as code 2. Any other code goes to Binder's default handling at the
            // end.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgressChanged:
                    // enforceInterface reads the interface token at the head of the parcel and
                    // throws if it is not DESCRIPTOR. It must therefore run before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    KGDownloadingInfo _arg1;
                    // Presence flag: any nonzero value means a KGDownloadingInfo follows, and zero
                    // gives the listener null. The proxy writes exactly 1 or 0.
                    if (0 != data.readInt()) {
                        _arg1 = KGDownloadingInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onProgressChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    long _arg00;
                    _arg00 = data.readLong();
                    KGDownloadingInfo _arg11;
                    if (0 != data.readInt()) {
                        _arg11 = KGDownloadingInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg11 = null;
                    }
                    // The state int is read last because the proxy writes it after the optional
                    // info block. Reading it earlier would consume bytes belonging to the info.
                    onStateChanged(_arg00, _arg11, data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public DownloadListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class DownloadListenerProxy implements DownloadListener {
            private IBinder mRemote;

            DownloadListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onProgressChanged(long downloadId, KGDownloadingInfo downloadingInfo) throws RemoteException {
                // The finally block reaches both parcels even when writing or the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(downloadId);
                    if (downloadingInfo != null) {
                        _data.writeInt(1);
                        downloadingInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(mRemote, TRANSACTION_onProgressChanged, _data, _reply, 0);
                    // Rethrows here any exception the remote side recorded in the reply. A reply
                    // carrying writeNoException returns normally.
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override
            public void onStateChanged(long downloadId, KGDownloadingInfo downloadingInfo, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(downloadId);
                    if (downloadingInfo != null) {
                        _data.writeInt(1);
                        downloadingInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // state goes after the optional info, matching the stub's final readInt.
                    _data.writeInt(state);
                    l.a(mRemote, TRANSACTION_onStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }

        // Binder interface token shared by the stub and the proxy
        private static final String DESCRIPTOR = "com.zaltatro.common.filemanager.IDownloadListener";

        static final int TRANSACTION_onProgressChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
    }
}
