/*
 * A playlist-picking dialog that uses the shared bottom dialog title layout and closes on any list
 * item click after reporting that click to DataCollector.
 */
package com.zaltatro.android.app.dialog.selectdialog;

import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;

public class KGAddToPlayListDialog extends PlaylistDialog implements AdapterView.OnItemClickListener {

    protected KGAddToPlayListDialog() {
        super(null);
    }

    @Override
    protected View createTitleView() {
        // Inflated with a null parent, so root layout parameters from the XML are not applied.
        View view = getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout, null);
        return view;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            DataCollector.getInstance().trackItemClick(parent, view, position, id);
        } catch (Throwable t) {
        }
        dismissIfShowing(parent, view, position, id);
    }

    /**
     * Dismisses only while the dialog is showing, so a click that arrives after it closed does
     * nothing; the position and id are ignored.
     */
    public void dismissIfShowing(AdapterView<?> parent, View view, int position, long id) {
        if (isShowing()) {
            dismiss();
        }
    }
}
