package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.widget.FrameLayout;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 页面的占位视图：页面真正显示之前先画出它的样子（标题栏、背景）。页面栈换了当前页面时由宿主调用
 * onFragmentChanged，子类在这里撤掉占位内容。
 */
public class FragmentViewNormal extends FrameLayout {

    public FragmentViewNormal(Context context) {
        super(context);
    }

    /**
     * @param fragment 新的当前页面
     * @param onResume 是否是页面恢复到前台
     */
    public void onFragmentChanged(AbsFrameworkFragment fragment, boolean onResume) {
    }

    /** 是否随皮肤重画，默认不随皮肤变化 */
    public boolean isSkinEnabled() {
        return false;
    }
}
