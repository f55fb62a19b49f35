/*
 * Lists who received a red packet, with one row each for avatar, nickname, level, amount and
 * receive time. onMakeViewHolder inflates a row and wraps it in RedPacketViewHolder, which looks
 * up its views once in its constructor. onBoundViewHolder hands the item at a position to refresh,
 * which casts it and fills the views in bindData.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.adapter.BaseRecyclerAdapter;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.kroom.entity.RedPacketDetailResult;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

public class RedPacketDetailAdapter extends BaseRecyclerAdapter<RedPacketDetailResult.ReceiveBean> {

    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ktv_k_room_red_packet_detail_list_item, null);
        return new RedPacketViewHolder(itemView);
    }

    @Override
    public void onBoundViewHolder(KGRecyclerView.ViewHolder viewHolder, int i) {
        // Binding is skipped when the holder is null.
        if (viewHolder != null) {
            viewHolder.refresh(getItem(i), i);
        }
    }


    public static class RedPacketViewHolder extends KGRecyclerView.ViewHolder {

        KRoomRankAvatarView avatarView;
        TextView nameView, timeView, moneyView;
        UserLevelInfoView levelView;

        public RedPacketViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        @Override
        public void refresh(Object object, int position) {
            // Any object other than a RedPacketDetailResult.ReceiveBean throws ClassCastException
            // here.
            RedPacketDetailResult.ReceiveBean item = (RedPacketDetailResult.ReceiveBean) object;
            bindData(item, position);
        }

        private void bindViews(View view) {
            avatarView = view.findViewById(R.id.ktv_red_packet_avatar);
            nameView = view.findViewById(R.id.ktv_red_packet_username);
            timeView = view.findViewById(R.id.ktv_red_packet_date);
            moneyView = view.findViewById(R.id.ktv_red_packet_money);
            levelView = view.findViewById(R.id.ktv_user_level_info_view);
            // This needs avatarView to be found already, so it has to stay after the findViewById
            // calls.
            avatarView.attachAvatarView();
        }

        public void bindData(RedPacketDetailResult.ReceiveBean item, int position) {
            super.refresh(item, position);
            avatarView.setAvatarUrl(item.img_url);
            // The same f_wrank_lvid drives both the avatar effect and the level badge.
            avatarView.setAvatarEffectUrl(item.f_wrank_lvid);
            levelView.setWeekRankLevelInfo(item.f_wrank_lvid);
            // The 唱币 suffix is appended before replaceCoinName runs; money 50 first becomes
            // "50唱币".
            moneyView.setText(CoinBeanResolver.replaceCoinName(item.money + "唱币"));
            nameView.setText(item.nick_name);
            // t is in seconds, and multiplying by 1000L gives milliseconds as a long: t = 60
            // becomes 60000.
            timeView.setText(TimeFormatUtils.formatDateWithPattern(item.t * 1000L, "yyyy-MM-dd HH:mm"));
        }
    }
}
