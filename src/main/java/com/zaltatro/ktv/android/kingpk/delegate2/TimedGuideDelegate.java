/*
 * Base for a guide that appears after a delay once a ready check passes. scheduleGuide asks
 * checkReady: true posts this Runnable on a main-looper handler after delayMillis, false calls
 * onGuideNotReady, and null queues that post until a rank status event settles the state. When
 * run, the guide is shown only to a logged-out user, when not suppressed, not yet shown, and while
 * the delegate is alive and not paused; subclasses supply checkReady and showGuideContent. The
 * first pause, a back key or destruction ends the flow: the posted run is removed, queued tasks
 * are dropped and the guide is dismissed.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.guide.Guide;
import com.zaltatro.ktv.android.kingpk.event.DougeTourRankStatusChangedEvent;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;

import java.util.LinkedList;
import java.util.List;

public abstract class TimedGuideDelegate extends KtvBaseDelegate implements Guide.OnDismissListener, Runnable {

    /** 是否已显示过引导 */
    protected boolean guideShown;

    protected Guide guide;
    protected final GuideCondition condition;
    protected final int delayMillis;
    protected final Handler handler;
    protected final List<Runnable> pendingTasks = new LinkedList<Runnable>();

    public TimedGuideDelegate(KtvBaseFragment delegateFragment, GuideCondition condition, int delayMillis) {
        super(delegateFragment);
        // A null condition becomes one that never suppresses the guide, and a negative delay is
        // raised to zero.
        this.condition = condition == null ? new GuideCondition() {
            @Override
            public boolean isSuppressed() {
                return false;
            }
        } : condition;
        this.handler = new SafeHandler(Looper.getMainLooper());
        this.delayMillis = Math.max(delayMillis, 0);
    }

    protected void dismissGuide() {
        if (this.guide != null) {
            this.guide.dismiss();
            this.guide = null;
        }
    }

    /**
     * 返回 null 时状态未知，等待榜单状态变化事件后再处理
     */
    public abstract Boolean checkReady();

    abstract protected void showGuideContent();

    /** 进行榜单是否开启的判断 */
    public boolean isRankEnabled() {
        return TourRankHelper.isTourRankEnabled();
    }

    public void onEventMainThread(DougeTourRankStatusChangedEvent event) {
        Boolean ready = checkReady();
        // While the state is unknown, queued tasks keep waiting for a later event.
        if (ready == null) {
            return;
        }
        if (ready) {
            // Queued tasks run from the last added to the first, and each is removed before it
            // runs.
            for (int i = pendingTasks.size() - 1; i >= 0; --i) {
                Runnable task = pendingTasks.remove(i);
                if (task != null) {
                    task.run();
                }
            }
        } else {
            pendingTasks.clear();
            onGuideNotReady();
        }
    }

    protected void onGuideNotReady() {

    }

    protected void scheduleGuide() {
        Boolean ready = checkReady();
        if (ready == null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(TimedGuideDelegate.this, delayMillis);
                }
            });
        } else if (ready) {
            handler.postDelayed(this, delayMillis);
        } else {
            onGuideNotReady();
        }
    }

    @Override
    public final void run() {
        showGuideIfReady();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onPause() {
        super.onPause();
        startGuide();
    }

    public void startGuide() {
        // Because of guideShown, only the first call ends the flow, and canShowGuide returns false
        // from then on.
        if (!guideShown) {
            guideShown = true;
            startGuideFlow();
        }
    }
    protected boolean canShowGuide() {
        return !GlobalUser.isLoggedIn() && !condition.isSuppressed() && !guideShown && !paused && alive ;
    }


    /** 检查条件并显示引导 */
    protected void showGuideIfReady() {
        Boolean ready = checkReady();
        boolean guideShowFlag = false;
        if (ready != null && ready) {
            if (canShowGuide()) {
                dismissGuide();
                Guide.showGuide(activity, guide);
                if (guide != null) {
                    guideShowFlag = true;
                }
            }
            // Runs whenever ready is true, whether or not the guide itself was shown.
            showGuideContent();
        }
        if (!guideShowFlag) {
            onGuideNotReady();
        }
    }

    public void startGuideFlow() {
        cancelGuide();
    }

    /** 关闭引导流程 */
    public void cancelGuide() {
        // Removes this delegate's delayed run, so a scheduled guide does not appear after the flow
        // has ended.
        this.handler.removeCallbacks(this);
        this.pendingTasks.clear();
        Guide.dismissGuide(this.guide);

        Boolean ready = checkReady();
        if (ready != null && ready) {
            showGuideContent();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Ends the flow directly, without the guideShown check that startGuide makes.
        startGuideFlow();
    }

    public void onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startGuideFlow();
        }
    }

    /**
     * 是否屏蔽引导的条件
     */
    public static interface GuideCondition {
        boolean isSuppressed();
    }
}
