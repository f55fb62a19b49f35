package com.zaltatro.ktv.android.discover.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.rank.HostOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.recommend.fragment.OnOpusClickListener;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

/**
 * 热门作品榜的行：名次（前三名为奖牌图）、专辑图、作品名、作者昵称、收听数和播放按钮
 */
public class HotOpusAdapter extends BaseListAdapter2<HostOpus> {

    private boolean showRank;
    private boolean showDivider = true;
    private boolean showPlay;
    private OnOpusClickListener playListener;

    public HotOpusAdapter(Fragment fragment) {
        super(fragment.getActivity());
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /** 是否显示行尾的播放按钮 */
    public void setShowPlay(boolean showPlay) {
        this.showPlay = showPlay;
    }

    /** 点播放按钮时回调 */
    public void setOnOpusPlayListener(OnOpusClickListener listener) {
        this.playListener = listener;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_hot_opus_rank, R.id.ktv_hot_opus_rank_img, R.id.ktv_user_img, R.id.ktv_song_name,
                R.id.ktv_nickname, R.id.ktv_hot_opus_listen_num, R.id.ktv_hot_opus_play, R.id.ktv_hot_opus_divider};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_discover_hot_opus_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        final HostOpus opus = getItemT(position);
        if (opus == null) {
            return;
        }
        TextView rankText = (TextView) holder.getView(R.id.ktv_hot_opus_rank);
        ImageView rankImage = (ImageView) holder.getView(R.id.ktv_hot_opus_rank_img);
        if (!showRank) {
            rankText.setVisibility(View.GONE);
            rankImage.setVisibility(View.GONE);
        } else if (position < 3) {
            rankText.setVisibility(View.GONE);
            rankImage.setVisibility(View.VISIBLE);
            rankImage.setImageResource(position == 0 ? R.drawable.ktv_douge_rank_item_top1_icon
                    : position == 1 ? R.drawable.ktv_douge_rank_item_top2_icon : R.drawable.ktv_douge_rank_item_top3_icon);
        } else {
            rankImage.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(String.valueOf(position + 1));
        }

        ImageView album = (ImageView) holder.getView(R.id.ktv_user_img);
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(opus.getAlbumURL()))
                .placeholder(R.drawable.ktv_song_ablum_image_default)
                .error(R.drawable.ktv_song_no_ablum_url_image)
                .into(album);
        ((TextView) holder.getView(R.id.ktv_song_name)).setText(opus.getOpusName());
        final PlayerBase player = opus.getPlayerBase();
        ((TextView) holder.getView(R.id.ktv_nickname)).setText(player == null ? "" : player.getNickname());
        ((TextView) holder.getView(R.id.ktv_hot_opus_listen_num)).setText(FormatUtil.formatCountWan(opus.getListenNum()));

        View play = holder.getView(R.id.ktv_hot_opus_play);
        play.setVisibility(showPlay ? View.VISIBLE : View.GONE);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.onOpusClick(opus.getOpusId(), opus.getOpusName(), opus.getOpusHash(),
                            player == null ? 0 : player.getPlayerId());
                }
            }
        });
        holder.getView(R.id.ktv_hot_opus_divider).setVisibility(
                showDivider && position < getCount() - 1 ? View.VISIBLE : View.GONE);
    }
}
