/*
 * Dialog with its own inflated title view that refreshes its filter adapter, when one is set,
 * before showing, and then records the show event.
 */
package com.zaltatro.common.dialog8;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

public class SelectedMoreDialog extends BaseDialog2 {
    View titleView;
    private FilterAdapter adapter;

    protected SelectedMoreDialog() {
        super(null);
    }

    public void showWithRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Calls the base show directly, because this class's show routes back to this method.
        super.show();
    }

    @Override
    protected View createTitleView() {
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.selected_more_dialog_title_layout, null);
        return titleView;
    }

    @Override
    public void show() {
        showWithRefresh();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }
}
