/*
 * Resizes an activity's content view when the soft keyboard appears or hides. attach() takes the
 * first child of android.R.id.content and listens to its global layouts. On each layout the bottom
 * of the visible window frame is compared with the last value. When it changes, the child's layout
 * height is set to either the visible height or the full root height minus statusOffset, and a new
 * layout is requested.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.ViewTreeObserverRegister;

/**
 * 控制Activity布局 是否因键盘的弹出来自适应其大小
 *
 */
public class SoftKeyboardResizer {

    private Activity activity;
    private View contentView;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    private ViewTreeObserverRegister observer;
    /**
     * 状态栏高度
     */
    private int statusOffset;

    /**
     * setContentView must already have run, because the constructor reads the first child of the
     * content frame at once; the returned object holds the registered listener.
     */
    public static SoftKeyboardResizer attach(Activity activity, int statusOffset) {
        return new SoftKeyboardResizer(activity, statusOffset);
    }

    private SoftKeyboardResizer(Activity activity, int statusOffset) {
        this.activity = activity;
        this.statusOffset = statusOffset;

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onGlobalLayout2();
            }
        };

        observer = new ViewTreeObserverRegister();
        observer.observe(contentView, layoutListener);
        // The view's own LayoutParams object, so a new height takes effect at the next
        // requestLayout.
        frameParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void onGlobalLayout2() {
        int usableHeightNow = getUsableHeight();

        if (LogUtils.isDebug) {
            LogUtils.debug("testuser_fbDetail:", "usableHeightNow:" + usableHeightNow);
        }

        // Layouts that leave the visible bottom unchanged are skipped, which also stops the
        // requestLayout below from resizing again in a loop.
        if (usableHeightNow != usableHeightPrevious) {

            int usableHeightSansKeyboard = contentView.getRootView().getHeight() - statusOffset;

            if (LogUtils.isDebug) {
                LogUtils.debug("testuser_fbDetail:", "usableHeightSansKeyboard:" + usableHeightSansKeyboard);
            }

            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            if (LogUtils.isDebug) {
                LogUtils.debug("testuser_fbDetail:", "heightDifference:" + heightDifference);
            }

            // The keyboard counts as shown when it covers more than a quarter, e.g. root 2000 and
            // offset 80 give 1920; a visible bottom of 1100 leaves a difference of 820 > 480, so
            // the height becomes 1100; a bottom of 1880 leaves 40, so the height goes back to
            // 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                //键盘收起来
                frameParams.height = usableHeightSansKeyboard;
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("testuser_fbDetail:", "frameLayoutParams.height:" + frameParams.height);
            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int getUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (LogUtils.isDebug) {
            LogUtils.debug("testuser_fbDetail:", "r.bottom:" + r.bottom + ";r.top:" + r.top);
        }
        // Returns the visible frame's bottom edge rather than its height, so the top inset is not
        // subtracted here.
        return r.bottom;
    }
}
