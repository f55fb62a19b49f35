package com.zaltatro.android.app.swipeback;

import android.os.Bundle;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.swipeback.SwipeBackHelper;
import com.zaltatro.common.swipeback.SwipeBackLayout;

/**
 * A screen that the user closes by dragging its content off to the side.
 */
public class KGSwipeBackActivity extends DelegateActivity {
    protected SwipeBackLayout mSwipeBackLayout;
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.attach();
        mSwipeBackLayout = swipeBackHelper.getLayout();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
