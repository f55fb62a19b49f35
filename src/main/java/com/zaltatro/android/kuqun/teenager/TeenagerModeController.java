/*
 * Switches a screen between a teenager-mode view and a normal view and reacts to settings changes.
 * The constructor registers it with the default EventBus. Each KugouSettingEvent delivered on the
 * main thread reads YoungModeManager, shows the matching view and tells the listener the new mode,
 * and unregister2 removes the registration. bindViews must run before the views can be toggled, as
 * both show methods skip views not yet set.
 */
package com.zaltatro.android.kuqun.teenager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.android.app.AppStatistics;
import com.zaltatro.common.base.RootFragmentMarker;
import com.zaltatro.android.app.setting.KugouSettingEvent;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

public class TeenagerModeController {
    private Activity activity;
    private View teenagerView;
    private View normalView;
    private ModeListener listener;

    public TeenagerModeController(Activity activity, ModeListener listener) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        this.listener = listener;
    }

    public void bindViews(View teenagerView, View normalView) {
        this.teenagerView = teenagerView;
        this.normalView = normalView;

        // The jump entry starts hidden, and nothing in this class makes it visible again.
        View tv = teenagerView.findViewById(com.zaltatro.common.R.id.kuqun_teenager_mode_jump_song_list);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click tracking must not affect the click itself
                }
                reportTeenagerModeClick();
                // The activity is closed unless it is a RootFragmentMarker or already finishing.
                if (!(activity instanceof RootFragmentMarker) && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        teenagerView.findViewById(com.zaltatro.common.R.id.kuqun_teenager_mode_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click tracking must not affect the click itself
                }
                // Taps that AppStatHelper reports as rapid repeats are ignored before
                // startActivity is reached.
                if (AppStatHelper.isRapidRepeat()) {
                    return;
                }
                activity.startActivity(new Intent(activity, ParentalPatternStateActivity.class));
            }
        });
    }

    public static void reportTeenagerModeClick() {
        // Reports a fixed statistics id and labels; being static, it can be called without a
        // controller.
        AppStatistics.report(815304, "collection_3_1287576409_72_0", "\u9177\u7fa4-\u9752\u5c11\u5e74\u6a21\u5f0f", null);
    }

    public void onEventMainThread(KugouSettingEvent event) {
        // Events are ignored once the activity is finishing, and a null event does nothing.
        if (activity != null && (!activity.isFinishing()) && event != null) {
            if (YoungModeManager.isYoungModeEnabled()) {
                showTeenagerMode();
            } else {
                showNormalMode();
            }
            // The listener is optional and is notified only after the views have been switched.
            if (listener != null) {
                listener.onModeChanged(YoungModeManager.isYoungModeEnabled());
            }
        }
    }

    public void unregister2() {
        // Until this runs, the default EventBus keeps a reference to this controller and, through
        // it, to the activity.
        EventBus.getDefault().unregister(this);
    }

    public void showNormalMode() {
        if (teenagerView != null) {
            teenagerView.setVisibility(View.GONE);
        }
        if (normalView != null) {
            normalView.setVisibility(View.VISIBLE);
        }
    }

    public void showTeenagerMode() {
        if (teenagerView != null) {
            teenagerView.setVisibility(View.VISIBLE);
        }
        if (normalView != null) {
            normalView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives true when teenager mode is on after a settings event.
     */
    public interface ModeListener {
        void onModeChanged(boolean isTeenageMode);
    }
}
