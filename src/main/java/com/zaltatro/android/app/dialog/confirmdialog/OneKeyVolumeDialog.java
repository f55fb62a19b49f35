/*
 * Prompt that turns on one-key volume boost through OneKeyVolumeHelper when confirmed. It has a
 * no-tips checkbox that, if checked at confirm time, clears the show-dialog setting in
 * SettingPreferences.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.zaltatro.android.common.utils.OneKeyVolumeHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public class OneKeyVolumeDialog extends PopDialog {
	private View noTipsButton;
	private CheckBox noTipsCheckBox;

	public OneKeyVolumeDialog(final Activity context) {
		super(context);
		// Field initializers such as clickListener run right after super returns, so the listener
		// exists when initViews attaches it. initViews uses findViewById, so the body view must
		// already be in place.
		initViews();
	}

	@Override
	protected View makeBodyView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.dialog_onekey_increase_volumn, null);
	}

	private void initViews() {	
		setTitle(R.string.dialog_onekey_increase_volumn_title);
		noTipsButton = findViewById(R.id.btn_no_tips);
		noTipsCheckBox = (CheckBox) findViewById(R.id.checkBox_no_tips);
		noTipsButton.setOnClickListener(clickListener);
		
		// The box starts checked when the setting already says not to show the dialog.
		noTipsCheckBox.setChecked(!SettingPreferences.getInstance().isShowOneKeyIncreaseVolumeDialog());
		
		setPositiveHint("开启");
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

        public void toggleCheckBox(View v){
            noTipsCheckBox.toggle();
        }

		@Override
		public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            // The no-tips button only flips the checkbox; nothing is saved until the positive
            // button.
            toggleCheckBox(v);
		}
	};
	

	@Override
	protected void onPositiveBtnClick() {
		super.onPositiveBtnClick();
		// Only a checked box writes the setting; an unchecked box leaves it unchanged.
		if(noTipsCheckBox.isChecked()) {
			SettingPreferences.getInstance().setShowOneKeyIncreaseVolumeDialog(false);
		}
		OneKeyVolumeHelper.setEnabled(mContext, true, false);
		dismiss();
	}

	@Override
	protected void onNegativeBtnClick() {
		super.onNegativeBtnClick();
		// Cancel unchecks the box without saving anything.
		if(null != noTipsCheckBox) {
			noTipsCheckBox.setChecked(false);
		}
	}

	public void showDialog() {
		super.show();
	}

	@Override
	public void show() {
		this.showDialog();

		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {
		}
	}
}
