/*
 * Renders a ranked list of FansDevote gift contributors for an opus by overriding
 * BaseListAdapter2's getLayout, getFindViewByIDs and renderData hooks. When the list begins with
 * the current user's own entry, that row gets a large avatar and a total but no rank, and
 * mySendGiftFirst shifts every other row's rank down by one. setList recomputes the flag and
 * addData can only set it, and renderData reads it, so it must be correct before rows render.
 * Avatar taps go through GiftClickListener to the tapped player's zone page.
 */
package com.zaltatro.ktv.android.playopus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.dto.sing.gift.FansDevote;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.List;

public class PlayOpusGiftAdapter extends BaseListAdapter2<FansDevote> {
    private AbsFrameworkFragment fragment;

    //控制我有没有送礼物
    private boolean mySendGiftFirst = false;

    public PlayOpusGiftAdapter(AbsFrameworkFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void addData(List<FansDevote> listData) {
        // The flag is decided from the item at index 0 once appended. An append to a non-empty list
        // never changes what is first.
        if (getCount() > 0 ? getItemT(0).isMySendGift()
                : listData != null && listData.size() > 0 && listData.get(0).isMySendGift()) {
            // This method only ever sets the flag; only setList clears it.
            mySendGiftFirst = true;
        }
        super.addData(listData);
    }

    @Override
    public void setList(List<FansDevote> list) {
        // Set only when the new list starts with the user's own entry; cleared otherwise.
        mySendGiftFirst = list != null && list.size() > 0 && list.get(0).isMySendGift();
        super.setList(list);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_gift_index, R.id.ktv_gift_index_img, R.id.ktv_playopus_vip_img,
                R.id.ktv_my_head_img, R.id.ktv_headimg, R.id.ktv_nickname, R.id.ktv_giftDesc, R.id.ktv_gift_image, R.id.ktv_gift_count,
                R.id.ktv_playopus_bg_layout, R.id.ktv_line,
                R.id.ktv_vip_player_icon, R.id.ktv_player_level_icon};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        // Inflated without a parent, so the layout's root layout parameters are not applied here.
        return inflater.inflate(R.layout.ktv_playopus_gift_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        // A null item leaves the recycled row showing whatever it was last bound with.
        FansDevote item = getItemT(position);
        if (item == null) {
            return;
        }
        TextView giftIndex = (TextView) holder.getView(R.id.ktv_gift_index);
        KGImageView giftIndexImg = (KGImageView) holder.getView(R.id.ktv_gift_index_img);
        ImageView vipImg = (ImageView) holder.getView(R.id.ktv_playopus_vip_img);
        View myheadImg = (View) holder.getView(R.id.ktv_my_head_img);
        View headImg = (View) holder.getView(R.id.ktv_headimg);
        TextView tvName = (TextView) holder.getView(R.id.ktv_nickname);
        TextView tvGiftDesc = (TextView) holder.getView(R.id.ktv_giftDesc);
        ImageView tvGiftImg = (ImageView) holder.getView(R.id.ktv_gift_image);
        TextView tvGiftCount = (TextView) holder.getView(R.id.ktv_gift_count);
        View top = (View) holder.getView(R.id.ktv_playopus_bg_layout);
        ImageView ktvVipPlayerIcon = (ImageView) holder.getView(R.id.ktv_vip_player_icon);
        ImageView playerLevelIcon = (ImageView) holder.getView(R.id.ktv_player_level_icon);


        //绑定监听
        headImg.setOnClickListener(new GiftClickListener(item));
        myheadImg.setOnClickListener(new GiftClickListener(item));

        // Example: with the user's entry first, position 1 gives realPosition 0 and the
        // first-place badge, and position 4 shows 4; without that entry, position 4 shows 5.
        int realPosition = mySendGiftFirst ? position - 1 : position;
        final PlayerBase devotePlayerBase = item.getPlayer();
        // With no player the row keeps its previous contents, though listeners were already
        // attached; GiftClickListener then does nothing.
        if (devotePlayerBase != null) {

            // Both binders are created on every bind, but only the one matching the row kind is
            // bound.
            PlayerAvatarBinder myPlayerAvatarBinder = new PlayerAvatarBinder(fragment, myheadImg);
            PlayerAvatarBinder playerAvatarBinder = new PlayerAvatarBinder(fragment, headImg);

            tvName.setText(devotePlayerBase.getNickname());
            // Text color is reset on every bind, so a recycled row gets the current primary text
            // color.
            tvName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
            (new PlayerInfoBinder(fragment, tvName, ktvVipPlayerIcon)).bind(devotePlayerBase);
            PlayerBadgeHelper.showPlayerLevelBadge(playerLevelIcon, devotePlayerBase, 1);
            tvName.requestLayout();
            // Visibility and background are set in both branches because rows are recycled between
            // the user's own entry and ranked entries.
            if (item.isMySendGift()) {
                //显示我的头像
                myheadImg.setVisibility(View.VISIBLE);
                giftIndexImg.setVisibility(View.GONE);
                giftIndex.setVisibility(View.VISIBLE);
                headImg.setVisibility(View.GONE);
                vipImg.setVisibility(View.GONE);

                tvGiftImg.setVisibility(View.GONE);
                tvGiftCount.setVisibility(View.GONE);
                myPlayerAvatarBinder.setImageSize(CommonUtils.dpToPx(mContext, 55.0f));
                myPlayerAvatarBinder.bindPlayer(devotePlayerBase, true);
                tvGiftDesc.setText(item.getTotalPriceStr());
                giftIndex.setBackgroundResource(0);
                giftIndex.setText("");
                top.setBackgroundColor(SkinManager2.getInstance().getColor("skin_bold_line", R.color.skin_bold_line));
            } else {
                top.setBackgroundResource(R.drawable.skin_list_selector);
                myheadImg.setVisibility(View.GONE);
                giftIndex.setVisibility(View.VISIBLE);
                headImg.setVisibility(View.VISIBLE);
                vipImg.setVisibility(View.GONE);

                tvGiftImg.setVisibility(View.VISIBLE);
                tvGiftCount.setVisibility(View.VISIBLE);
                playerAvatarBinder.setImageSize(CommonUtils.dpToPx(mContext, 40.0f));
                playerAvatarBinder.bindPlayer(devotePlayerBase, true);


                tvGiftDesc.setText(item.getTotalPriceStr());
                giftIndex.setText(String.valueOf(realPosition + 1));
                tvGiftCount.setText("X" + FormatUtil.formatLongYi(item.getTopGiftNum()));
                Glide.with(fragment).load(ImageUrlUtils.getImageUrl(item.getTopGiftImg())).placeholder(R.drawable
                        .ktv_gift_default_icon_100).into(tvGiftImg);

                // The top three ranks show a badge image instead of a number; the text is made
                // INVISIBLE so it keeps its layout space.
                if (realPosition == 0) {
                    giftIndex.setText("");
                    giftIndexImg.setImageResource(R.drawable.ktv_achievement_honor_rank_first);
                    giftIndexImg.setVisibility(View.VISIBLE);
                    giftIndex.setVisibility(View.INVISIBLE);
                } else if (realPosition == 1) {
                    giftIndex.setText("");
                    giftIndexImg.setImageResource(R.drawable.ktv_achievement_honor_rank_second);
                    giftIndexImg.setVisibility(View.VISIBLE);
                    giftIndex.setVisibility(View.INVISIBLE);
                } else if (realPosition == 2) {
                    giftIndex.setText("");
                    giftIndexImg.setImageResource(R.drawable.ktv_achievement_honor_rank_third);
                    giftIndexImg.setVisibility(View.VISIBLE);
                    giftIndex.setVisibility(View.INVISIBLE);
                } else {
                    giftIndex.setVisibility(View.VISIBLE);
                    giftIndexImg.setVisibility(View.GONE);
                    giftIndex.setBackgroundResource(R.drawable.ktv_transparent_img);
                }
            }

        }
    }

    /**
     * Ignores ids below 1, such as an unset id of 0.
     */
    private void openPlayerHome(long playerId) {
        if (playerId < 1) {
            return;
        }
        FragmentStartHelper.openZonePage(playerId);
    }

    /**
     * Holds the row's item, so a tap opens that player even though each rebind attaches new
     * listeners.
     */
    private class GiftClickListener implements View.OnClickListener {
        private FansDevote devote;

        public GiftClickListener(FansDevote fansDevote) {
            devote = fansDevote;
        }

        public void onAvatarClick(View v) {
            if (devote == null || devote.getPlayer() == null) {
                return;
            }
            //点击头像
            openPlayerHome(devote.getPlayer().getPlayerId());
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {}
            onAvatarClick(v);

        }
    }

}
