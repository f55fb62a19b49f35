package com.zaltatro.ktv.avatar;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds the ktv module (the KtvComponentProvider that the module registers once it is set up) and
 * hands it to callers. The tag names the caller for logs. Callers that load it asynchronously get
 * an Observable that emits the module when one is registered and completes empty otherwise, so
 * their action simply does not run; the synchronous getters return null then.
 */
public class KtvModuleRouter {

    /** What the module registered: the source every load takes the module from */
    private static volatile KtvComponentProvider registered;
    /** The module handed out now; cleared after a load error until the next load */
    private static volatile KtvComponentProvider loaded;

    /** Called by the module when it is ready; from then on every load hands it out. */
    public static void register(KtvComponentProvider componentProvider) {
        registered = componentProvider;
        loaded = componentProvider;
    }

    /** Drops the loaded module after its code failed, so that the next load takes it again. */
    public static void clear() {
        loaded = null;
    }

    public static boolean isKtvModuleLoaded() {
        return loaded != null;
    }

    public static KtvComponentProvider getModule(String tag) {
        if (loaded == null) {
            loaded = registered;
        }
        return loaded;
    }

    /** Makes sure the module is there before a caller reaches into it directly. */
    public static KtvComponentProvider loadModule(boolean showTips) {
        return getModule("");
    }

    public static Observable<KtvComponentProvider> load(final String tag) {
        return Observable.fromCallable(new Callable<KtvComponentProvider>() {
            @Override
            public KtvComponentProvider call() {
                return getModule(tag);
            }
        }).filter(new Func1<KtvComponentProvider, Boolean>() {
            @Override
            public Boolean call(KtvComponentProvider module) {
                return module != null;
            }
        });
    }
}
