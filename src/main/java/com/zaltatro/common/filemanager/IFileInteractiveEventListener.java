/*
 * Defines a Binder-based callback contract for a file task's start, progress, completion and
 * cancellation, so these events can cross process boundaries. Stub is the receiving side:
 * onTransact checks the interface token, unpacks the arguments and calls the matching abstract
 * method. asInterface gives callers either the local object, when the Binder lives in the same
 * process, or a Proxy2 that writes each call into a Parcel and transacts it to the remote Binder.
 * Both ends must agree on DESCRIPTOR and on the four transaction codes.
 */
package com.zaltatro.common.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 文件交互事件监听接口定义
 */
public interface IFileInteractiveEventListener extends IInterface
{
    /**
     * 任务开始事件回调接口
     */
    void onTaskStart() throws RemoteException;

    /**
     * 任务进度变化回调接口
     * @param progress 进度值
     */
    void onProgressChanged(int progress) throws RemoteException;

    /**
     * 任务结束事件回调接口
     * @param filePath 结束时的文件所在路径
     */
    void onFileFinished(String filePath) throws RemoteException;

    /**
     * 任务取消事件回调接口
     */
    void onTaskCancel() throws RemoteException;

    /**
     * 简单实现了IFileInteractiveEventListener接口的Binder基类
     * 远端进程可以通过{@link Stub#asInterface(IBinder)}将该Binder类型转换为IFileInteractiveEventListener接口
     */
    abstract class Stub extends Binder implements IFileInteractiveEventListener
    {
        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in the same
            // process returns it directly instead of a proxy being built.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFileInteractiveEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the Binder lives in this process, so its methods
            // are called directly without parcelling; otherwise every call goes through Proxy2.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if(iInterface!=null && iInterface instanceof IFileInteractiveEventListener){
                return ((IFileInteractiveEventListener)iInterface);
            }
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's interface query with the descriptor, so callers can
                    // tell which contract this Binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFileFinished: {
                    // enforceInterface throws when the Parcel's interface token does not match
                    // DESCRIPTOR; the arguments are read only after this check.
                    data.enforceInterface(DESCRIPTOR);
                    String trxId = data.readString();
                    onFileFinished(trxId);
                    // Writes an empty exception header so that the proxy's reply.readException
                    // returns normally; if the implementation throws, this line is skipped.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgressChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the same order as the proxy's writes for this code: token
                    // first, then the single int.
                    int progress = data.readInt();
                    onProgressChanged(progress);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTaskStart: {
                    data.enforceInterface(DESCRIPTOR);
                    onTaskStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTaskCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    onTaskCancel();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling, which covers the
            // framework's own codes and reports all others as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder object, so it is what gets passed across processes.
            return this;
        }


        private static class Proxy2 implements IFileInteractiveEventListener {
            /**
             * The Binder that every call is sent to; asBinder also returns it.
             */
            private IBinder remote;
            Proxy2(IBinder remote) {
                this.remote = remote;
            }
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFileFinished(String filePath) throws RemoteException {
                // Both Parcels reach the calls in finally on every path, including when the
                // transaction or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data,Stub.DESCRIPTOR);
                    data.writeString(filePath);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, Stub.TRANSACTION_onFileFinished, data, reply, 0);
                    // Rethrows in this process any exception that the Stub side reported in the
                    // reply header.
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onProgressChanged(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data,Stub.DESCRIPTOR);
                    // The argument written here must match the readInt done by the Stub for
                    // TRANSACTION_onProgressChanged.
                    data.writeInt(progress);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, Stub.TRANSACTION_onProgressChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onTaskStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data,Stub.DESCRIPTOR);
                    // No arguments follow the header for this call.
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, Stub.TRANSACTION_onTaskStart, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onTaskCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data,Stub.DESCRIPTOR);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, Stub.TRANSACTION_onTaskCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }
        /**
         * Token used by attachInterface, queryLocalInterface and enforceInterface; it must be
         * identical in both processes.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.filemanager.IFileInteractiveEventListener";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one, e.g. onTaskCancel is
         * FIRST_CALL_TRANSACTION + 3; both ends must use the same numbering.
         */
        static final int TRANSACTION_onFileFinished = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onProgressChanged = TRANSACTION_onFileFinished + 1;
        static final int TRANSACTION_onTaskStart = TRANSACTION_onProgressChanged + 1;
        static final int TRANSACTION_onTaskCancel = TRANSACTION_onTaskStart + 1;
    }
}
