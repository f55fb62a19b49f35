/*
 * Hosts four song-picking tabs and serves as the shared favorites store for them. initPages
 * creates one DougeSelectSongCommonFragment per page type 1 to 4, each with this container's
 * source type and a flag telling whether it is the selected tab. A song filter set on the
 * container is pushed to every child at once, and again when the child instances are created, so
 * the order of those calls does not matter. The FavoriteContainer calls go to a
 * CollectedSongsDelegate created in onViewReady. The static helpers place or remove the container
 * in a host fragment's child manager, using the canonical class name as the tag.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseLazySwipeFragmentContainer;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.CollectedSongsDelegate;
import com.zaltatro.ktv.android.kingpk.game.FavoriteContainer;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.util.KtvLabelUtil;

import java.util.Collection;
import java.util.Map;

@FragmentId(274169483)
public class DougeSelectSongFragmentContainer extends KtvBaseLazySwipeFragmentContainer
        implements KingPkSongHelper, FavoriteContainer {
    /**
     * Kept so initFragmentsInstance can apply the filter to children created after setSongFilter
     * was called.
     */
    private PkStateProvider songFilter;
    private int sourceType = 3;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading here means sourceType is set before initPages builds the tab arguments.
        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceType = arguments.getInt("sourceType", sourceType);
        }
    }

    /**
     * Returns this for chaining. If the child map is still empty, propagation does nothing here
     * and happens later in initFragmentsInstance.
     */
    public DougeSelectSongFragmentContainer setSongFilter(PkStateProvider filter) {
        this.songFilter = filter;

        propagateSongFilter(filter);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.douge_select_song_container, container, false);
        return v;
    }

    @Override
    protected void initPages(Bundle savedInstanceState, Bundle arguments) {
        // The first tab's title comes from app config after replaceRecommendText. The other three
        // titles are fixed.
        String fBefore = KtvLabelUtil.replaceRecommendText(AppConfig.getInstance().getFirstTabTitle());
        int fType = sourceType;
        // Each tab's flag is true only for the tab at selectedIndex. For example, selectedIndex 3
        // marks only the favorites tab (page type 4).
        boolean defaultSelected = selectedIndex == 0;
        addTabFragment(fBefore, DougeSelectSongCommonFragment.class, DougeSelectSongCommonFragment.createArguments(1, fType, defaultSelected));
        fBefore = "热门";
        fType = sourceType;
        defaultSelected = selectedIndex == 1;
        addTabFragment(fBefore, DougeSelectSongCommonFragment.class, DougeSelectSongCommonFragment.createArguments(2, fType, defaultSelected));
        fBefore = "唱过";
        fType = sourceType;
        defaultSelected = selectedIndex == 2;
        addTabFragment(fBefore, DougeSelectSongCommonFragment.class, DougeSelectSongCommonFragment.createArguments(3, fType, defaultSelected));
        fBefore = "收藏";
        fType = sourceType;
        defaultSelected = selectedIndex == 3;
        addTabFragment(fBefore, DougeSelectSongCommonFragment.class, DougeSelectSongCommonFragment.createArguments(4, fType, defaultSelected));
    }

    public void handleTabSelected(int position) {
        super.onTabSelected(position);
        reportPageShow(position);
    }

    private void reportPageShow(int pos) {
        // Positions are reported one-based, so tab 0 is sent as "1".
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_picksong_new_mode_list_show", String.valueOf(pos + 1));
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // Until this runs, contains returns false and add, addAll and remove are ignored.
        tabPresenter = new CollectedSongsDelegate(this);
        addDelegate(tabPresenter);

        // The first tab's show is reported here when it is the selected index; later tabs are
        // reported through onTabSelected.
        if (selectedIndex == 0) {
            reportPageShow(0);
        }
    }

    @Override
    protected void initFragmentsInstance() {
        super.initFragmentsInstance();
        PkStateProvider filter = songFilter;
        if (filter != null) {
            propagateSongFilter(filter);
        }
    }

    private void propagateSongFilter(PkStateProvider filter) {
        // Only children that are DougeSelectSongCommonFragment receive the filter; other fragments
        // in the map are skipped.
        Map<Integer, KtvSwipeBaseFragment> holder = fragments;
        if (holder != null && !holder.isEmpty()) {
            Collection<KtvSwipeBaseFragment> values = holder.values();
            for (KtvSwipeBaseFragment fragment : values) {
                if (fragment instanceof DougeSelectSongCommonFragment) {
                    DougeSelectSongCommonFragment childFragment = (DougeSelectSongCommonFragment) fragment;
                    childFragment.setSongFilter(filter);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the song manager singleton for this activity whenever this view is torn down.
        KtvSongManager.getInstance(activity).release();
    }

    private CollectedSongsDelegate tabPresenter;

    /**
     * A false result before the delegate exists makes the child's popup open in the not-favorite
     * state.
     */
    @Override
    public boolean contains(int songId) {
        if (tabPresenter != null) {
            return tabPresenter.contains(songId);
        }
        return false;
    }

    @Override
    public void addAll(Collection<Integer> songIds) {
        if (tabPresenter != null) {
            tabPresenter.addAll(songIds);
        }
    }

    @Override
    public void add(int songId) {
        if (tabPresenter != null) {
            tabPresenter.add(songId);
        }
    }

    @Override
    public void remove(int songId) {
        if (tabPresenter != null) {
            tabPresenter.remove(songId);
        }
    }

    public static DougeSelectSongFragmentContainer newInstance(int sourceType, boolean defaultSelected) {
        DougeSelectSongFragmentContainer fragment = new DougeSelectSongFragmentContainer();
        Bundle arguments = new Bundle();
        arguments.putInt("sourceType", sourceType);
        // This uses the same invite-flag rule as DougeSelectSongCommonFragment.createArguments.
        if (sourceType == 3 || sourceType == 4) {
            arguments.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
        }
        fragment.setArguments(arguments);

        if (defaultSelected) {
            // Only when defaultSelected is true is the container told to trigger its own first
            // start.
            fragment.setInvokeFragmentFirstStartBySelf();
        }

        return fragment;
    }

    /**
     * Returns false if the child manager is null or the transaction throws.
     * executePendingTransactions applies the replace before returning, so detachFromFragment can
     * find the fragment by its tag right away.
     */
    public static boolean attachToFragment(DelegateFragment nestedPlaceholderFragment, int hContainerId, DougeSelectSongFragmentContainer childFragment) {
        FragmentManager nFragmentManager = nestedPlaceholderFragment.getChildFragmentManager();
        if (nFragmentManager != null) {
            try {
                String intoBack = DougeSelectSongFragmentContainer.class.getCanonicalName();
                nFragmentManager.beginTransaction()
                        .replace(hContainerId, childFragment, intoBack)
                        .commitAllowingStateLoss();
                nFragmentManager.executePendingTransactions();
            } catch (Throwable e) {
                LogUtils.error(e);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true even when no fragment with the tag exists, so true means only that no error
     * occurred.
     */
    public static boolean detachFromFragment(DelegateFragment nestedPlaceholderFragment) {
        FragmentManager nFragmentManager = nestedPlaceholderFragment.getChildFragmentManager();
        if (nFragmentManager != null) {
            try {
                String intoBack = DougeSelectSongFragmentContainer.class.getCanonicalName();
                Fragment fragmentByTag = nFragmentManager.findFragmentByTag(intoBack);
                if (fragmentByTag != null) {
                    nFragmentManager.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
                    nFragmentManager.executePendingTransactions();
                }
            } catch (Throwable e) {
                LogUtils.error(e);
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTabSelected(int pos) {
        try {
            // A page-tracking failure is ignored so tab handling still runs.
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }

        handleTabSelected(pos);
    }
}
