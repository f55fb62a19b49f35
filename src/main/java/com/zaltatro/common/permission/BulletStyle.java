/*
 * Builds bulleted text for the permission dialog by replacing the content's leading characters
 * with a small round dot, drawn vertically centered through CenterAlignImageSpan.
 */
package com.zaltatro.common.permission;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.zaltatro.common.utils.CommonUtils;

class BulletStyle implements PermissionRetainDialog.CustomStyle {

    final PermissionRetainDialog dialog;

    BulletStyle(PermissionRetainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence applyStyle(String content, int startOffset) {
        // The added leading space shifts content by one, so span 1..startOffset+1 covers content's
        // first startOffset characters; for example, startOffset 1 hides the first character
        // behind the dot.
        SpannableStringBuilder builder = new SpannableStringBuilder(" " + content + " ");
        int dotSize = CommonUtils.dpToPx(dialog.getContext(), 3.0F);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#E02020"));
        drawable.setBounds(0, 0, dotSize, dotSize);
        builder.setSpan(new PermissionRetainDialog.CenterAlignImageSpan(drawable), 1, startOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
