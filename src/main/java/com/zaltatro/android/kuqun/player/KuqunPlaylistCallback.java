package com.zaltatro.android.kuqun.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback of the group-chat room playlist, handed to the playback service (playMusic, playFile, registerCallback).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface KuqunPlaylistCallback extends IInterface {

    abstract class Stub extends Binder implements KuqunPlaylistCallback {
        private static final String DESCRIPTOR = "com.zaltatro.android.kuqun.player.KuqunPlaylistCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KuqunPlaylistCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof KuqunPlaylistCallback) {
                return (KuqunPlaylistCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements KuqunPlaylistCallback {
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
