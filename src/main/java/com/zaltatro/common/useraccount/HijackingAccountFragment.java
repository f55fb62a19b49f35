/*
 * When a fragment pauses, this schedules a check 500 ms later that may show a toast saying the app
 * went to the background. The check is suppressed by either AccountUiState skip flag, a young-mode
 * restriction, a guide or splash screen showing, the inherited manualOperation flag, or the
 * fragment having been destroyed. onResume clears manualOperation and consumes the one-shot skip
 * flag. onDestroyView, onDestroy and finish each set destroyed. A static toastShown flag, shared
 * by all instances, holds off further toasts until a 4000 ms timer clears it.
 */
package com.zaltatro.common.useraccount;

import android.os.Bundle;

import com.zaltatro.common.preferences.CrashPreferences;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.youngmode.YoungModeManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HijackingAccountFragment extends CommonBaseAccountFragment {

    /**
     * The pending check from the latest onPause; each new pause cancels it before scheduling a
     * replacement.
     */
    private Subscription hijackCheckSubscription;
    /**
     * Static, so a toast from any one fragment silences the others too until the 4-second reset
     * runs.
     */
    public static boolean toastShown=false;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }


    /**
     * 注意，禁止重写onPause，如果业务中有需要在Fragment重写onPause方法，一定要调用一下super.onPause
     */
    @Override
    public void onPause() {
        // super.onPause runs first, as the warning above requires of subclasses that override this
        // method.
        super.onPause();
        if (LogUtils.isDebug()) {
            LogUtils.info("hijack_check", "onPause-----" + getClass().getSimpleName());
        }

        // Pausing twice within 500 ms cancels the earlier check, so only one check fires.
        if (hijackCheckSubscription != null && !hijackCheckSubscription.isUnsubscribed()) {
            hijackCheckSubscription.unsubscribe();
        }
        // 延迟500毫秒后再检查是否需要提示进入后台
        hijackCheckSubscription = Observable.just(getClass().getSimpleName()).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    // Runs on the main thread 500 ms after the pause, with the paused fragment's
                    // simple class name as the value.
                    public void onNext(Object obj) {
                        checkHijacking((String) obj);
                    }

                    public void checkHijacking(String str) {
                        // skipHijackCheckOnce is cleared again in the next onResume, so it
                        // suppresses only the pauses before that resume.
                        boolean checkAllowed = !AccountUiState.skipHijackCheck && !AccountUiState.skipHijackCheckOnce;
                        if (checkAllowed && !YoungModeManager.hasRestrictState()) {
                            boolean isGuideShowing = CrashPreferences.isGuideShowing();
                            boolean isSplashShowing = CrashPreferences.isSplashShowing();

                            if (LogUtils.isDebug()) {
                                LogUtils.info("hijack_check", "onPause hijacking2 isGuideShowing:"+isGuideShowing+" isSplashShowing:"+isSplashShowing+" canShowHijackingToast:"+canShowHijackingToast()
                                         +" manualOeration:"+manualOperation);
                            }

                            // The flags are read when the delayed check fires, not at pause time,
                            // so a manual operation or a destroy within the 500 ms still
                            // suppresses the toast.
                            if (canShowHijackingToast() && !isGuideShowing && !isSplashShowing) {
                                if (LogUtils.isDebug()) {
                                    LogUtils.info("hijack_check", "onPause hijacking-----" + str);
                                }
                                // A toast within the last 4 seconds, from this or any other
                                // instance, makes this check a no-op.
                                if (toastShown) {
                                    return;
                                }
                                toastShown=true;
                                // A second timer clears toastShown after 4000 ms on an io thread,
                                // and clears it on error too, so the flag cannot stay set after a
                                // failed timer.
                                ToastUtils.show(getContext(), "示例应用进入后台运行");
                                // 4秒后允许再次提示
                                Observable.just(getClass().getSimpleName()).delay(4000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                                        .subscribe(new Subscriber<Object>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable error) {
                                                error.printStackTrace();
                                                toastShown=false;
                                            }

                                            public void onNext(Object obj) {
                                                toastShown=false;
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }

    // 手动操作中或页面已销毁时不提示
    protected boolean canShowHijackingToast() {
        // True only while the inherited manualOperation flag is clear and none of onDestroyView,
        // onDestroy or finish has run.
        return !manualOperation && !destroyed;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (LogUtils.isDebug()) {
            LogUtils.info("page_lifecycle", "onResume-----" + getClass().getSimpleName());
        }
        // manualOperation is cleared only when neither skip flag is set, so a resume during a
        // skipped flow keeps the operation marked manual.
        if (!AccountUiState.skipHijackCheck && !AccountUiState.skipHijackCheckOnce) {
            manualOperation = false;
        }
        // This runs after the check above, which must still see the flag. The one-shot flag is
        // therefore consumed by the first resume after it was set.
        if (AccountUiState.skipHijackCheckOnce) {
            AccountUiState.skipHijackCheckOnce = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (LogUtils.isDebug()) {
            LogUtils.info("page_lifecycle", "onDestroyView-----" + getClass().getSimpleName());
        }
        // Nothing in this class ever clears destroyed, so once it is set this instance shows no
        // more toasts.
        this.destroyed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LogUtils.isDebug()) {
            LogUtils.info("page_lifecycle", "onDestroy-----" + getClass().getSimpleName());
        }
        this.destroyed = true;
    }


    @Override
    public void finish() {
        super.finish();
        this.destroyed = true;
    }

}
