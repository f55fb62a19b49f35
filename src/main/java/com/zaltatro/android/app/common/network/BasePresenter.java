package com.zaltatro.android.app.common.network;

/**
 * MVP中的Presenter：页面创建后attachView绑定视图，销毁时detachView解除。
 */
public interface BasePresenter<V> {

    void attachView(V view);

    void detachView();
}
