package com.zaltatro.ktv.android.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.dto.sing.video.VideoTopicList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.protocol.video.VideoTopicListProtocol;
import com.zaltatro.ktv.android.video.adapter.VideoTopicAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

/**
 * 话题列表
 */
@FragmentId(value = 911403925)
public class VideoTopicListFragment extends KtvBaseTitleFragment {
	
	private VideoTopicAdapter topicAdapter;
	private KtvPullToRefreshListView listView;
	private EmptyLayout emptyLayout;
	
	private VideoTopicListProtocol protocol;

	private final int pageSize = 10;
	private boolean loading = false;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ktv_video_topic_list_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		initViews(view);
		initListeners();
	}

	private void initViews(View view) {
		topicAdapter = new VideoTopicAdapter(activity);
		topicAdapter.setFragment(this);
		listView = (KtvPullToRefreshListView)view.findViewById(R.id.ktv_video_topic_list);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		listView.setAdapter(topicAdapter);
		emptyLayout = new EmptyLayout(activity, (AdapterView) listView.getRefreshableView(), Gravity.CENTER);
		emptyLayout.showLoading();
		requestData();
	}

	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, getString(R.string.ktv_no_network));
					listView.onRefreshComplete();
					return;
				}
				if (!loading) {
					loading = true;
					page = 1;
					requestData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, getString(R.string.ktv_no_network));
					return;
				}
				if (!loading) {
					loading = true;
					requestData();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					Glide.with(VideoTopicListFragment.this).pauseRequests();
				} else {
					Glide.with(VideoTopicListFragment.this).resumeRequests();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, getString(R.string.ktv_no_network));
					return;
				}
				emptyLayout.showLoading();
				if (!loading) {
					page = 1;
					loading = true;
					requestData();
				}
			}
		});
	}

	private void initTitleBar() {
		initDelegates();
		getTitleBar().setTitle("");
	}

	private void requestData() {
		if(protocol == null){
			protocol = new VideoTopicListProtocol(this);
		}
		protocol.load(page, pageSize, 1);
	}
	
	@Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        
        if(protocol == null){
			protocol = new VideoTopicListProtocol(this);
		}
		protocol.subscribe(new Action1<ResponseData>() {

					@Override
					public void call(ResponseData responseData) {
						handleResponse(responseData);
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable throwable) {
						loading = false;
					}
				});
    }
	
	private void handleResponse(ResponseData responseData) {
		loading = false;

		if (responseData.getData() == null) {
			ToastUtils.show(activity, getString(R.string.ktv_service_error));

			if (topicAdapter != null && topicAdapter.isEmpty()) {
				showLoadFailedView();
			}

			return;
		}

		if (responseData.getSource() == ResponseData.TYPE_DEFAULT && responseData.getData() instanceof VideoTopicList) {
			if (responseData.getPosition() == ResponseData.TYPE_REMOTE) {
				if (TextUtils.isEmpty(responseData.getMessage())) {
					responseData.setMessage(getString(R.string.ktv_service_error));
				}
				ToastUtils.show(activity, responseData.getMessage());
			}
			showTopicList((VideoTopicList) responseData.getData());
		} else {
			showError(responseData.getMessage());
		}
	}
	
	private void showTopicList(VideoTopicList videoTopicList) {
		emptyLayout.hideAllView();
		listView.onRefreshComplete();

		//删除列表中的空值
		if (videoTopicList != null && CollectionUtils.size(videoTopicList.getTalkList()) == 1 && videoTopicList.getTalkList().get(0) == null) {
			videoTopicList.getTalkList().remove(0);
		}
		
		if (videoTopicList == null || CollectionUtils.isEmpty((Collection) videoTopicList.getTalkList())) {
			listView.setLoadMoreEnable(false);
			listView.loadFinish(true);

			if (topicAdapter != null && topicAdapter.isEmpty()) {
				emptyLayout.setEmptyMessage("");
				emptyLayout.showEmpty();
			}
			return;
		}

		List<VideoTopicInfo> topicInfos = videoTopicList.getTalkList();
		listView.setLoadMoreEnable(topicInfos.size() == pageSize);
		listView.loadFinish(topicInfos.size() < pageSize);
		
		if (page == 1) {
			topicAdapter.setList(topicInfos);
		} else {
			topicAdapter.addData(topicInfos);
		}

		page++;
	}
	
	private void showLoadFailedView() {
		listView.onRefreshComplete();
		emptyLayout.showError();
	}

	private void showError(String message) {
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.ktv_service_error);
		}
		ToastUtils.show(activity, message);
		emptyLayout.hideAllView();
		listView.onRefreshComplete();
		listView.loadFinish(true);
		listView.setLoadMoreEnable(false);
		if (topicAdapter != null && topicAdapter.isEmpty()) {
			emptyLayout.showError();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (protocol != null) {
			protocol.unsubscribe();
		}
	}
	
	@Override
	public boolean hasMenu() {
		return false;
	}

}
