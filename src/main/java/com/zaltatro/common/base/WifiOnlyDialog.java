/*
 * Shows a message dialog telling the user the app is limited to Wi-Fi, with one option row that
 * flips that offline mode setting. Choosing the row toggles the stored flag, refreshes network
 * state and broadcasts the mode change. It then either opens the traffic dialog for the pending
 * action, or shows a toast and calls the callback with index 0. Clicks are also forwarded to an
 * optional OfflineDialogListener. A static weak reference tracks one dialog, and each new instance
 * dismisses the previous one if it is showing.
 */
package com.zaltatro.common.base;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.common.R;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.prefs.AppNetworkSettings;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 仅Wi-Fi联网模式提示对话框，可在其中关闭仅Wi-Fi模式
 */
public class WifiOnlyDialog {
	private Context context;
	private OfflineDialogListener listener;
	private MessagePopDialog dialog;
	private boolean keepOpen = false;
	/**
	 * Shared by all instances and weak, so a dismissed dialog can be collected. show() checks this
	 * reference rather than the instance's own dialog.
	 */
	static WeakReference<MessagePopDialog> sActiveDialog;
	/**
	 * When false, switchOfflineMode skips the traffic dialog and takes the toast path even on
	 * mobile data.
	 */
	private boolean proceedEnabled = true;
	private Pair<String, String> titlePair;
	OptionClickListener callback;

	public WifiOnlyDialog(Context context) {
		this(context, context.getString(R.string.offline_close_text));
	}

	public WifiOnlyDialog(Context context, boolean keepOpen) {
		this(context, context.getString(R.string.offline_close_text),
				new Pair<String, String>("继续浏览", "继续浏览"), keepOpen, null, 0);
	}

	public WifiOnlyDialog(Context context, String sureLabel) {
		this(context, sureLabel, new Pair<String, String>("继续浏览", "继续浏览"),
				false, null, 0);
	}

	public WifiOnlyDialog(Context context, Pair<String, String> titlePair,
			OptionClickListener callback) {
		this(context, context.getString(R.string.offline_close_text),
				titlePair, false, callback, 0);
	}

	public WifiOnlyDialog(Context context, Pair<String, String> titlePair,
			OptionClickListener callback, int flags) {
		this(context, context.getString(R.string.offline_close_text),
				titlePair, false, callback, flags);
	}

	public WifiOnlyDialog(Context context, String sureLabel,
			Pair<String, String> titlePair, boolean keepOpen,
			OptionClickListener callback, int flags) {
		this.context = context;
		this.keepOpen = keepOpen;
		this.titlePair = titlePair;
		this.callback = callback;
		// If dismissing the earlier dialog throws IllegalArgumentException, the error is logged
		// and construction goes on.
		if (sActiveDialog != null) {
			MessagePopDialog popDialog = sActiveDialog.get();
			if (popDialog != null && popDialog.isShowing()) {
				try {
					popDialog.dismiss();
				} catch (IllegalArgumentException e) {
					LogUtils.error(e);
				}
			}
			sActiveDialog = null;
		}

		dialog = new MessagePopDialog(context);
		if (sActiveDialog == null) {
			sActiveDialog = new WeakReference<MessagePopDialog>(dialog);
		}

		dialog.setTitle(getContext().getString(R.string.offline_title));
		// The message text is formatted with the first element of the title pair.
		dialog.setMessage(getContext().getString(R.string.offline_content,
				titlePair.first));

		dialog.setButtonMode(0);

		dialog.addOptionRow(new OptionRow(sureLabel));

		dialog.setOnDialogClickListener(new DialogClickListener() {

			@Override
			public void onPositiveClick() {
				if (listener != null) {
					listener.onOKClick();
				}
			}

			@Override
			public void onOptionClick(OptionRow optionRow) {
				int index = optionRow.getPosition();
				// The mode is toggled before the listener receives the row position.
				switchOfflineMode(flags);
				if (listener != null) {
					listener.onOptionClick(index);
				}
			}

			@Override
			public void onNegativeClick() {
				// The listener is cleared after its cancel call, so later clicks on this instance
				// reach no listener.
				if (listener != null) {
					listener.onCancelClick();
					listener = null;
				}
				dialog.dismiss();
			}
		});

	}

	public void setNoWindowLimit() {
		if (dialog != null) {
			Window win = dialog.getWindow();
			if (win != null) {
				win.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
		}
	}

	/**
	 * 切换仅Wi-Fi模式，再根据当前网络继续操作或提示已正常联网
	 */
	private void switchOfflineMode(int flags) {
		boolean isOfflineMode = AppNetworkSettings.getInstance().isOfflineMode();
		// The flag is toggled rather than set: an offline flag of true becomes false, and false
		// becomes true.
		AppNetworkSettings.getInstance().putBoolean("OFFLINE_MODE", !isOfflineMode);

		NetworkUtils.refreshNetworkState();
		IntentBroadcaster.sendBroadcast(new Intent(
				"kugoudouge.com.kugou.android.action.net_mode_changed"));
		// Bit 1 of flags selects the strict mobile-network check instead of the plain one; bit 2
		// is passed on to the traffic dialog as a boolean. Example: flags 3 uses the strict check
		// and passes true, while flags 0 uses the plain check and passes false.
		if ((((flags & 1) == 0 && NetworkUtils.isMobileConnected(getContext()))
				|| ((flags & 1) != 0 && DeviceUtils.isMobileNetworkStrict(getContext())))
				&& proceedEnabled) {
			DeviceUtils.showTrafficDialog(getContext(),
					titlePair,
					2, callback, (flags & 2) != 0);
		} else {
			String message = "已关闭仅wifi联网功能，2G/3G/4G网络正常联网";
			ToastUtils.show(context, message);
			if (callback != null) {
				callback.onOptionClick(0);
			}
		}
	}

	public void setProceedEnabled(boolean proceedEnabled) {
		this.proceedEnabled = proceedEnabled;
	}

	public void show() {
		// Shows only when the shared reference holds a dialog that is not yet showing, and never
		// for an Application context, which cannot host a dialog window.
		if (sActiveDialog != null && sActiveDialog.get() != null
				&& !sActiveDialog.get().isShowing()) {
			if (this.context instanceof Application) {
				return;
			}
			dialog.show();
		}
	}

	public Context getContext() {
		return context;
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public boolean isDialogShowing() {
		if (dialog == null) {
			return false;
		}
		return dialog.isShowing();
	}

	public void setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		dialog.setOnKeyListener(onKeyListener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		dialog.setOnDismissListener(onDismissListener);
	}

	public void setListener(OfflineDialogListener listener) {
		this.listener = listener;
	}

	public interface OfflineDialogListener {
		public void onOKClick();

		public void onOptionClick(int which);

		public void onCancelClick();
	}

}
