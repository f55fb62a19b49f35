package com.zaltatro.ktv.android.song.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

/**
 * The song page's song lists (recommended, hot, rising): one row per song with its album picture,
 * name, singer, file size and how many sang it, and the download / record button of
 * {@link SongDownloadAdapter}. The charts (hot, rising) number their rows.
 */
public class SongListAdapter extends SongDownloadAdapter<Song> {

    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_RISE = 2;

    /** Every row is a song to download and sing (SongDownloadAdapter's item type 0). */
    public static final int ITEM_TYPE_NORMAL = 0;

    private int listType = TYPE_RECOMMEND;
    private int itemType = ITEM_TYPE_NORMAL;
    private int bitrate = MainConfigManager.getInstance().getInt(KtvConfigKeys.songHqVisiableBitrateSize);

    public SongListAdapter(KtvBaseFragment fragment) {
        super(fragment);
        if (bitrate <= 0) {
            bitrate = 192;
        }
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    protected int getItemType(int position) {
        return itemType;
    }

    /** Drops the rows and the guide helper when the page's view goes. */
    public void release() {
        setPlayHelper(null);
        clearWithOutNotify();
    }

    @Override
    public SongInfo getSongInfo(int position) {
        return SongInfoConverter.toSongInfo(getItemT(position));
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[] { R.id.ktv_song_name, R.id.ktv_singer_name, R.id.ktv_file_size,
                R.id.ktv_file_size_split, R.id.ktv_song_ablum_image, R.id.ktv_count_sing,
                R.id.ktv_more_version_icon, R.id.ktv_ringtone_iv, R.id.ktv_search_recommend_title };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_search_song_item_new, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        Song song = getItemT(position);
        if (song == null) {
            return;
        }
        TextView rankView = (TextView) holder.getView(R.id.ktv_search_recommend_title);
        if (rankView != null) {
            if (listType == TYPE_HOT || listType == TYPE_RISE) {
                rankView.setText(String.valueOf(position + 1));
                rankView.setVisibility(View.VISIBLE);
            } else {
                rankView.setVisibility(View.GONE);
            }
        }
        View ringtone = holder.getView(R.id.ktv_ringtone_iv);
        if (ringtone != null) {
            ringtone.setVisibility(View.GONE);
        }
        View moreVersions = holder.getView(R.id.ktv_more_version_icon);
        if (moreVersions != null) {
            moreVersions.setVisibility(View.GONE);
        }
        TextView singCount = (TextView) holder.getView(R.id.ktv_count_sing);
        singCount.setText(FormatUtil.formatCountWanDecimal(song.getUploadCount()) + "人唱过");

        TextView songName = (TextView) holder.getView(R.id.ktv_song_name);
        songName.setText(song.getSongNameWithTag());
        if (songName.getTag() == null) {
            songName.setTag(new SongIconDrawable());
        }
        SongIconDrawable drawable = (SongIconDrawable) songName.getTag();
        drawable.loadSongIcons(mContext, song, bitrate, true, true);
        songName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        ((TextView) holder.getView(R.id.ktv_singer_name)).setText(song.getSingerName());
        ((TextView) holder.getView(R.id.ktv_file_size)).setText(FormatUtil.formatFileSize(song.getFileSize()));
        holder.getView(R.id.ktv_file_size_split).setVisibility(
                TextUtils.isEmpty(song.getSingerName()) ? View.GONE : View.VISIBLE);

        Glide.with(fragment)
                .load(song.getAlbumURL())
                .placeholder(R.drawable.ktv_song_ablum_image_default)
                .error(R.drawable.ktv_song_no_ablum_url_image)
                .into((ImageView) holder.getView(R.id.ktv_song_ablum_image));
    }
}
