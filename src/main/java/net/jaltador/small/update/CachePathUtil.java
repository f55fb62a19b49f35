package net.jaltador.small.update;

import android.content.Context;

import net.jaltador.small.g;

/**
 * The plug-in cache: where a plug-in's code comes from and the state of its last fetch. The app's
 * plug-ins are built into this app, so a fetch finds the plug-in in the app's own package and every
 * process loads it with the app. The three info fields describe the last fetch for the load
 * reports (plug-in, source file, state).
 */
public class CachePathUtil {

    public static final int STATUS_READY = 0;

    /** The plug-in of the last fetch. */
    public static volatile String formatInfo = "";
    /** The file the plug-in's code was found in. */
    public static volatile String sbrInfo = "";
    /** The state the last fetch or load left (see {@link #setStatus}). */
    public static volatile String para3Info = "";

    private static volatile CachePathUtil instance;

    private final Context context;
    private volatile int status = STATUS_READY;

    private CachePathUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CachePathUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (CachePathUtil.class) {
                if (instance == null) {
                    instance = new CachePathUtil(context);
                }
            }
        }
        return instance;
    }

    /** Fetches the plug-in's code: it is in the app's own package, so nothing is downloaded. */
    public boolean downloadPlugin(g plugin) {
        formatInfo = plugin.name();
        sbrInfo = context.getPackageCodePath();
        setStatus(STATUS_READY);
        return true;
    }

    /** The state of the plug-in after a fetch or a failed load (e.g. 3: its class could not be loaded). */
    public void setStatus(int status) {
        this.status = status;
        para3Info = String.valueOf(status);
    }

    public int getStatus() {
        return status;
    }

    /** Checks the plug-ins of a type for updates: they are built into this app, so each stays ready. */
    public void checkUpdates(int type) {
        setStatus(STATUS_READY);
    }
}
