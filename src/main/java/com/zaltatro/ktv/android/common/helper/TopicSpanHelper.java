package com.zaltatro.ktv.android.common.helper;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 作品描述前的话题标签：“#话题#”染成给定颜色、可点（点了交给 listener），后面接描述原来的文字和样式。
 */
public class TopicSpanHelper {

    public static SpannableString buildTopicSpan(String topic, final int color, String descr, CharSequence described,
            final View.OnClickListener listener) {
        String tag = "#" + topic + "# ";
        CharSequence rest = described != null ? described : (descr != null ? descr : "");
        SpannableString result = new SpannableString(tag + rest);
        if (rest instanceof Spanned) {
            Spanned spanned = (Spanned) rest;
            for (Object span : spanned.getSpans(0, spanned.length(), Object.class)) {
                result.setSpan(span, spanned.getSpanStart(span) + tag.length(), spanned.getSpanEnd(span) + tag.length(),
                        spanned.getSpanFlags(span));
            }
        }
        result.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, 0, tag.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * 文字视图的触摸：抬手处是可点的片段就交给它并消费；否则不消费，交给外面（fallback 不为空时交给它）。
     */
    public static View.OnTouchListener createTouchListener(final View.OnTouchListener fallback) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                    TextView widget = (TextView) v;
                    Layout layout = widget.getLayout();
                    if (layout != null) {
                        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                        ClickableSpan[] spans = ((Spanned) widget.getText()).getSpans(offset, offset, ClickableSpan.class);
                        if (spans.length > 0) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                spans[0].onClick(widget);
                            }
                            return true;
                        }
                    }
                }
                return fallback != null && fallback.onTouch(v, event);
            }
        };
    }
}
