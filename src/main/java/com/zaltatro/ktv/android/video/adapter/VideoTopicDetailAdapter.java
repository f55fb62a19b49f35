package com.zaltatro.ktv.android.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

/**
 * 视频话题详情列表adapter
 */
public class VideoTopicDetailAdapter extends BaseListAdapter2<VideoInfo> {

	public VideoTopicDetailAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int[] getFindViewByIDs(int position) {
		return new int[]{R.id.ktv_song_img, R.id.ktv_video_listen_num};
	}

	@Override
	public View getLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.ktv_video_topic_detail_item, null);
	}

	@Override
	public void renderData(int position, View view, ViewHolder holder) {
		VideoInfo data = getItemT(position);
		if(data == null) {
			return;
		}

		ImageView img_cover = (ImageView) holder.getView(R.id.ktv_song_img);
		TextView txt_listen_count = (TextView) holder.getView(R.id.ktv_video_listen_num);
		
		Glide.with(mContext).load(ImageUrlUtils.getImageUrl(data.getCoverImgUrl())).placeholder(R.drawable.ktvcom_no_video_url_image).error(R.drawable.ktvcom_no_video_url_image).into(img_cover);
		txt_listen_count.setText(mContext.getResources().getString(R.string.ktv_video_play_count, FormatUtil.formatCountWanDecimal(data.getListenNum())));
		
	}
}
