/*
 * Renders song search results as list rows and turns a click on a row's action button into singing
 * or a download action. Each row shows keyword-highlighted song and singer names, a sing count,
 * file size, kind and quality icons and a circle-cropped album image. getView binds the row to any
 * existing download record, labels the button from its download state and wires two click paths.
 * The button path runs through a record-audio permission check, a server song-status query and
 * handleDownloadState, which starts, resumes or cancels a download, or fetches a missing song id
 * and starts recording. The row path only notifies the ActionListener and the SelectionListener.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.DownloadViewHolder;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.android.song.SongIdFetcher;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.common.util.SpannableBuilder;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class SearchSongAdapter extends SongListAdapter<AccSearchSongItem> {

	/**
	 * Called from both click paths with chorus set when the item's song kind is non-zero; on the
	 * row path it is only reached when an ActionListener is set.
	 */
	public interface SelectionListener {

		public void onItemSelected(boolean chorus, int position,
				AccSearchSongItem item);
	}

	/**
	 * Receives row clicks: onSongAltClick for items whose song kind is non-zero, onSongClick for
	 * kind 0.
	 */
	public interface ActionListener {
		public void onSongClick(AccSearchSongItem item, int position);

		public void onSongAltClick(AccSearchSongItem item, int position);
	}

	/**
	 * Space-separated search words, used to highlight names and appended as the last field of the
	 * search report.
	 */
	private String keyword = "";
	private ActionListener actionListener2;
	/**
	 * When true, renderData rebuilds the highlight spans on every render instead of reusing those
	 * cached on the item.
	 */
	private boolean forceSpanny = false;
	private int mode2 = 0;

	private SelectionListener selectedListener;

	/**
	 * Bitrate threshold handed to the icon drawable, read once from config; a missing or
	 * non-positive value falls back to 192.
	 */
	private int bitRate;

	public SearchSongAdapter(KtvBaseFragment fragment) {
		super(fragment);
		bitRate = MainConfigManager.getInstance().getInt(
				KtvConfigKeys.songHqVisiableBitrateSize);
		if (bitRate <= 0) {
			bitRate = 192;
		}
	}

	public void setMode2(int mode2) {
		this.mode2 = mode2;
	}

	@Override
	public SongInfo getSongInfo(int position) {
		final AccSearchSongItem song = getItemT(position);
		return SongInfoConverter.toSongInfo(song);
	}

	/**
	 * View ids the holder looks up for each row; renderData and the download holder read views by
	 * these ids.
	 */
	@Override
	public int[] getFindViewByIDs(int position) {
		return new int[] { R.id.ktv_song_name, R.id.ktv_singer_name,
				R.id.ktv_selected_song_more,
				R.id.ktv_download_song_layout,
				R.id.ktv_file_size,
				R.id.ktv_file_size_split, R.id.ktv_selected_song_more,
				R.id.ktv_song_ablum_image, R.id.ktv_third_search_icon,
				R.id.ktv_divider, com.zaltatro.common.R.id.ktv_user_name, R.id.ktv_user_head_img,
				R.id.ktv_count_sing };
	}

	@Override
	public View getLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.ktv_search_song_item, null);
	}

	@Override
	public void renderData(final int position, View convertView,
			final ViewHolder holder) {
		final AccSearchSongItem item = getItemT(position);
		if (item == null) {
			return;
		}
		// Any non-zero song kind is treated as 1; only kind 0 hides the extra search icon.
		int songKind = (item.getSongKind() == 0 ? 0 : 1);
		ImageView thirdSearchIcon = (ImageView) holder
				.getView(R.id.ktv_third_search_icon);
		if (songKind != 0) {
			thirdSearchIcon.setVisibility(View.VISIBLE);
		} else {
			thirdSearchIcon.setVisibility(View.GONE);
		}
		TextView tvSingCount = (TextView) holder.getView(R.id.ktv_count_sing);
		tvSingCount
				.setText(FormatUtil.formatCountWanDecimal(item.getSongHot()) + "人唱过");

		// Spans are cached on the item, so a new keyword only shows on items without spans unless
		// forceSpanny is on.
		if (item.getSongNameSpanny() == null || forceSpanny) {
			highlightKeyword(item);
		}

		final TextView songName = (TextView) holder.getView(R.id.ktv_song_name);

		final TextView songNameDes = (TextView) holder
				.getView(R.id.ktv_singer_name);

		final TextView songFileSize = (TextView) holder.getView(R.id.ktv_file_size);

		final View line = (View) holder.getView(R.id.ktv_file_size_split);

		// The divider between singer and file size is hidden when there is no singer name to
		// separate.
		if(TextUtils.isEmpty(item.getSingerName())){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}

		// The icon drawable is stored in the name view's tag, so a recycled row reuses one
		// drawable instead of allocating a new one per bind.
		if (songName.getTag() == null) {
			songName.setTag(new SongIconDrawable());
		}
		SongIconDrawable drawable = (SongIconDrawable) songName.getTag();
		drawable.loadAccSearchIcons(mContext, item, bitRate, false, false);
		songName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);

		ImageView ktvSongAblum = (ImageView) holder
				.getView(R.id.ktv_song_ablum_image);
		// A 3dp circle-crop transform is applied; the placeholder shows while loading and the
		// no-album image shows if the load fails.
		Glide.with(fragment)
				.load(item.getAlbumURL())
				.placeholder(R.drawable.ktv_song_ablum_image_default)
				.transform(new BitmapTransformation[] { new CircleCropTransformation(
						mContext, CommonUtils.dpToPx(mContext, 3.0F), CommonUtils
								.dpToPx(mContext, 3.0F)) })
				.error(R.drawable.ktv_song_no_ablum_url_image).into(ktvSongAblum);

		songName.setText(item.getSongNameSpanny());
		songNameDes.setText(item.getSingerNameSpanny());
		songFileSize.setText(FormatUtil.formatSizeM(item.getFileSize()));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView is inflated fresh; a recycled one is rebound, but a new holder is
		// still built on every call.
		if (convertView == null) {
			convertView = getLayout(inflater, position);
			if (convertView == null) {
				return null;
			}
		}

		final DownloadViewHolder holder = new DownloadViewHolder(mContext,
				convertView, getFindViewByIDs(position));
		final AccSearchSongItem item = getItemT(position);
		if (item == null) {
			return convertView;
		}

		boolean chorus = (item.getSongKind() == 0 ? false : true);
		SongInfo srcSongInfo = SongInfoConverter.toSongInfo(item);
		// The row is tagged with the item's best hash, the same key used to look up its download
		// record.
		convertView.setTag(item.getBestHash());

		// A record from the download manager reflects live download progress; the search item's
		// highlight spans are copied onto it so the row keeps its highlighting.
		SongInfo newSongInfo = KtvDownloadManager.getInstance(mContext)
				.getSongInfo(item.getBestHash());
		if (newSongInfo != null) {
			newSongInfo.setSongNameSpanny(item.getSongNameSpanny());
			newSongInfo.setSingerNameSpanny(item.getSingerNameSpanny());
		} else {
			newSongInfo = srcSongInfo;
		}

		holder.bindSongInfo(newSongInfo);

		final SongInfo songInfo = newSongInfo;
		// The button label comes from the state the holder read from the bound song: finished
		// downloads show a sing label chosen by mode, and fresh ones show a download label.
		switch (holder.progressButton.getState()) {
		case FILE_DOWNLOAD_STATE_SUCCEEDED:
			if (mode == 0) {
				holder.progressButton.getSkinStateButton().setText("排麦");
			} else {
				holder.progressButton.getSkinStateButton().setText("点歌");
			}
			break;
		// With no break, NORMAL falls into default, which does nothing more.
		case FILE_DOWNLOAD_STATE_NORMAL:
			holder.progressButton.getSkinStateButton().setText("下载");
		default:
			break;
		}

		View.OnClickListener songStatusBtnOnClickListener = new View.OnClickListener() {

			public void handleClick(View v) {
				// The button's tag holds the download state at click time, and it drives
				// handleDownloadState.
				DownloadState state = (DownloadState) v.getTag();
				// Permission and status checks finish asynchronously, so the listeners below are
				// notified before the sing or download action actually happens.
				checkPermissionAndSing(holder, state, item, position);
				if (selectedListener != null) {
					selectedListener
							.onItemSelected(chorus, position, item);
				}
				DeviceUtils.hideSoftInput((Activity) mContext);
				if (actionListener != null) {
					actionListener.onDownloadClick(
							holder.progressButton.getSkinStateButton(),
							songInfo, state, position);
				}
			}

			@Override
			public void onClick(View v) {
				// Analytics failures are swallowed so they never block the click handling.
				try{
					DataCollector.getInstance().trackClick(v);
				}catch(Throwable e){ }
				handleClick(v);
			}
		};

		holder.progressButton.getSkinStateButton().setOnClickListener(
				songStatusBtnOnClickListener);

		View.OnClickListener itemRowOnClickListener = new View.OnClickListener() {

			public void handleClick(View v) {
				// Without an ActionListener the row click does nothing, and the SelectionListener
				// is not notified either.
				if (actionListener2 == null) {
					return;
				}
				if (chorus) {
					actionListener2.onSongAltClick(item, position);
				} else {
					actionListener2.onSongClick(item, position);
				}
				DeviceUtils.hideSoftInput((Activity) mContext);
				if (selectedListener != null) {
					selectedListener.onItemSelected(chorus, position,
							item);
				}
			}

			@Override
			public void onClick(View v) {
				try{
					DataCollector.getInstance().trackClick(v);
				}catch(Throwable e){ }
				handleClick(v);
			}
		};
		convertView.setOnClickListener(itemRowOnClickListener);

		renderData(position, convertView, holder);
		return convertView;

	}

	/**
	 * Without RECORD_AUDIO, the request runs the status query only after the grant; a denial shows
	 * a toast and stops.
	 */
	private void checkPermissionAndSing(final DownloadViewHolder holder,
			final DownloadState state, final AccSearchSongItem item,
			final int position) {
		if (!KGPermission.hasPermissions(mContext,
				"android.permission.RECORD_AUDIO")) {
			RecordPermissionUtil.requestRecordAudioPermission(
					(Activity) mContext, new Runnable() {
						@Override
						public void run() {
							requestSongStatusAndSing(holder, state, item,
									position);
						}
					}, new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(mContext, "您沒有录音权限，不能排麦");
						}
					});
		} else {
			requestSongStatusAndSing(holder, state, item, position);
		}
	}

	private void requestSongStatusAndSing(final DownloadViewHolder holder,
			final DownloadState state, final AccSearchSongItem item,
			final int position) {

		// When offline, only songs already downloaded may continue; any other state shows a
		// no-network toast.
		if (!NetworkUtils.isNetworkAvailable(mContext)
				&& state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
			ToastUtils.show(mContext, R.string.ktv_no_network);
			return;
		}
		final boolean chorus = (item.getSongKind() == 0 ? false : true);

		// Uses the SongInfo bound to the holder in getView, so a row with nothing bound does
		// nothing.
		final SongInfo songInfo = holder.getSongInfo();
		if (songInfo == null) {
			return;
		}

		SongStatusProtocol protocol = new SongStatusProtocol(mContext);
		protocol.request(songInfo.getRealHashKey(), songInfo.getSongId(),
				songInfo.getBitRate(), new SongStatusProtocol.SongStatusCallback() {

					@Override
					public void onSuccess(RespSongStatus songStatus) {
						if (songStatus == null) {
							return;
						}
						// Status 0 means the song is banned, which is reported by a toast; any
						// other status merges the server data and proceeds.
						if (songStatus.getStatus() == 0) {
							ToastUtils.show(mContext,
									com.zaltatro.common.R.string.ktv_song_ban_out);
						} else {
							// The member privilege is saved before applyStatus and restored
							// afterwards, so the merge cannot change it.
							int memberPrivilege = songInfo
									.getMemberPrivilege();
							SongInfoConverter.applyStatus(songStatus, songInfo);
							songInfo.setMemberPrivilege(memberPrivilege);
							handleDownloadState(holder, state, item,
									position, chorus, songInfo);
						}
					}

					@Override
					public void onFailure(int code, String msg,
							ProtocolError error) {
						ToastUtils.show(mContext, msg);
					}
				});
	}

	/**
	 * Acts on the download state captured at click time, after the server confirmed the song is
	 * usable.
	 */
	private void handleDownloadState(final DownloadViewHolder holder,
			DownloadState state, AccSearchSongItem item, final int position,
			boolean chorus, SongInfo songInfo) {
		// The event with the song and user role is posted for every state, before the
		// state-specific action.
		EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(songInfo, userRole));
		switch (state) {
		// Failed and stopped downloads are both restarted through downloadForSinging.
		case FILE_DOWNLOAD_STATE_FAILED:
			KtvDownloadManager.getInstance(mContext).downloadForSinging(songInfo, true);
			break;
		case FILE_DOWNLOAD_STATE_SUCCEEDED:
			reportSearchResult(item, position);
			disableClick(holder.progressButton);
			break;
		case FILE_DOWNLOAD_STATE_STOP:
			KtvDownloadManager.getInstance(mContext).downloadForSinging(songInfo, true);
			break;
		case FILE_DOWNLOAD_STATE_WAITING:
			break;
		// A click on a row that is still downloading removes that task, cancelling the download.
		case FILE_DOWNLOAD_STATE_DOWNLOADING:
			if (songInfo == null) {
				return;
			}
			KtvDownloadManager.getInstance(mContext).removeTask(songInfo.getKtvDownloadInfo().getTaskId());
			break;
		// Any other state, such as a fresh row, is reported. A non-chorus item with a known id is
		// queued for download; otherwise its song id is fetched first.
		default:
			reportSearchResult(item, position);
			if (!chorus && item.getId() != 0) {
				KtvDownloadManager.getInstance(mContext).downloadWhenReady(songInfo,true);
				break;
			}

			fetchSongId(position, item);

			break;
		}
	}

	/**
	 * Sends one analytics value with fields joined by # and a singer-song pair joined by -. For
	 * example, id 12, hash ab, singer S, song T, position 0 and keyword k give 12#ab#S-T#1#k, so
	 * positions are reported 1-based.
	 */
	private void reportSearchResult(AccSearchSongItem item, int position) {
		if (item == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(item.getId()).append("#");
		sb.append(item.getBestHash()).append("#");
		sb.append(item.getSingerName()).append("-");
		sb.append(item.getSongNameWithTag()).append("#");
		sb.append(position + 1).append("#");
		sb.append(keyword);
		UmsAgent.trackEventWithValue(mContext, "ktv_sing_search",
				sb.toString());
	}

	/**
	 * Builds highlight spans over the tagged song name and the singer name for each search word,
	 * and does nothing if splitting yields no words.
	 */
	private void highlightKeyword(AccSearchSongItem item) {
		String[] keywords = FormatUtil.splitString(keyword, " ");
		if (keywords != null && keywords.length > 0) {
			String tmp = item.getSongNameWithTag();
			SpannableBuilder ssbSongName = new SpannableBuilder(tmp);
			SpannableBuilder ssSingerName = new SpannableBuilder(item.getSingerName());
			for (int i = 0; i < keywords.length; i++) {
				String keyword2 = keywords[i].trim();
				// Words that are empty after trimming are skipped, so repeated spaces in the
				// keyword add no highlighting.
				if (" ".equals(keyword2) || "".equals(keyword2)) {
					continue;
				}
				ssbSongName = FormatUtil.highlightKeyword(ssbSongName, keyword2);
				ssSingerName = FormatUtil.highlightKeyword(ssSingerName, keyword2);
			}
			// The spans are stored on the item, where renderData and getView read them back.
			item.setSongNameSpanny(ssbSongName);
			item.setSingerNameSpanny(ssSingerName);
		}
	}

	/**
	 * Nothing in this class turns forced highlighting off again.
	 */
	public void enableForceSpanny() {
		forceSpanny = true;
	}

	public void clearList() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Changing the keyword does not refresh spans already cached on items unless forced
	 * highlighting is on.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setActionListener(ActionListener listener2) {
		this.actionListener2 = listener2;
	}

	/**
	 * Asks the server for the song's id. On success the id is written back into the list and
	 * recording starts; on failure a toast shows the message.
	 */
	private void fetchSongId(final int position, AccSearchSongItem item) {
		final Song song = SongInfoConverter.toSong(item);
		SongIdFetcher getSongIds = new SongIdFetcher(mContext);
		getSongIds
				.fetch(song, new SongIdFetcher.Callback() {

					@Override
					public void onSuccess(Song resultSong, int songId) {
						// The returned id is set on the converted copy, which updateSongId then
						// applies to the list item.
						song.setSongId(songId);
						updateSongId(position, song);
						KtvBaseFragment.startRecordBySong(fragment, song);
					}

					@Override
					public void onFail(String msg, ProtocolError error) {
						if (LogUtils.isDebug) {
							LogUtils.debug("p2p get songId error");
						}
						ToastUtils.show(mContext, msg);
					}
				});
	}

	/**
	 * Writes a fetched song id back to the list item and refreshes the list.
	 */
	private void updateSongId(int position, Song song) {
		if (song == null) {
			return;
		}
		if (CollectionUtils.isEmpty(mList)) {
			return;
		}
		// The position was captured at click time, so the list may have shrunk since; out-of-range
		// positions are ignored.
		if (position < 0 || position >= mList.size()) {
			return;
		}
		AccSearchSongItem item = mList.get(position);
		item.setId(song.getSongId());
		mList.set(position, item);
		notifyDataSetChanged();
	}

	public void setSelectedListener(SelectionListener selectedListener2) {
		this.selectedListener = selectedListener2;
	}

}
