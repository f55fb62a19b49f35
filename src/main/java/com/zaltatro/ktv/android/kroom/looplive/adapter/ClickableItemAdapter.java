/*
 * Extends the song-selection list adapter so that tapping a row reports that row's position to a
 * listener. Each render sets a new click handler on the row view, so the position it reports is
 * the one from the latest renderData call for that view. Download refreshes go straight to the
 * parent adapter.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.view.View;
import android.widget.ListView;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;

public class ClickableItemAdapter extends SelectSongAdapter {

    private OnItemClickListener itemClickListener;

    public ClickableItemAdapter(KtvBaseFragment context) {
        super(context);
    }

    @Override
    public void renderData(final int position, View moveView, ViewHolder holder) {
        super.renderData(position, moveView, holder);
        moveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tracking failures are swallowed so they can never stop the listener call
                    // below.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // ignore tracking errors
                }
                // With no listener set, a tap does nothing beyond click tracking.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public void setActionListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    @Override
    public void refreshDownloadItem(ListView listView, KtvDownloadInfo info) {
        super.refreshDownloadItem(listView, info);
    }
}
