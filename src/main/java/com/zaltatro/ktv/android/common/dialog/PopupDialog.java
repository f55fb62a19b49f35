/*
 * Abstract Dialog base for popups that adds only a context-taking constructor.
 */
package com.zaltatro.ktv.android.common.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class PopupDialog extends Dialog {

	protected PopupDialog(Context context) {
		super(context);
	}

}
