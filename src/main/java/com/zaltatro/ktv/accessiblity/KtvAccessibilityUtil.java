/*
 * Supplies reusable accessibility delegates and content-description helpers for views. Each
 * delegate class extends a proxy that forwards every AccessibilityDelegateCompat callback to an
 * optional wrapped delegate, or to the default behaviour when none is given. Subclasses override
 * one callback, call super, and still chain onto another delegate. Shared static instances cover
 * two cases: reporting a button class name and dropping content-change events. The static helpers
 * load a string resource, optionally format it, and set it as a view's content description,
 * optionally only when none is set yet.
 */
package com.zaltatro.ktv.accessiblity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;

import java.util.List;

/***
 * 关于无障碍的一些常用控制处理
 */
public abstract class KtvAccessibilityUtil {
    private static final AccessibilityManager accessibilityManager = (AccessibilityManager) KGCommonApplication.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

    /***
     * 本代理类为View查找转换回调
     */
    public static class AccessibilityDelegateCompatProxy extends AccessibilityDelegateCompat {
        /**
         * Wrapped delegate; when null, each callback below falls back to the base
         * AccessibilityDelegateCompat implementation instead.
         */
        private final AccessibilityDelegateCompat delegate;

        public AccessibilityDelegateCompatProxy(@Nullable AccessibilityDelegateCompat delegate) {
            this.delegate = delegate;
        }

        @Override
        public void sendAccessibilityEvent(@NonNull View host, int eventType) {
            if (delegate != null) {
                delegate.sendAccessibilityEvent(host, eventType);
            } else {
                super.sendAccessibilityEvent(host, eventType);
            }
        }

        @Override
        public void sendAccessibilityEventUnchecked(@NonNull View host, @NonNull AccessibilityEvent event) {
            if (delegate != null) {
                delegate.sendAccessibilityEventUnchecked(host, event);
            } else {
                super.sendAccessibilityEventUnchecked(host, event);
            }
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
            return delegate != null ? delegate.dispatchPopulateAccessibilityEvent(host, event) : super.dispatchPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onPopulateAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
            if (delegate != null) {
                delegate.onPopulateAccessibilityEvent(host, event);
            } else {
                super.onPopulateAccessibilityEvent(host, event);
            }
        }

        @Override
        public void onInitializeAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
            if (delegate != null) {
                delegate.onInitializeAccessibilityEvent(host, event);
            } else {
                super.onInitializeAccessibilityEvent(host, event);
            }
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
            if (delegate != null) {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
            } else {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(@NonNull ViewGroup host, @NonNull View child, @NonNull AccessibilityEvent event) {
            return delegate != null ? delegate.onRequestSendAccessibilityEvent(host, child, event) : super.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(@NonNull View host) {
            return delegate != null ? delegate.getAccessibilityNodeProvider(host) : super.getAccessibilityNodeProvider(host);
        }

        @Override
        public boolean performAccessibilityAction(@NonNull View host, int action, Bundle args) {
            return delegate != null ? delegate.performAccessibilityAction(host, action, args) : super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * Common accessibility delegate for a general button widget
     */
    public static final AccessibilityDelegateCompat buttonDelegate = new KtvAccessibilityUtil.TypedWidgetAccessibilityDelegate(null, Button.class);

    /**
     * Delegate that suppresses content change events
     */
    public static final KtvAccessibilityUtil.NoContentChangeEventAccessibilityDelegate noContentChangeDelegate = new KtvAccessibilityUtil.NoContentChangeEventAccessibilityDelegate(null, false);
    /**
     * A pool used for retrieving a rect
     */
    public static final Pools.Pool<Rect> rectPool = new Pools.SimplePool<>(12 * 2 + 1);

    /***
     * 代理类，用于控件类型包装
     */
    @SuppressWarnings("unused")
    public static class TypedWidgetAccessibilityDelegate extends AccessibilityDelegateCompatProxy {
        /**
         * Fully qualified class name reported to accessibility services, for example
         * android.widget.Button for the shared button delegate.
         */
        private final String className;

        public TypedWidgetAccessibilityDelegate(@Nullable AccessibilityDelegateCompat delegate, Class<? extends View> widgetClass) {
            super(delegate);
            this.className = widgetClass.getName();
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
            // Runs the wrapped or default initialization first, so the class name set next
            // overrides whatever that code wrote into the node.
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(className);
        }
    }

    /**
     * 拒绝view事件
     */
    public static class RejectViewsAccessibilityDelegate extends AccessibilityDelegateCompatProxy {
        private List<Integer> rejectedIds;

        protected RejectViewsAccessibilityDelegate() {
            super(null);
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(@NonNull ViewGroup host, @NonNull View child, @NonNull AccessibilityEvent event) {
            final int id = child.getId();
            return !(rejectedIds != null && rejectedIds.contains(id)) && super.onRequestSendAccessibilityEvent(host, child, event);
        }
    }

    /**
     * Base abstract window change accessibility delegate
     * A subclass of this should provide a reference to the window title
     */
    public abstract static class WindowChangeAccessibilityDelegateCompatProxy extends AccessibilityDelegateCompatProxy {
        /**
         * No wrapped delegate, so every callback not overridden here uses the default behaviour.
         */
        protected WindowChangeAccessibilityDelegateCompatProxy() {
            super(null);
        }

        /**
         * Title to put first in the event text; a null or empty result leaves the event text
         * unchanged.
         */
        protected abstract String getWindowTitle();

        @Override
        public void onInitializeAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
            // Lets the default code fill the event before the title is inserted, so the title is
            // not overwritten afterwards.
            super.onInitializeAccessibilityEvent(host, event);
            boolean isVisibilityChange = (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            boolean isWindowStateChange = (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            if (isVisibilityChange || isWindowStateChange) {
                String title = getWindowTitle();
                if (!StringUtils.isEmpty(title)) {
                    List<CharSequence> eventName = event.getText();
                    // List.remove drops only the first entry equal to the title, so the title is
                    // not listed twice; a non-String CharSequence with the same characters is not
                    // equal to a String and stays.
                    eventName.remove(title);
                    // Index 0 puts the title first in the event text; for example text ["A","T"]
                    // with title "T" becomes ["T","A"].
                    eventName.add(0, title);
                }
            }
        }
    }

    /**
     * Common base for flag based suppression of events
     */
    public static class NoContentChangeEventAccessibilityDelegate extends AccessibilityDelegateCompatProxy {
        /**
         * When true, on API 21 and later, content changes from a view that holds accessibility
         * focus are still let through.
         */
        private final boolean skipFocused;

        public NoContentChangeEventAccessibilityDelegate(@Nullable AccessibilityDelegateCompat delegate, boolean skipFocus) {
            super(delegate);
            this.skipFocused = skipFocus;
        }

        /**
         * Only TYPE_WINDOW_CONTENT_CHANGED is ever suppressed; every other event type returns
         * false. With skipFocused false, every content change is dropped. With skipFocused true, a
         * focused host passes and an unfocused one is dropped.
         */
        private boolean shouldSuppress(View host, int eventType) {
            boolean isContentChange = (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            if (isContentChange) {
                // isAccessibilityFocused is only called on LOLLIPOP and later; below that, every
                // content change is suppressed even when skipFocused is set.
                if (skipFocused && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                    return !host.isAccessibilityFocused();
                } else {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(@NonNull ViewGroup host, @NonNull View child, @NonNull AccessibilityEvent event) {
            // Checks the child that raised the event, not the host; returning false stops the
            // event from being passed further up the hierarchy.
            return !shouldSuppress(child, event.getEventType()) && super.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public void sendAccessibilityEvent(@NonNull View host, int eventType) {
            // A suppressed event never reaches the wrapped delegate or the view's default send
            // path.
            if (shouldSuppress(host, eventType)) {
                return;
            }
            super.sendAccessibilityEvent(host, eventType);
        }

        @Override
        public void sendAccessibilityEventUnchecked(@NonNull View host, @NonNull AccessibilityEvent event) {
            if (shouldSuppress(host, event.getEventType())) {
                return;
            }
            super.sendAccessibilityEventUnchecked(host, event);
        }
    }

    // util
    @SuppressWarnings("SameParameterValue")
    public static boolean setDescription(View anchor, int id, Object... args) {
        // Passes soft as false, so any existing description is always overwritten.
        return setDescriptionUnlessSet(anchor, false, id, args);
    }
    @SuppressWarnings("SameParameterValue")
    public static boolean setDescriptionUnlessSet(View anchor, boolean soft, int id, Object... args) {
        // A null view, or an existing description in soft mode, returns false without touching
        // resources.
        if (anchor == null) {
            return false;
        } else if (soft && hasDescription(anchor)) {
            return false;
        }
        String text = null;
        try {
            // Lookup and formatting share one try block. A missing resource leaves text null, so
            // nothing is set and false is returned. A formatting failure keeps the unformatted
            // string in text, which is then set and true returned.
            text = anchor.getContext().getResources().getString(id);
            // Called with no varargs, args is an empty array. The resource text is then used as
            // is, including any format specifiers it holds.
            if (args != null && args.length > 0) {
                text = String.format(text, args);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (text != null) {
            anchor.setContentDescription(text);
        }
        // True exactly when a description was applied above.
        return text != null;
    }

    public static boolean hasDescription(View anchor) {
        // A null view counts as having no description, as does text that StringUtils.isEmpty
        // reports as empty.
        CharSequence desc = (anchor != null) ? anchor.getContentDescription() : null;
        return desc != null && !StringUtils.isEmpty(desc.toString());
    }


}
