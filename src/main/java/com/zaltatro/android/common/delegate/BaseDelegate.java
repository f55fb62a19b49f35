package com.zaltatro.android.common.delegate;

import android.content.Context;
import android.view.View;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 页面功能委托的基类：委托属于一个页面（DelegateFragment）或一个DelegateActivity，
 * 在宿主的视图中查找自己的控件
 */
public abstract class BaseDelegate {

    protected DelegateFragment hostFragment;
    protected DelegateActivity hostActivity;

    public BaseDelegate(DelegateFragment fragment) {
        this.hostFragment = fragment;
    }

    public BaseDelegate(DelegateActivity activity) {
        this.hostActivity = activity;
    }

    public AbsBaseActivity getActivity() {
        return hostFragment != null ? hostFragment.getContext() : hostActivity;
    }

    public Context getContext() {
        return getActivity();
    }

    public View findViewById(int id) {
        if (hostFragment != null) {
            return hostFragment.findViewById(id);
        }
        return hostActivity == null ? null : hostActivity.findViewById(id);
    }
}
