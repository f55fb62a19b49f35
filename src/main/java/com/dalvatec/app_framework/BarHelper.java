package com.dalvatec.app_framework;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page's bar: the colour of the status bar while the page shows (setBarStyle; -1 is white) and
 * a one-pixel line along the page's top edge (setLineColor). The bar colour is applied again each
 * time the page resumes, since the page before it may have changed it.
 */
public class BarHelper {

    private final BasePageFragment fragment;
    private boolean hasBarColor;
    private int barColor;
    private View line;

    public BarHelper(BasePageFragment fragment) {
        this.fragment = fragment;
    }

    /** The status bar colour of this page, as a colour value (-1 gives white). */
    public void setBarStyle(int color) {
        hasBarColor = true;
        barColor = color;
        b();
    }

    public void setLineColor(int color) {
        FrameLayout decor = fragment.getDecorView();
        if (decor == null) {
            return;
        }
        if (line == null) {
            line = new View(decor.getContext());
            decor.addView(line, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.TOP));
        }
        line.setBackgroundColor(color);
    }

    /** Applies the page's status bar colour (called when the page resumes). */
    void b() {
        Activity activity = fragment.getActivity();
        if (!hasBarColor || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().setStatusBarColor(barColor == -1 ? Color.WHITE : barColor);
    }
}
