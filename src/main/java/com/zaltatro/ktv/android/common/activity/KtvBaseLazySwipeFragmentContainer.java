/*
 * Abstract swipe container that sets its tab and page view ids, installs a KtvSwipeDelegate2 with
 * lazy loading on and the loading view off, and forwards visibility changes to that delegate.
 * initArguments passes the arguments, or an empty Bundle when there are none, to the subclass's
 * initPages. On first start the current page is unhidden, and 150 ms later the delegate selects
 * its initial page if the fragment is still alive.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

public abstract class KtvBaseLazySwipeFragmentContainer extends KtvSwipeFragmentContainer {

    /**
     * Final, so the order holds: parent set, tab and page ids from isSpecialFragment, then
     * initPages with a non-null bundle.
     */
    @Override
    public final void initArguments(Bundle outState) {
        setParentFragment(this);
        int[] entry = isSpecialFragment();
        setTabViewIds(entry[0], entry[1]);
        Bundle arguments = getArguments();
        Bundle bundle = arguments != null ? arguments : new Bundle();
        initPages(outState, bundle);
    }

    protected abstract void initPages(Bundle outState, Bundle bundle);

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    protected final void initKtvSwipeDelegate() {
        // configureDelegate runs before the delegate is assigned to swipeDelegate, so subclass
        // tweaks apply before first use.
        KtvSwipeDelegate2 delegate2 = new KtvSwipeDelegate2(this, this);
        delegate2.setUseLoadingView(false);
        configureDelegate(delegate2);
        swipeDelegate = delegate2;
    }

    @Override
    public int getTab() {
        // Returns 0 before the delegate exists.
        return swipeDelegate != null ? swipeDelegate.getCurrentPosition() : 0;
    }

    protected void onViewReady(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        KtvSwipeBaseFragment fragment = getCurrentFragment2();
        if (fragment != null) {
            fragment.setHidden(false);
        }
        KtvSwipeDelegate delegate = getSwipeDelegate2();
        if (delegate instanceof KtvSwipeDelegate2) {
            // Skipped if the fragment is no longer alive; the base onDestroyView also clears this
            // pending runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAlive()) ((KtvSwipeDelegate2) delegate).selectInitialPage();
                }
            }, 150);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
		// Posting the call marks the delegate visible after the current view-creation pass has
		// finished, not during it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				onStatusChanged(true);
			}
		});
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
    	onStatusChanged(isVisibleToUser);
	}

	/**
	 * Private here and separate from the base class's private method of the same name; it acts
	 * only when the delegate is a KtvSwipeDelegate2.
	 */
	private void onStatusChanged(boolean isVisableToUser) {
		KtvSwipeDelegate swipeDelegate1 = getSwipeDelegate2();
		if (swipeDelegate1 instanceof KtvSwipeDelegate2) {
			((KtvSwipeDelegate2) swipeDelegate1).setUserVisible(isVisableToUser);
		}
	}

    /**
     * tab的id 和page的id
     */
    protected int[] isSpecialFragment() {
        // Index 0 is the tab view id and index 1 the page view id, as consumed by initArguments.
        return new int[]{R.id.ktv_common_swipe_tab, R.id.ktv_common_swipe_page};
    }

    /**
     * 配置Delegate
     */
    protected void configureDelegate(KtvSwipeDelegate2 delegate) {
    }

}
