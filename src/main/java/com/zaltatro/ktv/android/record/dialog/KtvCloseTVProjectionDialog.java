/*
 * Builds a pop-up dialog made of a message text and a header image loaded from a fixed URL. In
 * landscape it gets a fixed window width. The header ImageView is assigned in createBody, and the
 * constructor loads into it after super returns, so the base constructor must call createBody
 * before that point. The negative button dismisses the dialog and then notifies its listener. The
 * positive button only notifies, which leaves dismissal to the caller's listener.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.BasePopDialog;

public class KtvCloseTVProjectionDialog extends BasePopDialog {

	private TextView messageView;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private ImageView headImage;

	public KtvCloseTVProjectionDialog(final Context context) {
		super(context);
		
		// Zeroes the margins of the body container, but only when it is a LinearLayout placed in a
		// FrameLayout; any other layout keeps its margins.
		View current = findViewById(R.id.ll_pop_dialog);
		if (current instanceof LinearLayout && current.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) current.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
		}
		setmBodyAreaNoPadding();
		setDismissOnClickView(false);

		// 横屏时固定宽度
		if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			// getAttributes returns the window's parameters, and the changed width and height take
			// effect only once setAttributes hands them back. In portrait the window keeps the
			// size the base dialog gives it.
			WindowManager.LayoutParams lp =getWindow().getAttributes();
			lp.width = DeviceUtils.dip2px(360.0F);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(lp);
		}
		Glide.with(mContext)
				.load("https://images.example/v2/sing_img/20200305162750965967.png")
				.into(headImage);
	}

	@Override
	protected View createBody(LayoutInflater inflater) {
		// Ignores the passed inflater and inflates with the dialog's own context instead. It also
		// stores the message and image views that the rest of the class uses.
		View current = LayoutInflater.from(getContext()).inflate(
				R.layout.ktv_close_tv_projection_body_message, null);
		messageView = (TextView) current.findViewById(R.id.text);
		headImage = (ImageView) current.findViewById(R.id.ktv_head_bg);

		return current;
	}

	public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	@Override
	protected void onNegativeBtnClick() {
		// Dismisses before notifying, so the listener runs with the dialog already closed; it
		// receives this dialog and 0 as the which value.
		dismiss();
		if (negativeListener != null) {
			negativeListener.onClick(this, 0);
		}
	}

	@Override
	protected void onPositiveBtnClick() {
		// Does not dismiss; if no positive listener is set, the button has no effect.
		if (positiveListener != null) {
			positiveListener.onClick(this, 0);
		}
	}
}
