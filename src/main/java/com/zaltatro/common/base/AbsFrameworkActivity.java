package com.zaltatro.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import java.util.List;

/**
 * 承载页面框架的Activity基类：页面（{@link AbsFrameworkFragment}）由{@link #getDelegate()}
 * 返回的{@link ViewPagerFrameworkDelegate}按栈管理；没有创建委托的Activity返回null。
 */
public abstract class AbsFrameworkActivity extends FragmentActivity {

    private ViewPagerFrameworkDelegate delegate;

    private ProgressDialog progressDialog;

    private HandlerThread workThread;

    private boolean activityResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页面由委托自己重建（见ViewPagerFrameworkDelegate.onRestoreInstanceState），
        // 不让FragmentManager按旧的容器id恢复
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建页面框架：页面放在id为containerId的视图中
     */
    protected ViewPagerFrameworkDelegate createDelegate(int containerId) {
        delegate = new ViewPagerFrameworkDelegate(this, containerId);
        return delegate;
    }

    public ViewPagerFrameworkDelegate getDelegate() {
        return delegate;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public List<Fragment> getAddedFragments() {
        return getSupportFragmentManager().getFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (delegate != null) {
            delegate.onActivityResumed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResumed = false;
        if (delegate != null) {
            delegate.onActivityPaused();
        }
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    /**
     * 按键先交给栈顶页面；返回键未被处理时关闭栈顶页面，只剩主页面时交给Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AbsFrameworkFragment top = delegate == null ? null : delegate.getCurrentFragment();
        if (top != null && top.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && delegate != null && delegate.getStackSize() > 1) {
            delegate.finishFragment(top, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AbsFrameworkFragment top = delegate == null ? null : delegate.getCurrentFragment();
        if (top != null && top.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 后台工作线程的Looper，第一次调用时创建，Activity销毁时退出
     */
    public synchronized Looper getWorkLooper() {
        if (workThread == null) {
            workThread = new HandlerThread(getClass().getSimpleName() + "-work");
            workThread.start();
        }
        return workThread.getLooper();
    }

    public void showProgressDialog() {
        showProgressDialog(true);
    }

    /**
     * @param pageId 显示加载框的页面id（加载耗时统计用）
     * @param type   加载类型
     */
    public void showProgressDialog(int pageId, int type) {
        showProgressDialog(true);
    }

    /**
     * @param message 加载框上的文字
     */
    public void showProgressDialog(int pageId, int type, boolean cancelable, String message) {
        showProgressDialog(cancelable);
        if (progressDialog == null) {
            return;
        }
        progressDialog.setMessage(message);
    }

    /**
     * Shows the loading dialog with the given text; the listeners may be null.
     */
    public void showProgressDialog(boolean cancelable, boolean canceledOnTouchOutside, String message,
            android.content.DialogInterface.OnCancelListener onCancel,
            android.content.DialogInterface.OnDismissListener onDismiss) {
        showProgressDialog(cancelable);
        if (progressDialog == null) {
            return;
        }
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(onCancel);
        progressDialog.setOnDismissListener(onDismiss);
    }

    public void showProgressDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (workThread != null) {
            workThread.quit();
        }
    }
}
