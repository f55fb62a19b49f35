package com.zaltatro.ktv.framework.common.util;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.framework.common.entity.KtvPluginLoad;

import rx.Observable;
import rx.functions.Func0;

/**
 * KTV 二级插件的加载状态。插件代码随应用一起打包，加载只需标记开始与完成；
 * 加载器在真正初始化模块时也以 onLoadStart/onLoadEnd 标记，clearPlugin 让下次重新加载。
 */
public class KtvPluginManager {

    private static volatile boolean loading;

    private static volatile boolean ready;

    public static boolean isPluginReady() {
        return ready;
    }

    /**
     * 未就绪且没有正在加载时加载插件。
     */
    public static synchronized void loadPlugin(Context context, boolean force) {
        if (ready || (loading && !force)) {
            return;
        }
        onLoadStart();
        onLoadEnd(context);
    }

    public static void onLoadStart() {
        loading = true;
    }

    public static void onLoadEnd(Context context) {
        loading = false;
        ready = true;
    }

    public static synchronized void clearPlugin(Context context, boolean force) {
        if (loading && !force) {
            return;
        }
        ready = false;
    }

    /**
     * 插件已就绪时直接给出这次加载 (force 时不算); 否则为 null, 由调用方用 createLoadObservable 加载。
     */
    public static Observable<KtvPluginLoad> getLoadObservable(boolean force, KtvPluginLoad load) {
        return ready && !force ? Observable.just(load) : null;
    }

    /** 订阅时加载插件, 给出加载后的结果 */
    public static Observable<KtvPluginLoad> createLoadObservable() {
        return Observable.defer(new Func0<Observable<KtvPluginLoad>>() {
            @Override
            public Observable<KtvPluginLoad> call() {
                loadPlugin(KGCommonApplication.getContext(), false);
                return Observable.just(new KtvPluginLoad("create", ready));
            }
        });
    }
}
