package com.zaltatro.ktv.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

/**
 * A tab page inside a host page that scrolls as a whole (the opus page's comment, praise and other
 * opus tabs): the host hands it its page tag, selects it, and scrolls it back to the top through
 * onLazyLoad.
 */
public abstract class KtvBaseCanScrollFragment extends KtvSwipeBaseFragment {

    protected Context context;

    /**
     * The host page's tag: events carrying another key are meant for another host page.
     */
    protected String fragmentKey = "";

    protected boolean fragmentDestroyed = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        fragmentDestroyed = false;
    }

    @Override
    public void onDestroy() {
        fragmentDestroyed = true;
        super.onDestroy();
    }

    public void setPageTag(String pageTag) {
        fragmentKey = pageTag == null ? "" : pageTag;
    }

    /**
     * The host selected (true) or left (false) this tab.
     */
    @Override
    public void setTabSelected(boolean selected) {
        super.setTabSelected(selected);
        setFragmentVisible(selected);
    }

    /**
     * Shown to the user or not: the pages read it back through getUserVisibleHint().
     */
    public void setFragmentVisible(boolean visible) {
        applyVisibleHint(visible);
    }

    public void setVisibleToUser(boolean visible) {
        applyVisibleHint(visible);
    }

    private void applyVisibleHint(boolean visible) {
        if (getUserVisibleHint() != visible) {
            setUserVisibleHint(visible);
        }
    }

    /**
     * The host page got a new intent for this tab.
     */
    public void onNewBundleHook(Intent intent) {
    }
}
