package com.zaltatro.ktv.avatar;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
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

    public static KtvComponentProvider getProvider(String tag) {
        return getModule(tag);
    }

    public static KtvComponentProvider getBridge(String tag) {
        return getModule(tag);
    }

    public static KtvComponentProvider getKtvComponent(String tag) {
        return getModule(tag);
    }

    /** Makes sure the module is there before a caller reaches into it directly. */
    public static KtvComponentProvider loadModule(boolean showTips) {
        return getModule("");
    }

    public static void init(boolean showTips) {
        loadModule(showTips);
    }

    public static void prepare(boolean showTips) {
        loadModule(showTips);
    }

    public static void setEnabled(boolean showTips) {
        loadModule(showTips);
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

    public static Observable<KtvComponentProvider> loadModule(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> loadKtvModule(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> loadKtv(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> loadComponent(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> route(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> withTag(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> obtain(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> getBridgeAsync(String tag) {
        return load(tag);
    }

    public static Observable<KtvComponentProvider> getKtvModule(String tag) {
        return load(tag);
    }

    public static Task from(String tag) {
        return new Task(tag);
    }

    /** One use of the module: run hands it to onNext, or a failure to onError. */
    public static class Task {
        private final String tag;

        Task(String tag) {
            this.tag = tag;
        }

        public void run(Action1<? super KtvComponentProvider> onNext, Action1<Throwable> onError) {
            load(tag).subscribe(onNext, onError);
        }
    }
}
