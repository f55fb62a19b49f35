/*
 * Wraps CommentInputDialog in a dialog fragment. Setters called before showing only store values
 * in fields, and onCreateDialog builds the dialog and copies the title, hint, max length, initial
 * text, send state, dim amount and input mode into it. The setters that also touch a live dialog
 * (input mode, send listener, hint, max length) take effect at once when it exists. Each of the
 * four closing callbacks releases the dialog before delegating to the superclass. onDestroyView
 * drops the dialog and listener, so later setter calls only update fields.
 */
package com.zaltatro.ktv.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.delegate.AbsCommentFragment;

public class CommentInputFragment extends AbsCommentFragment {
	
	protected Activity activity;
	protected CommentInputDialog dialog;
	protected CommentInputListener ktvModule;
	protected CharSequence inputText;
	protected boolean sendEnabled = true;
	protected boolean dimBackground = true;
	protected int inputMode = 0;	// setInputMode
	protected String title;
	/**
	 * A negative value leaves the window's dim alone, and 0 picks the no-dim style. Any value of 0
	 * or more is also applied to the window, so setDimAmount2(0.4f) uses the dimBackground
	 * constructor and then sets the window dim to 0.4.
	 */
	protected float dimAmount = -1;
	protected boolean fullscreen = false;
	/**
	 * Stays 0 until setMaxLength is called. onCreateDialog passes it on even when it is 0, while
	 * setMaxLength forwards only positive values to a live dialog.
	 */
	private int maxLength;
	private boolean allowEmoji;
	private CommentInputDialog.FastEmotionListener sendListener;
	protected int songId;	// the song of the opus being commented
	protected String hint;
	
	public void setInputMode(int mode) {
		inputMode = mode;
		if (dialog != null)
			dialog.setInputMode(mode);
	}
	
	/**
	 * Both factories hand the activity and listener over through fields, not through constructor
	 * arguments. fullscreen and allowEmoji stay false unless the second overload is used.
	 */
	public static CommentInputFragment newInstance(Activity ctx, CommentInputListener listener) {
		CommentInputFragment frag = new CommentInputFragment();
		frag.activity = ctx;
		frag.ktvModule = listener;
		return frag;
	}

	public static CommentInputFragment newInstance(Activity ctx, CommentInputListener listener,
			boolean fullscreen, boolean allowEmoji) {
		CommentInputFragment frag = new CommentInputFragment();
		frag.activity = ctx;
		frag.ktvModule = listener;
		frag.fullscreen = fullscreen;
		frag.allowEmoji = allowEmoji;
		return frag;
	}
	
	public void setDimBackground(boolean flag) {
		dimBackground = flag;
	}
	
	public void setSendListener(CommentInputDialog.FastEmotionListener sendListener) {
		this.sendListener = sendListener;
		if (dialog != null)
			dialog.setSendListener(sendListener);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (dimAmount == 0)
			dialog = new CommentInputDialog(activity, ktvModule, R.style.Ktv_DialogNoDim, fullscreen, allowEmoji);
		else
			dialog = new CommentInputDialog(activity, ktvModule, dimBackground, fullscreen, allowEmoji);
		dialog.setSendListener(sendListener);
		dialog.setTitleText(title);
		dialog.setMaxLength(maxLength);
		if (hint != null && dialog.editText != null)
			dialog.editText.setHint(hint);
		// Selecting at inputText.length() puts the cursor after the restored text, for example
		// after the fifth character of a five-character draft.
		if (!TextUtils.isEmpty(inputText)) {
			dialog.setInputText(inputText);
			dialog.editText.setSelection(inputText.length());
		}
		dialog.setSendEnabled(sendEnabled);
		if (dimAmount >= 0)
			dialog.getWindow().setDimAmount(dimAmount);
		// Zero is the default and leaves the dialog's own input mode untouched.
		if (inputMode > 0)
			dialog.setInputMode(inputMode);
		return dialog;
	}
	
	@Override
	public void showDialog(FragmentManager manager) {
		// Any exception from show is logged instead of reaching the caller.
		try {
			show(manager, "dialog");
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}
	
	@Override
	public void dismiss() {
		if (dialog != null)
			dialog.release();
		super.dismiss();
	}	

	@Override
	public void setDimAmount2(float dimAmount) {
		this.dimAmount = dimAmount;
	}
	
	@Override
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (dialog != null && maxLength > 0) {
			dialog.setMaxLength(maxLength);
		}
	}
	
	@Override
	public void dismissAllowingStateLoss() {
		try {
			if (dialog != null) {
				dialog.release();
			}
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.dialog != null)
			this.dialog.release();
		super.onCancel(dialog);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog != null) {
			this.dialog.release();
		}
		super.onDismiss(dialog);
	}
	
	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setHint(String hint) {
		this.hint = hint;
		if (dialog != null && dialog.editText != null)
			dialog.editText.setHint(hint);
	}

	@Override
	public void setSongId(int songId) {
		this.songId = songId;
	}

	public void setInputText(CharSequence text) {
		inputText = text;
	}
	
    /**
     * Returns the dialog's live text, not the stored inputText. It is null when no dialog exists
     * or when its text is empty.
     */
    public CharSequence getInputText() {
        if (dialog != null && dialog.editText != null && !TextUtils.isEmpty(dialog.editText.getText())) {
            return dialog.editText.getText();
        }
	    return null;
    }
	
	/**
	 * Unlike setInputText, this only affects a dialog that already exists, and the text is not
	 * kept for a later onCreateDialog.
	 */
	public void setText(String text) {
		if (dialog == null)
			return;
		dialog.setInputText(text);
	}
	
	@Override
	public void onDestroyView() {
		// After this, setters that check dialog only record values, which the next onCreateDialog
		// reads.
		super.onDestroyView();
		this.ktvModule = null;
		this.dialog = null;
	}
}
