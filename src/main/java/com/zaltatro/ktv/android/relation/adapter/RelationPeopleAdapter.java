/*
 * Renders KingPkFriend rows for a relation list and handles taps on them. renderData fills each
 * row's name, gender and age badge, circular avatar with head frame, online marker and medal. It
 * also tags the avatar and invite button with the row's item so that one shared onClick can
 * recover it. A tap on the avatar opens that user's zone page, or the main container when it is
 * the signed-in user. A tap on the invite button first calls the relation protocol and only on
 * success passes the friend to OnInviteListener. setLevelRenderer must be called before any row
 * renders.
 */
package com.zaltatro.ktv.android.relation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.scommon.IDougeStatusGetData;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.protocol.RelationCenterProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RelationPeopleAdapter extends BaseListAdapter2<KingPkFriend> implements View.OnClickListener, IDougeStatusGetData {

    private OnInviteListener inviteListener;
    private KRoomUserStatusDelegate levelRenderer;
    /**
     * Passed as the last argument of each analytics event sent from clicks.
     */
    private String source;
    public RelationPeopleAdapter(Context mContext, String source) {
        super(mContext);
        this.source = source;
    }

    public void setLevelRenderer(KRoomUserStatusDelegate levelRenderer) {
        this.levelRenderer = levelRenderer;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        // These are the ids the holder resolves for each row. renderData looks up every one of
        // them except the row divider.
        return new int[]{
                R.id.ktv_invite_btn,
                R.id.ktv_is_online,
                R.id.ktv_head_img,
                R.id.ktv_nick_name,
                R.id.ktv_kingpk_level,
                R.id.ktv_text_sex_age,
                R.id.ktv_pk_item_line
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_relation_people_item, null);
    }

    @Override
    public void renderData(int position, View contentView, ViewHolder holder) {
        KingPkFriend item = getItemT(position);
        if (item == null) {
            return;
        }
        ImageView headImg = (ImageView) holder.getView(R.id.ktv_head_img);
        RoundRectTextView mSexAge = (RoundRectTextView) holder.getView(R.id.ktv_text_sex_age);
        // The tag carries the item to handleClick. Views without a tag are ignored there.
        headImg.setTag(item);
        headImg.setOnClickListener(this);
        TextView nickName = (TextView) holder.getView(R.id.ktv_nick_name);
        TextView kingPkLevel = (TextView) holder.getView(R.id.ktv_kingpk_level);
        nickName.setText(item.getUserName());

        // Gender 1 shows a male icon on blue, 0 a female icon on pink, and anything else no icon
        // on pink. Example: gender 2 with age 0 leaves the badge INVISIBLE, which keeps its space
        // in the row.
        if (item.canShowAge()) {
            if (item.getGender() == 1) {
                mSexAge.setCompoundDrawablesWithIntrinsicBounds(com.zaltatro.common.R.drawable.ktv_male_white_icon, 0, 0, 0);
                mSexAge.setNormalColor(Color.parseColor("#20A5F2"));
            } else if (item.getGender() == 0) {
                mSexAge.setCompoundDrawablesWithIntrinsicBounds(com.zaltatro.common.R.drawable.ktv_female_white_icon, 0, 0, 0);
                mSexAge.setNormalColor(Color.parseColor("#FF7387"));

            } else {
                mSexAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mSexAge.setNormalColor(Color.parseColor("#FF7387"));
            }

            if (item.getAge() > 0) {
                // Icon padding applies only when there is age text to separate from the icon.
                mSexAge.setCompoundDrawablePadding(CommonUtils.dpToPx(KGCommonApplication.getContext(), 2.0f));
                mSexAge.setText(item.getAge() + "岁");
            } else {
                mSexAge.setCompoundDrawablePadding(0);
                mSexAge.setText("");
            }

            if (item.getAge() > 0 || item.getGender() == 1 || item.getGender() == 0) {
                mSexAge.setVisibility(View.VISIBLE);
            } else {
                mSexAge.setVisibility(View.INVISIBLE);
            }
        } else {
            mSexAge.setVisibility(View.INVISIBLE);
        }


        // The avatar is loaded cropped to a circle, with a default singer image shown until it
        // arrives.
        Glide.with(mContext)
                .load(item.getUserAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .placeholder(R.drawable.icon_singer_image_default).into(headImg);

        DecorationManager.getInstance().showHeadFrameOnView(headImg, new UserIdentity(item.getUserId()));

        TextView inviteBtn = (TextView) holder.getView(R.id.ktv_invite_btn);
        inviteBtn.setTag(item);
        inviteBtn.setOnClickListener(this);
        ImageView isOnline = (ImageView) holder.getView(R.id.ktv_is_online);
        // The marker shows only when getIsOnline() is 1. Status 0 picks the online icon, and any
        // other status picks the second icon.
        if (item.getIsOnline() == 1) {
            isOnline.setVisibility(View.VISIBLE);
            if (item.getStatus() == 0) {
                isOnline.setImageResource(com.zaltatro.common.R.drawable.ktv_douge_online_icon);
            } else {
                isOnline.setImageResource(R.drawable.ktv_douge_offline_icon2);
            }
        } else {
            isOnline.setVisibility(View.GONE);
        }
        kingPkLevel.setVisibility(View.GONE);
        // levelRenderer is used without a null check, so it must be set before any row renders.
        levelRenderer.bindMedalView(kingPkLevel, item);
        kingPkLevel.setClickable(false);

    }

    public void handleClick(View v) {
        if (v.getTag() != null) {
            // Without a network nothing happens, not even the analytics event.
            if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
                ToastUtils.show(KGCommonApplication.getContext(), R.string.no_network);
                return;
            }
            final KingPkFriend player = (KingPkFriend) v.getTag();
            // Any tagged view other than the avatar is treated as the invite button.
            if (v.getId() == R.id.ktv_head_img) {
                UmsAgent.onEvent(mContext, "ktv_singerpk_relation_invite_click", "1", "3", source);
                navigateToZone(player.getUserId());
            } else {
                inviteFriend(player);
            }
        }
    }

    private void navigateToZone(long playerId) {
        // Only a positive id equal to the signed-in user's counts as self, which opens the main
        // container and posts ActionInfo(4). Zero or negative ids still open the zone page.
        if (!(playerId > 0 && playerId == GlobalUser.getUserId())) {
            Bundle bundle = new Bundle();
            bundle.putLong("zone_player_id", playerId);
            bundle.putBoolean("flag_new_instance", true);
            FragmentLauncher.startFragment(ZoneHomeAppFragment.class, bundle);
        } else {
            FragmentLauncher.showFragment(MainFragmentContainer.class, null);
            EventBus.getDefault().post(new ActionInfo(4));
        }
    }

    private void inviteFriend(final KingPkFriend player) {
        // The relation center request is sent with fromType 4, and the friend is passed on only
        // after it succeeds.
        RelationCenterProtocol relationProtocol = new RelationCenterProtocol(mContext);
        relationProtocol.setFromType(4);
        relationProtocol.loadRelationCenter(new RelationCenterProtocol.StringCallback() {
            @Override
            public void onSuccess(String message) {
                // With no listener set, success neither logs the event nor invites.
                if (inviteListener != null) {
                    UmsAgent.onEvent(mContext, "ktv_singerpk_relation_invite_click", "1", "1", source);
                    inviteListener.onInvite(player);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                // Error code 4014 and empty messages produce no toast.
                if (errorCode != 4014 && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(KGCommonApplication.getContext(), msg);
                }
            }
        });
    }



    public void setInviteListener(OnInviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    public interface OnInviteListener {
        void onInvite(KingPkFriend player);
    }

    @Override
    public List getDougeData() {
        // Exposes the adapter's current items as the list the status interface reads.
        return getItems();
    }

    @Override
    public void onClick(View v) {
        // Any failure in click tracking is swallowed, so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
