/*
 * Clickable span for names, drawn in an optional color, optionally bold and never underlined; a
 * tap goes to click tracking first, then to the registered listener.
 */
package com.zaltatro.ktv.android.live.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;

public class NameClickSpan extends ClickableSpan {
	private boolean boldText;
	public NameClickSpan(boolean body) {
		boldText = body;
	}

	public interface OnClickListener {
		void onNameClick(View view);
	}

	private int mColor;
	private OnClickListener mOnClickListener = null;
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// A color of 0 means none was set, so the paint keeps the color it arrived with.
		if (mColor != 0)
			ds.setColor(mColor);
		ds.setFakeBoldText(boldText);
		ds.setUnderlineText(false);
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void notifyClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onNameClick(v);
		}
	}

	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	@Override
	public void onClick(View v) {
		// A tracking failure is ignored so the listener still receives the click.
		try {
			DataCollector.getInstance().trackClick(v);
		}catch (Throwable e) {
			
		}
		notifyClick(v);
	}

}
