/*
 * Runs the match screen: a title bar with a "my achievements" entry and one tab holding
 * MatchDetailFragment, and it logs statistics events keyed on which argument keys are present.
 * onCreate reports the remind event, starts a PkHelper with loading and toast turned off, then
 * reports the notice event; onNewBundle reports the same two events for each new bundle. Clicks
 * from the back button and the title bar's right text go through onClick, which tracks the click
 * and then calls handleViewClick. The dialog opened from the right text is registered as a
 * delegate, and onDestroyView clears the delegates.
 */
package com.zaltatro.ktv.android.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.match.dialog.MatchDialog;
import com.zaltatro.ktv.android.match.helper.PkHelper;
import com.zaltatro.ktv.stat.KtvStatistics;

@ModuleId(id = 282673172)
public class MatchMainFragment extends KtvSwipeFragmentContainer implements View.OnClickListener {
    /**
     * Set to 80 dp converted to pixels in initTitleBar.
     */
    private int titleHeight;

    private TextView achievementView;

    private MatchDialog matchDialog;

    private boolean isTitleOpaque;

    private int tabColor;

    /**
     * Kept in step with isTitleOpaque by setTitleOpaque: 1.0 when opaque, 0.0 otherwise.
     */
    private float titleAlpha = 0.0f;

    /**
     * True from the start of onFragmentResume until the posted reset runs 1200 ms later.
     */
    private boolean isResuming = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        reportPkRemind(arguments);
        startPkHelper();
        reportPkNotice(arguments);
    }

    private void reportPkRemind(Bundle args) {
        // Only the presence of the key counts; its value is never read.
        if (args != null && args.containsKey("ktvJumpFromStartPkRemind")) {
            KtvStatistics.onEvent(this.activity, "ktv_pk_remind_check");
        }
    }

    private void reportPkNotice(Bundle args) {
        if (args != null && args.containsKey("from")) {
            KtvStatistics.onEvent(this.activity, "ktv_pk_notice_pk");
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        reportPkNotice(args);
        reportPkRemind(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_match_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KtvStatistics.onEvent(this.activity, "ktv_newpk_pk_homepage");
        initTitleBar(view);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setTitle(getString(R.string.ktv_match_pk_title));
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Binds the tab strip and page container views before the single tab is added.
        setTabViewIds(R.id.ktv_match_main_tab, R.id.ktv_match_container);
        setParentFragment(this);
        addTabFragment("PK赛", MatchDetailFragment.class);
    }

    private void initTitleBar(View view) {
        this.tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);
        view.findViewById(R.id.ktv_common_title_back).setOnClickListener(this);
        view.findViewById(R.id.ktv_common_title_search_action_img).setOnClickListener(this);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setSearchIcon(R.drawable.ktv_pk_achievement);
        getTitleBar().showSearchButton();
        this.titleHeight = DeviceUtils.dip2px(getActivity(), 80.0f);
        Bundle arguments = getArguments();
        // Only whether the key is present decides the translucent status bar; its value is
        // ignored.
        if (arguments != null && arguments.containsKey("title_type")) {
            StatusBarUtils.setTranslucent(getActivity());
        }
        getTitleBar().hideSearchButton();
        // The right-hand text of the title bar becomes the achievements entry, and its taps reach
        // handleViewClick through onClick.
        this.achievementView = getTitleBar().getRightText();
        this.achievementView.setText(R.string.ktv_my_achievements);
        this.achievementView.setVisibility(View.VISIBLE);
        this.achievementView.setTextSize(16.0f);
        this.achievementView.setOnClickListener(this);
        getTitleBar().refreshSkin();
    }

    @Override
    public void onFragmentResume() {
        // Set before super.onFragmentResume so that any work the base class does on resume already
        // sees the flag as true.
        this.isResuming = true;
        super.onFragmentResume();
        // the resuming flag is cleared shortly after resume
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MatchMainFragment.this.isResuming = false;
                }
            }, 1200);
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private void startPkHelper() {
        PkHelper pkHelper = new PkHelper(this.activity, this);
        pkHelper.setShowLoading(false);
        pkHelper.setShowToast(false);
        pkHelper.start();
    }

    public void handleViewClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_common_title_back) {
            finish();
        } else if (id == R.id.ktv_common_title_right_text) {
            // The dialog is built and registered as a delegate on the first tap only, and later
            // taps reuse the same instance.
            if (this.matchDialog == null) {
                this.matchDialog = new MatchDialog(this.activity, this);
                addDelegate(this.matchDialog);
            }
            this.matchDialog.show(v);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearDelegates();
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    public void onTabSelected(int index, boolean isInitiated, boolean isSwipe) {
    }

    public void setTitleOpaque(boolean isTitleOpaque) {
        this.isTitleOpaque = isTitleOpaque;
        // The alpha here is either fully opaque or fully transparent, with no value in between.
        this.titleAlpha = this.isTitleOpaque ? 1.0f : 0.0f;
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards to the current tab only when the fragment collection exists and has a fragment
        // at currentTabIndex, so an empty container does not throw.
        if (this.fragments != null && this.fragments.get(this.currentTabIndex) != null) {
            this.fragments.get(this.currentTabIndex).onHiddenChanged(hidden);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any error from click tracking is swallowed, so a failure in the collector never
            // stops the click from being handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        handleViewClick(v);
    }
}
