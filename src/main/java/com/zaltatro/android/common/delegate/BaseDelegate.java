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

    /** 不属于页面的委托（如 ForbiddenDialogDelegate，调用时传入 Activity） */
    protected BaseDelegate() {
    }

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

    /** 宿主页面的路径（见 AbsFrameworkFragment.getPagePath）；宿主是 Activity 或还没有路径时为 ""。 */
    public String getPagePath() {
        String path = hostFragment != null ? hostFragment.getPagePath() : null;
        return path == null ? "" : path;
    }

    public View findViewById(int id) {
        if (hostFragment != null) {
            return hostFragment.findViewById(id);
        }
        return hostActivity == null ? null : hostActivity.findViewById(id);
    }
}
