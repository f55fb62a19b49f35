/*
 * Registers the KS module type with the module manager using empty fragment and action maps and no
 * fourth argument, then registers two ActionCallback entries in the class registry:
 * g.ANDROIDMODULEKS first, then a new KSModuleDelegate.
 */
package com.zaltatro.moduleks.plugin;

import com.zaltatro.android.common.utils.ActionCallback;
import com.zaltatro.framework.module.ModuleManager;
import com.zaltatro.common.dynamic.ModuleType;
import com.zaltatro.framework.module.registry.ClassRegistry;

import java.util.HashMap;

import net.jaltador.small.g;

public class KSMakerModule {

    public static void registerFragmentAndActivity() {
        HashMap fragments = new HashMap<>();
        HashMap actions = new HashMap<>();
        ModuleManager.getInstance().register(ModuleType.KS, fragments, actions, null);

        ClassRegistry.getInstance().register(ActionCallback.class, g.ANDROIDMODULEKS);
        ClassRegistry.getInstance().register(ActionCallback.class, new KSModuleDelegate());
    }
}
