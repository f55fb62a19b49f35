package com.zaltatro.android.musiccircle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.topic.entity.TopicTag;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiccircle.Utils.UploadCache;
import com.zaltatro.android.musiccircle.bean.DynamicConfigInfo;
import com.zaltatro.android.musiccircle.bean.DynamicEntity;
import com.zaltatro.android.musiccircle.delegate.DynamicListDelegate;
import com.zaltatro.android.musiccircle.presenter.DynamicFeedPresenter;
import com.zaltatro.android.musiccircle.presenter.DynamicListController;
import com.zaltatro.common.base.annotation.ModuleId;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐圈动态列表页的基类: 一页动态列表, 由 presenter 一页一页地加载, 显示加载中、空、出错的状态.
 * 子类定制表头、空提示和请求的动态类型.
 */
public class OldVersionMZFragment extends DelegateFragment implements DynamicListController {

    protected View contentLayout;
    protected View contentContainer;
    protected ListView listView;
    protected View loadingView;
    protected View emptyView;
    protected View errorView;
    protected DynamicListAdapter adapter;
    protected DynamicListDelegate delegate;
    protected DynamicListController.FeedPresenterCallback presenter;
    protected int currentPage = 1;
    protected int tabType = 0;
    protected boolean isLoading = false;
    protected boolean isErrorState = false;
    protected boolean loadCanceled = false;
    private boolean hasMore = false;
    private final List<DynamicListDelegate> delegates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDelegate();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 页面没有 onEvent 方法时不订阅
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = view;
        contentContainer = view.findViewById(R.id.mz_content_container);
        listView = (ListView) view.findViewById(R.id.mz_list_view);
        loadingView = view.findViewById(R.id.mz_loading_view);
        emptyView = view.findViewById(R.id.mz_empty_view);
        errorView = view.findViewById(R.id.mz_error_view);
        applyBackground(view);
        initHeader();
        adapter = new DynamicListAdapter();
        adapter.addData(0, UploadCache.getInstance().get());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onPageLoadMore();
                }
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getCount() == 0) {
                    onPageRefresh();
                } else {
                    onPageLoadNext();
                }
            }
        });
        for (DynamicListDelegate d : delegates) {
            d.onViewCreated(listView);
        }
        adjustBottomMargins();
        Bundle args = getArguments();
        if (args != null && args.getString("api_title") != null) {
            onTitleChanged(args.getString("api_title"));
        }
        DynamicFeedPresenter feedPresenter = new DynamicFeedPresenter(getContext(), this);
        presenter = feedPresenter;
        requestData(feedPresenter);
        if (isStandalone() || isUserVisible()) {
            onPageRefresh();
        } else {
            updateViewState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadCanceled = isLoading;
        isLoading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * 页面对用户可见或不可见; 第一次可见时加载
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible && adapter != null && adapter.getCount() == 0 && !isLoading) {
            onPageRefresh();
        }
    }

    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.kg_music_zone_sub_fragment, null, false);
    }

    protected void createDelegate() {
        DynamicListDelegate listDelegate = new DynamicListDelegate(this);
        Bundle args = getArguments();
        if (args != null) {
            listDelegate.setSourceVar(args.getString("svar2"));
            listDelegate.setTabName(args.getString("tab_name"));
        }
        addDelegate(listDelegate);
        delegate = listDelegate;
    }

    protected void addDelegate(DynamicListDelegate listDelegate) {
        delegates.add(listDelegate);
    }

    /**
     * 列表表头, 在设置 adapter 之前调用
     */
    protected void initHeader() {
    }

    /**
     * 设置 presenter 要请求的动态类型
     */
    protected void requestData(DynamicListController.FeedPresenterCallback presenter) {
    }

    protected int getFeedId() {
        ModuleId moduleId = getClass().getAnnotation(ModuleId.class);
        return moduleId == null ? 0 : moduleId.id();
    }

    protected String getFoSource() {
        return "音乐圈";
    }

    protected boolean isUserVisible() {
        return isVisible() && getUserVisibleHint();
    }

    public boolean isStandalone() {
        return false;
    }

    public void applyBackground(View root) {
    }

    public void onTitleChanged(String title) {
    }

    public void postFragmentParam(String navId, String key) {
    }

    public void onTopicTagChanged(TopicTag tag) {
    }

    public void setDynamicConfig(DynamicConfigInfo config) {
    }

    protected String getEmptyHint() {
        return "暂无动态";
    }

    protected String getEmptyText() {
        return getEmptyHint();
    }

    protected String getEmptySubText() {
        return "";
    }

    protected int getListBottomPadding() {
        return 0;
    }

    protected void adjustBottomMargins() {
        if (listView != null) {
            listView.setClipToPadding(false);
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(),
                    listView.getPaddingRight(), getListBottomPadding());
        }
    }

    /**
     * 下拉或邀请后刷新: 从第一页重新加载
     */
    protected void refreshData(boolean pullDown, boolean showLoading) {
        loadFirstPage(pullDown, showLoading);
    }

    private void loadFirstPage(boolean pullDown, boolean showLoading) {
        if (presenter == null) {
            return;
        }
        if (!pullDown && adapter != null) {
            adapter.clearData();
        }
        isErrorState = false;
        loadCanceled = false;
        currentPage = 1;
        if (presenter instanceof DynamicFeedPresenter) {
            ((DynamicFeedPresenter) presenter).reset();
        }
        if (showLoading) {
            showLoading();
        } else {
            isLoading = true;
        }
        presenter.load();
    }

    public void onPageRefresh() {
        loadFirstPage(false, true);
    }

    public void onPageLoadMore() {
        if (!isLoading && !isErrorState && hasMore) {
            loadNextPage();
        }
    }

    public void onPageLoadNext() {
        if (!isLoading) {
            isErrorState = false;
            loadNextPage();
        }
    }

    private void loadNextPage() {
        if (presenter != null) {
            isLoading = true;
            loadCanceled = false;
            presenter.load();
        }
    }

    protected void showLoading() {
        isLoading = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected void updateViewState() {
        if (listView == null) {
            return;
        }
        boolean empty = adapter == null || adapter.getCount() == 0;
        loadingView.setVisibility(isLoading && empty ? View.VISIBLE : View.GONE);
        errorView.setVisibility(!isLoading && isErrorState && empty ? View.VISIBLE : View.GONE);
        boolean showEmpty = !isLoading && !isErrorState && empty;
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        if (showEmpty && emptyView instanceof TextView) {
            String sub = getEmptySubText();
            ((TextView) emptyView).setText(android.text.TextUtils.isEmpty(sub) ? getEmptyText() : getEmptyText() + "\n" + sub);
        }
        listView.setVisibility(empty && listView.getHeaderViewsCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public void refreshViews() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateViewState();
    }

    /**
     * 新发的动态加到了列表顶部
     */
    protected void onNewDynamicAdded() {
        if (listView != null) {
            listView.setSelection(0);
        }
        updateViewState();
    }

    protected void runOnUi(Runnable runnable) {
        if (isAlive()) {
            runOnUiThread(runnable);
        }
    }

    @Override
    public void onFeedLoaded(List<DynamicEntity> entities, boolean firstPage, boolean more) {
        if (loadCanceled || getView() == null) {
            loadCanceled = false;
            return;
        }
        isLoading = false;
        isErrorState = false;
        hasMore = more;
        if (firstPage) {
            adapter.clearData();
            adapter.addData(0, UploadCache.getInstance().get());
        }
        adapter.addData(entities);
        currentPage++;
        refreshViews();
    }

    @Override
    public void onFeedFailed(String reason) {
        if (loadCanceled || getView() == null) {
            loadCanceled = false;
            return;
        }
        isLoading = false;
        isErrorState = true;
        refreshViews();
    }

    /**
     * 动态列表的 adapter: 服务器的动态显示发布者和作品, 上传中的动态显示进度
     */
    public static class DynamicListAdapter extends BaseAdapter {
        private final ArrayList<DynamicEntity> datas = new ArrayList<>();

        public ArrayList<DynamicEntity> getDatas() {
            return datas;
        }

        public boolean contains(DynamicEntity entity) {
            return datas.contains(entity);
        }

        public void addData(int location, List<DynamicEntity> items) {
            if (items != null) {
                datas.addAll(Math.min(location, datas.size()), items);
            }
        }

        public void addData(List<DynamicEntity> items) {
            addData(datas.size(), items);
        }

        public void clearData() {
            datas.clear();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public DynamicEntity getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            DynamicEntity entity = getItem(position);
            TextView title = (TextView) view.findViewById(android.R.id.text1);
            TextView subtitle = (TextView) view.findViewById(android.R.id.text2);
            if (entity.event != null) {
                title.setText(entity.event.getUserName());
                subtitle.setText(entity.event.getOpusBaseInfo() != null ? entity.event.getOpusBaseInfo().getOpusName() : "");
            } else {
                title.setText(entity.isUploading ? "正在发布 " + entity.uploadProgress + "%" : "已发布");
                subtitle.setText("");
            }
            return view;
        }
    }
}
