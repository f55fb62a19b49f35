package com.zaltatro.ktv.android.main.home;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 首页的 presenter，持有首页页面
 */
public class MainPresenter {

    private final AbsFrameworkFragment view;

    public MainPresenter(AbsFrameworkFragment view) {
        this.view = view;
    }
}
