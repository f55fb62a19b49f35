/*
 * Shows an award dialog with the award count in the text and title. The award button opens a
 * configured web page with the title bar hidden and records an analytics event, while the close
 * area only dismisses. onShow records the golden icon's on-screen position. onDismiss posts that
 * position as a DougeAwardGoldenIconEvent unless the award button was used. shouldPostGoldenIcon
 * is reset on every show.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeAwardGoldenIconEvent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

public class KingPkAwardDialog extends BaseKtvDialog implements
		View.OnClickListener {
	private View parentView;
	private TextView titleText;
	private TextView awardNumText;
	private TextView awardButton;
	private View closeParent;
	private View goldenIcon;
	
	private Activity activity;
	private Point goldenIconPosition;
	
	/**
	 * Cleared only by the award button, so dismissing via close or any other route still posts the
	 * golden-icon event.
	 */
	private boolean shouldPostGoldenIcon = true;

	/**
	 * initViews runs before bindAward, because bindAward writes into the views that initViews
	 * finds.
	 */
	public KingPkAwardDialog(Activity activity, int awardNum) {
		super(activity);
		this.activity = activity;
		initViews();
		bindAward(awardNum);
	}

	private void initViews() {
		parentView = findViewById(R.id.ktv_dialog_parent_view);
		titleText = (TextView) findViewById(R.id.ktv_kingpk_dialog_title);
		awardNumText = (TextView) findViewById(R.id.ktv_main_award_num);
		awardButton = (TextView) findViewById(R.id.ktv_main_award_btn);
		closeParent = findViewById(R.id.ktv_btn_dialog_close_parent);
		goldenIcon = findViewById(R.id.ktv_golden_icon_iv);
		awardButton.setOnClickListener(this);
		closeParent.setOnClickListener(this);
	}

	private void bindAward(int awardNum) {
		awardNumText.setText("" + awardNum);
		awardButton.setBackgroundDrawable(getContext().getResources().getDrawable(
				com.zaltatro.common.R.drawable.douge_common_btn_bg));
		titleText.setText(getContext().getResources().getString(R.string.ktv_kingpk_award_dialog_title, awardNum));
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ktv_kingpk_new_user_award_dialog,
				null);
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable th) {
		}
		handleClick(v);
	}

	public void handleClick(View v) {
		int id = v.getId();
		// Rapid repeated clicks are ignored, so a double tap cannot dismiss twice or open the page
		// twice.
		if (AppStatHelper.isRapidRepeat()) {
			return;
		}
		if (id == R.id.ktv_btn_dialog_close_parent) {
			dismiss();
		} else if (id == R.id.ktv_main_award_btn) {
			// Cleared before dismiss so that onDismiss skips the golden-icon event on this path.
			shouldPostGoldenIcon = false;
			dismiss();
			String cashEntranceURL = ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.cashEntranceUrl);
			
			Bundle bundle = new Bundle();
			bundle.putString("web_url", cashEntranceURL);
			bundle.putBoolean("is_hide_titlebar",true);
			bundle.putBoolean("is_show_title_back_arrow",false);
			ActivityJumper.openUrl(cashEntranceURL,bundle);
			UmsAgent.trackEvent(activity,
					"ktv_coin_task_newuser_popup_totask_click");
		}
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		shouldPostGoldenIcon = true;
		if(goldenIcon != null && parentView != null) {
			int dialogHeight = parentView.getHeight();
			// Assumes the dialog is centred on screen. For example, a 1920px screen with an 800px
			// dialog gives a top of 560, and a 1080px screen with a 600px dialog gives a left of
			// 240.
			int dialogTop = (CommonUtils.getScreenHeight(mContext) - dialogHeight) / 2;
			int dialogWidth = parentView.getWidth();
			int dialogLeft = (CommonUtils.getScreenWidth(mContext) - dialogWidth) / 2;
			
			int[] goldenishLocationInWindow = new int[2];
			goldenIcon.getLocationInWindow(goldenishLocationInWindow);
			goldenIconPosition = new Point();
			// getLocationInWindow is relative to the dialog window, so the centred offset is added
			// to it. With the example above, an icon at (100, 50) in the window maps to (340,
			// 610).
			goldenIconPosition.x = dialogLeft + goldenishLocationInWindow[0];
			goldenIconPosition.y = dialogTop + goldenishLocationInWindow[1];
		}
	}
	
	@Override
	protected void onDismiss() {
		super.onDismiss();
		// The position stays null if the icon or parent view was missing in onShow, in which case
		// no event is posted.
		if(goldenIconPosition != null && shouldPostGoldenIcon){
			EventBus.getDefault().post(new DougeAwardGoldenIconEvent(goldenIconPosition));			
		}
	}
}
