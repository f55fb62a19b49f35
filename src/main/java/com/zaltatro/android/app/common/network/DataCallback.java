package com.zaltatro.android.app.common.network;

/**
 * MVP中的视图：由页面把自己的Presenter交给它。
 */
public interface DataCallback<P> {

    void setPresenter(P presenter);
}
