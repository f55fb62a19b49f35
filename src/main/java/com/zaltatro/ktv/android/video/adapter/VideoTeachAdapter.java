package com.zaltatro.ktv.android.video.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.SquareImageView;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

/**
 * 视频教学列表adapter
 **/
public class VideoTeachAdapter extends BaseListAdapter2<VideoInfo> {
    private Drawable defaultCover;
    private Fragment fragment;
    
    public VideoTeachAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        defaultCover = mContext.getResources().getDrawable(R.drawable.ktv_video_teach_cover_default_bg);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[] { R.id.ktv_video_teach_cover, R.id.ktv_video_teach_name, R.id.ktv_video_listen_num};
    }

    @Override
    public View getLayout(LayoutInflater inflater,final int position) {
        return inflater.inflate(R.layout.ktv_video_teach_item, null);
    }

    @Override
    public void renderData(final int position, View view, ViewHolder holder) {
        VideoInfo videoInfo = getItemT(position);
        TextView title = (TextView) holder.getView(R.id.ktv_video_teach_name);
        SquareImageView imageCover = (SquareImageView) holder.getView(R.id.ktv_video_teach_cover);
        SkinSecondaryIconText listenNum = (SkinSecondaryIconText) holder.getView(R.id.ktv_video_listen_num);
        imageCover.setXRadius(CommonUtils.dpToPx(mContext, 6.0F));
        listenNum.setPressAlpha(1.0F);
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(videoInfo.getCoverImgUrlSquare()))
        .placeholder(defaultCover)
        .into(imageCover);
        title.setText(videoInfo.getSongName());
        listenNum.setText(FormatUtil.formatCountWanDecimal(videoInfo.getListenNum()));
    }
}
