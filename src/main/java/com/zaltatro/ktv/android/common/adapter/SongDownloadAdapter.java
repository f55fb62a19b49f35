/*
 * Abstract list adapter whose rows each carry a download or sing button. getView binds a
 * DownloadViewHolder per row and installs a click listener. Chorus opus rows open the chorus
 * recorder directly. Song rows log statistics and, unless the song is already downloaded, require
 * a network before going through handleSongClick, which either checks the record permission and
 * queues a download or consults the optional play helper before launching the recorder.
 * refreshDownloadItem updates one visible row, found by the song hash stored as its tag.
 */
package com.zaltatro.ktv.android.common.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.record.converter.ChorusOpusConverter;
import com.zaltatro.ktv.android.record.helper.ChorusRecordHelper;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

public abstract class SongDownloadAdapter<TItem> extends BaseListAdapter2<TItem>{
	
	/**
	 * Optional; when null, clicks skip the guide and install checks and launch the recorder
	 * straight away.
	 */
	protected KtvAppGuideHelper playHelper;
	protected int kpageFrom = 0;
	/**
	 * Passed to the recorder and the play helper, and mapped by toOptionType for download events.
	 */
	protected int fromPage = RecordLauncher.PAGE_DEFAULT;
	/**
	 * Forwarded to each holder as its chorus mode, so a value of 1 shows the chorus button states.
	 */
	private int optionType = 0;
	protected OnDownloadClickListener clickListener;
	protected KtvBaseFragment fragment;
	/**
	 * Sent to the play helper as the click source for song clicks.
	 */
	protected String playMode = "0";
	/**
	 * Created on the first chorus opus click and reused afterwards.
	 */
	private ChorusRecordHelper recordParams;

	public SongDownloadAdapter(KtvBaseFragment fragment){
		super(fragment.getActivity());
		this.fragment = fragment;
	}
	
	public void setPlayHelper(KtvAppGuideHelper playHelper) {
		this.playHelper = playHelper;
	}
	public void setPlayMode(String playMode) {
		this.playMode = playMode;
	}
	
	/**
	 * Statistics key for button clicks; a few fixed values change which events are sent.
	 */
	protected String sourceTag;
	/**
	 * When positive, appended to the song's statistics string after a "#".
	 */
	protected int statsPosition;

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public void setStatsPosition(int statsPosition) {
		this.statsPosition = statsPosition;
	}

	public void setKpageFrom(int from) {
		this.kpageFrom = from;
	}

	public void setFromPage(int fromPage) {
		this.fromPage = fromPage;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public void setClickListener(OnDownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnDownloadClickListener {
		public void onDownloadClick(View view, SongInfo songInfo, DownloadState downloadState, int position);
	}

	/**
	 * A value of 1 or 2 sends clicks through the record permission check, and 0 sends them through
	 * the play helper and recorder; any other value skips both paths in handleSongClick. The value
	 * also becomes each holder's option type.
	 */
	protected int getSourceType() {
		return 0;
	}

	/**
	 * Returning 1 marks the row as a chorus opus that needs no download.
	 */
	protected int getItemType(int position) {
		return 0;
	}

	/**
	 * The default null makes a chorus opus click show an error toast.
	 */
	protected ChorusOpus getChorusOpus(int position) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;

		if(convertView == null){
			// A subclass may return null for a position, in which case no row view is produced.
			convertView = getLayout(inflater,position);
			if(convertView == null)
				return null;

			holder = new DownloadViewHolder(mContext, convertView, getFindViewByIDs(position));
			// The holder is stored under a keyed tag so the plain tag stays free for the song
			// hash.
			convertView.setTag(R.id.ktv_download_view_holder, holder);
		}else{
			holder = (DownloadViewHolder) convertView.getTag(R.id.ktv_download_view_holder);
		}
		// Set on every bind because recycled views keep their holder.
		holder.setOptionType(getSourceType());

		TItem item = getItemT(position);
		// With no item, renderData is skipped and the row keeps whatever its recycled holder last
		// showed.
		if (item == null) {
			return convertView;
		}

		int itemType = getItemType(position);
		if (itemType == 1) { // 合唱作品，无需下载
			holder.showSucceededState();
			// Setting a listener replaces the one a recycled row had before.
			holder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Tracking errors are swallowed so they cannot block the click.
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
					}
					openChorusOpus(getChorusOpus(position));
				}
			});
		} else {
			final SongInfo info = getSongInfo(position);
			if (info != null) {
				// 设置为唯一标识，用于自动更新
				convertView.setTag(info.getBestHash());

				// 绑定下载信息
				holder.setChorusMode(optionType);
				// The manager's cached song is bound, not the row's own; when the manager has
				// none, bindSongInfo(null) shows the none state.
				final SongInfo cachedSong = KtvDownloadManager.getInstance(mContext).getSongInfo(info.getBestHash());
				holder.bindSongInfo(cachedSong);

				final DownloadViewHolder holderRef = holder;
				holder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							DataCollector.getInstance().trackClick(view);
						} catch (Throwable e) {
						}
						// For example, statistics "abc" with statsPosition 3 becomes "abc#3".
						String statistics = info.getStatistics();
						if(statsPosition>0){
							statistics = statistics + "#" + statsPosition;
						}
						// These three tags skip the valued event. The sing-type tag gets a plain
						// event just below, and the other two are tracked in handleSongClick.
						if (!("ktv_sing_recommend_song".equals(sourceTag) || "ktv_click_homepage_search_sing".equals(sourceTag)||"ktv_sing_type_song".equals(sourceTag))) {
							KtvStatistics.trackEventWithValue(mContext, sourceTag, statistics);
						}

						if("ktv_sing_type_song".equals(sourceTag)){
							KtvStatistics.trackEvent(mContext, sourceTag);
						}

						if("ktv_myworks_click_accompaniment_ksong".equals(sourceTag)){
							KtvStatistics.trackEventWithValue(mContext, sourceTag, "1"+"#"+((cachedSong==null)?"":cachedSong.getBestHash()));
						}

						// The clicked view is the skin button, whose tag applyState set to the
						// row's current DownloadState.
						final DownloadState downloadState = (DownloadState) view.getTag();
						// Offline, only an already downloaded song may proceed; otherwise a toast
						// is shown and neither the listener nor a refresh runs.
						if ((NetworkUtils.isNetworkAvailable(mContext))
								|| downloadState == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
							handleSongClick(info);
						} else {
							ToastUtils.show(mContext, com.zaltatro.android.R.string.ktv_no_network);
							return;
						}
						// The listener receives the state as it was before the click.
						if (clickListener != null) {
							clickListener.onDownloadClick(holderRef.progressButton.getSkinStateButton(), info,
									downloadState, position);
						}
						// Redraws all rows so their buttons reflect any state change the click
						// started.
						notifyDataSetChanged();
					}
				});
			}
		}

		renderData(position, convertView, holder);

		return convertView;
	}
	
	/**
	 * Attaches the record to the manager, finds the visible row tagged with its hash, and binds it
	 * through a throwaway holder built with the ids for position 0. If no visible row has that
	 * tag, the holder gets a null view and binding does nothing, but the full refresh still runs.
	 */
	public void refreshDownloadItem(ListView listView, KtvDownloadInfo download){
		if (download == null) {
			return;
		}
		
		KtvDownloadManager.getInstance(mContext).attachDownloadInfo(download);
		
		String hash = KtvDownloadManager.getInstance(mContext).findHashByDownloadInfo(download);
		View holder = listView.findViewWithTag(hash);
		DownloadViewHolder downloadViewHolder = new DownloadViewHolder(fragment.getActivity(), holder, getFindViewByIDs(0));
		downloadViewHolder.bindDownloadInfo(download);
		
		this.notifyDataSetChanged();
	}

	/**
	 * The room download event and the singing download run either right away, if permission is
	 * held, or after it is granted; a refusal only shows a toast.
	 */
	private void checkRecordPermissionAndPlay(final SongInfo song) {
		if (!KGPermission.hasPermissions(mContext, "android.permission.RECORD_AUDIO")) {
			RecordPermissionUtil.requestRecordAudioPermission((Activity) mContext, new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(song, toOptionType(fromPage)));
					KtvDownloadManager.getInstance(mContext).downloadForSinging(song, true);
				}
			}, new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(mContext, "您沒有录音权限，不能排麦");
				}
			});
		} else {
			EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(song, toOptionType(fromPage)));
			KtvDownloadManager.getInstance(mContext).downloadForSinging(song, true);
		}
	}

	public void playSongDirect(SongInfo song) {
		handleSongClick(song);
	}

	/**
	 * Report codes sent to the play helper are "3" when the installed app takes over, "2" when the
	 * guide dialog is shown, and "1" when the recorder is launched here.
	 */
	protected void handleSongClick(final SongInfo info) {
		if (kpageFrom != 0) {
			KtvStatistics.trackEventWithValue(mContext, "ktv_click_kpage_ksong", kpageFrom+"");
		}

		if(info.getHasPitch() == 1){
			KtvStatistics.trackEvent(mContext,"ktv_click_grade_record_enter");
		}

		if ("ktv_sing_recommend_song".equals(sourceTag) || "ktv_click_homepage_search_sing".equals(sourceTag)) {
			KtvStatistics.trackEvent(mContext, sourceTag);
		}

		if (getSourceType() == 1 || getSourceType() == 2) {
			checkRecordPermissionAndPlay(info);
		} else if (getSourceType() == 0) {
			if (playHelper != null) {
				playHelper.setSongInfo(info);
				playHelper.setSourceType(fromPage);
				playHelper.setClickSource(playMode);
				playHelper.refreshDownloadState();
				if (playHelper.isAppInstalled()) {
					// Install go type 1 stops playback and returns, so the recorder is not
					// launched.
					if (playHelper.getInstallGoType() == 1) {
						playHelper.reportClickEvent(null,"3");
						playHelper.stopPlayback();
						return;
					}
				} else {
					if (playHelper.shouldShowGuideDialog()) {
						playHelper.reportClickEvent(null,"2");
						playHelper.showGuideDialog();
						return;
					}
				}
				playHelper.reportClickEvent(null,"1");
			}

			RecordLauncher.launch(info, fromPage);
		}
	}

	/**
	 * Follows the same helper path as handleSongClick, but with click source "5", no report event,
	 * and the chorus record helper attached.
	 */
	protected void openChorusOpus(ChorusOpus opus) {
		if (opus == null) {
			ToastUtils.show(mContext, "数据错误");
			return;
		}
		Bundle bd = new Bundle();

		ChorusOpusInfo opusInfo = ChorusOpusConverter.toChorusOpusInfo(opus);
		bd.putParcelable(KtvIntent.recordChorusSongInfo, opusInfo);

		if (playHelper != null) {
			playHelper.setChorusOpusInfo(opusInfo);
			playHelper.setClickSource("5");
			playHelper.setSourceType(fromPage);
			playHelper.refreshDownloadState();
			if(recordParams==null){
				recordParams = new ChorusRecordHelper(true);
			}
			playHelper.setOpusHandler(recordParams);
			if (playHelper.isAppInstalled()) {
				if (playHelper.getInstallGoType() == 1) {
					playHelper.stopPlayback();
					return;
				}
			} else {
				if (playHelper.shouldShowGuideDialog()) {
					playHelper.showGuideDialog();
					return;
				}
			}
		}

		RecordLauncher.launch(bd,fromPage);
	}

	/**
	 * Does not depend on getSourceType; it always goes through the play helper checks and then
	 * launches the recorder with the song, page and index.
	 */
	protected void openSearchResult(SongInfo info, int index) {
		if (info != null && info.getHasPitch() == 1) {
			KtvStatistics.trackEvent(mContext,"ktv_click_grade_record_enter");
		}

		if ("ktv_sing_recommend_song".equals(sourceTag) || "ktv_click_homepage_search_sing".equals(sourceTag)) {
			KtvStatistics.trackEvent(mContext, sourceTag);
		}

		if (playHelper != null) {
			playHelper.setSongInfo(info);
			playHelper.setClickSource(playMode);
			playHelper.setSourceType(fromPage);
			playHelper.refreshDownloadState();
			if (playHelper.isAppInstalled()) {
				if (playHelper.getInstallGoType() == 1) {
					playHelper.reportClickEvent(null,"3");
					playHelper.stopPlayback();
					return;
				}
			} else {
				if (playHelper.shouldShowGuideDialog()) {
					playHelper.reportClickEvent(null,"2");
					playHelper.showGuideDialog();
					return;
				}
			}
			playHelper.reportClickEvent(null,"1");
		}
		Bundle bd = new Bundle();
		bd.putParcelable(KtvIntent.songInfoExtra, info);
		bd.putInt("from_fragment_page", fromPage);
		// The index is stored one-based, so index 0 is sent as 1.
		bd.putInt("search_res_index", (index + 1));
		RecordLauncher.launch(bd);
	}

	/**
	 * Maps a page to the option type carried by the download event; for example, PAGE_4 gives 5,
	 * and any unlisted page gives 0.
	 */
	private int toOptionType(int fromPage) {
		if (fromPage == RecordLauncher.PAGE_1) {
			return 1;
		} else if (fromPage == RecordLauncher.PAGE_2) {
			return 2;
		} else if (fromPage == RecordLauncher.PAGE_3) {
			return 3;
		} else if (fromPage == RecordLauncher.PAGE_4) {
			return 5;
		} else if (fromPage == RecordLauncher.PAGE_5) {
			return 6;
		}
		return 0;
	}

	/**
	 * A null result for a position skips binding and click handling for that song row.
	 */
	public abstract SongInfo getSongInfo(int position);

}
