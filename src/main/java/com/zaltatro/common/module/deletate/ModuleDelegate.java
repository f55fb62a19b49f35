package com.zaltatro.common.module.deletate;

import android.app.Activity;

/**
 * 模块Activity的委托：随Activity创建（initDelegate），持有Activity直到 release。
 * 模块页面没有要在回到前台时刷新的共享状态，onResume 只是转发点。
 */
public class ModuleDelegate {

    private Activity activity;

    public ModuleDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
    }

    public void release() {
        activity = null;
    }
}
