/*
 * Shows or hides a teenager-mode notice inside a fragment layout, based on the young-mode setting,
 * and opens the parental-pattern settings screen from the notice's close button. setView looks up
 * the views, sets the skin colour and subtitle, and applies the first visibility. A settings event
 * applies it again later. While the notice is shown, an optional action view is kept from taking
 * focus.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.app.setting.KugouSettingEvent;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

public class TeenagerModeViewDelegate extends KtvBaseDelegate {
    private View modeLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView actionView;

    /**
     * Call before setView if the action view must get the first focus state, because visibility is
     * first applied inside setView.
     */
    public void setActionView(TextView v) {
        actionView = v;
    }

    public TeenagerModeViewDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        // The layout must contain these IDs, because the views are used without null checks.
        modeLayout = v.findViewById(R.id.kuqun_teenager_mode_layout);
        modeLayout.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.MAIN));
        titleView = (TextView) v.findViewById(R.id.kuqun_teenager_title_view);
        subtitleView = (TextView) v.findViewById(R.id.kuqun_teenager_subtitle_view);
        subtitleView.setText(R.string.fx_teenager_mode_search_title);
        // If no action view is set yet, only the notice's visibility is updated.
        updateVisibility();
        v.findViewById(R.id.kuqun_teenager_mode_close).setOnClickListener(new View.OnClickListener() {

            public void onCloseClick(View v) {
                if (activity == null) {
                    return;
                }
                // Fast repeated taps are ignored so the settings activity is not started several
                // times.
                if (!AppStatHelper.isRapidRepeat()) {
                    activity.startActivity(new Intent(activity, ParentalPatternStateActivity.class));
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onCloseClick(v);
            }
        });
    }

    /**
     * Works only after setView, since the layout is looked up there.
     */
    public void setLayoutBackgroundColor(int color) {
        modeLayout.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Young mode on shows the notice and takes focus from the action view. Off hides the notice
     * and gives the action view focus again.
     */
    private void updateVisibility() {
        if (YoungModeManager.isYoungModeEnabled()) {
            modeLayout.setVisibility(View.VISIBLE);
            if (actionView != null) {
                actionView.setFocusable(false);
                actionView.setFocusableInTouchMode(false);
            }
        } else {
            modeLayout.setVisibility(View.GONE);
            if (actionView != null) {
                actionView.setFocusable(true);
                actionView.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Ignored when the activity is missing or finishing, so views of a closing screen are not
     * touched.
     */
    public void onEventMainThread(KugouSettingEvent event) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any non-null settings event re-reads the young-mode flag, whatever setting changed.
        if (event != null) {
            updateVisibility();
        }
    }
}
