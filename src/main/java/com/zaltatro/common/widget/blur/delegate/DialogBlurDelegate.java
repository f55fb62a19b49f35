/*
 * Dims or tints a view behind a dialog through the default EventBus. onDialogShow registers this
 * delegate, keeps the target view weakly and posts a type 2 BlurDialogEvent. While registered,
 * onEvent redraws the view for type 1 events and applies an overlay color for type 4 events.
 * onDialogDismiss unregisters it. onEvent reads targetViewRef, which stays null until onDialogShow
 * has run, so show must come before any event is handled.
 */
package com.zaltatro.common.widget.blur.delegate;

import android.content.Context;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.blur.BlurringLinearLayout;
import com.zaltatro.common.widget.blur.BlurringRelativeLayout;
import com.zaltatro.common.widget.blur.BlurringView;
import com.zaltatro.common.widget.blur.event.BlurDialogEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class DialogBlurDelegate {
    /**
     * Held weakly so the delegate does not keep the view alive; once it is collected, get()
     * returns null and onEvent returns without acting.
     */
    private WeakReference<View> targetViewRef;

    public void onDialogShow(View targetView) {
        if (LogUtils.isDebug) {
            LogUtils.debug("zlx_dev8", "blur onDialogShow");
        }
        // A registration failure is only logged; the view is still stored and the event still
        // posted.
        try {
            Context context = KGCommonApplication.getContext();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        this.targetViewRef = new WeakReference<>(targetView);
        // Registration happens first, so this delegate also receives its own type 2 post, which
        // onEvent ignores.
        BlurDialogEvent event = new BlurDialogEvent((short) 2, new BlurDialogEvent.BlurCallBack() {
        });
        EventBus.getDefault().post(event);
    }

    public void onDialogDismiss() {
        if (LogUtils.isDebug) {
            LogUtils.debug("zlx_dev8", "blur onDialogDismiss");
        }
        // After this call, onEvent is no longer invoked by the default bus.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BlurDialogEvent event) {
        // Only types 1 and 4 act; 2, 3 and any other value return at once.
        switch (event.eventType) {
            case 1:
                if (LogUtils.isDebug) {
                    LogUtils.debug("zlx_dev8", "blur update blurring dialog");
                }
                View targetView = this.targetViewRef.get();
                if (targetView == null) {
                    return;
                }
                targetView.invalidate();
                return;
            case 2:
            case 3:
            default:
                return;
            case 4:
                // A type 4 event must carry an Integer color in obj; any other type fails the
                // cast, and null fails the unboxing.
                int color = ((Integer) event.obj).intValue();
                View targetView2 = this.targetViewRef.get();
                if (targetView2 == null) {
                    return;
                }
                // The three blurring classes are handled alike, setting the overlay color and then
                // invalidating, but each needs its own cast.
                if (targetView2 instanceof BlurringView) {
                    BlurringView view = (BlurringView) targetView2;
                    view.setOverlayColor(color);
                    view.invalidate();
                    return;
                } else if (targetView2 instanceof BlurringRelativeLayout) {
                    BlurringRelativeLayout view2 = (BlurringRelativeLayout) targetView2;
                    view2.setOverlayColor(color);
                    view2.invalidate();
                    return;
                } else if (targetView2 instanceof BlurringLinearLayout) {
                    BlurringLinearLayout view3 = (BlurringLinearLayout) targetView2;
                    view3.setOverlayColor(color);
                    view3.invalidate();
                    return;
                } else {
                    // unsupported view type
                    AssertUtil.fail();
                    return;
                }
        }
    }
}
