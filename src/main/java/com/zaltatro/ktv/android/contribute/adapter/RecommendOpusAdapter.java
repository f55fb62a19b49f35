/*
 * Binds the user's recommended opuses to rows showing album art, name, score-level icon, badge,
 * recommend time, and four counters for listens, praises, gifts and comments. It only displays
 * data: no listeners are attached and no state is kept beyond the items held by BaseListAdapter2.
 * renderData resets each conditionally shown view first, or sets it on both branches, so that
 * recycled rows get fresh values.
 */
package com.zaltatro.ktv.android.contribute.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpus;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.OpusBadgeHelper;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.Date;

/**
 * 我的页面 -> 我要推广 -> 推介作品
 *
 */
public class RecommendOpusAdapter extends BaseListAdapter2<ContributeRecommendOpus> {

	public RecommendOpusAdapter(Context context) {
		super(context);
	}

	@Override
	public int[] getFindViewByIDs(int viewType) {
		// Row view ids that renderData reads back from the ViewHolder.
		return new int[] { R.id.ktv_user_img, R.id.ktv_opus_info,
				R.id.ktv_song_name, R.id.ktv_image_score_level, R.id.ktv_opus_flag, R.id.ktv_recommendtime,
				R.id.ktv_contribute_audition_layout, R.id.ktv_contribute_audition,
				R.id.ktv_contribute_good_layout, R.id.ktv_contribute_good,
				R.id.ktv_contribute_gift_layout, R.id.ktv_contribute_gift,
				R.id.ktv_contribute_comment_layout, R.id.ktv_contribute_comment,
				R.id.ktv_dynamic_line};
	}

	@Override
	public View getLayout(LayoutInflater inflater, int viewType) {
		return inflater.inflate(R.layout.ktv_mycontribute_recommend_opus_item,
				null);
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
		
		View line = (View) viewholder.getView(R.id.ktv_dynamic_line);
		// Only the first row hides its divider, using GONE so that it takes no space.
		if(position==0){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		
		ImageView ablumImg = (ImageView) viewholder.getView(R.id.ktv_user_img);
		String url = item.getAlbumURL();
		// An empty URL skips Glide and shows the no-album drawable directly; otherwise Glide uses
		// the placeholder while loading and the same drawable if the load fails.
		if (!TextUtils.isEmpty(url)) {
			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(url))
					.asBitmap().placeholder(R.drawable.ktv_song_ablum_image_default)
					.error(R.drawable.ktv_song_no_ablum_url_image)
					.into(ablumImg);
		} else {
			ablumImg.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
		}

		TextView songName = (TextView) viewholder.getView(R.id.ktv_song_name);
		songName.setText(project.getOpusName());
		songName.requestLayout();
		
		ImageView scoreLevelImg = (ImageView) viewholder.getView(R.id.ktv_image_score_level);
		String score = project.getScore();
		// With no score the level icon is removed from the layout; otherwise it is shown again for
		// recycled rows.
		if (TextUtils.isEmpty(score)) {
			scoreLevelImg.setVisibility(View.GONE);
		} else {
			scoreLevelImg.setVisibility(View.VISIBLE);
			// One-element out-array: decryptAverageScore fills lowAndHigh[0], and the first entry
			// of its returned array is used; together they choose the level icon.
			String[] lowAndHigh = new String[1];
			scoreLevelImg.setImageResource(SongScoreHelper.getLevelForSmallIconRest(
					SongScoreHelper.decryptAverageScore(score, lowAndHigh)[0], lowAndHigh[0]));
		}
		
		ImageView opusFlag = (ImageView) viewholder.getView(R.id.ktv_opus_flag);
		OpusBadgeHelper.applyOpusBadge(mContext, project, opusFlag);
	
		TextView time = (TextView) viewholder.getView(R.id.ktv_recommendtime);
		// Hidden by default. A positive recommend time is read as epoch milliseconds and shown as
		// month, day, hour and minute inside the ktv_contribute_time string.
		time.setVisibility(View.GONE);
		if(item.getRecommendTime() > 0){
			time.setVisibility(View.VISIBLE);
			time.setText(mContext.getString(R.string.ktv_contribute_time, DateUtils2.format(new Date(item.getRecommendTime()), "MM月dd日 HH:mm")));
		}
		
		SkinTextWithDrawable audition = (SkinTextWithDrawable) viewholder.getView(R.id.ktv_contribute_audition);
		SkinTextWithDrawable good = (SkinTextWithDrawable) viewholder.getView(R.id.ktv_contribute_good);
		SkinTextWithDrawable gift = (SkinTextWithDrawable) viewholder.getView(R.id.ktv_contribute_gift);
		SkinTextWithDrawable comment = (SkinTextWithDrawable) viewholder.getView(R.id.ktv_contribute_comment);
		// The skin colour is applied again on every bind.
		audition.setSkinColorType(SkinColorType.SECONDARY_TEXT);
		good.setSkinColorType(SkinColorType.SECONDARY_TEXT);
		gift.setSkinColorType(SkinColorType.SECONDARY_TEXT);
		comment.setSkinColorType(SkinColorType.SECONDARY_TEXT);
		
		// Counters are cleared first and filled only when positive; for example, 0 gifts leaves
		// the gift text blank, while 12 is formatted by FormatUtil.
		audition.setText("");
		good.setText("");
		gift.setText("");
		comment.setText("");
		if(item.getListenNum() > 0){
			audition.setText(FormatUtil.formatCountWanDecimal(item.getListenNum()));
		}
		if(item.getPraiseNum() > 0){
			good.setText(FormatUtil.formatCountWanDecimal(item.getPraiseNum()));
		}
		if(item.getGiftNum() > 0){
			gift.setText(FormatUtil.formatCountWanDecimal(item.getGiftNum()));
		}
		if(item.getCommentNum() > 0){
			comment.setText(FormatUtil.formatCountWanDecimal(item.getCommentNum()));
		}
	}
	
}
