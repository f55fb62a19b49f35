/*
 * A notice dialog variant for a refused permission: it reuses the parent notice layout, hides its
 * image, fixes the width at 300dp, sets its own title and returns retainStr as content.
 * CustomStyle is implemented by this package's text-style classes.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;

/**
 * 权限挽留弹窗
 */
public class PermissionRetainDialog extends PermissionNoticeDialog {

    /**
     * Public and mutable, so callers may replace it before the dialog reads it through
     * getContentText.
     */
    public static String retainStr = "获取电话/识别码权限，仅用于设备信息确认，防止你的账号被异常登录。可点击“授权”开启权限";

    interface CustomStyle {
        CharSequence applyStyle(String content, int startOffset);
    }

    PermissionRetainDialog(Context context) {
        super(context);
        findViewById(R.id.permission_notice_image).setVisibility(View.GONE);
        findViewById(R.id.permission_notice_root).getLayoutParams().width = CommonUtils.dpToPx(context, 300.0F);
        TextView noticeTitle = findViewById(R.id.permission_notice_title);
        noticeTitle.setText("很遗憾");
    }

    @Override
    protected CharSequence getContentText() {
        return retainStr;
    }

    public static class CenterAlignImageSpan extends ImageSpan {
        public CenterAlignImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // Ascent is negative and descent positive relative to baseline y, so the text midpoint
            // minus half the drawable height centers it; e.g. y=100, ascent=-40, descent=10,
            // height 8 gives 85-4=81.
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Center the drawable vertically on the text line
            int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
