/*
 * Backs a RecyclerView of star-room audience avatars, showing mic and manager markers and a head
 * frame for each member. It also drives a ripple animation around members who are on the mic.
 * renderData records, per user id, which RippleLayout shows that user and tags the ripple's parent
 * with the id, so startRippleByUser animates only a view still bound to that user. setAudiences,
 * setData and release stop and forget every tracked ripple before the rows change.
 */
package com.zaltatro.ktv.android.kroom.star.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.DougeUserHeadLayout;
import com.zaltatro.ktv.android.common.widget.RippleLayout;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.kroom.entity.IStarAudience;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatRoomFragment;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众列表的适配器
 */

public class AudienceListAdapter extends BaseRecyclerAdapter<IStarAudience> {
    /**
     * Maps a user id to the ripple view that last showed that user while on the mic, or to null
     * once the user was bound off the mic; it is created lazily on the first bind.
     */
    private LongSparseArray<RippleLayout> rippleLayouts;
    /**
     * Built on the first bind and shared by every row; it works per row because each avatar
     * carries its own PlayerBase as the view tag.
     */
    private View.OnClickListener headClickListener;

    public AudienceListAdapter(Context context, KgDataRecylerView pRecyclerView) {
        super(context);
    }

    @Override
    public void renderData(ViewHolder holder, IStarAudience data) {
        super.renderData(holder, data);
        if (data==null) return;
        if (rippleLayouts == null) {
            rippleLayouts = new LongSparseArray<>();
        }

        // A recycled ripple view may have shown this user before, so any animation still tracked
        // for the user is stopped first.
        RippleLayout lastRipple = rippleLayouts.get(data.getUserId());
        if (lastRipple != null) {
            lastRipple.stopRippleAnimation();
        }
        RippleLayout rippleLayout = holder.getView(R.id.ktv_ripple);
        //设置这个就不会一直走动画
        rippleLayout.stopRippleAnimation();
        // The parent tag is what startRippleByUser checks: if user 42 is bound here on the mic,
        // the tag is 42; if this view is later rebound to an off-mic user, the tag becomes 0, so
        // the stale entry for 42 no longer starts a ripple.
        if (rippleLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rippleLayout.getParent();
            if (data.isOnMic()) {
                parent.setTag(data.getUserId());
                rippleLayouts.put(data.getUserId(), rippleLayout);
            } else {
                parent.setTag(0);
                rippleLayouts.put(data.getUserId(), null);
            }
        }

        DougeUserHeadLayout headView = holder.getView(com.zaltatro.common.R.id.ktv_head_img_layout);
        ImageView headImage = (ImageView) headView.findViewById(R.id.ktv_head_img);
        RoundRectTextView userLabel = holder.getView(R.id.ktv_user_label);
        ImageView micState = holder.getView(R.id.ktv_mic_state);

        micState.setVisibility(data.isOnMic() ? View.VISIBLE : View.INVISIBLE);
        userLabel.setVisibility(data.isManager() ? View.VISIBLE : View.INVISIBLE);
        DecorationManager.getInstance().applyHeadFrame(headView, new UserIdentity(data.getUserId()));

        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(data.getAvatarUrl()))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new GlideCircleTransform(mContext))
                .into(headImage);

        if (headClickListener == null) {
            headClickListener = new View.OnClickListener() {
                // Posts room event 850 carrying the tapped avatar's PlayerBase, with the room id
                // taken from StarChatRoomFragment's static field.
                public void onRadioClick(View v) {
                    if (v.getTag() instanceof PlayerBase) {
                        PlayerBase presentFrom = (PlayerBase) v.getTag();
                        KtvKRoomEvent presentEvent = new KtvKRoomEvent(850, presentFrom);
                        presentEvent.setRoomId(StarChatRoomFragment.roomId);
                        EventBus.getDefault().post(presentEvent);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Click tracking failures are swallowed so they never block the event post.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // 忽略统计异常
                    }
                    onRadioClick(v);
                }
            };
        }
        headView.setTag(data.getPlayerBase());
        headView.setOnClickListener(headClickListener);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Copies the given audiences into a new list, or uses an empty list when CollectionUtils
     * reports none, and stops old ripples before the rows are refreshed.
     */
    public void setAudiences(List<? extends IStarAudience> audiences) {
        if (CollectionUtils.isEmpty(audiences)) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(audiences);
        }
        clearRipples();
        notifyDataChanged();
    }

    private void clearRipples() {
        if (rippleLayouts != null) {
            //停止所有未停止的水波纹动画
            for (int i = 0; i < rippleLayouts.size(); i++) {
                RippleLayout ripple = rippleLayouts.valueAt(i);
                if (ripple != null) {
                    ripple.stopRippleAnimation();
                }
            }
            rippleLayouts.clear();
        }
    }

    @Override
    public void setData(List<IStarAudience> list) {
        clearRipples();
        super.setData(list);
    }

    /**
     * Runs a 3000 ms ripple only when the user maps to a ripple view whose parent is still tagged
     * with that same id; it does nothing for unknown or off-mic users.
     */
    public void startRippleByUser(long userId) {
        if (rippleLayouts != null && rippleLayouts.size() > 0) {
            RippleLayout rippleLayout = rippleLayouts.get(userId);
            if (rippleLayout != null) {
                if (rippleLayout.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) rippleLayout.getParent();
                    if (parent.getTag() != null && parent.getTag().equals(userId)) {
                        rippleLayout.startAnimationWithTime(3000L);
                    }
                }
            }
        }
    }

    /**
     * Empties the adapter's data and stops every ripple that is still tracked.
     */
    public void release() {
        clear();
        clearRipples();
    }

    /**
     * Every view type uses the same audience item layout.
     */
    @Override
    protected int getViewLayoutIdByViewType(int viewType) {
        return R.layout.ktv_star_chat_room_audience_list_item;
    }


}
