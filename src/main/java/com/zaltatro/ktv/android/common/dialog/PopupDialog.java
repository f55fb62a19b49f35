package com.zaltatro.ktv.android.common.dialog;

import android.app.Dialog;

public abstract class PopupDialog extends Dialog {

	protected PopupDialog() {
		super(null);
	}

}
