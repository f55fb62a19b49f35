/*
 * Sets up shared state for activities and attaches a swipe-back helper. onCreate stores this
 * activity as activityContext and selfActivity, caches the support FragmentManager and a Handler
 * on the main looper, and attaches the SwipeBackHelper, whose onPostCreate runs after the
 * superclass's. findViewById falls back to the helper when the normal lookup finds nothing. A
 * single progress dialog is kept in progressDialog and dismissed in onDestroy.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.swipeback.SwipeBackHelper;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.common.swipeback.SwipeBackUtils;

public abstract class KtvBaseActivity extends AbsBaseActivity{

    // 系统属性
    protected Context activityContext = null;// activity的上下文
    /**
     * Public, and null until onCreate assigns it.
     */
    public KtvBaseActivity selfActivity = null;// activity的本身
    protected Dialog progressDialog;
    protected FragmentManager fragmentManager = null;
    protected Handler mainHandler = null;

    /**
     * Null until onCreate; getSwipeBackLayout and onPostCreate depend on it being set.
     */
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        selfActivity = this;

        fragmentManager = getSupportFragmentManager();
        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        mainHandler = new Handler(getMainLooper());

        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.attach();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so it is not left attached to a destroyed activity.
        dismissProgressDialog2();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 隐藏进度对话框
     */
    protected void dismissProgressDialog2() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示进度对话框，显示前先关闭已在显示的对话框
     */
    protected void showProgressDialog2(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // ProgressDialog.show creates and shows the dialog titled with R.string.ktv_hint; only the
        // newest dialog is kept in progressDialog.
        progressDialog = ProgressDialog.show(activityContext, this.getString(R.string.ktv_hint), message);
    }

    protected void showLoadingDialog() {
        showProgressDialog2( getString( R.string.ktv_loading ) );
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, once the activity's own setup has finished.
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // swipeBackHelper is null if this runs before onCreate assigns it, and the normal lookup
        // result is returned then.
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findView(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Throws NullPointerException if called before onCreate.
        return swipeBackHelper.getLayout();
    }

    public void enableSwipeBack() {
        // The activity is made translucent before the layout scrolls to finish it.
        SwipeBackUtils.convertToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
