/*
 * Shows one song invitation in detail to the signed-in user, who is either the inviter or the
 * invited singer. Once the fragment first starts, the invite id from the arguments is sent to
 * InviteDetailProtocol, and the reply goes to bindInviteInfo. bindInviteInfo stores the invite,
 * takes the viewer's status from the inviter or the invitee field, and calls updateStatus and one
 * of two layouts. The empty view shows loading, shows an error with a retry on click, or is hidden
 * once content is bound. Clicks on the action button are routed by the current inviteStatus: some
 * open playback, appeal or review pages, others call the accept or reject protocols, whose replies
 * overwrite inviteStatus and redraw the status block. The fields inviteStatus, inviterId, opusId
 * and inviteInfo are filled by a successful load, and the click handlers read them.
 */
package com.zaltatro.ktv.android.chat;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinButtonCornerView;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.invite.AcceptInvite;
import com.zaltatro.dto.sing.invite.RejectInviteResponse;
import com.zaltatro.dto.sing.news.ChatInviteDetailInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.invitesong.InviteAppealEditFragment;
import com.zaltatro.ktv.android.invitesong.InviteRandomSongSelectToUploadFragment;
import com.zaltatro.ktv.android.invitesong.PlayOpusCheckAcceptFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.InviteAccept;
import com.zaltatro.ktv.android.protocol.invite.RejectInvite;
import com.zaltatro.ktv.android.protocol.invitedetail.InviteDetailProtocol;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.framework.common.entity.InviteMsgSongInfo;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * @description： 约唱详情页
 */

public class ChatInviteDetailFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    /**
     * Read from the "inviteId" argument, and 0 when that key or the whole arguments bundle is
     * missing. It is sent with the detail request and put into the bundles for the appeal and
     * check pages.
     */
    private long inviteId;
    /**
     * Copied from the inviter player in bindInviteInfo. isCurrentUserInviter compares it with the
     * current player id, so it stays 0 until a reply has been bound.
     */
    private long inviterId;
    /**
     * Opus id from the bound invite. It is passed under "PLAY_OPUS_ID_KEY" to the playback and
     * check pages, and under "inviteOpusId" to the appeal page.
     */
    private long opusId;
    /**
     * Status code for the viewer's side of the invite. updateStatus handles 1001 to 1009 when the
     * viewer is the inviter and 2001 to 2010 otherwise. onViewClick switches on it, and the accept
     * and reject replies rewrite it.
     */
    private int inviteStatus;
    /**
     * Last reply that passed the null-player check in bindInviteInfo. The click handlers and the
     * song bundle read player ids and song ids from it.
     */
    private ChatInviteDetailInfo inviteInfo;
    /**
     * Text of the reason row that is currently checked in the reject dialog. It is set when the
     * dialog opens and on each row click, then sent when the confirm option is pressed.
     */
    private String rejectReason;
    private KtvEmptyView emptyView;
    /**
     * detailLayout, othersInfoLayout and inviteInfoText make up the single-card view used by
     * bindReceiveView. setDetailVisible toggles them together.
     */
    private View detailLayout;
    private View topLayout;
    private RelativeLayout othersInfoLayout;
    private ImageView othersHeadImg;
    private TextView othersNickname;
    private TextView inviteInfoText;
    private ImageView giftImg;
    private TextView giftNameText;
    private TextView awardKbText;
    private TextView dateText;
    private TextView msgText;
    private TextView rejectInfoText;
    private TextView songNameText;
    private TextView statusText;
    private Button refuseBtn;
    /**
     * detailLayout2 and usersInfoLayout make up the side-by-side view used by bindSendView.
     * setOperateVisible toggles them, and the two bind methods always set the two groups to
     * opposite flags.
     */
    private LinearLayout detailLayout2;
    private RelativeLayout singerInfoLayout;
    private RelativeLayout inviterInfoLayout;
    private ImageView singerHeadImg;
    private TextView singerNickname;
    private ImageView inviterHeadImg;
    private TextView inviterNickname;
    private TextView inviteSongName2;
    private TextView inviteSongDesc;
    /**
     * The one primary action button. updateStatus changes its label per status, and onViewClick
     * decides what a click does from inviteStatus, not from the label.
     */
    private SkinButtonCornerView receiveBtn;
    private LinearLayout mesingLayout;
    /**
     * Secondary line under the status. Depending on the case it holds a remaining time or a
     * refusal reason, and the show* helpers decide whether it is visible.
     */
    private TextView attachInfoText;
    /**
     * Container of the refuse and receive buttons. It is hidden as a whole for statuses that offer
     * no action.
     */
    private LinearLayout operateBtnLayout;
    private View awardKbLayout;
    private View dotLine;
    private View usersInfoLayout;

    /**
     * The inflated view is not attached here (attachToRoot is false), because the fragment host
     * adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.ktv_chat_invite_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // When no arguments are given, inviteId stays 0 and the detail request is sent with that
        // id.
        if (getArguments() != null) {
            inviteId = getArguments().getLong("inviteId", 0L);
        }
        // Only finds views and sets the loading state; no data is requested until the fragment
        // first starts.
        initViews(view);

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The detail request is started through LoginLauncher.runAfterLogin instead of directly,
        // because the request carries GlobalUser.getUserId().
        LoginLauncher.runAfterLogin(activity, "ChatInviteDetailFragment.onFragmentFirstStart", new Runnable() {
            @Override
            public void run() {
                getArguments2();
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Returns false; initViews also hides the title bar's right menu.
     */
    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Finds every view, wires the click listeners to this fragment and sets the initial state:
     * only the loading indicator is visible, and both content groups and the top layout stay
     * hidden until a detail reply is bound.
     */
    private void initViews(View rootView) {
        initTitleDelegate();
        getTitleBar().setTitle("约歌详情");
        getTitleBar().setBackButtonVisible(true);
        getTitleBar().setRightMenuVisible(false);

        statusText = (TextView) rootView.findViewById(R.id.ktv_invite_status);
        refuseBtn = (Button) rootView.findViewById(R.id.ktv_refuse_btn);
        receiveBtn = (SkinButtonCornerView) rootView.findViewById(R.id.ktv_receive_btn);

        othersHeadImg = (ImageView) rootView.findViewById(R.id.ktv_others_headimg);
        othersNickname = (TextView) rootView.findViewById(R.id.ktv_others_nickname);

        inviteInfoText = (TextView) rootView.findViewById(R.id.ktv_chat_invite_info);
        giftImg = (ImageView) rootView.findViewById(R.id.ktv_invite_song_gift_img);
        giftNameText = (TextView) rootView.findViewById(R.id.ktv_invite_song_gift_name);
        awardKbText = (TextView) rootView.findViewById(R.id.ktv_invite_song_award_kb);
        dateText = (TextView) rootView.findViewById(R.id.ktv_invite_song_date);
        msgText = (TextView) rootView.findViewById(R.id.ktv_invite_song_msg);
        rejectInfoText = (TextView) rootView.findViewById(R.id.ktv_reject_info);
        songNameText = (TextView) rootView.findViewById(R.id.ktv_invite_song_name);
        operateBtnLayout = (LinearLayout) rootView.findViewById(R.id.ktv_operate_btn_layout);
        attachInfoText = (TextView) rootView.findViewById(R.id.ktv_attach_info);
        awardKbLayout = rootView.findViewById(R.id.ktv_award_kb_layout);
        dotLine = rootView.findViewById(R.id.ktv_dot_line);

        emptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_empty_view);
        detailLayout = rootView.findViewById(R.id.ktv_invite_detail_layout);
        topLayout = rootView.findViewById(R.id.ktv_top_layout);
        othersInfoLayout = (RelativeLayout) rootView.findViewById(R.id.ktv_others_info);
        usersInfoLayout = rootView.findViewById(R.id.ktv_users_info);
        mesingLayout = (LinearLayout) rootView.findViewById(R.id.ktv_invite_mesing_layout);

        CoinBeanResolver.loadTextIcon(awardKbText, 27, DeviceUtils.dip2px(13.5f));

        // The refuse, receive and other-user card views all report to onClick, which dispatches on
        // the view id.
        refuseBtn.setOnClickListener(this);
        receiveBtn.setOnClickListener(this);
        othersInfoLayout.setOnClickListener(this);

        // Must run before any bind call, because bindSendView and setOperateVisible use the views
        // it looks up.
        initSingerViews(rootView);

        emptyView.hideAllView();
        emptyView.showLoading();
        // Error-view clicks also reach onClick; onViewClick treats the error wrap id as a retry
        // that shows loading again and repeats the request.
        emptyView.setErrorViewClickListener(this);

        // The layout may lack this view, so it is null-checked here and in showContent and
        // getPosition7.
        if(topLayout != null) {
            topLayout.setVisibility(View.GONE);
        }
        // Both groups start hidden; bindReceiveView or bindSendView later makes exactly one of
        // them visible.
        setDetailVisible(View.GONE);
        setOperateVisible(View.GONE);
    }

    /**
     * The two layouts and the invite line are shown or hidden together.
     */
    private void setDetailVisible(int visibleFlag) {
        // Each view is null-checked, so a layout without one of them is skipped instead of
        // failing.
        if(detailLayout != null) {
            detailLayout.setVisibility(visibleFlag);
        }
        if(othersInfoLayout != null) {
            othersInfoLayout.setVisibility(visibleFlag);
        }
        if(inviteInfoText != null) {
            inviteInfoText.setVisibility(visibleFlag);
        }
    }

    /**
     * Counterpart of setDetailVisible for the side-by-side view of both players.
     */
    private void setOperateVisible(int visibleFlag) {
        if(detailLayout2 != null) {
            detailLayout2.setVisibility(visibleFlag);
        }
        if(usersInfoLayout != null) {
            usersInfoLayout.setVisibility(visibleFlag);
        }
    }

    /**
     * Looks up the singer and inviter views used by bindSendView, and makes both player cards open
     * that player's zone page.
     */
    public void initSingerViews(View rootView) {

        singerHeadImg = (ImageView) rootView.findViewById(R.id.ktv_singer_headimg);
        singerNickname = (TextView) rootView.findViewById(R.id.ktv_singer_nickname);
        inviterHeadImg = (ImageView) rootView.findViewById(R.id.ktv_inviter_headimg);
        inviterNickname = (TextView) rootView.findViewById(R.id.ktv_inviter_nickname);
        inviteSongName2 = (TextView) rootView.findViewById(R.id.ktv_invite_song_name2);
        inviteSongDesc = (TextView) rootView.findViewById(R.id.ktv_invite_song_desc);
        singerInfoLayout = (RelativeLayout) rootView.findViewById(R.id.ktv_singer_info);
        inviterInfoLayout = (RelativeLayout) rootView.findViewById(R.id.ktv_inviter_info);
        detailLayout2 = (LinearLayout) rootView.findViewById(R.id.ktv_invite_detail_layout2);

        singerInfoLayout.setOnClickListener(this);
        inviterInfoLayout.setOnClickListener(this);
    }

    /**
     * Returns without storing anything if either player is missing. The caller in getArguments2
     * still calls showContent afterwards.
     */
    private void bindInviteInfo(ChatInviteDetailInfo inviteInfo) {
        PlayerBase singer = inviteInfo.getPlayerBase();
        PlayerBase inviter = inviteInfo.getInviterPlayer();
        if (singer == null || inviter == null) {
            return;
        }
        // These fields are assigned before isCurrentUserInviter is called, because it reads
        // inviterId.
        this.inviteInfo = inviteInfo;
        inviterId = inviter.getPlayerId();
        opusId = inviteInfo.getOpusId();
        // For example, when the signed-in player id equals the inviter's id, the inviter status is
        // used and updateStatus takes its 1001 to 1009 branch; otherwise the invitee status and
        // the 2001 to 2010 branch are used.
        if(isCurrentUserInviter()) {
            inviteStatus = inviteInfo.getInviterStatus();
        }else {
            inviteStatus = inviteInfo.getBeInviteStatus();
        }
        // The status block is filled first and is the same whichever of the two layouts is then
        // chosen.
        updateStatus(inviteInfo.getRemainTime(), inviteInfo.getReason());
        // these statuses show the other user's card with the invite details, the rest show singer and inviter side by side
        if ( inviteStatus == 1001 || inviteStatus == 1007|| inviteStatus == 2001||inviteStatus == 2002||
                inviteStatus == 2010 || inviteStatus == 1006) {
            bindReceiveView(singer, inviter);
        }else {
            bindSendView(singer, inviter);
        }
    }

    /**
     * Shows a single card for the other party: the singer when the viewer is the inviter, and the
     * inviter otherwise. A sex value of 0, 1 or anything else picks one of three phrasings of the
     * invite line.
     */
    public void bindReceiveView(PlayerBase singer, PlayerBase inviter) {
        setDetailVisible(View.VISIBLE);
        setOperateVisible(View.GONE);
        if(isCurrentUserInviter()) {
            othersNickname.setText(singer.getNickname());
            Glide.with(this)
                    .load(ImageUrlUtils.getImageUrl(singer.getHeadImg()))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(othersHeadImg);
            if(singer.getSex() == 0) {
                inviteInfoText.setText("约她为我唱首歌");
            }else if(singer.getSex() == 1) {
                inviteInfoText.setText("约他为我唱首歌");
            }else {
                inviteInfoText.setText("约TA为我唱首歌");
            }
        }else {
            othersNickname.setText(inviter.getNickname());
            Glide.with(this)
                    .load(ImageUrlUtils.getImageUrl(inviter.getHeadImg()))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(othersHeadImg);
            if(inviter.getSex() == 0) {
                inviteInfoText.setText("约我为她唱首歌");
            }else if(inviter.getSex() == 1) {
                inviteInfoText.setText("约我为他唱首歌");
            }else {
                inviteInfoText.setText("约我为TA唱首歌");
            }
        }

        // The kbAward number is put into a string resource, and the coin name in the result is
        // then replaced through CoinBeanResolver.
        awardKbText.setText(CoinBeanResolver.replaceCoinName(activity.getString(R.string.ktv_invite_song_award_kb, String.valueOf(inviteInfo.getKbAward()))));

        // The inviter never sees the award or the reject line. The invitee always sees the award,
        // and sees the reject line and dotted separator only when the evil-reject count is not 0.
        if(isCurrentUserInviter()) {
            rejectInfoText.setVisibility(View.GONE);
            awardKbLayout.setVisibility(View.GONE);
            dotLine.setVisibility(View.GONE);
        }else {
            awardKbLayout.setVisibility(View.VISIBLE);
            int evilCount = inviteInfo.getEvilRejectCount();
            if(evilCount == 0) {
                rejectInfoText.setVisibility(View.GONE);
                dotLine.setVisibility(View.GONE);
            }else {
                rejectInfoText.setVisibility(View.VISIBLE);
                dotLine.setVisibility(View.VISIBLE);
                // When the reject line is shown, the mesing layout's height is set to a smaller
                // dimension resource.
                mesingLayout.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.ktv_invite_detail_margion_small);
                // The string resource is parsed as HTML, so markup in it is rendered around the
                // count.
                rejectInfoText.setText(Html.fromHtml(activity.getString(R.string.ktv_receive_invite_item_refuse_info, String.valueOf(evilCount))));
            }
        }

        // An empty singer name replaces the whole song line with a fixed string resource.
        // Otherwise it reads opus and singer joined by a dash, e.g. opus "A" and singer "B" give
        // "A-B".
        if(TextUtils.isEmpty(inviteInfo.getSingerName())) {
            songNameText.setText(R.string.ktv_invite_ulike_song);
        }else {
            songNameText.setText(inviteInfo.getOpusName()+"-"+inviteInfo.getSingerName());
        }
        Glide.with(this)
                .load(ImageUrlUtils.getImageUrl(inviteInfo.getGiftImg()))
                .into(giftImg);
        giftNameText.setText(activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_detail_gift_name, inviteInfo.getGiftName()));
        // ShareDescFormatter turns the message content into a spannable for this view. If setting
        // it throws, the error is logged and the plain text of the same spannable is shown
        // instead.
        SpannableString ss = ShareDescFormatter.format(activity, msgText, inviteInfo.getContent());
        try{
            msgText.setText(ss);
        }catch (Exception e) {
            LogUtils.error(e);
            msgText.setText(ss.toString());
        }
        // The inviter time is formatted with a month, day, hour and minute pattern.
        dateText.setText(DateUtils2.format("MM月dd日 HH:mm", inviteInfo.getInviterTime()));
    }

    /**
     * Shows both players side by side. Unlike bindReceiveView, an empty singer name here still
     * shows the opus name on its own.
     */
    public void bindSendView(PlayerBase singer, PlayerBase inviter) {
        setDetailVisible(View.GONE);
        setOperateVisible(View.VISIBLE);

        singerNickname.setText(singer.getNickname());
        Glide.with(this)
                .load(ImageUrlUtils.getImageUrl(singer.getHeadImg()))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new GlideCircleTransform(getActivity()))
                .into(singerHeadImg);

        inviterNickname.setText(inviter.getNickname());
        Glide.with(this)
                .load(ImageUrlUtils.getImageUrl(inviter.getHeadImg()))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new GlideCircleTransform(getActivity()))
                .into(inviterHeadImg);
        if(TextUtils.isEmpty(inviteInfo.getSingerName())) {
            inviteSongName2.setText(inviteInfo.getOpusName());
        }else {
            inviteSongName2.setText(inviteInfo.getOpusName() + "-" + inviteInfo.getSingerName());
        }
        // Same guarded setText as in bindReceiveView: if the spannable description throws, its
        // plain text is shown.
        SpannableString ss = ShareDescFormatter.format(activity, inviteSongDesc, inviteInfo.getOpusDesc());
        try {
            inviteSongDesc.setText(ss);
        }catch (Exception e) {
            LogUtils.error(e);
            inviteSongDesc.setText(ss.toString());
        }
    }

    /**
     * Chooses the branch from the viewer's role, then from inviteStatus. Each case calls one show*
     * helper, which sets the status text and the visibility of the secondary line and buttons,
     * then sets the status icon. A status without a case leaves every view as it was.
     * remainSeconds is narrowed to int before it is formatted.
     */
    public void updateStatus(long remainSeconds, String reason) {
        int remainTime = (int) remainSeconds;
        if(isCurrentUserInviter()) {
            switch (inviteStatus) {
                case 1001:
                    showStatusText(activity.getResources().getString(com.zaltatro.common.R.string.ktv_chat_invite_status_waiting_sing));
                    // Written after showStatusText, which has already made this line visible.
                    attachInfoText.setText(activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_song_left_time,
                            TimeFormatUtil.formatSeconds(remainTime)));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_time_icon);
                    break;
                case 1003:
                    // The formatted remaining time is part of the status string here, because
                    // showStatusWithButton hides the secondary line.
                    showStatusWithButton(activity.getResources().getString(
                            R.string.ktv_invite_status_waiting_receive,
                            TimeFormatUtil.formatSeconds(remainTime)), "去收歌");
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_time_icon);
                    break;
                case 1004:
                    showStatusWithButton(activity.getResources().getString(R.string.ktv_invite_status_success), "去听听");
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_confirm_icon);
                    break;
                case 1005:
                    showStatusText(activity.getString(R.string.ktv_invite_status_refuse_receive_song));
                    // The reason is placed into a format string. After an accept reply that did
                    // not succeed, reason is "", so the line shows the format text with an empty
                    // reason.
                    attachInfoText.setText(activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_refuse_reason2, reason));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                case 1006:
                    // showOutOfDate hides both the secondary line and the buttons, so this status
                    // is text and icon only.
                    showOutOfDate(activity.getResources().getString(com.zaltatro.common.R.string.ktv_chat_invite_status_out_of_date));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                case 1007:
                    String result = activity.getString(
                            com.zaltatro.common.R.string.ktv_chat_invite_refuse_reason2, reason);
                    showStatusText("对方已拒绝录唱");
                    attachInfoText.setText(result);
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                case 1008:
                    showOutOfDate(activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_status_other_stating));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_state_icon);
                    break;
                case 1009:
                    showOutOfDate(activity.getString(R.string.ktv_invite_status_other_state_fail));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                default:
                    break;
            }
        }else {
            switch (inviteStatus) {
                case 2001:
                    String info = activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_left_time_tip, TimeFormatUtil.formatSeconds(remainTime));
                    // showAcceptState hides the secondary line, so the remaining time goes into
                    // the status text itself. It shows both the refuse and the accept buttons.
                    showAcceptState(info);
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_time_icon);
                    break;
                case 2002:
                    String result = activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_refuse_reason2, reason);
                    showStatusText("我已拒绝录唱");
                    attachInfoText.setText(result);
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                case 2003:
                    String waitingTip2 = activity.getResources().getString(com.zaltatro.common.R.string.ktv_chat_invite_status_waiting_receive, TimeFormatUtil.formatSeconds(remainTime));
                    // The remaining time goes to the secondary line, which showWaitingState keeps
                    // visible, and the single button is relabelled to listen.
                    showWaitingState("等待对方收歌");
                    attachInfoText.setText(waitingTip2);
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_time_icon);
                    break;
                case 2004:
                    showStatusWithButton(activity.getResources().getString(R.string.ktv_invite_status_success), "去听听");
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_confirm_icon);
                    break;
                case 2005:
                    String refuseReason = activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_refuse_reason2, reason);
                    // Writing the text before calling showRejectedState is fine, because the
                    // helper only toggles visibility and leaves this text alone.
                    attachInfoText.setText(refuseReason);
                    showRejectedState("对方已拒绝收歌");
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                case 2006:
                    showOutOfDate(activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_status_my_stating));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_state_icon);
                    break;
                case 2007:
                    showOutOfDate(activity.getResources().getString(R.string.ktv_invite_status_state_success));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_confirm_icon);
                    break;
                case 2008:
                    showOutOfDate(activity.getResources().getString(R.string.ktv_invite_status_state_fail));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                case 2009:
                    String refuseReason2 = activity.getString(com.zaltatro.common.R.string.ktv_chat_invite_refuse_reason2, reason);
                    attachInfoText.setText(refuseReason2);
                    showRejectedState("对方已拒绝收歌");
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    // Only this case greys the receive button, and no other case resets its colour
                    // or background. The button stays clickable, and onViewClick answers status
                    // 2009 with a toast.
                    receiveBtn.setTextColor(Color.parseColor("#b9b9b9"));
                    receiveBtn.setBackgroundResource(R.drawable.ktv_chat_invite_detail_state_disable_bg);
                    break;
                case 2010:
                    showOutOfDate(activity.getResources().getString(com.zaltatro.common.R.string.ktv_chat_invite_status_out_of_date));
                    setStatusIcon(R.drawable.ktv_chat_invite_detail_refuse_icon);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the icon on the left of the status text, sized to its intrinsic bounds.
     */
    private void setStatusIcon(int drawableId) {
        Drawable icon = activity.getResources().getDrawable(drawableId);
        statusText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Status text with the secondary line visible and no buttons.
     */
    private void showStatusText(String statusText) {
        this.statusText.setText(statusText);
        attachInfoText.setVisibility(View.VISIBLE);
        operateBtnLayout.setVisibility(View.GONE);
    }

    /**
     * Only the receive button is shown, labelled with the listen string, together with the
     * secondary line.
     */
    private void showWaitingState(String statusStr) {
        statusText.setText(statusStr);
        attachInfoText.setVisibility(View.VISIBLE);
        operateBtnLayout.setVisibility(View.VISIBLE);
        refuseBtn.setVisibility(View.GONE);
        receiveBtn.setText(activity.getString(R.string.ktv_invite_to_listen));
    }

    /**
     * Both buttons are shown, the receive button carries the accept label, and the secondary line
     * is hidden.
     */
    private void showAcceptState(String statusStr) {
        attachInfoText.setVisibility(View.GONE);
        statusText.setText(statusStr);
        operateBtnLayout.setVisibility(View.VISIBLE);
        refuseBtn.setVisibility(View.VISIBLE);
        receiveBtn.setText(activity.getString(R.string.ktv_invite_status_accept_invite));
    }

    /**
     * Only the receive button is shown, with a label supplied by the caller. The secondary line is
     * hidden.
     */
    private void showStatusWithButton(String statusStr, String btnStr) {
        attachInfoText.setVisibility(View.GONE);
        statusText.setText(statusStr);
        operateBtnLayout.setVisibility(View.VISIBLE);
        refuseBtn.setVisibility(View.GONE);
        receiveBtn.setText(btnStr);
    }

    /**
     * The secondary line (the refusal reason) is kept visible next to a single button labelled
     * from a string resource.
     */
    private void showRejectedState(String statusStr) {
        attachInfoText.setVisibility(View.VISIBLE);
        statusText.setText(statusStr);
        operateBtnLayout.setVisibility(View.VISIBLE);
        refuseBtn.setVisibility(View.GONE);
        receiveBtn.setText(activity.getString(R.string.ktv_invite_status_to_state));
    }

    /**
     * Hides the secondary line and all buttons. Seven cases in updateStatus use it, not only the
     * out-of-date ones.
     */
    private void showOutOfDate(String statusStr) {
        attachInfoText.setVisibility(View.GONE);
        statusText.setText(statusStr);
        operateBtnLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the invite detail for GlobalUser.getUserId() and inviteId. A null reply returns
     * silently and leaves whatever the empty view shows; a non-null reply is bound and then the
     * content is shown. A failure ends in the error view. Retries from the empty or error view
     * call this again.
     */
    public void getArguments2() {
        InviteDetailProtocol protocol = new InviteDetailProtocol(getActivity());
        protocol.request(GlobalUser.getUserId(), inviteId, new InviteDetailProtocol.InviteDetailCallback() {
            @Override
            public void onSuccess(ChatInviteDetailInfo inviteInfo) {
                if (inviteInfo == null)
                    return;
                bindInviteInfo(inviteInfo);
                showContent();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, ProtocolError error) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(ChatInviteDetailFragment.class.getName(), errorMsg);
                }
                // The server's error message is only logged above; showLoadError picks its own
                // text.
                showLoadError(errorMsg);
            }
        });
    }

    /**
     * The error text depends only on NetworkUtils: a load-failed string when a network is
     * available, and a no-network string when it is not.
     */
    private void showLoadError(String errorMsg) {
        String errTip = NetworkUtils.isNetworkAvailable(activity) ? getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail) : getResources().getString(R.string.ktv_no_network);
        emptyView.setErrorMessage(errTip);
        getPosition7();
    }

    /**
     * Hides the top layout and both content groups and shows the error view, whose click reloads
     * through onViewClick.
     */
    private void getPosition7() {
        if (topLayout != null)
            topLayout.setVisibility(View.GONE);
        setDetailVisible(View.GONE);
        setOperateVisible(View.GONE);
        emptyView.showError();
    }

    /**
     * Only reveals the top layout and hides the empty view. Which content group is visible was
     * already set by the bind method.
     */
    private void showContent() {
        if (topLayout != null)
            topLayout.setVisibility(View.VISIBLE);
        emptyView.hideAllView();
    }

    @Override
    public void onClick(View v) {
        // Click tracking is wrapped in a catch of Throwable, so a failure in DataCollector cannot
        // stop the click from being handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClick(v);
    }

    public void onViewClick(View v) {
        // The empty and error wraps behave the same: show loading and repeat the detail request.
        if (v.getId() == R.id.ktv_emptylayout_view_empty_wrap) {
            emptyView.hideAllView();
            emptyView.showLoading();
            getArguments2();
        } else if (v.getId() == R.id.ktv_emptylayout_view_error_wrap) {
            emptyView.hideAllView();
            emptyView.showLoading();
            getArguments2();
        } else if(v.getId() == R.id.ktv_others_info) {
            UmsAgent.trackEvent(activity, "ktv_message_click_photo");
            // The single card shows the other party, so its profile is opened: the singer when the
            // viewer is the inviter, and the inviter otherwise.
            long playerId = isCurrentUserInviter() ? inviteInfo.getPlayerBase().getPlayerId() : inviteInfo.getInviterPlayer().getPlayerId();
            FragmentStartHelper.openZoneHome(playerId, true, 0);
        }else if(v.getId() == R.id.ktv_singer_info){
            UmsAgent.trackEvent(activity,"ktv_message_click_photo");
            long playerId = inviteInfo.getPlayerBase().getPlayerId();
            FragmentStartHelper.openZoneHome(playerId, true, 0);
        }else if(v.getId() == R.id.ktv_inviter_info){
            UmsAgent.trackEvent(activity,"ktv_message_click_photo");
            long playerId = inviteInfo.getInviterPlayer().getPlayerId();
            FragmentStartHelper.openZoneHome(playerId, true, 0);
        }else if(v.getId() == R.id.ktv_refuse_btn) {
            // Opens the reject dialog with the first reason already checked.
            showRejectDialog(inviteInfo, 0);
        }else if(v.getId() == R.id.ktv_receive_btn) {
            // Only the listed statuses do something. For any other status, a click on the receive
            // button is ignored.
            switch (inviteStatus) {
                case 2001:
                    // A songId of -1 goes straight to accepting, and a successful accept then
                    // opens song selection. Any other id is first checked with
                    // SongSpecifyProtocol, and a successful accept then opens recording.
                    if(inviteInfo.getSongId() == -1) {
                        acceptInvite(inviteInfo);
                    }else {
                        checkSongAndAccept(inviteInfo);
                    }
                    break;
                case 2009:
                    ToastUtils.showWithIcon(activity, R.string.ktv_invite_status_state_date_passed, R.drawable.ktv_chat_invite_state_passed);
                    break;
                // Opens the appeal editor with both the invite id and the opus id.
                case 2005:
                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("inviteId", inviteId);
                    bundle2.putLong("inviteOpusId", opusId);
                    replaceFragment(InviteAppealEditFragment.class, bundle2);
                    break;
                case 1003:
                    Bundle bundle3 = new Bundle();
                    bundle3.putLong("PLAY_OPUS_ID_KEY", opusId);
                    bundle3.putLong("inviteId", inviteId); // the check page sends the review for this invitation
                    replaceFragment(PlayOpusCheckAcceptFragment.class, bundle3);
                    break;
                // Same check page as status 1003, but with the receiver flag and without the
                // invite id.
                case 2003:
                    Bundle receiverBundle = new Bundle();
                    receiverBundle.putLong("PLAY_OPUS_ID_KEY", opusId);
                    receiverBundle.putBoolean("isFromReceiver", true);
                    replaceFragment(PlayOpusCheckAcceptFragment.class, receiverBundle);
                    break;
                // Both statuses open the same playback page for the opus.
                case 1004:
                case 2004:
                    Bundle bundle4 = new Bundle();
                    bundle4.putLong("PLAY_OPUS_ID_KEY", opusId);
                    replaceFragment(PlayOpusFragment.class, bundle4);
                    break;
            }
        }
    }

    /**
     * Looks up the invite's song with an empty second argument. The invite is accepted only if the
     * reply carries a song; otherwise an offline-accompaniment toast is shown. Success is ignored
     * once the fragment is no longer alive.
     */
    private void checkSongAndAccept(final ChatInviteDetailInfo detailInfo) {
        SongSpecifyProtocol pro = new SongSpecifyProtocol(activity);
        pro.request(detailInfo.getSongId(), "", new SongSpecifyProtocol.SongSpecifyCallback() {
            @Override
            public void onSuccess(RespSongSpecify rsp) {
                if (!isAlive()) {
                    return;
                }
                if (rsp != null && rsp.getSong() != null) {
                    acceptInvite(detailInfo);
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.ktv_invite_message_accompaniment_offline));
                }
            }

            @Override
            public void onFailure(int code, String e, ProtocolError err) {
                ToastUtils.show(activity, e);
            }
        });
    }

    /**
     * Returns on null; otherwise hands the invite to requestAccept.
     */
    private void acceptInvite(ChatInviteDetailInfo inviteInfo) {
        if (inviteInfo == null) {
            return;
        }
        requestAccept(inviteInfo);
    }

    /**
     * A reply whose result is 1 opens the next step, chosen by songId. Any other result takes the
     * server's status and remaining time, redraws the status block with an empty reason and shows
     * the server's reason in a dialog with a single dismiss button. A null reply does nothing.
     */
    private void requestAccept(final ChatInviteDetailInfo inviteInfo) {
        InviteAccept acc = new InviteAccept(activity);
        acc.acceptInvite(GlobalUser.getPlayerId(), inviteInfo.getInviteId(), new InviteAccept.InviteAcceptCallback() {
            @Override
            public void onSuccess(AcceptInvite rsp) {
                if (rsp == null) {
                    return;
                }
                if (rsp.getResult() == 1) {
                    if (inviteInfo.getSongId() == -1) {
                        openSongSelect(inviteInfo);
                    } else {
                        openRecordUpload(inviteInfo);
                    }
                } else {
                    // inviteStatus is assigned before updateStatus, because updateStatus and the
                    // next button click both switch on this field.
                    inviteStatus = rsp.getStatus();
                    updateStatus(rsp.getRemainingTime(), "");
                    String message = rsp.getReason();
                    DialogHelper.create(getActivity(), null, message,
                            getResources().getString(R.string.ktv_accept_invite_isok_msg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String e, ProtocolError err) {
                ToastUtils.show(activity, e);
            }
        });
    }

    /**
     * Hands the invite bundle to RecordLauncher.launch.
     */
    private void openRecordUpload(ChatInviteDetailInfo inviteInfo) {
        Bundle recData = buildSongBundle(inviteInfo);
        RecordLauncher.launch(recData);
    }

    /**
     * Opened with startFragment, whereas the pages reached from onViewClick use replaceFragment.
     */
    private void openSongSelect(ChatInviteDetailInfo inviteInfo) {
        Bundle data = buildSongBundle(inviteInfo);

        startFragment(InviteRandomSongSelectToUploadFragment.class, data);
    }

    /**
     * Copies the invite into an InviteMsgSongInfo parcelable stored under
     * KtvIntent.inviteMsgSongInfo. It reads the inviter player, which bindInviteInfo has already
     * required to be non-null before storing the invite.
     */
    private Bundle buildSongBundle(ChatInviteDetailInfo inviteInfo) {
        InviteMsgSongInfo msgInfo = new InviteMsgSongInfo();
        msgInfo.setInviteId(inviteInfo.getInviteId());
        msgInfo.setAwardKCoin(inviteInfo.getKbAward());
        msgInfo.setContent(inviteInfo.getContent());
        msgInfo.setGiftName(inviteInfo.getGiftName());
        msgInfo.setInvitePlayerId(inviteInfo.getInviterPlayer().getPlayerId());
        msgInfo.setInviteSongId(inviteInfo.getSongId());
        msgInfo.setNickName(inviteInfo.getInviterPlayer().getNickname());
        msgInfo.setSex(inviteInfo.getInviterPlayer().getSex());

        Bundle data = new Bundle();
        data.putParcelable(KtvIntent.inviteMsgSongInfo, msgInfo);
        return data;
    }

    /**
     * Shows the reason dialog with one confirm option, then checks the row at selectPosition and
     * wires each row to re-check itself. Confirming sends whatever rejectReason holds at that
     * moment.
     */
    private void showRejectDialog(final ChatInviteDetailInfo detailInfo, int selectPosition) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.ktv_select_invite_reject_reason_dialog_layout, null);
        DialogHelper.show(activity, "选择拒绝理由", new String[]{"确定"}, new OnOptionClickListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onOptionClick(OptionRow option) {
                requestReject(GlobalUser.getPlayerId(), detailInfo, rejectReason);
            }
        }, view);

        final TextView reasonOne = (TextView) view.findViewById(R.id.ktv_invite_reject_reason_one);
        final TextView reasonTwo = (TextView) view.findViewById(R.id.ktv_invite_reject_reason_two);
        final TextView reasonThree = (TextView) view.findViewById(R.id.ktv_invite_reject_reason_three);
        Drawable drawable = getResources().getDrawable(R.drawable.ktv_dialog_item_checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // With selectPosition 0, the first row gets the check mark and rejectReason becomes the
        // first reason string. This sets a default before any row is tapped.
        rejectReason = getRejectReason(view, selectPosition);

        reasonOne.setOnClickListener(new View.OnClickListener() {
            // Each row's listener records its own fixed position (0, 1 or 2) and updates both the
            // check marks and rejectReason through getRejectReason.
            public void selectReason(View v) {
                rejectReason = getRejectReason(view, 0);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                selectReason(v);
            }
        });

        reasonTwo.setOnClickListener(new View.OnClickListener() {
            public void selectReason(View v) {
                rejectReason = getRejectReason(view, 1);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                selectReason(v);
            }
        });

        reasonThree.setOnClickListener(new View.OnClickListener() {
            public void selectReason(View v) {
                rejectReason = getRejectReason(view, 2);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                selectReason(v);
            }
        });
    }

    /**
     * Checks the row at selectPosition, clears the other two and returns that row's reason string.
     * A position other than 0, 1 or 2 changes no marks and returns "".
     */
    private String getRejectReason(View view, int selectPosition) {
        TextView reasonOne = (TextView) view.findViewById(R.id.ktv_invite_reject_reason_one);
        TextView reasonTwo = (TextView) view.findViewById(R.id.ktv_invite_reject_reason_two);
        TextView reasonThree = (TextView) view.findViewById(R.id.ktv_invite_reject_reason_three);

        String reason = "";
        switch (selectPosition) {
            case 0:
                setReasonChecked(reasonOne, true);
                setReasonChecked(reasonTwo, false);
                setReasonChecked(reasonThree, false);
                reason = activity.getString(R.string.ktv_invite_reject_reason_one);
                break;
            case 1:
                setReasonChecked(reasonTwo, true);
                setReasonChecked(reasonOne, false);
                setReasonChecked(reasonThree, false);
                reason = activity.getString(R.string.ktv_invite_reject_reason_two);
                break;
            case 2:
                setReasonChecked(reasonThree, true);
                setReasonChecked(reasonOne, false);
                setReasonChecked(reasonTwo, false);
                reason = activity.getString(R.string.ktv_invite_reject_reason_three);
                break;
        }
        return reason;
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so they are set from its minimum
     * size first. The drawable is tinted with the skin's common widget colour, and unchecking
     * removes every compound drawable from the row.
     */
    private void setReasonChecked(TextView reason, boolean checked) {
        if(checked) {
            Drawable drawable = getResources().getDrawable(R.drawable.ktv_dialog_item_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
            reason.setCompoundDrawables(null, null, drawable, null);
        }else {
            reason.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * A progress dialog is shown and then dismissed on both success and failure. Result 1 sets
     * status 2002 locally, so updateStatus shows the own-refusal text with the chosen reason. Any
     * other result uses the server's status and shows the server's message in a dialog.
     */
    private void requestReject(long playerId, final ChatInviteDetailInfo detailInfo, final String reason) {
        onLoadingStart();
        RejectInvite reject = new RejectInvite(activity);
        reject.rejectInvite(playerId, detailInfo.getInviteId(), reason, new RejectInvite.RejectInviteCallback() {
            @Override
            public void onSuccess(RejectInviteResponse rsp) {
                dismissProgressDialog();
                if (rsp == null) {
                    return;
                }
                if (rsp.getResult() == 1) {
                    // rejected by me
                    inviteStatus = 2002;
                    updateStatus(rsp.getRemainingTime(), reason);
                } else {
                    inviteStatus = rsp.getStatus();
                    updateStatus(rsp.getRemainingTime(), reason);
                    String message = rsp.getReason();
                    DialogHelper.create(getActivity(), null, message,
                            getResources().getString(R.string.ktv_accept_invite_isok_msg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String e, ProtocolError err) {
                dismissProgressDialog();
                ToastUtils.show(activity, e);
            }
        });
    }

    /**
     * inviterId is 0 until bindInviteInfo runs, so before a reply is bound the viewer counts as
     * inviter only if GlobalUser.getPlayerId() also returns 0.
     */
    private boolean isCurrentUserInviter() {
        return (inviterId == GlobalUser.getPlayerId());
    }
}
