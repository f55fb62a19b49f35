/*
 * Binds each ContributeRecommendOpus to a row showing album art, the opus name with a score-level
 * icon, a listen count, a comment praise count and a relative recommend date, and lets a
 * ListPlayDelegate play rows. Playback goes through the play CheckBox. renderData stores the row
 * position on the song name view and the ViewHolder on the button, and handleClick reads both back
 * before calling the delegate. Play clicks do nothing until setListener supplies a delegate.
 * getPlayList exposes the current items, and setPlayingPosition redraws every row.
 */
package com.zaltatro.ktv.android.contribute.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpus;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.OpusBadgeHelper;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.song.adapter.PlayableOpusList;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.common.datacollect.DataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面 -> 我要推广 -> 评论A作品
 *
 */
public class CommentOpusAdapter extends BaseListAdapter2<ContributeRecommendOpus> implements
		View.OnClickListener,PlayableOpusList  { // the list ListPlayDelegate plays (was lyricParser)

	/** 歌曲列表点击监听 */
	private ListPlayDelegate listener;

	/**
	 * Optional; while it is null, renderData skips updateItemView and play clicks return early.
	 */
	public void setListener(ListPlayDelegate l) {
		this.listener = l;
	}

	public CommentOpusAdapter(Context context) {
		super(context);
	}

	@Override
	public int[] getFindViewByIDs(int viewType) {
		// Row view ids; renderData and handleClick fetch views from the ViewHolder by these ids.
		return new int[] { R.id.ktv_user_img, R.id.ktv_song_name,R.id.ktv_txt_listen,
				R.id.ktv_opus_play_btn, R.id.ktv_zone_home_opus_activity_flag,
				R.id.ktv_contribute_good, R.id.ktv_opus_date , R.id.ktv_dynamic_line};
	}

	@Override
	public View getLayout(LayoutInflater inflater, int viewType) {
		return inflater.inflate(R.layout.ktv_mycontribute_comment_opus_item, null);
	}

	@Override
	public void renderData(int position, View view, ViewHolder viewholder) {
		ContributeRecommendOpus item = getItemT(position);
		// Returns without touching the row's views when the item or its OpusBaseInfo is null.
		if(item == null) {
			return;
		}
		OpusBaseInfo project = item.getOpusBaseInfo();
		if (project == null) {
			return;
		}
		ImageView ablumImg = (ImageView) viewholder.getView(R.id.ktv_user_img);
		SkinTextWithDrawable good = (SkinTextWithDrawable) viewholder.getView(R.id.ktv_contribute_good);
		TextView commentdate = (TextView) viewholder.getView(R.id.ktv_opus_date);
		View line = (View) viewholder.getView(R.id.ktv_dynamic_line);

		String url = item.getAlbumURL();
		// Glide shows the default album drawable while loading and the no-album drawable if the
		// load fails.
		Glide.with(mContext).load(ImageUrlUtils.getImageUrl(url)).asBitmap()
				.placeholder(R.drawable.ktv_song_ablum_image_default)
				.error(R.drawable.ktv_song_no_ablum_url_image)
				.into(ablumImg);

		TextView songName = (TextView) viewholder.getView(R.id.ktv_song_name);
		TextView txtlisten = (TextView) viewholder.getView(R.id.ktv_txt_listen);
		
		// Shown for every count, including 0, as the number followed by a fixed suffix.
		txtlisten.setText(item.getListenNum()+"人听过");

		String score = project.getScore();
		if (!TextUtils.isEmpty(score)) {
			// One-element out-array: decryptAverageScore fills lowAndHigh[0], and the first entry
			// of its returned array is used. Both values pick the level icon, which is drawn at
			// the right of the song name.
			String[] lowAndHigh = new String[1];
			int levelDrawableId = SongScoreHelper.getLevelForSmallIconRest(
					SongScoreHelper.decryptAverageScore(score, lowAndHigh)[0], lowAndHigh[0]);
			songName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					levelDrawableId, 0);

		} else {
			// Clears the right-hand drawable so a recycled row does not keep the previous opus's
			// level icon.
			songName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		songName.setText(project.getOpusName());
		// 记录位置，点击播放按钮时从这里取回
		songName.setTag(position);
		
		ImageView opusFlag = (ImageView) viewholder.getView(R.id.ktv_opus_flag);
		OpusBadgeHelper.applyOpusSnippetBadge(mContext, project, opusFlag);

		// The praise count appears only when comment data exists and the count is positive, so 0
		// praises leaves the text blank.
		if (item.getCommentParam()!=null && item.getCommentParam().getCommentPraise() > 0) {
			 good.setText(String.valueOf(item.getCommentParam().getCommentPraise()));
		} else {
			good.setText("");
		}
		good.setSkinColorType(SkinColorType.SECONDARY_TEXT);
		commentdate.setText(TimeFormatUtils.formatRelativeDateTime(item.getRecommendTime(), false));
		if (listener != null) {
			// Runs after the row is bound, so the delegate receives the filled ViewHolder for this
			// position.
			listener.updateItemView(position, viewholder);
		}
		CheckBox playBtn = (CheckBox) viewholder
				.getView(R.id.ktv_opus_play_btn);
		// The button carries the ViewHolder so that handleClick can reach this row's song name and
		// its position tag.
		playBtn.setTag(viewholder);
		playBtn.setOnClickListener(this);
		// Hides the divider of the last row but keeps its space; with 5 items only position 4
		// hides it.
		if(position==getCount()-1){
			  line.setVisibility(View.INVISIBLE);
		}else{
			 line.setVisibility(View.VISIBLE);
		}
	}

	private List<KtvOpusInfo> songItems;

	@Override
	public List<KtvOpusInfo> getPlayList() {
		// Reuses one list: each call clears it and refills it from getItems, so a caller holding
		// the list sees later refills. It stays empty when there are no items.
		if (songItems == null) {
			songItems = new ArrayList<KtvOpusInfo>();
		}
		songItems.clear();
		if (getItems() != null) {
			songItems.addAll(getItems());
		}
		return songItems;
	}

	@Override
	public void setPlayingPosition(int sourceType) {
		// Ignores the argument and redraws every visible row, which runs renderData and
		// updateItemView again.
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isBusy() {
		// Reports busy exactly when the adapter holds no items.
		return isEmpty();
	}

	public void handleClick(View view) {
		int id = view.getId();
		if (id == R.id.ktv_opus_play_btn) {
			if (listener == null) {
				return;
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if (viewHolder == null) {
				return;
			}

			final TextView songName = (TextView) viewHolder
					.getView(R.id.ktv_song_name);
			if (songName == null) {
				return;
			}
			// The tag is the Integer position set in renderData; for example, position 3 becomes
			// "3" and parses back to 3.
			int position = StringUtils.parseInt(songName.getTag() + "", 0);
			// The delegate receives the clicked row's ViewHolder before onItemClick is called with
			// that position.
			listener.setAdapter(viewHolder, null);
			listener.onItemClick(position);
		} 
	}

	@Override
	public void onClick(View v) {
		// Tracking failures are swallowed so that handleClick still runs.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable ignored) {}
		handleClick(v);
	}
}
