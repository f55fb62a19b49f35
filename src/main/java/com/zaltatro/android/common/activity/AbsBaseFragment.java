package com.zaltatro.android.common.activity;

import com.zaltatro.common.utils.ToastUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 应用页面的基类：宿主是{@link AbsBaseActivity}，提供提示、加载框、软键盘与工作线程等通用操作
 */
public abstract class AbsBaseFragment extends AbsFrameworkFragment {

    /**
     * 宿主Activity，onAttach时设置
     */
    protected Activity mActivity;

    /**
     * onDestroy后为true
     */
    protected boolean mDestroyed = false;

    /**
     * 本页面的工作线程，第一次用到时创建，onDestroy时退出；页面自己退出它的Looper不影响别的页面
     */
    private HandlerThread workThread;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (workThread != null) {
            workThread.quit();
        }
    }

    /**
     * 宿主Activity
     */
    @Override
    public AbsBaseActivity getContext() {
        return (AbsBaseActivity) getActivity();
    }

    public Context getApplicationContext() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    /** findViewById 的简写 */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * 在主线程执行；页面已离开Activity时丢弃
     */
    public void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * 来源页面路径（打开本页面的页面的路径）
     */
    public String getSourcePath() {
        return getArguments() == null ? null : getArguments().getString("KEY_SOURCE_PATH");
    }

    public synchronized Looper getWorkLooper() {
        if (workThread == null) {
            workThread = new HandlerThread(getClass().getSimpleName() + "-work");
            workThread.start();
        }
        return workThread.getLooper();
    }

    public void showToast(String msg) {
        Context context = getApplicationContext();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 成功提示（带成功图标） */
    public void showSuccessedToast(String msg) {
        Context context = getApplicationContext();
        if (context != null) {
            ToastUtils.show(context, true, msg);
        }
    }

    /** 失败提示（带失败图标） */
    public void showFailToast(String msg) {
        Context context = getApplicationContext();
        if (context != null) {
            ToastUtils.show(context, false, msg);
        }
    }

    public void showToastLong(String msg) {
        Context context = getApplicationContext();
        if (context != null) {
            ToastUtils.showLong(context, msg);
        }
    }

    public void showToast(int resId) {
        Context context = getApplicationContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        AbsBaseActivity activity = getContext();
        if (activity != null) {
            activity.showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        AbsBaseActivity activity = getContext();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    /**
     * 弹出软键盘（给当前有焦点的输入框）
     */
    public void showSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInput() {
        Activity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 注册广播接收器（以应用Context注册）
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        getApplicationContext().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        getApplicationContext().unregisterReceiver(receiver);
    }

    /** 列表数据变了：刷新 adapter（页面可在刷新后更新自己的状态） */
    protected void notifyDataSetChanged(android.widget.BaseAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
