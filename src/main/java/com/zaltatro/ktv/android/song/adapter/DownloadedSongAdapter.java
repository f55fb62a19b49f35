/*
 * Renders a list that mixes downloaded songs and chorus works. Each SongListItem in mList carries
 * a type and an index: type 0 points into songInfoList and any other type into chorusOpusList.
 * getView builds or reuses a DownloadViewHolder and wires the left download button, then
 * renderData fills in names, icons, file size, the optional video-teach section and the more
 * button. The more button opens one shared KtvLocalOpusMoreDialog; its practice and part actions
 * set the one-shot practiceMode or highTideMode flag and call handleSongClick, and its delete
 * action calls the OnDeleteListener. handleSongClick turns the flags into a Bundle, may hand a
 * plain click to the play helper, then clears both flags and starts recording through
 * RecordLauncher.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonIconText;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.DownloadViewHolder;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.SongHelperProvider;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.android.song.entity.SongListItem;
import com.zaltatro.ktv.android.song.helper.VideoTeachDelegate;
import com.zaltatro.ktv.android.song.view.KtvLocalOpusMoreDialog;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.List;

/**
 * 已下载歌曲及合唱作品列表的adapter
 */
public class DownloadedSongAdapter extends SongDownloadAdapter<SongListItem> {
    /**
     * Backing lists for the rows: a type 0 item holds an index into songInfoList and any other
     * type an index into chorusOpusList, so these indices differ from mList positions.
     */
    public List<SongInfo> songInfoList;
    public List<ChorusOpus> chorusOpusList;
    private ListView listView;
    /**
     * -1 means no row is selected; the delete action and both detail-page jumps set it back to -1.
     */
    private int selectedPosition = -1;// 选中项的索引
    /**
     * Bitrate threshold handed to SongIconDrawable whenever a row loads its icons.
     */
    private int downloadBitrate;
    private OnDeleteListener deleteListener;
    /**
     * Created on the first more-button click and reused for every row, so the row type and
     * position are set on it before each show.
     */
    private KtvLocalOpusMoreDialog moreDialog;
    private boolean hasVideoTeachExpanded = false;
    /**
     * One-shot flags set by the dialog's practice and part actions and read by handleSongClick,
     * which clears both before launching recording; a chorus row clears its flag at once.
     */
    private boolean practiceMode = false;
    private boolean highTideMode = false;
    /**
     * Cached rounded background shared by every row's more-video icon, built lazily in
     * getBackgroundDrawable.
     */
    private GradientDrawable background;


    public DownloadedSongAdapter(KtvBaseFragment fragment, ListView listview) {
        super(fragment);
        this.listView = listview;
        // Read once per adapter, so a later config change only reaches a newly created adapter.
        this.downloadBitrate = MainConfigManager.getInstance().getInt(KtvConfigKeys.songHqVisiableBitrateSize);
        // 未配置时默认192
        if (downloadBitrate <= 0) {
            downloadBitrate = 192;
        }
        // Source value "4" kept by the base adapter for clicks from this list.
        setPlayMode("4");
    }

    /**
     * Registers the OnDeleteListener that the dialog's delete action calls.
     */
    public void setClickListener(OnDeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }

    /***
     * 关闭下载更多弹窗
     */
    public void dismissMoreDialog(){
        // Does nothing before the first more-button click, because the dialog is only created
        // then.
        if(moreDialog != null){
            moreDialog.dismiss();
        }
    }

    @Override
    public int[] getFindViewByIDs(int subPosition) {
        // Same array for every row whatever subPosition is; it covers each id that renderData and
        // bindVideoTeach fetch through holder.getView, so any new lookup needs its id added here.
        int[] IDs = {R.id.ktv_song_name, R.id.ktv_singer_name, R.id.ktv_selected_song_more, R.id.ktv_download_song_layout, R.id.ktv_file_size, R.id.ktv_file_size_split
                , R.id.ktv_hq_icon, R.id.ktv_pitch_icon, R.id.ktv_third_search_icon, R.id.ktv_trans_icon, R.id.ktv_silence_icon, R.id.ktv_trimming_icon
                ,R.id.ktv_more_video_icon, R.id.ktv_video_teach_layout, R.id.ktv_video_song_name, R.id.ktv_video_album_img, R.id.ktv_video_listen_num};
        return IDs;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int subPosition) {
        return inflater.inflate(R.layout.ktv_downloaded_song_item, null);
    }

    /***
     * 取消下载项的选择
     */
    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        //判断是否是合法的位置
        if (position < 0 || position >= getCount()) {
            return;
        }
        // Chorus rows are skipped too when songInfoList is unset, and nothing in the row is bound.
        if (songInfoList == null) {
            return;
        }
        final ImageButton ktvSelectedSongMore = (ImageButton) holder.getView(R.id.ktv_selected_song_more);
        // Reset on each bind because rows are recycled between items.
        ktvSelectedSongMore.setImageResource(com.zaltatro.common.R.drawable.svg_kg_common_btn_more);

        final SkinTextWithDrawable ktvSongName = (SkinTextWithDrawable) holder.getView(R.id.ktv_song_name);// 歌曲名
        final TextView ktvSingerName = (TextView) holder.getView(R.id.ktv_singer_name);// 歌手名
        final TextView ktvFileSize = (TextView) holder.getView(R.id.ktv_file_size);// 歌曲大小
        final View ktvFileSizeSplit = holder.getView(R.id.ktv_file_size_split);

        final View thirdSearchIcon = holder.getView(R.id.ktv_third_search_icon);
        final View videoTeachLayout = holder.getView(R.id.ktv_video_teach_layout);
        final SkinCommonIconText mMoreVideoIcon = (SkinCommonIconText)holder.getView(R.id.ktv_more_video_icon);

        SongListItem item = mList.get(position);
        // The video-teach section appears only for an item with a VideoInfo whose id is positive.
        // Its expanded or collapsed state is read from the item, so a recycled row shows the state
        // of the item it now binds.
        if(item != null && item.getVideoInfo() != null && item.getVideoInfo().getVideoId() > 0){
            bindVideoTeach(item.getVideoInfo(), holder);
            if(item.isVideoTeachHidden()){
                collapseVideoTeach(mMoreVideoIcon, videoTeachLayout, item);
            } else {
                expandVideoTeach(mMoreVideoIcon, videoTeachLayout, item);
            }
            // Toggles against the item's current flag, and expand or collapse writes the flag
            // back, so repeated clicks alternate.
            mMoreVideoIcon.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    if(!item.isVideoTeachHidden()) {
                        collapseVideoTeach(mMoreVideoIcon, videoTeachLayout, item);
                    } else {
                        expandVideoTeach(mMoreVideoIcon, videoTeachLayout, item);
                    }
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                        // 统计失败不影响点击处理
                    }
                    handleClick(view);
                }
            });
            // Every row shares the one cached background drawable.
            mMoreVideoIcon.setBackgroundDrawable(getBackgroundDrawable());
            mMoreVideoIcon.setVisibility(View.VISIBLE);
        } else {
            // Both are hidden so that a recycled row which showed a video section loses it.
            videoTeachLayout.setVisibility(View.GONE);
            mMoreVideoIcon.setVisibility(View.GONE);
        }
        // Type 0 is a song row; any other type is bound as a chorus row here.
        int itemType = mList.get(position).getType();
        if (itemType == 0) {
            SongInfo info = songInfoList.get(mList.get(position).getIndex());
            if (info == null){
                return;
            }
            // Song ids above 1000000000 show the third-search icon; all others hide it, and so do
            // chorus rows.
            if(info.getSongId() > 1000000000L)
				thirdSearchIcon.setVisibility(View.VISIBLE);
			else
				thirdSearchIcon.setVisibility(View.GONE);
            // The SongIconDrawable is cached in the name view's tag, so a recycled row reuses it
            // instead of creating one per bind.
            if(ktvSongName.getTag() == null){
                ktvSongName.setTag(new SongIconDrawable());
            }
            SongIconDrawable iconDrawable = (SongIconDrawable) ktvSongName.getTag();
            iconDrawable.loadSongInfoIcons(mContext, info, downloadBitrate, true, true);
            ktvSongName.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);

            // A zero create time hides both the size and its separator. Otherwise the size shows,
            // and the separator shows only when there is a singer name to set it apart from.
            if(info.getCreateTime() == 0){
                ktvFileSizeSplit.setVisibility(View.GONE);
                ktvFileSize.setVisibility(View.GONE);
            } else {
                if(TextUtils.isEmpty(info.getSingerName())){
                    ktvFileSizeSplit.setVisibility(View.GONE);
                } else {
                    ktvFileSizeSplit.setVisibility(View.VISIBLE);
                }
                ktvFileSize.setVisibility(View.VISIBLE);
            }

			// 设置歌曲名称和歌手名称
            ktvSongName.setText(info.getSongNameWithTag());// 歌名
			ktvSingerName.setText(info.getSingerName());// 歌手名称
			// 设置歌曲大小
            ktvFileSize.setText(FormatUtil.formatFileSize(info.getFileSize()));

        } else if (mList.get(position) != null) {
            // Returns without binding the rest, the more button included, when the chorus list is
            // unset or the index lies past its end.
            if (chorusOpusList == null || chorusOpusList.size() <=  mList.get(position).getIndex()) {
                return;
            }
            ChorusOpus opus = chorusOpusList.get(mList.get(position).getIndex());
			thirdSearchIcon.setVisibility(View.GONE);
            if(ktvSongName.getTag() == null){
                ktvSongName.setTag(new SongIconDrawable());
            }
            SongIconDrawable iconDrawable = (SongIconDrawable) ktvSongName.getTag();
            iconDrawable.loadChorusIcons(mContext, opus, downloadBitrate);
            ktvSongName.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
            if(TextUtils.isEmpty(opus.getNickname())){
                ktvFileSizeSplit.setVisibility(View.GONE);
            } else {
                ktvFileSizeSplit.setVisibility(View.VISIBLE);
            }
            ktvSongName.setChangeDrawableColor(false);
            // 设置歌曲名称和歌手名称
            ktvSongName.setText(opus.getOpusName());// 合唱作品名
            String name = opus.getNickname();
            if (name != null) {
                // ellipsize caps the nickname at 10 GBK bytes, so a nickname of eight Chinese
                // characters keeps five of them plus "...", while one of exactly five is left
                // whole.
                ktvSingerName.setText("和" + ellipsize(name,10) + "合唱");// 用户昵称
            }
            // 设置歌曲大小
            ktvFileSize.setText(FormatUtil.formatFileSize(opus.getSongFileSize() + opus.getVoiceFileSize()));
            // Unlike song rows, chorus rows always show the size; the value is the song file and
            // voice file sizes added together.
            ktvFileSize.setVisibility(View.VISIBLE);
        }

        //render 更多的点击按钮  点击后显示弹窗
        ktvSelectedSongMore.setVisibility(View.VISIBLE);
        // The row position travels in the button's tag and is read back in handleClick, which
        // tells the dialog which row to act on.
        ktvSelectedSongMore.setTag(position);
        ktvSelectedSongMore.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if(moreDialog == null) {
                    initMoreDialog();
                }
                // Type and position are set before every show because one dialog instance serves
                // all rows.
                moreDialog.setSubIndex(itemType);
                moreDialog.setIndex((Integer) v.getTag());
                moreDialog.show();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    // 统计失败不影响点击处理
                }
                handleClick(view);
            }
        });
    }

    /**
     * Builds the single dialog and its listener. Each action receives an mList position, which
     * getSongInfo and getItemT resolve, and the item type.
     */
    private void initMoreDialog(){
        moreDialog = new KtvLocalOpusMoreDialog(mContext);
        moreDialog.setActionListener(new KtvLocalOpusMoreDialog.OnOpusActionListener() {
            @Override
            public void onPractice(int position, int itemType) {
                UmsAgent.onEvent(mContext, "ktv_click_ksong_download_practice");
                // Set before the type check and cleared again for chorus rows, so handleSongClick
                // only sees the flag for song rows.
                practiceMode = true;
                // Item type 1 is refused with a toast. Rows whose type is 1 are chorus rows.
                if(itemType == 1){
                    ToastUtils.show(mContext, "合唱不支持练唱");
                    practiceMode = false;
                } else {
                    // getSongInfo yields null for a row that is not a song row or whose index is
                    // out of range.
                    handleSongClick(getSongInfo(position));
                }
            }

            @Override
            public void onPart(int position, int itemType) {
                UmsAgent.onEvent(mContext, "ktv_click_ksong_download_hightide");
                // Same pattern as the practice action, but it marks a part recording, which
                // handleSongClick turns into go_other_fragment 2.
                highTideMode = true;
                if(itemType == 1){
                    ToastUtils.show(mContext, "合唱不支持录片段");
                    highTideMode = false;
                } else {
                    handleSongClick(getSongInfo(position));
                }
            }

            @Override
            public void onDelete(int position, int itemType) {
                UmsAgent.onEvent(mContext, "ktv_click_ksong_download_delete");
                selectedPosition = -1;// 删除后取消下载项的选择强调
                SongListItem item = getItemT(position);
                // Nothing is removed here; the listener gets the item's index into songInfoList or
                // chorusOpusList and performs the removal.
                if(deleteListener != null && item != null){
                    if(item.getType() == 0){
                        deleteListener.onSongDelete(item.getIndex());
                    } else {
                        deleteListener.onOpusDelete(item.getIndex());
                    }
                }

            }
        });
    }


	/**
	 * 判断字符按GBK编码是否占多个字节
	 */
	private boolean isDoubleByte(char c) {
		try {
			String cStr = String.valueOf(c);
			// Encodes the one char in GBK, where ASCII takes one byte and Chinese characters two.
			// If the encoding fails, the error is logged and the char counts as single-byte.
			byte[] bytes = cStr.getBytes("GBK");
			if (bytes.length > 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return false;
	}

	/**
	 * 根据长度截断字符串，超出部分以...结尾
	 *
	 * @param length
	 *            指定长度，中文字符自动算2个字符
	 */
	public String ellipsize(String str, int length) {
		if (str == null || "".equals(str) || length <= 0)
			return str;
		StringBuffer buffer;
		try {
			// Truncates only when the GBK byte length exceeds the limit. Each double-byte char
			// also lowers the loop bound by one, so the limit counts bytes: with length 10 and
			// eight Chinese characters the bound reaches 5 after five appends, giving five
			// characters plus "...". A twelve-letter ASCII name keeps ten letters instead.
			if (length < str.getBytes("GBK").length) {
				buffer = new StringBuffer();
				int currentLength = length;
				for (int i = 0; i < currentLength; i++) {
					char c = str.charAt(i);
					buffer.append(c);
					if (isDoubleByte(c)) {
						--currentLength;
					}
				}
				buffer.append("...");
				str = buffer.toString();
			}
		} catch (Exception e) {
			// On an encoding error the string comes back unchanged.
			LogUtils.error(e);
		}
		return str;
	}

    // 打开指定歌曲的详情页
    public void toOptionType(int position) {
        // position indexes songInfoList directly, not mList, and nothing happens while the
        // fragment is paused.
        if (fragment.paused || songInfoList == null) {
            return;
        }
        if (position >= 0 && position < songInfoList.size()) {
            SongInfo info = songInfoList.get(position);
            if (info == null) {
                return;
            }
            selectedPosition = -1;// 重置选中项，跳转至歌曲详情页后取消选择强调
            notifyDataSetChanged();
            fragment.startFragment(SongDetailFragment.class, SongDetailFragment.buildArguments(SongInfoConverter.toSong(info), "2"));
        }
    }

    // 打开指定合唱作品的详情页
    public void openChorusDetail(int position) {
        // Mirror of toOptionType for chorus works: position indexes chorusOpusList directly, and
        // the opus is converted with fromChorusOpus before the detail page opens.
        if (fragment.paused || chorusOpusList == null) {
            return;
        }
        if (position >= 0 && position < chorusOpusList.size()) {
            ChorusOpus opus = chorusOpusList.get(position);
            if (opus == null) {
                return;
            }
            selectedPosition = -1;// 重置选中项，跳转后取消选择强调
            notifyDataSetChanged();
            Bundle bundle = SongDetailFragment.buildArguments(SongInfoConverter.fromChorusOpus(opus), "2");
            fragment.startFragment(SongDetailFragment.class, bundle);
        }
    }

    @Override
    protected int getItemType(int subPosition) {
        // Callers must pass a position whose item exists; getView checks getItemT before calling
        // this.
        return getItemT(subPosition).getType();
    }

    @Override
    protected ChorusOpus getChorusOpus(int subPosition) {
        SongListItem item = getItemT(subPosition);
        // Null for song rows, for a missing item and for an index past the end of chorusOpusList.
        if(item == null || item.getType() == 0){
            return null;
        }
        return chorusOpusList != null && chorusOpusList.size() > item.getIndex() ? chorusOpusList.get(item.getIndex()) : null;
    }

    @Override
    public SongInfo getSongInfo(int subPosition) {
        SongListItem item = getItemT(subPosition);
        // Null unless the item is a song row whose index falls inside songInfoList.
        return item != null && item.getType() == 0 && songInfoList != null
                && item.getIndex() < songInfoList.size() ? songInfoList.get(item.getIndex()) : null;
    }

    @Override
    protected void handleSongClick(SongInfo info) {
        Bundle bundle = null;
        if(info != null) {
            bundle = new Bundle();
            bundle.putParcelable(KtvIntent.songInfoExtra, info);
            // come_from 4 marks this list. Practice adds the practice source and go_other_fragment
            // 1, and part mode adds go_other_fragment 2; practice wins if both flags are set.
            bundle.putInt("come_from", 4);
            if (practiceMode) {
                bundle.putInt("recordPracticeFrom", RecordLauncher.PRACTICE_FROM_DOWNLOAD);
                bundle.putInt("go_other_fragment", 1);
            } else if (highTideMode) {
                bundle.putInt("go_other_fragment", 2);
            }
        }
        // The app guide is tried only for a plain click. Practice and part mode always go to recording.
        if(!practiceMode && !highTideMode) {

            // With no play helper, a plain click goes straight to recording.
            if (playHelper != null) {
                playHelper.setSongInfo(info);
                playHelper.setSourceType(fromPage);
                playHelper.setSongBundle(bundle);
                playHelper.setClickSource(playMode);
                // The helper gets the song, source, bundle and click source first and is refreshed
                // before the install and guide checks below.
                playHelper.refreshDownloadState();
                // With the companion app installed and go type 1 the click goes to the app; without
                // it the guide dialog may show. Anything else falls through to recording with "1".
                if (playHelper.isAppInstalled()) {
                    if (playHelper.getInstallGoType() == 1) {
                        playHelper.reportClickEvent(null, "3");
                        playHelper.stopPlayback();
                        // Both flags are already false on this path, so this early return leaves
                        // no stale mode behind.
                        return;
                    }
                } else if (playHelper.shouldShowGuideDialog()) {
                    playHelper.reportClickEvent(null, "2");
                    playHelper.showGuideDialog();
                    return;
                }
                playHelper.reportClickEvent(null, "1");
            }
        }
        // Cleared on every path that reaches recording, so the next plain click does not inherit a
        // practice or part mode.
        practiceMode = false;
        highTideMode = false;
        RecordLauncher.launch(bundle, RecordLauncher.FROM_DOWNLOAD);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        // The holder lives under a keyed tag because the plain tag of convertView holds the song's
        // best hash further down.
        if (convertView == null) {
            convertView = getLayout(inflater, position);
            if (convertView == null) {
                return null;
            }
            holder = new DownloadViewHolder(mContext, convertView, getFindViewByIDs(position));
            convertView.setTag(com.zaltatro.common.R.id.ktv_download_view_holder, holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag(com.zaltatro.common.R.id.ktv_download_view_holder);
        }
        // Final copy for the click listener, since holder is assigned in two branches.
        final DownloadViewHolder boundHolder = holder;

        // A position with no item returns the view unbound.
        if(getItemT(position) == null) {
            return convertView;
        }

        // A type 1 row is a chorus row: it always shows the succeeded state, and its left button
        // opens the chorus work.
        if (getItemType(position) == 1) {
            holder.setChorusMode(1);
            holder.showSucceededState();
            //左侧显示处理
            holder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    openChorusOpus(getChorusOpus(position));
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                        // 统计失败不影响点击处理
                    }
                    handleClick(view);
                }
            });

        } else {
        SongInfo song = getSongInfo(position);
        if(song == null) {
            return convertView;
        }
        // The plain tag holds the best hash of the song bound to this row.
        convertView.setTag(song.getBestHash());
            holder.setChorusMode(0);

        // The download state comes from the download manager's record for the same hash, not from
        // the list entry.
        SongInfo downloadedSong = KtvDownloadManager.getInstance(mContext).getSongInfo(song.getBestHash());
        holder.bindSongInfo(downloadedSong);
        //左侧显示处理
        holder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                String page = song.getStatistics();
                // The stats page is the song's statistics string, with "#" and the position
                // appended when statsPosition is positive; for 3 it ends in "#3".
                if (statsPosition > 0){
                    page = page + "#" + statsPosition;
                }
                UmsAgent.onEventValue(mContext, sourceTag, page);
                // The button's tag is read as the DownloadState. Without a network, only a
                // succeeded download goes on to play or record.
                DownloadState state = (DownloadState) v.getTag();
                //如没有网络,则提示
                if (!NetworkUtils.isNetworkAvailable(mContext) && state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    ToastUtils.show(mContext, R.string.ktv_no_network);
                    return;
                }
                // The click first goes through handleSongClick, then the external listener
                // receives the same state and position, and finally the list redraws.
                handleSongClick(song);

                //左侧显示处理
                if (clickListener != null) {
                    clickListener.onDownloadClick(boundHolder.progressButton.getSkinStateButton(), song, state, position);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    // 统计失败不影响点击处理
                }
                handleClick(view);
            }
        });
        }



        // Rendering runs for both row types, after the holder and the left button are set up.
        renderData(position, convertView, holder);
        return convertView;
    }

    private Drawable getBackgroundDrawable(){
        // Built once from the skin's common widget color at 0.19 alpha with 2dp corners; later
        // calls return the same instance.
        if(background == null){
            background = new GradientDrawable();
            int color =SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET), 0.19f);
            background.setColor(color);
            background.setCornerRadius(CommonUtils.dipToPx(mContext, 2.0f));
        }
        return background;
    }

    public interface OnDeleteListener{
        /**
         * Both methods receive an index into the matching backing list, not an mList position.
         */
        public void onSongDelete(int index);
        public void onOpusDelete(int index);
    }

    /**
     * Stores the state in both the item and its VideoInfo so the next renderData keeps it; the
     * button text stays the same and only the arrow flips to up.
     */
    private void expandVideoTeach(final SkinCommonIconText mMoreVideoIcon, View videoTeachLayout, SongListItem item){
        if(videoTeachLayout != null) {
            videoTeachLayout.setVisibility(View.VISIBLE);
            // Asks for a new layout pass so the row is measured again once the section becomes
            // visible.
            videoTeachLayout.requestLayout();
        }
        if(mMoreVideoIcon != null){
            mMoreVideoIcon.setText(mContext.getString(R.string.ktv_video_teach_more_btn));
            mMoreVideoIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_song_detail_tab_up, 0);
            mMoreVideoIcon.updateSkin();
        }
        if (item != null){
            item.setVideoTeachHidden(false);

            if (item.getVideoInfo() != null){
                item.getVideoInfo().setHideVideoTeachInfo(false);
            }
        }
    }

    /**
     * Counterpart of expandVideoTeach: it hides the section, shows the down arrow and marks the
     * item and its VideoInfo as hidden.
     */
    private void collapseVideoTeach(final SkinCommonIconText mMoreVideoIcon, View videoTeachLayout, SongListItem item){
        if(videoTeachLayout != null) {
            videoTeachLayout.setVisibility(View.GONE);
        }
        if(mMoreVideoIcon != null) {
            mMoreVideoIcon.setText(mContext.getString(R.string.ktv_video_teach_more_btn));
            mMoreVideoIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_song_detail_tab_down, 0);
            mMoreVideoIcon.updateSkin();
        }
        if (item != null){
            item.setVideoTeachHidden(true);
            if (item.getVideoInfo() != null){
                item.getVideoInfo().setHideVideoTeachInfo(true);
            }
        }
    }

    private void bindVideoTeach(VideoInfo videoTeachInfo, ViewHolder holder){
        // Repeats the caller's positive-id check, so a call with no usable VideoInfo binds
        // nothing.
        if(videoTeachInfo != null && videoTeachInfo.getVideoId() > 0){
            ImageViewCompat mVideoAlbumImg = (ImageViewCompat)holder.getView(R.id.ktv_video_album_img);
            int radiusPx = CommonUtils.dipToPx(mContext, 6.0f);
            // The square cover loads with the default image as both placeholder and error image
            // and is transformed with a 6dp radius on both axes.
            DrawableRequestBuilder<String> load = Glide.with(mContext).load(ImageUrlUtils.getFullUrl(videoTeachInfo.getCoverImgUrlSquare()))
                    .error(R.drawable.ktv_video_teach_default_img).placeholder(R.drawable.ktv_video_teach_default_img);
            float radius = radiusPx;
            BitmapTransformation[] transformations = new BitmapTransformation[]{new CircleCropTransformation(mContext, radius, radius)};
            load.transform(transformations).into(mVideoAlbumImg);
            String songName = videoTeachInfo.getSongName();
            TextView mVideoSongName = (TextView)holder.getView(R.id.ktv_video_song_name);
            mVideoSongName.setText(songName);
            TextView mVideoListenNum = (TextView)holder.getView(R.id.ktv_video_listen_num);
            mVideoListenNum.setText(StringUtils.formatCount(videoTeachInfo.getListenNum()));
            View mVideoTeachLayout = holder.getView(R.id.ktv_video_teach_layout);
            final VideoInfo videoTeach = videoTeachInfo;
            mVideoTeachLayout.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    // Clicks are ignored on a rapid repeat, or unless the fragment implements
                    // SongHelperProvider, is alive and is not paused. With a network the teach
                    // video opens with source "4"; without one, only the video container for the
                    // id opens.
                    if(!AppStatHelper.isRapidRepeat()) {
                        if (fragment instanceof SongHelperProvider && fragment.isAlive() && !fragment.paused) {
                            VideoTeachDelegate videoTeachDelegate = ((SongHelperProvider) fragment).getVideoTeachDelegate();
                            if(videoTeachDelegate != null){
                                if(NetworkUtils.isNetworkAvailable()){
                                    videoTeachDelegate.openTeachVideo("4", 0, videoTeach);
                                } else {
                                    videoTeachDelegate.openVideoContainer(videoTeach.getVideoId(), false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                        // 统计失败不影响点击处理
                    }
                    handleClick(view);
                }
            });
        }
    }
}
