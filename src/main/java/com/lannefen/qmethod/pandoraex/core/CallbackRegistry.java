package com.lannefen.qmethod.pandoraex.core;

import com.lannefen.qmethod.pandoraex.api.AppStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners told of activity calls that bring the app to the front.
 */
public final class CallbackRegistry {
    private static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    private CallbackRegistry() {
    }

    /** A listener already registered is not added twice. */
    public static void register(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
