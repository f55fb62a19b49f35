package com.zaltatro.common.module.deletate;

import android.support.v4.app.FragmentActivity;

/**
 * 模块里页面的Activity基类（与模块页面的基类{@link ModuleAbsBaseFragment}相配）。
 */
public abstract class ModuleAbsBaseActivity extends FragmentActivity {

    public FragmentActivity getActivity() {
        return this;
    }
}
