/*
 * Drives the live-room chat list. Incoming messages go to the adapter and to a report buffer, and
 * the list is trimmed once it reaches its cap. The view follows the newest message unless the user
 * has scrolled away; in that case an unread count and a jump-to-bottom button are shown. The
 * scroll listener, appendMessage and scrollToBottom share the flags atBottom,
 * pendingScrollToBottom and keyboardShown and the field scrollState, and these decide whether a
 * new message triggers auto-scroll. It also sends chat over a paid horn request or a plain room
 * message, tracks manager ids to derive role and badge codes, and builds clickable name spans.
 * setView must run before any message is appended, because it creates the layout manager the other
 * methods read.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ChatMsgAdapter;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.helper.ReportMessageBuffer;
import com.zaltatro.ktv.android.kroom.looplive.request.SendChatRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.SendRoomMessage;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomHost;
import com.zaltatro.ktv.android.kroom.view.UserClickSpan;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.view.LiveChatRecylerView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatDelegate extends LiveRoomDelegate implements View.OnClickListener, UserClickSpan.PlayerViewListener {

    /**
     * When the adapter holds this many items, appendMessage calls removeItem with trimCount and
     * shifts its remembered positions down by trimCount.
     */
    private final int maxMessageCount = 1000;
    private final int trimCount = 500;
    /**
     * Last state reported by the scroll listener. A drag suppresses auto-follow in appendMessage,
     * and scrollToBottomTask only acts while this is idle.
     */
    private int scrollState;
    private LiveChatRecylerView chatRecyclerView;
    private RelativeLayout chatListParent;

    private TextView unreadView;
    private ChatMsgAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Screen density captured in the constructor. Each scroller divides it by the density it is
     * given, so on the same display the speeds reduce to 0.08 and 0.3 ms per pixel.
     */
    private float density = 0.0f;
    private LinearSmoothScroller fastScroller, slowScroller;
    private LinearLayout toBottomView;
    /**
     * atBottom means the list last settled on the final item. pendingScrollToBottom means a scroll
     * to the end is under way, so a message arriving mid-scroll still follows. smoothScrolling
     * selects the fast scroller when more than two items must be crossed.
     */
    private boolean atBottom = true, keyboardShown = false, smoothScrolling = false, pendingScrollToBottom = false;
    /**
     * Furthest last-visible position seen so far, used to count unread messages. Trimming shifts
     * it down and clamps it at 0.
     */
    private int lastVisiblePosition = 0;
    /**
     * Manager player ids: setManagerIds replaces them, updateManager edits them and getRoleCode
     * scans them linearly.
     */
    private ArrayList<Long> managerIds = new ArrayList<Long>();
    /**
     * Posted again after appends and keyboard changes as a second attempt to reach the bottom. It
     * does nothing unless the delegate is alive, the view exists and the list is idle.
     */
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            if (alive && chatRecyclerView != null && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollToBottom(true);
            }
        }
    };
    /**
     * Receives every appended message. Callers read it through getMessageCache, and onDestroy2
     * clears it.
     */
    private ReportMessageBuffer messageCache = new ReportMessageBuffer();

    /**
     * Held weakly so this delegate does not keep the host alive. getStarDelegate dereferences it,
     * so setStarDelegate has to run first.
     */
    private WeakReference<StarRoomHost> starDelegateRef;
    private KtvRechargeDelegate hornCallback;
    private int sourceType;// 上报用到
    private String fromPage;

    @Override
    public void onClick(View v) {
        // Any throwable from click tracking is swallowed, so the scroll handling below always
        // runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onToBottomClick(v);
    }

    /**
     * Creates the adapter and a recharge delegate up front and registers the latter with the
     * fragment. showRechargeDialog later uses it to open the balance dialog.
     */
    public ChatDelegate(KtvBaseFragment fragment, String fromPage) {
        super(fragment);

        this.chatAdapter = new ChatMsgAdapter(fragment);
        this.chatAdapter.setDelegate(this);
        density = getActivity2().getResources().getDisplayMetrics().density;
        unreadCount = 0;
        this.fromPage = fromPage;
        this.hornCallback = new KtvRechargeDelegate(fragment);
        fragment.addDelegate(hornCallback);
    }

    /**
     * Keeps the adapter's room id in step with the value stored by the base class.
     */
    @Override
    public void setRoomId2(long roomId) {
        super.setRoomId2(roomId);
        if (chatAdapter != null) {
            this.chatAdapter.setRoomId(roomId);
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        chatListParent = (RelativeLayout) view.findViewById(R.id.ktv_k_room_layout_chat_list_parent);
        unreadView = (TextView) view.findViewById(R.id.ktv_k_room_txt_unread);
        chatRecyclerView = (LiveChatRecylerView) view.findViewById(R.id.ktv_k_room_list_chat);

        chatRecyclerView.setVerticalFadingEdgeEnabled(true);

        // Used when more than two items separate the view from the end. At 0.08 ms per pixel, long
        // jumps finish quickly.
        fastScroller = new LinearSmoothScroller(chatRecyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 0.08f * density / displayMetrics.density;
            }
        };

        // Used for hops of one or two items. At 0.3 ms per pixel, the last message glides in more
        // slowly.
        slowScroller = new LinearSmoothScroller(chatRecyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 0.3f * density / displayMetrics.density;
            }
        };

        // The layout manager is stored in its field as it is installed, since the scrollers, the
        // unread logic and appendMessage all read it.
        chatRecyclerView.setLayoutManager(
                layoutManager = new LinearLayoutManager(activity) {


                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        super.onLayoutChildren(recycler, state);
                    }

                    // Every smooth scroll goes through one of the two custom scrollers. The choice
                    // follows smoothScrolling, which scrollToBottom sets just before calling
                    // smoothScrollToPosition.
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        LinearSmoothScroller s = smoothScrolling ? fastScroller : slowScroller;
                        s.setTargetPosition(position);
                        startSmoothScroll(s);
                    }
                }
        );
        chatRecyclerView.setAdapter(chatAdapter);
        // Any movement dismisses the adapter's copy popup and refreshes the unread count.
        chatRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                notifyAdapterScroll();
                updateUnreadHint();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // When motion stops, the list counts as at the bottom if the final item is visible
                // or a scroll to the end was requested. Either way the request is consumed.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((layoutManager != null && layoutManager.findLastVisibleItemPosition() == (chatAdapter.getItemCount() - 1)) || pendingScrollToBottom) {
                        atBottom = true;
                        hideUnreadHint();
                    } else {
                        atBottom = false;
                    }
                    pendingScrollToBottom = false;
                } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    atBottom = false;
                    pendingScrollToBottom = false;
                }
            }
        });
        toBottomView = (LinearLayout) view.findViewById(R.id.ktv_live_room_layout_to_bottom);
        toBottomView.setOnClickListener(this);

        KtvBaseFragment baseFragment = fragmentRef.get();
        if (baseFragment instanceof LoopLiveRoomFragment){
            ((LoopLiveRoomFragment) baseFragment).addIgnoredArea(chatRecyclerView);
        }
    }

    public void setStarDelegate(StarRoomHost starDelegate) {
        this.starDelegateRef = new WeakReference<>(starDelegate);
    }

    public void setSourceType(int sourceType) {
        this.sourceType =sourceType;
    }

    private int unreadCount;

    /**
     * Counts the items below the furthest position seen. For example, 120 items with 99 as the
     * last seen gives 20. The label is rewritten only when that count is positive and has changed;
     * reaching the end leaves the old text, and hideUnreadHint resets the count instead.
     */
    private void updateUnreadHint() {
        lastVisiblePosition = Math.max(layoutManager.findLastVisibleItemPosition(), lastVisiblePosition);
        int leftMessages = chatAdapter.getItemCount() - 1 - lastVisiblePosition;
        if (leftMessages > 0 && leftMessages != unreadCount) {
            unreadCount = leftMessages;
            unreadView.setText(unreadCount + "条新消息");
        }
    }

    private void notifyAdapterScroll() {
        if (chatAdapter != null)
            chatAdapter.dismissCopyPopup();

    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        super.handlerMessageDelegate(msg);
        if (msg == null) {
            return;
        }

        // 延迟追加的邀请消息
        if (msg.what == 10000 && msg.obj instanceof DougeInviteMessage) {
            appendMessage((BaseChatMsg) msg.obj);
        }
    }

    /**
     * An invite already listed with the same inviteId is updated in place and the whole list is
     * refreshed. A new invite is shown only if it is neither invalid nor over. One that is still
     * inviting with isInviter true replaces any queued invite and is posted 250 ms later as
     * message 10000; any other invite is appended at once.
     */
    public void handleInvite(DougeInviteMessage message) {
        if (chatAdapter == null
                || chatAdapter.getDatas() == null
                || message == null
                || message.invite == null) {
            return;
        }
        boolean updated = false;
        for (BaseChatMsg msg : chatAdapter.getDatas()) {
            if (!(msg instanceof DougeInviteMessage)) {
                continue;
            }
            DougeInviteMessage dougeInvite = (DougeInviteMessage) msg;
            if (dougeInvite.invite.inviteId == message.invite.inviteId) {
                dougeInvite.update(message);
                updated = true;
                break;
            }
        }
        if (updated) {
            chatAdapter.notifyDataSetChanged();
            return;
        }
        if (!message.invite.isInvalid() && !message.invite.isGameOver()) {
            if (message.invite.isInviting() && message.invite.isInviter()) {
                removePendingInvite();
                sendMessageDelayed(10000, message, 250);
            } else {
                appendMessage(message);
            }
        }
    }

    /**
     * Drops a queued invite that has not been shown yet, so only the latest deferred invite can
     * appear.
     */
    public void removePendingInvite() {
        if (getHandler() != null) {
            getHandler().removeMessages(10000);
        }
    }

    /**
     * Adds the message to the cache and the adapter, trims at the cap, then either follows the
     * newest message or updates the unread hint. It follows when the user is not dragging and the
     * list is at, or heading to, the bottom. It also follows when the sender is the current user
     * or the keyboard is open.
     */
    public void appendMessage(BaseChatMsg msg) {
        messageCache.addMessage(msg);
        chatAdapter.append(msg);
        int pos = -1;
        boolean remove = false;
        // Trim example: at 1000 items with item 700 first visible, 500 are trimmed and pos becomes
        // 200, so the same content can be restored below. If the first visible item was under 500,
        // pos is negative and nothing is restored.
        if (chatAdapter.getItemCount() >= maxMessageCount) {
            pos = layoutManager.findFirstVisibleItemPosition();
            pos -= trimCount;
            chatAdapter.removeItem(trimCount);
            remove = true;
            lastVisiblePosition -= trimCount;
            if (lastVisiblePosition < 0) {
                lastVisiblePosition = 0;
            }
        }

        // Cancels an earlier retry, so at most the one scheduled below stays pending.
        if (getHandler() != null) {
            getHandler().removeCallbacks(scrollToBottomTask);
        }

        long fromId = msg.getPlayerId();
        if ((scrollState != RecyclerView.SCROLL_STATE_DRAGGING && (atBottom || pendingScrollToBottom)) || fromId
                == GlobalUser.getUserId() || keyboardShown) {

            // After a trim the list jumps straight to the last item instead of animating across
            // shifted positions.
            if (remove) {
                chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                scrollToBottom(true);
            }

            // A second attempt 500 ms later reaches the end if the list is idle but not yet on the
            // last item. scrollToBottom does nothing if that item is already fully visible.
            if (getHandler() != null) {
                getHandler().postDelayed(scrollToBottomTask, 500);
            }
        } else {
            // When not following, this restores the viewport position computed during the trim.
            if (pos >= 0) {
                chatRecyclerView.scrollToPosition(pos);
            }

            // Uses the same formula as updateUnreadHint and reveals the jump-to-bottom button only
            // when the count is positive.
            if (!atBottom) {
                unreadCount = chatAdapter.getItemCount() - 1 - lastVisiblePosition;
                if (unreadCount > 0) {
                    unreadView.setText(unreadCount + "条新消息");
                    toBottomView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新红包消息的状态
     *
     * @param rp_id
     * @param status
     */
    public void updateRedPacketStatus(String rp_id, int status) {
        // Linear scan in which only the first red packet whose rp_id matches is updated. The item
        // is written back through setItem so the adapter can refresh it. rp_id must be non-null,
        // because equals is called on it.
        if (chatAdapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < chatAdapter.getDatas().size(); i++) {
            BaseChatMsg chatMessage = chatAdapter.getDatas().get(i);
            // 红包消息
            if (chatMessage.getType() == 308) {
                RedPacketMessage message = (RedPacketMessage) chatMessage;
                if (rp_id.equals(message.redpack.rp_id)) {
                    message.redpack.status = status;
                    chatAdapter.setItem(i, chatMessage);
                    break;
                }
            }
        }
    }

    /**
     * isCost picks the horn request or the plain room message, and both copy their fields from
     * chatMsg. Success is only reported to analytics. Every failure shows the server's message,
     * but only the horn path may open the recharge dialog.
     */
    public void sendChat(final ChatMsg chatMsg, final String channelType, final String fs, final long callerId, final int
            callType, boolean isCost) {
        if (isCost) {
            //使用喇叭价格
            new SendChatRequest(activity).sendChatMessage(chatMsg.getRoomId(), chatMsg.getPlayerId(), chatMsg.getNickname(), chatMsg.getVipType(),
                    chatMsg.getHeadImg(), chatMsg.getYearType(), chatMsg.getWealthLevelId(), chatMsg.getContent(), channelType, fs, callerId, new SendChatRequest.SendChatListener() {
                        @Override
                        public void onSuccess(Boolean result) {
                            UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_homehorn_sucess", fromPage,
                                    String.valueOf(sourceType));//花费喇叭成功
                        }

                        @Override
                        public void onFailure(int resultCode, String errorMsg, ProtocolError networkError) {
                            ToastUtils.show(getActivity2(), errorMsg);//弹出发送失败toast
                            showRechargeDialog(resultCode);
                        }
                    });

        } else {
            new SendRoomMessage(activity).sendMessage("ccktv-android", chatMsg.getRoomId(), chatMsg.getPlayerId(), chatMsg.getNickname(), chatMsg.getVipType(),
                    chatMsg.getHeadImg(), chatMsg.getYearType(), chatMsg.getWealthLevelId(), 0, chatMsg.getContent(), channelType, fs, callerId, new SendRoomMessage.SendCallback() {
                        @Override
                        public void onSuccess(Boolean result) {
                            UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(),"ktv_kroom_KTVroom_chat_success_v130",
                            	fromPage,  String.valueOf(sourceType), "","",String.valueOf(getUserId()));//非花费喇叭成功
                            // A non-empty fs marks the send as a call. callType 0 logs the
                            // call-success event twice, with values 1 and 2; any other callType
                            // logs it once with its own value.
                            if (!TextUtils.isEmpty(fs)) {
                                if (callType == 0) {
                                    String SendFriendCallSuccessCustomKey = "ktv_kroom_call_message_send_success";
                                    UmsAgent.trackEventWithValue(activity, SendFriendCallSuccessCustomKey, "1");
                                    UmsAgent.trackEventWithValue(activity, SendFriendCallSuccessCustomKey, "2");
                                } else {
                                    String SendFriendCallSuccessCustomKey = "ktv_kroom_call_message_send_success";
                                    UmsAgent.trackEventWithValue(activity, SendFriendCallSuccessCustomKey, String.valueOf
                                            (callType));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String errorMsg, ProtocolError networkError) {
                            ToastUtils.show(getActivity2(), errorMsg);//弹出发送失败toast
                            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVroom_chat_fail_v130");
                        }
                    });
        }
    }


    /**
     * Reached through onClick; views with any other id are ignored.
     */
    public void onToBottomClick(View v) {
        if (R.id.ktv_live_room_layout_to_bottom == v.getId()) {
            scrollToBottom(true);
        }
    }

    /**
     * Requires setStarDelegate to have run, and returns null once the host has been collected.
     */
    public StarRoomHost getStarDelegate() {
        return starDelegateRef.get();
    }

    /** 房主 (主播) 的用户 id, 房间信息还没有时为 0 */
    public long getAnchorId() {
        StarRoomHost host = starDelegateRef != null ? starDelegateRef.get() : null;
        RoomInfo room = host != null && host.getLive() != null ? host.getLive().getLiveRoomInfo() : null;
        return room != null ? room.owner_id : 0L;
    }

    /** 当前用户是否为房主 */
    public boolean isRoomAnchor() {
        // Goes through getRoleCode, so it is false whenever the host or room info is missing.
        return getRoleCode(GlobalUser.getPlayerId()) == 102;
    }

    //获取所有缓存消息
    public ReportMessageBuffer getMessageCache() {
        return messageCache;
    }

    /**
     * Only result code 21010 gets a dialog, and its confirm button opens the recharge delegate's
     * balance dialog. Nothing is shown if the fragment is gone or not alive.
     */
    private void showRechargeDialog(int resultCode) {
        if (getFragment() != null && getFragment().isAlive()) {
            switch (resultCode) {
                case 21010:
                    // 余额不足
                    DialogHelper.create(activity, "",
                            CoinBeanResolver.replaceCoinName("唱币余额不足，请先充值"), "充值",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //跳转充值

                                    if (hornCallback != null) {
                                        hornCallback.showBalanceDialog();
                                    }
                                }
                            }, "取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    break;
                default:
                    break;
            }

        }

    }


    /**
     * Resetting the count lets updateUnreadHint write the label again on the next change.
     * INVISIBLE keeps the button's space in the layout.
     */
    private void hideUnreadHint() {
        unreadCount = 0;
        if (toBottomView != null && toBottomView.isShown()) {
            toBottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only when a scroll was started, that is, when the last item is not fully
     * visible. It sets pendingScrollToBottom so messages arriving mid-scroll still follow. For
     * example, 50 items with item 45 as the last fully visible leaves 4 to cross, so the fast
     * scroller is chosen.
     */
    public boolean scrollToBottom(boolean smooth) {
        if (layoutManager == null) {
            return false;
        }

        hideUnreadHint();

        int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        if ((chatAdapter.getItemCount() - 1) > lastCompletelyVisible) {
            pendingScrollToBottom = true;
            if (smooth) {
                smoothScrolling = ((chatAdapter.getItemCount() - 1 - lastCompletelyVisible) > 2);
                chatRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * The overloads default the name colour and pass a style of 0.
     */
    public UserClickSpan buildPlayerView(PlayerBase player) {
        return buildPlayerView(player, Color.parseColor("#FFF59A"));
    }

    public UserClickSpan buildPlayerView(PlayerBase player, int color) {
        return buildPlayerView(player, color, 0);
    }

    /**
     * The span reports taps back through onPlayerClicked on this delegate.
     */
    public UserClickSpan buildPlayerView(PlayerBase player, int color, int showMicIndex) {
        UserClickSpan userClickSpan = new UserClickSpan(color, false, player);
        userClickSpan.setListener(this);
        userClickSpan.setStyle(showMicIndex);
        userClickSpan.setCurrentUserId(getUserId());
        return userClickSpan;
    }

    /**
     * Returns an empty string for null or empty input. Longer names keep their first six
     * characters followed by an ellipsis, so a nine-character name becomes six characters plus the
     * ellipsis.
     */
    public String abbreviateName(String name) {
        String nickname = "";
        if (TextUtils.isEmpty(name)) {

        } else if (name.length() > 6) {
            nickname = name.substring(0, 6) + "\u2026";
        } else {
            nickname = name;
        }
        return nickname;
    }

    /**
     * The new height is the parent height plus 60 dp minus the keyboard height and the screen
     * height, and it is applied only when it exceeds 60 dp. A bottom scroll is then rescheduled
     * 200 ms out so the newest message stays visible after the resize.
     */
    public void onKeyboardShown(int screenHeight, int keyboardHeight) {
        if (chatListParent == null) return;

        keyboardShown = true;
        int height = chatListParent.getHeight() + CommonUtils.dpToPx(KGCommonApplication.getContext(), 60.0f) -
                keyboardHeight - screenHeight;
        if (height > CommonUtils.dpToPx(KGCommonApplication.getContext(), 60.0f)) {
            resizeChatList(height, 48);
        }

        if (getHandler() != null) {
            getHandler().removeCallbacks(scrollToBottomTask);
            getHandler().postDelayed(scrollToBottomTask, 200);
        }
    }

    /**
     * Undoes onKeyboardShown: keyboard-driven auto-follow stops, and the list height returns to
     * -1, which is MATCH_PARENT.
     */
    public void resetScrollFlag() {
        keyboardShown = false;
        resizeChatList(-1, 0);
    }

    /**
     * Sets the list height and aligns the list to the top of its parent, then asks the parent to
     * lay out again.
     */
    private void resizeChatList(int height, int rule) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chatRecyclerView.getLayoutParams();
        lp.height = height;
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        chatListParent.requestLayout();
    }

    @Override
    public void onPlayerClicked(PlayerBase player) {
        // Sends event 850 carrying the tapped player; postEventWithArgs stamps it with the room
        // id.
        postEventWithArgs(850, player);
    }


    /**
     * Uses the same rule chain as getYearTypeByRole, except that a sender matching no rule keeps
     * its existing year type instead of getting 0.
     */
    public void applyYearType(ChatMsg msg) {
        if (getStarDelegate() == null) {
            return;
        }
        StarRoomHost starRoomHost = getStarDelegate();
        if (starRoomHost.isUserOnMic(msg.getPlayerId()) && starRoomHost.isUserMuted(msg.getPlayerId())) {
            msg.setYearType(3);
        } else if (isManagerOrStar(msg.getPlayerId()) && starRoomHost.isUserMuted(msg.getPlayerId())) {
            msg.setYearType(6);
        } else if (starRoomHost.isUserOnMic(msg.getPlayerId())) {
            msg.setYearType(1);
        } else if (isManagerOrStar(msg.getPlayerId())) {
            msg.setYearType(5);
        } else if (starRoomHost.isUserMuted(msg.getPlayerId())) {
            msg.setYearType(2);
        }
    }

    /**
     * Rules are checked in order and the first match wins: on mic and muted, manager or owner and
     * muted, on mic, manager or owner, muted. No match gives 0, and so does a missing host.
     */
    public int getYearTypeByRole(long playerId) {
        if (getStarDelegate() == null) {
            return 0;
        }
        StarRoomHost starRoomHost = getStarDelegate();
        if (starRoomHost.isUserOnMic(playerId) && starRoomHost.isUserMuted(playerId)) {
            return 3;
        } else if (isManagerOrStar(playerId) && starRoomHost.isUserMuted(playerId)) {
            return 6;
        } else if (starRoomHost.isUserOnMic(playerId)) {
            return 1;
        } else if (isManagerOrStar(playerId)) {
            return 5;
        } else if (starRoomHost.isUserMuted(playerId)) {
            return 2;
        } else {
            return 0;
        }
    }

    private boolean isManagerOrStar(long playerId) {
        int roleCode = getRoleCode(playerId);
        return roleCode == 101 || roleCode == 102;
    }

    /**
     * The owner is checked before the managers, so an owner who also appears in managerIds still
     * gets 102. Without a host or room info, everyone counts as an ordinary user.
     */
    public int getRoleCode(long playerId) {
        if (getStarDelegate() == null) {
            return 100;// 普通用户
        }

        if (managerIds == null) {
            return 100;// 普通用户
        }
        RoomInfo currentRoom = getStarDelegate().getLive().getLiveRoomInfo();
        if (currentRoom == null) return 100;
        if ((currentRoom.owner_id) == playerId)
            return 102;// 房主

        for (Long managerId : managerIds) {
            // The Long is unboxed for the comparison with the long argument, so values are
            // compared rather than references.
            if (managerId == playerId) {
                return 101;// 管理员
            }
        }
        return 100;// 普通用户
    }

    /**
     * A null array leaves the current ids untouched; otherwise the whole list is replaced.
     */
    public void setManagerIds(long[] ids) {
        if (ids != null) {
            managerIds.clear();
            for (int i = 0; i < ids.length; i++) {
                managerIds.add(ids[i]);
            }
        }
    }

    /**
     * An is_manager value of 1 adds the user unless already present; any other value removes the
     * user if present.
     */
    public void updateManager(SocketRoomManagerInfo manageOperation) {
        long operatedId = manageOperation.user_id;
        boolean operated = (manageOperation.is_manager == 1);

        if (operated) {
            // 增加管理员
            if (!managerIds.contains(operatedId)) {
                managerIds.add(operatedId);
            }
        } else {
            // 删除管理员
            if (managerIds.contains(operatedId)) {
                managerIds.remove(Long.valueOf(operatedId));
            }
        }
    }

    @Override
    public void onDestroy2() {
        layoutManager = null;
        fastScroller = null;
        slowScroller = null;
        if (null != toBottomView) {
            toBottomView.setOnClickListener(null);
        }
        if (null != chatRecyclerView) {
            chatRecyclerView.setAdapter(null);
            chatRecyclerView.setLayoutManager(null);
            chatRecyclerView.setOnScrollListener(null);
        }
        chatAdapter.dismissWebDialog();
        chatAdapter.setDelegate(null);
        chatAdapter = null;
        if (null != messageCache) {
            messageCache.clearMessages();
        }
        super.onDestroy2();
    }
}
