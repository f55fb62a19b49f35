/*
 * Reuses MusicFeeDialog with the low-memory clean layout as its content, passing null and 0 to the
 * parent constructor.
 */
package com.zaltatro.android.setting.cleandialog;

import com.zaltatro.android.R;
import com.zaltatro.framework.musicfees.ui.MusicFeeDialog;

public class LowMemoryCleanDialog extends MusicFeeDialog {
    protected LowMemoryCleanDialog() {
        super(null, 0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_clear_low_memory;
    }
}
