package com.zaltatro.ktv.android.playopus.delegate;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.event.ScrollStateEvent;

/**
 * The bar under the play zone (ktv_playopus_play_zone_bottom_layout) is hidden while the page is scrolled up under the title (ScrollStateEvent COLLAPSED), and shown again when it is expanded.
 */
public class PlayOpusSideDelegate extends KtvBaseDelegate {

    private View target;

    public PlayOpusSideDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        target = view == null ? null : view.findViewById(R.id.ktv_playopus_play_zone_bottom_layout);
    }

    public void onEventMainThread(ScrollStateEvent event) {
        if (target == null) {
            return;
        }
        boolean collapsed = event.state == ScrollStateEvent.COLLAPSED;
        target.setVisibility(collapsed ? View.INVISIBLE : View.VISIBLE);
    }
}
