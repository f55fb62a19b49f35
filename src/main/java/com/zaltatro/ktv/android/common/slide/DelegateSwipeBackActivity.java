/*
 * Activity base that adds swipe-to-close through a SwipeBackHelper, with swipes allowed over the
 * whole area and swipe open/exit transitions applied on create. The helper is created after
 * super.onCreate and completed in onPostCreate. Its SwipeBackLayoutKtv backs getSwipeBackLayout
 * and enableSwipeBack, and view lookups fall back to it.
 */
package com.zaltatro.ktv.android.common.slide;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;

public class DelegateSwipeBackActivity extends KtvBaseTitleActivity {
    private SwipeBackHelper swipeHelper;

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return getSwipeLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.onActivityCreate();

        // This runs only after the helper exists, because getSwipeLayout reads the layout from it.
        getSwipeLayout().setAllAreaCanScroll(true);
        overridePendingTransition(R.anim.comm_activity_open_swipe, R.anim.comm_activity_exit_swipe);
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // swipeHelper is null until onCreate assigns it, so early lookups see only the activity's
        // own views.
        if (v == null && swipeHelper != null) {
            return swipeHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayoutKtv getSwipeLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void enableSwipeBack() {
        // Starts sliding the content off screen rather than toggling a setting.
        getSwipeLayout().scrollToFinishActivity();
    }
}
