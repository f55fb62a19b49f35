/*
 * Update prompt with three buttons whose views are bound each time the content changes. Each click
 * logs a tracking event, calls the matching optional listener, and then dismisses the dialog. The
 * left click stores 0 and the right click stores the current time as the update-pop date. After
 * the buttons are bound, the bottom divider inside the title bar is hidden.
 */
package com.zaltatro.android.setting.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.dialog.AppDownloadNotification;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public class UpdateThreeVerticalButtonDialog extends AppDownloadNotification {
	
	protected View titleBar;
	protected TextView titleText;
	protected TextView contentText;
	protected Button leftButton;
	protected Button middleButton;
	protected Button rightButton;
	protected View bottomDivider;
	
	protected View.OnClickListener leftListener;
	protected View.OnClickListener middleListener;
	protected View.OnClickListener rightListener;
	
	protected UpdateThreeVerticalButtonDialog() {
		super((Activity) null);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
			// Views are looked up again on every content change so they match the current layout.
			// A button missing from the layout gets no listener.
			titleBar = findViewById(R.id.common_dialog_title_bar);
			titleText = (TextView) findViewById(R.id.common_dialog_title_text);
			contentText = (TextView) findViewById(R.id.common_dialog_content_text);
			
			leftButton = (Button) findViewById(R.id.common_dialog_btn_left);
			middleButton = (Button) findViewById(R.id.common_dialog_btn_middle);
			rightButton = (Button) findViewById(R.id.common_dialog_btn_right);
			
			if(leftButton != null){
				leftButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						// The date is reset to 0 before leftListener runs, so the listener already
						// sees the reset value.
						SettingPreferences.getInstance().setDialogUpdatePopDate(0);
						if(leftListener != null){
							leftListener.onClick(v);
						}
						
						// dismiss() runs after the listener, so the listener acts while the dialog
						// is still showing.
						dismiss();
					}
				});
			}
			if(middleButton != null){
				SettingPreferences.getInstance().setDialogUpdatePopDate(0);
				middleButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						if(middleListener != null){
							middleListener.onClick(v);
						}						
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
						// Stores the current time in milliseconds before rightListener runs.
						SettingPreferences.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
						if(rightListener != null){
							rightListener.onClick(v);
						}						
						dismiss();
					}
				});
			}
			
			// The divider is searched only inside titleBar. Both views must be in the layout, or a
			// NullPointerException is thrown here.
			bottomDivider = titleBar.findViewById(R.id.common_dialog_bottom_divider_line);
			bottomDivider.setVisibility(View.GONE);
			
	}

	@Override
	public void setTitle(int resourcesId){
		// titleText is assigned in onContentChanged, so setTitle must not be called before the
		// content view is set.
		titleText.setText(resourcesId);
	}

}
