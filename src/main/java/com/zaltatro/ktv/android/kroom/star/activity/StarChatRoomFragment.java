package com.zaltatro.ktv.android.kroom.star.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.kroom.activity.KRoomEchoUserCenterFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomRedPacketSendFragment;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomSocketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveTypeCallback;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomReportFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSendMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.ReportInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KRoomQuitEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.LoopLiveShareHelper;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveTypeInfo;
import com.zaltatro.ktv.android.kroom.star.delegate.KingPkSongListener;
import com.zaltatro.ktv.android.kroom.star.delegate.StarAudienceDelegate;
import com.zaltatro.ktv.android.kroom.star.delegate.StarChatBottomDelegate;
import com.zaltatro.ktv.android.kroom.star.delegate.StarChatDelegate;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomHost;
import com.zaltatro.ktv.android.kroom.star.dialog.StarRoomPersonalCardDialog;
import com.zaltatro.ktv.android.kroom.star.request.MicUpRequest;
import com.zaltatro.ktv.android.kroom.star.request.RoomEnterRequest;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;

/**
 * 明星聊天室页 (由 StarChatContainerFragment 放进容器): 参数 room_id 为房间, 记在静态的 roomId 里
 * (聊天室里送礼、粉丝榜等按它标房间). 页上有房间的观众列表 (StarAudienceDelegate: 人数、观众, 点入口进粉丝榜),
 * 聊天区 (StarChatDelegate: 进房后房间 socket 送来的聊天与房间消息) 和底栏 (StarChatBottomDelegate: 输入的聊天
 * 由 801 事件交回本页发出); 点观众、粉丝榜的头像或聊天里的头像、名字 (850) 弹出该用户的名片, 名片的主页 (855)
 * 离开房间去个人空间, 举报 (856) 打开举报页; 返回键离开房间. 进房回的管理员名单 (manager_list) 和房间 socket 的
 * 管理员消息 (1025) 交给聊天区, 名片和粉丝榜按当前用户是房主、管理员还是普通用户给管理操作.
 * 页面是聊天区要的房间宿主 (StarRoomHost): 只听不唱, 没有麦.
 * 明星房的直播引擎 (StarRoomLiveDelegate) 不在本构建里.
 */
public class StarChatRoomFragment extends KtvBaseFragment implements StarRoomHost {

    /** 当前 (前台) 的明星聊天室 */
    public static long roomId;

    /** 本页的房间 */
    private long pageRoomId;

    private StarAudienceDelegate audienceDelegate;
    private StarChatDelegate chatDelegate;
    private StarChatBottomDelegate bottomDelegate;
    private final Live live = new Live();
    private KRoomSocketDelegate socket;
    private StarRoomPersonalCardDialog cardDialog;
    private GiftSendController giftBoard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_star_chat_room_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        pageRoomId = args != null ? args.getLong("room_id", 0L) : 0L;
        roomId = pageRoomId;

        audienceDelegate = new StarAudienceDelegate(this);
        addDelegate(audienceDelegate);
        audienceDelegate.setView(view);
        audienceDelegate.updateRoom(roomId, true);
        if (args != null) {
            // 明星房列表 (KingPkStarZoneSingerListFragment) 给的歌手、规则和歌手的头像、名字, 由观众区带进粉丝榜
            audienceDelegate.setMainUserId(args.getInt("_song_singer_id_"));
            audienceDelegate.setRoomRule(args.getString("_room_rule_"));
            audienceDelegate.setSingerImg(args.getString("singerImg"));
            audienceDelegate.setSingerName(args.getString("_song_singer_name"));
        }
        audienceDelegate.loadOnce();

        chatDelegate = new StarChatDelegate(this, "star");
        addDelegate(chatDelegate);
        chatDelegate.setView(view);
        chatDelegate.updateRoom(roomId, true);
        chatDelegate.setRoomCallback(this);
        bottomDelegate = new StarChatBottomDelegate(this);
        addDelegate(bottomDelegate);
        bottomDelegate.setView(view);
        bottomDelegate.initBottomViews();
        bottomDelegate.updateRoom(roomId, true);

        live.setLiveRoomId(roomId);
        joinRoom();
    }

    /** 进房: 房间信息里有房间消息 socket 的地址, 连上后收聊天 */
    private void joinRoom() {
        new RoomEnterRequest(activity).enterRoom(roomId, GlobalUser.getPlayerId(), 1, null, 0, null,
                new RoomEnterRequest.EnterRoomCallback() {
                    @Override
                    public void onSuccess(RoomInfo info) {
                        if (!isAlive() || info == null) {
                            return;
                        }
                        live.setLiveRoomInfo(info);
                        // 房间名以进房回的为准, 粉丝榜也用它作标题
                        ((TextView) getView().findViewById(R.id.ktv_star_chat_room_title)).setText(info.title);
                        audienceDelegate.setRoomName(info.title);
                        chatDelegate.setManagerIds(info.manager_list);
                        updateRoomManager();
                        connectSocket();
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (isAlive() && !TextUtils.isEmpty(msg)) {
                            ToastUtils.show(activity, msg);
                        }
                    }
                });
    }

    private void connectSocket() {
        final KRoomSocketDelegate roomSocket = new KRoomSocketDelegate();
        socket = roomSocket;
        roomSocket.setListener(new LiveTypeCallback() {
            @Override
            public void onLiveTypeInfo(final LiveTypeInfo info) {
                if (info != null && (info.data instanceof LiveRoomInfo || info.data instanceof SocketRoomManagerInfo) && getHandler() != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (info.data instanceof SocketRoomManagerInfo) {
                                chatDelegate.updateManagerInfo((SocketRoomManagerInfo) info.data);
                                updateRoomManager();
                            } else {
                                showMessage((LiveRoomInfo) info.data);
                            }
                        }
                    });
                }
            }
        });
        roomSocket.setIds(pageRoomId, GlobalUser.getPlayerId());
        roomSocket.setConnections(live.getSocketConnection());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    roomSocket.connect();
                } catch (Exception | OutOfMemoryError e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 房主和管理员 (进房的 manager_list 与房间 socket 的 1025 消息) 进粉丝榜可管理: 黑名单、行上的更多 */
    private void updateRoomManager() {
        audienceDelegate.setRoomManager(chatDelegate.getUserRole(GlobalUser.getPlayerId()) != 100);
    }

    /** 房间 socket 上的聊天 (0) 进聊天区, 其余房间消息 (如进房) 作一行文字 */
    private void showMessage(LiveRoomInfo info) {
        if (!isAlive()) {
            return;
        }
        ChatMsg msg = new ChatMsg();
        msg.setContent(info.getMsg_data());
        msg.setBaseContent(info.getMsg_type() == 0 ? info.getMsg_data() : roomMessage(info));
        msg.setHeadImg(info.getAvatar_url());
        msg.setNickname(info.getNick_name());
        msg.setPlayerId(info.getUser_id());
        msg.setVipType(info.getGender());
        msg.setTimestamp(info.getTimestamp());
        msg.setRoomId(pageRoomId);
        msg.setType(info.getMsg_type() == 0 ? 291 : 292);
        chatDelegate.appendChatMessage(msg);
    }

    /** 房间消息 "名字 内容", 如K房: 名字点得开 (聊天区的 850, 弹名片) */
    private CharSequence roomMessage(LiveRoomInfo info) {
        SpannableString text = new SpannableString(info.getNick_name() + " " + info.getMsg_data());
        if (info.getUser_id() > 0 && !TextUtils.isEmpty(info.getNick_name())) {
            PlayerBase sender = new PlayerBase();
            sender.setNickname(info.getNick_name());
            sender.setPlayerId(info.getUser_id());
            sender.setHeadImg(info.getAvatar_url());
            text.setSpan(chatDelegate.createPlayerView(sender), 0, info.getNick_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * 底栏输入的聊天 (801): 空的不发, 其余发给服务端 (由房间 socket 交回聊天区), 输入框清空并关上, 如K房;
     * 观众、粉丝榜的头像和聊天里的名字 (850) 弹出名片; 底栏的分享、礼物、红包和上麦 (840、841、880、1024);
     * 输入框里打的 @ (868) 如K房打开本房间的用户列表 (观众、好友)
     */
    public void onEventMainThread(KtvKRoomEvent event) {
        if (!isAlive() || event.getRoomId() != pageRoomId) {
            return;
        }
        if (event.event == 840 || event.event == 841 || event.event == 880 || event.event == 1024) {
            onBottomEvent(event);
        }
        if (event.event == 850) {
            showUserCard(event.obj);
        }
        if (event.event == 868) {
            Bundle bundle = new Bundle();
            bundle.putInt("_rank_type_", 4);
            bundle.putLong("room_id", pageRoomId);
            startFragment(KRoomEchoUserCenterFragment.class, bundle);
        }
        if (event.event == 855 || event.event == 856) {
            openUserPage(event.event, event.getObj(Long.class, Long.valueOf(0)));
        }
        if (event.event != 801) {
            return;
        }
        KRoomSendMessage send = (KRoomSendMessage) (event.objs == null ? event.obj : event.objs[0]);
        if (send == null || TextUtils.isEmpty(send.content) || send.content.trim().isEmpty()) {
            ToastUtils.show(activity, "什么都没写呢");
            return;
        }
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setContent(send.content);
        chatMsg.setRoomId(pageRoomId);
        chatMsg.setPlayerId(GlobalUser.getPlayerId());
        chatMsg.setNickname(GlobalUser.getPlayerInfo().nickname);
        chatMsg.setHeadImg(GlobalUser.getPlayerInfo().headImg);
        chatMsg.setTimestamp(System.currentTimeMillis());
        // 有 @ 时 801 还带 @ 的用户 id ("12,34") 和通知类型, 如K房随消息发出, 房间名作标题, 服务端才能通知被 @ 的人
        String atUserIds = event.objs == null ? "" : (String) event.objs[1];
        RoomInfo info = live.getLiveRoomInfo();
        chatDelegate.sendChatMessage(chatMsg, info == null ? "" : info.title, atUserIds, 0, event.objs == null ? 0 : (Integer) event.objs[2], false);
        bottomDelegate.clearChatInput();
        bottomDelegate.dismissChatInput();
    }

    /**
     * 用户列表里选中的用户, 如K房: "名字 " 接在输入的 @ 后, 输入框带着先前的字重新打开, 发出时带上他的 id.
     * 列表关上时回到的房间在栈顶, 只有它接; 栈里别的房间 (K房、明星房) 不接
     */
    public void onEventMainThread(RankBean user) {
        if (isAlive() && isOnStackTop()) {
            bottomDelegate.addAtMember(user.getNickname() + " ", user.getKey(), false, user.isPlayerFriend);
        }
    }

    /**
     * 底栏的图标, 进房回了房间信息后, 如K房 (LoopLiveRoomFragment 的 840、841、880): 分享 (840, 参数为分享类型) 打开房间的
     * 分享, 礼物 (841) 打开送给房主的礼物面板, 红包 (880) 打开本房间的发红包页; 上麦/下麦 (1024, 类型 1 上麦、0 下麦) 如明星房的
     * 麦控 (StarLiveDelegate.applyMic): 确认后向服务端上麦或下麦, 成功后底栏换成下麦或上麦
     */
    private void onBottomEvent(KtvKRoomEvent event) {
        RoomInfo info = live.getLiveRoomInfo();
        if (info == null) {
            ToastUtils.show(activity, "还未连接房间成功");
        } else if (event.event == 840) {
            LoopLiveShareHelper.showShareDialog(activity, Initiator.fromPageKey(getPageKey()), info, this, null, event.getObj(Integer.class, -1), 0);
        } else if (event.event == 841) {
            if (giftBoard == null) {
                giftBoard = new GiftSendController(activity, info.owner_id, pageRoomId, "");
                giftBoard.requestBalance(pageRoomId, info.record_id);
            }
            giftBoard.setTargetUserId(info.owner_id);
            giftBoard.updateGiftBoard(info.owner_img_url, info.owner_nick_name);
            if (!giftBoard.isBoardShowing()) {
                giftBoard.showDialog();
            }
        } else if (event.event == 880) {
            Bundle bundle = new Bundle();
            bundle.putLong("extras_room_id", pageRoomId);
            bundle.putInt("extras_record_id", info.record_id);
            bundle.putInt("extras_listener_count", info.listener_cnt);
            startFragment(KRoomRedPacketSendFragment.class, bundle);
        } else {
            final int action = event.type;
            DialogHelper.showConfirmDialog(activity, action == 1 ? "是否现在打开麦克风上麦" : "是否要关闭麦克风下麦", action == 1 ? "上麦" : "下麦",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new MicUpRequest(activity).requestMicUp(pageRoomId, action, action, false, new MicUpRequest.MicUpCallback() {
                                @Override
                                public void onSuccess(IsSuccessResponse result) {
                                    if (isAlive()) {
                                        bottomDelegate.setSpeakControlState(action != 1);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg, ProtocolError error) {
                                    if (isAlive() && !TextUtils.isEmpty(msg)) {
                                        ToastUtils.show(activity, msg);
                                    }
                                }
                            });
                        }
                    }, "再等一会", null);
        }
    }

    /**
     * 聊天区的头像、名字以 850 消息交给页面 (参数为 {用户}); 长按聊天文字的气泡里的 @ 和长按头像 (869, {用户}) 如K房
     * 把 "@昵称 " 加进输入框并打开它, 气泡里的举报 (856, {用户 id}) 如名片的举报打开举报页
     */
    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == 850 && msg.obj instanceof Object[]) {
            showUserCard(((Object[]) msg.obj)[0]);
        }
        if (msg.what == 856 && msg.obj instanceof Object[]) {
            openUserPage(856, (Long) ((Object[]) msg.obj)[0]);
        }
        if (msg.what == 869 && msg.obj instanceof Object[] && ((Object[]) msg.obj)[0] instanceof PlayerBase) {
            PlayerBase player = (PlayerBase) ((Object[]) msg.obj)[0];
            bottomDelegate.addAtMember(player.getNickname() + " ", player.getPlayerId(), true, false);
        }
    }

    /** 用户的名片, 如K房: 房主与进房记录来自房间信息, 名片按当前用户的身份 (房主、管理员、普通) 给操作 */
    private void showUserCard(Object player) {
        if (!(player instanceof PlayerBase) || ((PlayerBase) player).getPlayerId() == 0) {
            return;
        }
        if (cardDialog == null) {
            cardDialog = new StarRoomPersonalCardDialog(activity, this);
        }
        RoomInfo info = live.getLiveRoomInfo();
        cardDialog.showCard(pageRoomId, info != null ? info.owner_id : 0L, info != null ? info.record_id : 0, (PlayerBase) player,
                chatDelegate.getUserRole(GlobalUser.getPlayerId()));
    }

    /**
     * 名片的主页 (855, 已确认): 打开该用户的个人空间并离开房间, 如K房; 名片的举报和名片更多弹窗里的举报 (856):
     * 打开本房间里对该用户的举报页
     */
    private void openUserPage(int event, long userId) {
        if (userId <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        if (event == 855) {
            // 名片开在粉丝榜上时, 榜是这个房间的, 随房间一起离开
            if (FragmentLauncher.getCurrentFragment() instanceof StarChatFansRankFragment) {
                FragmentLauncher.getCurrentFragment().finish();
            }
            bundle.putLong("zone_player_id", userId);
            startFragment(ZoneHomeAppFragment.class, bundle);
            leaveRoom();
            return;
        }
        ReportInfo report = new ReportInfo();
        report.be_reported_id = String.valueOf(userId);
        report.room_id = pageRoomId;
        report.user_id = GlobalUser.getPlayerId();
        report.report_type = 2;
        bundle.putParcelable("report_info", report);
        // 名片更多弹窗里的举报只关掉弹窗: 名片也关上, 不留在举报页上
        if (cardDialog != null) {
            cardDialog.dismiss();
        }
        startFragment(KRoomReportFragment.class, bundle);
    }

    /** 要离开房间的事件 (needQuit, 如粉丝榜的去打榜确认后): 如K房, 像返回键一样离开房间 */
    public void onEventMainThread(KRoomQuitEvent event) {
        if (isAlive() && event.needQuit && getParentFragment() instanceof KtvBaseFragment) {
            leaveRoom();
        }
    }

    /** 返回键离开房间 (关掉聊天室容器), 下面的页面重新露出 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getParentFragment() instanceof KtvBaseFragment) {
            leaveRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void leaveRoom() {
        closeSocket();
        ((KtvBaseFragment) getParentFragment()).finish();
    }

    private void closeSocket() {
        if (socket != null) {
            socket.setListener(null);
            socket.destroy();
            socket = null;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        roomId = pageRoomId;
    }

    @Override
    public void onDestroyView() {
        closeSocket();
        super.onDestroyView();
    }

    @Override
    public boolean isMicOn() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isLiving() {
        return false;
    }

    @Override
    public boolean isPkMode() {
        return false;
    }

    @Override
    public JoinUserInfo getJoinUserInfo() {
        return null;
    }

    @Override
    public Live getLive() {
        return live;
    }

    @Override
    public String getSongName() {
        return "";
    }

    @Override
    public boolean isLinkMicActive() {
        return false;
    }

    @Override
    public KingPkSongListener getKingPkCallback() {
        return null;
    }

    @Override
    public boolean isUserOnMic(long userId) {
        return false;
    }

    @Override
    public long getUserId() {
        return GlobalUser.getPlayerId();
    }

    @Override
    public boolean isUserMuted(long userId) {
        return false;
    }
}
