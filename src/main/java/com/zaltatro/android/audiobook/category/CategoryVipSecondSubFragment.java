/*
 * Shows a VIP tag's albums in a paged list with no filters, using the guess-like presenter and
 * adapter. The arguments supply the tag and partition. On first start the first page loads if the
 * network is up, and load-more asks the presenter for further pages with the same tag and mode.
 * Valid responses are appended to GuessLikeAdapter, while a null or invalid one switches to the
 * empty view. Tapping an album opens it and reports a click event whose path is built from
 * getSourcePath and the tag name.
 */
package com.zaltatro.android.audiobook.category;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.aiRead.playbar.PlayBarHelper;
import com.zaltatro.android.audiobook.BookSubBaseFragment;
import com.zaltatro.android.audiobook.contract.GuessLikeContract.GuessLikePresenter;
import com.zaltatro.android.audiobook.contract.GuessLikeContract.GuessLikeView;
import com.zaltatro.android.audiobook.util.BookArgs;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.android.audiobook.util.ViewStateHelper;
import com.zaltatro.android.audiobook.entity.AduioGuessLikeDataBean;
import com.zaltatro.android.audiobook.entity.CategoryBookEntity;
import com.zaltatro.android.audiobook.entity.AudioVipTagsEntity;
import com.zaltatro.android.audiobook.widget.LoadMoreRecyclerView;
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

@ModuleId(id = 833817282)
public class CategoryVipSecondSubFragment extends BookSubBaseFragment<CategoryBookEntity> implements GuessLikeView {

    /**
     * Rebuilt on each loadData and bound to failureView, so it is null until the first load; the
     * state methods complete it or show failure through it.
     */
    private LoadingTask guessDelegate = null;
    private View loadingView;
    private KGLoadFailureCommonViewBase failureView;
    private KGLoadEmptyCommonView emptyView;
    private LoadMoreRecyclerView listView;
    private AudioVipTagsEntity.TagDataBean tagData;
    private int partitionId;
    /**
     * Defaults to VIP mode. setMode(MODE_ALL) makes isDefaultMode true, and that value is sent
     * with every load request, so it must be set before the first load to take effect.
     */
    private int mode = CategorySubFragment.MODE_VIP;
    GuessLikePresenter presenter;
    GuessLikeAdapter adapter;

    public CategoryVipSecondSubFragment() {
        setInvokeFragmentFirstStartBySelf();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private boolean isDefaultMode() {
        return mode == CategorySubFragment.MODE_ALL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        presenter = new GuessLikePresenterImpl(this);
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        ListViewUtils.onListShown(listView);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The network is checked before the first load; without it the failure view is shown and
        // nothing is requested until retry.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showFailure();
        } else {
            loadData();
        }

    }

    private void loadData() {
        guessDelegate = LoadingTaskBuilder.newBuilder().target(failureView).build();
        // presenter is null-checked here; both load calls in this fragment pass false as the third
        // argument.
        if (presenter != null)
            presenter.loadData(tagData, isDefaultMode(), false);
    }

    @Override
    public String getIdentifier() {
        return tagData.getTag_name();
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
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int tag_id = bundle.getInt(BookArgs.KEY_TAG_ID);
            String name = bundle.getString(BookArgs.KEY_TAG_NAME);
            partitionId = bundle.getInt("key_partition_id");
            // partitionId is 0 when the key is absent; it is passed to the adapter in
            // setupRecyclerView.
            tagData = new AudioVipTagsEntity.TagDataBean(tag_id, name);
        }
    }

    private void bindViews(View view) {
        loadingView = view.findViewById(R.id.loading_bar);
        failureView = (KGLoadFailureCommonViewBase) view.findViewById(R.id.refresh_bar);
        emptyView = (KGLoadEmptyCommonView) view.findViewById(R.id.empty_view);
        listView = (LoadMoreRecyclerView) view.findViewById(android.R.id.list);
    }

    private void initListeners() {
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                // Unlike CategorySubFragment, retry does not consult presenter.canLoad().
                retryLoad();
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
                        Glide.with(CategoryVipSecondSubFragment.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(CategoryVipSecondSubFragment.this).pauseRequests();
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
                // This fragment adds no header views, so the list position is used directly as the
                // adapter index.
                CategoryBookEntity item = adapter.getItem(position);
                // getSourcePath already ends with '/', so the tag name is appended without a
                // separator. The click event then adds '/' and the album name: tag "Kids" and
                // album "Tales" give ".../听书vip/Kids/Tales".
                BookArgs.openAlbumById(CategoryVipSecondSubFragment.this, item.getAlbum_id(),
                        getSourcePath() + tagData.getTag_name());

                StatisticsTracker.onEvent((StatisticsEvent) new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceEvents.VIP_TAG_ALBUM_CLICK)
                        .setFo(getSourcePath() + tagData.getTag_name() + "/" + item.getAlbum_name()).setIvar1(item.getAlbum_id() + ""));
            }
        });
    }

    private void retryLoad() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showFailure();
        } else {
            loadData();
        }
    }

    private void setupRecyclerView() {
        adapter = new GuessLikeAdapter(getContext());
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
        // presenter is null-checked before destroy, as in loadData.
        if (presenter != null) presenter.destroy();
    }

    @Override
    public String getSourcePath() {
        // A fixed path built from the radio title string resource and a literal segment, ending in
        // '/'; callers append the tag name.
        return "/" + getResources().getString(R.string.kg_audio_radio_title) + "/听书vip/";
    }

    private LoadMoreRecyclerView.LoadMoreListener loadMoreListener = new LoadMoreRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Without network the error goes to the load-more footer. Otherwise another page is
            // requested only when presenter.canLoad() allows.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showLoadMoreError(0, KGApplication.getContext().getResources().getString(R.string.kg_audiobook_item_footer_err_tips));
            } else if (presenter.canLoad()) {

                presenter.loadData(tagData, isDefaultMode(), false);
            }
        }
    };

    @Override
    public void onDataLoaded(AduioGuessLikeDataBean response) {
        // A null or invalid response shows the empty view with the list hidden; a valid page is
        // appended to what is already shown.
        if (response == null || !response.isValid()) {
            showEmpty();
        } else {
            adapter.addData(response.getData().getData_list());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataRefreshed(AduioGuessLikeDataBean response) {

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
        ViewStateHelper.hideFailure(guessDelegate, failureView);
        listView.setVisibility(View.VISIBLE);
        ViewStateHelper.complete(guessDelegate);
    }

    /**
     * 主列表刷新中的状态
     */
    @Override
    public void showLoading() {
        // Full-page spinner with the list hidden; this fragment has no separate in-list loading
        // state.
        loadingView.setVisibility(View.VISIBLE);
        ViewStateHelper.hideFailure(guessDelegate, failureView);
        listView.setVisibility(View.GONE);
    }

    /**
     * 主列表刷新失败的状态
     */
    @Override
    public void showFailure() {
        loadingView.setVisibility(View.GONE);
        ViewStateHelper.showFailure(guessDelegate, failureView);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Unlike the empty state in CategorySubFragment, the whole list is hidden and the layout's
        // own empty_view shows "no more content for now".
        loadingView.setVisibility(View.GONE);
        ViewStateHelper.hideFailure(guessDelegate, failureView);
        listView.setVisibility(View.GONE);
        ViewStateHelper.complete(guessDelegate);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("暂无更多内容");
    }
}
