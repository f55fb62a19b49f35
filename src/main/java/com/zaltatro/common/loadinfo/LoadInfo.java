/*
 * Tracks the outcome of one load and shows its errors. Construction posts the instance as a
 * delayed Runnable on a shared main-thread Handler, so after mMaxWaitTime run() marks it TIMEOUT.
 * succeed, fail, cancel and timeout all go through setStateOnce, and only the first outcome is
 * kept. Recording it removes the pending timeout, and later outcomes only log. mShowType, set by
 * the builder, decides how failures surface: callback methods for SHOW_CALLBACK, a toast for
 * SHOW_FRAGMENT, and nothing for SHOW_OVERLAY.
 */
package com.zaltatro.common.loadinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;

public class LoadInfo implements Runnable {

    /**
     * Shared by all instances and bound to the main looper, so the timeout run() always executes
     * on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private AbsFrameworkFragment fragment;
    private AbsFrameworkActivity activity;
    private LoadCallback callback;
    private final int mPreferPageId; // 时间埋点 reqid
    private final String mUrl;     // 时间埋点 url1
    private final int mLoadType; // 状态拆分 para1
    private final long mMaxWaitTime; // 超时时间
    /**
     * One of the SHOW_* values; the builder keeps whichever with* call came last.
     */
    private int mShowType;

    private long startTime; // 开始时间
    /**
     * NEED_REPORT means no outcome yet, and it is the only state from which setStateOnce accepts a
     * change.
     */
    private static final int NEED_REPORT = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int TIMEOUT = 3;
    private static final int INTERRUPTED = 4;

    // 展示方式
    private static final int SHOW_CALLBACK = 0;
    private static final int SHOW_FRAGMENT = 1;
    private static final int SHOW_OVERLAY = 2;

    private int mState = NEED_REPORT;
    private boolean ignore = false;

    private LoadInfo(AbsFrameworkFragment fragment,
                     AbsFrameworkActivity activity,
                     LoadCallback callback,
                     int preferPageId,
                     String url,
                     int loadType,
                     long maxWaitTime,
                     int showType) {
        this.fragment = fragment;
        this.activity = activity;
        this.callback = callback;
        mPreferPageId = preferPageId;
        mUrl = url;
        mLoadType = loadType;
        mMaxWaitTime = maxWaitTime;
        mShowType = showType;
        // The timeout starts at construction, that is at build(), not at startLoading(). With the
        // builder default of 60 * 1000L, run() fires 60 s later unless an outcome has been
        // recorded first.
        mainHandler.postDelayed(this, mMaxWaitTime);
        startTime = SystemClock.elapsedRealtime();
    }

    public void cancel() {
        // When an outcome already exists, the state stays as it was. The callback is still removed
        // below, so nothing remains posted either way.
        if (setStateOnce(INTERRUPTED)) {
            // 防重复“中断”上报
            mState = INTERRUPTED;
        }
        mainHandler.removeCallbacks(this);
    }

    // 带错误信息的 error
    public void failWithMessage(String message) {
        setStateOnce(FAILURE);
        // SHOW_OVERLAY matches neither branch, so for overlays the failure is recorded but nothing
        // is shown.
        if (mShowType == SHOW_CALLBACK) {
            callback.showErrorMessage(message);
        } else if (mShowType == SHOW_FRAGMENT) {
            ToastUtils.show(resolveContext(), message);
        }
    }

    // default error
    public void fail() {
        setStateOnce(FAILURE);
        if (mShowType == SHOW_CALLBACK) {
            callback.showError2();
        } else if (mShowType == SHOW_FRAGMENT) {
            ToastUtils.show(resolveContext(), "加载失败，请稍后重试");
        }
    }

    @Deprecated
    public void failWithDefault() {
        fail();
    }

    public void startLoading() {
        if (mShowType == SHOW_CALLBACK) {
            callback.showLoading2();
        }
    }

    // error , toast
    public void failWithToast(String msg) {
        // Toasts whatever the show type, using the context picked by resolveContext, which is null
        // when the builder set no fragment, activity or callback.
        setStateOnce(FAILURE);
        ToastUtils.show(resolveContext(), msg);
    }

    @Deprecated
    public void complete(Runnable showDataTask) {
        setStateOnce(FAILURE);
        if (showDataTask != null) {
            showDataTask.run();
        }
    }

    public void succeed() {
        setStateOnce(SUCCESS);
    }

    public void reportError() {
        setStateOnce(FAILURE);
    }

    /*****************************Helper****************************************************/
    private Context resolveContext() {
        // Precedence is fragment, then activity, then callback. A fragment left over from an
        // earlier with* call wins even if withActivity or withCallback came later.
        if (fragment != null) {
            return fragment.getHostContext();
        } else if (activity != null) {
            return activity;
        } else if (callback != null) {
            return callback.getContext();
        } else {
            return null;
        }
    }

    /**
     * @return true可上报且首次上报
     */
    private boolean setStateOnce(int state) {
        // First outcome wins. For example, after succeed() sets SUCCESS, a late timeout run()
        // finds mState != NEED_REPORT, logs and returns false without changing anything.
        if (mState == NEED_REPORT) {
            mState = state;
            mainHandler.removeCallbacks(this);
            LogUtils.info("LoadInfo", "无网络，不上报");
            return true;
        }
        LogUtils.info("LoadInfo", "重复使用结果，异常情况: " + this.toString());
        return false;
    }


    /**************************超时机制***************************************************************/

    @Override
    public void run() {
        // Runs only if no outcome removed this callback first. If one raced in just before,
        // setStateOnce simply returns false.
        setStateOnce(TIMEOUT);
    }

    /**
     * 标记为忽略
     */
    public void ignore() {
        ignore = true;
    }

    @Override
    public String toString() {
        return "LoadInfo{" +
                "mPreferPageId=" + mPreferPageId +
                ", mUrl='" + mUrl + '\'' +
                ", mLoadType=" + mLoadType +
                ", mMaxWaitTime=" + mMaxWaitTime +
                ", mShowType=" + mShowType +
                ", mState=" + mState +
                '}';
    }

    /**
     * 构造器模式 实现LoadInfo的实例化
     */
    public static class LoadInfoBuilder {
        // default
        private AbsFrameworkFragment fragment = null;
        private AbsFrameworkActivity activity = null;
        private LoadCallback callback = null;

        private int pageId = -1;
        private String url = null;
        private int loadType = 0;
        private long maxWaitTime = 60 * 1000L;
        private int showType = SHOW_CALLBACK;

        /******************for 新的Callback 方案*********************/
        public LoadInfoBuilder withCallback(LoadCallback callback) {
            // prepare() runs immediately, before build(); passing null throws a
            // NullPointerException here.
            this.showType = SHOW_CALLBACK;
            this.callback = callback;
            callback.prepare();
            return this;
        }

        /******************For Fragment*****************************/
        public LoadInfoBuilder withFragment(AbsFrameworkFragment fragment) {
            this.fragment = fragment;
            this.showType = SHOW_FRAGMENT;
            return this;
        }

        /******************For Activity*****************************/
        public LoadInfoBuilder withActivity(AbsFrameworkActivity activity) {
            this.activity = activity;
            // Activities share the SHOW_FRAGMENT path, so failures toast with the activity as
            // context.
            this.showType = SHOW_FRAGMENT;
            return this;
        }

        /*********************** For FragmentOverlay****************/
        public LoadInfoBuilder withFragmentOverlay(AbsFrameworkFragment fragment) {
            this.fragment = fragment;
            this.showType = SHOW_OVERLAY;
            return this;
        }

        /******************** Optional ************************************/
        public LoadInfoBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public LoadInfoBuilder withMaxWaitTime(long maxWaitTime) {
            this.maxWaitTime = maxWaitTime;
            return this;
        }

        /**
         * Each call creates a new LoadInfo and posts a new timeout, so building twice gives two
         * independent timers.
         */
        public LoadInfo build() {
            return new LoadInfo(fragment, activity, callback, pageId, url, loadType, maxWaitTime, showType);
        }

    }
}
