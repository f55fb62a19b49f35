/*
 * Feeds a ranked list of fans who gave gifts, padding it to at least three rows so the three medal
 * slots always render. addData and setList pass each incoming list through addNullData before the
 * base adapter stores it. renderData treats a row whose player id is 0 as a vacant slot, showing
 * an empty-seat avatar and placeholder text. A player with a positive id is shown as a real fan,
 * with avatar, gift icon and total. Tapping a real avatar opens that player's zone page, and
 * tapping its gift line opens the per-player gift list for the opus stored by setOpusId.
 */
package com.zaltatro.ktv.android.playopus.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.gift.FansDevote;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.playopus.PersonSendGiftListFragment;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class FansDevoteAdapter extends BaseListAdapter2<FansDevote> {
    /**
     * Used as the Glide lifecycle owner for every image load; its activity is the context handed
     * to the base adapter.
     */
    Fragment fragment;

    public FansDevoteAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void addData(List<FansDevote> songGiftList) {
        // A null list becomes an empty one, so padding still produces three vacant rows.
        if (songGiftList == null)
            songGiftList = new ArrayList<FansDevote>();
        // Padding appends to the same list object before the base class receives it.
        addNullData(songGiftList);
        super.addData(songGiftList);
    }

    @Override
    public void setList(List<FansDevote> songGiftList) {
        if (songGiftList == null)
            songGiftList = new ArrayList<FansDevote>();
        addNullData(songGiftList);
        super.setList(songGiftList);
    }

    /**
     * Appends placeholder entries until the list holds three, and leaves lists of three or more
     * untouched. For a list of one fan, size is 3 - 1 = 2, so two placeholders follow it and the
     * list reaches three rows.
     */
    private void addNullData(List<FansDevote> songGiftList) {
        int size = 0;
        //如果数据不为空，并且大于等于3，就什么操作都不做
        if (songGiftList != null && songGiftList.size() >= 3) {
            return;
        }
        //数据为空的情况，插入空数据。
        if (songGiftList == null) {
            size = 3;
            songGiftList = new ArrayList<FansDevote>();
        } else {
            //数据不满3条，就插入不足3条数量的空数据
            size = 3 - songGiftList.size();
        }

        // Each placeholder has player id 0, which renderData reads as a vacant slot. Its gender is
        // copied from GlobalUser.getPlayerInfo() and its top gift count is 1.
        for (int i = 0; i < size; i++) {
            FansDevote fansDevoteItem = new FansDevote();
            PlayerBase playerBase = new PlayerBase();
            playerBase.setPlayerId(0);
            playerBase.setSex(GlobalUser.getPlayerInfo().gender);
            playerBase.setHeadImg("");
            playerBase.setNickname("");

            fansDevoteItem.setPlayer(playerBase);
            fansDevoteItem.setTotalPriceStr("");
            fansDevoteItem.setTopGiftId(0);
            fansDevoteItem.setTopGiftImg("");
            fansDevoteItem.setTopGiftNum(1);
            songGiftList.add(fansDevoteItem);
        }
    }

    @Override
    public int[] getFindViewByIDs(int layoutId) {
        return new int[] {R.id.ktv_gift_index_img, R.id.ktv_headimg, R.id.ktv_gift_img, R.id.ktv_gift_line, R.id.ktv_gift_desc};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int layoutId) {
        return inflater.inflate(R.layout.ktv_playopus_gift_item_new, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        // A null item returns early, so that row keeps whatever the recycled view last showed.
        FansDevote item = getItemT(position);
        if (item == null) {
            return;
        }

        ImageView indexImg = (ImageView) holder.getView(R.id.ktv_gift_index_img);
        ImageView headImg = (ImageView) holder.getView(R.id.ktv_headimg);
        KGImageView giftImg = (KGImageView) holder.getView(R.id.ktv_gift_img);
        TextView giftDesc = (TextView) holder.getView(R.id.ktv_gift_desc);
        View giftLine = (View) holder.getView(R.id.ktv_gift_line);
        //点击头像打开用户主页
        if (item.getPlayer() != null && item.getPlayer().getPlayerId() == 0) {
            headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //用户点击事件为空
            giftLine.setOnClickListener(null);

            //设置用户头像导入空用户图标
            Glide.with(fragment)
                            .load(R.drawable.ktv_playopus_vip_empty_img).placeholder(R.drawable.ktv_playopus_vip_empty_img)
                            .transform(new GlideCircleTransform(mContext)).into(headImg);

            giftImg.setVisibility(View.GONE);

            //显示文字：“虚位以待”
            giftDesc.setText("虚位以待");
        } else {
            // Every other row gets a listener that opens the player's zone page; openPlayerHome
            // ignores ids below 1.
            headImg.setOnClickListener(new PlayerClickListener(item));

            final PlayerBase player = item.getPlayer();
            // Only a positive player id refreshes the avatar, gift icon, caption and gift-line
            // listener. A null player or a negative id skips all of them.
            if (player != null && player.getPlayerId() > 0) {

                // 图片部分处理
                Glide.with(fragment)
                                .load(ImageUrlUtils.getImageUrl(player.getHeadImg()))
                                .placeholder(R.drawable.icon_singer_image_default)
                                .transform(new GlideCircleTransform(mContext)).into(headImg);

                // 显示礼物图标
                if (item.getTopGiftId() == 1) {
                    Glide.with(fragment)
                                    .load(ImageUrlUtils.getImageUrl(item.getSmallGiftImg()))
                                    .placeholder(com.zaltatro.common.R.drawable.ktv_red_flower)
                                    .transform(new GlideCircleTransform(mContext)).into(giftImg);
                    giftImg.setContentDescription("鲜花");
                } else {
                    Glide.with(fragment)
                                    .load(ImageUrlUtils.getImageUrl(item.getSmallGiftImg()))
                                    .placeholder(com.zaltatro.common.R.drawable.comm_ktv_play_opus_kb_icon)
                                    .transform(new GlideCircleTransform(mContext)).into(giftImg);
                    giftImg.setContentDescription(CoinBeanResolver.replaceCoinName("唱币"));
                }

                // 显示礼物列表
                giftImg.setVisibility(View.VISIBLE);

                // 文字部分处理
                long totalPrice = item.getTotalPrice();
                // A zero total falls back to the top gift count, so a fan with total 0 and top
                // gift count 5 shows the formatted 5.
                if (totalPrice == 0) {
                    giftDesc.setText(FormatUtil.formatLongYi(item.getTopGiftNum()));
                } else {
                    giftDesc.setText(FormatUtil.formatLongYi(totalPrice));
                }

                //礼物点击事件
                giftLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any Throwable from tracking is caught, so the navigation below still
                            // runs.
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        if (opusId > 0)
                            openGiftList(opusId, player.getPlayerId(), player.getNickname());
                    }
                });

            }

        }

        // 排名部分处理
        if (position == 0) {
            indexImg.setImageResource(R.drawable.ktv_achievement_honor_rank_first);
            indexImg.setVisibility(View.VISIBLE);
            indexImg.setContentDescription("第一名");
        } else if (position == 1) {
            indexImg.setImageResource(R.drawable.ktv_achievement_honor_rank_second);
            indexImg.setVisibility(View.VISIBLE);
            indexImg.setContentDescription("第二名");
        } else if (position == 2) {
            indexImg.setImageResource(R.drawable.ktv_achievement_honor_rank_third);
            indexImg.setVisibility(View.VISIBLE);
            indexImg.setContentDescription("第三名");
        } else {
            indexImg.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Holds the entry bound at render time, and on tap tracks the click and opens that entry's
     * player zone page.
     */
    private class PlayerClickListener implements View.OnClickListener {

        private FansDevote fansDevote;

        PlayerClickListener(FansDevote fansDevote) {
            this.fansDevote = fansDevote;
        }

        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (fansDevote == null || fansDevote.getPlayer() == null)
                return;
            openPlayerHome(fansDevote.getPlayer().getPlayerId());
        }

    }

    /**
     * Ids below 1, including the 0 used by padding rows, open nothing.
     */
    private void openPlayerHome(long playerId) {
        if (playerId < 1)
            return;
        FragmentStartHelper.openZonePage(playerId);
    }

    /**
     * The player's nickname is passed as the third argument of buildArguments, and the resulting
     * bundle launches PersonSendGiftListFragment.
     */
    private void openGiftList(long opusId, long ownerId, String songName) {
        Bundle bundle = PersonSendGiftListFragment.buildArguments(opusId, ownerId, songName);

        FragmentLauncher.startFragment(PersonSendGiftListFragment.class, bundle);
    }

    /**
     * Defaults to 0, which keeps gift-line taps from navigating until setOpusId stores a positive
     * id.
     */
    private long opusId;

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }
}
