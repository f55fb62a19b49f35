package com.zaltatro.framework.musicfees.feesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback of the music fees, handed to the playback service (registerFeesListener).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface FeesCallback extends IInterface {

    abstract class Stub extends Binder implements FeesCallback {
        private static final String DESCRIPTOR = "com.zaltatro.framework.musicfees.feesmgr.FeesCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FeesCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof FeesCallback) {
                return (FeesCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements FeesCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
