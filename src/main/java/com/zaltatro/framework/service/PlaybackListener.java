package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback of the playback, handed to the playback service (registerPlaybackListener).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface PlaybackListener extends IInterface {

    abstract class Stub extends Binder implements PlaybackListener {
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.PlaybackListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PlaybackListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PlaybackListener) {
                return (PlaybackListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements PlaybackListener {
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
