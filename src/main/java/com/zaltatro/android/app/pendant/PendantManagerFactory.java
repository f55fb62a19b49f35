/*
 * Creates the pendant controller by reflection from a class named by a string. That class must
 * have a public (fragment, ViewGroup) constructor and implement PendantController. Any failure is
 * printed and null is returned, so callers must check the result.
 */
package com.zaltatro.android.app.pendant;

import android.view.ViewGroup;

import com.zaltatro.common.base.AbsFrameworkFragment;

import java.lang.reflect.Constructor;

public class PendantManagerFactory {
    public PendantController createManager(AbsFrameworkFragment fragment, ViewGroup container) {
        PendantController manager = null;
        try {
            Class<?> clazz = Class.forName("com.zaltatro.android.app.ktv.pendant.KtvHomePendantManager");
            Constructor<?> constructor = clazz.getConstructor(AbsFrameworkFragment.class, ViewGroup.class);
            constructor.setAccessible(true);
            manager = (PendantController) constructor.newInstance(fragment, container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manager;
    }


}
