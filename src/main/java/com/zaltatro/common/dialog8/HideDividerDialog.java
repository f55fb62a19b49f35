/*
 * Playlist dialog whose content view is built as usual and then has its bold bottom divider
 * hidden, skipping that step when the view or the divider is missing.
 */
package com.zaltatro.common.dialog8;

import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;

public class HideDividerDialog extends PlaylistDialog {

    protected HideDividerDialog() {
        super(null);
    }

    @Override
    protected View createContentView() {
        View v = super.createContentView();
        if (v != null) {
            View v2 = v.findViewById(R.id.kg_dialog_bottom_divider_bold);
            if (v2 != null) v2.setVisibility(View.GONE);
        }
        return v;
    }

}
