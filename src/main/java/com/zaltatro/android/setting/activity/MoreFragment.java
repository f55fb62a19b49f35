/*
 * Settings screen that, after setting up its title bar, can scroll to and point out a preference
 * named in its launch intent. handleScrollIntent reads a scroll key and a tip key; with a scroll
 * key it posts a runnable that selects that preference's list position and then highlights the tip
 * key, and with only a tip key it highlights directly. highlightPreference posts again to the list
 * view, finds the row on screen, inflates the tip overlay from a ViewStub and places its text
 * centered just below the row.
 */
package com.zaltatro.android.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.framework.setting.preference.PreferenceGroupAdapter;

/**
 * 设置
 */
@FragmentId(id = 686189962)
public class MoreFragment extends SettingFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity);
        setRootView(findViewById(R.id.contentview));
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.navigation_more_settings);
        getTitleDelegate().setBackVisible(false);
        getTitleDelegate().setRightVisible(false);
        getTitleDelegate().setSearchVisible(true);
        handleScrollIntent();
    }

    private void handleScrollIntent() {
        if (getIntent() == null) {
            return;
        }

        final String scrollKey = getIntent().getStringExtra("scroll_to_preference_key");
        final String tipKey = getIntent().getStringExtra("show_tips_preference_key");

        if (!TextUtils.isEmpty(scrollKey)) {
            // 全量滚动定位分支
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    ListAdapter adapter = getListView().getAdapter();
                    if (adapter instanceof PreferenceGroupAdapter) {

                        int selection = ((PreferenceGroupAdapter) adapter).getPreferencePosition(scrollKey);
                        getListView().setSelection(selection);
                        if (!TextUtils.isEmpty(tipKey)) {
                            // highlightPreference posts its own runnable, so the tip is placed
                            // after the list has had a chance to lay out the new selection.
                            highlightPreference(tipKey);
                        }
                    }
                }
            });
        } else if (!TextUtils.isEmpty(tipKey)) {
            // 对目标进行tips提示分支
            highlightPreference(tipKey);
        }
    }

    private void highlightPreference(final String key) {
        getListView().post(new Runnable() {

            @Override
            public void run() {
                ListAdapter adapter = getListView().getAdapter();
                if (adapter instanceof PreferenceGroupAdapter) {
                    int selection = ((PreferenceGroupAdapter) adapter).getPreferencePosition(key);
                    // ListView children cover only visible rows, so the child index is the adapter
                    // position minus the first visible position; e.g. position 12 with first
                    // visible 9 gives child 3. A row that is not on screen yields null and no tip
                    // is shown.
                    final View target = getListView().getChildAt(
                            selection - getListView().getFirstVisiblePosition());
                    if (target == null) {
                        return;
                    }
                    int[] targetPoi = new int[2];
                    target.getLocationInWindow(targetPoi);

                    int targetTop = targetPoi[1];
                    // inflate replaces the stub in the layout, so this path can run only once per
                    // layout.
                    final View tipView = ((ViewStub) findViewById(R.id.highlight_stub)).inflate();
                    // Any touch hides the whole overlay; returning false leaves the event
                    // unconsumed, and tracking errors are ignored so they cannot stop the hide.
                    tipView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                DataCollector.getInstance().trackTouch(v, event);
                            } catch (Throwable e) {
                            }
                            tipView.setVisibility(View.GONE);
                            return false;
                        }
                    });
                    final TextView tipsTextView = (TextView) tipView.findViewById(R.id.tips);
                    // Only the text hides itself after 10000 ms; the overlay stays until touched.
                    tipsTextView.postDelayed(new Runnable() {
                        public void run() {
                            tipsTextView.setVisibility(View.GONE);
                        }
                    }, 10000);
                    // AT_MOST with the largest size a MeasureSpec can hold lets the text report
                    // its natural width and height.
                    tipsTextView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                    // Reuses targetPoi for the tip's current window position; the row's top was
                    // saved in targetTop first.
                    tipsTextView.getLocationInWindow(targetPoi);

                    int tipViewTop = targetPoi[1];
                    FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) tipsTextView
                            .getLayoutParams();
                    // Shifts the tip down by the gap between the row's bottom and the tip's top in
                    // window coordinates; e.g. row top 400, height 120 and tip top 100 add 420 to
                    // topMargin.
                    tipLayoutParams.topMargin += targetTop + target.getHeight() - tipViewTop;
                    // Centers the text on the row: row width 1080 and text width 300 give a left
                    // margin of 390.
                    tipLayoutParams.leftMargin = (target.getWidth() - tipsTextView.getMeasuredWidth()) / 2;
                }
            }
        });
    }
}
