package com.zaltatro.common.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity a {@link SwipeBackLayout}: {@link #attach()} in onCreate, {@link #onPostCreate()}
 * in onPostCreate, when the content view has been set.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout layout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /** Makes the window see-through, so the activity below shows while the content is dragged. */
    public void attach() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        layout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        layout.attachToActivity(activity);
    }

    /** Looks the id up in the swipe layout, which holds the content once attached. */
    public View findView(int id) {
        return layout != null ? layout.findViewById(id) : null;
    }

    public SwipeBackLayout getLayout() {
        return layout;
    }
}
