package com.zaltatro.framework.service.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback for the playing song's entity, handed to the playback service (registerEntityCallback).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface MusicEntityCallback extends IInterface {

    abstract class Stub extends Binder implements MusicEntityCallback {
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.entity.MusicEntityCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MusicEntityCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MusicEntityCallback) {
                return (MusicEntityCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements MusicEntityCallback {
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
