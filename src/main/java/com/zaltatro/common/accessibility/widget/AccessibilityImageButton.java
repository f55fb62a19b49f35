package com.zaltatro.common.accessibility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 无障碍可读的图片按钮：读屏时总是作为可操作的按钮朗读它的说明文字。
 */
public class AccessibilityImageButton extends ImageButton {

    public AccessibilityImageButton(Context context) {
        this(context, null);
    }

    public AccessibilityImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessibilityImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
