/*
 * Shows the contribute-ticket purchase dialog and routes a tap on its main button by the button's
 * current label text: open or install the companion app, go to recharge, or buy a ticket. Labels
 * are compared with string resources, so the branch taken depends on whatever text was put on the
 * button. Purchases go through a BuyTicketProtocol created on first use. Success and failure each
 * post a ContributeStateEvent on the default EventBus and close the dialog. Clicks and shows are
 * first reported to DataCollector, and any error it throws is discarded.
 */
package com.zaltatro.ktv.android.contribute.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.ads.BuyTicket;
import com.zaltatro.dto.sing.ads.TicketInfo;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.event.contribute.ContributeStateEvent;
import com.zaltatro.ktv.android.protocol.ticket.BuyTicketProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import de.greenrobot.event.EventBus;

public class BuyContributeTicketDialog extends BaseKtvDialog implements View.OnClickListener {

    /**
     * Gate for display: showIfReady refuses to show the dialog while this is null.
     */
    private TicketInfo ticketInfo;
    /**
     * Zero means a plain ticket purchase with no opus. A positive value selects the per-opus
     * analytics event, sends 2 instead of 1 as the buy call's fourth argument, and posts success
     * event code 3 instead of 2.
     */
    private long opusId;
    /**
     * Created on the first purchase and reused for later ones.
     */
    private BuyTicketProtocol protocol;
    /**
     * Only the value 1 is singled out. It sends analytics value "1" (otherwise "2") and makes
     * openDougeApp jump to the opus instead of the main screen.
     */
    private int contributeType;
    private DougeAppJumper dougeAppJumper;
    /** 标记规则是否被点击 */
    private boolean ruleClicked;

    protected BuyContributeTicketDialog() {
        super(null);
    }

    /**
     * Does nothing while ticketInfo is null, so show() can be called without checking first.
     */
    public void showIfReady() {
        if (ticketInfo == null) {
            return;
        }
        super.show();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_buy_contribute_ticket_layout, null);
    }

    /**
     * Dispatches by view id. The rule link calls hide rather than dismiss and sets ruleClicked
     * before opening the rule page, so the dialog instance is kept rather than torn down.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_buy) {// 购买门票
            onButtonClick(v);
        } else if (id == R.id.ktv_dialog_close) {// 关闭按钮
            dismiss();
        } else if (id == com.zaltatro.common.R.id.ktv_dialog_message_text) {// 投稿规则
            hide();
            ruleClicked = true;
            PageLauncher.openUrl(KtvUrlConfigKeys.staticRuleTougaoUrl);
        }
    }

    /**
     * Only a TextView carries a label to match. Any other view, or an empty label, is ignored.
     */
    private void onButtonClick(View v) {
        TextView operateButton = null;
        if (v instanceof TextView) {
            operateButton = (TextView) v;
        }
        if (operateButton == null) {
            return;
        }

        CharSequence text = operateButton.getText();
        String textStr = text.toString();
        if (FormatUtil.isEmptyOrNull(textStr)) {
            return;
        }

        // The download label and the open label go through the same install and version checks,
        // and both dismiss the dialog first.
        if (textStr.equals(mContext.getString(R.string.ktv_buy_contribute_ticket_download_ktvapp))) {
            // 立即下载
            dismiss();
            if (!dougeAppJumper.isDougeInstalled(mContext)) {
                // 没有安装豆歌应用
                UmsAgent.trackEventWithValue(mContext, "ktv_contribute_dialog_download", "2");
                PageLauncher.openDefaultConfigPage();
            } else {
                // A version code of 14500 or more is launched directly. A lower one gets a confirm
                // dialog whose OK opens the download page. The analytics value records which case
                // applied: "1" for installed and new enough, "2" for not installed, "3" for too
                // old.
                if (dougeAppJumper.getDougeVersionCode(mContext) >= 14500) {
                    // 已安装豆歌且版本不小于14500
                    UmsAgent.trackEventWithValue(mContext, "ktv_contribute_dialog_download", "1");
                    // 打开豆歌应用
                    openDougeApp();
                } else {
                    // 已安装豆歌但版本小于14500
                    UmsAgent.trackEventWithValue(mContext, "ktv_contribute_dialog_download", "3");
                    DialogHelper.showConfirmDialog(true, mContext, null, mContext.getResources().getString(
                            R.string.ktv_contribute_upgrade_tips), mContext.getString(R.string.ktv_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PageLauncher.openDownloadPage();
                                }
                            }, "", null);
                }
            }
        } else if (textStr.equals(mContext.getString(R.string.ktv_buy_contribute_ticket_open_ktvapp))) {
            // 打开豆歌
            dismiss();

            if (!dougeAppJumper.isDougeInstalled(mContext)) {
                // 没有安装豆歌应用
                UmsAgent.trackEventWithValue(mContext, "ktv_contribute_dialog_download", "2");
                PageLauncher.openDefaultConfigPage();
            } else {
                if (dougeAppJumper.getDougeVersionCode(mContext) >= 14500) {
                    // 已安装豆歌且版本不小于14500
                    UmsAgent.trackEventWithValue(mContext, "ktv_contribute_dialog_download", "1");
                    // 打开豆歌应用
                    openDougeApp();
                } else {
                    // 已安装豆歌但版本小于14500
                    UmsAgent.trackEventWithValue(mContext, "ktv_contribute_dialog_download", "3");
                    DialogHelper.showConfirmDialog(true, mContext, null, mContext.getResources().getString(
                            R.string.ktv_contribute_upgrade_tips), mContext.getString(R.string.ktv_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PageLauncher.openDownloadPage();
                                }
                            }, "", null);
                }
            }
        } else if (textStr.equals(mContext.getString(R.string.ktv_go_recharge))) {
            // 去充值
            UmsAgent.trackEvent(mContext, "ktv_contribute_dialog_recharge");

            // Opens MyPropertyFragment on tab index 1, with extras marking entry from the
            // contribute flow. The dialog is dismissed only after the fragment launch has been
            // requested.
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromContribute", true);
            bundle.putString("extra_portal", "5");
            bundle.putInt(MyPropertyFragment.EXTRA_TAB, 1);
            FragmentLauncher.startFragment(MyPropertyFragment.class, bundle);
            dismiss();
        } else if (textStr.equals(mContext.getString(R.string.ktv_buy))
                || textStr.equals(mContext.getString(R.string.ktv_buy_confirm_contribute))) {
            // 立即购买或立即投稿
            if (opusId > 0) {
                // Analytics only. A positive opusId logs the confirm click with the type value,
                // and opusId 0 with contributeType 0 logs the plain-buy click. Other combinations
                // log nothing, but the purchase is requested in every case.
                UmsAgent.trackEventWithValue(mContext, "ktv_contribute_buy_confirm_click",
                        contributeType == 1 ? "1" : "2");
            } else if (opusId == 0 && contributeType == 0) {
                UmsAgent.trackEvent(mContext, "ktv_my_contribute_dialog_buy_click");
            }
            requestBuyTicket();
        }
    }

    /**
     * contributeType 1 opens the current opus in the app; any other type opens the app's main
     * screen.
     */
    private void openDougeApp() {
        if (contributeType != 1) {
            dougeAppJumper.jumpToMain(mContext);
        } else {
            dougeAppJumper.jumpToOpus(mContext, opusId);
        }
    }

    private void requestBuyTicket() {
        if (protocol == null) {
            protocol = new BuyTicketProtocol(mContext);
        }
        long userId = GlobalUser.getUserId();
        // The fourth argument is 1 when opusId is 0 and 2 otherwise. For example, opusId 0 sends
        // (userId, 1, 0, 1) and opusId 42 sends (userId, 1, 42, 2).
        protocol.buyTicket(userId, 1, opusId, opusId == 0 ? 1 : 2, new BuyTicketProtocol.OnBuyTicketListener() {

            @Override
            public void onSuccess(BuyTicket buyTicket) {
                // Success needs a non-null result with status 1. Any other status is handled
                // exactly like a network or protocol error.
                if (buyTicket != null && buyTicket.getStatus() == 1) {
                    if (opusId == 0) {
                        ToastUtils.show(mContext, mContext.getString(R.string.ktv_buy_success));
                    } else {
                        UmsAgent.trackEventWithValue(mContext, "ktv_contribute_success",
                                contributeType == 1 ? "1" : "2");
                    }
                    // Posts event code 2 with true for a plain purchase, or code 3 with true for a
                    // per-opus purchase.
                    EventBus.getDefault().post(
                            new ContributeStateEvent(opusId == 0 ? 2 : 3, true));
                    dismiss();
                } else {
                    onBuyFailed();
                }
            }

            @Override
            public void onError(int errCode, String message, ProtocolError type) {
                onBuyFailed();
            }
        });
    }

    /**
     * Posts code 2 with false whatever opusId is, after showing the failure toast, then closes the
     * dialog.
     */
    private void onBuyFailed() {
        ToastUtils.show(mContext, mContext.getString(R.string.ktv_buy_ticket_fail));
        EventBus.getDefault().post(new ContributeStateEvent(2, false));
        dismiss();
    }

	@Override
	public void onClick(View v) {
		// Tracking runs before the click is handled, and any Throwable it raises is discarded so
		// the click still goes through.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable throwable) {
		}
		handleClick(v);
	}

	@Override
	public void show() {
		// The show is reported to DataCollector even when showIfReady declined to display the
		// dialog.
		showIfReady();
		try {
			DataCollector.getInstance().trackShow(this);
    	} catch (Throwable throwable) {
    	}
	}
}
