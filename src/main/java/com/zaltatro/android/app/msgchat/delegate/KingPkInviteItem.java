/*
 * Draws a song-battle invite message in the chat and drives its state: a countdown while it is
 * pending, then a failed state whose button invites again. bindViewHolder decides from the
 * message's age and from invite ids held by the callback whether the invite is still live, then
 * configures the countdown view and starts it last. When the countdown ends, countDownFinish
 * switches the row to a failed state. Taps on the row or button go through navigateToBattle, which
 * either sends a new invite or accepts a received one. The callback supplies expiry ids and
 * performs the invite actions; without it no invite expires by id and accepting starts the page
 * directly.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter2;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.parser.KingPkInviteParser;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.msgcenter.entity.KingPkInviteEntity;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.TimeUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.DougeChatInviteCountDownTextView;
import com.zaltatro.ktv.android.common.widget.RoundImageView;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

/**
 * Description: 斗歌邀请消息 item
 */
public class KingPkInviteItem extends BaseChatDelegate<ChatMsgEntityForUI>
        implements View.OnClickListener, DougeChatInviteCountDownTextView.OnCountDownCallback {
    private final static String CLASS_TAG = KingPkInviteItem.class.getName();
    private float radius; // 圆角
    /**
     * Compared with the message age in seconds, so it is a count of seconds.
     */
    private int maxCountDownTime; // 最大的邀请倒计时长
    private DelegateFragment fragment;
    /**
     * May be null; every use checks it first.
     */
    private DougeBattleInviteDelegate callback;

    public void setCallback(DougeBattleInviteDelegate callback) {
        this.callback = callback;
    }

    public KingPkInviteItem(DelegateFragment fragment, ChatMsgAdapter2 adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
        this.radius = CommonUtils.dpToPx(context, 6f);
        this.maxCountDownTime = KingPkCoinHelper.getCoinTaskLimit();
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI chatMsgEntityBaseForUI) {
        ViewGroup viewGroup;
        // Sent messages use the right-hand layout; received ones, and a null entity, use the
        // left-hand one.
        if (chatMsgEntityBaseForUI != null && !chatMsgEntityBaseForUI.isReceived()) {
            viewGroup = (ViewGroup) inflater.inflate(R.layout.kg_chat_msg_kingpk_battle_invite_right, null);
        } else {
            viewGroup = (ViewGroup) inflater.inflate(R.layout.kg_chat_msg_kingpk_battle_invite_left, null);
        }
        return viewGroup;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View view) {
        // A holder stored in the view's tag is reused, so the long-click listener is attached only
        // once per view.
        InviteViewHolder holder = (InviteViewHolder) view.getTag();
        if (holder == null) {
            holder = new InviteViewHolder(view);
            holder.contentContainer.setOnLongClickListener(longClickListener);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder,
                               final ChatMsgEntityForUI msgData, int position) {
        super.bindViewHolder(viewHolder, msgData, position);
        final InviteViewHolder holder = (InviteViewHolder) viewHolder;
        KingPkInviteParser inviteMsg = new KingPkInviteParser(msgData.message);
        KingPkInviteEntity data = inviteMsg.parse();
        // An unparseable message leaves the row with only the base delegate's binding and no
        // invite state.
        if (data == null) {
            return;
        }
        try {
            // 显示头像
            adapter.loadAvatar(holder.avatarView, msgData);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Both the row and the button carry the message, so navigateToBattle finds it whichever
        // was tapped.
        holder.contentContainer.setTag(msgTagKey, msgData);
        holder.inviteTextView.setTag(msgTagKey, msgData);
        holder.inviteTextView.setOnClickListener(this);
        // The icon always comes from one fixed address, with the default entrance drawable shown
        // while loading or on error.
        String picUrl = "http://images.example/v2/sing_img/20200710114216254972.png";
        Glide.with(context)
                .load(ImageUrlUtils.getImageUrl(picUrl))
                .placeholder(R.drawable.ktvcom_kingpk_entrance_default)
                .error(R.drawable.ktvcom_kingpk_entrance_default)
                .into(holder.iconView);

        // True for messages this user sent.
        boolean isOther = !msgData.isReceived();
        long msgid = msgData.msgid;
        long nowTime = TimeUtils.currentTimeMillis();
        // addtime is in seconds. With now at 1,000,200,000 ms and addtime at 1,000,000 s, addTime
        // is 1,000,000,000 ms and afterTime is 200 s, which against a limit of 120 marks the
        // invite as timed out.
        long addTime = msgData.addtime * 1000L;
        long afterTime = (nowTime - addTime) / 1000;
        boolean expiredTwoMinuteMsg = false;
        if (afterTime > maxCountDownTime) {
            expiredTwoMinuteMsg = true;
        }
        // countDownFinish finds the holder again through this tag.
        holder.countDownView.setTag(holder);
        // Clears interactive state that a recycled view may carry; only the pending
        // received-invite branch turns it back on.
        holder.contentContainer.setOnClickListener(null);
        holder.iconView.setNoHandlePressStyle(true);
        holder.inviteTextView.setEnabled(false);

        boolean isExpireInviteMsg = false;
        if (isOther) { // 我方邀请
            holder.inviteTextView.setText("");
            holder.iconView.setRadius(radius, 0, 0, 0);
            // Only the newest own invite can be live. It counts as expired when the callback knows
            // no newest id (0) or this id is older; with newest 50, id 49 is expired and 50 is
            // live.
            if (callback != null && (callback.getNewestInviteMsgId() == 0 || msgid < callback.getNewestInviteMsgId())) {
                isExpireInviteMsg = true;
            } else {
                isExpireInviteMsg = false;
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev afterTime:" + afterTime + " mMaxCountDownTime:" + maxCountDownTime + "　isExpireInviteMsg:" + isExpireInviteMsg
                        + " nowTime:" + nowTime + "　addTime:" + msgData.addtime);
            }
            if (expiredTwoMinuteMsg || isExpireInviteMsg) { // 超时或已失效的邀请显示重新邀请
                showReinviteFailed(holder);
            } else {
                holder.countDownArea.setVisibility(View.VISIBLE);
                holder.inviteTextView.setText("");
                holder.descView.setText(context.getString(R.string.ktv_douge_invite_wait));
                holder.countDownTextView.setText(context.getString(R.string.ktv_douge_inviting));
            }
        } else {
            // A received invite is expired when its id is at or below the callback's expired id;
            // expired id 50 expires 50 but not 51.
            if (callback != null && msgid <= callback.getExpiredInviteMsgId()) {
                isExpireInviteMsg = true;
            } else {
                isExpireInviteMsg = false;
            }
            if (expiredTwoMinuteMsg || isExpireInviteMsg) {
                showInviteFailed(holder);
            } else {
                // Pending received invite: the button keeps empty text but is enabled, which
                // navigateToBattle reads as accepting.
                holder.countDownArea.setVisibility(View.VISIBLE);
                holder.inviteTextView.setText("");
                holder.descView.setText(context.getString(R.string.ktv_douge_accept_invite_wait));
                holder.countDownTextView.setText(context.getString(R.string.ktv_douge_accept_inviting));
                holder.iconView.setNoHandlePressStyle(false);
                holder.contentContainer.setOnClickListener(this);
                holder.inviteTextView.setEnabled(true);
            }
            holder.iconView.setRadius(0, radius, 0, 0);
        }
        // Every setting is given before checkCountDown, so the countdown works from this message's
        // time, expiry and owner.
        holder.countDownView.setmMaxCountDownTime(maxCountDownTime);
        holder.countDownView.setAddTime(msgData.addtime);
        holder.countDownView.setExpireInviteMsg(isExpireInviteMsg);
        holder.countDownView.setOwner(isOther);
        holder.countDownView.setOnCountDownCallback(this);
        holder.countDownView.checkCountDown();
    }

    /**
     * Failed state: the countdown hides, the row stops responding, and the button shows invite
     * text and is enabled. A tap then leads navigateToBattle to send a new invite.
     */
    private void showInviteFailed(InviteViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.inviteTextView.setText(context.getString(R.string.ktv_douge_invite_battle));
        holder.countDownArea.setVisibility(View.GONE);
        holder.descView.setText("你" + context.getString(R.string.ktv_douge_invite_fail));
        holder.contentContainer.setOnClickListener(null);
        holder.iconView.setNoHandlePressStyle(true);
        holder.inviteTextView.setEnabled(true);
    }

    /**
     * Same as showInviteFailed except for the button text and a description prefix naming the
     * other side.
     */
    private void showReinviteFailed(InviteViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.inviteTextView.setText(context.getString(R.string.ktv_douge_reinvite_battle));
        holder.countDownArea.setVisibility(View.GONE);
        holder.descView.setText("对方" + context.getString(R.string.ktv_douge_invite_fail));
        holder.contentContainer.setOnClickListener(null);
        holder.iconView.setNoHandlePressStyle(true);
        holder.inviteTextView.setEnabled(true);
    }

    public void onContentClick(View v) {
        navigateToBattle(v);
    }

    /**
     * 跳转到斗歌邀请页，斗歌匹配页
     *
     * @param v
     */
    private void navigateToBattle(View v) {
        // The message comes from the tag set in bindViewHolder; a view without it does nothing.
        ChatMsgEntityForUI er = (ChatMsgEntityForUI) v.getTag(msgTagKey);
        if (er == null) {
            return;
        }

        boolean isOthers = !er.isReceived();
        KingPkInviteParser inviteMsg = new KingPkInviteParser(er.message);
        String btnText = "";
        if (v instanceof TextView) {
            btnText = (String) ((TextView) v).getText();
        }
        // A tap on the row takes the button's text, so the row and the button choose the same
        // action.
        if (v.getId() == R.id.kg_chat_content_container) {
            btnText = (String) ((TextView) v.findViewById(R.id.kg_chat_kingpk_invite_text_view)).getText();
        }
        KingPkInviteEntity data = inviteMsg.parse();
        if (data == null || fragment == null) {
            return;
        }

        // Reported for every tap on a parseable message, before deciding whether anything else
        // happens.
        StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.KINGPK_INVITE_MSG_CLICK)
                .setSvar1(er.msgtype + "")
                .setSvar2(er.msgid + ""));

        boolean isEmpty = FormatUtil.isEmpty(btnText);
        // Non-empty button text means a failed state, which sends a new invite on either side.
        // Empty text does nothing for one's own pending invite and accepts a received one.
        if (isOthers) {
            if (isEmpty) {
                return;
            } else {
                if (callback != null) {
                    callback.sendInvite(true);
                }
                return;
            }
        } else {
            if (!isEmpty) {
                if (callback != null) {
                    callback.sendInvite(true);
                }
                return;
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(CLASS_TAG, "跳到斗歌邀请页");
                }
                // A room id of zero or less aborts with a toast that shows the bad value.
                // The invite message carries only the battle's id (invitePkId): it is the room
                // checked here and, with the sender, what accepting the invite needs.
                if (data.pkId <= 0) {
                    //房间id参数异常
                    ToastUtils.show(context, "抱歉！房间id参数异常，操作失败(" + data.pkId + ")");
                    return;
                }
                // The network is checked only after the id, so a bad id is reported even when
                // offline.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, "未找到可用的网络连接");
                    return;
                }
                if (callback != null) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dev startKingPkBattleFragment uid:" + er.uid + " myuid:" + er.myuid);
                    }
                    // With a callback the message id is passed as well; without one the invite
                    // page starts directly with the same room id, sender and last argument.
                    callback.acceptInvitation(context, er.msgid, data.pkId, er.uid, 2);
                } else {
                    FragmentStartHelper.inviteKingPk(context, data.pkId, er.uid, 2);
                }
            }
        }
    }

    /**
     * Acts only when the finished view carries an InviteViewHolder tag. expireInviteMsg picks the
     * reinvite or invite failed state, and the callback is then told that no invite is in
     * progress.
     */
    @Override
    public void countDownFinish(TextView countDownTextView, boolean expireInviteMsg) {
        if (countDownTextView == null) {
            return;
        }
        InviteViewHolder holder = null;
        if (countDownTextView.getTag() instanceof InviteViewHolder) {
            holder = (InviteViewHolder) countDownTextView.getTag();
        }
        if (holder == null) {
            return;
        }
        if (expireInviteMsg) {
            showReinviteFailed(holder);
        } else {
            showInviteFailed(holder);
        }

        if (callback != null) {
            callback.setInviting(false);
        }
    }

    /**
     * Receives the countdown's owner flag, so the callback is marked as inviting only while the
     * countdown belongs to one's own invite.
     */
    @Override
    public void process(boolean isOwner, boolean isExpireInviteMsg) {
        if (callback != null) {
            callback.setInviting(isOwner);
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so the tap still navigates.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onContentClick(v);
    }

    private static class InviteViewHolder extends BaseChatDelegate.BaseViewHolder {
        ImageView avatar;
        TextView titleView;
        TextView descView;
        View contentContainer;
        RoundImageView iconView;
        private TextView inviteTextView;
        private View countDownArea;
        private DougeChatInviteCountDownTextView countDownView;
        private TextView countDownTextView;


        /**
         * Every view is looked up once here and kept for reuse through the item view's tag.
         */
        public InviteViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.kg_chat_head_img);
            titleView = itemView.findViewById(R.id.kg_chat_kingpk_invite_title);
            descView = itemView.findViewById(R.id.kg_chat_kingpk_invite_desc);
            contentContainer = itemView.findViewById(R.id.kg_chat_content_container);
            iconView = itemView.findViewById(R.id.kg_chat_ktv_kingpk_icon);
            inviteTextView = itemView.findViewById(R.id.kg_chat_kingpk_invite_text_view);
            countDownArea = itemView.findViewById(R.id.kg_chat_kingpk_invite_count_down_area);
            countDownView = itemView.findViewById(R.id.kg_chat_kingpk_invite_count_down_num);
            countDownTextView = itemView.findViewById(R.id.kg_chat_kingpk_invite_count_down_text);
        }
    }
}
