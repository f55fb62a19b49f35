/*
 * Binds a user's videos as cover tiles through BaseListAdapter2. getFindViewByIDs names the four
 * views kept in each ViewHolder, getLayout inflates the tile, and renderData fills it for a
 * position. After setShowDraftFirst(true), position 0 is treated as a draft: it shows the draft
 * marker and loads its cover URL unchanged rather than through ImageUrlUtils.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 个人中心-我的视频
 */
public class ZoneVideoAdapter extends BaseListAdapter2<VideoInfo> {

    private boolean checkMode = false;
    private boolean showDraftFirst =false;

    /**
     * Only the fragment's activity is passed to the base class; the fragment itself is not kept.
     */
    public ZoneVideoAdapter(KtvBaseFragment ktvBaseFragment) {
        super(ktvBaseFragment.getActivity());
    }

    public boolean getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    @Override
    public int[] getFindViewByIDs(int i) {
        //需要在viewholder中存储的key
        return new int[] { R.id.ktv_song_img,R.id.ktv_zone_video_check_img,R.id.ktv_zone_video_draft,R.id.ktv_zone_video_private };
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int i) {
        //加载item布局
        return layoutInflater.inflate(R.layout.ktv_zone_home_video_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        //绑定数据
        VideoInfo item = getItemT(position);
        // A null item leaves the recycled view's previous content in place.
        if (item == null) {
            return;
        }

        ImageView coverImg = (ImageView) viewHolder.getView(R.id.ktv_song_img);
        TextView draftText = (TextView) viewHolder.getView(R.id.ktv_zone_video_draft);
        ImageView privateIcon = (ImageView) viewHolder.getView(R.id.ktv_zone_video_private);
        CheckBox chceckImg = (CheckBox) viewHolder.getView(R.id.ktv_zone_video_check_img);

        //第一项为草稿时显示草稿标记
        if(position == 0 && showDraftFirst)
            draftText.setVisibility(View.VISIBLE);
        else
            draftText.setVisibility(View.GONE);

        if(item.getPrivateShow() == 1)//1表示非公开
            privateIcon.setVisibility(View.VISIBLE);
        else
            privateIcon.setVisibility(View.GONE);

        // Only the first two positions get a 10 dp top gap; the others are reset to 0 because
        // views are recycled.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
        if (position ==0 ||position ==1){
            layoutParams.topMargin=CommonUtils.dip2px(mContext, 10);
        }else{
            layoutParams.topMargin=CommonUtils.dip2px(mContext, 0);
        }

        chceckImg.setVisibility(View.GONE);

        // Draft covers skip ImageUrlUtils and load the raw cover URL. The same image serves as
        // placeholder while loading and on error.
        String imageUrl = ImageUrlUtils.getImageUrl(item.getCoverImgUrl());
        if (position==0 && showDraftFirst){
            imageUrl=item.getCoverImgUrl();
        }
        RequestManager request = Glide.with(mContext);
        //加载icon
        request.load(imageUrl)
                .placeholder(R.drawable.ktvcom_no_video_url_image)
                .error(R.drawable.ktvcom_no_video_url_image)
                .into(coverImg);
    }

    public void setShowDraftFirst(boolean showDraftFirst) {
        this.showDraftFirst = showDraftFirst;
    }
}
