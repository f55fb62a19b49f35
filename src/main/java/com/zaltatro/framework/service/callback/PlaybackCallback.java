package com.zaltatro.framework.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 播放服务的录音回调（PlaybackServiceUtil.setKGRecordListener）：录音开始、完成（时长毫秒与文件路径）、
 * 出错与信息（what、extra）。ServiceCallbackStub 是交给服务的实现的基类：它是 Binder，
 * 经播放服务的 registerCallback（IKugouPlaybackService）跨进程传过去，服务那边拿到的是
 * asInterface 给的代理，调用按下面的事务码 1-4 回到这里。
 */
public interface PlaybackCallback extends IInterface {

    void onKGRecordStart() throws RemoteException;

    void onKGRecordCompletion(long duration, String filepath) throws RemoteException;

    void onKGRecordError(int what, int extra) throws RemoteException;

    void onKGRecordInfo(int what, int extra) throws RemoteException;

    abstract class ServiceCallbackStub extends Binder implements PlaybackCallback {
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.callback.PlaybackCallback";
        static final int TRANSACTION_onKGRecordStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onKGRecordCompletion = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onKGRecordError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onKGRecordInfo = IBinder.FIRST_CALL_TRANSACTION + 3;

        public ServiceCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** null 给 null；本进程的回调直接返回它自己，别的进程的包成代理 */
        public static PlaybackCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PlaybackCallback) {
                return (PlaybackCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onKGRecordStart:
                    data.enforceInterface(DESCRIPTOR);
                    onKGRecordStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onKGRecordCompletion:
                    data.enforceInterface(DESCRIPTOR);
                    onKGRecordCompletion(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onKGRecordError:
                    data.enforceInterface(DESCRIPTOR);
                    onKGRecordError(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onKGRecordInfo:
                    data.enforceInterface(DESCRIPTOR);
                    onKGRecordInfo(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PlaybackCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onKGRecordStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onKGRecordStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKGRecordCompletion(long duration, String filepath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(duration);
                    data.writeString(filepath);
                    remote.transact(TRANSACTION_onKGRecordCompletion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKGRecordError(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onKGRecordError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKGRecordInfo(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onKGRecordInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
