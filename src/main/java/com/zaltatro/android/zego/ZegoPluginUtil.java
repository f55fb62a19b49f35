/*
 * Forwards plug-in state queries and registrations to PluginStateManager, always passing
 * g.ANDROIDZEGO as the plug-in key so callers never name it. isZegoInstalled is the check that
 * ZegoKtvServiceUtil.initHardware requires before it will bind or initialize.
 */
package com.zaltatro.android.zego;

import com.zaltatro.android.support.plugin.PluginStateManager;
import com.zaltatro.common.app.KGCommonApplication;

import net.jaltador.small.update.e_2;
import net.jaltador.small.a.k;
import net.jaltador.small.g;
import net.jaltador.small.h;

/**
 * ZEGO插件工具类
 */
public class ZegoPluginUtil {

    /**
     * Like isZegoLoaded and isZegoReady, this uses a static query on PluginStateManager, whereas
     * registering and downloading go through getInstance().
     */
    public static boolean isZegoInstalled() {
        return PluginStateManager.isInstalled(g.ANDROIDZEGO);
    }

    public static void registerListener(h.a_2 listener) {
        PluginStateManager.getInstance().registerListener(g.ANDROIDZEGO, listener);
    }

    protected static void registerHook(e_2.a_2 hook) {
        PluginStateManager.getInstance().registerHook(g.ANDROIDZEGO, hook);
    }

    /** Downloads the ZEGO plug-in package for the listener. */
    protected static void startDownloadTask(e_2.a_2 listener) {
        PluginStateManager.getInstance().download(g.ANDROIDZEGO, listener);
    }

    public static boolean isZegoLoaded() {
        return PluginStateManager.isLoaded(g.ANDROIDZEGO);
    }

    public static boolean isZegoReady() {
        return PluginStateManager.isReady(g.ANDROIDZEGO);
    }

    public static void registerCallback(k.c_2 callback) {
        PluginStateManager.getInstance().registerCallback(g.ANDROIDZEGO, callback);
    }
}
