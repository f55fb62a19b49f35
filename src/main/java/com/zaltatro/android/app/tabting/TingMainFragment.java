package com.zaltatro.android.app.tabting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.android.app.tabting.recommend.RecAllTabFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;

/**
 * The music home: a collapsing header over the recommend list (RecAllTabFragment as its child).
 * Dragging the list collapses the header.
 */
public class TingMainFragment extends DelegateFragment {
    public KtvScrollableLayout scrollableLayout;
    private int contentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollableLayout = new KtvScrollableLayout(inflater.getContext());
        scrollableLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null && savedInstanceState.containsKey("contentId")) {
            contentId = savedInstanceState.getInt("contentId");
        } else {
            contentId = View.generateViewId();
        }
        content.setId(contentId);
        scrollableLayout.addView(content, new LinearLayout.LayoutParams(-1, -1));
        return scrollableLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(contentId) == null) {
            getChildFragmentManager().beginTransaction().add(contentId, new RecAllTabFragment()).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contentId", contentId);
    }

    public void onRecListDragged() {
        if (scrollableLayout != null) {
            scrollableLayout.scrollTo(0, scrollableLayout.getMaxY());
        }
    }

    public boolean isHeaderExpanded() {
        return scrollableLayout != null && scrollableLayout.isHeadTop();
    }
}
