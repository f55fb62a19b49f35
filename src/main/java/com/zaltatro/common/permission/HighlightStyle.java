/*
 * Emphasizes the first startOffset characters of the content by stacking bold, 15sp size and
 * fixed-color spans over the same range, leaving the rest unstyled.
 */
package com.zaltatro.common.permission;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zaltatro.common.utils.CommonUtils;

class HighlightStyle implements PermissionRetainDialog.CustomStyle {

    final PermissionRetainDialog dialog;

    HighlightStyle(PermissionRetainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence applyStyle(String content, int startOffset) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // All three spans share range 0..startOffset, so startOffset must be between 1 and
        // content.length(); SpannableStringBuilder rejects exclusive-exclusive spans of zero
        // length.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, startOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(dialog.getContext(), 15.0F)), 0, startOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E02020")), 0, startOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
