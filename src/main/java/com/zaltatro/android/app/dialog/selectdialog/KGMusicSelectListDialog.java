/*
 * Adds no behaviour of its own and inherits all of KGBottomlistBaseDialog.
 */
package com.zaltatro.android.app.dialog.selectdialog;

public class KGMusicSelectListDialog extends KGBottomlistBaseDialog {
}
