/*
 * Update prompt with two buttons whose views are bound each time the content changes. Each click
 * logs a tracking event, calls the matching optional listener, and then dismisses the dialog.
 * Unlike the three-button versions, neither click writes an update-pop date. Listeners are
 * protected fields read at click time, so they can be set after binding.
 */
package com.zaltatro.android.setting.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.dialog.AppDownloadNotification;
import com.zaltatro.common.datacollect.DataCollector;

public class UpdateTwoButtonDialog extends AppDownloadNotification {
	
	protected View titleBar;
	protected TextView titleText;
	protected TextView contentText;
	protected Button leftButton;
	protected Button rightButton;
	
	protected View.OnClickListener leftListener;
	protected View.OnClickListener rightListener;
	
	protected UpdateTwoButtonDialog() {
		super((Activity) null);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
			titleBar = findViewById(R.id.common_dialog_title_bar);
			contentText = (TextView) findViewById(R.id.common_dialog_content_text);
			titleBar = findViewById(R.id.common_dialog_title_bar);
			titleText = (TextView) findViewById(R.id.common_dialog_title_text);
			contentText = (TextView) findViewById(R.id.common_dialog_content_text);
			
			// A button missing from the current layout is left without a listener.
			leftButton = (Button) findViewById(R.id.common_dialog_btn_left);
			rightButton = (Button) findViewById(R.id.common_dialog_btn_right);
			
			if(leftButton != null){
				leftButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tracking errors are swallowed so a failing collector cannot stop the
						// listener or the dismiss.
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						if(leftListener != null){
							leftListener.onClick(v);
						}						
						// dismiss() runs after the listener, so the listener acts while the dialog
						// is still showing.
						dismiss();
					}
				});
			}
			if(rightButton != null){
				rightButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						if(rightListener != null){
							rightListener.onClick(v);
						}						
						dismiss();
					}
				});
			}
	}

	@Override
	public void setTitle(int resourcesId){
		// titleText is assigned in onContentChanged, so setTitle throws a NullPointerException if
		// it is called before the content view is set.
		titleText.setText(resourcesId);
	}

}
