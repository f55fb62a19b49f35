package com.zaltatro.ktv.framework.common;

/**
 * Entry of the second ktv plugin, as KtvSecondModuleLoader loads it: it hands out the router to
 * the plugin's screens.
 */
public interface KtvModule {

    KtvFrameworkRouter getKtvTarget();
}
