/*
 * Works out which side of a two-process IPC link the current process is on, using
 * KGCommonApplication's fore, support and Kma checks, and maps that to a service class or content
 * provider URI. getServiceClass and getProviderUri point at the other process, and
 * getPeerServiceClass points at the current one, so fore pairs with SupportService and support
 * with ForeService. A process matching no check gets null.
 */
package com.zaltatro.framework.service.ipc.peripheral;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.core.ViperAtomsController;
import com.zaltatro.framework.service.ipc.impl.ViperAtomsControllerImpl;
import com.zaltatro.framework.service.ipc.peripheral.connect.ForeProvider;
import com.zaltatro.framework.service.ipc.peripheral.connect.ForeService;
import com.zaltatro.framework.service.ipc.peripheral.connect.SupportProvider;
import com.zaltatro.framework.service.ipc.peripheral.connect.SupportService;
import com.lannefen.qmethod.pandoraex.c.f_2;

public class IpcServiceHelper {

    // Service hosted by the other process
    public static Class<? extends RemoteConnector.AdhesiveService> getServiceClass() {

        if (KGCommonApplication.isForeProcess()) {
            return SupportService.class;
        }
        if (KGCommonApplication.isSupportProcess()) {
            return ForeService.class;
        }
        // Any other process, including Kma, has no counterpart service class here.
        return null;
    }


    public static Uri getProviderUri() {

        if (KGCommonApplication.isForeProcess()) {
            return Uri.parse("content://" + SupportProvider.AUTHORITY);
        }
        // The Kma process also targets ForeProvider, so it can reach the fore side through the
        // provider even though getServiceClass gives it null.
        if (KGCommonApplication.isSupportProcess() || KGCommonApplication.isKmaProcess()) {
            return Uri.parse("content://" + ForeProvider.AUTHORITY);
        }
        return null;
    }

    // Service hosted by the current process
    public static Class<? extends RemoteConnector.AdhesiveService> getPeerServiceClass() {
        if (KGCommonApplication.isForeProcess()) {
            return ForeService.class;
        }
        if (KGCommonApplication.isSupportProcess()) {
            return SupportService.class;
        }
        return null;
    }

    public static boolean isSupportService(Class clazz) {
        // Compares class objects by identity, so a subclass of SupportService gives false.
        return clazz == SupportService.class;
    }


    /**
     * Single-bit tests on an int: for 3 both return true, for 2 only isFlagTwo does, and for 0
     * neither does.
     */
    public static class BitFlags {
        public static boolean isFlagOne(int i) {
            return (i & 1) != 0;
        }

        public static boolean isFlagTwo(int i) {
            return (i & 2) != 0;
        }
    }


    // Only certain device models, and only while the config switch is on
    public static boolean isSpecialDeviceEnabled() {

        boolean flag;

        // Compares the string from f_2.d() against three fixed values; any other value, null
        // included, leaves flag false.
        if ("vivo Y71".equals(f_2.d())
                || "vivo Y71A".equals(f_2.d())
                || "DUA-AL00".equals(f_2.d())) {

            flag = true;

        } else {

            flag = false;

        }

        // Both must hold: a matching string and the config switch, read with true passed as the
        // fallback value.
        return flag && MainConfigManager.getInstance().getBoolean(ConfigKeys.SPECIAL_DEVICE_SWITCH, true);
    }



    public static ViperAtomsController newConnector() {
        // Builds a new instance on each call instead of sharing one.
        return new ViperAtomsControllerImpl();
    }

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static boolean isNotExiting() {
        return !EnvManager.isExit();
    }

    public static void logError(Object msg) {
        // Concatenating with an empty string turns a null msg into the text null, so Log.e always
        // receives a non-null string.
        Log.e("burone-service", msg + "");
    }

}
