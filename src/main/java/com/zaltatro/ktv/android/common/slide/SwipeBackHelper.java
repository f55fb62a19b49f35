package com.zaltatro.ktv.android.common.slide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity a {@link SwipeBackLayoutKtv}: {@link #onActivityCreate()} in onCreate,
 * {@link #onPostCreate()} in onPostCreate, when the content view has been set.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayoutKtv swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /** Makes the window see-through, so the activity below shows while the content is dragged. */
    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayoutKtv(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayoutKtv getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
