/*
 * Binder interface that carries three monitor calls between processes: setting a monitor string,
 * reading it back, and reading an int array of status codes. A caller turns a received IBinder
 * into this interface with Stub.asInterface. That method returns the local object when the binder
 * was registered in this process and otherwise wraps the binder in Proxy2. Proxy2 packs arguments
 * into a Parcel under transaction codes 1, 2 and 3. Stub.onTransact unpacks them in the same
 * order, calls the real implementation and writes the result into the reply.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface DownloadAidlMonitorDepend extends IInterface {
    public String getMonitorInfo() throws RemoteException;

    public int[] getStatusCodes() throws RemoteException;

    public void setMonitorInfo(String monitorInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadAidlMonitorDepend {
        /**
         * Interface token shared by Stub and Proxy2. enforceInterface in onTransact rejects any
         * transaction whose data does not start with this exact string, so both sides must use the
         * same value.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns the
            // object itself. This is what lets asInterface skip the proxy for callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadAidlMonitorDepend asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy, so callers must check the
            // result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any binder without a local object of this type under this token is wrapped in a
            // proxy, so every call on it goes through a transaction.
            if (iin == null || !(iin instanceof DownloadAidlMonitorDepend)) {
                return new Proxy2(obj);
            }
            return (DownloadAidlMonitorDepend) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches on the transaction code: 1 is setMonitorInfo, 2 is getMonitorInfo and 3
            // is getStatusCodes. Code 1598968902 is answered with the descriptor alone, and any
            // other code falls to Binder's default handling. These numbers must match the codes
            // Proxy2 sends.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 1598968902) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    // Every handled branch checks the token first, then reads arguments in the
                    // order Proxy2 wrote them. It writes the no-exception marker before any
                    // result, because Proxy2 calls readException before reading the value.
                    data.enforceInterface(DESCRIPTOR);
                    int[] _result = getStatusCodes();
                    reply.writeNoException();
                    // writeIntArray writes a length and then the elements, and Proxy2 rebuilds the
                    // array with createIntArray; a null array comes back as null.
                    reply.writeIntArray(_result);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                String _result = getMonitorInfo();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The single argument of code 1 is read back as a string, and a null string written by
            // the proxy arrives as null.
            String _arg0 = data.readString();
            setMonitorInfo(_arg0);
            reply.writeNoException();
            return true;
        }

        /**
         * Client side of the interface. Each method obtains a request and a reply Parcel, sends
         * them with its transaction code, and reads the reply in the order the stub writes it.
         */
        private static class Proxy2 implements DownloadAidlMonitorDepend {
            private IBinder mRemote;

            /**
             * Fallback consulted through Stub.getDefaultImpl. It is used only when the l.a call
             * with the transaction code returns false and this field is not null.
             */
            public static DownloadAidlMonitorDepend sDefaultImpl;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadAidlMonitorDepend
            public void setMonitorInfo(String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeString(info);
                    // When l.a returns false and a default implementation is set, the call is
                    // repeated on that implementation with the same argument. Otherwise
                    // readException rethrows any exception recorded in the reply.
                    if (!l.a(this.mRemote, 1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setMonitorInfo(info);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels are passed to l.a in the finally block, reply first. This
                    // happens on the fallback path, on the normal path, and when readException
                    // throws.
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadAidlMonitorDepend
            public String getMonitorInfo() throws RemoteException {
                String _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    if (!l.a(this.mRemote, 2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getMonitorInfo();
                    } else {
                        _reply.readException();
                        // The string is read only after readException, matching the stub, which
                        // writes the no-exception marker before the result.
                        _result = _reply.readString();
                    }
                    return _result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.DownloadAidlMonitorDepend
            public int[] getStatusCodes() throws RemoteException {
                int[] _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    // Same pattern as the other proxy methods, sent under code 3, which the stub
                    // maps to getStatusCodes.
                    if (!l.a(this.mRemote, 3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getStatusCodes();
                    } else {
                        _reply.readException();
                        // createIntArray reads back the length prefix and elements that the stub
                        // wrote with writeIntArray.
                        _result = _reply.createIntArray();
                    }
                    return _result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }

        /**
         * Returns the static fallback held on Proxy2, which stays null until sDefaultImpl is
         * assigned.
         */
        public static DownloadAidlMonitorDepend getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
