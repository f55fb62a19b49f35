/*
 * Activity base that adds swipe-to-close through a SwipeBackHelper. The helper is created right
 * after super.onCreate and completed in onPostCreate. Its SwipeBackLayoutKtv is returned from
 * getSwipeBackLayout and is also searched when the activity's own view lookup fails.
 */
package com.zaltatro.ktv.android.common.slide;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;

public class SwipeBackActivity extends KtvBaseTitleActivity {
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
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The null check covers lookups made before onCreate assigns the helper.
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
        // Slides the content off screen instead of changing a setting.
        getSwipeLayout().scrollToFinishActivity();
    }
}
