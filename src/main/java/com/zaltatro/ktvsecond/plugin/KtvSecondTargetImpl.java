/*
 * Exposes the second module to the framework as a KtvModule singleton. Both of its methods forward
 * to the KtvSecondModuleImpl singleton, which holds the page table and all state.
 */
package com.zaltatro.ktvsecond.plugin;

import com.zaltatro.ktv.framework.common.KtvFrameworkRouter;
import com.zaltatro.ktv.framework.common.KtvModule;

public class KtvSecondTargetImpl implements KtvModule {

    /**
     * Typed as the KtvModule interface, and volatile for the double-checked locking in
     * getInstance.
     */
    private static volatile KtvModule manager;

    public static KtvModule getInstance() {
        if (manager == null) {
            synchronized (KtvSecondTargetImpl.class) {
                if (manager == null) {
                    manager = new KtvSecondTargetImpl();
                }
            }
        }
        return manager;
    }

    private KtvSecondTargetImpl() {
    }

    /**
     * Forwards page name lookups to the router's table.
     */
    public Class getKtvSecondBaseFragmentClass(String fragmentName) {
        return KtvSecondModuleImpl.getInstance().getKtvSecondBaseFragmentClass(fragmentName);
    }

    @Override
    public KtvFrameworkRouter getKtvTarget() {
        return KtvSecondModuleImpl.getInstance();
    }
}
