/*
 * Shows confirm dialogs for deleting or resending a chat message. Each dialog is created lazily,
 * once per helper, and then reused. Every show rebinds the dialog's listener to the message and
 * callback passed in, so the positive button acts on the message from the most recent call. Only
 * the positive button calls back; negative and option clicks are ignored.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.content.Context;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;

public class ChatMsgDialogHelper {

    private final Context context;
    /**
     * Both dialogs stay null until the matching get or show method first runs.
     */
    private MessagePopDialog resendDialog;
    private MessagePopDialog deleteDialog;

    public ChatMsgDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * An existing DeleteDialogListener is rebound in place. Any other listener, or none, is
     * replaced with a new one, so each dialog holds at most one of these listeners.
     */
    public void showDeleteDialog(MsgEntityBaseForUI msg, ChatMsgActionListener listener) {
        getDeleteDialog();
        DialogClickListener dialogListener = deleteDialog.getDialogListener();
        if (dialogListener != null && dialogListener instanceof DeleteDialogListener) {
            ((DeleteDialogListener) dialogListener).bind(msg, listener);
        } else {
            DeleteDialogListener deleteDialogListener = new DeleteDialogListener(msg, listener);
            deleteDialog.setOnDialogClickListener(deleteDialogListener);
        }
        deleteDialog.show();
    }

    public void showResendDialog(MsgEntityBaseForUI msg, ChatMsgActionListener listener) {
        getResendDialog();
        DialogClickListener dialogListener = resendDialog.getDialogListener();
        if (dialogListener != null && dialogListener instanceof ResendDialogListener) {
            ((ResendDialogListener) dialogListener).bind(msg, listener);
        } else {
            ResendDialogListener resendListener = new ResendDialogListener(msg, listener);
            resendDialog.setOnDialogClickListener(resendListener);
        }
        resendDialog.show();
    }

    /**
     * Title and message are set only when the dialog is created; later calls return the same
     * instance unchanged.
     */
    public PopDialog getDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new MessagePopDialog(context);
            deleteDialog.setTitle(R.string.kg_delete);
            deleteDialog.setMessage(R.string.kg_chat_msg_delete_dialog_message);
        }
        return deleteDialog;
    }

    /**
     * Unlike the delete dialog, this one hides its title and shows only the message.
     */
    public PopDialog getResendDialog() {
        if (resendDialog == null) {
            resendDialog = new MessagePopDialog(context);
            resendDialog.setTitleVisible(false);
            resendDialog.setMessage(R.string.kg_chat_msg_resend_dialog_message);
        }
        return resendDialog;
    }

    /**
     * Holds the message and callback until the next bind. A positive click calls onDelete and
     * discards its boolean result, and it needs a non-null listener at that point.
     */
    public static class DeleteDialogListener implements DialogClickListener {
        private MsgEntityBaseForUI msg = null;
        ChatMsgActionListener listener = null;

        public DeleteDialogListener(MsgEntityBaseForUI msg, ChatMsgActionListener listener) {
            this.msg = msg;
            this.listener = listener;
        }

        public void bind(MsgEntityBaseForUI msg, ChatMsgActionListener listener) {
            this.msg = msg;
            this.listener = listener;
        }

        @Override
        public void onPositiveClick() {
            listener.onDelete(msg);
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onOptionClick(OptionRow which) {
        }
    }

    /**
     * Same shape as DeleteDialogListener, but the positive click calls onResend for the bound
     * message.
     */
    public static class ResendDialogListener implements DialogClickListener {
        private MsgEntityBaseForUI msg = null;
        ChatMsgActionListener listener = null;

        public ResendDialogListener(MsgEntityBaseForUI msg, ChatMsgActionListener listener) {
            this.msg = msg;
            this.listener = listener;
        }

        public void bind(MsgEntityBaseForUI msg, ChatMsgActionListener listener) {
            this.msg = msg;
            this.listener = listener;
        }

        @Override
        public void onPositiveClick() {
            listener.onResend(msg);
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onOptionClick(OptionRow which) {
        }
    }

    /**
     * onDelete returns a boolean, but the delete dialog's listener ignores it.
     */
    public interface ChatMsgActionListener<T extends MsgEntityBaseForUI> {

        public void onResend(T msg);

        public boolean onDelete(T msg);
    }
}
