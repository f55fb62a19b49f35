package com.zaltatro.common.module.launcher;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;

/**
 * 打开主界面上的功能模块页：显示主界面并切到第 index 个 tab（没有该 tab 时不切换）。
 */
public class ModuleLauncher {

    public static void open(AbsFrameworkActivity activity, int index) {
        FragmentLauncher.showFragment(MainFragmentContainer.class, null);
        MainFragmentContainer container = activity.getDelegate() != null
                ? activity.getDelegate().getMainFragmentContainer() : null;
        if (container != null) {
            container.switchToTab(index);
        }
    }
}
