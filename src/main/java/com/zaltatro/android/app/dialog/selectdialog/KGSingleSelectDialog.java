/*
 * A selection dialog whose single item view reports position 0 to an ItemSelectListener and then
 * closes; each click is first reported to DataCollector.
 */
package com.zaltatro.android.app.dialog.selectdialog;

import android.view.View;

import com.zaltatro.android.app.dialog.base.BaseSelectDialog;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

public class KGSingleSelectDialog extends BaseSelectDialog implements View.OnClickListener {

    private ItemSelectListener listener;

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable t) {
        }
        handleItemClick(view);
    }

    public void handleItemClick(View view) {
        // Without a listener, or for any view other than the item, the click is ignored and the
        // dialog stays open.
        if (listener != null) {
            if (view.getId() == R.id.item) {
                listener.onItemSelected(0);
                dismiss();
            }
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int pos);
    }
}
