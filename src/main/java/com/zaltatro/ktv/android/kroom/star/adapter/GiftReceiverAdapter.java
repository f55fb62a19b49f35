/*
 * Lists room audience members as possible gift receivers, binding each row's avatar, head frame,
 * nickname, 电力值 value, gender icon and level. Tapping an avatar posts room event 850 with that
 * player and the room id from setRoomId, which is read at tap time. Tapping the select button
 * hands the row's PlayerBase to the SelectListener given to setListener. The select listener is
 * built once and shared, and it finds its row through the RoomAudienceInfo stored as the button's
 * tag.
 */
package com.zaltatro.ktv.android.kroom.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.DougeUserHeadLayout;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: GiftReceiverAdapter
 * @Description: 选取送礼对象适配器
 */

public class GiftReceiverAdapter extends BaseListAdapter2<RoomAudienceInfo> {
    /**
     * Created on the first fully bound row and reused for all rows.
     */
    private View.OnClickListener selectClickListener;
    private SelectListener listener;
    /**
     * Read when an avatar is tapped, so a value set after binding still applies.
     */
    private long roomId;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public GiftReceiverAdapter(Context context) {
        super(context);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int[] getFindViewByIDs(int viewType) {
        // View ids for the row; the trailing numbers are their indexes in this array.
        return new int[]{
                R.id.ktv_user_avatar,//0
                R.id.ktv_head_img,//1
                R.id.ktv_select_btn,//2
                com.zaltatro.common.R.id.ktv_user_name,//3
                R.id.ktv_rank_info,//4
                R.id.ktv_user_gender,//5
                R.id.ktv_kingpk_level//6
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int viewType) {
        // Returns no layout; rows are inflated in createView.
        return null;
    }

    @Override
    public View createView(LayoutInflater from, ViewGroup parent, int position) {
        return from.inflate(R.layout.ktv_star_chat_room_select_gift_receiver_item, parent, false);
    }

    @Override
    public void renderData(int i, View view, ViewHolder holder) {
        // The item itself is assumed non-null; a null PlayerBase clears the row's name, avatar and tags.
        RoomAudienceInfo audience = getItemT(i);
        PlayerBase player = audience.getPlayerBase();
        DougeUserHeadLayout headLayout = holder.getView(R.id.ktv_user_avatar);
        ImageView headPhoto = (ImageView) headLayout.findViewById(R.id.ktv_head_img);
        RoundRectTextView sendGift = holder.getView(R.id.ktv_select_btn);
        TextView userName = holder.getView(com.zaltatro.common.R.id.ktv_user_name);
        TextView rankInfo = holder.getView(R.id.ktv_rank_info);
        ImageView sex = holder.getView(R.id.ktv_user_gender);
        TextView level = holder.getView(R.id.ktv_kingpk_level);
        // A cleared row keeps any select listener it had, but with a null tag the listener's
        // instanceof check fails, so tapping it selects nobody.
        if (player == null) {
            Glide.clear(headPhoto);
            headPhoto.setImageResource(R.drawable.icon_singer_image_default);
            headPhoto.setTag(null);
            userName.setText("");
            sendGift.setTag(null);
            return;
        }
        DecorationManager.getInstance().showHeadFrameOnView(headLayout, new UserIdentity(player.getUserId()));
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(player.getHeadImg()))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new GlideCircleTransform(mContext))
                .into(headPhoto);
        headPhoto.setTag(player);
        // A fresh listener is set on each bind; it reads the player back from the view tag rather
        // than capturing it.
        headPhoto.setOnClickListener(new View.OnClickListener() {
            public void onRadioClick(View v) {
                if (v.getTag() instanceof PlayerBase) {
                    PlayerBase presentFrom = (PlayerBase) v.getTag();
                    KtvKRoomEvent presentEvent = new KtvKRoomEvent(850);
                    presentEvent.obj = presentFrom;
                    presentEvent.roomId = roomId;
                    EventBus.getDefault().post(presentEvent);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 忽略统计异常
                }
                onRadioClick(v);
            }
        });
        userName.setText(player.getNickname());
        // The value is appended to the label as is, so an ele_num of 120 shows as 电力值120.
        rankInfo.setText("电力值" + audience.ele_num);
        // A sex of 1 shows the male icon and 0 the female icon; any other value clears the image
        // and hides the view with GONE so it takes no space.
        if (player.getSex() == 1) {
            sex.setImageResource(R.drawable.ktv_male_icon);
            sex.setVisibility(View.VISIBLE);
        } else if (player.getSex() == 0) {
            sex.setImageResource(R.drawable.ktv_female_icon);
            sex.setVisibility(View.VISIBLE);
        } else {
            sex.setImageResource(0);
            sex.setVisibility(View.GONE);
        }
        KingPkHelper.bindLevelText(level, player.getLevelInfo());
        if (selectClickListener == null) {
            selectClickListener = new View.OnClickListener() {
                public void onRadioClick(View v) {
                    // Needs both a RoomAudienceInfo tag and a listener; the receiver passed on is
                    // that audience's PlayerBase.
                    if (v.getTag() instanceof RoomAudienceInfo && listener != null) {
                        listener.onReceiverSelected(((RoomAudienceInfo) v.getTag()).getPlayerBase());
                    }
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // 忽略统计异常
                    }
                    onRadioClick(v);
                }
            };
        }
        sendGift.setTag(audience);
        sendGift.setOnClickListener(selectClickListener);
    }

    /**
     * Callback for the receiver chosen with a row's select button.
     */
    public interface SelectListener {
        void onReceiverSelected(PlayerBase receiver);
    }
}
