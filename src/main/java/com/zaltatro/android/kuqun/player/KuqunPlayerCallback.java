package com.zaltatro.android.kuqun.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback of the group-chat room player, handed to the playback service (enterKuqunRoom, registerKuqunCallback).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface KuqunPlayerCallback extends IInterface {

    abstract class Stub extends Binder implements KuqunPlayerCallback {
        private static final String DESCRIPTOR = "com.zaltatro.android.kuqun.player.KuqunPlayerCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KuqunPlayerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof KuqunPlayerCallback) {
                return (KuqunPlayerCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements KuqunPlayerCallback {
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
