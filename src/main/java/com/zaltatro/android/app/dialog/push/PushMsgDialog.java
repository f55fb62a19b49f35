/*
 * Shows a push message as a dialog with two actions. The close button dismisses the dialog and
 * reports onClose. The event button dismisses it and hands the message to onPushClicked. Each
 * click first goes to DataCollector, and any analytics error is swallowed so it never stops the
 * click handling.
 */
package com.zaltatro.android.app.dialog.push;

import android.app.Activity;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.framework.musicfees.ui.MusicFeeDialog;

public class PushMsgDialog extends MusicFeeDialog implements View.OnClickListener {

    public interface PushDialogListener {
        void onClose();

        void onPushClicked(MsgSystemEntity msg);
    }

    private PushDialogListener listener;
    private MsgEntity msgEntity;
    private MsgSystemEntity systemMsg;

    protected PushMsgDialog() {
        super(null, 0);
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable t) {
        }
        handleClick(view);
    }

    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.kg_dialog_close) { // 关闭
            dismissIfActive();
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.kg_dialog_push_event) {
            dismissIfActive();
            notifyPushEvent();
        }
    }

    /**
     * Skips the dismissal when there is no context or its activity is already finishing, since the
     * dialog's window goes away with that activity. The context must be an Activity for the cast
     * to succeed.
     */
    private void dismissIfActive() {
        if (context != null) {
            if (!((Activity) context).isFinishing()) {
                dismiss();
            }
        }
    }

    /**
     * The push is reported only when a message entity is held, the system message has jump info
     * and a listener is set; otherwise the dialog just closes.
     */
    private void notifyPushEvent() {
        if (msgEntity != null) {
            if (systemMsg.jumpInfo != null) {
                if (listener != null) {
                    listener.onPushClicked(systemMsg);
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.kg_push_msg_dialog;
    }
}
