/*
 * Shows one category tag's audiobook albums in a paged list, with a filter bar header and a
 * floating sort panel above it. onCreate reads the tag, partition and VIP flag from the arguments.
 * onViewCreated builds the list and its headers, and the first page is requested once the fragment
 * first starts. CategoryPresenter fetches pages and reports back through the CategoryContract.View
 * methods here, which append albums to the adapter and switch between initial loading, in-list
 * loading, content, empty and failure states. A filter or sort change resets the presenter, clears
 * the adapter and reloads with the one FilterParams object shared with both helpers.
 */
package com.zaltatro.android.audiobook.category;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.aiRead.playbar.PlayBarHelper;
import com.zaltatro.android.audiobook.BookSubBaseFragment;
import com.zaltatro.android.audiobook.contract.CategoryContract;
import com.zaltatro.android.audiobook.util.BookArgs;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.android.audiobook.util.ViewStateHelper;
import com.zaltatro.android.audiobook.category.widget.filter.FilterHelper;
import com.zaltatro.android.audiobook.category.widget.filter.FilterListener;
import com.zaltatro.android.audiobook.category.widget.filter.FilterParams;
import com.zaltatro.android.audiobook.category.widget.filter.FilterParamsFactory;
import com.zaltatro.android.audiobook.category.widget.filter.SortHelper;
import com.zaltatro.android.audiobook.entity.AudiobookCategoryModel;
import com.zaltatro.android.audiobook.entity.CategoryBookEntity;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;
import com.zaltatro.android.audiobook.widget.LoadMoreRecyclerView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.RecyclerScrollListener;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.loading.LoadingTask;
import com.zaltatro.common.loading.LoadingTaskBuilder;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.common.widget.KGLoadEmptyCommonView;
import com.zaltatro.common.widget.KGLoadFailureCommonViewBase;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

@ModuleId(id = 431101825)
public class CategorySubFragment extends BookSubBaseFragment<CategoryBookEntity> implements CategoryContract.View {
    /**
     * Mode values also read by CategoryVipSecondSubFragment, where only MODE_ALL counts as the
     * default mode.
     */
    public static int MODE_ALL = 0;
    public static int MODE_VIP = 1;
    CategoryContract.Presenter presenter;
    CategoryAlbumAdapter adapter;
    FilterHelper filterHelper;
    SortHelper sortHelper;
    /**
     * Rebuilt on every loadData call and bound to failureView, so it stays null until the first
     * load starts; the state methods pass it to ViewStateHelper to complete it or show failure.
     */
    private LoadingTask loadingDelegate = null;
    private View loadingView;
    private KGLoadFailureCommonViewBase failureView;
    private LoadMoreRecyclerView listView;
    private View emptyHeader;
    private KGLoadEmptyCommonView emptyView;
    private View headerLoadingView;
    /**
     * Built from the arguments in parseArguments; it supplies the id used for the filter params
     * and the name used as identifier and source path segment.
     */
    private ProgramPartitionsContentBean.ProgramTagsBean tag;
    private int partitionId;
    /**
     * True only when the arguments carry KEY_VIP_MODE equal to 1; passed to both FilterHelper and
     * SortHelper.
     */
    private boolean isVipMode = false;
    /**
     * Filter bar header created in addHeaders; it stays INVISIBLE until showContent or
     * showEmptyResult makes it visible.
     */
    private LinearLayout attrsLayout;
    /**
     * A single instance, passed to every presenter load and to both helpers, so a change made
     * through the helpers is seen by the next reload.
     */
    private FilterParams filterParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        presenter = new CategoryPresenter(this);
        // The factory picks params by tag id, then tagId is overwritten with getTagId(), which
        // returns tag's id once tag exists.
        filterParams = FilterParamsFactory.create(tag.getTag_id());
        filterParams.tagId = getTagId();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        ListViewUtils.onListShown(listView);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first page is requested here; later pages come from loadMoreListener and filter
        // reloads from filterListener.
        loadData();
    }

    private void loadData() {
        // A fresh LoadingTask targeting failureView is created before each request, so the state
        // methods always act on the latest one.
        loadingDelegate = LoadingTaskBuilder.newBuilder().target(failureView).build();
        presenter.loadData(tag, filterParams);
    }

    @Override
    public String getIdentifier() {
        return tag.getTag_name();
    }

    /**
     * Falls back to the raw KEY_TAG_ID argument when tag has not been built yet, and to -1 when
     * there are no arguments at all.
     */
    public int getTagId() {
        if (tag == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                return bundle.getInt(BookArgs.KEY_TAG_ID);
            }
            return -1;
        }
        return tag.getTag_id();
    }

    @Override
    public String getSourcePath() {
        // The parent fragment must be a DelegateFragment or the cast fails; for example parent
        // path "/a" and tag name "b" give "/a/b".
        return ((DelegateFragment) getParentFragment()).getSourcePath() + "/" + getIdentifier();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_audiobook_category_sub_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupRecyclerView();
        initListeners();

        // Without network the failure view is shown at once; the first-start load still runs
        // later.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showFailure();
        }
        // The filter bar header is added before the empty header, so the empty header sits below
        // it in the list.
        addHeaders();

        // Reports a page-show event with the tag id as ivar1.
        StatisticsTracker.onEvent(
                (StatisticsEvent) new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceEvents.CATEGORY_SUB_PAGE_SHOW)
                        .setIvar1(String.valueOf(getTagId()))
        );
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int tag_id = bundle.getInt(BookArgs.KEY_TAG_ID);
            String name = bundle.getString(BookArgs.KEY_TAG_NAME);
            // getInt returns 0 when the key is absent; the value is handed to the adapter in
            // setupRecyclerView.
            partitionId = bundle.getInt("key_partition_id");
            tag = new ProgramPartitionsContentBean.ProgramTagsBean(tag_id, name);
            // Any other value, including a missing key that defaults to 0, leaves VIP mode off.
            isVipMode = bundle.getInt(BookArgs.KEY_VIP_MODE, 0) == 1;
        }
    }

    private void bindViews(View view) {
        loadingView = view.findViewById(R.id.loading_bar);
        failureView = (KGLoadFailureCommonViewBase) view.findViewById(R.id.refresh_bar);
        listView = (LoadMoreRecyclerView) view.findViewById(android.R.id.list);
    }

    private void initListeners() {
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors from click tracking are swallowed so the retry always runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onRetryClick();
            }
        });
        listView.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onStateChanged(RecyclerView recyclerView, int state) {
                super.onStateChanged(recyclerView, state);
                switch (state) {
                    // Glide image requests are paused while the list is dragged or settling and
                    // resumed once it is idle.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(CategorySubFragment.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(CategorySubFragment.this).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolledBy(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolledBy(recyclerView, dx, dy);
            }
        });
        listView.setOnItemClickListener(new KGRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(KGRecyclerView view, View listItemView, int position, long rowId) {
                try {
                    DataCollector.getInstance().trackItemClick(view, listItemView, position, rowId);
                } catch (Throwable ignored) {
                }
                // The sort panel is hidden after opening the album so it does not stay open.
                // position counts the filter bar and empty headers; it was once used as the adapter index.
                AudiobookCategoryModel.CategoryAlbumsBean item = adapter.getItem(position - view.headerAreaCount());
                BookArgs.openAlbum(CategorySubFragment.this, item);
                hideSortView();
            }
        });
    }

    private void onRetryClick() {
        // Retry checks the network again; with network it reloads only when presenter.canLoad()
        // allows, otherwise the tap does nothing.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showFailure();
        } else if (presenter.canLoad()) {
            loadData();
        }
    }

    private void setupRecyclerView() {
        adapter = new CategoryAlbumAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.onAttachedToRecyclerView(listView);
        adapter.setPartitionId(partitionId);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.initLoadMore();
        listView.setLoadMoreListener(loadMoreListener);
        listView.setAdapter(adapter);

        PlayBarHelper.attachList(this, listView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Helpers are released only if initFilterViews created them, which needs at least one
        // onDataLoaded call.
        presenter.destroy();
        if (sortHelper != null) {
            sortHelper.release();
        }
        if (filterHelper != null) {
            filterHelper.release();
        }
    }

    private LoadMoreRecyclerView.LoadMoreListener loadMoreListener = new LoadMoreRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Without network the error goes to the load-more footer, not the full-page failure
            // view.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showLoadMoreError(0, KGApplication.getContext().getResources().getString(R.string.kg_audiobook_item_footer_err_tips));
            } else if (presenter.canLoad()) {

                // The same call as the first load, with the same tag and filterParams; the
                // presenter decides which page comes next.
                presenter.loadData(tag, filterParams);
            }
        }
    };

    @Override
    public void onDataLoaded(AudiobookCategoryModel response) {
        // Each page is appended; the adapter is emptied only in onFilterChanged. initFilterViews
        // runs for every page but creates the helpers only once.
        adapter.addData(response.getAlbumsData());
        adapter.notifyDataSetChanged();
        initFilterViews();
    }

    @Override
    public void onDataRefreshed(AudiobookCategoryModel response) {
    }

    @Override
    public void setLoadMoreState(boolean hasNextPage, boolean isRefresh) {
        listView.onLoadComplete(hasNextPage, isRefresh);
    }

    @Override
    public void showLoadMoreError(int errCode, String errMsg) {
        // errCode is ignored and the footer always gets code 0 with the given message.
        listView.showLoadError(0, errMsg);
    }

    @Override
    public void hideLoadMoreFooter() {
        listView.hideFooter();
    }

    @Override
    public void awaitFirstStart() {
        waitForFragmentFirstStart();
    }

    /**
     * 主列表刷新完成的状态
     */
    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        ViewStateHelper.hideFailure(loadingDelegate, failureView);
        listView.setVisibility(View.VISIBLE);
        ViewStateHelper.complete(loadingDelegate);
        // The empty header is hidden and the filter bar shown; the empty header height is then
        // recomputed so a later empty result fills the space below the bar.
        hideEmptyHeader();
        attrsLayout.setVisibility(View.VISIBLE);
        adjustEmptyHeight();
    }

    /**
     * 主列表刷新中的状态
     */
    @Override
    public void showInitialLoading() {
        // Full-page spinner with the list hidden; showLoading instead keeps the list and filter
        // bar on screen.
        loadingView.setVisibility(View.VISIBLE);
        ViewStateHelper.hideFailure(loadingDelegate, failureView);
        listView.setVisibility(View.GONE);
    }

    /**
     * 筛选条件变更后列表内加载中的状态
     */
    @Override
    public void showLoading() {
        // The list stays visible so the filter bar can still be used; progress shows through the
        // spinner inside the empty header, and the load-more footer is hidden.
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        ViewStateHelper.hideFailure(loadingDelegate, failureView);
        emptyView.setVisibility(View.GONE);
        emptyHeader.setVisibility(View.VISIBLE);
        headerLoadingView.setVisibility(View.VISIBLE);
        listView.hideFooter();
    }

    /**
     * 主列表刷新失败的状态
     */
    @Override
    public void showFailure() {
        loadingView.setVisibility(View.GONE);
        // Hides the list entirely, filter bar included, leaving the failure view that retries on
        // tap.
        ViewStateHelper.showFailure(loadingDelegate, failureView);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyResult(String... args) {
        // The list stays visible with the filter bar and the empty header showing its message, so
        // other filters can be tried; args is not used.
        loadingView.setVisibility(View.GONE);
        ViewStateHelper.hideFailure(loadingDelegate, failureView);
        listView.setVisibility(View.VISIBLE);
        emptyHeader.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        headerLoadingView.setVisibility(View.GONE);
        attrsLayout.setVisibility(View.VISIBLE);
        ViewStateHelper.complete(loadingDelegate);
    }

    /**
     * Null checks make each header be inflated and added at most once per fragment instance.
     */
    private void addHeaders() {
        if (attrsLayout == null) {
            // The root is passed only to get layout params; attachToRoot is false, so
            // addHeaderView is what places it.
            attrsLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.kg_audiobook_category_sel_attrs_layout, (ViewGroup) getView(), false);
            attrsLayout.setVisibility(View.INVISIBLE);
            listView.addHeaderView(attrsLayout);
        }
        if (emptyHeader == null) {
            emptyHeader = getLayoutInflater().inflate(R.layout.kg_audiobook_inner_listview_comm_view, (ViewGroup) getView(), false);
            emptyView = (KGLoadEmptyCommonView) emptyHeader.findViewById(R.id.empty_view);
            headerLoadingView = emptyHeader.findViewById(R.id.loading_bar);
            // The message says there are no matching results and suggests trying other filters.
            emptyView.setText("没有相关结果\n试试其他筛选条件吧");
            listView.addHeaderView(emptyHeader);
        }
    }

    private void hideEmptyHeader() {
        if (emptyHeader != null) {
            emptyHeader.setVisibility(View.GONE);
        }
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }

    public void hideSortView() {
        if (sortHelper != null) {
            sortHelper.hide();
        }
    }

    protected void initFilterViews() {
        // Both helpers are built when either is missing. They reference each other and share
        // filterParams and filterListener; the filter helper lives in the attrsLayout header and
        // the sort helper in float_filter_view from the fragment layout.
        if (filterHelper == null || sortHelper == null) {
            filterHelper = new FilterHelper(filterParams, isVipMode);
            sortHelper = new SortHelper(filterParams, isVipMode);
            filterHelper.setActivity(getActivity());
            sortHelper.setActivity(getActivity());
            filterHelper.setContainer(attrsLayout);
            View floatFilter = $(R.id.float_filter_view);
            sortHelper.setContainer(floatFilter);
            filterHelper.setSortHelper(sortHelper);
            sortHelper.setFilterHelper(filterHelper);
            filterHelper.setFilterListener(filterListener);
            sortHelper.setFilterListener(filterListener);
        }
    }

    private FilterListener filterListener = new FilterListener() {

        @Override
        public void onFilterChanged(FilterParams params) {
            // Order matters: the presenter is reset and the adapter emptied before reload, so new
            // results do not land after the old ones. The params argument is not used;
            // filterParams is the object the helpers were built with.
            showLoading();
            presenter.reset();
            adapter.clearData();
            adapter.notifyDataSetChanged();
            presenter.reload(tag, filterParams);
        }

        @Override
        public void onExpandChanged(boolean expand) {
            // Collapsing the filter bar changes its height, so the empty header height is
            // recomputed; expanding triggers no recalculation.
            if (!expand) adjustEmptyHeight();
        }
    };

    private void adjustEmptyHeight() {
        if (attrsLayout != null) {
            // Posted so the measurement runs from the view's message queue after the pending
            // layout, when both heights are set.
            attrsLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateEmptyHeight();
                }
            });
        }
    }

    /**
     * 让空内容头部占满筛选栏下方的剩余高度
     */
    private void updateEmptyHeight() {
        if (listView != null && emptyHeader != null && attrsLayout != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyHeader.getLayoutParams();
            // For example, a 1600 px list and a 400 px filter bar give 1200 px. The header's
            // params must be LinearLayout.LayoutParams for the cast, and they are reset only when
            // the value changes.
            int height = listView.getHeight() - attrsLayout.getHeight();
            if (lp.height != height) {
                lp.height = height;
                emptyHeader.setLayoutParams(lp);
            }
        }
    }
}
