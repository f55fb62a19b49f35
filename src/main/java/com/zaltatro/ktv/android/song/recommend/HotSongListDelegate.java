/*
 * Shows a paged list of hot songs, 50 per request, with load-more on pull-up and a shared
 * empty/error view. setView builds the list and adapter, then requests the first page. Each
 * non-empty answer is shown by showSongs, which also advances page. The loading flag lets only one
 * request run at a time, and the error-view retry resets paging to the first page. Tapping a row
 * plays that song directly, and a separate button opens the parental pattern screen.
 */
package com.zaltatro.ktv.android.song.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.TopHotSongRequest;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.adapter.SongListAdapter;
import com.zaltatro.ktv.android.song.event.SongListEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

import de.greenrobot.event.EventBus;

import java.util.Collection;

/**
 * 热门歌曲
 */
public class HotSongListDelegate extends KtvBaseDelegate {
	private KtvPullToRefreshListView refreshList;
	/**
	 * Next page to request; starts at 1 and advances only after a non-empty page is shown.
	 */
	private int page = 1;//分页加载:当前页码
	private SongListAdapter songAdapter;
	/**
	 * True while a request is in flight; both callbacks clear it, and loads started meanwhile are
	 * ignored.
	 */
	private boolean loading;
	private KtvEmptyView emptyView;
	private View youngModeView;
	
	public HotSongListDelegate(KtvBaseFragment fragment) {
		super(fragment);
	}

	@Override
	public void setView(View view) {
		super.setView(view);
		initViews(view);
		loadHotSongs();
	}
	
	public void updateDownloadInfo(KtvDownloadInfo downloadInfo){
		if(songAdapter!=null){
			// Passes the list view so the adapter can refresh one item's download state; ignored
			// before initViews has built the adapter.
			songAdapter.refreshDownloadItem(refreshList.getRefreshableView(), downloadInfo);
		}
	}
	/**
	 * 初始化视图
	 */
	private void initViews(View mainView) {
		refreshList = (KtvPullToRefreshListView) mainView.findViewById(R.id.ktv_content_list);
		// Pull-down is disabled, so the list only moves forward through load-more.
		refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshList.setLoadMoreEnable(true);
		songAdapter = new SongListAdapter(getFragment());
		songAdapter.setPlayMode("9");
		songAdapter.setFromPage(1);
		songAdapter.setSourceTag("ktv_sing_ing_song");
		songAdapter.setListType(1);
		songAdapter.setFromPage(RecordLauncher.SOURCE_HOT);
		emptyView = (KtvEmptyView) mainView.findViewById(R.id.ktv_content_empty_view);
		youngModeView = mainView.findViewById(R.id.ktv_go_close_young_mode);
		refreshList.setAdapter(songAdapter);
		// The loading state stays until showSongs or the failure path replaces it.
		emptyView.showLoading();
		bindListeners();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		// 下拉刷新
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only resets the page; no request is sent from here.
				page = 1;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!loading){
					loadHotSongs();
				}
			}
		});
		// 错误点击事件
		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				// Without network the retry is dropped and the current error view stays.
				if (!NetworkUtils.checkNetwork(activity)) {
					return;
				}
				page = 1;
				emptyView.showLoading();
				loadHotSongs();
			}
		});
		// item的点击
		refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					DataCollector.getInstance().trackItemClick(parent, view, position, id);
				} catch (Throwable e) {
				}
				// paused comes from the base delegate; taps made while it is set are ignored.
				if (paused){
					return;
				} 
			
				if (songAdapter == null || refreshList == null) {
					return;
				}
				ListView listView = (ListView) refreshList.getRefreshableView();
				// List positions include header views, so those are subtracted before indexing the
				// adapter; a tap on a header gives a negative index and is ignored.
				int realPosition = position - listView.getHeaderViewsCount();
				if (realPosition < 0) {
					return;
				}
				Song song = (Song) songAdapter.getItemT(realPosition);
				if (song == null) {
					return;
				}

				songAdapter.playSongDirect(SongInfoConverter.toSongInfo(song));
			}
		});

		youngModeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				KtvBaseFragment fragment = getFragment();
				if(fragment == null) {
					return;
				}
				Intent intent = new Intent();
				// Opens the parental pattern screen through the fragment, passing action_flag 2 as
				// an extra.
				intent.putExtra("action_flag", 2);
				intent.setClass(getActivity2(), ParentalPatternStateActivity.class);
				fragment.startActivity(intent);
			}
		});
	}

	/**
	 * 加载歌曲数据
	 */
	private void loadHotSongs() {
		// A call made while a request is running returns at once and leaves page unchanged.
		if (loading) {
			return;
		} else {
			loading = true;
		}
		 // Asks for the current page with a size of 50, the same number showSongs uses to detect
		 // the last page.
		 new TopHotSongRequest(activity).requestTopHotSongs(page, 50, new TopHotSongRequest.TopHotSongCallback() {
			
			@Override
			public void onSuccess(TopHotSongList topHotSongList) {
				loading = false;
				// A null answer only clears loading; the list and the empty view stay as they
				// were.
				if (topHotSongList == null) {
					return;
				}
				if (LogUtils.isDebug) {
					LogUtils.debug("SongsNewHotFragment", " " + topHotSongList);
				}
				showSongs(topHotSongList);
				// Posts whether this page was empty, with the fixed value 1, to EventBus
				// subscribers.
				EventBus.getDefault().post(new SongListEvent(CollectionUtils.isEmpty((Collection<?>) topHotSongList.getSongList()), 1));
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessege, ProtocolError error) {
				loading = false;
				if (refreshList == null || emptyView == null) {
					return;
				}
				refreshList.onRefreshComplete();
				refreshList.hiddenFootLoading();
				// With nothing loaded, the error goes to the full-size error view; otherwise a
				// toast keeps the loaded songs visible. In both cases an offline device shows the
				// device network message instead of the server's.
				if (songAdapter != null && songAdapter.getCount() == 0) {
					if (!NetworkUtils.isNetworkAvailable(activity)) {
						errorMessege = DeviceUtils.getNetworkErrorMessage(activity);
					}
					emptyView.setErrorMessage(errorMessege);
					emptyView.showError();
				} else {
					if (!NetworkUtils.isNetworkAvailable(activity)) {
						errorMessege = DeviceUtils.getNetworkErrorMessage(activity);
					}
					ToastUtils.show(activity, errorMessege);
				}
				
			}
		});
	}
	/**
	 * 显示歌曲列表
	 */
	private void showSongs(TopHotSongList hotSongList) {
		refreshList.onRefreshComplete();
		emptyView.hideAllView();
		// An empty page ends paging; the empty view appears only when no songs were loaded before.
		if (hotSongList == null || CollectionUtils.isEmpty((Collection<?>) hotSongList.getSongList())) {
			if (songAdapter != null && songAdapter.isEmpty()) {
				emptyView.showEmpty();
			}
			refreshList.loadFinish(true);
			return;
		}
		int num = hotSongList.getSongList().size();
		// A short page marks the end: page 1 with 50 songs keeps load-more on and moves page to 2;
		// page 2 with 12 songs calls loadFinish(true), appends them and moves page to 3.
		refreshList.loadFinish(num < 50);
		// Page 1 replaces the list, so a retry after a reset drops the old rows; later pages
		// append.
		if (page > 1) {
			songAdapter.addData(hotSongList.getSongList());
		} else {
			songAdapter.setList(hotSongList.getSongList());
		}
		page++;
	}
	
	/**
	 * 重新获取接口请求
	 * 
	 */
	public void reloadSongs() {
		// Only stops the shared song manager; no new request is sent.
		KtvSongManager.getInstance(activity).stop();
	}
	
	public void refreshAdapter(){
		if(songAdapter!=null){
			songAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onError4(int errorType, String reason) {
		super.onError4(errorType, reason);
		// Error types 1 and 2 also stop the shared song manager; other types only reach the base
		// handler.
		if (errorType == 1
        		|| errorType == 2) {
        	reloadSongs();
        }
	}
	
	@Override
	public void onDestroy2() {
		super.onDestroy2();
		// Releases the adapter when the delegate is destroyed; skipped if it was never built.
		if(songAdapter!=null){
			songAdapter.release();
		}
	}
}
