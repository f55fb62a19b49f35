package com.zaltatro.android.app.flexowebview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开着的网页页面：网页页面建好视图时登记，视图销毁时去掉（只弱引用）。网页能查现在开着哪些网页页面。
 */
public class WebFragmentRegistry {
    private static final WebFragmentRegistry INSTANCE = new WebFragmentRegistry();

    private final List<WeakReference<AbsBaseFlexoWebFragment>> fragments = new ArrayList<WeakReference<AbsBaseFlexoWebFragment>>();

    public static WebFragmentRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AbsBaseFlexoWebFragment fragment) {
        prune(null);
        fragments.add(new WeakReference<AbsBaseFlexoWebFragment>(fragment));
    }

    public synchronized void unregister(AbsBaseFlexoWebFragment fragment) {
        prune(fragment);
    }

    /** 登记着的页面（打开的先后），调用方拿到的是副本 */
    public synchronized List<WeakReference<AbsBaseFlexoWebFragment>> getFragments() {
        prune(null);
        return new ArrayList<WeakReference<AbsBaseFlexoWebFragment>>(fragments);
    }

    private void prune(AbsBaseFlexoWebFragment removed) {
        Iterator<WeakReference<AbsBaseFlexoWebFragment>> it = fragments.iterator();
        while (it.hasNext()) {
            AbsBaseFlexoWebFragment f = it.next().get();
            if (f == null || f == removed) {
                it.remove();
            }
        }
    }
}
