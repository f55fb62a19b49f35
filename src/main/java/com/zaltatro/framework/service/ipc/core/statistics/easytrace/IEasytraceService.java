package com.zaltatro.framework.service.ipc.core.statistics.easytrace;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 跨进程的 EasyTrace 统计服务：记一条 trace，查本次会话是否被抽中上报。
 */
public interface IEasytraceService extends IInterface {

    void trace(String data) throws RemoteException;

    boolean isSampled() throws RemoteException;

    abstract class Stub extends Binder implements IEasytraceService {
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.core.statistics.easytrace.IEasytraceService";
        static final int TRANSACTION_trace = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isSampled = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEasytraceService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEasytraceService) {
                return (IEasytraceService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_trace:
                    data.enforceInterface(DESCRIPTOR);
                    trace(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isSampled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean sampled = isSampled();
                    reply.writeNoException();
                    reply.writeInt(sampled ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEasytraceService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void trace(String data) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeString(data);
                    remote.transact(TRANSACTION_trace, in, out, 0);
                    out.readException();
                } finally {
                    out.recycle();
                    in.recycle();
                }
            }

            @Override
            public boolean isSampled() throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSampled, in, out, 0);
                    out.readException();
                    return out.readInt() != 0;
                } finally {
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
