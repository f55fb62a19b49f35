/*
 * Popup menu that wraps one inflated layout and shows it above an anchor view, centered on it
 * horizontally. showAtAnchor sizes the content lazily through getContentWidth and
 * getContentHeight, which cache the first positive measurement. When the anchor sits too high on
 * screen, the popup is pushed down so it stays below a line under the title bar.
 */
package com.zaltatro.ktv.android.relation.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;

/**
 *  弹出菜单
 */
public class TerminatePopupWindow extends PopupWindow {

	private Context context;
	private View contentView;
	private int cachedWidth = 0;
	private int cachedHeight = 0;
	/**
	 * Pixel amount, 11dp, that moves the popup down so it overlaps the anchor slightly.
	 */
	private int verticalOffset = 0;

	public TerminatePopupWindow(Context context) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.ktv_terminate_popup_view, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		verticalOffset = DeviceUtils.dip2px(this.context, 11.0f);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setInputMethodMode(INPUT_METHOD_NEEDED);
	}

	public View getPopupView(){
		return contentView;
	}

	public void showAtAnchor(View anchor){
		int[] position = new int[2];
		anchor.getLocationOnScreen(position);

		// Screen y of the boundary: top of the visible area, plus the title bar, plus 48dp.
		int divideLine = CommonUtils.getVisibleTop((Activity)context) + (int)CommonUtils.getTitleBarHeight(context) + CommonUtils.dpToPx(context, 48.0f);

		int anchorHeight  = anchor.getHeight();
		if(position[1] > divideLine) {
			// x = anchorX - (contentWidth - anchorWidth) / 2 centers the popup. Example: anchor x
			// 100, width 40, content 120 gives 60, so the popup spans 60 to 180 around 120. y puts
			// its bottom at the anchor top, plus the offset.
			showAtLocation(anchor, Gravity.NO_GRAVITY, position[0] - (getContentWidth() - anchor.getWidth()) / 2, (position[1] - getContentHeight()) + verticalOffset);
		}else{
			// The extra (divideLine - anchorY) lifts the popup's bottom to the boundary. Example:
			// boundary 300, anchor y 250, height 80, offset 30 gives 250 - 80 + 30 + 50 = 250.
			showAtLocation(anchor, Gravity.NO_GRAVITY, position[0] - (getContentWidth() - anchor.getWidth()) / 2, (position[1] - getContentHeight()) + verticalOffset + (divideLine - position[1]));
		}
	}

	public int getContentHeight() {
		// measure(0, 0) passes an unspecified spec, so the content takes its natural size. A
		// result of 0 is not cached and is measured again on the next call.
		if (cachedHeight <= 0) {
			contentView.measure(0, 0);
			cachedHeight = contentView.getMeasuredHeight();
		}
		return cachedHeight;
	}

	public int getContentWidth() {
		if (cachedWidth <= 0) {
			contentView.measure(0, 0);
			cachedWidth = contentView.getMeasuredWidth();
		}
		return cachedWidth;
	}
}
