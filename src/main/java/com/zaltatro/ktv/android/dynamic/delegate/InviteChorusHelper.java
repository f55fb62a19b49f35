package com.zaltatro.ktv.android.dynamic.delegate;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.dynamic.adapter.InviteChorusOpusDelegate;

/**
 * 合唱邀请列表的刷新：页面还在时重新绘制列表各行。
 */
public class InviteChorusHelper {

    private final AbsFrameworkFragment fragment;
    private final InviteChorusOpusDelegate adapter;

    public InviteChorusHelper(AbsFrameworkFragment fragment, InviteChorusOpusDelegate adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public void refresh() {
        if (fragment != null && fragment.isAlive() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
