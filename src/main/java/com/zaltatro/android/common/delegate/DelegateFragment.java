package com.zaltatro.android.common.delegate;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.common.activity.AbsBaseFragment;

/**
 * 由功能委托组成的页面：标题栏等通用功能由{@link BaseDelegate}实现，页面在
 * onViewCreated中enableXxxDelegate()后调用{@link #initDelegates()}。
 */
public abstract class DelegateFragment extends AbsBaseFragment {

    private TitleDelegate titleDelegate;
    private boolean titleDelegateEnabled = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitTitle();
    }

    /**
     * 视图创建后初始化标题栏
     */
    protected void onInitTitle() {
        setupTitleBar();
    }

    /**
     * 设置页面自己的标题栏，使用标题委托的页面调用enableTitleDelegate()与initDelegates()
     */
    public void setupTitleBar() {
    }

    public void enableTitleDelegate() {
        titleDelegateEnabled = true;
    }

    /**
     * 创建已启用的委托并绑定页面视图
     */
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
