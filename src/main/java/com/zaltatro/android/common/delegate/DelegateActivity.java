package com.zaltatro.android.common.delegate;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 由功能委托组成的Activity：标题栏等由{@link BaseDelegate}实现
 */
public abstract class DelegateActivity extends AbsBaseActivity {

    private TitleDelegate titleDelegate;
    private boolean titleDelegateEnabled = false;

    public void enableTitleDelegate() {
        titleDelegateEnabled = true;
    }

    public void initDelegates() {
        if (titleDelegateEnabled && titleDelegate == null) {
            titleDelegate = new TitleDelegate(this);
            titleDelegate.init();
        }
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }
}
