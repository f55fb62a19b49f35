/*
 * Defines a Binder callback that carries voice-stream start and stop, member stream state, order
 * results and publish and play quality figures across processes, plus two queries, priority and a
 * random id, that return ints. Stub is the receiving side: onTransact matches a transaction code,
 * reads the arguments from the Parcel in a fixed order, calls the abstract method and writes the
 * reply. Proxy2 is the sending side: each method writes its arguments in that same order under the
 * same code and reads the reply. asInterface picks between them, so callers use one type whether
 * the object is local or remote.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder callback for voice stream events. Its descriptor is
 * "com.zaltatro.ktv.framework.service.IKtvVoicePlayCallback", not this interface's own name, and both
 * ends must use that same string.
 */
public interface KtvVoicePlayCallback extends IInterface {
    int getPriority() throws RemoteException;

    int getRandomId() throws RemoteException;

    void onMemberStreamStateUpdate(String streamId, int what, String userInfo) throws RemoteException;

    void onOrder(int opNo, long streamId, int code, String msg) throws RemoteException;

    void onPlayStreamQualityUpdate(int netSpeed, double pktLoss, int fps, int kbps, int delay, int recvMsgLoss) throws RemoteException;

    void onPublishStreamQualityUpdate(int netSpeed, double pktLoss, int fps, int kbps) throws RemoteException;

    void onStart(String playUrl, boolean isAcStream) throws RemoteException;

    void onStop(String playUrl, int reason, boolean isAcStream, int delayBefereStop) throws RemoteException;

    public static abstract class Stub extends Binder implements KtvVoicePlayCallback {
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.IKtvVoicePlayCallback";
        /**
         * Each code names one method and must match on both sides. The numeric suffix in a name
         * does not equal its value (onMemberStreamStateUpdate_4 is 5), and publish quality is 7
         * while play quality is 8, the reverse of their declaration order.
         */
        static final int TRANSACTION_getPriority_0 = 1;
        static final int TRANSACTION_getRandomId_1 = 2;
        static final int TRANSACTION_onMemberStreamStateUpdate_4 = 5;
        static final int TRANSACTION_onOrder_5 = 6;
        static final int TRANSACTION_onPlayStreamQualityUpdate_7 = 8;
        static final int TRANSACTION_onPublishStreamQualityUpdate_6 = 7;
        static final int TRANSACTION_onStart_2 = 3;
        static final int TRANSACTION_onStop_3 = 4;

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, which is
         * how asInterface returns it directly in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local implementation when the binder belongs to
         * this process and implements the interface. Otherwise it returns a Proxy2 that forwards
         * every call over the binder.
         */
        public static KtvVoicePlayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof KtvVoicePlayCallback)) {
                return new Proxy2(obj);
            }
            return (KtvVoicePlayCallback) iin;
        }

        /**
         * Stub is itself the binder, so its asBinder returns this, while Proxy2 returns the remote
         * binder it wraps.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case checks the caller's interface token before reading, so a Parcel written
            // for another interface is rejected rather than misread. writeNoException comes before
            // any result so that the proxy's readException sees success first.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPriority();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = getRandomId();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: 0 is false and any other value is true, matching
                    // the 1 or 0 the proxy writes.
                    onStart(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the proxy's
                    // write order: url, reason, stream flag, delay.
                    onStop(data.readString(), data.readInt(), data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads streamId, what and userInfo in the order the proxy writes them; a
                    // String that was written as null reads back as null.
                    onMemberStreamStateUpdate(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    onOrder(data.readInt(), data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    onPublishStreamQualityUpdate(data.readInt(), data.readDouble(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    onPlayStreamQualityUpdate(data.readInt(), data.readDouble(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // 1598968902 is IBinder.INTERFACE_TRANSACTION. The reply carries only the
                // descriptor, with no interface check and no exception header.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Codes outside 1 to 8 fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds the remote binder. Each method builds a request Parcel from its arguments and
         * reads the reply Parcel for a remote exception or a result.
         */
        private static class Proxy2 implements KtvVoicePlayCallback {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback, android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public int getPriority() throws RemoteException {
                // Two Parcels are taken per call, and the finally block hands both to l.a even
                // when the call throws, reply first and then request.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    l.a(this.remote, 1, _data, _reply, 0);
                    // readException rethrows an exception the Stub side reported, and the int
                    // result is read only after it returns.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public int getRandomId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    l.a(this.remote, 2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public void onStart(String playUrl, boolean isAcStream) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeString(playUrl);
                    // Written as 1 or 0; the Stub reads any non-zero int as true.
                    _data.writeInt(isAcStream ? 1 : 0);
                    l.a(this.remote, 3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public void onStop(String playUrl, int reason, boolean isAcStream, int delayBefereStop) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeString(playUrl);
                    // The write order must stay url, reason, flag, delay to match the reads in
                    // case 4.
                    _data.writeInt(reason);
                    _data.writeInt(isAcStream ? 1 : 0);
                    _data.writeInt(delayBefereStop);
                    l.a(this.remote, 4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public void onMemberStreamStateUpdate(String streamId, int what, String userInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeString(streamId);
                    _data.writeInt(what);
                    _data.writeString(userInfo);
                    l.a(this.remote, 5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public void onOrder(int opNo, long streamId, int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeInt(opNo);
                    // streamId is a long here, matched by readLong in case 6; writing an int
                    // instead would shift the code and message reads.
                    _data.writeLong(streamId);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    l.a(this.remote, 6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public void onPublishStreamQualityUpdate(int netSpeed, double pktLoss, int fps, int kbps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeInt(netSpeed);
                    // pktLoss is the only double and is written second, to match readDouble in
                    // case 7.
                    _data.writeDouble(pktLoss);
                    _data.writeInt(fps);
                    _data.writeInt(kbps);
                    l.a(this.remote, 7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            @Override // com.zaltatro.ktv.framework.service.KtvVoicePlayCallback
            public void onPlayStreamQualityUpdate(int netSpeed, double pktLoss, int fps, int kbps, int delay, int recvMsgLoss) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, Stub.DESCRIPTOR);
                    _data.writeInt(netSpeed);
                    _data.writeDouble(pktLoss);
                    _data.writeInt(fps);
                    _data.writeInt(kbps);
                    _data.writeInt(delay);
                    _data.writeInt(recvMsgLoss);
                    // Code 8, not 7, is the play-quality transaction; swapping them would hand
                    // four-value Parcels to the six-value reader.
                    l.a(this.remote, 8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }
    }
}
