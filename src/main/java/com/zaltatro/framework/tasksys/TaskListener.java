package com.zaltatro.framework.tasksys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback of the task system, handed to the playback service (registerTaskListener).
 * Nothing in this build calls a method on it, so it declares none beyond asBinder.
 */
public interface TaskListener extends IInterface {

    abstract class Stub extends Binder implements TaskListener {
        private static final String DESCRIPTOR = "com.zaltatro.framework.tasksys.TaskListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TaskListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof TaskListener) {
                return (TaskListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements TaskListener {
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
