/*
 * An empty ListDialogBase subclass that adds no members or behavior.
 */
package com.zaltatro.framework.setting.dialog;

import com.zaltatro.android.app.dialog.base.ListDialogBase;

public class KGListDialog extends ListDialogBase {
}
