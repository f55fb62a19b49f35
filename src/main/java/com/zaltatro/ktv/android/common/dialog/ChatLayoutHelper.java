package com.zaltatro.ktv.android.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 斗歌页按屏幕大小排版：窄屏（宽不足 360dp）缩小文字和边距；矮屏（高不足 640dp）用紧凑布局；
 * 细长屏（高宽比不小于 1.9）才有空间显示聊天区。另给出锚在某个视图下方的提示气泡。
 */
public class ChatLayoutHelper {
    private static final int SMALL_SCREEN_WIDTH_DP = 360;
    private static final int COMPACT_HEIGHT_DP = 640;
    private static final float CHAT_ASPECT_RATIO = 1.9f;

    private ChatLayoutHelper() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isSmallScreen(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.min(m.widthPixels, m.heightPixels) / m.density < SMALL_SCREEN_WIDTH_DP;
    }

    public static boolean isCompactLayout(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.max(m.widthPixels, m.heightPixels) / m.density < COMPACT_HEIGHT_DP;
    }

    /** 屏幕够细长，聊天区显示在页面里 */
    public static boolean isChatLayoutVisible(Context context) {
        DisplayMetrics m = metrics(context);
        int shortSide = Math.min(m.widthPixels, m.heightPixels);
        return shortSide > 0 && Math.max(m.widthPixels, m.heightPixels) / (float) shortSide >= CHAT_ASPECT_RATIO;
    }

    /**
     * 在 anchor 下方弹出 layoutRes 的气泡，文字放进 textViewId（0 时为布局根视图或其中第一个
     * TextView），背景为纯色 backgroundColor。
     */
    public static PopupWindow showTipsPopup(Activity activity, View anchor, String text, int layoutRes,
                                            int textViewId, int backgroundColor, int xOffset,
                                            boolean outsideTouchable, int yOffset) {
        View content = inflate(activity, layoutRes, textViewId, text);
        if (content == null) {
            return null;
        }
        content.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        return show(activity, anchor, content, xOffset, yOffset, outsideTouchable);
    }

    /**
     * 在 anchor 下方弹出 layoutRes 的气泡，背景图为 backgroundRes（0 时不设）。
     */
    public static PopupWindow showPopup(Activity activity, View anchor, String text, int xOffset, int yOffset,
                                        int backgroundRes, int layoutRes, int textViewId, boolean outsideTouchable) {
        View content = inflate(activity, layoutRes, textViewId, text);
        if (content == null) {
            return null;
        }
        if (backgroundRes != 0) {
            content.setBackgroundResource(backgroundRes);
        }
        return show(activity, anchor, content, xOffset, yOffset, outsideTouchable);
    }

    private static View inflate(Activity activity, int layoutRes, int textViewId, String text) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View content = LayoutInflater.from(activity).inflate(layoutRes, null);
        TextView textView = null;
        View found = textViewId != 0 ? content.findViewById(textViewId) : firstTextView(content);
        if (found instanceof TextView) {
            textView = (TextView) found;
        }
        if (textView != null) {
            textView.setText(text);
        }
        return content;
    }

    private static View firstTextView(View view) {
        if (view instanceof TextView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PopupWindow show(Activity activity, View anchor, View content, int xOffset, int yOffset,
                                    boolean outsideTouchable) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(outsideTouchable);
        popup.setFocusable(outsideTouchable);
        if (anchor != null && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor, xOffset, yOffset);
        }
        return popup;
    }
}
