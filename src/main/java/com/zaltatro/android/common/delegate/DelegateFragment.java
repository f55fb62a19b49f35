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
    private ListDelegate listDelegate;
    private ListDelegate.ItemCallback listItemCallback;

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

    /** The identifier the opener gave this page (argument key_custom_identifier), used as its source name. */
    public String getIdentifier() {
        return getArguments() == null ? null : getArguments().getString("key_custom_identifier");
    }

    public void enableTitleDelegate() {
        titleDelegateEnabled = true;
    }

    /**
     * 启用列表委托：页面内容里id为android.R.id.list的列表，点击交给callback
     */
    public void enableListDelegate(ListDelegate.ItemCallback callback) {
        listItemCallback = callback;
    }

    /**
     * 创建已启用的委托并绑定页面视图
     */
    public void initDelegates() {
        if (titleDelegateEnabled && titleDelegate == null) {
            titleDelegate = new TitleDelegate(this);
            titleDelegate.init();
        }
        if (listItemCallback != null && listDelegate == null) {
            listDelegate = new ListDelegate(this, listItemCallback);
            listDelegate.setupList();
        }
    }

    public ListDelegate getListDelegate() {
        return listDelegate;
    }

    /**
     * 长按列表项进入编辑（多选）模式
     */
    public void turnToEditMode() {
        if (listDelegate != null && listDelegate.getContentDelegate() != null) {
            listDelegate.getContentDelegate().setEditMode(true);
        }
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }
}
