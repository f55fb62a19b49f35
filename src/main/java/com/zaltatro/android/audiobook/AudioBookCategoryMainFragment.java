/*
 * Shows one audiobook category as swipeable tabs, one CategorySubFragment per tag, with a select
 * panel that mirrors the tabs. onCreate reads the partition id, title, tag list, source type and
 * preselected tag from the arguments. onActivityCreated sets up the title bar, views and refresh
 * listener, then asks a CategoryMainPresenter to load data. When onDataLoaded receives the entity,
 * it builds the tabs, picks the starting tab by matching the preselected tag id, and passes the
 * entity to each tab page and to the panel. Tab changes from onPageSelected and from onDataLoaded
 * go through updateCurrentTab, which stores currentTabIndex, tells the panel and pages, and
 * reports the switch.
 */
package com.zaltatro.android.audiobook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.util.PlayerViewUtils;
import com.zaltatro.android.audiobook.category.CategoryMainPresenter;
import com.zaltatro.android.audiobook.category.CategorySubFragment;
import com.zaltatro.android.audiobook.category.select.panel.CategorySelectData;
import com.zaltatro.android.audiobook.category.select.panel.CategorySelectItem;
import com.zaltatro.android.audiobook.category.select.panel.CategorySelectPanel;
import com.zaltatro.android.audiobook.category.select.panel.CategorySelectViewProvider;
import com.zaltatro.android.audiobook.category.select.panel.OnCategorySelectListener;
import com.zaltatro.android.audiobook.constant.AudiobookKeys;
import com.zaltatro.android.audiobook.contract.CategoryMainContract;
import com.zaltatro.android.audiobook.entity.CategoryTagsEntity;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;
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
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

import java.util.List;

@ModuleId(id = 671017776)
public class AudioBookCategoryMainFragment extends AudiobookStateFragment
        implements CategoryMainContract.IView, IAudiobookView, SwipeTabCallbacks.PageChangeListener {

    /**
     * Tab pages built in initTabs; null until the first onDataLoaded with tags, so the title click
     * handler and updateCurrentTab check it before use.
     */
    private SwipeDelegate.TabInfo tabFragments;

    private SwipeScrollTabView tabView;

    private View loadingBar;

    private View refreshBar;
    private View refreshButton;
    private View contentLayout;
    private CategoryMainContract.IPresenter presenter;
    private String categoryName;
    private List<ProgramPartitionsContentBean.ProgramTagsBean> tags;
    private View categoryMask;
    private CategorySelectPanel selectPanel;

    /**
     * Position of the tab whose tag matches selectedTagId, set in onDataLoaded; -1 until data
     * arrives.
     */
    private int initialTabIndex = -1;

    /**
     * Last index accepted by updateCurrentTab; starting at -1 means the first valid index always
     * counts as a change.
     */
    private int currentTabIndex = -1;

    private int sourceType = 0;
    private int partitionId = 0;
    /**
     * Number of loaded tags; updateCurrentTab rejects indexes outside 0 to tabCount - 1, so every
     * index is rejected before data arrives.
     */
    private int tabCount = 0;
    private String title = null;
    /**
     * Tag id whose tab should open first; parseArguments falls back to partitionId when no
     * positive tag id was passed.
     */
    private int selectedTagId = 0;
    /**
     * A panel pick moves the pager to that position with animation; a null item or a position of
     * -1 leaves the pager where it is.
     */
    private OnCategorySelectListener selectListener = new OnCategorySelectListener() {
        @Override
        public void onSelect(CategorySelectItem item, int position) {
            if (item != null) {
                if (position != -1) {
                    AudioBookCategoryMainFragment.this.getSwipeDelegate().setCurrentItem(position, true);
                }
            }
        }
    };
    /**
     * Hands the panel the select_layout container inside this fragment's view; panel show and hide
     * changes are not acted on here.
     */
    private CategorySelectViewProvider viewProvider = new CategorySelectViewProvider() {
        @Override
        public View getContainerView() {
            return AudioBookCategoryMainFragment.this.$(R.id.select_layout);
        }

        @Override
        public void onStateChanged(boolean shown, View view) {
        }
    };

    /**
     * Arguments are read before the panel is built; the panel gets its views in onViewCreated and
     * its data in onDataLoaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        this.selectPanel = new CategorySelectPanel(this);
        this.selectPanel.setViewProvider(this.viewProvider);
        this.selectPanel.setOnSelectListener(this.selectListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.kg_audiobook_category_main_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the page view with the title from the arguments, which is null when none was
        // passed.
        StatisticsTracker.track((StatisticsCallback) new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceEvents.CATEGORY_MAIN_PAGE).setSvar1(this.title));
        this.selectPanel.bindView(view);
    }

    @Override
    public void onDestroyView() {
        // The panel is released before the superclass tears down the view it was bound to.
        if (this.selectPanel != null) {
            this.selectPanel.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Order matters: initTitle enables the swipe delegate that initTabs later uses, findViews must
     * run before initViews and initListeners use the views, and loading starts only after all of
     * them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        findViews();
        initViews();
        initListeners();
        this.presenter = new CategoryMainPresenter(this);
        this.presenter.loadData(this.partitionId, this.categoryName, this.tags);
    }

    /**
     * With no arguments every field keeps its default: partition 0, selected tag 0, null title and
     * tags. Example: KEY_CATEGORY_ID 12 and no KEY_SELECTED_TAG_ID give tagId -1, so selectedTagId
     * becomes 12; a passed tag id of 30 gives 30.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.partitionId = arguments.getInt(AudiobookKeys.KEY_CATEGORY_ID);
            this.categoryName = arguments.getString(AudiobookKeys.KEY_CATEGORY_NAME);
            this.title = arguments.getString(AudiobookKeys.KEY_TITLE);
            this.tags = arguments.getParcelableArrayList(AudiobookKeys.KEY_TAG_LIST);
            // Source type defaults to 0 and is forwarded to every sub page in createSubFragment.
            this.sourceType = arguments.getInt(AudiobookKeys.KEY_SOURCE_TYPE, 0);
            int tagId = arguments.getInt(AudiobookKeys.KEY_SELECTED_TAG_ID, -1);
            if (tagId > 0) {
                this.selectedTagId = tagId;
            } else {
                this.selectedTagId = this.partitionId;
            }
            CategorySelectData.setTags(this.tags);
        }
    }

    /**
     * Title and swipe delegates are enabled before initDelegates; a missing or empty title falls
     * back to a string resource, and tapping the title scrolls the current tab page to the top.
     */
    private void initTitle() {
        enableTitleDelegate();
        enableSwipeDelegate(this);
        initDelegates();
        if (TextUtils.isEmpty(this.title)) {
            getTitleDelegate().setTitle(R.string.kg_longaudio_new_title);
        } else {
            getTitleDelegate().setTitle(this.title);
        }
        getTitleDelegate().setLogoVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                CategorySubFragment curFragment;
                if (AudioBookCategoryMainFragment.this.tabFragments != null && (curFragment = (CategorySubFragment) AudioBookCategoryMainFragment.this.tabFragments.getFragments().get(AudioBookCategoryMainFragment.this.currentTabIndex)) != null) {
                    curFragment.scrollToTop();
                }
            }
        });
    }

    /**
     * Every lookup goes through getView(), so this needs the view returned by onCreateView.
     */
    private void findViews() {
        this.tabView = (SwipeScrollTabView) getView().findViewById(R.id.swipe_scroll_tab_view);
        this.loadingBar = getView().findViewById(R.id.loading_bar);
        this.refreshBar = getView().findViewById(R.id.refresh_bar);
        this.refreshButton = getView().findViewById(R.id.btn_refresh);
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
     * Prefers the framework identifier, then the passed title, then the default title string.
     */
    @Override
    public String getIdentifier() {
        String identifier = super.getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            return !TextUtils.isEmpty(this.title) ? this.title : getString(R.string.kg_longaudio_new_title);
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

    private int getSelectedTagId() {
        return this.selectedTagId;
    }

    /**
     * Returns the position of the first tag whose id equals selectedTagId, or 0 when none matches.
     * Example: tags with ids 5, 8 and 12 and selectedTagId 8 give 1; selectedTagId 7 gives 0. A
     * value below -1 skips the search and also gives 0.
     */
    private int findInitialTabIndex(List<ProgramPartitionsContentBean.ProgramTagsBean> list) {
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
     * Stores the index first, then moves the tab strip highlight to the same position.
     */
    public void setCurrentTab(int tabId) {
        updateCurrentTab(tabId);
        this.tabView.selectTab(tabId);
    }

    /**
     * Shows the loading state and repeats the load from onActivityCreated with the same partition,
     * name and tags.
     */
    private void refresh() {
        showLoading();
        this.presenter.loadData(this.partitionId, this.categoryName, this.tags);
    }

    private void initListeners() {
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Click tracking errors are swallowed so they cannot stop the refresh.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                AudioBookCategoryMainFragment.this.refresh();
            }
        });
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
     * Ignores a null entity or a null tag list. Example: four tags with the selected tag at
     * position 2 give tabCount 4, tabs built with 2 as current, panel and pages told index 2, and
     * an unanimated pager jump to 2.
     */
    @Override
    public void onDataLoaded(CategoryTagsEntity discoveryMainEntity) {
        if (discoveryMainEntity != null && discoveryMainEntity.getTags() != null) {
            this.tabCount = discoveryMainEntity.getTags().size();
            this.initialTabIndex = findInitialTabIndex(discoveryMainEntity.getTags());
            initTabs(getArguments(), this.initialTabIndex, discoveryMainEntity.getTags());
            updateTabVisibility(discoveryMainEntity.getTags());
            updateCurrentTab(this.initialTabIndex);
            // Only a non-zero start index triggers an explicit jump.
            if (this.initialTabIndex != 0) {
                getSwipeDelegate().setCurrentItem(this.initialTabIndex, false);
            }
            // Every page that implements ICategoryTab receives the whole entity, not just its own
            // tag.
            if (this.tabFragments != null) {
                for (AbsFrameworkFragment fragment : this.tabFragments.getFragments()) {
                    if (fragment != null && fragment instanceof ICategoryTab) {
                        ((ICategoryTab) fragment).setData(discoveryMainEntity);
                    }
                }
            }
            this.selectPanel.setData(CategorySelectData.convert(discoveryMainEntity));
        }
    }

    @Override
    public void onDataRefreshed(CategoryTagsEntity discoveryMainEntity) {
    }

    /**
     * No tags or a single tag hides both the tab strip and the select layout; two or more show
     * both.
     */
    private void updateTabVisibility(List<ProgramPartitionsContentBean.ProgramTagsBean> tabDatas) {
        if (tabDatas == null || tabDatas.size() <= 1) {
            this.tabView.setVisibility(View.GONE);
            PlayerViewUtils.hide(new View[]{$(R.id.select_layout)});
            return;
        }
        this.tabView.setVisibility(View.VISIBLE);
        PlayerViewUtils.show(new View[]{$(R.id.select_layout)});
    }

    /**
     * A null or empty list leaves any previous tabs in place. The offscreen page limit equals the
     * tag count, so the pager keeps all pages alive rather than recreating them on swipe; each
     * page is registered under getFragmentTag.
     */
    private void initTabs(Bundle arguments, int currTabIndex, List<ProgramPartitionsContentBean.ProgramTagsBean> tabData) {
        if (tabData != null && !tabData.isEmpty()) {
            getSwipeDelegate().setOffscreenPageLimit(tabData.size());
            this.tabView.setTabLength(tabData.size());
            this.tabFragments = new SwipeDelegate.TabInfo();
            for (ProgramPartitionsContentBean.ProgramTagsBean data : tabData) {
                this.tabFragments.addTab(createSubFragment(arguments, data), data.getTag_name(), getFragmentTag(data));
            }
            getSwipeDelegate().setSwipeEnabled(true);
            getSwipeDelegate().getTabView().setHScrollTab(true);
            getSwipeDelegate().getTabView().setBottomLineVisible(false);
            getSwipeDelegate().setFragments(this.tabFragments, currTabIndex);
        }
    }

    /**
     * When arguments exist, a child fragment already registered under the same tag is reused;
     * otherwise a new one is created. Either way its arguments are replaced with a fresh bundle.
     */
    private CategorySubFragment createSubFragment(Bundle arguments, ProgramPartitionsContentBean.ProgramTagsBean data) {
        CategorySubFragment fragment = null;
        Bundle bundle = new Bundle();
        // reuse the fragment restored by the system when recreating
        if (arguments != null) {
            fragment = (CategorySubFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(data));
        }
        if (fragment == null) {
            fragment = new CategorySubFragment();
        }
        // The tag id goes under KEY_CATEGORY_ID, so the sub page treats the tag as its category,
        // while this screen's category id travels as key_partition_id.
        bundle.putInt("key_partition_id", this.partitionId);
        bundle.putInt(AudiobookKeys.KEY_CATEGORY_ID, data.getTag_id());
        bundle.putString(AudiobookKeys.KEY_CATEGORY_NAME, data.getTag_name());
        bundle.putInt(AudiobookKeys.KEY_SOURCE_TYPE, this.sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tag id followed by name, e.g. id 12 and name Fiction give 12Fiction; two tags share a key
     * only when this concatenation matches.
     */
    private String getFragmentTag(ProgramPartitionsContentBean.ProgramTagsBean data) {
        return data.getTag_id() + data.getTag_name();
    }

    /**
     * Drops an out-of-range index, logging in debug builds, and ignores a repeat of the current
     * index, so the panel, pages and statistics see each switch once. Example: with tabCount 3,
     * index 3 is dropped; index 1 while current is 0 sets current to 1 and notifies.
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
            if (this.selectPanel != null) {
                this.selectPanel.onTabChanged(this.currentTabIndex);
            }
            if (this.tabFragments != null) {
                for (AbsFrameworkFragment fragment : this.tabFragments.getFragments()) {
                    if (fragment != null && fragment instanceof ICategoryTab) {
                        ((ICategoryTab) fragment).onTabChanged(currTabIndex);
                    }
                }
            }
            if (this.tabFragments != null) {
                // Any exception while reading the page's tag id or reporting is logged and
                // swallowed; the index and notifications have already been applied.
                try {
                    CategorySubFragment curFragment = (CategorySubFragment) this.tabFragments.getFragments().get(currTabIndex);
                    int tagId = curFragment.getTagId();
                    StatisticsCallback eventBuilder = new StatisticsCallback(getContext(), EasyTraceEvents.CATEGORY_TAB_SWITCH);
                    eventBuilder.setSvar1(String.valueOf(tagId));
                    StatisticsTracker.track((StatisticsCallback) eventBuilder);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    LogUtils.error(e2);
                }
            }
        }
    }

    @Override
    public void waitForStart() {
        waitForFragmentFirstStart();
    }

    /**
     * In each of the three view states exactly one of the loading bar, refresh bar and content is
     * visible.
     */
    @Override
    public void showContent() {
        this.loadingBar.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        this.loadingBar.setVisibility(View.VISIBLE);
        this.refreshBar.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRefresh() {
        this.loadingBar.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
    }

    /**
     * Records the page for data collection, ignoring its errors, then syncs the stored index and
     * the strip highlight.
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
