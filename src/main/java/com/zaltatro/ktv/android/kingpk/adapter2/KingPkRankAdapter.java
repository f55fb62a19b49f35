/*
 * Binds rank entries, each wrapping a player, into rows that show an avatar, a nickname with a sex
 * icon, a description and an invite button, and turns a tap on that button into an invite event.
 * The renderer stores the row's player and position as tags on the button. handleInviteClick,
 * reached through onClick, reads those tags back, checks the network and login, builds an invite
 * message from the current user and the tagged player, and posts it on the default EventBus.
 * Tapping elsewhere on a row opens that player's zone page. Both delegates are optional and are
 * set after construction.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsgExtra;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetail;
import com.zaltatro.dto.sing.kingpk.KingpkPlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.delegate2.RecPlayerDelegate;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class KingPkRankAdapter extends BaseRecyclerAdapter<KingPkRankDetail> implements View.OnClickListener {

    /**
     * Optional; when null, render leaves the title image as the layout or an earlier bind set it.
     */
    private KRoomUserStatusDelegate rankCallback;
    /**
     * Optional source of level info for outgoing invites; when it is null, or it yields null,
     * invites go without level info.
     */
    private RecPlayerDelegate levelInfoSource;

    public void setRankCallback(KRoomUserStatusDelegate rankCallback) {
        this.rankCallback = rankCallback;
    }

    public void setLevelInfoSource(RecPlayerDelegate levelInfoSource) {
        this.levelInfoSource = levelInfoSource;
    }

    public KingPkRankAdapter(Context context) {
        super(context);

        setRenderer(new ItemRenderer<KingPkRankDetail>() {
            @Override
            public void render(ViewHolder holder, final KingPkRankDetail kingPkRankDetail, final int position) {
                // Entries without a player are skipped entirely, so a recycled holder keeps
                // whatever it showed last.
                if (kingPkRankDetail == null || kingPkRankDetail.getPlayerBase() == null) {
                    return;
                }
                final KingpkPlayerBase player = kingPkRankDetail.getPlayerBase();
                ImageView headImageView = (ImageView) holder.getView(R.id.ktv_head_img);
                View dougeOnlineFree = holder.getView(R.id.douge_online_free);
                TextView peopleName = ((TextView) holder.getView(R.id.ktv_nick_name));
                TextView peopleType = ((TextView) holder.getView(R.id.ktv_type_name));
                KGTransTextView pkInviteBtn = ((KGTransTextView) holder.getView(R.id.ktv_pk_invite_btn));
                final ImageView titleImg = (ImageView) holder.getView(R.id.ktv_player_head_title_img);
                peopleName.getPaint().setFakeBoldText(true);
                dougeOnlineFree.setVisibility(View.VISIBLE);
                RequestManager requestManager = Glide.with(KingPkRankAdapter.this.context);
                requestManager.load(ImageUrlUtils.getThumbUrl(player.getHeadImg())).placeholder(R.drawable.icon_user_image_default).transform(new GlideCircleTransform(KingPkRankAdapter.this.context)).into(headImageView);
                peopleName.setText(player.getNickname());
                // Sex 0 maps to the female icon and 1 to the male icon. Any other value clears the
                // drawable, which a recycled row would otherwise keep.
                if (player.getSex() == 0) {
                    peopleName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
                } else if (player.getSex() == 1) {
                    peopleName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
                } else {
                    peopleName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The untagged slot holds the player and the keyed slot holds the bound position,
                // both read back in handleInviteClick. The position is the one at bind time.
                pkInviteBtn.setTag(player);
                pkInviteBtn.setTag(com.zaltatro.common.R.id.ktv_position, position);
                // An entry already invited gets a disabled button with no listener, so it cannot
                // be sent again. The other branch re-enables the button and re-attaches the
                // listener, because the same view may have been disabled for an earlier entry.
                // Nothing in this adapter sets hasInvite, so the label changes only when the row
                // is rebound with new data.
                if (kingPkRankDetail.isHasInvite()) {
                    pkInviteBtn.setOnClickListener(null);
                    pkInviteBtn.setText("邀请中");
                    pkInviteBtn.setEnabled(false);
                } else {
                    pkInviteBtn.setEnabled(true);
                    pkInviteBtn.setOnClickListener(KingPkRankAdapter.this);
                    pkInviteBtn.setText("邀请");
                }
                peopleType.setText(player.getDesc());
                View devideView = holder.getView(R.id.ktv_divider_view);
                // The divider is hidden only on the last row, judged by the item count at bind
                // time. A row that stops being last keeps no divider until it is rebound.
                if (position != getItemCount() - 1) {
                    devideView.setVisibility(View.VISIBLE);
                } else {
                    devideView.setVisibility(View.GONE);
                }
                // The title image is hidden first, and the callback then decides whether to show a
                // frame for this entry.
                if (titleImg != null && rankCallback != null) {
                    titleImg.setVisibility(View.GONE);
                    rankCallback.bindAvatarFrame(titleImg, kingPkRankDetail);
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking failures are swallowed so they never stop the click from being
                        // handled.
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {}
                        long playerId = player.getPlayerId();
                        // Player ids of zero or below open nothing and log no event.
                        if (playerId > 0) {
                            UmsAgent.trackEvent(KingPkRankAdapter.this.context, "ktv_singerpk_mainpage_recommend_head_click");
                            FragmentStartHelper.openZonePage(playerId);
                        }
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.douge_main_online_player_list_item;
            }

            @Override
            public boolean accept(KingPkRankDetail kingPkRankDetail, int i) {
                return true;
            }
        });
    }

    public void handleInviteClick(View v) {
        switch (v.getId()) {
            case R.id.ktv_pk_invite_btn:

                // Checks run in a fixed order: network, then the tagged player, then login. Each
                // failure returns before any message is built.
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils.show(context, R.string.ktv_no_network);
                    return;
                }

                KingpkPlayerBase playerBase = null;
                int position = 0;
                // Missing or wrongly typed tags fall back to position 0 and a null player, and a
                // null player ends the click silently.
                if (v.getTag(com.zaltatro.common.R.id.ktv_position) instanceof Integer) {
                    position = (int) v.getTag(com.zaltatro.common.R.id.ktv_position);
                }
                if (v.getTag() instanceof KingpkPlayerBase) {
                    playerBase = (KingpkPlayerBase) v.getTag();
                }
                if (playerBase == null) {
                    return;
                }
                if (!GlobalUser.isLoggedIn()) {
                    LoginLauncher.launchLogin(context);
                    return;
                }
                // The inviter fields come from the logged-in user and the target fields from the
                // tagged player; online is always set to 1.
                KingPkInviteMsgExtra kingPkInviteMsg = new KingPkInviteMsgExtra();
                kingPkInviteMsg.setHeadImg(GlobalUser.getHeadImg());
                kingPkInviteMsg.setSource(playerBase.getDesc());
                kingPkInviteMsg.setSex(GlobalUser.getSex());
                kingPkInviteMsg.setInvitePlayerId(GlobalUser.getUserId());
                kingPkInviteMsg.setTargetPlayerId(playerBase.getPlayerId());
                kingPkInviteMsg.setNickName(GlobalUser.getNickname());
                kingPkInviteMsg.setTargetName(playerBase.getNickname());
                kingPkInviteMsg.setType(playerBase.getType());
                //在线
                kingPkInviteMsg.setOnline(1);
                kingPkInviteMsg.setTargetHeadImg(playerBase.getHeadImg());
                kingPkInviteMsg.setTargetSex(playerBase.getSex());
                kingPkInviteMsg.setPosition(position);
                // buildLevelInfoBean is called twice, once for the null check and once for the
                // value that is stored.
                if (levelInfoSource != null && levelInfoSource.buildLevelInfoBean() != null) {
                    kingPkInviteMsg.setLevelInfo(levelInfoSource.buildLevelInfoBean());
                }
                // Subscribers on the default bus receive the message together with the row
                // position. The adapter itself changes no row state here.
                EventBus.getDefault().post(new KingPkEvent(22, position, kingPkInviteMsg));
                // The event is logged with a fixed first value of "0", followed by the target's
                // type and id as strings.
                UmsAgent.trackEventWithTwoParams(context, "ktv_singerpk_friendgame_invite_click", "0", kingPkInviteMsg.getType() + "", kingPkInviteMsg.getTargetPlayerId() + "");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        handleInviteClick(v);
    }
}
