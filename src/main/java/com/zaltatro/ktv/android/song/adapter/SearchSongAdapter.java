/*
 * Shows song search results or a song-pick list with one title row fixed at position 0, so each
 * adapter position maps to data index position - 1. getView builds or reuses a DownloadViewHolder,
 * chooses the action button per mode and sets click handlers, then hands off to renderData, which
 * fills the text and images. The mode set by toOptionType decides both the button label and what a
 * click does. It can show a plain download, hand the song to a SongActionListener, add it to a
 * live room through LiveSearchSongDelegate, or post an EventBus event and close the live host.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.DownloadViewHolder;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.event.LiveSelectSongEvent;
import com.zaltatro.ktv.android.live.helper.LiveSearchSongDelegate;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.util.KtvLabelUtil;

import de.greenrobot.event.EventBus;

/**
 * 新的点歌列表和搜索界面的适配器
 */
public class SearchSongAdapter extends SongDownloadAdapter<Song> {

    private SongActionListener actionListener;
    /**
     * Option type, 0 by default. Values 1, 2, 3, 4 and 6 get their own button handling, and any
     * other value falls back to download behaviour. Row clicks open the song detail only in mode 0
     * and call the action listener only in mode 1.
     */
    private int mode;
    private LiveSearchSongDelegate liveDelegate;
    private int extraCount = 0;
    /**
     * The bitrate passed to SongIconDrawable when it loads song icons. A configured value of 0 or
     * below is replaced by 192 in the constructor.
     */
    private int bitrate = MainConfigManager.getInstance().getInt(KtvConfigKeys.songHqVisiableBitrateSize);

    public void setLiveDelegate(LiveSearchSongDelegate liveDelegate) {
        this.liveDelegate = liveDelegate;
    }

    public void setClickListener(SongActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public SearchSongAdapter(KtvBaseFragment fragment) {
        super(fragment);
        if (bitrate <= 0) {
            bitrate = 192;
        }
        setPlayMode("17");
    }

    @Override
    public SongInfo getSongInfo(int position) {
        // Expects a data index, not an adapter position. getView calls this with position - 1.
        return SongInfoConverter.toSongInfo(getItemT(position));
    }

    @Override
    public int[] getFindViewByIDs(int type) {
        // The parameter is really an adapter position (getView passes position), so it is mapped
        // to a row type here. Position 0 gives the title ids, and positions past the end give an
        // empty array.
        type = getItemViewType(type);
        if (type == CONTENT_TYPE) {
            return new int[] { R.id.ktv_song_name, R.id.ktv_singer_name, R.id.ktv_download_song_layout,
                    R.id.ktv_file_size, R.id.ktv_file_size_split, R.id.ktv_song_ablum_image, R.id.ktv_count_sing, R.id.ktv_more_version_icon, R.id.ktv_ringtone_iv };
        } else if (type == TITLE_TYPE) {
            return new int[] { R.id.ktv_search_recommend_title };
        }
        return new int[0];
    }

    @Override
    public View getLayout(LayoutInflater inflater, int type) {
        // Same mapping as in getFindViewByIDs: position 0 inflates the title layout. An
        // out-of-range position has type -1 and returns null, and getView then returns null too.
        type = getItemViewType(type);
        if (type == TITLE_TYPE) {
            return inflater.inflate(R.layout.ktv_search_recommend_title, null);
        } else if (type == CONTENT_TYPE) {
            return inflater.inflate(R.layout.ktv_search_song_item_new, null);
        }
        return null;
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        int type = getItemViewType(position);
        if (type == CONTENT_TYPE) {
            // Shifted by one because the title occupies position 0. For example, with 3 songs,
            // positions 1 to 3 show songs 0 to 2.
            final Song song = getItemT(position - 1);
            
            View ringtoneRL = holder.getView(R.id.ktv_ringtone_iv);
            if (ringtoneRL != null) {
                // The ringtone view is optional in the layout, so it is hidden only when it
                // exists.
                ringtoneRL.setVisibility(View.GONE);
            }

            TextView singRecord = (TextView) holder.getView(R.id.ktv_count_sing);
            singRecord.setText(FormatUtil.formatCountWanDecimal(song.getUploadCount()) + "人唱过");

            TextView songNameTV = (TextView) holder.getView(R.id.ktv_song_name);
            TextView singerNameTV = (TextView) holder.getView(R.id.ktv_singer_name);
            TextView fileSizeTV = (TextView) holder.getView(R.id.ktv_file_size);
            songNameTV.setText(song.getSongNameWithTag());
            singerNameTV.setText(song.getSingerName());
            fileSizeTV.setText(FormatUtil.formatFileSize(song.getFileSize()));

            View fileSizeSplit = (View) holder.getView(R.id.ktv_file_size_split);

            ImageView albumImageIV = (ImageView) holder.getView(R.id.ktv_song_ablum_image);
            View moreVersionIcon = (View) holder.getView(R.id.ktv_more_version_icon);
            moreVersionIcon.setVisibility(View.GONE);

            // The tag caches one SongIconDrawable per song-name view, so a recycled row reloads
            // icons into the same drawable instead of making a new one.
            if (songNameTV.getTag() == null) {
                songNameTV.setTag(new SongIconDrawable());
            }
            SongIconDrawable drawable = (SongIconDrawable) songNameTV.getTag();
            drawable.loadSongIcons(mContext, song, bitrate, true, true);
            songNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            // The separator before the file size is hidden when the song has no singer name.
            if (TextUtils.isEmpty(song.getSingerName())) {
                fileSizeSplit.setVisibility(View.GONE);
            } else {
                fileSizeSplit.setVisibility(View.VISIBLE);
            }
            Glide.with(fragment)
                    .load(song.getAlbumURL())
                    .placeholder(R.drawable.ktv_song_ablum_image_default)
                    .error(R.drawable.ktv_song_no_ablum_url_image)
                    .into(albumImageIV);

        } else if (type == TITLE_TYPE) {
            TextView title = (TextView) holder.getView(R.id.ktv_search_recommend_title);
            // getCount() includes the title, so a value above 1 means there is at least one song.
            // With an empty list the title is hidden.
            if (getCount() > 1) {
            	title.setText(KtvLabelUtil.replaceRecommendText(AppConfig.getInstance().getSearchRecommendTitle()));
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadViewHolder holder;
        if (convertView == null) {
            convertView = getLayout(inflater, position);
            if (convertView == null) {
                return null;
            }
            // The holder is stored under a keyed tag. This leaves the view's plain tag free, and
            // it is later set to the song's best hash.
            holder = new DownloadViewHolder(mContext, convertView, getFindViewByIDs(position));
            convertView.setTag(com.zaltatro.common.R.id.ktv_download_view_holder, holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag(com.zaltatro.common.R.id.ktv_download_view_holder);
        }
        if (getItemViewType(position) == CONTENT_TYPE) {
            // Title rows and out-of-range positions skip this block. A null SongInfo returns the
            // view without rendering the row.
            final SongInfo songInfo = getSongInfo(position - 1);
            if (songInfo == null) {
                return convertView;
            }
            final boolean isFromType2 = songInfo.getFromType() == 2;

            convertView.setTag(songInfo.getBestHash());
            // Fetches the download manager's record for this hash. It is bound to the button only
            // in the default download mode.
            SongInfo controller = KtvDownloadManager.getInstance(mContext).getSongInfo(songInfo.getBestHash());

            // Modes 1, 2, 4 and 6 show a fixed label on an enabled button. Mode 3 asks the live
            // delegate whether the song is already added. Every other mode shows the download
            // state.
            if (mode == 1 || mode == 2) {
                TextView text = holder.progressButton.getSkinStateButton();
                text.setText("点歌");
                text.setEnabled(true);
            } else if (mode == 4) {
                TextView text = holder.progressButton.getSkinStateButton();
                text.setText("演唱");
                text.setEnabled(true);
            } else if (mode == 3 && liveDelegate != null) {
                liveDelegate.checkAdded(songInfo.getSongId(), holder.progressButton);
            } else if (mode == 6) {
                TextView text = holder.progressButton.getSkinStateButton();
                text.setText("领唱");
                text.setEnabled(true);
            } else {
                holder.bindSongInfo(controller);
            }

            holder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                        // 统计异常不影响点击处理
                    }
                    // Builds the stats value from the song's statistics key, with "#" and
                    // statsPosition appended when statsPosition is above 0. For example, with
                    // statsPosition 3 the key ends in "#3".
                    String keyStr = songInfo == null ? "1" : songInfo.getStatistics();
                    if (statsPosition > 0) {
                        keyStr += "#" + statsPosition;
                    }
                    UmsAgent.trackEventWithValue(mContext, sourceTag, keyStr);

                    // The button carries its current DownloadState as its view tag, and the
                    // default branch uses it for the offline check.
                    DownloadState state = (DownloadState) v.getTag();
                    if (mode == 1) {
                        if (actionListener == null) {
                            return;
                        }
                        // Action 2 is sent for songs whose fromType is 2 and action 1 for all
                        // others, always with the data index.
                        if (isFromType2) {
                            actionListener.onSongAction(2, position - 1, songInfo);
                        } else {
                            actionListener.onSongAction(1, position - 1, songInfo);
                        }
                    } else if (mode == 3 && liveDelegate != null) {
                        liveDelegate.anchorAddSong(songInfo, holder.progressButton);
                    } else if (mode == 4) {
                        // Modes 4 and 2 need a live host. They clear its openLiveDialog, post an
                        // event with the song and the host's room id, and then finish the host.
                        if (liveDelegate != null && liveDelegate.getHost() != null) {
                            liveDelegate.getHost().openLiveDialog = 0;
                            EventBus.getDefault().post(
                                    new KtvLiveRoomEvent(310, songInfo)
                                            .setRoomId(liveDelegate.getHost().roomId));
                            liveDelegate.getHost().finish();
                        }
                    } else if (mode == 6) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(KtvIntent.songInfoExtra, songInfo);
                    } else if (mode == 2) {
                        if (liveDelegate != null && liveDelegate.getHost() != null) {
                            liveDelegate.getHost().openLiveDialog = 0;
                            EventBus.getDefault().post(
                                    new LiveSelectSongEvent(4, songInfo,
                                            liveDelegate.getHost().roomId));
                            liveDelegate.getHost().finish();
                        }
                    } else {
                        // Offline, only a song that has already finished downloading can go ahead.
                        // Any other state shows a toast and returns before notifyDataSetChanged.
                        if (!NetworkUtils.isNetworkAvailable(mContext) && state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                            ToastUtils.show(mContext, R.string.ktv_no_network);
                            return;
                        }
                        handleSongClick(songInfo);
                        if (clickListener != null) {
                            clickListener.onDownloadClick(holder.progressButton.getSkinStateButton(), songInfo, state, position);
                        }
                    }
                    // Refreshes the list after every branch that does not return early, so the
                    // button labels and states are drawn again.
                    notifyDataSetChanged();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                        // 统计异常不影响点击处理
                    }
                    // The row click follows the same action mapping as the button in mode 1, and
                    // opens the song detail page only in mode 0.
                    if (mode == 1) {
                        if (actionListener == null) {
                            return;
                        }
                        if (isFromType2) {
                            actionListener.onSongAction(2, position - 1, getSongInfo(position - 1));
                        } else {
                            actionListener.onSongAction(1, position - 1, getSongInfo(position - 1));
                        }
                    } else if (mode == 0) {
                        openSongDetail(position - 1);
                    }
                }
            });
        } else if (getItemViewType(position) == TITLE_TYPE) {
            // The title row must not take focus or clicks, so a recycled title row never acts like
            // a song row.
            convertView.setFocusable(false);
            convertView.setFocusableInTouchMode(false);
            convertView.setClickable(false);
        }

        // Rendering runs after the handlers are set, for content rows and title rows alike.
        renderData(position, convertView, holder);
        return convertView;
    }

    /**
     * 参数:  操作类型, 位置, 歌曲对象
     */
    public interface SongActionListener {

        void onSongAction(int action, int position, SongInfo song);
    }

    /**
     * Takes a data index. A missing song is ignored, and a found one opens SongDetailFragment with
     * source "5".
     */
    private void openSongDetail(int position) {
        Song song = getItemT(position);
        if (song == null) {
            return;
        }
        Bundle bundle = SongDetailFragment.buildArguments(song, "5");
        fragment.startFragment(SongDetailFragment.class, bundle);
    }

    private static final int TITLE_TYPE = 0;
    private static final int CONTENT_TYPE = 1;

    @Override
    public int getItemViewType(int position) {
        // Positions below 0 or at or past getCount() return -1, which no layout or id list
        // matches.
        if (position < 0 || position > getCount() - 1) {
            return -1;
        }
        // 第一行是推荐标题
        if (position == 0) {
            return TITLE_TYPE;
        }
        return CONTENT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // One more view type than the superclass reports, for the title row.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getCount() {
        // The extra row is the title, so the count is one even when there are no songs.
        return super.getCount() + 1;
    }

    public void toOptionType(int optionType) {
        // Changing the mode refreshes the list at once, so every button label and handler follows
        // the new mode.
        this.mode = optionType;
        notifyDataSetChanged();
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }
}
