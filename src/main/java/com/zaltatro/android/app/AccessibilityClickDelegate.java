package com.zaltatro.android.app;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 无障碍点击委托：读屏软件对视图执行"点击"时交给{@link ClickCallback}，而不是视图自己的点击。
 */
public class AccessibilityClickDelegate extends View.AccessibilityDelegate {

    private final ClickCallback callback;

    public AccessibilityClickDelegate(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (action == AccessibilityNodeInfo.ACTION_CLICK && callback != null) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
            event.setSource(host);
            callback.onAccessClick(host, event);
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }

    public interface ClickCallback {
        void onAccessClick(View view, AccessibilityEvent info);
    }
}
