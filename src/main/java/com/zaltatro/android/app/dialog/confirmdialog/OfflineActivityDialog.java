/*
 * Cancel only finishes. OK writes the inverse of the current OFFLINE_MODE, refreshes network
 * state, shows a toast, broadcasts the net-mode change and finishes. A third button is made
 * visible only for a Unicom SIM that is neither on the Unicom network nor a Unicom user. It reuses
 * OK through performClick, then broadcasts the go-to-buy action and sends tracking event 65; event
 * 64 is sent when the button is shown.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.common.dialog.BaseDialogActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.business.unicom.UnicomTrackEvent;
import com.zaltatro.common.business.unicom.sim.UnicomSimChecker;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppNetworkSettings;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 非WiFi网络下提示关闭仅WiFi联网功能的对话框。
 */
public class OfflineActivityDialog extends BaseDialogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_offline_setting_activity);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.offline_text))
				.setText("当前非WiFi网络，继续使用需关闭仅WiFi联网功能。");
		TextView title = ((TextView) findViewById(R.id.common_dialog_title_text));
		title.setText("提示");
		// The title text is set but hidden, so only the message is visible.
		title.setVisibility(View.GONE);
		((Button) findViewById(R.id.common_dialog_btn_cancel))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						finish();
					}
				});

		((Button) findViewById(R.id.common_dialog_btn_ok))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						// Stores the opposite of the current value: from true it writes false, and
						// from false it writes true.
						boolean isOffline = AppNetworkSettings.getInstance()
								.isOfflineMode();
						AppNetworkSettings.getInstance().putBoolean(
								"OFFLINE_MODE", !isOffline);
						NetworkUtils.refreshNetworkState();
						ToastUtils.show(OfflineActivityDialog.this, "已恢复联网模式");
						Intent intent = new Intent(
								"kugoudouge.com.kugou.android.action.net_mode_changed");
						IntentBroadcaster.sendBroadcast(intent);
						finish();
					}
				});
		try {
			// The listener is attached even when the button stays hidden. The lookups and Unicom
			// checks sit in this try, so any failure is only logged in debug and the other two
			// buttons keep working.
			Button btn_unicom = (Button) findViewById(R.id.common_dialog_btn_unicom);
			if (UnicomSimChecker.isUnicomSim() && !UnicomManager.isUnicomNetwork() && !UnicomManager.isUnicomUser()) {
				btn_unicom.setVisibility(View.VISIBLE);
				findViewById(R.id.common_dialog_btn_unicom_layout).setVisibility(View.VISIBLE);
				StatisticsSender.send(new UnicomTrackEvent(KGCommonApplication.getContext(), 64));
			}
			btn_unicom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						DataCollector.getInstance().trackClick(view);
					} catch (Throwable e) {
					}
					((Button) findViewById(R.id.common_dialog_btn_ok)).performClick();
					// performClick runs the OK handler first, including its finish; finish does
					// not stop this method, so the broadcast and event still go out.
					Intent intent = new Intent("kugoudouge.com.kugou.android.action_unicom_go_to_buy");
					IntentBroadcaster.sendBroadcast(intent);
					StatisticsSender.send(new UnicomTrackEvent(KGCommonApplication.getContext(), 65));
				}
			});
		} catch (Throwable e) {
			if (LogUtils.isDebug) {
				LogUtils.error(e.toString());
			}
		}
	}

}
