package com.zaltatro.android.audiobook;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 有声书分类页里的子列表页（一个标签一页）；T 是列表条目的种类。所在的分类主页切到这一页时调用 onFragmentShown。
 */
public abstract class BookSubBaseFragment<T> extends DelegateFragment {

    /** 分类主页的翻页容器不转交首次启动：子列表页在自己第一次 onResume 时收到 onFragmentFirstStart */
    public BookSubBaseFragment() {
        setInvokeFragmentFirstStartBySelf();
    }

    /** 这一页被切到前台（分类主页的标签切换）时调用 */
    public void onFragmentShown() {
    }
}
