/*
 * An EditTextDialogBase subclass whose only member is a protected constructor passing a null
 * Activity upward.
 */
package com.zaltatro.framework.setting.dialog;

import android.app.Activity;

import com.zaltatro.android.app.dialog.base.EditTextDialogBase;

public class KGEditTextDialog extends EditTextDialogBase {
    protected KGEditTextDialog() {
        super((Activity) null);
    }
}
