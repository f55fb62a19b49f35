/*
 * Renders a list of songs to choose from, each row showing the song and singer names, file size,
 * quality and kind icons and a circle-cropped album image. Unlike the search rows there is no
 * keyword highlighting, and names are shown as plain text.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.DownloadViewHolder;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

public class SelectSongAdapter extends SongListAdapter<Song> {

	/**
	 * Bitrate threshold for the quality icon, read from config once; a missing or non-positive
	 * value becomes 192.
	 */
	private int bitRate;

	public SelectSongAdapter(KtvBaseFragment fragment) {
		super(fragment);
		bitRate = MainConfigManager.getInstance().getInt(
				KtvConfigKeys.songHqVisiableBitrateSize);
		if (bitRate <= 0) {
			bitRate = 192;
		}
	}

	/**
	 * View ids the holders look up for each row.
	 */
	@Override
	public int[] getFindViewByIDs(int position) {
		return new int[] { R.id.ktv_song_name, R.id.ktv_singer_name,
				R.id.ktv_file_size, R.id.ktv_file_size_split,
				R.id.ktv_song_ablum_image, R.id.ktv_selected_song_more };
	}

	@Override
	public View getLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.ktv_kroom_select_song_item, null);
	}

	@Override
	public void renderData(final int position, View convertView,
			final ViewHolder holder) {
		final Song item = getItemT(position);
		if (item == null) {
			return;
		}
		final TextView songName = (TextView) holder.getView(R.id.ktv_song_name);
		// The icon drawable is kept in the name view's tag and reused across recycled rows.
		if (songName.getTag() == null) {
			songName.setTag(new SongIconDrawable());
		}
		SongIconDrawable drawable = (SongIconDrawable) songName.getTag();
		drawable.loadSongIcons(mContext, item, bitRate, false, false);
		songName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);

		final TextView songNameDes = (TextView) holder
				.getView(R.id.ktv_singer_name);

		final TextView songFileSize = (TextView) holder.getView(R.id.ktv_file_size);

		ImageView ktvSongAblum = (ImageView) holder
				.getView(R.id.ktv_song_ablum_image);

		new DownloadViewHolder(fragment.getActivity(), convertView, getFindViewByIDs(position));
		
		songName.setText(item.getSongNameWithTag());
		songNameDes.setText(item.getSingerName());
		songFileSize.setText(FormatUtil.formatSizeM(item.getFileSize()));

		final View line = (View) holder.getView(R.id.ktv_file_size_split);

		// The divider is shown only when the tagged song name is non-empty.
		if (TextUtils.isEmpty(item.getSongNameWithTag())) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		// Album art is circle-cropped with 3dp values, with a placeholder while loading and a
		// no-album image on failure.
		Glide.with(fragment)
				.load(item.getAlbumURL())
				.placeholder(R.drawable.ktv_song_ablum_image_default)
				.transform(new BitmapTransformation[] { new CircleCropTransformation(
						mContext, CommonUtils.dpToPx(mContext, 3.0F), CommonUtils
								.dpToPx(mContext, 3.0F)) })
				.error(R.drawable.ktv_song_no_ablum_url_image).into(ktvSongAblum);
	}

	/**
	 * Converts the row's Song into the SongInfo form the base adapter works with.
	 */
	@Override
	public SongInfo getSongInfo(int position) {
		final Song song = getItemT(position);
		return SongInfoConverter.toSongInfo(song);
	}

}
