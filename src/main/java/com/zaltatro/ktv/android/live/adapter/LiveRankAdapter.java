package com.zaltatro.ktv.android.live.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.LiveRankPlayer;

import java.util.List;

/**
 * 直播榜单（小时榜、日榜、周榜）：名次（前三名是奖牌）、头像、昵称、榜单说明和直播中标记；
 * 人气榜（rankType 1）的主播行在设置了关注监听时带关注按钮，自己那一行没有。
 */
public class LiveRankAdapter extends BaseListAdapter2<LiveRankPlayer> {

    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }

    private final Fragment fragment;
    /** 1 人气榜（主播），2 财富榜（送礼的人）。 */
    private int rankType = 1;
    private OnFollowClickListener onFollowClickListener;

    public LiveRankAdapter(Context context, List<LiveRankPlayer> list, Fragment fragment) {
        super(context, list);
        this.fragment = fragment;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
        notifyDataSetChanged();
    }

    public void setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
        notifyDataSetChanged();
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_live_rank_no, R.id.ktv_live_rank_img, R.id.ktv_live_rank_name,
                R.id.ktv_live_rank_content, R.id.ktv_live_rank_living, R.id.ktv_live_rank_follow};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_live_rank_list_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        LiveRankPlayer item = getItemT(position);
        if (item == null) {
            return;
        }
        TextView rankNo = holder.getView(R.id.ktv_live_rank_no);
        int no = position + 1;
        if (no <= 3) {
            rankNo.setText("");
            rankNo.setBackgroundResource(no == 1 ? R.drawable.ktv_achievement_honor_rank_first
                    : no == 2 ? R.drawable.ktv_achievement_honor_rank_second
                    : R.drawable.ktv_achievement_honor_rank_third);
        } else {
            rankNo.setText(String.valueOf(no));
            rankNo.setBackgroundResource(0);
        }

        PlayerBase player = item.getPlayer();
        ImageView image = holder.getView(R.id.ktv_live_rank_img);
        TextView name = holder.getView(R.id.ktv_live_rank_name);
        name.setText(player != null ? player.getNickname() : "");
        String headImg = player != null ? player.getHeadImg() : null;
        RequestManager glide = fragment != null && fragment.getActivity() != null ? Glide.with(fragment) : Glide.with(mContext);
        glide.load(ImageUrlUtils.getImageUrl(headImg)).transform(new GlideCircleTransform(mContext))
                .placeholder(R.drawable.icon_user_image_default).into(image);

        TextView content = holder.getView(R.id.ktv_live_rank_content);
        String text = item.getContent();
        content.setText(text);
        content.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        holder.getView(R.id.ktv_live_rank_living).setVisibility(item.getIsLive() == 1 ? View.VISIBLE : View.GONE);

        TextView follow = holder.getView(R.id.ktv_live_rank_follow);
        boolean self = player != null && player.getPlayerId() == GlobalUser.getUserId();
        if (onFollowClickListener != null && rankType == 1 && player != null && !self) {
            follow.setVisibility(View.VISIBLE);
            follow.setText(item.getIsFocus() == 1 ? "已关注" : "关注");
            follow.setSelected(item.getIsFocus() == 1);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    if (onFollowClickListener != null) {
                        onFollowClickListener.onFollowClick(position);
                    }
                }
            });
        } else {
            follow.setVisibility(View.GONE);
            follow.setOnClickListener(null);
        }
    }
}
