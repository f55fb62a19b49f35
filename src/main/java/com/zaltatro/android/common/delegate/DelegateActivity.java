package com.zaltatro.android.common.delegate;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 由功能委托组成的Activity：标题栏等由{@link BaseDelegate}实现
 */
public abstract class DelegateActivity extends AbsBaseActivity {

    private TitleDelegate titleDelegate;
    private boolean titleDelegateEnabled = false;
    private boolean titleDelegateInited = false;

    /** 创建标题委托（页面可先设置它），initDelegates()时绑定页面视图 */
    public void enableTitleDelegate() {
        titleDelegateEnabled = true;
        if (titleDelegate == null) {
            titleDelegate = new TitleDelegate(this);
        }
    }

    public void initDelegates() {
        if (titleDelegateEnabled && !titleDelegateInited) {
            titleDelegateInited = true;
            titleDelegate.init();
        }
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }
}
