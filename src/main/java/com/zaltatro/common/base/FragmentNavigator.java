package com.zaltatro.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 打开页面（经{@link FragmentLauncher}交给当前的页面框架）
 */
public class FragmentNavigator {

    public static void startFragment(Class<? extends Fragment> clazz, Bundle args) {
        FragmentLauncher.startFragment(clazz, args);
    }
}
