/*
 * Binds received song-invitation entries (SendInviteSongInfo) to list rows. getLayout inflates
 * each row, getFindViewByIDs lists the child views the base adapter keeps in a ViewHolder, and
 * renderData fills them. Inside renderData, updateStatusView turns the invite's status code and
 * its remaining seconds into the status text, color and icon. It also writes the shared buttonText
 * and buttonEnabled fields, which renderData reads straight afterwards to choose between the
 * accept button, the operate button and a plain state label, so the two steps must stay in that
 * order. Row clicks go to an OnItemActionListener, and updateInviteStatus lets callers patch or
 * drop one invite in mList and redraw.
 */
package com.zaltatro.ktv.android.invitesong.adapter;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.invite.SendInviteSongInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FeatureFlags;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public class ReceiveInviteSongAdapter extends BaseListAdapter2<SendInviteSongInfo> {

    /**
     * Passed to Glide.with, so image loads follow this fragment's lifecycle.
     */
    private Fragment fragment;
    /**
     * The fragment's activity, taken once in the constructor; every string, color and drawable
     * below is resolved through it.
     */
    private Context context;
    private int secondaryTextColor;
    private int basicWidgetColor;
    private int successColor;
    private int enableColor;
    private SkinManager2 skinManager;
    /**
     * Scratch state handed from updateStatusView to renderData for the row being bound. It is
     * overwritten for each row, so it only has meaning right after updateStatusView returns.
     */
    private String buttonText = "";
    private boolean buttonEnabled = true;
    /**
     * May stay null. Each click handler checks it at click time, so a listener set after rows are
     * drawn still gets clicks.
     */
    private OnItemActionListener listener;

    /**
     * Tint built from the skin's basic widget color and applied to refuseIcon for the refused,
     * declined and expired states.
     */
    private ColorFilter grayFilter;
    private Drawable timeIcon;//邀约中，开唱，等待状态显示
    private Drawable receiveSuccessIcon;//接受成功
    private Drawable refuseIcon;//拒绝状态显示
    private Drawable outOfDateIcon;


    /**
     * The fragment must be attached, since its activity serves both as the base adapter's context
     * and as this.context; resources are loaded eagerly here.
     */
    public ReceiveInviteSongAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();
        initResources();
    }

    /**
     * Loads the status icons and colors once, so skin colors reflect the skin at the moment of
     * this call. Each icon gets timeIcon's minimum size as its bounds, because
     * setCompoundDrawables in updateStatusView draws a drawable at the bounds it already has; this
     * keeps all status icons the same size.
     */
    public void initResources() {
        timeIcon = context.getResources().getDrawable(R.drawable.ktv_invite_time_icon);
        timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
        refuseIcon = context.getResources().getDrawable(R.drawable.ktv_invite_refuse_icon);
        refuseIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
        receiveSuccessIcon = context.getResources().getDrawable(R.drawable.ktv_invite_receive_success_icon);
        receiveSuccessIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
        outOfDateIcon = context.getResources().getDrawable(R.drawable.ktv_invite_out_of_date_icon);
        outOfDateIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());

        enableColor = context.getResources().getColor(R.color.ktv_invite_status_enable);

        skinManager = SkinManager2.getInstance();
        basicWidgetColor = skinManager.getColor(SkinColorType.BASIC_WIDGET);
        successColor = context.getResources().getColor(R.color.ktv_invite_status_success);
        secondaryTextColor = skinManager.getColor(SkinColorType.SECONDARY_TEXT);
        grayFilter = SkinManager2.getColorFilter(skinManager.getColor(SkinColorType.BASIC_WIDGET));
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        // The ids renderData looks up in the holder; each is a child of
        // ktv_receive_invite_song_item_layout.
        int[] viewIds = {R.id.ktv_invite_head_img, R.id.ktv_auth_icon_fx, R.id.ktv_auth_icon_star, R.id.ktv_receive_invite_song_nick_name
                , R.id.ktv_receive_invite_song_name, R.id.ktv_receive_invite_song_gift_img, R.id.ktv_receive_invite_song_gift_name
                , R.id.ktv_receive_invite_song_date, R.id.ktv_receive_invite_song_status
                , R.id.ktv_receive_invite_song_operate, R.id.ktv_receive_invite_song_msg
                , R.id.ktv_receive_invite_song_refuse_info, R.id.ktv_receive_invite_song_refuse_tv, R.id.ktv_receive_invite_state_info
                , R.id.ktv_receive_invite_song_award_kb, R.id.ktv_receive_song_left_time,R.id.ktv_receive_invite_refuse_reason,R.id.ktv_btn_line,
                R.id.ktv_accept_invite_song_btn};
        return viewIds;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        // Inflated without a parent, so the layout params on the XML root are not applied.
        return inflater.inflate(R.layout.ktv_receive_invite_song_item_layout, null);
    }

    @Override
    public void renderData(int position, View v, ViewHolder holder) {
        // A null entry returns early and leaves the recycled row showing what it last held.
        final SendInviteSongInfo info = getItemT(position);
        if (info == null) {
            return;
        }

        ImageView userHeadImg = (ImageView) holder.getView(R.id.ktv_invite_head_img);
        ImageView userHeadAuthImg = (ImageView) holder.getView(R.id.ktv_auth_icon_fx);
        ImageView userStarAuthImg = (ImageView) holder.getView(R.id.ktv_auth_icon_star);
        TextView userNickName = holder.getView(R.id.ktv_receive_invite_song_nick_name);
        TextView songName = holder.getView(R.id.ktv_receive_invite_song_name);
        ImageView giftImage = holder.getView(R.id.ktv_receive_invite_song_gift_img);
        TextView giftName = holder.getView(R.id.ktv_receive_invite_song_gift_name);
        TextView awardKbTv = holder.getView(R.id.ktv_receive_invite_song_award_kb);
        TextView receiveDateTv = holder.getView(R.id.ktv_receive_invite_song_date);

        TextView statusTv = holder.getView(R.id.ktv_receive_invite_song_status);
        Button operateBtn = holder.getView(R.id.ktv_receive_invite_song_operate);
        View acceptBtn = holder.getView(R.id.ktv_accept_invite_song_btn);
        // Hidden up front, and only the button logic below shows it again, so a recycled row never
        // keeps a stale accept button.
        acceptBtn.setVisibility(View.GONE);
        TextView messageTv = holder.getView(R.id.ktv_receive_invite_song_msg);
        TextView refuseInfoTv = holder.getView(R.id.ktv_receive_invite_song_refuse_info);
        TextView refuseTv = holder.getView(R.id.ktv_receive_invite_song_refuse_tv);
        View btnLineView = holder.getView(R.id.ktv_btn_line);
        TextView stateInfoTv = holder.getView(R.id.ktv_receive_invite_state_info);
        TextView leftTime = holder.getView(R.id.ktv_receive_song_left_time);
        TextView refuseReason = holder.getView(R.id.ktv_receive_invite_refuse_reason);
        stateInfoTv.setVisibility(View.GONE);
        // playerBase is dereferenced below without a null check, so each entry needs one.
        final PlayerBase playerBase = info.getPlayerBase();
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(info.getGiftIcon())).into(giftImage);
        giftName.setText(info.getGiftName());
        awardKbTv.setText(CoinBeanResolver.replaceCoinName(context.getString(R.string.ktv_invite_song_award_kb,
                String.valueOf(info.getKbAward()))));
        CoinBeanResolver.loadTextIcon(awardKbTv, 27, DeviceUtils.dip2px(13.5f));
        // The avatar is cropped to a circle and shows the default singer image until it loads.
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg())).placeholder(R.drawable.icon_singer_image_default).transform(new GlideCircleTransform(fragment.getActivity())).into(userHeadImg);

        // The star badge wins: the fx badge shows only when isStar is not one and both isFx and
        // showFxIcon are; otherwise both are hidden. Every branch sets both views because rows are
        // recycled.
        if (FeatureFlags.isValueOne(playerBase.getIsStar())) {
            //大佬图标
            userStarAuthImg.setVisibility(View.VISIBLE);
            userHeadAuthImg.setVisibility(View.GONE);
        } else if (FeatureFlags.isBothOne(playerBase.getIsFx(), playerBase.getShowFxIcon())) {
            //发烧图标
            userHeadAuthImg.setVisibility(View.VISIBLE);
            userStarAuthImg.setVisibility(View.GONE);
        } else {
            userHeadAuthImg.setVisibility(View.GONE);
            userStarAuthImg.setVisibility(View.GONE);
        }
        userNickName.setText(playerBase.getNickname());
        //性别图标
        if (playerBase.getSex() == 0) {
            userNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
        } else if (playerBase.getSex() == 1) {
            userNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
        } else {
            userNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        //歌曲信息
        if (info.getSongId() == -1) {
            songName.setText(Html.fromHtml(context.getString(R.string.ktv_receive_invite_item_random_song_tips,
                    info.getOpusName(), FormatUtil.getPronounForGender(playerBase.getSex()))));
        } else {
            songName.setText(info.getOpusName() + "-" + info.getSingerName());
        }
        //留言
        SpannableString spannableString = ShareDescFormatter.format(context, messageTv, info.getContent());
        try {
            messageTv.setText(spannableString);
        } catch (Exception e) {
            LogUtils.error(e);
            messageTv.setText(spannableString.toString());
        }
        //拒绝次数
        int refuseTimes = info.getEvilRejectTimes();
        if (refuseTimes == 0) {
            refuseInfoTv.setVisibility(View.GONE);
        } else {
            refuseInfoTv.setVisibility(View.VISIBLE);
            refuseInfoTv.setText(Html.fromHtml(context.getString(R.string.ktv_receive_invite_item_refuse_info
                    , String.valueOf(refuseTimes))));
        }
        //接受时间
        receiveDateTv.setText(DateUtils2.format("MM月dd日 HH:mm", info.getCreateTime()));
        // Must run before the button block, because it sets buttonText and buttonEnabled for this
        // row and the status text that is compared further down.
        updateStatusView(statusTv, refuseTv, btnLineView, leftTime, info);
        // With buttonEnabled set and a non-empty text, the literal 接受约歌 shows the dedicated accept
        // button, and any other text becomes operateBtn's label. An empty buttonText hides
        // operateBtn whatever buttonEnabled holds.
        if (buttonEnabled && !"".equals(buttonText)) {
            if ("接受约歌".equals(buttonText)) {
                acceptBtn.setVisibility(View.VISIBLE);
                operateBtn.setVisibility(View.GONE);
            } else {
                acceptBtn.setVisibility(View.GONE);
                operateBtn.setVisibility(View.VISIBLE);
                operateBtn.setText(buttonText);
            }
        } else {
            operateBtn.setVisibility(View.GONE);
        }
        // A disabled but non-empty buttonText becomes a read-only label instead. Status 2006, for
        // example, shows its has-stated text in stateInfoTv and no button.
        if (!buttonEnabled && !"".equals(buttonText)) {
            stateInfoTv.setVisibility(View.VISIBLE);
            stateInfoTv.setText(buttonText);
        } else {
            stateInfoTv.setVisibility(View.GONE);
        }
        //等待中的时间换算秒
        int time=info.getRemainingTime() - (int)(info.getTimeInterval()/1000);
        // The extra line is chosen by comparing the status text updateStatusView just set. The
        // other-refuse text (2005 to 2009) shows the reason, the waiting-other text (2003 while
        // time is positive) shows the remaining time, and anything else hides the line.
        if (TextUtils.equals(statusTv.getText(),context.getString(R.string.ktv_invite_status_other_refuse_receive_song))){
            refuseReason.setVisibility(View.VISIBLE);
            refuseReason.setText(context.getString(R.string.ktv_invite_refuse_receive_song_reason,info.getReason()));
        }else if (TextUtils.equals(statusTv.getText(),context.getString(R.string.ktv_invite_status_waiting_other_receive))){
            refuseReason.setVisibility(View.VISIBLE);
            refuseReason.setText(context.getResources().getString(R.string.ktv_receive_invite_waiting_receive,
                    TimeFormatUtil.formatSeconds(time)));
        }else {
            refuseReason.setVisibility(View.GONE);
        }

        //用户点击，跳往主播个人主页
        userHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // click tracking must never break the click itself
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                if (listener == null) {
                    return;
                }
                listener.onUserClick(info);
            }
        });

        // Nickname clicks go to the same onUserClick as the avatar.
        userNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                if (listener == null) {
                    return;
                }
                listener.onUserClick(info);
            }
        });
        // operateBtn and acceptBtn both call onOperateClick, so the callback receives only info
        // and not which button was pressed.
        operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                if (listener == null) {
                    return;
                }
                listener.onOperateClick(info);
            }
        });
        
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                if (listener == null) {
                    return;
                }
                listener.onOperateClick(info);
            }
        });
        
        // refuseTv is made visible only for status 2001, in updateStatusView.
        refuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                if (listener == null) {
                    return;
                }
                listener.onRefuseClick(info);
            }
        });
    }

    /**
     * 根据状态值更新状态显示View
     */
    public void updateStatusView(TextView statusTv, TextView refuseTv, View btnLineV, TextView leftTime, SendInviteSongInfo info) {
        int statusValue = info.getStatus();
        //等待中的时间换算秒
        int time=info.getRemainingTime() - (int)(info.getTimeInterval()/1000);
        if (time <= 0) {
            if (statusValue == 2001) {
                //邀约中-》过期
                statusValue = 2010;
            } else if (statusValue == 2003) {
                statusValue = 2004;
            }
        }
        // Defaults for a status the switch does not list: empty text, enable color, no icon and an
        // empty buttonText, so renderData shows no button for it.
        String status = "";
        int color = enableColor;
        Drawable drawable = null;
        // These are hidden for every status, and only case 2001 shows refuseTv and the divider
        // again.
        refuseTv.setVisibility(View.GONE);
        btnLineV.setVisibility(View.GONE);
        leftTime.setVisibility(View.GONE);
        buttonText = "";
        switch (statusValue) {
            case 2001:
                // For 2001 the countdown goes into the status line; for example, time 450 is
                // formatted by TimeFormatUtil.formatSeconds.
                status = context.getString(R.string.ktv_receive_invite_song_left_time,TimeFormatUtil.formatSeconds(time));
                buttonText = context.getResources().getString(R.string.ktv_invite_status_accept_invite);
                drawable = timeIcon;
                buttonEnabled = true;
                refuseTv.setVisibility(View.VISIBLE);
                btnLineV.setVisibility(View.VISIBLE);
                break;
            case 2002:
                status = context.getString(R.string.ktv_receive_invite_song_refuse_reason,info.getReason());
                // 已拒绝接受约歌
                drawable = refuseIcon;
                // refuseIcon is one shared Drawable instance, so the gray filter set here applies
                // wherever it is drawn, including other rows.
                drawable.setColorFilter(grayFilter);
                color = basicWidgetColor;
                buttonText = "";
                buttonEnabled = false;
                break;
            case 2003:
                //等待其他人接受约歌
                status = context.getResources().getString(R.string.ktv_invite_status_waiting_other_receive);
                drawable = timeIcon;
                buttonText = context.getResources().getString(R.string.ktv_invite_to_listen);
                buttonEnabled = true;
                break;
            case 2004:
                //已接受约歌
                status = context.getResources().getString(R.string.ktv_invite_status_success);
                buttonText = context.getResources().getString(R.string.ktv_invite_to_listen);
                drawable = receiveSuccessIcon;
                color = successColor;
                buttonEnabled = true;
                break;
            case 2005:
                // Statuses 2005 to 2009 share the other-refuse text, the gray icon and the basic
                // widget color, and differ only in buttonText. 2005 offers an enabled action,
                // while 2006 to 2009 set buttonEnabled to false so renderData shows their text as
                // a label.
                status = context.getString(R.string.ktv_invite_status_other_refuse_receive_song);
                drawable = refuseIcon;
                drawable.setColorFilter(grayFilter);
                color = basicWidgetColor;
                buttonText = context.getResources().getString(R.string.ktv_invite_status_to_state);
                buttonEnabled = true;
                break;
            case 2006:
                status = context.getString(R.string.ktv_invite_status_other_refuse_receive_song);
                drawable = refuseIcon;
                drawable.setColorFilter(grayFilter);
                color = basicWidgetColor;
                buttonText = context.getResources().getString(R.string.ktv_invite_status_has_state);
                buttonEnabled = false;
                break;
            case 2007:
                status = context.getString(R.string.ktv_invite_status_other_refuse_receive_song);
                drawable = refuseIcon;
                drawable.setColorFilter(grayFilter);
                color = basicWidgetColor;
                buttonText = context.getResources().getString(R.string.ktv_invite_status_state_success);
                buttonEnabled = false;
                break;
            case 2008:
                status = context.getString(R.string.ktv_invite_status_other_refuse_receive_song);
                drawable = refuseIcon;
                drawable.setColorFilter(grayFilter);
                color = basicWidgetColor;
                buttonText = context.getResources().getString(R.string.ktv_invite_status_state_fail);
                buttonEnabled = false;
                break;
            case 2009:
                status = context.getString(R.string.ktv_invite_status_other_refuse_receive_song);
                drawable = refuseIcon;
                drawable.setColorFilter(grayFilter);
                color = basicWidgetColor;
                buttonText = context.getResources().getString(R.string.ktv_invite_status_state_date_passed);
                buttonEnabled = false;
                break;
            case 2010:
                // 已过期
                status = context.getResources().getString(R.string.ktv_invite_status_out_of_date);
                drawable = refuseIcon;
                drawable.setColorFilter(grayFilter);
                color = basicWidgetColor;
                buttonText = "";
                buttonEnabled = false;
                break;
        }
        statusTv.setText(status);
        statusTv.setTextColor(color);
        // This relies on the bounds given in initResources; a null drawable clears the left icon.
        statusTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * item上的操作，拒绝约歌和开始唱&收听试听歌曲
     */
    public interface OnItemActionListener {
        void onOperateClick(SendInviteSongInfo info);

        /**
         * 拒绝
         */
        void onRefuseClick(SendInviteSongInfo info);
        /**
         * 头像和昵称的点击
         */
        void onUserClick(SendInviteSongInfo info);
    }

    /**
     * Can be called before or after rows render, since the handlers read the field when clicked.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 一些特殊场景需要直接更新状态
     *
     * @param inviteId      约歌的id
     * @param status        需要设置的状态值
     * @param remainingTime 需要设置的等待时间，传入0，则不设置
     * @param removeItem    是否需要从listView删除此item
     */
    public void updateInviteStatus(final long inviteId, final int status, final int remainingTime, final boolean removeItem) {
        // Only the first entry with a matching inviteId is changed. Its status is replaced, and
        // remainingTime is replaced only when non-zero, so passing 0 keeps the old value.
        // Returning right after also stops the for-each from going on over mList after remove. An
        // empty list or an unmatched id changes nothing.
        if (CollectionUtils.isNotEmpty(mList)) {
            for (SendInviteSongInfo infoTemp : mList) {
                if (inviteId == infoTemp.getInviteId()) {
                    //查找是否需要更新状态
                    infoTemp.setStatus(status);
                    if (remainingTime != 0) {
                        infoTemp.setRemainingTime(remainingTime);
                    }
                    if (removeItem) {
                        mList.remove(infoTemp);
                    }
                    // Rebinds every row, so the shown state is recomputed through updateStatusView
                    // from the new status.
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
