package com.zaltatro.ktv.android.playopus.delegate;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.event.ScrollStateEvent;

/**
 * The head of the play page (ktv_playopus_head_layout) is dimmed while the page is scrolled up under the title (ScrollStateEvent COLLAPSED), and full again when it is expanded.
 */
public class PlayOpusHeaderDelegate extends KtvBaseDelegate {

    private View target;

    public PlayOpusHeaderDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        target = view == null ? null : view.findViewById(R.id.ktv_playopus_head_layout);
    }

    public void onEventMainThread(ScrollStateEvent event) {
        if (target == null) {
            return;
        }
        boolean collapsed = event.state == ScrollStateEvent.COLLAPSED;
        target.setAlpha(collapsed ? 0.3f : 1f);
    }
}
