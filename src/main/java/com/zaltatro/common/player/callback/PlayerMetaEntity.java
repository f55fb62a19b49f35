package com.zaltatro.common.player.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback for the player's progress, handed to the playback service (registerProgressListener).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface PlayerMetaEntity extends IInterface {

    abstract class Stub extends Binder implements PlayerMetaEntity {
        private static final String DESCRIPTOR = "com.zaltatro.common.player.callback.PlayerMetaEntity";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PlayerMetaEntity asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PlayerMetaEntity) {
                return (PlayerMetaEntity) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements PlayerMetaEntity {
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
