/*
 * Wraps a CommentInputDialog2 in a dialog fragment. The setters for hint, default text, emoji,
 * watcher, length limit, dim and cancel flag only store values in fields. onCreateDialog copies
 * those fields into a newly built dialog, so these setters must be called before the fragment is
 * shown. Once the dialog exists, setMaxLength, setEditText, setSelection, setDialogText, getText
 * and getEditText act on it directly; before then they do nothing or return null. Each dismiss or
 * cancel path closes the inner dialog through dismissDialog before the fragment's own handling,
 * and onDestroy drops the listeners.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog2;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.delegate.AbsCommentFragment;

import java.lang.ref.WeakReference;

public class KRoomEchoCommentInputFragment extends AbsCommentFragment {
    protected Activity activity;
    /**
     * Held through a WeakReference so this fragment does not keep the manager reachable;
     * newInstance is the only place here that sets it.
     */
    protected WeakReference<FragmentManager> fragmentManagerRef;
    protected CommentInputDialog2 inputDialog;
    protected CommentInputDialog2.CommentDialogListener dialogCallback;

    protected String hint;
    protected CharSequence text;
    protected boolean cancelable = true;
    TextWatcher textWatcher;
    protected boolean showEmoji = true;
    /**
     * 0 means no limit is pushed to the dialog; only positive values are applied.
     */
    protected int maxLength = 0;
    /**
     * Negative sentinel: onCreateDialog changes the window dim only for values of 0 or more.
     */
    protected float dimAmount = -1f;

    public static KRoomEchoCommentInputFragment newInstance(Activity activity, FragmentManager fm, CommentInputDialog2.CommentDialogListener listener) {
        KRoomEchoCommentInputFragment dialogFrag = new KRoomEchoCommentInputFragment();
        dialogFrag.activity = activity;
        dialogFrag.dialogCallback = listener;
        dialogFrag.fragmentManagerRef = new WeakReference<FragmentManager>(fm);
        return dialogFrag;

    }

    // The chat input has no title row (this override stood as a second, empty setMaxLength).
    @Override
    public void setTitle(String title) {
    }

    public void setInputCallback(InputCallback callback) {
        this.inputCallback = callback;
    }

    InputCallback inputCallback;

    public interface InputCallback {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses 300 and an enabled flag when no room config is loaded; otherwise both come from the
        // config, and the flag is on only when room_trumpet_status equals 1.
        int room_trumpet_amount = 300;
        if (KTVConfigure.kRoomConfig != null) {
            room_trumpet_amount = KTVConfigure.kRoomConfig.room_trumpet_amount;
        }
        boolean room_trumpet_status = KTVConfigure.kRoomConfig == null || KTVConfigure.kRoomConfig.room_trumpet_status == 1;
        inputDialog = new CommentInputDialog2(activity, dialogCallback, showEmoji, room_trumpet_amount, room_trumpet_status);
        inputDialog.setHint(hint);
        if (!TextUtils.isEmpty(text)) {
            this.inputDialog.setText(text);
            // Moves the cursor to the end of the default text, but only when the field really
            // holds at least that many characters, because setSelection past the end throws
            // IndexOutOfBoundsException.
            if (inputDialog.editText.length() >= text.length()) {
                this.inputDialog.editText.setSelection(text.length());
            }
        }
        inputDialog.setCancelableFlag(cancelable);
        if (dimAmount >= 0) {
            inputDialog.getWindow().setDimAmount(dimAmount);
        }
        // The length limit is applied after the default text has been set.
        if (this.maxLength > 0) {
            this.inputDialog.setMaxLength(this.maxLength);
        }
        if (textWatcher != null) {
            inputDialog.editText.addTextChangedListener(textWatcher);
        }
        return inputDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both callbacks so they cannot fire into this fragment after destruction; the
        // watcher is removed from the EditText only if the dialog, field and watcher all exist.
        dialogCallback = null;
        inputCallback = null;
        if (inputDialog != null && inputDialog.editText != null && textWatcher != null) {
            inputDialog.editText.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void dismiss() {
        if (inputDialog != null)
            inputDialog.dismissDialog();
        super.dismiss();
    }

    @Override
    public void setDimAmount2(float amount) {
        dimAmount = amount;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Any exception thrown while dismissing is caught and ignored here.
        try {
            if (inputDialog != null) {
                inputDialog.dismissDialog();
            }
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (inputDialog != null)
            inputDialog.dismissDialog();
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (inputDialog != null)
            inputDialog.dismissDialog();
        super.onDismiss(dialog);
    }

    /**
     * Stored for the next onCreateDialog and also pushed to a dialog that already exists.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (inputDialog != null) {
            inputDialog.setMaxLength(maxLength);
        }
    }

    public void setEditText(String text) {
        if (inputDialog == null || inputDialog.editText == null)
            return;

        inputDialog.editText.setText(text);
    }

    public void setSelection(int index) {
        // Moves the cursor only while the dialog is showing.
        if (inputDialog != null && inputDialog.isShowing() && inputDialog.editText != null) {
            this.inputDialog.editText.setSelection(index);
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public EditText getEditText() {
        if (inputDialog != null && inputDialog.editText != null) {
            return inputDialog.editText;
        }
        return null;
    }

    public void setShowEmoji(boolean showEmoji) {
        this.showEmoji = showEmoji;
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        try {
            // Shown under the tag "dialog"; a failure to show is logged, not thrown.
            this.show(fragmentManager, "dialog");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setDefaultText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        // Returns null, not an empty sequence, when the field is missing or holds no text.
        if (inputDialog != null && inputDialog.editText != null && !TextUtils.isEmpty(inputDialog.editText.getText())) {
            return inputDialog.editText.getText();
        }
        return null;
    }

    public void setDialogText(String content) {
        if (inputDialog == null) {
            return;
        }
        inputDialog.setText(content);
    }
}
