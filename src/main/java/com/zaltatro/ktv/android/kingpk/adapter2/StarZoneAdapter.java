/*
 * Binds star-zone singer entries into list rows. Each row shows a background image, an optional
 * rank badge, a name, a description, a singer picture and one activity line. Taps on the fans
 * section are reported through OnSingerClickListener with the row's position. Images load through
 * Glide, with default drawables for missing or failed loads.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 应援明星页面适配器
 */
public class StarZoneAdapter extends BaseListAdapter2<StarZoneSingerInfo> {

    /**
     * Optional. While it is null, taps on the fans section are tracked but go no further.
     */
    private OnSingerClickListener listener;

    public void setListener(OnSingerClickListener listener) {
        this.listener = listener;
    }

    public StarZoneAdapter(Context context) {
        super(context);
    }

    /**
     * View ids for the row's ViewHolder. Every id that renderData reads through holder.getView
     * appears in this list.
     */
    @Override
    public int[] getFindViewByIDs(int i) {
        return new int[]{
                R.id.ktv_star_zone_item_bg,
                R.id.ktv_star_zone_item_rank_txt, R.id.ktv_star_zone_item_rank_img,
                R.id.ktv_star_zone_item_singer_name,
                R.id.ktv_head_img_area, R.id.ktv_head_img,
                R.id.ktv_star_zone_item_desc,
                R.id.ktv_singer_img,
                R.id.ktv_star_fans_layout,
                R.id.ktv_star_zone_item_detail
        };

    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_douge_star_zone_item_layout, null);
    }

    @Override
    public void renderData(final int position, View v, ViewHolder holder) {
        StarZoneSingerInfo item = getItemT(position);
        if (item == null) {
            return;
        }
        ImageView ivBg = (ImageView) holder.getView(R.id.ktv_star_zone_item_bg);
        TextView tvRankTitle = (TextView) holder.getView(R.id.ktv_star_zone_item_rank_txt);
        ImageView ivRankImg = (ImageView) holder.getView(R.id.ktv_star_zone_item_rank_img);
        TextView tvSingerName = (TextView) holder.getView(R.id.ktv_star_zone_item_singer_name);
        RoundedImageView ivHeadImg = (RoundedImageView) holder.getView(R.id.ktv_head_img);
        View headImgArea = (View) holder.getView(R.id.ktv_head_img_area);
        TextView tvDesc = (TextView) holder.getView(R.id.ktv_star_zone_item_desc);
        ImageView ivSingerImg = (ImageView) holder.getView(R.id.ktv_singer_img);
        View fansTitleLayout = (View) holder.getView(R.id.ktv_star_fans_layout);
        TextView tvSongInfo = (TextView) holder.getView(R.id.ktv_star_zone_item_detail);

        // An empty background URL cancels any earlier load and clears the view's image.
        if (!StringUtils.isEmpty(item.getBgImg())) {
            Glide.with(mContext).load(item.getBgImg()).into(ivBg);
        } else {
            Glide.with(mContext).load((String) null).into(ivBg);
        }

        // The rank badge shows only when eleNum is above 0. The text reads "NO." plus the rank for
        // any rank, but only ranks 1 to 3 get a medal image, e.g. rank 5 shows "NO.5" with the
        // image hidden.
        if (item.getEleNum() > 0) {
            ivRankImg.setVisibility(View.VISIBLE);
            tvRankTitle.setVisibility(View.VISIBLE);

            int rank = item.getRankNum();
            tvRankTitle.setText("NO." + rank);

            if (rank == 1) {
                ivRankImg.setImageResource(R.drawable.ktv_zone_honor_first);
            } else if (rank == 2) {
                ivRankImg.setImageResource(R.drawable.ktv_zone_honor_second);
            } else if (rank == 3) {
                ivRankImg.setImageResource(R.drawable.ktv_zone_honor_third);
            } else {
                ivRankImg.setVisibility(View.GONE);
            }
        } else {
            ivRankImg.setVisibility(View.GONE);
            tvRankTitle.setVisibility(View.GONE);
        }

        tvSingerName.setText(item.getNameTitleChat());
        // An empty description falls back to a fixed prompt text.
        if (!StringUtils.isEmpty(item.getDesc())) {
            tvDesc.setText(item.getDesc());
        } else {
            tvDesc.setText("快去为TA发电");
        }
        // The default singer image shows while the picture loads and stays when the load fails.
        Glide.with(mContext).load(item.getSingerImg())
                .placeholder(R.drawable.ktv_douge_star_zone_singer_img_default)
                .error(R.drawable.ktv_douge_star_zone_singer_img_default)
                .into(ivSingerImg);


        // The activity line is reset first because the row is recycled. It then takes one of three
        // states: a friend avatar with fixed text when a friend head image is set, else the song
        // being sung with a music icon on the left, else hidden.
        headImgArea.setVisibility(View.GONE);
        tvSongInfo.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(item.getInRoomFriendHeadImg())) {
            headImgArea.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(item.getInRoomFriendHeadImg()))
                    .transform(new GlideCircleTransform(mContext))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .error(R.drawable.icon_singer_image_default)
                    .into(ivHeadImg);
            tvSongInfo.setText("好友在玩");
            // Clears the music icon that an earlier binding of this row may have left.
            tvSongInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (!StringUtils.isEmpty(item.getSingingSongName())) {
            tvSongInfo.setText(item.getSingingSongName());
            tvSongInfo.setCompoundDrawablesWithIntrinsicBounds(
                    com.zaltatro.common.R.drawable.ktv_kingpk_record_music_icon, 0, 0, 0);
        } else {
            tvSongInfo.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so that it carries this row's position. The click is
        // tracked first, with any Throwable swallowed, and then passed on.
        fansTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (listener != null) {
                    listener.onSingerClick(position);
                }
            }
        });
    }

    /**
     * Receives the adapter position of the row whose fans section was tapped.
     */
    public interface OnSingerClickListener {
        void onSingerClick(int position);
    }
}
