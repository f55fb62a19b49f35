/*
 * Shows the free-listening category as swipeable tabs, one CategoryFreeSubFragment per tag loaded
 * by a FreeCategoryPresenter. onCreate reads the partition and preselected tag id.
 * onActivityCreated sets up the title bar, views and refresh listener, then loads tags if the
 * network is up and otherwise shows the refresh state. onDataLoaded stores the tag list, builds
 * the tabs, picks the starting tab by tag id and passes the entity to each tab page. Page
 * selection goes through setCurrentTab, which updates the index, moves the strip highlight and
 * reports every switch after the first.
 */
package com.zaltatro.android.audiobook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.audiobook.category.CategoryFreeSubFragment;
import com.zaltatro.android.audiobook.category.FreeCategoryPresenter;
import com.zaltatro.android.audiobook.constant.AudiobookKeys;
import com.zaltatro.android.audiobook.contract.FreeCategoryContract;
import com.zaltatro.android.audiobook.entity.AudioVipTagsEntity;
import com.zaltatro.android.audiobook.mainv2.DiscoveryRadioMainFragment;
import com.zaltatro.android.audiobook.widget.SwipeScrollTabView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.utils.SkinStateChecker;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.common.widget.KGLoadEmptyCommonView;

import java.util.List;

@ModuleId(id = 438289826)
public class AudioFreeCategoryMainFragment extends AudiobookStateFragment implements FreeCategoryContract.IView, IAudiobookView,
        SwipeTabCallbacks.PageChangeListener {

    private View categoryMask;

    /**
     * Tab pages built in initTabs; null until tags are loaded, so the title click handler,
     * dispatchData and updateCurrentTab check it.
     */
    private SwipeDelegate.TabInfo tabFragments;

    private SwipeScrollTabView tabView;

    private View loadingBar;

    private View refreshBar;

    private View refreshButton;
    private View contentLayout;
    private FreeCategoryPresenter presenter;
    private KGLoadEmptyCommonView emptyView;
    /**
     * Tag list from the last onDataLoaded; setCurrentTab reads a tag id from it by position when
     * reporting a switch.
     */
    private List<AudioVipTagsEntity.TagDataBean> tags;
    private int initialTabIndex = -1;
    /**
     * Last index accepted by updateCurrentTab; -1 makes the first valid index count as a change.
     */
    private int currentTabIndex = -1;
    private int partitionId = 0;
    /**
     * Number of loaded tags; indexes outside 0 to tabCount - 1 are rejected by updateCurrentTab.
     */
    private int tabCount = 0;
    private String title = null;
    private int selectedTagId = 0;
    /**
     * True until setCurrentTab has run once with tags loaded; that first call is not reported.
     */
    private boolean isFirstSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.kg_audiobook_vip_category_main_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        findViews();
        initViews();
        initListeners();
        this.presenter = new FreeCategoryPresenter(this);
        // Without a network the load is skipped and the refresh bar is shown; the refresh button
        // repeats the same check.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showRefresh();
        } else {
            this.presenter.loadTags();
        }
    }

    /**
     * Example: KEY_CATEGORY_ID 7 with no KEY_SELECTED_TAG_ID gives tagId -1, so selectedTagId
     * becomes 7; a passed tag id of 20 gives 20. With no arguments both stay 0.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.partitionId = arguments.getInt(AudiobookKeys.KEY_CATEGORY_ID);
            int tagId = arguments.getInt(AudiobookKeys.KEY_SELECTED_TAG_ID, -1);
            if (tagId > 0) {
                this.selectedTagId = tagId;
            } else {
                this.selectedTagId = this.partitionId;
            }
        }
    }

    /**
     * Title comes from DiscoveryRadioMainFragment.freeTitle, with a fixed fallback string when
     * that is empty; tapping the title scrolls the current page to the top.
     */
    private void initTitle() {
        enableTitleDelegate();
        enableSwipeDelegate(this);
        initDelegates();
        getTitleDelegate().setTitle(!TextUtils.isEmpty(DiscoveryRadioMainFragment.freeTitle) ? DiscoveryRadioMainFragment.freeTitle : "限时免费");
        getTitleDelegate().setLogoVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                CategoryFreeSubFragment curFragment;
                if (AudioFreeCategoryMainFragment.this.tabFragments != null && (curFragment = (CategoryFreeSubFragment) AudioFreeCategoryMainFragment.this.tabFragments.getFragments().get(AudioFreeCategoryMainFragment.this.currentTabIndex)) != null) {
                    curFragment.scrollToTop();
                }
            }
        });
    }

    /**
     * Every lookup uses getView(), so this must run after onCreateView, as onActivityCreated
     * ensures.
     */
    private void findViews() {
        this.tabView = (SwipeScrollTabView) getView().findViewById(R.id.swipe_scroll_tab_view);
        this.loadingBar = getView().findViewById(R.id.loading_bar);
        this.refreshBar = getView().findViewById(R.id.refresh_bar);
        this.refreshButton = getView().findViewById(R.id.btn_refresh);
        this.emptyView = (KGLoadEmptyCommonView) getView().findViewById(R.id.empty);
        this.contentLayout = getView().findViewById(R.id.content_layout);
        this.categoryMask = getView().findViewById(R.id.category_mask);
    }

    private void initViews() {
        this.tabView.setmIsInCategory(true);
        // The category mask is visible only under a dark skin.
        if (!SkinStateChecker.isDarkSkin()) {
            this.categoryMask.setVisibility(View.GONE);
        } else {
            this.categoryMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean hasAIMiniBar() {
        return true;
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    /**
     * Prefers the framework identifier, then the title field, then the same fallback string the
     * title bar uses.
     */
    @Override
    public String getIdentifier() {
        String identifier = super.getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            return !TextUtils.isEmpty(this.title) ? this.title : "限时免费";
        }
        return identifier;
    }

    @Override
    public DelegateFragment getDelegateFragment() {
        return this;
    }

    @Override
    public String getSourcePath() {
        return super.getSourcePath();
    }

    /**
     * Does not show the loading bar first; with a network it asks the presenter again, and while
     * the presenter is still null it does nothing.
     */
    private void refresh() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showRefresh();
        } else if (this.presenter != null) {
            this.presenter.loadTags();
        }
    }

    private void initListeners() {
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Click tracking errors are swallowed so they cannot stop the retry.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                AudioFreeCategoryMainFragment.this.refresh();
            }
        });
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private int getSelectedTagId() {
        return this.selectedTagId;
    }

    /**
     * Returns the position of the first tag whose id equals selectedTagId, or 0 when none matches.
     * Example: ids 3, 9 and 14 with selectedTagId 14 give 2; selectedTagId 4 gives 0. A value
     * below -1 skips the search and also gives 0.
     */
    private int findInitialTabIndex(List<AudioVipTagsEntity.TagDataBean> list) {
        if (getSelectedTagId() >= -1) {
            int total = list.size();
            for (int i = 0; i < total; i++) {
                if (getSelectedTagId() == list.get(i).getTag_id()) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Updates the stored index, moves the strip highlight, then reports the tag id at that
     * position unless this is the first call. Example: tags with ids 3, 9 and 14; the first call
     * is skipped, and a later switch to position 2 reports 14.
     */
    public void setCurrentTab(int tabId) {
        updateCurrentTab(tabId);
        this.tabView.selectTab(tabId);
        if (this.tags != null && this.tags.size() > 0) {
            // the first selection comes from the initial setup and is not reported
            if (this.isFirstSelect) {
                this.isFirstSelect = false;
            } else {
                StatisticsTracker.track((StatisticsCallback) new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceEvents.FREE_CATEGORY_TAB_SWITCH).setIvar1(String.valueOf(this.tags.get(tabId).getTag_id())));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageChangeFinished(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Every page that implements ICategoryTab receives the whole entity.
     */
    private void dispatchData(AudioVipTagsEntity discoveryMainEntity) {
        if (this.tabFragments != null) {
            for (AbsFrameworkFragment fragment : this.tabFragments.getFragments()) {
                if (fragment != null && fragment instanceof ICategoryTab) {
                    ((ICategoryTab) fragment).setData(discoveryMainEntity);
                }
            }
        }
    }

    /**
     * The strip is hidden only when there are no tags; unlike the other category screen, a single
     * tag still shows it.
     */
    private void updateTabVisibility(AudioVipTagsEntity tDiscoveryMainEntity) {
        if (tDiscoveryMainEntity == null || tDiscoveryMainEntity.getData() == null || tDiscoveryMainEntity.getData().size() < 1) {
            this.tabView.setVisibility(View.GONE);
        } else {
            this.tabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty list leaves any previous tabs in place. The offscreen page limit equals the
     * tag count, so the pager keeps all pages alive; each page is registered under getFragmentTag.
     */
    private void initTabs(Bundle arguments, int currTabIndex, List<AudioVipTagsEntity.TagDataBean> tabData) {
        if (tabData != null && !tabData.isEmpty()) {
            getSwipeDelegate().setOffscreenPageLimit(tabData.size());
            this.tabView.setTabLength(tabData.size());
            this.tabFragments = new SwipeDelegate.TabInfo();
            for (AudioVipTagsEntity.TagDataBean data : tabData) {
                this.tabFragments.addTab(createSubFragment(arguments, data), data.getTag_name(), getFragmentTag(data));
            }
            getSwipeDelegate().setSwipeEnabled(true);
            getSwipeDelegate().getTabView().setHScrollTab(true);
            getSwipeDelegate().setFragments(this.tabFragments, currTabIndex);
        }
    }

    /**
     * When arguments exist, a child fragment already registered under the same tag is reused;
     * otherwise a new one is created, and either way its arguments are replaced.
     */
    private CategoryFreeSubFragment createSubFragment(Bundle arguments, AudioVipTagsEntity.TagDataBean data) {
        CategoryFreeSubFragment fragment = null;
        Bundle bundle = new Bundle();
        // reuse the fragment restored by the system when recreating
        if (arguments != null) {
            fragment = (CategoryFreeSubFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(data));
        }
        if (fragment == null) {
            fragment = new CategoryFreeSubFragment();
        }
        // The tag id goes under KEY_CATEGORY_ID and this screen's category id under
        // key_partition_id; no source type is passed here.
        bundle.putInt("key_partition_id", this.partitionId);
        bundle.putInt(AudiobookKeys.KEY_CATEGORY_ID, data.getTag_id());
        bundle.putString(AudiobookKeys.KEY_CATEGORY_NAME, data.getTag_name());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tag id followed by name, e.g. id 3 and name Drama give 3Drama.
     */
    private String getFragmentTag(AudioVipTagsEntity.TagDataBean data) {
        return data.getTag_id() + data.getTag_name();
    }

    /**
     * Drops an out-of-range index, logging in debug builds, and ignores a repeat of the current
     * index. Only the tab pages are notified here; reporting happens in setCurrentTab instead.
     */
    public void updateCurrentTab(int currTabIndex) {
        if (currTabIndex < 0 || currTabIndex >= this.tabCount) {
            if (LogUtils.isDebug) {
                LogUtils.debug("BLUE", "DiscoveryMainFragment switching to a unknown tab");
                return;
            }
            return;
        }
        if (currTabIndex != this.currentTabIndex) {
            this.currentTabIndex = currTabIndex;
            if (this.tabFragments != null) {
                for (AbsFrameworkFragment fragment : this.tabFragments.getFragments()) {
                    if (fragment != null && fragment instanceof ICategoryTab) {
                        ((ICategoryTab) fragment).onTabChanged(currTabIndex);
                    }
                }
            }
        }
    }

    @Override
    public void waitForStart() {
        waitForFragmentFirstStart();
    }

    /**
     * Each of the four view states leaves exactly one of the loading bar, refresh bar, content and
     * empty view visible.
     */
    @Override
    public void showContent() {
        this.loadingBar.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        this.loadingBar.setVisibility(View.VISIBLE);
        this.refreshBar.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showRefresh() {
        this.loadingBar.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the empty view with a fixed message and hides the other three views.
     */
    @Override
    public void showEmpty() {
        this.loadingBar.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyView.setText("暂无更多内容");
    }

    /**
     * Ignores a null entity or null data. tags is stored before the tabs are built so
     * setCurrentTab can read tag ids when reporting; a non-zero start index triggers an explicit
     * unanimated pager jump.
     */
    @Override
    public void onDataLoaded(AudioVipTagsEntity entity) {
        if (entity != null && entity.getData() != null) {
            this.tabCount = entity.getData().size();
            this.initialTabIndex = findInitialTabIndex(entity.getData());
            this.tags = entity.getData();
            initTabs(getArguments(), this.initialTabIndex, entity.getData());
            updateTabVisibility(entity);
            updateCurrentTab(this.initialTabIndex);
            if (this.initialTabIndex != 0) {
                getSwipeDelegate().setCurrentItem(this.initialTabIndex, false);
            }
            dispatchData(entity);
        }
    }

    /**
     * Records the page for data collection, ignoring its errors, then runs setCurrentTab for the
     * selected position.
     */
    @Override
    public void onPageSelected(int tabId) {
        try {
            DataCollector.getInstance().collectPage(this);
        } catch (Throwable th) {
        }
        setCurrentTab(tabId);
    }
}
