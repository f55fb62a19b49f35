/*
 * Text view for comment rows that hands every touch to its movement method and, when drawing, cuts
 * its text to two lines ending in "...".
 */
package com.zaltatro.ktv.android.dynamic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;

public class NoFocusTextView extends EmojiSafeTextView {
	SpannableStringBuilder ellipsisBuilder = new SpannableStringBuilder();

	public NoFocusTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoFocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			super.onTouchEvent(event);
			// Returns the movement method's result rather than super's, so it needs a movement
			// method and Spannable text; any exception is logged and reported as unhandled.
			return getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CharSequence str = getText();

		try {
			if (getLineCount() > 1) {
				// Offset just past the second line's visible text; longer text is replaced by its
				// first lineEnd - 3 characters followed by "...".
				int lineEnd = getLayout().getLineVisibleEnd(1);
				if (str.length() > lineEnd) {
					ellipsisBuilder.clear();
					// Checks the last character that the cut at lineEnd - 3 would keep.
					char ch = Character.toLowerCase(str.charAt(lineEnd - 4));
					// 避免把代理对（emoji）截断
					if (Character.isHighSurrogate(ch)) {
						lineEnd--;
					}
					ellipsisBuilder.append(str.subSequence(0, lineEnd - 3))
							.append("...");
					setText(ellipsisBuilder);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		super.onDraw(canvas);
	}
}
