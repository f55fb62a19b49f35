/*
 * Routes load-state reports either to a LoadInfo built by LoadReporter or, when none is bound, to
 * the LoadCallback given at construction. Until bind runs, each method falls back to that
 * callback, or to LoadingHelper for toasts. On the LoadInfo path, show, hide and showToast call
 * ignore() first when the network check fails, and then report the failure.
 */
package com.zaltatro.ktv.android.common.loading;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.loadinfo.LoadCallback;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.loadinfo.LoadReporter;
import com.zaltatro.common.utils.NetworkUtils;

public class LoadingController {
    private LoadCallback fallback;
    private LoadInfo delegate = null;
    private AbsFrameworkFragment fragment;
    private AbsFrameworkActivity activity;

    public LoadingController(LoadCallback fallback, AbsFrameworkFragment fragment) {
        this.fallback = fallback;
        this.fragment = fragment;
    }

    /**
     * Cancels any earlier LoadInfo so only one stays live. useDelegate picks a fragment-bound
     * reporter or one wired to the fallback callback. The parameter is used here, not the fragment
     * field.
     */
    public void bind(boolean useDelegate, AbsFrameworkFragment fragment) {
        if (delegate != null) {
            delegate.cancel();
        }
        if (useDelegate) {
            delegate = LoadReporter.newBuilder().withFragment(fragment).build();
        } else {
            delegate = LoadReporter.newBuilder().withCallback(fallback).build();
        }
    }

    public void show(String msg) {
        if (delegate != null) {
            // The network check uses the activity field as its context.
            if(!NetworkUtils.isNetworkAvailable(activity)){
                delegate.ignore();
            }
            delegate.failWithMessage(msg);
        } else if (fallback != null) {
            fallback.showErrorMessage(msg);
        }
    }

    public void hide() {
        if (delegate != null) {
            if(!NetworkUtils.isNetworkAvailable(activity)){
                delegate.ignore();
            }
            delegate.fail();
        } else if (fallback != null) {
            fallback.showError2();
        }
    }

    /**
     * Despite its name, this starts loading on the LoadInfo, or calls showLoading2 on the
     * fallback.
     */
    public void dismiss() {
        if (delegate != null) {
            delegate.startLoading();
        } else if (fallback != null) {
            fallback.showLoading2();
        }
    }

    public void showToast(String msg) {
        if (delegate != null) {
            if(!NetworkUtils.isNetworkAvailable(activity)){
                delegate.ignore();
            }
            delegate.failWithToast(msg);
        } else if(fragment != null){
            LoadingHelper.showMessage(fragment, msg);
        }else if(activity != null){
            LoadingHelper.showMessage(activity, msg);
        }
    }

    public void onPause(){
        // Reports success to the bound LoadInfo on pause, while onResume reports an error. Neither
        // does anything before bind.
        if (delegate != null) {
            delegate.succeed();
        }
    }

    public void onResume(){
        if (delegate != null) {
            delegate.reportError();
        }
    }

    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }
}
