/*
 * Builds and shows one confirmation dialog warning that the current action runs over a non-Wi-Fi
 * connection, then passes the user's choice to caller listeners and records statistics. init
 * creates the OptionDialog and reads carrier free-flow state into the flags. It then fills the
 * notice text and options and wires one OptionClickListener that dispatches to onFirstOptionClick,
 * onSecondOptionClick, reportAndContinue or onNegativeAction. The static sharedDialogRef is shared
 * by every instance, so building a new helper dismisses an earlier dialog that is still showing.
 * Tracking is chosen by comparing the action label with the download and play texts.
 */
package com.zaltatro.common.base;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.business.unicom.UnicomTrackEvent;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.lang.ref.WeakReference;

public class ContinueDialogHelper {
	/**
	 * Each pair holds a title (first), used in the non-Wi-Fi notice text, and an action label
	 * (second), which the code compares to choose between download and play behaviour.
	 */
	public static Pair<String, String> playOption = new Pair<String, String>(
			"继续播放", "继续播放");
	public static Pair<String, String> downloadOption = new Pair<String, String>(
			"继续下载", "继续下载");
	public static Pair<String, String> uploadOption = new Pair<String, String>(
			"继续上传", "继续上传");
	private String title;
	private String actionLabel;
	private View.OnClickListener confirmClickListener;
	private View.OnClickListener cancelClickListener;
	private View.OnClickListener extraClickListener;

	/**
	 * 流量标志
	 */
	boolean unicomActive = false;
	boolean unicomAvailable = false;
	/**
	 * Set by checkUnicomState when both the user and the network pass the carrier checks. It is
	 * passed negated as the second argument of setCheckOptions and makes networkStatCode return
	 * "3".
	 */
	boolean freeFlowActive = false;
	/**
	 * True only for the download label when checkWifiStateFlags is 0 and the config switch is on.
	 * It turns the dialog into two options and changes how indexes 1 and 2 are dispatched.
	 */
	boolean wifiOnlyDownload = false;
	boolean cancelable = false;
	public OptionDialog dialog;

	public ContinueDialogHelper(Context context, Pair<String, String> titleLabelPair,
			boolean cancelable, int checkWifiStateFlags) {
		init(context, titleLabelPair, cancelable, checkWifiStateFlags);
	}

	public ContinueDialogHelper(Context context, String label) {
		init(context, new Pair<String, String>(label, label), false, 0);
	}

	public ContinueDialogHelper(Context context, String label, boolean cancelable, int checkWifiStateFlags) {
		init(context, new Pair<String, String>(label, label), cancelable, checkWifiStateFlags);
	}

	private void init(Context context, Pair<String, String> titleLabelPair,
			boolean cancelable, int checkWifiStateFlags) {
		this.context = context;
		this.actionLabel = titleLabelPair.second;
		this.title = titleLabelPair.first;
		this.cancelable = cancelable;

		// Only one dialog is tracked at a time: an earlier one still showing is dismissed, and
		// this instance's dialog takes its place in the shared weak reference.
		if (sharedDialogRef != null) {
			if (sharedDialogRef.get() != null && sharedDialogRef.get().isShowing()) {
				sharedDialogRef.get().dismiss();
			}
			sharedDialogRef = null;
		}

		dialog = new OptionDialog(context);
		if (sharedDialogRef == null) {
			sharedDialogRef = new WeakReference<OptionDialog>(dialog);
		}
		// The carrier flags must be set before the options are added, because each setCheckOptions
		// call below reads freeFlowActive.
		checkUnicomState();
		showNonWifiNotice(title);

		if ("继续下载".equals(actionLabel)) {
			// Example: checkWifiStateFlags 0 with downloadWaitWifiSwitch 1 gives two options,
			// download over mobile data or wait for Wi-Fi. Any nonzero flags, or a switch value
			// other than 1, gives the single continue option.
			wifiOnlyDownload = checkWifiStateFlags == 0
					&& MainConfigManager.getInstance().getInt(
							AppConfigKey.downloadWaitWifiSwitch, 0) == 1;

			if (wifiOnlyDownload) {
				dialog.addOption(true, "继续用流量下载");
				dialog.addOption(false, "Wi-Fi时再下载");
				dialog.setCheckOptions(this.cancelable, !freeFlowActive);
			} else {
				dialog.addOption(true, "继续下载");
				dialog.setCheckOptions(this.cancelable, !freeFlowActive);
			}
		} else {
			dialog.addOption(true, actionLabel);
			dialog.setCheckOptions(this.cancelable, !freeFlowActive);
		}

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtils.debug("lihua_dialog", "dismiss");
			}
		});

		dialog.setOptionClickListener(new OptionClickListener() {

			@Override
			public void onOptionClick(int which) {
				if (optionListener != null) {
					optionListener.onOptionClick(which);
				}

				// A ticked checkbox turns off the traffic reminder before the option is handled;
				// the negative click does the same.
				if (dialog.getCheckBox().isChecked()) {
					AppConfig.getInstance().setTrafficRemindEnabled(false);
				}

				// Index 0 runs onFirstOptionClick. In two-option mode index 1 is the
				// wait-for-Wi-Fi choice and index 2 goes to reportAndContinue. Otherwise index 1
				// goes to reportAndContinue and index 2 does nothing.
				switch (which) {
				case 0:
					onFirstOptionClick();
					break;
				case 1:
					if (wifiOnlyDownload) {
						onSecondOptionClick();
					} else {
						reportAndContinue();
					}

					break;
				case 2:
					if (wifiOnlyDownload) {
						reportAndContinue();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onNegativeClick() {
				if (optionListener != null) {
					optionListener.onNegativeClick();
				}

				if (dialog.getCheckBox().isChecked()) {
					AppConfig.getInstance().setTrafficRemindEnabled(false);
				}
				onNegativeAction();
			}
		});

	}

	private void showNonWifiNotice(String title2) {
		dialog.setNoticeMessage("当前非Wi-Fi环境，"
				.concat(title2).concat("会被运营商收取流量费用"));
	}

	// 根据免流状态设置标志并打点
	private void checkUnicomState() {
		// When unicomActive is already true, the carrier checks are skipped and the flags keep
		// their values; an event is sent only if unicomAvailable is set.
		if (this.unicomActive) {
			if (unicomAvailable) {
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 24));
			}
			return;
		}

		// There are three outcomes. A carrier user on the carrier network gets freeFlowActive. A
		// non-user on that network whose network type code is not 2 gets unicomAvailable. Anything
		// else clears both flags.
		if (UnicomManager.isUnicomUser() && UnicomManager.isUnicomNetwork()) {
			freeFlowActive = true;
			if ("继续下载".equals(actionLabel)) {
				StatisticsSender.send(new UnicomTrackEvent(KGCommonApplication
						.getContext(), 26));
			} else if ("继续播放".equals(actionLabel)) {
				StatisticsSender.send(new UnicomTrackEvent(KGCommonApplication
						.getContext(), 24));
			}
		} else if (!UnicomManager.isUnicomUser()
				&& UnicomManager.isUnicomNetwork()
				&& DeviceUtils
						.getNetworkTypeCode(KGCommonApplication.getContext()) != 2) {
			unicomAvailable = true;
			StatisticsSender.send(new UnicomTrackEvent(
					KGCommonApplication.getContext(), 24));

			if ("继续下载".equals(actionLabel)) {
				StatisticsReporter.report(
						new StatisticsCallback(
								KGCommonApplication.getContext(),
								StatisticsKeys.unicomDownloadDialogShow));
			}
		} else {
			unicomAvailable = false;
			freeFlowActive = false;
		}
	}

	/**
	 * Records the continue choice with event codes picked by the label and by which carrier flag
	 * is set, and tags the trace with networkStatCode. A label other than download or play reaches
	 * only the final check.
	 */
	private void reportAndContinue() {
		if ("继续下载".equals(actionLabel)) {
			if (LogUtils.isDebug)
				LogUtils.debug("Static", "stype = 93");
			if (unicomAvailable) {
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 93));
				StatisticsReporter.report(
						new StatisticsCallback(
								KGCommonApplication.getContext(),
								StatisticsKeys.unicomDownloadContinueClick));
			} else if (freeFlowActive) {
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 27));
			}
			StatisticsReporter.report((StatisticsCallback) new BaseTask(
					KGCommonApplication.getContext(),
					EasyTraceCodes.trafficDownloadContinueClick)
					.setSvar1(networkStatCode()));
		} else if ("继续播放".equals(actionLabel)) {
			if (LogUtils.isDebug)
				LogUtils.debug("Static", "stype = 80");
			if (unicomAvailable) {
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 80));
			} else if (freeFlowActive) {
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 25));
			}
			StatisticsReporter.report((StatisticsCallback) new BaseTask(
					KGCommonApplication.getContext(),
					EasyTraceEvents2.freeTrafficPlayClick)
					.setSvar1(networkStatCode()));
		}

		// Sent for any label whenever unicomAvailable is set, on top of the label-specific events
		// above.
		if (unicomAvailable) {
			StatisticsSender.send(new UnicomTrackEvent(
					KGCommonApplication.getContext(), 25));
		}
	}

	private void onFirstOptionClick() {
		// The traffic-confirm preference is cleared before the confirm listener is called with a
		// null view.
		AppPreferences.getInstance().setTrafficConfirmRequired(false);
		if (confirmClickListener != null) {
			confirmClickListener.onClick(null);
		}
		if (unicomAvailable) {
			if ("继续下载".equals(actionLabel)) {
				if (LogUtils.isDebug)
					LogUtils.debug("Static", "stype = 87");
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 87));
				StatisticsReporter.report(
						new StatisticsCallback(
								KGCommonApplication.getContext(),
								StatisticsKeys.unicomDownloadFirstOptionClick));
			} else if ("继续播放".equals(actionLabel)) {
				if (LogUtils.isDebug)
					LogUtils.debug("Static", "stype = 82");
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 82));
			}
		}

		if ("继续下载".equals(actionLabel)) {
			StatisticsReporter.report(
					new StatisticsCallback(
							KGCommonApplication.getContext(),
							StatisticsKeys.downloadDialogFirstOptionClick));
		}
	}

	private void onSecondOptionClick() {
		if (extraClickListener != null) {
			// The preference is cleared only while the extra listener runs and is set back to true
			// afterwards, so the wait-for-Wi-Fi choice leaves confirmation required. Without an
			// extra listener nothing happens.
			AppPreferences.getInstance().setTrafficConfirmRequired(false);
			extraClickListener.onClick(null);
			AppPreferences.getInstance().setTrafficConfirmRequired(true);
			StatisticsReporter.report(
					new StatisticsCallback(
							KGCommonApplication.getContext(),
							StatisticsKeys.downloadWaitWifiClick));
		}
	}

	/**
	 * Dismisses the dialog before the cancel listener is called, then sends carrier and
	 * download-cancel statistics by label.
	 */
	private void onNegativeAction() {
		// 取消下载或播放
		dialog.dismiss();
		if (cancelClickListener != null) {
			cancelClickListener.onClick(null);
		}

		if (unicomAvailable) {
			if ("继续下载".equals(actionLabel)) {
				if (LogUtils.isDebug)
					LogUtils.debug("Static", "stype = 86");
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 86));
			} else if ("继续播放".equals(actionLabel)) {
				if (LogUtils.isDebug)
					LogUtils.debug("Static", "stype = 81");
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 81));
			}
		}

		if ("继续下载".equals(actionLabel)) {
			StatisticsReporter.report(
					new StatisticsCallback(
							KGCommonApplication.getContext(),
							StatisticsKeys.downloadDialogCancelClick));
		}
	}

	public void show() {
		// Does not show when the dialog held in the shared reference is already on screen, or when
		// the context is an Application, which cannot host a dialog window.
		if (sharedDialogRef != null && sharedDialogRef.get() != null && sharedDialogRef.get().isShowing()) {
			return;
		}
		if (context instanceof Application) {
			return;
		}
		dialog.show();
		// Show statistics are sent only after dialog.show(), so the early returns above record
		// nothing.
		if ("继续下载".equals(actionLabel)) {
			if (unicomAvailable) {
				if (LogUtils.isDebug)
					LogUtils.debug("Static", "stype = 85");
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 85));
			}
			StatisticsReporter.report(
					new StatisticsCallback(
							KGCommonApplication.getContext(),
							StatisticsKeys.downloadDialogShow));
			StatisticsReporter.report((StatisticsCallback) new BaseTask(KGCommonApplication.getContext(), EasyTraceCodes.trafficDownloadDialogShow
					).setSvar1(networkStatCode()));
		} else if ("继续播放".equals(actionLabel)) {
			if (unicomAvailable) {
				if (LogUtils.isDebug)
					LogUtils.debug("Static", "stype = 79");
				StatisticsSender.send(new UnicomTrackEvent(
						KGCommonApplication.getContext(), 79));
			}
			StatisticsReporter.report((StatisticsCallback) new BaseTask(KGCommonApplication.getContext(), EasyTraceCodes.trafficPlayDialogShow)
			.setSvar1(networkStatCode()));
		}
	}

	/**
	 * Static, so it is shared by all helpers, and weak, so it does not keep a dismissed dialog or
	 * its context alive.
	 */
	public static WeakReference<OptionDialog> sharedDialogRef;
	private Context context;
	/**
	 * Receives every option and negative click before the helper's own handling.
	 */
	com.zaltatro.common.base.dialog.OptionClickListener optionListener;

	/**
	 * Precedence: free flow "3", then unicom "2", then Wi-Fi "1", else "4". For
	 * example, if configure sets unicomAvailable while freeFlowActive is true, the result is "3".
	 */
	private String networkStatCode() {
		if (freeFlowActive) {
			return "3";
		}
		if (unicomAvailable) {
			return "2";
		}
		if (NetworkUtils.isWifiConnected(KGCommonApplication.getContext())) {
			return "1";
		}
		return "4";
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		dialog.setOnDismissListener(onDismissListener);
	}

	public void setConfirmClickListener(View.OnClickListener clickListener) {
		this.confirmClickListener = clickListener;
	}

	public void setExtraClickListener(View.OnClickListener clickListener) {
		this.extraClickListener = clickListener;
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		if (this.dialog != null) {
			this.dialog.setOnKeyListener(onKeyListener);
		}
	}

	/**
	 * Returns this for chaining. The flags it sets are read by the click and show handlers that
	 * run later.
	 */
	public ContinueDialogHelper configure(boolean unicomActive, boolean unicomAvailable) {
		this.unicomActive = unicomActive;
		this.unicomAvailable = unicomAvailable;
		return this;
	}

	public void setOptionListener(com.zaltatro.common.base.dialog.OptionClickListener optionClickListener) {
		optionListener = optionClickListener;
	}

	/**
	 * Shows the continue dialog for the given option (play, download, upload) and hands the chosen
	 * option to the listener.
	 */
	public static ContinueDialogHelper show(Context context, Pair<String, String> option, int checkWifiStateFlags,
			OptionClickListener optionClickListener) {
		// The dialog is always created non-cancelable. The helper is returned so callers can add
		// listeners or reach the dialog.
		ContinueDialogHelper helper = new ContinueDialogHelper(context, option, false, checkWifiStateFlags);
		helper.setOptionListener(optionClickListener);
		helper.show();
		return helper;
	}

}
