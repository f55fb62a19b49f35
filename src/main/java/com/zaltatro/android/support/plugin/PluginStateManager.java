package com.zaltatro.android.support.plugin;

import net.jaltador.small.a.k;
import net.jaltador.small.g;
import net.jaltador.small.h;
import net.jaltador.small.update.e_2;

/**
 * The state of the plug-in modules. Every module is built into this app (see {@link h}), so a module
 * is installed, loaded and ready as soon as the app is (its version is known), a listener is told at
 * once, and no package is ever downloaded: a package request answers that there is nothing to
 * download, and a download hook never fires.
 */
public class PluginStateManager {
    private static final PluginStateManager instance = new PluginStateManager();

    public static PluginStateManager getInstance() {
        return instance;
    }

    public static boolean isInstalled(g module) {
        return h.b(module) > 0;
    }

    public static boolean isLoaded(g module) {
        return isInstalled(module);
    }

    public static boolean isReady(g module) {
        return isInstalled(module);
    }

    /** Tells the listener whether the module is ready (a) or not (b). */
    public void registerListener(g module, h.a_2 listener) {
        if (listener == null) {
            return;
        }
        if (isReady(module)) {
            listener.a();
        } else {
            listener.b();
        }
    }

    /** Built-in modules are never downloaded, so the hook is never called. */
    public void registerHook(g module, e_2.a_2 hook) {
    }

    public void registerCallback(g module, k.c_2 callback) {
        requestDownload(module, callback);
    }

    /**
     * Downloads the module's package: a built-in module has nothing to fetch, so the download is
     * finished at once; a module that is not built in cannot be fetched (there is no package service).
     */
    public void download(g module, e_2.a_2 listener) {
        if (listener == null) {
            return;
        }
        if (isInstalled(module)) {
            listener.a();
        } else {
            listener.a(module + " is not available", -1);
        }
    }

    /** Built-in modules have no package to download: the callback gets that answer. */
    public void requestDownload(g module, k.c_2 callback) {
        if (callback != null) {
            callback.a(new k.d_2(null, module + " is built into the app"));
        }
    }
}
