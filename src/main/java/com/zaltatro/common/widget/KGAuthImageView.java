/*
 * ImageView for an auth badge whose public entry points each pass their arguments, plus false for
 * every flag they lack, down a chain that ends in hideAuthImage. hideAuthImage ignores all of its
 * arguments, clears the drawable and sets the view to GONE, so every call path leaves the badge
 * empty and hidden.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class KGAuthImageView extends ImageView {
	public KGAuthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KGAuthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAuth(boolean b){
		// Both setAuth(true) and setAuth(false) end with the view hidden.
		applyAuthStateExt(b, false, false);
	}
	public void applyAuthStateExt(boolean getVipInfoCallback, boolean hideMb, boolean isYouthVip) {
		applyAuthStateTimeout(getVipInfoCallback, hideMb, isYouthVip, false);
	}
	public void applyAuthStateTimeout(boolean getVipInfoCallback, boolean hideMb, boolean isYouthVip, boolean isTimeout){
		// needCommonStatus defaults to false here.
		applyAuthStateWithStatus(getVipInfoCallback, hideMb, isYouthVip, isTimeout, false);
	}
	public void applyAuthStateWithStatus(boolean getVipInfoCallback, boolean hideMb, boolean isYouthVip, boolean isTimeout, boolean needCommonStatus){
		// extraFlag is always passed as false on this path.
		hideAuthImage(getVipInfoCallback, hideMb, isYouthVip, isTimeout, false, needCommonStatus);
	}

	/**
	 * 不论参数如何，都清空并隐藏标识。
	 */
    public void hideAuthImage(boolean getVipInfoCallback, boolean hideMb, boolean isYouthVip, boolean isTimeout, boolean extraFlag, boolean needCommonStatus) {
		setImageDrawable(null);
        setVisibility(View.GONE);
    }
}
