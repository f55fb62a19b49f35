/*
 * Hosts the wealth and star level pages as child fragments behind a two-tab title bar. The
 * arguments supply the starting tab, clamped to 0 or 1, and are passed to each child when it is
 * created. selectTab reuses children found by tag, hides the other tab, adds the chosen one on
 * first use or shows it, commits, and updates the tabs' checked state. The back button and the
 * back key both close the fragment.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

@FragmentId(345765122)
public class KRoomLevelContainerFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private long userId;
    private int tabIndex;
    private int source;

    private RelativeLayout tabBar;
    private CheckedTextView wealthTab;
    private CheckedTextView starTab;

    private ImageView backButton;

    private KRoomLevelWealthFragment wealthFragment;
    private KRoomLevelStarFragment starFragment;

    /**
     * showTab makes the same two calls on each child it creates.
     */
    public KRoomLevelContainerFragment() {
        setInvokeFragmentFirstStartBySelf();
        setFragmentFirstStartInvoked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_level_container_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            userId = getArguments().getLong("extras_user_id");
            tabIndex = getArguments().getInt("extras_tab_index");
            source = getArguments().getInt("extras_source");

            // Clamped to 0..1: 5 becomes 1 and -3 becomes 0, and a missing key reads as 0.
            if(tabIndex < 0){
                tabIndex = 0;
            }
            if(tabIndex > 1) tabIndex = 1;
        }

        // Uses getView(), which is already set when onViewCreated runs.
        adjustTitleBar();

        bindViews(view);
        // bindViews must come first, because selectTab sets the checked state on the tab views.
        selectTab(tabIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the fragment instead of reaching the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    private void adjustTitleBar() {
        // Offsets the title bar for the status bar, with an extra 8dp passed in.
        ViewUtils.applyStatusBarMargin(activity, getView(), R.id.ktv_title_bar, CommonUtils.dpToPx(activity, 8.0F));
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
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        handleClick(v);
    }

    public void handleClick(View v) {
        int id = v.getId();

        if (id == R.id.ktv_back_btn) {
            finish();
        } else if (id == R.id.ktv_tab_wealth) {
            selectTab(0);
        } else if (id == R.id.ktv_tab_star) {
            selectTab(1);
        }

    }

    private void bindViews(View view) {
        tabBar = (RelativeLayout) view.findViewById(R.id.ktv_title_bar);
        wealthTab = (CheckedTextView) view.findViewById(R.id.ktv_tab_wealth);
        starTab = (CheckedTextView) view.findViewById(R.id.ktv_tab_star);
        backButton = (ImageView) view.findViewById(R.id.ktv_back_btn);

        backButton.setOnClickListener(this);
        wealthTab.setOnClickListener(this);
        starTab.setOnClickListener(this);
    }

    private void selectTab(int index) {
        this.tabIndex = index;

        FragmentManager fragmentManager = getChildFragmentManager();
        // A lookup by tag picks up children that the FragmentManager restored after recreation, so
        // new copies are not added on top of them.
        if (wealthFragment == null) {
            wealthFragment = (KRoomLevelWealthFragment) fragmentManager.findFragmentByTag("tab_wealth");
        }
        if (starFragment == null) {
            starFragment = (KRoomLevelStarFragment) fragmentManager.findFragmentByTag("tab_star");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideOtherTabs(transaction, index);
        showTab(transaction, index);

        // commitAllowingStateLoss does not throw if state was already saved, but the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();

        // 界面显示
        updateTabChecked(index);
    }

    private void updateTabChecked(int index){
        wealthTab.setChecked(index == 0);
        starTab.setChecked(index == 1);
    }

    private void hideOtherTabs(FragmentTransaction transaction, int index) {
        // Every tab other than index is hidden in the same transaction that shows the chosen one.
        if (index != 0 && wealthFragment != null) {
            transaction.hide(wealthFragment);
        }

        if (index != 1 && starFragment != null) {
            transaction.hide(starFragment);
        }
    }

    private void showTab(FragmentTransaction transaction, int index) {
        // Only 0 and 1 are handled; any other index adds or shows nothing.
        if (index == 0) {
            if (wealthFragment == null) {
                // Created once, on first selection, and only shown or hidden after that.
                wealthFragment = KRoomLevelWealthFragment.newInstance(getArguments());
                wealthFragment.setInvokeFragmentFirstStartBySelf();
                wealthFragment.setFragmentFirstStartInvoked();
                transaction.add(R.id.ktv_container, wealthFragment, "tab_wealth");
            } else {
                transaction.show(wealthFragment);
            }
        } else if (index == 1) {
            if (starFragment == null) {
                starFragment = KRoomLevelStarFragment.newInstance(getArguments());
                starFragment.setInvokeFragmentFirstStartBySelf();
                starFragment.setFragmentFirstStartInvoked();
                transaction.add(R.id.ktv_container, starFragment, "tab_star");
            } else {
                transaction.show(starFragment);
            }
        }
    }

}
