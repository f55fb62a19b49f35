package com.zaltatro.ktv.android.kroom.star.delegate;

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
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KtvRechargeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.helper.ReportMessageBuffer;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.request.SendChatRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.SendRoomMessage;
import com.zaltatro.ktv.android.kroom.star.adapter.ChatMsgAdapter;
import com.zaltatro.ktv.android.kroom.view.UserClickSpan;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.view.LiveChatRecylerView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StarChatDelegate extends LiveRoomDelegate implements View.OnClickListener, UserClickSpan.PlayerViewListener {

    private RelativeLayout chatListParent;
    private LiveChatRecylerView chatList;
    private TextView unreadText;
    private LinearLayout toBottomLayout;
    private int scrollState;
    private int unreadCount;
    private ReportMessageBuffer messageStore;
    private LinearLayoutManager layoutManager;
    private ChatMsgAdapter chatAdapter;
    private LinearSmoothScroller slowScroller;
    private LinearSmoothScroller fastScroller;
    private final int maxMessageCount = 1000;
    private final int trimCount = 500;
    private int fromType;
    private String roomTag;
    private float density = 0;
    private boolean autoScroll = true;
    private boolean forceScroll = false;
    private boolean smoothScrollFlag = false;
    private boolean pendingScroll = false;
    private int lastSeenPosition = 0;
    private ArrayList<Long> managerIds = new ArrayList<>();
    private WeakReference<StarRoomHost> roomCallbackRef;
    private KtvRechargeDelegate rechargeDelegate;

    public StarChatDelegate(KtvBaseFragment fragment, String roomTag) {
        super(fragment);
        messageStore = new ReportMessageBuffer();
        chatAdapter = new ChatMsgAdapter(fragment);
        chatAdapter.setDelegate(this);
        density = getActivity2().getResources().getDisplayMetrics().density;
        unreadCount = 0;
        this.roomTag = roomTag;
        rechargeDelegate = new KtvRechargeDelegate(fragment);
        fragment.addDelegate(rechargeDelegate);
    }

    @Override
    public void setRoomId2(long roomId) {
        super.setRoomId2(roomId);
        if (chatAdapter != null) {
            chatAdapter.setRoomId(roomId);
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        chatListParent = (RelativeLayout)view.findViewById(R.id.ktv_k_room_layout_chat_list_parent);
        unreadText = (TextView)view.findViewById(R.id.ktv_k_room_txt_unread);
        chatList = (LiveChatRecylerView)view.findViewById(R.id.ktv_k_room_list_chat);
        chatList.setVerticalFadingEdgeEnabled(true);
        fastScroller = new LinearSmoothScroller(chatList.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 0.08F * density / displayMetrics.density ;
            }
        };
        slowScroller = new LinearSmoothScroller(chatList.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 0.3F * density / displayMetrics.density;
            }
        };
        chatList.setLayoutManager(layoutManager = new LinearLayoutManager(activity) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller scroller;
                if (smoothScrollFlag) {
                    scroller = fastScroller;
                } else {
                    scroller = slowScroller;
                }
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        chatList.setAdapter(chatAdapter);
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                refreshChatAdapter();
                updateUnreadCount();
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (scrollState == 0) {
                    if (!(layoutManager != null && layoutManager.findLastVisibleItemPosition() == chatAdapter.getItemCount() - 1 || pendingScroll)) {
                        autoScroll = false;
                    } else {
                        autoScroll = true;
                        hideUnreadHint();
                    }
                    pendingScroll = false;
                } else if (scrollState == 1) {
                    autoScroll = false;
                    pendingScroll = false;
                }

            }
        });

        toBottomLayout = (LinearLayout)view.findViewById(R.id.ktv_live_room_layout_to_bottom);
        toBottomLayout.setOnClickListener(this);

        KtvBaseFragment fragment = fragmentRef.get();
        if (fragment instanceof LoopLiveRoomFragment) {
            ((LoopLiveRoomFragment)fragment).addIgnoredArea(chatList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshChatAdapter();
    }

    public void setRoomCallback(StarRoomHost callback) {
        roomCallbackRef = new WeakReference<StarRoomHost>(callback);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    private void updateUnreadCount() {
        lastSeenPosition = Math.max(layoutManager.findLastVisibleItemPosition(), lastSeenPosition);
        int unread = chatAdapter.getItemCount() - 1 - lastSeenPosition;
        if (unread > 0 && unread != unreadCount) {
            unreadCount = unread;
            unreadText.setText(unreadCount + "条新消息");
        }
    }

    private void refreshChatAdapter() {
        if (chatAdapter != null) {
            chatAdapter.dismissMenu();
        }
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        super.handlerMessageDelegate(msg);
        if (msg == null) {
            return;
        }
        if (msg.what == 10000 && msg.obj instanceof DougeInviteMessage) {
            appendChatMessage((BaseChatMsg)msg.obj);
        }
    }

    public void updateInviteMessage(DougeInviteMessage invite) {
        if (chatAdapter == null || chatAdapter.getDatas() == null|| invite == null|| invite.invite == null) {
            return;
        }
        boolean existed = false;
        for (BaseChatMsg msg : chatAdapter.getDatas()) {
            if (msg instanceof DougeInviteMessage) {
                DougeInviteMessage oldInvite = (DougeInviteMessage)msg;
                if (oldInvite.invite.inviteId == invite.invite.inviteId) {
                    oldInvite.update(invite);
                    existed = true;
                    break;
                }
            }
        }

        if (existed) {
            chatAdapter.notifyDataSetChanged();
            return;
        }
        if (!invite.invite.isInvalid() && !invite.invite.isGameOver()) {
            if (invite.invite.isInviting() && invite.invite.isInviter()) {
                cancelInviteDelay();
                sendMessageDelayed(10000, invite, 250);
            } else {
                appendChatMessage((BaseChatMsg)invite);
            }
        }
    }

    public void cancelInviteDelay() {
        if (getHandler() != null) {
            getHandler().removeMessages(10000);
        }
    }

    public void appendChatMessage(BaseChatMsg msg) {
        boolean trimed = false;
        int scrollPosition = -1;

        messageStore.addMessage(msg);
        chatAdapter.append(msg);
        // Drop the oldest messages once the list grows too long
        if (chatAdapter.getItemCount() >= maxMessageCount) {
            scrollPosition = layoutManager.findFirstVisibleItemPosition() - trimCount;
            trimed = true;
            chatAdapter.removeItem(trimCount);
            lastSeenPosition -= trimCount;
            if (lastSeenPosition < 0) {
                lastSeenPosition = 0;
            }
        }

        if (getHandler() != null) {
            getHandler().removeCallbacks(autoScrollTask);
        }

        long playerId = msg.getPlayerId();
        if ((scrollState == 1 || !autoScroll && !pendingScroll) && playerId != GlobalUser.getPlayerId() && !forceScroll) {
            if (scrollPosition >= 0) {
                chatList.scrollToPosition(scrollPosition);
            }

            if (!autoScroll) {
                unreadCount = chatAdapter.getItemCount() - 1 - lastSeenPosition;
                if (unreadCount > 0) {
                    unreadText.setText(unreadCount + "条新消息");
                    toBottomLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (trimed) {
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                scrollToBottom(true);
            }

            if (getHandler() != null) {
                getHandler().postDelayed(autoScrollTask, 500);
            }
        }
    }

    public void updateRedPacketStatus(String redPacketId, int status) {
        if (chatAdapter.getDatas() == null) {
            return;
        }

        for (int i = 0; i < chatAdapter.getDatas().size(); i++) {
            BaseChatMsg msg = (BaseChatMsg)chatAdapter.getDatas().get(i);
            if (msg.getType() == 308) {
                RedPacketMessage redPacket = (RedPacketMessage)msg;
                if (redPacketId.equals(redPacket.redpack.rp_id)) {
                    redPacket.redpack.status = status;
                    chatAdapter.setItem(i, msg);
                    break;
                }
            }
        }
    }

    public void sendChatMessage(ChatMsg chatMsg, String url, String callId, long senderType, int callType, boolean send1112_508) {
        if (send1112_508) {
            new SendChatRequest(activity).sendChatMessageWithBizType(chatMsg.getRoomId(), chatMsg.getPlayerId(), chatMsg.getNickname(),
                    chatMsg.getVipType(), chatMsg.getHeadImg(), chatMsg.getYearType(),
                    chatMsg.getWealthLevelId(), chatMsg.getContent(), url,
                    callId, senderType, 2, new SendChatRequest.SendChatListener() {
                        @Override
                        public void onSuccess(Boolean success) {
                            UmsAgent.trackEventWithOneParam(activity, "ktv_chatroom_send_chat_success", "1", getRoomTitle());
                            UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_homehorn_sucess", roomTag, String.valueOf(fromType));
                        }

                        @Override
                        public void onFailure(int code, String msg, ProtocolError error) {
                            ToastUtils.show(getActivity2(), msg);
                            showInsufficientBalanceDialog(code);
                        }
                    });
        } else {
            new SendRoomMessage(activity).sendMessage("ccktv-android", chatMsg.getRoomId(),
                    chatMsg.getPlayerId(), chatMsg.getNickname(),
                    chatMsg.getVipType(), chatMsg.getHeadImg(), chatMsg.getYearType(),
                    chatMsg.getWealthLevelId(), 0, chatMsg.getContent(), url,
                    callId, senderType, 2, new SendRoomMessage.SendCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            UmsAgent.trackEventWithOneParam(activity,
                                    "ktv_chatroom_send_chat_success", "1", getRoomTitle());
                            UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(),
                                    "ktv_kroom_KTVroom_chat_success_v130", roomTag,
                                    String.valueOf(fromType), "", "1", String.valueOf(getUserId()));
                            if (!TextUtils.isEmpty(callId)) {
                                if (callType == 0) {
                                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_call_message_send_success", "1");
                                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_call_message_send_success", "2");
                                } else {
                                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_call_message_send_success", String.valueOf(callType));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, ProtocolError error) {
                            ToastUtils.show(getActivity2(), msg);
                            UmsAgent.trackEventWithThreeParams(KGCommonApplication.getContext(),
                                    "ktv_kroom_KTVroom_chat_fail_v130", "1", "", "", "1");
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }

        handleClick(view);
    }

    public void handleClick(View view) {
        if (R.id.ktv_live_room_layout_to_bottom == view.getId()) {
            scrollToBottom(true);
        }
    }

    public ReportMessageBuffer getMessageStore() {
        return messageStore;
    }

    private void showInsufficientBalanceDialog(int statusCode) {
        if (getFragment() == null || !getFragment().isAlive()) {
            return;
        }

        switch (statusCode) {
            case 21010:
                DialogHelper.showConfirmDialog(activity, "", CoinBeanResolver.resolve("唱币余额不足，请先充值"), "充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (rechargeDelegate != null) {
                            rechargeDelegate.showBalanceDialog();
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    private void hideUnreadHint() {
        unreadCount = 0;
        if (toBottomLayout != null && toBottomLayout.isShown()) {
            toBottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    public boolean scrollToBottom(boolean smooth) {
        if (layoutManager == null) {
            return false;
        }

        hideUnreadHint();
        int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        if (chatAdapter.getItemCount() - 1 > lastCompletelyVisible) {
            pendingScroll = true;
            if (smooth) {
                smoothScrollFlag = chatAdapter.getItemCount() - 1 - lastCompletelyVisible > 2 ? true : false;
                chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
            return true;
        }
        return false;
    }

    public UserClickSpan createPlayerView(PlayerBase playerBase) {
        return createPlayerView(playerBase, Color.parseColor("#FFF59A"));
    }

    public UserClickSpan createPlayerView(PlayerBase playerBase, int nickColor) {
        return createPlayerView(playerBase, nickColor, 0);
    }

    public UserClickSpan createPlayerView(PlayerBase playerBase, int nickColor, int nickType) {
        UserClickSpan userClickSpan = new UserClickSpan(nickColor, false, playerBase);
        userClickSpan.setListener(this);
        userClickSpan.setStyle(nickType);
        userClickSpan.setCurrentUserId(getUserId());
        return userClickSpan;
    }

    public String truncateNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return "";
        } else {
            return nickname.length() > 6 ? nickname.substring(0, 6) + "…" : nickname;
        }
    }

    public void adjustChatListHeight(int keyboardHeight, int giftAreaHeight) {
        if (chatListParent == null) {
            return;
        }

        forceScroll = true;
        int KEYBOARD_DEFAULT_HEIGHT = CommonUtils.dip2px(KGCommonApplication.getContext(), 60.0F);
        int listHeight = chatListParent.getHeight() + KEYBOARD_DEFAULT_HEIGHT - keyboardHeight - giftAreaHeight;
        if (listHeight > KEYBOARD_DEFAULT_HEIGHT) {
            setChatListHeight(listHeight, 48);
        }

        if (getHandler() != null) {
            getHandler().removeCallbacks(autoScrollTask);
            getHandler().postDelayed(autoScrollTask, 200);
        }
    }

    public void onKeyboardHidden() {
        forceScroll = false;
        setChatListHeight(-1, 0);
    }

    private void setChatListHeight(int height, int rule) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)chatList.getLayoutParams();
        params.height = height;
        params.addRule(10);
        chatListParent.requestLayout();
    }

    public void setUserRoleType(ChatMsg chatMsg) {
        if (getRoomCallback() == null) {
            return;
        }

        StarRoomHost callback = getRoomCallback();
        if (callback.isUserOnMic(chatMsg.getPlayerId()) && callback.isUserMuted(chatMsg.getPlayerId())) {
            chatMsg.setYearType(3);
        } else if (isManagerUser(chatMsg.getPlayerId()) && callback.isUserMuted(chatMsg.getPlayerId())) {
            chatMsg.setYearType(6);
        } else if (callback.isUserOnMic(chatMsg.getPlayerId())) {
            chatMsg.setYearType(1);
        } else if (isManagerUser(chatMsg.getPlayerId())) {
            chatMsg.setYearType(5);
        } else if (callback.isUserMuted(chatMsg.getPlayerId())) {
            chatMsg.setYearType(2);
        }
    }

    public int getUserRoleType(long playerId) {
        if (getRoomCallback() == null) {
            return 0;
        }

        StarRoomHost callback = getRoomCallback();
        if (callback.isUserOnMic(playerId) && callback.isUserMuted(playerId)) {
            return 3;
        } else if (isManagerUser(playerId) && callback.isUserMuted(playerId)) {
            return 6;
        } else if (callback.isUserOnMic(playerId)) {
            return 1;
        } else if (isManagerUser(playerId)) {
            return 5;
        } else if (callback.isUserMuted(playerId)) {
            return 2;
        } else {
            return 0;
        }
    }

    /** 房主的 id（房间信息未到时为 0） */
    public long getAnchorId() {
        StarRoomHost host = getRoomCallback();
        RoomInfo room = host != null && host.getLive() != null ? host.getLive().getLiveRoomInfo() : null;
        return room != null ? room.owner_id : 0L;
    }

    /** 当前用户是否为房主 */
    public boolean isRoomAnchor() {
        return getUserRole(GlobalUser.getPlayerId()) == 102;
    }

    public StarRoomHost getRoomCallback() {
        return roomCallbackRef.get();
    }

    private boolean isManagerUser(long userId) {
        return getUserRole(userId) == 101;
    }

    // 102: room owner, 101: manager, 100: normal user
    public int getUserRole(long userId) {
        if ((getRoomCallback() == null) || (managerIds == null)) {
            return 100;
        }

        RoomInfo roomInfo = getRoomCallback().getLive().getLiveRoomInfo();
        if ((roomInfo != null) && (roomInfo.owner_id == userId)) {
            return 102;
        }

        for (Long managerId : managerIds) {
            if (managerId == userId) {
                return 101;
            }
        }

        return 100;
    }

    public void setManagerIds(long[] managedUserIds) {
        if (managedUserIds == null) {
            return;
        }

        managerIds.clear();
        for (int i = 0; i < managedUserIds.length; i++) {
            managerIds.add(managedUserIds[i]);
        }
    }

    public void updateManagerInfo(SocketRoomManagerInfo managerInfo) {
        long manageeId = managerInfo.user_id;
        boolean isManager = managerInfo.is_manager == 1 ? true : false;
        if (isManager) {
            if (!managerIds.contains(manageeId)) {
                managerIds.add(manageeId);
            }
        } else if (managerIds.contains(manageeId)) {
            managerIds.remove(manageeId);
        }
    }

    @Override
    public void onPlayerClicked(PlayerBase playerBase) {
        postEventWithArgs(850, new Object[]{playerBase});
    }

    @Override
    public void onDestroy2() {
        layoutManager = null;
        fastScroller = null;
        slowScroller = null;

        if (toBottomLayout != null) {
            toBottomLayout.setOnClickListener(null);
        }

        if (chatList != null) {
            chatList.setAdapter(null);
            chatList.setLayoutManager(null);
            chatList.setOnScrollListener(null);
        }

        chatAdapter.dismissWebViewDialog();
        chatAdapter.setDelegate(null);
        chatAdapter = null;

        if (messageStore != null) {
            messageStore.clearMessages();
        }

        super.onDestroy2();
    }

    private String getRoomTitle() {
        StarRoomHost callback = getRoomCallback();
        if (callback != null && callback.getLive() != null && callback.getLive().getLiveRoomInfo() != null && callback.getLive().getLiveRoomInfo().title != null) {
            return callback.getLive().getLiveRoomInfo().title;
        }

        return "";
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!alive || chatList == null || scrollState != 0) {
                return;
            }

            scrollToBottom(true);
        }
    };
}
