package com.zaltatro.ktv.android.album.presenter;

/**
 * 页面的 presenter：V 为它驱动的视图，M 为它加载的数据。页面销毁时调用 release 释放查询和缓存。
 */
public abstract class BasePresenter<V, M> {

    public abstract void release();
}
