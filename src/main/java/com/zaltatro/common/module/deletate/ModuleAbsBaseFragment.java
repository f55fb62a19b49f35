/*
 * Base fragment for module screens: it binds to a host that must be an AbsFrameworkActivity and
 * offers toasts, soft-keyboard control, a progress dialog and a lazily started worker looper.
 * onAttach stores the host and the application context and records the default toast placement, so
 * it must run before any toast or dialog helper. One Toast and one KGProgressDialog are created on
 * first use and then reused, so each new message or label replaces the one showing. onDestroyView
 * dismisses the dialog and quits the worker thread; the next getWorkLooper call starts a fresh
 * thread.
 */
package com.zaltatro.common.module.deletate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;

public abstract class ModuleAbsBaseFragment extends AbsFrameworkFragment {
    private static final String TAG = ModuleAbsBaseFragment.class.getName();
    private AbsFrameworkActivity mActivity;
    private Context mApplicationContext;
    /**
     * Gravity and offsets of a fresh toast, captured in onAttach and applied before every show, so
     * the reused toast always appears at the default place.
     */
    private int mDefaultToastGravity;
    private int mDefaultToastXOffset;
    private int mDefaultToastYOffset;
    protected KGProgressDialog mProgressDialog;
    /**
     * Shared by all three toast methods and created on the UI thread on first use; reusing it
     * makes a new message replace the current one rather than queue behind it.
     */
    private Toast mToast;
    private View mView;
    protected HandlerThread mWorker;
    private boolean existUnstage = false;

    public Context getBaseContext() {
        return getContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of any other type fails this cast and is rethrown with a message that names
            // the host.
            AbsFrameworkActivity absBaseActivity = (AbsFrameworkActivity) activity;
            this.mActivity = absBaseActivity;
            initDefaultToastGravity_onCreate(absBaseActivity);
            this.mApplicationContext = this.mActivity.getApplicationContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be AbsBaseActivity");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A clickable root consumes touches on its empty areas, so they do not fall through to
        // views beneath this fragment.
        view.setClickable(true);
        this.mView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        // The thread is quit and the field cleared, so a later getWorkLooper call starts a new
        // thread instead of returning a dead looper.
        if (this.mWorker != null) {
            this.mWorker.quit();
            this.mWorker = null;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("TEST", getClass().getName() + ":onDestroyView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View getView() {
        // Once the framework no longer reports a view, the view saved in onViewCreated is returned
        // instead, so callers keep a reference after the view is destroyed.
        if (super.getView() == null) {
            return this.mView;
        }
        return super.getView();
    }

    // getActivity(), getResources() and getLayoutInflater() are final in the support library now and
    // answer the same from the host activity: their overrides went.

    public AbsFrameworkActivity getContext() {
        return this.mActivity;
    }

    public Context getApplicationContext() {
        return this.mApplicationContext;
    }

    public final View findViewById(int id) {
        // Needs onViewCreated to have run; otherwise getView returns null and this call throws.
        return getView().findViewById(id);
    }

    protected void hideSoftInput() {
        hideSoftInput(this.mActivity);
    }

    protected void showSoftInput() {
        showSoftInput(this.mActivity);
    }

    /**
     * Priority passed to the worker HandlerThread; subclasses can override it.
     */
    protected int getWorkLooperThreadPriority() {
        return 10;
    }

    public Looper getWorkLooper() {
        if (this.mWorker == null) {
            // Started on first call and reused until onDestroyView quits it.
            this.mWorker = new HandlerThread(TAG, getWorkLooperThreadPriority());
            this.mWorker.start();
        }
        return this.mWorker.getLooper();
    }

    public void showToastLong(String msg) {
        showToastLong(this.mActivity, msg);
    }

    public void showToast(int resId) {
        showToast(this.mActivity, resId);
    }

    public void showToast(CharSequence msg) {
        showToast(this.mActivity, msg);
    }

    public void runOnUITread(Runnable action) {
        // Once the fragment is detached there is no activity, and the action is dropped without
        // running.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public void hideSoftInput(Activity tab) {
        if (tab != null) {
            // "input_method" is the system service name behind Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputManager = (InputMethodManager) tab.getSystemService("input_method");
            if (tab.getCurrentFocus() != null && inputManager != null) {
                // Nothing happens when no view has focus; flag 2 is
                // InputMethodManager.HIDE_NOT_ALWAYS.
                inputManager.hideSoftInputFromWindow(tab.getCurrentFocus().getWindowToken(), 2);
            }
        }
    }

    /**
     * Uses toggleSoftInput with SHOW_IMPLICIT, so a keyboard that is already showing is hidden
     * rather than shown again.
     */
    public void showSoftInput(Activity tab) {
        ((InputMethodManager) tab.getSystemService("input_method")).toggleSoftInput(1, 0);
    }

    private void initDefaultToastGravity_onCreate(Activity activity) {
        // A throwaway toast is built only to read its default gravity and offsets.
        Toast toast = ToastUtils.makeText(activity, "", 0);
        this.mDefaultToastGravity = toast.getGravity();
        this.mDefaultToastXOffset = toast.getXOffset();
        this.mDefaultToastYOffset = toast.getYOffset();
    }

    public void showToastLong(Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ModuleAbsBaseFragment.this.mToast == null) {
                    // Built from the application context so it does not hold on to the activity;
                    // duration 1 is Toast.LENGTH_LONG.
                    ModuleAbsBaseFragment.this.mToast = ToastUtils.makeText(ModuleAbsBaseFragment.this.getApplicationContext(), "", 1);
                }
                ModuleAbsBaseFragment.this.mToast.setDuration(1);
                // Restores the default placement each time, in case other code moved the shared
                // toast.
                ModuleAbsBaseFragment.this.mToast.setGravity(ModuleAbsBaseFragment.this.mDefaultToastGravity, ModuleAbsBaseFragment.this.mDefaultToastXOffset, ModuleAbsBaseFragment.this.mDefaultToastYOffset);
                ModuleAbsBaseFragment.this.mToast.setText(msg);
                ModuleAbsBaseFragment.this.mToast.show();
            }
        });
    }

    public void showToast(Activity activity, final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ModuleAbsBaseFragment.this.mToast == null) {
                    ModuleAbsBaseFragment.this.mToast = ToastUtils.makeText(ModuleAbsBaseFragment.this.getApplicationContext(), "", 0);
                }
                // Duration 0 is Toast.LENGTH_SHORT; it is set on every call because the long
                // variant may have left the shared toast long.
                ModuleAbsBaseFragment.this.mToast.setDuration(0);
                ModuleAbsBaseFragment.this.mToast.setGravity(ModuleAbsBaseFragment.this.mDefaultToastGravity, ModuleAbsBaseFragment.this.mDefaultToastXOffset, ModuleAbsBaseFragment.this.mDefaultToastYOffset);
                ModuleAbsBaseFragment.this.mToast.setText(resId);
                ModuleAbsBaseFragment.this.mToast.show();
            }
        });
    }

    public void showToast(Activity activity, final CharSequence msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ModuleAbsBaseFragment.this.mToast == null) {
                    ModuleAbsBaseFragment.this.mToast = ToastUtils.makeText(ModuleAbsBaseFragment.this.getApplicationContext(), "", 0);
                }
                ModuleAbsBaseFragment.this.mToast.setDuration(0);
                ModuleAbsBaseFragment.this.mToast.setGravity(ModuleAbsBaseFragment.this.mDefaultToastGravity, ModuleAbsBaseFragment.this.mDefaultToastXOffset, ModuleAbsBaseFragment.this.mDefaultToastYOffset);
                ModuleAbsBaseFragment.this.mToast.setText(msg);
                ModuleAbsBaseFragment.this.mToast.show();
            }
        });
    }

    private void showProgressDialog(boolean cancelable, boolean canceledOnTouchOutside, String text) {
        if (this.mProgressDialog == null) {
            // Built once against the host activity; each later call only updates its flags and
            // text.
            this.mProgressDialog = new KGProgressDialog(this.mActivity);
        }
        this.mProgressDialog.setCancelable(cancelable);
        this.mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.mProgressDialog.setLoadingText(text);
        // Calling again while the dialog is up just changes its cancel behaviour and label, with
        // no second show.
        if (!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
        }
    }

    public void showWaitingProgressDialog() {
        showProgressDialog(true, false, getString(R.string.waiting));
    }

    public void showProgressDialog(String text) {
        showProgressDialog(true, false, text);
    }

    public void showCannotCacenlProgressDialog() {
        showProgressDialog(false, false, getString(R.string.waiting));
    }

    public void dismissProgressDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            try {
                // A dismiss failure, such as one raised after the window is gone, is swallowed.
                this.mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public boolean isProgressDialogShowing() {
        return this.mProgressDialog != null && this.mProgressDialog.isShowing();
    }
}
