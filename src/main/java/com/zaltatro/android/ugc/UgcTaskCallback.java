package com.zaltatro.android.ugc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback of the user upload tasks, handed to the playback service (registerTaskCallback).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface UgcTaskCallback extends IInterface {

    abstract class Stub extends Binder implements UgcTaskCallback {
        private static final String DESCRIPTOR = "com.zaltatro.android.ugc.UgcTaskCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UgcTaskCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UgcTaskCallback) {
                return (UgcTaskCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements UgcTaskCallback {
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
