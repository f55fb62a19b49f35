package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.activity.KRoomEchoUserCenterFragment;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongChooseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSendMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KRoomQuitEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.LoopLiveShareHelper;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.view.KRoomRedPacketPromptView;
import com.zaltatro.ktv.android.kroom.view.dialog.PersonalCardDialog;
import com.zaltatro.ktv.android.live.activity.LiveRoomContainerFragment;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.pendant.PendantController;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.KtvStringUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import java.util.List;

import org.json.JSONException;

@FragmentId(314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {
	private final String tag;

	/**
	 * Static, so every instance of this fragment shares one value; quit events are matched against
	 * it.
	 */
	public static long roomId;
	private String roomCode;
	public static int roomType;

	private View rootView;
	private PendantController pendantView;

	private SongChooseDelegate audioPlayerDelegate;
	private KRoomHeadInfoDelegate dataDelegate;
	private KRoomBottomDelegate micSeatDelegate;
	private QuickSendGiftDelegate2 audienceDelegate;
	private NetworkErrorHelper giftDelegate;
	private SkipPreludeDelegate bottomDelegate;
	private KaraokeDelegate grabMicDelegate;
	private FollowDelegate countdownDelegate;
	private RoomMessageDelegate followHelper;
	private ChatDelegate chatDelegate2;

	private ImageView avatarView;

	private GiftSendController audioPlayer;
	private GiftSendController.GiftListener giftListener;
	private List<ChatMsg> chatMessages;
	private KRoomLiveDelegate roomController;
	private KRoomRedPacketPromptView redPacketPrompt;

	private PersonalCardDialog confirmDialog;

	private long lastGiftTime;
	JoinUserInfo joinUser;
	private GiftNoticeAreaDelegate giftNoticeArea;
	private boolean hasEnterStatsSent;
	
	/**
	 * Unlike onStatusChanged, this quits and reports through roomController but does not call
	 * exitRoom.
	 */
	public void refreshRoomInfo() {
		dismissTipDialog();
		if (roomController != null) {
			roomController.quitLiveRoomAndReport();
		}
	}

	int pendingCount;

	/**
	 * exitRoom runs even when roomController is null, so the page still closes if the room was
	 * never set up.
	 */
	public void onStatusChanged(boolean isQuitRoom) {
		dismissTipDialog();
		if (roomController != null) {
			roomController.quitLiveRoomInternal(isQuitRoom);
		}
		exitRoom();
	}

	/**
	 * Three cases close the room: an event with room id 0 while this page is visible to the user,
	 * an event for the current roomId, or any event with needQuit set.
	 */
	public void onEventMainThread(KRoomQuitEvent event) {
		if (getUserVisibleHint() && event.getRoomid() == 0) {
			onStatusChanged(true);
		} else if (event.getRoomid() == roomId) {
			onStatusChanged(true);
		} else if (event.needQuit) {
			onStatusChanged(true);
		}
	}

	/**
	 * Nothing is shown for a null player or player id 0. One dialog is created and reused. Source
	 * and entry type are set before the room info check, so they are updated even when binding is
	 * skipped.
	 */
	private void showUserCard(PlayerBase playerBase) {
		if (playerBase == null || playerBase.getPlayerId() == 0)
			return;
		if (confirmDialog == null) {
			confirmDialog = new PersonalCardDialog(activity, this);
		}
		confirmDialog.setSource(roomCode);
		confirmDialog.setEntryType(roomType);
		RoomInfo roomInfo = roomController.getLive().getLiveRoomInfo();
		if (roomInfo == null){
			return;
		}
		confirmDialog.bindCardData(roomId, roomInfo.owner_id,
				roomInfo.record_id, playerBase,
				chatDelegate2.getRoleCode(GlobalUser.getPlayerId()));
	}

	/**
	 * False when chatDelegate2 is null; otherwise true only for role code 101 of the logged-in
	 * player.
	 */
	private boolean isPendingMic() {
		return chatDelegate2 != null && chatDelegate2.getRoleCode(GlobalUser.getPlayerId()) == 101;
	}
	
	/**
	 * Same check as isPendingMic, for role code 102.
	 */
	private boolean isInMic() {
		return chatDelegate2 != null && chatDelegate2.getRoleCode(GlobalUser.getPlayerId()) == 102;	
	}

	boolean flag;

	public void onAnchorChanged(KtvKRoomEvent event) {
		if (chatDelegate2 != null) {
			chatDelegate2.resetScrollFlag();
		}
	}

	/**
	 * obj must be a ScoreInfo. The click is tracked before the songWorkInfo check, so it is
	 * counted even when nothing is saved.
	 */
	private void onSaveRecord(KtvKRoomEvent event) {
		if (event.obj == null) {
			return;
		}
		ScoreInfo score = (ScoreInfo) event.obj;
		UmsAgent.trackEvent(activity,
				"ktv_kroom_record_dialog_save_click");
		if (score != null) {
			if (score.songWorkInfo == null)
				return;
			if (roomController != null) {
				roomController.saveScore(score);
			}
		}
	}

	private void resetRoomState() {
		if (roomController != null) {
			roomController.quitLiveRoom();
			
		}
	}
	
	private final int autoHideDelayMs;
	
	/**
	 * With objs null, obj holds only the KRoomSendMessage. Otherwise objs[0] is the message,
	 * objs[1] the song owner String and objs[2] an Integer message id. Only that second form reads
	 * the room title as the song name; msgId stays -1 otherwise.
	 */
	private void sendChatMessage(KtvKRoomEvent event) {
		if (paused)
			return;
		String msg = null;
		String songName = "";
		String songOwner = null;
		int msgId = -1;
		boolean hornSwitch = false;
		if (event.objs == null) {
			KRoomSendMessage sendMessage = (KRoomSendMessage) event.obj;
			msg = sendMessage.content;
			hornSwitch = sendMessage.hornSwitch;
		} else {
			KRoomSendMessage sendMessage = (KRoomSendMessage) event.objs[0];
			msg = sendMessage.content;
			hornSwitch = sendMessage.hornSwitch;
			songOwner = (String) event.objs[1];
			msgId = (Integer) event.objs[2];
			if (roomController != null && roomController.getLive() != null
					&& roomController.getLive().getLiveRoomInfo() != null) {
				songName = roomController.getLive().getLiveRoomInfo().title;
			}
		}
		// Empty or spaces-only input is rejected with a toast before anything reaches
		// chatDelegate2 or chatMessages.
		if (TextUtils.isEmpty(msg)) {
			ToastUtils.showText(activity, "什么都没写呢");
			return;
		} else {
			if (KtvStringUtil.isOnlySpaces(msg)) {
				ToastUtils.showText(activity, "请不要只输入空格");
				return;
			}
		}

		// 状态为4或6时不允许聊天
		if (dataDelegate.getFollowState() == 4 ||
				dataDelegate.getFollowState() == 6) {
			ToastUtils
					.showText(activity,
							"由于当前麦主设置，你无法在其上麦期间聊天");
			return;
		}

		// The message goes to chatDelegate2 at once, then again from the level callback with the
		// rich level and song details added.
		final ChatMsg chatMsg = new ChatMsg();
		chatMsg.setContent(msg);
		chatMsg.setHeadImg(joinUser.img_url);
		chatMsg.setPlayerId(GlobalUser.getPlayerId());
		chatMsg.setRoomId(roomId);
		chatMsg.setNickname(joinUser.nick_name);
		chatMsg.setTimestamp(System.currentTimeMillis());
		chatMsg.setVipType(joinUser.gender);
		chatMsg.setF_wrank_lvid(ConfigManager.getInstance().getWrankLevelId());
		chatDelegate2.addMessage(chatMsg);
		chatMessages.add(chatMsg);

		scheduleChatClear();

		// Copied into finals so the anonymous callback below can capture them.
		final String songName1 = songName;
		final String songOwner1 = songOwner;
		final int msgId1 = msgId;
		final boolean hornSwitch1 = hornSwitch;

		ConfigManager.getInstance().requestUserLevel(true, new ConfigManager.UserLevelCallback() {
			@Override
			public void onResult(UserLevelInfo userLevelInfo, boolean fromCache) {

				// The callback can arrive after chatDelegate2 is cleared; it then does nothing.
				if (chatDelegate2 == null) {
					return;
				}

				if (userLevelInfo != null) {
					chatMsg.setRich_level(userLevelInfo.currLevel);
				}

				// Without a song owner, the song name is replaced by "" and the owner by null.
				if (!TextUtils.isEmpty(songOwner1)) {
					chatDelegate2.addMessage(chatMsg, songName1, songOwner1,
							chatMsg.getTimestamp(), msgId1, hornSwitch1);
				} else {
					chatDelegate2.addMessage(chatMsg, "", null,
							chatMsg.getTimestamp(), msgId1, hornSwitch1);
				}
			}
		});

		if (micSeatDelegate != null) {
			micSeatDelegate.clearChatInput();
			micSeatDelegate.dismissChatInput();
		}
	}

	/**
	 * When this page sits inside a LiveRoomContainerFragment, the view is registered on the
	 * container's view; otherwise on this fragment.
	 */
	public void addIgnoredArea(View v) {
		if (getParentFragment() != null
				&& getParentFragment() instanceof LiveRoomContainerFragment) {
			((LiveRoomContainerFragment) getParentFragment())
					.getContainerView().addIgnoredView(v);
		} else {
			addIgnoredView(v);
		}
	}

	public RoomInfo getRoomInfo() {
		if (roomController != null && roomController.getLive() != null) {
			return roomController.getLive().getLiveRoomInfo();
		}
		return null;
	}

	/**
	 * Needs loaded room info; type is passed unchanged to the share dialog.
	 */
	private void startRoomActivity(final int type) {
		final RoomInfo info = getRoomInfo();
		if (info == null) {
			ToastUtils.show(activity, "还未连接房间成功");
			LogUtils.log("LoopLiveRoomFragment", "没有获取到房间信息");
			return;
		}
		Initiator initiator = Initiator.create(getPageKey());
		LoopLiveShareHelper.showShareDialog(activity, initiator, info, this, null,
				type, 0);
	}

	/**
	 * joinUser is refilled from GlobalUser so the room is entered again as the player who just
	 * logged in. The room password is passed only when it is non-empty, otherwise null.
	 */
	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		lastGiftTime = com.zaltatro.ktv.android.common.device.GlobalUser.getPlayerId();
		joinUser.user_id = lastGiftTime;
		joinUser.gender = com.zaltatro.ktv.android.common.device.GlobalUser.getSex();
		joinUser.img_url = com.zaltatro.ktv.android.common.device.GlobalUser.getHeadImg();
		joinUser.nick_name = com.zaltatro.ktv.android.common.device.GlobalUser.getNickname();
		if (roomController != null) {
			roomController.setJoinUserInfo(joinUser);
		}

		if (roomController != null && roomController.getLive() != null) {
			if (!TextUtils.isEmpty(roomController.getLive().getLiveRoomPwd())) {
				roomController.enterLiveRoom(
						roomController.getLive().getLiveRoomId(),
						com.zaltatro.ktv.android.common.device.GlobalUser.getPlayerId(), roomController.getLive().getLiveRoomPwd(),
						roomController.getLive().getNeedAuth());
			} else {
				roomController.enterLiveRoom(
						roomController.getLive().getLiveRoomId(),
						com.zaltatro.ktv.android.common.device.GlobalUser.getPlayerId(), null, roomController.getLive().getNeedAuth());
			}
		}

		ConfigManager.getInstance().refreshUserLevel();

	}

	/**
	 * Opens the gift panel without choosing a tab.
	 */
	private void openGiftPanel(KtvKRoomEvent event, final boolean userContinueOrGift) {
		openGiftPanelAt(event, userContinueOrGift, -1);
	}

	
	/**
	 * Needs room info with owner_id > 0. The click is tracked only when userContinueOrGift is
	 * false, and tracking happens before the paused check. The controller is built once, with the
	 * owner, roomId and roomCode seen on the first open.
	 */
	private void openGiftPanelAt(KtvKRoomEvent event, final boolean userContinueOrGift, int giftPosition) {
		RoomInfo info = getRoomInfo();
		String exJson = "";
		if (info != null && info.owner_id > 0) {
			if (!userContinueOrGift) {
				UmsAgent.trackEvent(activity,
						"ktv_kroom_KTVroom_gift_click_v130");
			}
			if (paused)
				return;

			if (audioPlayer == null) {
				audioPlayer = new GiftSendController(
						getActivity(), info.owner_id, roomId, roomCode
				);
				audioPlayer.setPayChannel(roomType);
				audioPlayer.requestBalance(roomId, info.record_id);
				audioPlayer.setGiftListener(giftListener);
				audioPlayer.setLoadingListener(new GiftSendController.LoadingCallback() {

					@Override
					public void showLoading(String content) {
						ProgressDialogHelper.getInstance(activity).showLoading(LoopLiveRoomFragment.this, content);
					}

					@Override
					public void hideLoading() {
						ProgressDialogHelper.getInstance(activity).dismissLoading();
					}
					
				});

				if (audienceDelegate != null)
					audienceDelegate.setPlayListCallback(audioPlayer);
			}

			// On a JSONException exJson stays "", and that value is still set on the controller.
			try {
				exJson = audienceDelegate.buildComboParams("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// -1 leaves the board tab unchanged.
			if (giftPosition != -1)
				audioPlayer.setBoardTab(giftPosition);
			audioPlayer.setExtraJson(exJson);
			updateCurrentSinger();
			// The dialog opens only when a target user is set and the board is not already open.
			if (audioPlayer.getTargetUserId() > 0
					&& !audioPlayer.isBoardShowing()) {
				audioPlayer.showDialog();
			}
		} else {
			LogUtils.log("LoopLiveRoomFragment", "没有获取到房间信息");
			ToastUtils.show(activity, "还未连接房间成功");
		}
	}
	/**
	 * 领取礼物成功
	 */
	private void onGiftClaimed() {
		ToastUtils.show(KGCommonApplication.getContext(), "领取成功，可在礼物面板查看");
		KtvPreferences.putInt("keyKtvSelectGiftId", 222);
		if (audioPlayer != null)
			audioPlayer.refreshGifts();
	}
	
	/**
	 * 更新时光礼包
	 */
	private void onTimeCapsuleUpdate(KtvKRoomEvent event) {
		// The same capsule count goes to both the gift controller and audienceDelegate.
		if (event == null || event.obj == null) {
			return;
		}
		TimeCapsule capsule = (TimeCapsule) event.obj;
		if (audioPlayer != null && capsule != null)
			audioPlayer.setGiftPosition(capsule.getCount());

		if (audienceDelegate != null && capsule != null) {
			audienceDelegate.setTimeBagCount(capsule.getCount());
		}
	}
	
	/**
	 * 关注某个人成功
	 */
	private void onFollowSuccess(KtvKRoomEvent event) {
		// objs[0] must be a BaseSocketRepostMsg and objs[1] an Integer from-type; with fewer than
		// two entries nothing happens.
		if (event == null || event.objs == null || event.objs.length < 2) {
			return;
		}
		int fromType = (Integer) event.objs[1];
		BaseSocketRepostMsg follow = (BaseSocketRepostMsg) event.objs[0];
		followHelper.sendFollowMessage(follow.to_user_name, follow.to_user_avatar, follow.to_user_id);
		UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_follow_success" , roomCode, String.valueOf(roomType), String.valueOf(fromType), "" , String.valueOf(roomId));
	}
	
	/**
	 * objs[0] is the packet id String and objs[1] the remaining count Integer. The prompt drops
	 * the packet before the chat item is updated.
	 */
	private void onRedPacketPrompt(KtvKRoomEvent event) {
		if (event == null || event.objs == null ) {
			return;
		}
		String packetId = (String) event.objs[0];
		int remain = (Integer) event.objs[1];
		
		if (redPacketPrompt != null) {
			redPacketPrompt.removePacket(packetId);
		}

		chatDelegate2.updateRedPacketStatus(packetId, remain);

	}
	
	/**
	 * objs[0] is the PlayerBase to follow and objs[1] an Integer passed on to follow; it needs at
	 * least two entries.
	 */
	private void onFollowMessage(KtvKRoomEvent event) {
		if (event == null || event.objs == null || event.objs.length < 2) {
			return;
		}

		PlayerBase playerBase = (PlayerBase) event.objs[0];
		int followUserTo = (Integer) event.objs[1];
		countdownDelegate.follow(playerBase, followUserTo, new FollowDelegate.FollowCallback() {
			@Override
			public void onSuccess() {
				UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_follow_message_follow_success" , "1"
						, String.valueOf(roomType), "", "" , String.valueOf(roomId));
			}
		});
	}
	
	private void onSongDownload(KtvKRoomDownloadSongEvent event) {
		if (event == null || event.getmSongInfo() == null || audioPlayerDelegate == null) {
			return;
		}
		SongInfo songInfo = event.getmSongInfo();
		int fromType = event.getFromType();
		audioPlayerDelegate.addSong(songInfo, fromType);
	}
	
	/**
	 * Sends -1 as room_id when no room info is loaded. This local roomId hides the static field.
	 */
	private void openEchoUserCenter() {
		RoomInfo roomInfo = getRoomInfo();
		long roomId = roomInfo != null ? roomInfo.room_id : -1;
		
		Bundle bundle = new Bundle();
		//榜单类型
		bundle.putInt("_rank_type_", 4);
		//房间id
		bundle.putLong("room_id", roomId);
		startFragment(KRoomEchoUserCenterFragment.class, bundle);
	}
	
	/**
	 * Listens for connectivity changes and headset plug events with priority 1.
	 */
	public void registerNetworkReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.intent.action.HEADSET_PLUG");
		filter.setPriority(1);
		IntentBroadcaster.registerReceiver(networkReceiver, filter);
	}

	public void unregisterNetworkReceiver() {
		IntentBroadcaster.unregisterReceiver(networkReceiver);
		networkReceiver = null;
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (pendantView != null) {
			pendantView.resumeAutoRun();
		}
	}

	/**
	 * Pauses the pendant auto run that onFragmentResume restarts.
	 */
	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		if (micSeatDelegate != null) {
			micSeatDelegate.dismissShareTip();
		}
		if (pendantView != null) {
			pendantView.pauseAutoRun();
		}
	}

	private BroadcastReceiver networkReceiver;
}
