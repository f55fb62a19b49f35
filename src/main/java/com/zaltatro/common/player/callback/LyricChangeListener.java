/*
 * Carries lyric position updates across a Binder in the usual AIDL stub-and-proxy shape.
 * asInterface gives a caller either the local stub or a proxy around a remote binder. The proxy's
 * onPositionChanged packs a presence flag and the entity into a Parcel for transaction code 1. The
 * stub's onTransact unpacks that layout and calls its own onPositionChanged, so both sides must
 * share the descriptor string and field order.
 */
package com.zaltatro.common.player.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.player.manager.KGLyricPositionEntity;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * 歌词变动监听器
 *
 */
public interface LyricChangeListener extends IInterface {
    void onPositionChanged(KGLyricPositionEntity kgLyricPositionEntity) throws RemoteException;

    abstract class LyricChangeListenerStub extends Binder implements LyricChangeListener {
        public LyricChangeListenerStub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // stub when caller and stub share a process.
            this.attachInterface(this, "com.zaltatro.common.player.manager.IKGLyricChangeListener");
        }

        public static LyricChangeListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.zaltatro.common.player.manager.IKGLyricChangeListener");
                // A local object of the right type is returned as is, with no marshalling; any
                // other binder, including one whose local interface fails the instanceof check, is
                // wrapped in a proxy.
                return (LyricChangeListener) ((iInterface == null || !(iInterface instanceof LyricChangeListener)) ? new LyricChangeListenerProxy(iBinder) : (LyricChangeListener) iInterface);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.zaltatro.common.player.manager.IKGLyricChangeListener");
                    KGLyricPositionEntity kGLyricPositionEntity;
                    // A leading int of 0 means null was sent; any other value means the entity's
                    // fields follow.
                    if (0 != data.readInt()) {
                        kGLyricPositionEntity = (KGLyricPositionEntity) KGLyricPositionEntity.CREATOR.createFromParcel(data);
                    } else {
                        kGLyricPositionEntity = null;
                    }
                    this.onPositionChanged(kGLyricPositionEntity);
                    // Lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.common.player.manager.IKGLyricChangeListener");
                    return true;
                default:
                    // Codes other than 1 and the descriptor query fall back to Binder's own
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class LyricChangeListenerProxy implements LyricChangeListener {
            private IBinder remote;

            LyricChangeListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onPositionChanged(KGLyricPositionEntity kgLyricPositionEntity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.player.manager.IKGLyricChangeListener");
                    if (kgLyricPositionEntity != null) {
                        // The stub only tests this flag for nonzero.
                        data.writeInt(1);
                        kgLyricPositionEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    l.a(this.remote, 1, data, reply, 0);
                    // Rethrows an exception the receiving side recorded in the reply.
                    reply.readException();
                } finally {
                    // In finally, so both parcels reach l.a even when sending or reading throws.
                    l.a(reply);
                    l.a(data);
                }
            }
        }
    }
}
