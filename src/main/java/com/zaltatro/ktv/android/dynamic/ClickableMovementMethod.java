package com.zaltatro.ktv.android.dynamic;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文字里的可点部分（昵称等 ClickableSpan）响应点击；点在其它文字上的触摸不消费，交给外层的行，
 * 这样整行的点击、长按照常生效。
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    private static ClickableMovementMethod instance;

    private ClickableSpan pressed;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        // NoFocusTextView passes each touch here after TextView has: the span pressed on the down is clicked once on the up
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = spans[0];
        } else if (pressed == spans[0]) {
            pressed = null;
            spans[0].onClick(widget);
        }
        return true;
    }
}
