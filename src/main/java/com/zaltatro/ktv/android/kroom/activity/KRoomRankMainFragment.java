/*
 * Shows three rank pages in a swipeable pager under a row of three checkable tabs, with back and
 * rules buttons in the title bar. Tab indexes 0, 1 and 2 map to the hot room, wealth and star
 * tabs, and pager page i holds a rank list container built with the same i. A tab click only moves
 * the pager; the page-change listener then restyles the tabs and records the tab event, so clicks
 * and swipes share one path. onViewCreated reads and clamps the starting tab and calls initViews
 * before selectPage or updateTabs, because both use the view fields that initViews fills.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

@PageId(id = 736641993)
public class KRoomRankMainFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private SwipeViewPage pager;
    private CheckedTextView wealthTab;
    private CheckedTextView starTab;
    private CheckedTextView hotRoomTab;

    private View indicator1;
    private View indicator2;
    private View indicator3;

    private ImageView backButton;
    private View rulesButton;

    /**
     * Starting tab, read from the arguments in onViewCreated; it stays 0 when there are no
     * arguments.
     */
    private int tabIndex;

    /**
     * Both base-class calls run at construction, before any lifecycle callback of this fragment.
     */
    public KRoomRankMainFragment() {
        setInvokeFragmentFirstStartBySelf();
        setFragmentFirstStartInvoked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_rank_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            tabIndex = args.getInt("extras_tab_index", 0);
            // Out-of-range indexes are clamped to the three tabs, so -1 becomes 0 and 5 becomes 2;
            // a missing key also gives 0.
            if (tabIndex < 0) {
                tabIndex = 0;
            }
            if (tabIndex > 2) {
                tabIndex = 2;
            }
        }

        // Relies on getView(), which is why it runs here in onViewCreated and not earlier.
        applyTitleBarMargin();

        initViews(view);
        selectPage(tabIndex);
        // The tabs are styled and the first tab shown is reported here directly, not only through
        // the page-change listener set in initViews.
        updateTabs(tabIndex);
        reportTabClick(tabIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the fragment and consumes the key; any other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // Tracking failures must never block the click handling.
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    /**
     * Maps each view id to an action. The tab order (0 hot room, 1 wealth, 2 star) must match
     * updateTabs and the pager adapter. Ids not listed here are ignored.
     */
    public void handleClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ktv_back_btn) {
            finish();
        } else if (vId == R.id.ktv_tab_hot_room) {
            selectPage(0);
        } else if (vId == R.id.ktv_tab_wealth) {
            selectPage(1);
        } else if (vId == R.id.ktv_tab_star) {
            selectPage(2);
        } else if (vId == R.id.ktv_kroom_rules) {
            showRules();
        }
    }

    /**
     * Only moves the pager; tab styling and reporting follow from the page-change listener's
     * onPageSelected.
     */
    private void selectPage(int index) {
        pager.setCurrentItem(index);
    }

    /**
     * For an index from 0 to 2, exactly one tab is checked and one indicator is visible. The
     * others are INVISIBLE rather than GONE, so they keep their layout space. Any other index
     * leaves no tab checked.
     */
    private void updateTabs(int index) {
        hotRoomTab.setChecked(index == 0);
        wealthTab.setChecked(index == 1);
        starTab.setChecked(index == 2);

        indicator1.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        indicator2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        indicator3.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);

        // Styling must come after setChecked because styleTab reads the checked state.
        styleTab(hotRoomTab);
        styleTab(wealthTab);
        styleTab(starTab);
    }

    /**
     * A checked tab gets 18dip bold text and an unchecked one 16dip normal text, so the selected
     * tab stands out by size and weight.
     */
    private void styleTab(CheckedTextView tab) {
        if (tab.isChecked()) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tab.setTypeface(null, Typeface.BOLD);
        } else {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tab.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void initViews(View view) {
        rulesButton = findViewById(R.id.ktv_kroom_rules);
        pager = (SwipeViewPage) view.findViewById(R.id.ktv_viewpager);
        wealthTab = (CheckedTextView) view.findViewById(R.id.ktv_tab_wealth);
        starTab = (CheckedTextView) view.findViewById(R.id.ktv_tab_star);
        hotRoomTab = (CheckedTextView) view.findViewById(R.id.ktv_tab_hot_room);
        backButton = (ImageView) view.findViewById(R.id.ktv_back_btn);

        indicator1 = view.findViewById(R.id.ktv_indicator_1);
        indicator2 = view.findViewById(R.id.ktv_indicator_2);
        indicator3 = view.findViewById(R.id.ktv_indicator_3);

        // Every clickable view routes to onClick, which tracks the click and then calls
        // handleClick.
        backButton.setOnClickListener(this);

        wealthTab.setOnClickListener(this);
        starTab.setOnClickListener(this);
        hotRoomTab.setOnClickListener(this);

        rulesButton.setOnClickListener(this);

        rulesButton.setOnClickListener(this);

        // Pages are child fragments of this fragment. A state pager adapter can destroy off-screen
        // pages and later rebuild them through getItem with their saved state.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Position i yields a container for rank type i; the default branch covers 0 and
                // any other position.
                switch (i) {
                    case 1:
                        return KRoomRankListContainerFragment.newInstance(1);
                    case 2:
                        return KRoomRankListContainerFragment.newInstance(2);
                    default:
                        return KRoomRankListContainerFragment.newInstance(0);
                }
            }

            @Override
            public int getCount() {
                // Three pages, matching the three tabs and the 0 to 2 clamp in onViewCreated.
                return 3;
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Not an override; it is reached only from onPageSelected below, so both swipes and
            // tab clicks report the tab event.
            public void handlePageSelected(int arg0, boolean arg1) {
                updateTabs(arg0);
                reportTabClick(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Tracking errors are swallowed so the tab update below still runs.
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackPageSelected(this);
                } catch (Throwable e) {
                }
                handlePageSelected(arg0, false);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageSelectedAfterAnimation(int arg0) {
            }
        });
    }

    /**
     * Opens the rules web page with a bundle that carries the same address and a false playing-bar
     * flag, then records the rules-click event.
     */
    private void showRules() {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://activity.example/jump/v-4e4e2f88/20220524.html?origin=douge");
        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        ActivityJumper.openUrl("https://activity.example/jump/v-4e4e2f88/20220524.html?origin=douge", bundle);
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_homepage_rank_week_rule_click");
    }

    private void reportTabClick(int position) {
        // The reported value is one-based: index 0 is sent as 1 and index 2 as 3.
        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_kroom_homepage_rank_tab_click", String.valueOf(position + 1));
    }

    private void applyTitleBarMargin() {
        // Gives the title bar a status bar margin plus 8dp, converted to pixels for the current
        // activity.
        ViewUtils.applyStatusBarMargin(activity, getView(), R.id.ktv_title_bar, CommonUtils.dpToPx(activity, 8.0F));
    }

}
