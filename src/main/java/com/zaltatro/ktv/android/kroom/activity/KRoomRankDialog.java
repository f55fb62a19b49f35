/*
 * Shows a three-page room ranking panel as a child fragment laid over the room screen, with its
 * tabs driven by a KtvSwipeDelegate2. onViewCreated reads the starting page and the room id, then
 * either builds new page fragments or recovers them by tag. setupViews then gives the pages their
 * arguments, attaches them, registers the tabs and selects the starting page. rankType is shared
 * state: it picks the page on start, is updated by the tab and page callbacks, and is saved when
 * the fragment is re-created. show, closeDialog and isRankDialogShowing all work through the same
 * "rank_dialog" tag in the host's FragmentManager.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 108711733)
public class KRoomRankDialog extends KtvBaseTitleFragment implements View.OnClickListener, KtvSwipeDelegate.PageListener {
    private KtvSwipeDelegate2 swipeDelegate;
    private List<CharSequence> tabTitles;
    /**
     * Indexed by tab position 0 to 2; every use assumes exactly three entries, in the same order
     * as the tags and the tab titles.
     */
    private KTVBaseListFragment[] pageFragments;
    /**
     * Time of the last title-bar tap that has not yet been matched, or 0 right after a double tap
     * has fired.
     */
    private long lastClickTime;
    private long roomId;
    private final String opusFragmentTag = "opus_fragment";
    private final String wealthFragmentTag = "wealth_fragment";
    private final String popularityFragmentTag = "popularity_fragment";
    private final String audienceFragmentTag = "audience_fragment";

    /**
     * Current page index, 0 to 2; it indexes pageFragments directly, so a value outside that range
     * from the arguments or saved state throws in setupViews and onLazyLoad.
     */
    private int rankType = 0;
    /**
     * When false, only the initial page report in setupViews is skipped; later tab changes are
     * reported anyway.
     */
    private boolean reportStatistics = true;

    public KRoomRankDialog() {
        super();
        setInvokeFragmentFirstStartBySelf();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_rank_dialog, container, false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved index is read first, but arguments replace it whenever they are present, so a
        // re-created panel that has arguments starts from the argument value again.
        if (savedInstanceState != null) {
            rankType = savedInstanceState.getInt("ROOM_RANK_TYPE");
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            rankType = bundle.getInt("ROOM_RANK_TYPE", 0);
            roomId = bundle.getLong("room_id", 0);
            reportStatistics = bundle.getBoolean("extras_statistics", true);
        }
        // On re-creation the child FragmentManager may still hold the pages under their tags, so
        // they are looked up rather than added a second time.
        if (savedInstanceState != null) {
            restoreFragments();
        } else {
            createFragments();
        }
        setupViews(view);
        // Posted to run on a later message, after this setup has finished and setupViews has built
        // the delegate; it marks the pages as visible to the user and hides the tab strip's bottom
        // line.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (swipeDelegate != null) {
                    swipeDelegate.setUserVisible(true);
                    swipeDelegate.getTabView().setBottomLineVisible(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tracking errors are swallowed so the title-bar handling below always runs.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {}
        handleTitleBarClick(view);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (swipeDelegate != null) {
            swipeDelegate.setUserVisible(isVisibleToUser);
        }
    }
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        swipeDelegate.onFirstStart();
    }
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }
    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        if (isAlive() && swipeDelegate != null && swipeDelegate.getFragment(0) != null) {
            swipeDelegate.selectPage(0, false);
        }
    }

    /**
     * Two taps on the title bar less than 1000 ms apart reload the current page. Example: taps at
     * 5000 and 5600 are 600 apart, so onLazyLoad runs and lastClickTime becomes 0; a third tap at
     * 5900 is then measured against 0 and only records 5900, starting a new pair.
     */
    public void handleTitleBarClick(View view) {
        if (view.getId() == R.id.ktv_common_title_bar) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < 1000) {
                lastClickTime = 0;
                onLazyLoad();
            } else {
                lastClickTime = currentTime;
            }
        }
    }
    @Override
    public void onLazyLoad() {
        // Only the page at rankType reloads; rankType must be 0 to 2 and pageFragments must
        // already be built.
        pageFragments[rankType].onLazyLoad();
    }
    /**
     * Recovers the pages the child FragmentManager kept under their tags and creates any that are
     * missing. Recovered pages keep their earlier arguments; new ones have none, so setupViews
     * fills them in.
     */
    private void restoreFragments() {
        pageFragments = new KTVBaseListFragment[3];
        KRoomRankScorePageFragment fragment1 = (KRoomRankScorePageFragment) getChildFragmentManager().findFragmentByTag(opusFragmentTag);
        KRoomRankRichPageFragment fragment2 = (KRoomRankRichPageFragment) getChildFragmentManager().findFragmentByTag(wealthFragmentTag);
        KRoomRankPopularityFragment fragment3 = (KRoomRankPopularityFragment) getChildFragmentManager().findFragmentByTag(popularityFragmentTag);
        pageFragments[0] = fragment1 == null ? new KRoomRankScorePageFragment() : fragment1;
        pageFragments[1] = fragment2 == null ? new KRoomRankRichPageFragment() : fragment2;
        pageFragments[2] = fragment3 == null ? new KRoomRankPopularityFragment() : fragment3;
    }
    private void setupViews(View view) {
        for (int i = 0; i < pageFragments.length; i++) {
            KTVBaseListFragment fragment = pageFragments[i];
            // Pages without arguments get a copy of this panel's arguments, if any, plus roomId and
            // their own _rank_type_. Pages that already have arguments keep their own.
            if (fragment != null && fragment.getArguments() == null) {
                Bundle pageArguments = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
                pageArguments.putLong("room_id", roomId);
                pageArguments.putInt("_rank_type_", new int[]{3, 1, 7}[i]);
                fragment.setArguments(pageArguments);
            }
        }
        // Runs before the tabs are registered, and attachFragments executes its transaction at
        // once, so the pages are already added when setTabs receives them.
        attachFragments();
        tabTitles = new ArrayList<CharSequence>();
        tabTitles.add("SSS榜");
        tabTitles.add("热力榜");
        tabTitles.add("人气榜");
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.initViews(R.id.ktv_kroom_ranking_list_tab, R.id.ktv_kroom_rank_swipe_page);
        swipeDelegate.setOffscreenLimit(pageFragments.length);
        KtvSwipeDelegate.TabItems tabItems = new KtvSwipeDelegate.TabItems();
        // Each page is paired with the tag attachFragments used for it, in index order, so a tab
        // position equals both its pageFragments index and rankType.
        tabItems.addTab(pageFragments[0], tabTitles.get(0), opusFragmentTag);
        tabItems.addTab(pageFragments[1], tabTitles.get(1), wealthFragmentTag);
        tabItems.addTab(pageFragments[2], tabTitles.get(2), popularityFragmentTag);
        swipeDelegate.setTabs(tabItems);
        // Selects the starting page without animation.
        swipeDelegate.selectPage(rankType, false);
        if (reportStatistics) {
            reportTabClick(rankType);
        }
        KTVBaseListFragment pageFragment = pageFragments[rankType];
        if (pageFragment != null) {
            pageFragment.setVisible(true);
        }
        // A tap on the background area outside the panel is tracked and then closes the panel.
        view.findViewById(R.id.ktv_dialog_background_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                dismissDialog(v);
            }
            void dismissDialog(View v) {
                closeDialog();
            }
        });
        // 根据当前皮肤着色
        View topView = view.findViewById(R.id.ktv_kroom_top_view);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        int currentSkinColor = SkinManager.getInstance().getColor(SkinColorType.USER_RANK);
        drawable.setColor(currentSkinColor);
        int topRadius = CommonUtils.dpToPx(activity, 10.0F);
        int bottomRadius = 0;
        // Radii are given as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first four values round only the top corners by 10 dp and the bottom corners stay
        // square.
        float[] corners = {topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};
        drawable.setCornerRadii(corners);
        topView.setBackgroundDrawable(drawable);
    }
    /**
     * Puts the three pages into the child FragmentManager: a page already present under its tag is
     * re-attached, otherwise pageFragments[i] is added into the swipe page container. The guard
     * does nothing unless exactly three pages exist, since tags has three entries.
     */
    private void attachFragments() {
        String[] tags = new String[]{opusFragmentTag, wealthFragmentTag, popularityFragmentTag};
        if (pageFragments == null || pageFragments.length != 3) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < pageFragments.length; i++) {
            String tag = tags[i];
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                ft.attach(fragment);
            } else {
                ft.add(R.id.ktv_kroom_rank_swipe_page, pageFragments[i], tag);
            }
        }
        // The commit tolerates state loss, and executePendingTransactions then applies it straight
        // away instead of on a later message.
        ft.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }
    /**
     * Builds the three pages from scratch, each with roomId and its own rank-type code: 3, 1 and 7
     * for positions 0, 1 and 2.
     */
    private void createFragments() {
        pageFragments = new KTVBaseListFragment[3];
        pageFragments[0] = new KRoomRankScorePageFragment();
        pageFragments[1] = new KRoomRankRichPageFragment();
        pageFragments[2] = new KRoomRankPopularityFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putLong("room_id", roomId);
        bundle1.putInt("_rank_type_", 3);
        pageFragments[0].setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putLong("room_id", roomId);
        bundle2.putInt("_rank_type_", 1);
        pageFragments[1].setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putLong("room_id", roomId);
        bundle3.putInt("_rank_type_", 7);
        pageFragments[2].setArguments(bundle3);
    }
    /**
     * Handles a tab choice: returns at once if tabIndex is already current, otherwise reports it
     * and tells each live page whether it is now the selected one. rankType moves to tabIndex only
     * if that page is alive; a null or dead target leaves it unchanged.
     */
    public void selectTab(int tabIndex) {
        if (rankType == tabIndex) {
            return;
        }
        reportTabClick(tabIndex);
        for (int i = 0; i < pageFragments.length; i++) {
            KTVBaseListFragment fragment = pageFragments[i];
            if (fragment == null || !fragment.isAlive()) {
                continue;
            }
            if (tabIndex == i) {
                fragment.reportPageSelected(true);
                rankType = tabIndex;
            } else {
                fragment.reportPageSelected(false);
            }
        }
    }
    @Override
    public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onTabSelected(int position) {
        // Tracking errors are swallowed so the selection still goes ahead.
        try {
            DataCollector.getInstance().trackPageSelected(this);
        } catch (Throwable e) {}
        selectTab(position);
    }
    @Override
    public void onPageSelected4(int tabIndex) {
        for (int i = 0; i < pageFragments.length; i++) {
            KTVBaseListFragment fragment = pageFragments[i];
            if (fragment == null || !fragment.isAlive()) {
                continue;
            }
            if (tabIndex == i) {
                fragment.onVisibleChanged(true);
                rankType = tabIndex;
            } else {
                fragment.onVisibleChanged(false);
            }
        }
    }
    @Override
    public void onPageScrollStateChanged2(int state) {
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the key that onViewCreated reads back.
        outState.putInt("ROOM_RANK_TYPE", rankType);
        super.onSaveInstanceState(outState);
    }
    @Override
    public int getTab() {
        return swipeDelegate.getCurrentPosition();
    }
    @Override
    public void setTab(int rankType) {
        swipeDelegate.selectPage(rankType, false);
    }

    /**
     * Sends one statistics event for each known index; any other index sends nothing.
     */
    private void reportTabClick(int tabIndex) {
        switch (tabIndex) {
            case 0:
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_KTVroom_singerlist_click_v130", "1");
                break;
            case 1:
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_KTVroom_tyrantlist_click_v130", "1");
                break;
            case 2:
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_ktvroom_popularity_click", "1");
                break;
            default:
                break;
        }
    }

    /**
     * Places this panel through the given fragment's FragmentManager: a fragment already under the
     * rank_dialog tag is re-attached, otherwise this one is added into the room's main layout.
     * commitNow applies it before returning; any failure, such as a null manager, is printed and
     * ignored.
     */
    public void show(KtvBaseFragment fragment) {
        try {
            FragmentManager fm = fragment.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fx_skin_fade_in, R.anim.fx_skin_fade_out);
            Fragment findeDialog = fm.findFragmentByTag("rank_dialog");
            if (findeDialog != null) {
                ft.attach(findeDialog);
            } else {
                ft.add(R.id.ktv_k_room_layout_main, this, "rank_dialog");
            }
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this panel from its own FragmentManager at once; failures, including a null manager
     * once the panel is detached, are printed and ignored.
     */
    private void closeDialog() {
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a fragment under the rank_dialog tag exists and is added; false when none is
     * found or the lookup throws.
     */
    public static boolean isRankDialogShowing(KtvBaseFragment fragment) {
        boolean isShowing = false;
        try {
            FragmentManager fm = fragment.getFragmentManager();
            Fragment findeDialog = fm.findFragmentByTag("rank_dialog");
            if (findeDialog != null && findeDialog.isAdded()) {
                isShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShowing;
    }
}
