/*
 * Binds each ContributeRecommendOpus to a row of album art, opus name, the singer's nickname and a
 * snippet badge. It attaches no listeners and keeps no state beyond the items held by
 * BaseListAdapter2.
 */
package com.zaltatro.ktv.android.contribute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpus;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.OpusBadgeHelper;

public class HotOpusAdapter extends BaseListAdapter2<ContributeRecommendOpus> {

	public HotOpusAdapter(Context context) {
		super(context);
	}

	@Override
	public int[] getFindViewByIDs(int viewType) {
		// Row view ids that renderData reads back from the ViewHolder.
		return new int[] {
				R.id.ktv_user_img, R.id.ktv_song_name, R.id.ktv_nickname, R.id.ktv_zone_home_opus_activity_flag };
	}

	@Override
	public View getLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.ktv_mycontribute_hot_opus_item, null);
	}

	@Override
	public void renderData(int position, View view, ViewHolder viewholder) {
		ContributeRecommendOpus item = getItemT(position);
		// Leaves the row untouched when the item or its OpusBaseInfo is null.
		if (item == null) {
			return;
		}
		OpusBaseInfo project = item.getOpusBaseInfo();
		if (project == null) {
			return;
		}

		ImageView ablumImg = (ImageView) viewholder.getView(R.id.ktv_user_img);
		String url = item.getAlbumURL();
		// The URL is always passed to Glide, even when empty; the placeholder shows while loading
		// and the error drawable covers failed loads.
		Glide.with(mContext).load(ImageUrlUtils.getImageUrl(url)).asBitmap()
				.placeholder(R.drawable.ktv_song_ablum_image_default)
				.error(R.drawable.ktv_song_no_ablum_url_image)
				.into(ablumImg);

		TextView songName = (TextView) viewholder.getView(R.id.ktv_song_name);
		TextView nickname = (TextView) viewholder.getView(R.id.ktv_nickname);
		songName.setText(project.getOpusName());
		PlayerBase player = project.getPlayer();
		// A missing player clears the nickname so that a recycled row does not show the previous
		// singer.
		if (player != null) {
			nickname.setText(player.getNickname());
		} else {
			nickname.setText("");
		}

		ImageView opusFlag = (ImageView) viewholder.getView(R.id.ktv_zone_home_opus_activity_flag);
		// Uses the snippet-style badge helper on the activity flag view.
		OpusBadgeHelper.applyOpusSnippetBadge(mContext, project, opusFlag);
	}

}
