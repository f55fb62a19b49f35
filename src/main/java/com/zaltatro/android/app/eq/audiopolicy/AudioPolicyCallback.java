package com.zaltatro.android.app.eq.audiopolicy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback that gets a song's audio policy, handed to the playback service (requestAudioPolicy).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface AudioPolicyCallback extends IInterface {

    abstract class Stub extends Binder implements AudioPolicyCallback {
        private static final String DESCRIPTOR = "com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AudioPolicyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AudioPolicyCallback) {
                return (AudioPolicyCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements AudioPolicyCallback {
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
