/*
 * Confirm dialog telling the user that the ringtones area is not supported. onCreate sets the
 * layout, turns off user cancelling, and sets both button texts and the message. It then wires a
 * collapsible multi-SIM section: each tap on its title shows or hides the content and swaps the
 * arrow icon to match.
 */
package com.zaltatro.android.setting.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.dialog.base.BaseConfirmDialog;
import com.zaltatro.common.datacollect.DataCollector;

public class CloseRingtonesAreaDialog extends BaseConfirmDialog{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.close_ringtones_area_dialog_layout);
		// User cancelling is turned off, so the dialog stays up until it is dismissed another way.
		setCancelableByUser(false);
		setNegativeButtonText(R.string.dialog_i_have_known);
		setPositiveButtonText(R.string.dialog_save_title);
		TextView contentText = (TextView) findViewById(R.id.common_dialog_content_text);
		contentText.setText(R.string.close_ringtones_area_not_support);
		// Must run after setContentView, because it looks up the multi-SIM views in that layout.
		setupMultiSimToggle();		
	}
	
	void setupMultiSimToggle(){
		final TextView titleView = (TextView) findViewById(R.id.multi_sim_card_title);
		final TextView contentView = (TextView) findViewById(R.id.multi_sim_card_content);
		titleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// Click-tracking failures are swallowed so the toggle still runs.
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				// Only GONE counts as collapsed. A view that is INVISIBLE takes the else branch
				// and becomes GONE with a down arrow.
				if(contentView.getVisibility() == View.GONE) {
					// Resources.getDrawable(int) is deprecated, which is why onClick carries the
					// deprecation suppression.
					Drawable upArrowDrawable = getContext().getResources().getDrawable(R.drawable.ic_arrow_up);
					titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrowDrawable, null);
					contentView.setVisibility(View.VISIBLE);
				} else {
					Drawable downArrowDrawable = getContext().getResources().getDrawable(R.drawable.ic_arrow_down);
					titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrowDrawable, null);
					contentView.setVisibility(View.GONE);
				}
			};
		});
	}

	protected CloseRingtonesAreaDialog() {
		super((Activity) null);
	}
}
