package net.jaltador.small;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The plug-in host. In this build every plug-in module is built into the app itself, so a module
 * is there as soon as the app is, and its version is the app's version code.
 */
public final class h {

    /** Told when a plug-in is ready (a) or could not be made ready (b). */
    public interface a_2 {
        void a();

        void b();
    }

    private h() {
    }

    /** The host application's context. */
    public static Context b() {
        return KGCommonApplication.getContext();
    }

    /** The version code of the module: the app's own, as the module is built in; 0 if unknown. */
    @SuppressWarnings("deprecation")
    public static int b(g module) {
        Context context = b();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
