/*
 * Shows the current user's saved video drafts in a grid and lets them be opened or deleted.
 * loadDrafts queries DraftBoxDao on an io thread, storing the result in the drafts field, and
 * showDrafts renders it on the main thread; the loading flag drops overlapping requests until
 * showDrafts clears it. The title's right button enters edit mode or, once in it, deletes the
 * checked drafts after a confirmation; the back button leaves edit mode before it closes the page.
 * In edit mode a grid tap toggles a check, otherwise it opens the draft, dropping drafts whose
 * saved data fails validation.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvatec.record.video.DraftBoxDao;
import com.dalvatec.record.video.entity.DraftBoxInfo;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.utils.FileUtils2;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.dalvatec.utils.MusicPickerLauncher;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.zone.event.DraftSelectionEvent;
import com.zaltatro.ktv.android.zone.adapter.DraftListAdapter;
import com.zaltatro.ktv.statistics.KtvClickUtil.ClickFilter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZoneVideoDraftFragment extends KtvBaseTitleFragment implements
		View.OnClickListener {

	private KtvPTRGridListView gridList;
	private KtvEmptyView emptyView;
	private DraftListAdapter adapter;

	private TextView backText;
	private TextView rightText;

	/**
	 * Set by loadDrafts and cleared only in showDrafts, which runs on both success and error, so a
	 * second load is ignored while one is in flight.
	 */
	private boolean loading;
	private boolean editMode;
	/**
	 * Side output of getCheckedDrafts: true when the draft at index 0 was checked at its last
	 * call; deleteSelected sends it in its event.
	 */
	private boolean firstItemChecked = false;

	/**
	 * Time of the previous unmatched title-bar tap, or 0 after a double tap was handled.
	 */
	private long lastClickTime = 0;

	/**
	 * Assigned on the io thread by queryDrafts, then read and changed on the main thread by
	 * openDraft, deleteSelected and getCheckedDrafts.
	 */
	private List<DraftBoxInfo> drafts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.ktv_zone_video_draft_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadDrafts();
	}

	private void initViews(View view) {
		initTitleDelegate();
		getTitleDelegate().setTitle("草稿箱");
		rightText = getTitleDelegate().getRightTextView();

		backText = (TextView) view.findViewById(R.id.ktv_common_title_back);
		view.findViewById(R.id.ktv_common_title_bar).setOnClickListener(this);
		gridList = (KtvPTRGridListView) view
				.findViewById(R.id.ktv_zone_home_video_list);
		gridList.setMode(PullToRefreshBase.Mode.DISABLED);
		gridList.setLoadMoreEnable(true);

		// 初始化列表数据
		adapter = new DraftListAdapter(this);
		gridList.setAdapterByDisPlayMode(adapter, 1);

		emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_zone_video_emptyview);
		emptyView.setErrorMessage("草稿箱短视频获取失败");

		bindListeners();
	}

	@Override
	public void scrollToHead() {
		if (gridList != null) {
			gridList.setSelection(0);
		}
	}

	private void bindListeners() {
		gridList.getRefreshableView().setOnGridItemClickListener(
				new KtvGridListView.OnGridItemClickListener() {
					@Override
					public void onItemClick(View v, int position) {
						// The adapter's own edit flag, kept in step by toggleEditMode, decides
						// whether a tap checks the item or opens it; positions with no item are
						// ignored.
						if (adapter.getItem(position) != null) {
							DraftBoxInfo info = (DraftBoxInfo) adapter
									.getItem(position);
							if (adapter.isEditMode()) {
								adapter.toggleCheck(info, v);
							} else {
								openDraft(info);
							}
						}
					}
				});
		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			public void onErrorRetry(View v) {
				loadDrafts();
			}

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				onErrorRetry(v);
			}
		});

		rightText.setOnClickListener(this);
		backText.setOnClickListener(this);
	}

	protected void openDraft(DraftBoxInfo info) {

		// The draft file holds a JSON MediaObject; if the parsed result fails MediaObject.check,
		// the draft record is deleted, removed from the list and the grid refreshed instead of
		// opening it.
		String json = FileUtils2.readText(info.path, "");
		MediaObject mediaObject = JsonUtils.fromJson(json, MediaObject.class);
		if (!MediaObject.check(mediaObject)) {
			ToastUtils.show(ZoneVideoDraftFragment.this.activity,
					"该草稿已被意外删除");
			DraftBoxDao.delete(info);
			drafts.remove(info);
			adapter.setList(drafts);
			adapter.notifyDataSetChanged();
		} else {
			MusicPickerLauncher.launch(ZoneVideoDraftFragment.this.activity,
					mediaObject, 0, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns at once while a load is running. The query runs on the io scheduler and results
	 * arrive on the main thread; an error reaching onError passes null so showDrafts shows the
	 * error view.
	 */
	public void loadDrafts() {
		if (loading) {
			return;
		}
		loading = true;
		rx.Observable.create(new rx.Observable.OnSubscribe<List<DraftBoxInfo>>() {

			@Override
			public void call(Subscriber<? super List<DraftBoxInfo>> subscriber) {
				List<DraftBoxInfo> list = queryDrafts();
				subscriber.onNext(list);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<DraftBoxInfo>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						showDrafts(null);
					}

					@Override
					public void onNext(List<DraftBoxInfo> filmArticles) {
						showDrafts(filmArticles);
					}
				});
	}

	private List<DraftBoxInfo> queryDrafts() {
		drafts = DraftBoxDao.getDrafts(String.valueOf(GlobalUser.getUserId()));
		return drafts;
	}

	/**
	 * Clears loading first so a later retry can run even if the views are gone. The adapter
	 * receives the drafts field, which queryDrafts set to this same list.
	 */
	private void showDrafts(List<DraftBoxInfo> list) {
		loading = false;
		if (gridList == null || emptyView == null) {
			return;
		}
		// A null result (error) shows the error view, and an empty list shows the empty view.
		if (list == null || list.size() == 0) {
			gridList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if (list == null) {
				emptyView.showError();
			} else {
				emptyView.showEmpty();
			}
			if (LogUtils.isDebug) {
				LogUtils.debug("draft video no data");
			}
		} else {
			if (LogUtils.isDebug) {
				LogUtils.debug("draft video data size:" + list.size());
			}
			gridList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			adapter.setList(drafts);
			adapter.notifyDataSetChanged();
		}
	}

	public void onClickView(View v) {
		// Clicks closer together than 800 ms are ignored for every button handled here except
		// the title bar.
		if (v.getId() != R.id.ktv_common_title_bar && ClickFilter.isFastClick(800)) {
			return;
		}
		int id = v.getId();
		if (id == R.id.ktv_common_title_right_text) {
			if (editMode) {
				if (CollectionUtils.isEmpty(getCheckedDrafts())) {
					ToastUtils.show(activity, false, "还没有选中任何视频哦");
				} else {
					DialogHelper.showConfirmDialog(activity,
							activity.getResources().getString(R.string.ktv_video_delete_msg),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									if (!deleteSelected()) {
										ToastUtils.show(activity, false, "草稿删除失败");
									}
								}
							});
				}
			} else {
				toggleEditMode();
			}
		} else if (id == R.id.ktv_common_title_back) {
			if (!editMode) {
				finish();
			} else {
				toggleEditMode();
			}
		} else if (id == R.id.ktv_common_title_bar) {
			// Two title-bar taps less than 1000 ms apart scroll to the top, e.g. taps at 5000 and
			// 5600 ms differ by 600; resetting lastClickTime to 0 makes a third tap start a new
			// pair instead of scrolling again.
			long clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 1000) {
				scrollToHead();
				lastClickTime = 0;
			} else {
				lastClickTime = clickTime;
			}
		}
	}

	/**
	 * Entering edit mode swaps the right and back icons for text labels, and leaving it clears the
	 * text and restores the icons; the adapter flag switches too, changing what a grid tap does.
	 */
	public void toggleEditMode() {
		editMode = !editMode;
		if (editMode) {
			rightText.setText("删除");
			rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			backText.setText("取消");
			backText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			adapter.setEditMode(true);
		} else {
			rightText.setText("");
			rightText.setCompoundDrawablesWithIntrinsicBounds(activity
					.getResources().getDrawable(
							R.drawable.ktv_video_draft_delete_icon), null, null, null);
			backText.setText("");
			backText.setCompoundDrawablesWithIntrinsicBounds(activity
					.getResources().getDrawable(R.drawable.ktv_live_left_back_icon), null, null,
					null);
			adapter.setEditMode(false);
		}
	}

	/**
	 * 删除选中视频
	 */
	public boolean deleteSelected() {
		// Stays false only if an exception is thrown during deletion or the view update, which
		// makes the confirm handler show the failure toast.
		boolean success = false;
		try {
			// The iterator walks a new list built by getCheckedDrafts, so it.remove drops items
			// only from that copy while each checked draft is deleted from the DAO; drafts itself
			// is pruned by removeAll, whose second getCheckedDrafts call finds the same checked
			// items and sets firstItemChecked again.
			Iterator<DraftBoxInfo> it = getCheckedDrafts().iterator();
			while (it.hasNext()) {
				DraftBoxInfo draft = it.next();
				if (draft.isCheck) {
					it.remove();
					DraftBoxDao.delete(draft);
				}
			}
			drafts.removeAll(getCheckedDrafts());
			// Example: drafts A (checked), B, C (checked) leaves only B with firstItemChecked
			// true, so the event carries true and true; deleting every draft instead shows the
			// empty view and posts false and true.
			if (drafts.size() == 0) {

				gridList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.showEmpty();
				EventBus.getDefault().post(
						new DraftSelectionEvent(false, true));
			} else {
				gridList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter.setList(drafts);
				adapter.notifyDataSetChanged();
				EventBus.getDefault().post(
						new DraftSelectionEvent(true, firstItemChecked));
			}
			success = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return success;
	}

	/**
	 * Builds a new list of checked drafts in list order and sets firstItemChecked when index 0 is
	 * among them; each call rescans drafts.
	 */
	public List<DraftBoxInfo> getCheckedDrafts() {
		firstItemChecked = false;
		List<DraftBoxInfo> list = new ArrayList<DraftBoxInfo>();
		for (int i = 0; i < drafts.size(); i++) {
			if (drafts.get(i).isCheck) {
				if (i == 0) {
					firstItemChecked = true;
				}
				list.add(drafts.get(i));
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable localThrowable) {
		}
		onClickView(v);
	}

}
