/*
 * Shows a confirmation dialog for contributing a recommended opus. On the buy button, it requests
 * a ticket for that opus through a BuyTicketProtocol created on first use. The dialog appears only
 * once contributeOpus is set. Every completed request posts a ContributeStateEvent with code 4
 * (true on success, false on failure) and dismisses the dialog. Failures also show a toast that
 * prefers the server's message.
 */
package com.zaltatro.ktv.android.contribute.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.ads.BuyTicket;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpus;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.event.contribute.ContributeStateEvent;
import com.zaltatro.ktv.android.protocol.ticket.BuyTicketProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/** 确认投稿 */
public class ConfirmContributeDialog extends BaseKtvDialog implements View.OnClickListener {

    protected ConfirmContributeDialog() {
        super(null);
    }

    /**
     * Must be non-null for the dialog to show, and must carry OpusBaseInfo for a purchase to be
     * sent.
     */
    private ContributeRecommendOpus contributeOpus;
    /**
     * Used only for analytics: 1 sends "1", and any other value sends "2".
     */
    private int contributeType;
    private BuyTicketProtocol protocol;

    public void showIfReady() {
        if (contributeOpus == null) {
            return;
        }
        super.show();
    }

    /**
     * Returns with no toast, no event and no dismiss when the opus, its base info or a positive
     * user id is missing, so the dialog simply stays open.
     */
    private void requestBuyTicket() {
        if (contributeOpus == null) {
            return;
        }
        OpusBaseInfo opusInfo = contributeOpus.getOpusBaseInfo();
        if (opusInfo == null) {
            return;
        }
        long userId = GlobalUser.getUserId();
        if (userId <= 0) {
            return;
        }
        if (protocol == null) {
            protocol = new BuyTicketProtocol(mContext);
        }
        // The arguments 1 and 3 are fixed here; only the user id and the opus id vary between
        // calls.
        protocol.buyTicket(userId, 1, opusInfo.getOpusId(), 3, new BuyTicketProtocol.OnBuyTicketListener() {
            @Override
            public void onSuccess(BuyTicket buyTicket) {
                // Status 1 is success. A null result or any other status goes to showFailure with
                // no message, which gives the default failure text.
                if (buyTicket != null && buyTicket.getStatus() == 1) {
                    EventBus.getDefault().post(
                            new ContributeStateEvent(4, true));
                    UmsAgent.trackEventWithValue(mContext, "ktv_contribute_success",
                            contributeType == 1 ? "1" : "2");
                    dismiss();
                } else {
                    showFailure(null);
                }
            }

            @Override
            public void onError(int errCode, String message, ProtocolError type) {
                showFailure(message);
            }
        });
    }

    /**
     * An empty or null msg falls back to the default string. For example, onError with an empty
     * message still shows ktv_confirm_contribute_fail.
     */
    private void showFailure(String msg) {
        ToastUtils.show(mContext,
                StringUtils.isEmpty(msg) ? mContext.getString(R.string.ktv_confirm_contribute_fail) : msg);
        EventBus.getDefault().post(
                new ContributeStateEvent(4, false));
        dismiss();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_confirm_contribute_dialog, null);
    }

    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.ktv_dialog_close) {
            dismiss();
        } else if (id == R.id.ktv_buy) {
            UmsAgent.trackEventWithValue(mContext, "ktv_contribute_confirm_click",
                    contributeType == 1 ? "1" : "2");
            requestBuyTicket();
        }
    }

	@Override
	public void onClick(View v) {
		try {
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
		} catch (Throwable throwable) {
		}
		handleClick(v);
	}

	@Override
	public void show() {
		showIfReady();
		try {
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackShow(this);
    	} catch (Throwable throwable) {
    	}
	}
}
