package com.zaltatro.ktv.android.kingpk.delegate2;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkChatConfig;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.anim.AnimationUtil;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.kingpk.activity.KingPkBattleFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkResultDialog;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkUpperLimitDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeAnotherRoundSelectSongEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkChatConfigManager;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

/**
 * 再来一局按钮及消息处理
 */
public class AnotherRoundController extends KingPkRoundDelegate implements
		View.OnClickListener,KingPkUpperLimitDialog.AnotherRoundListener,KingPkResultDialog.ResultActionListener  {


	private TextTipPopup tipPopup;// 再来一次提示 气泡

	private RoundRectTextView anotherRoundButton;
	private TextView leaveText;
	private View countdownArea;
	private TextView countdownText;
	private CountDownTimer countDownTimer;
	
	// 256 再来一局, 257 已邀请等待中, 258 对方邀请, 259 对方已离开, 260 已接受
	private int step = 256;
	private PkProcessMsg pkProcessMsg;
	private int roleType;
	private long pkId;
	
	private volatile boolean pendingPull;// 游戏结束后是否需要拉取消息
	private boolean upperLimitTipShown;
	private boolean acceptPending;
	public void setChatConfigLoaded(boolean chatConfigLoaded) {
		this.chatConfigLoaded = chatConfigLoaded;
	}

	private boolean chatConfigLoaded;
	private Dialog confirmDialog;// 还未离开房间，要不要再来一局
	private AnimatorSet breathingAnimator;// 再来一次按钮呼吸动画

	private boolean pkFinished;

	public AnotherRoundController(KtvBaseFragment fragment) {
		super(fragment);
	}

	public void setStep(int step) {
		this.step = step;
	}
	public void resetState(){
		setStep(256);
		updateButton();
	}

	@Override
	public void setView(View rootView) {
		super.setView(rootView);
	}

	@Override
	protected boolean isAutoRegisterEventBus() {
		return false;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}
	private boolean isRoleNotOne() {
		return roleType != 1;
	}


	/**
	 * Each new result clears acceptPending and started. A null message keeps the previous pkId,
	 * which still filters downlinks and pulls.
	 */
	public void setPkProcessMsg(PkProcessMsg pkProcessMsg) {
		this.pkProcessMsg = pkProcessMsg;
		this.acceptPending = false;
		this.started = false;
		if (pkProcessMsg != null) {
			pkId = pkProcessMsg.getPkId();
		}
	}

	public void bindViews(View findViewById) {
		anotherRoundButton = (RoundRectTextView) ViewUtils.findView(findViewById, R.id.ktv_kingpk_another_round);
		anotherRoundButton.setOnClickListener(this);
		leaveText = (TextView) ViewUtils.findView(findViewById, R.id.ktv_kingpk_leave_bg);

		countdownArea = ViewUtils.findView(findViewById, R.id.ktv_kingpk_another_round_countdown_area);
		countdownText = (TextView) ViewUtils.findView(findViewById, R.id.ktv_kingpk_another_round_countdown);
		countdownText.setVisibility(View.GONE);
	}
	public void showLeaveText() {
		if(leaveText == null){
			return;
		}
		leaveText.setText("离开");
		leaveText.setVisibility(View.VISIBLE);
	}

	public void onOpponentLeft() {
		showOpponentLeftState();
	}
	private void showOpponentLeftState() {
		onPrepare();
		setStep(259);
		updateButton();
		loadChatConfig();
		showLeaveText();
		dismissRematchDialog();
	}
	private void hideCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (countdownArea != null) {
			countdownArea.setVisibility(View.GONE);
		}
	}
	/**
	 * 请求再来一局
	 */
	public void requestAnotherRound() {
		if(pkProcessMsg == null){
			return;
		}
		trackInviteClick();
		// The request uses the pkId of the current result, not the pkId field.
		new KingPkKeyNodeRequest(activity).sendKeyNode(pkProcessMsg.getPkId(), 0, 9, 0.0f, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
			@Override
			public void onSuccess(KingPkKeyNodeResponse response) {
				// Set on any server reply, including a failed one.
				inviteReplied = true;
				if (response != null && response.getSuccess() == 1) {
					if(!alive){
						return;
					}
					// Moves to the waiting state only on success and only while the page is alive.
					setStep(257);
					updateButton();
				} else {
					String errorMsg = "邀请再来一局请求失败";
					int errorCode = 0;
					if(response != null){
						if (!StringUtils.isEmpty(response.getErrMsg())) {
							errorMsg = response.getErrMsg();
						}
						errorCode = response.getErrCode();
					}
					// This error code switches to the opponent-left state instead of showing a
					// toast.
					if(errorCode == 50011 && alive){
						if(!alive){
							return;
						}
						showOpponentLeftState();
					}else{
						ToastUtils.show(activity,errorMsg);
					}
				}
			}
			@Override
			public void onFailure(int failType, String failMsg, ProtocolError protocolError) {
				String errorMsg = "邀请再来一局请求失败";
				if (!StringUtils.isEmpty(failMsg)) {
					errorMsg = failMsg;
				}
				ToastUtils.show(activity,errorMsg);
			}
		});
	}

	private boolean inviteReplied;
	public void handleDownlink(boolean isFromPull,int msg_level_1,int msg_level_2,DownlinkMsg msg) {
		// Drops messages of another match first; pkId only changes when a non-null PkProcessMsg is
		// set. A null msg passes this check and is dropped by the next one.
		if(msg != null && msg.getPkId() != pkId){
			if(LogUtils.isDebug()){
				LogUtils.debug("jwh 非当前pkId的消息");
			}
			return;
		}

		if(live || msg == null || !alive){
			return;
		}

		// Each accepted branch records msgId before acting, so the same message later arriving by
		// pull is ignored by this check.
		long msgId = msg.getMsg_id();
		if(isAlreadyReceived(msgId)){
			if(LogUtils.isDebug()){
				LogUtils.debug("jwh 再来一局消息已经接收过了");
			}
			return;
		}

		// Messages are acted on only while the page shows a result; earlier ones are dropped, not
		// queued.
		if(!KingPkStateManager.getInstance().isFinishing()){
			if (LogUtils.isDebug()) {
				LogUtils.debug("jwh 非pk出结果状态 mStep:"+KingPkStateManager.getInstance().getState());
			}
			return;
		}
		if(isAwaitingResult(msg_level_1,msg_level_2)){
			setLastReceivedMsgId(msgId);
			showOpponentLeftState();
			// The opponent-left state is final for this match, so a later pull after the pk ends
			// is not needed.
			pendingPull = false;
		}else if(isInviteEvent(msg_level_1,msg_level_2)){
			setLastReceivedMsgId(msgId);
			onRematchConfirmed(msgId);
		}else if(isPlayAgainEvent(msg_level_1,msg_level_2)){
			setLastReceivedMsgId(msgId);
			// A pulled message carries the players who asked to play again. Two ids means both
			// sides agreed; one id that is not the current user means only the opponent asked.
			if(isFromPull){
				if(msg.getExtra() != null && CollectionUtils.size(msg.getExtra().getWPkAgainPlayerIds()) == 2){
					onRematchConfirmed(msgId);
				}else if(msg.getExtra() != null && CollectionUtils.size(msg.getExtra().getWPkAgainPlayerIds()) == 1
						&& msg.getExtra().getWPkAgainPlayerIds().get(0) != GlobalUser.getUserId()){
					postInviteChat();
				}
			}else{
				// inviteReplied is set once our own invite got any server reply, so a pushed
				// play-again is then taken as the answer and accepted; otherwise it is shown as an
				// incoming invite.
				if (inviteReplied){
					onConfirm();
				}else{
					postInviteChat();
				}
			}
		}
	}
	private void onRematchConfirmed( long msgId){
		if (!alive) {
			if (LogUtils.isDebug()) {
				LogUtils.debug("jwh 已经接受再来一局了");
			}
			return;
		}
		// acceptPending makes sendLeaveRequest skip the leave request when the page closes.
		acceptPending = true;
		inviteReplied = false;
		setStep(260);
		postSongSelectEvent();
	}
	private void postInviteChat(){
		// The button is updated before the alive check; the chat invite is only posted while
		// alive.
		setStep(258);
		updateButton();
		if(!alive){
			return;
		}
		postRandomInviteMsg();
	}
	@Override
	public void onDownlinkMsg(int msg_level_1, int msg_level_2, DownlinkMsg msg) {
		handleDownlink(false,msg_level_1, msg_level_2, msg);
	}

	private Random random;
	private static final String[] inviteMessages = { "再来一局吧，我在等你！", "好有趣！我们再来一局！",
			"嘿，你敢不敢再来一局？", "意犹未尽，再来一局吧！", "我相信再来一局更精彩！" };
	private void loadChatConfig() {
		// Loads at most once until the flag is cleared through setChatConfigLoaded.
		if(chatConfigLoaded){
			return;
		}
		chatConfigLoaded = true;
		KingPkChatConfigManager.getInstance().loadChatConfig(new KingPkChatConfigManager.ChatConfigCallback() {
			@Override
			public void onChatConfigLoaded(KingPkChatConfig config) {
				boolean show = false;
				if (config != null) {
					List<String> bubbleMsg = config.getChatBubbleMsg();
					if (bubbleMsg != null && bubbleMsg.size() > 0) {
						Random random = new Random();
						String string = bubbleMsg.get(random.nextInt(bubbleMsg.size()));
						MessageNoticeEvent event = new MessageNoticeEvent(4);
						event.type = 0;
						event.obj = string;
						EventBus.getDefault().post(event);
						show = true;
					}
				}
				// When a bubble was posted, the opponent-left notice waits 1000 ms so it follows
				// the bubble; otherwise it is posted at once.
				postDelayed2(new Runnable() {
					@Override
					public void run() {
						MessageNoticeEvent event = new MessageNoticeEvent(4);
						event.type = 2;
						event.obj = "对方已离开，重新邀请其他人玩斗歌吧";
						EventBus.getDefault().post(event);
					}
				}, show ? 1000 : 0);
			}
		});
	}

	private void postRandomInviteMsg() {
		// Created lazily and reused for later invites.
		if (random == null) {
			random = new Random();
		}
		String invateMsg = "";
		int index = random.nextInt(inviteMessages.length);
		if (index < inviteMessages.length) {
			invateMsg = inviteMessages[index];
		}

			if (StringUtils.isEmpty(invateMsg)) {
				return;
			}
			MessageNoticeEvent event = new MessageNoticeEvent(3);
			event.obj = invateMsg;
			EventBus.getDefault().post(event);

	}

	/**
	 * 根据当前状态更新再来一局按钮
	 */
	public void updateButton() {
		// Live mode never shows this button state.
		if(live){
			return;
		}

		if(anotherRoundButton == null){
			return;
		}

		// Enabled state and countdown visibility are reset first, so every case starts from the
		// default and only 257 needs to undo it.
		anotherRoundButton.setTouchEnableStyle(true);
		anotherRoundButton.setEnabled(true);
		if (countdownArea != null) {
			countdownArea.setVisibility(View.GONE);
		}

		switch (step) {
		case 257://已邀请好友再来一局
			if (countdownArea != null) {
				countdownArea.setVisibility(View.VISIBLE);
			}
			anotherRoundButton.setText("");
			anotherRoundButton.setAlpha(0.6f);//置灰
			anotherRoundButton.setEnabled(false);
			anotherRoundButton.setTouchEnableStyle(false);
			// The waiting state removes the click listener; every other case attaches it again.
			anotherRoundButton.setOnClickListener(null);
			dismissTip();
			stopBreathing();
			break;
		case 258:
			anotherRoundButton.setAlpha(1.0f);
			anotherRoundButton.setOnClickListener(this);
			anotherRoundButton.setText(activity.getString(R.string.ktv_kingpk_another_round_accept_text));
			showTip("对方邀请你再来一局", anotherRoundButton);
			startBreathing();
			break;
		case 259:
			anotherRoundButton.setAlpha(1.0f);
			anotherRoundButton.setOnClickListener(this);
			// The label depends on whether the pk state manager is active.
			if(KingPkStateManager.getInstance().isActive()){
				anotherRoundButton.setText(activity.getString(R.string.ktv_kingpk_renew_battle));
			}else{
				anotherRoundButton.setText(activity.getString(R.string.ktv_kingpk_renew_match));
			}
			showTip("对方已离开，换个对手吧", anotherRoundButton);
			stopBreathing();
			break;
		default:
			anotherRoundButton.setAlpha(1.0f);
			anotherRoundButton.setOnClickListener(this);
			anotherRoundButton.setText(activity.getString(R.string.ktv_kingpk_another_round_text));
			dismissTip();
			stopBreathing();
			break;
		}
	}
	private void postSongSelectEvent() {
		if(!alive){
			return;
		}
		// Clears pull and invite flags so no further downlink re-triggers the jump.
		pendingPull = false;
		inviteReplied = false;
		if (getFragment() != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("inviteAnotherRound", true);
			if(sessionId > 0){
				bundle.putLong("invitePkId", sessionId);
			}
			if(live){
				bundle.putBoolean("matchStranger", live);
			}
			bundle.putParcelable("pkResult", pkProcessMsg);
			// When gameMode is not set, it falls back to the current user's pkUpperLimit from the
			// result. If no entry matches, it stays unchanged.
			if (gameMode > 0) {
				bundle.putInt("pkUpperLimit", gameMode);
			} else {
				if (pkProcessMsg != null && !CollectionUtils.isEmpty(pkProcessMsg.getPkResult())) {
					for (KingPkResult result : pkProcessMsg.getPkResult()) {
						if (result != null && result.getPlayerId() == GlobalUser.getUserId()) {
							bundle.putInt("pkUpperLimit", result.getPkUpperLimit());
							gameMode = result.getPkUpperLimit();
							break;
						}
					}
				}
			}
			EventBus.getDefault().post(
					new DougeAnotherRoundSelectSongEvent(gameMode));
			step = 256;
		}
	}

	@Override
	public void onDestroy2() {
		super.onDestroy2();
		// The leave request is sent before views and timers are torn down.
		sendLeaveRequest();
		if (pkFinished) {
			PkConfigStore.getInstance().markAnotherRoundPopupTipsShown();
		}
		hideCountdown();
		dismissRematchDialog();
		confirmDialog = null;
		dismissTip();
		stopBreathing();
	}

	/**
	 * 关闭页面时发送离开请求
	 */
	private void sendLeaveRequest() {
		if(live){
			return;
		}
		// No leave request in live mode, after a rematch was accepted, for roleType 1, without a
		// result, or when canShowSpecial returns true.
		if (acceptPending || !isRoleNotOne() || pkProcessMsg == null) {
			if (LogUtils.isDebug()) {
				LogUtils.debug("jwh 已经接受再来一局就不需要发送离开接口了");
			}
			return;
		}
		if (canShowSpecial()) {
			return;
		}
		// Fire and forget: there is no callback, so failures are not reported.
		new KingPkKeyNodeRequest(activity).sendKeyNode(pkProcessMsg.getPkId(), 0,12,0f,
				null);
	}


	@Override
	public void onConfirm() {
		stopBreathing();
		if(pkProcessMsg == null){
			return;
		}
		// acceptPending becomes true only after the server confirms the accept.
		acceptPending = false;
		UmsAgent.onEvent(activity, "ktv_singerpk_resultpage_playagain_accept_click",
				KingPkStateManager.getInstance().isActive()?"2":"1", getPlayAgainType());

		new KingPkKeyNodeRequest(activity).sendKeyNode(pkProcessMsg.getPkId(), 0, 10, 0.0f, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
			@Override
			public void onSuccess(KingPkKeyNodeResponse response) {
				if (response != null && response.getSuccess() == 1) {
					acceptPending = true;
					postSongSelectEvent();
				} else {
					ToastUtils.show(activity, "接受邀请请求失败");
				}
			}

			@Override
			public void onFailure(int failType, String failMsg, ProtocolError protocolError) {
				String errorMsg = "接受邀请请求失败";
				if (!StringUtils.isEmpty(failMsg)) {
					errorMsg = failMsg;
				}
				ToastUtils.show(activity, errorMsg);
			}
		});
	}
	@Override
	public void onCancel() {
		//拒绝再来一局邀请
		if(pkProcessMsg == null){
			return;
		}

		if (canShowSpecial()) {
			return;
		}

		UmsAgent.onEvent(activity, "ktv_singerpk_resultpage_playagain_refuse_click");
		new KingPkKeyNodeRequest(activity).sendKeyNode(pkProcessMsg.getPkId(), 0, 11, 0.0f, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
			// Refusal success needs no UI change; only failures show a toast.
			@Override
			public void onSuccess(KingPkKeyNodeResponse response) {

			}

			@Override
			public void onFailure(int failType, String failMsg, ProtocolError protocolError) {
				String errorMsg = "请求接口失败";
				if (!StringUtils.isEmpty(failMsg)) {
					errorMsg = failMsg;
				}
				ToastUtils.show(activity,errorMsg);
			}
		});
	}

	public void handleClick(View v) {
		// Every click needs a logged-in user; otherwise login is requested and the click is
		// dropped.
		if(!GlobalUser.isLoggedIn()){
			MessageNoticeEvent.postLoginHint();
			return;
		}
		switch (v.getId()) {
			case R.id.ktv_kingpk_another_round ://再来一次
				dismissTip();
				startNextRound();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPkEnd() {
		super.onPkEnd();
		// pendingPull is set from markPendingPull and is volatile so this check sees a write made
		// on another thread.
		if (pendingPull) {
			pullRoundMessage();
		}
	}

	/**
	 * Pulls at once whether the opponent asked for another round.
	 */
	public void onRefresh() {
		pullRoundMessage();
	}

	/**
	 * Points at the another-round button once, while no invite is pending or answered.
	 */
	public void showRematchTip() {
		if (anotherRoundButton == null || live || step == 257 || step == 258 || step == 259) {
			return;
		}
		showTip(activity.getString(R.string.ktv_kingpk_another_round_text), anotherRoundButton);
		PkConfigStore.getInstance().markAnotherRoundPopupTipsShown();
	}

	public void markPendingPull() {
		this.pendingPull = true;
	}
	/**
	 * 拉取这局是否有再来一局的请求
	 */
	private void pullRoundMessage() {
		// Uses the pkId field, so it pulls for the last non-null result that was set.
		new KingPkKeyNodeRequest(activity).sendKeyNode(pkId, 0, 30, 0.0f, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
			@Override
			public void onSuccess(KingPkKeyNodeResponse response) {
				if (response == null) {
					return;
				}
				DownlinkMsg downstreamMsg = response.getDownstreamMsg();
				if (downstreamMsg != null) {
					// Passes isFromPull so the play-again branch reads the player list instead of
					// inviteReplied.
					handleDownlink(true,downstreamMsg.getEvent_level_1(),
							downstreamMsg.getEvent_level_2(),downstreamMsg);
				}
			}

			@Override
			public void onFailure(int failType, String failMsg, ProtocolError protocolError) {
				if (LogUtils.isDebug()) {
					LogUtils.debug("jwh", "request pullAnotherRoundMsg errorCode:"
							+ failType + "errMsg:" + failMsg);
				}
			}
		});
	}
	/**
	 * 点击再来一局按钮，按当前状态接受邀请、换对手或发起邀请
	 */
	private void startNextRound() {
		// A missing result or a pkId of zero or less cannot be used in any key-node request.
		if (pkProcessMsg == null || pkProcessMsg.getPkId() <= 0) {
			ToastUtils.show(activity,"比赛结果数据异常，请求失败");
			return;
		}
		switch (step) {
			case 258://被邀请者 同意再来一局
				// State 258 accepts the opponent's invite.
				showUpperLimitTip();
				onConfirm();
				break;
			// State 259 changes opponent, either back to battle or on to song selection.
			case 259://对方离开房间 换对手
				Bundle bundle = new Bundle();
				bundle.putInt("roleType", 0);
				if(isSkippable()){
					UmsAgent.onEvent(activity, "ktv_singerpk_resultpage_torankgame");
				}else{
					UmsAgent.onEvent(activity, "ktv_singerpk_resultpage_continue_click");
				}
				if(getFragment() != null){
					if(isSkippable()){
						bundle.putBoolean("matchStranger",true);
					}
					if(channelId > 0){
						bundle.putInt("channelId",
								channelId);
					}
					if(singerId > 0){
						bundle.putInt("singerId",
								singerId);
					}
					// In the active state the bundle is not passed on: the page either finishes or
					// opens the battle page with no arguments.
					if (KingPkStateManager.getInstance().isActive()) {
						if(KingPkStateManager.getInstance().isFinishing()){
							finish();
						}else{
							getFragment().replaceFragment(KingPkBattleFragment.class,null);
						}
					} else {
						if (pkType > 0) {
							bundle.putInt("singerId4Song",
									pkType);
						}
						if (!StringUtils.isEmpty(extraInfo)) {
							bundle.putString(
									"singerImg",
									extraInfo);
						}
						bundle.putBoolean("searchBySingerId",
								false);
						bundle.putBoolean("fromAnotherRound", true);
						bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
						getFragment().replaceFragment(KingPkSongSelectFragment.class, bundle);
					}
				}
				break;
			default:
				// Every other state, including 257 and 260, sends a new invite.
				endBattleAndRequest();
				break;
		}
	}
	private void endBattleAndRequest(){
		PkConfigStore.getInstance().markAnotherRoundPopupTipsShown();
		showUpperLimitTip();
		requestAnotherRound();
	}
	private void trackInviteClick(){
		UmsAgent.onEvent(activity, "ktv_singerpk_resultpage_invite_friendgame_click",
				KingPkStateManager.getInstance().isActive()?"2":"1", getPlayAgainType());
	}
	private String getPlayAgainType() {
		// Example: not at the limit and matchType 2 gives "1"; at the limit or matchType 1 gives
		// "2".
		return !isUpperLimitReached() && PkConfigStore.getInstance().getMatchMode() != 1 ? "1" : "2";
	}
	/**
	 * 显示已达上限提示，只显示一次
	 */
	private void showUpperLimitTip() {
		if(isSkippable()){
			return;
		}

		// upperLimitTipShown keeps the notice to once per controller.
		if (isUpperLimitReached() && !upperLimitTipShown) {
			upperLimitTipShown = true;
			MessageNoticeEvent noticeEvent = new MessageNoticeEvent(4);
			noticeEvent.obj = activity.getString(R.string.ktv_douge_pkupper_msg);
			noticeEvent.type = 2;
			EventBus.getDefault().post(noticeEvent);
		}
	}
	/**
	 * 是否已达上限
	 * @return
	 */
	private boolean isUpperLimitReached(){
		// The limit is read from the current user's own result entry. If there is no matching
		// entry the value stays 0, which reads as not reached.
		if (pkProcessMsg != null && !CollectionUtils.isEmpty(pkProcessMsg.getPkResult())) {
			int pkUpperLimit = 0;
			for (KingPkResult result : pkProcessMsg.getPkResult()) {
				if (result != null && result.getPlayerId() == GlobalUser.getUserId()) {
					pkUpperLimit = result.getPkUpperLimit();
					break;
				}
			}
			return pkUpperLimit == 1;
		}
		return false;
	}
	@Override
	public void onAnotherRound() {
		//外部调用 再来一局确认接口
		if(step == 258){
			onConfirm();
			return;
		}
		//外部调用 发起邀请
		requestAnotherRound();
	}
	/**
	 * 再来一局 二次确认弹框
	 */
	public boolean showRematchDialog() {
		// Returns false only when the opponent left and the state manager is active, leaving that
		// case to the caller.
		if (step == 259) {
			if (KingPkStateManager.getInstance().isActive()) {
				return false;
			}
			gotoSongSelect();
			return true;
		}
		// An existing hidden dialog is shown again rather than built anew.
		if (confirmDialog != null && !confirmDialog.isShowing()) {
			confirmDialog.show();
			return true;
		}

		confirmDialog = DialogHelper
				.showConfirmDialog(activity, null,
						"对手还未离开房间，\n要不要跟TA再来一局呢？",
						activity
								.getString(R.string.ktv_kingpk_another_round_text),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								endBattleAndRequest();
							}
						}, "不用了", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								acceptPending = false;
								dialog.dismiss();
								gotoSongSelect();
							}
						});
		return true;
	}
	private void dismissRematchDialog() {
		// Dismisses only if shown; the instance is kept for reuse.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissTip();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void gotoSongSelect() {
		KtvBaseFragment fragment = getFragment();
		if (fragment != null) {
			// Finishes instead of opening song selection when the page finishes on leave or the
			// state manager is active.
			if (KingPkStateManager.getInstance().isSingerChannelPk() || (KingPkStateManager.getInstance().isActive())) {
				fragment.finish();
			}else{
				Bundle bundle = new Bundle();
				if (pkType > 0) {
					bundle.putInt("singerId4Song",
							pkType);
				}
				if (!StringUtils.isEmpty(extraInfo)) {
					bundle.putString(
							"singerImg",
							extraInfo);
				}
				bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
				bundle.putBoolean("searchBySingerId",
						false);
				bundle.putBoolean("fromAnotherRound", true);
				fragment.replaceFragment(KingPkSongSelectFragment.class, bundle);
			}
		}
	}

	/**
	 * 显示气泡提示
	 *
	 * @param text
	 * @param anchor
	 */
	private void showTip(CharSequence text, View anchor) {
		// The popup style is configured only once; later calls only change text and anchor.
		if (tipPopup == null) {
			tipPopup = new TextTipPopup(activity);
			tipPopup.setTouchable(true);// 触点不穿透
			tipPopup.setCornerRadius(CommonUtils.dip2px(activity, 4.0F));// 圆角
			tipPopup.setArrowColor(Color.TRANSPARENT);// 不用背景色填充气泡尖角
			tipPopup.setBackgroundStyle(Color.parseColor("#CC000000"), DeviceUtils.dip2px(15.0F));// 设置气泡背景颜色
			int gravity = Gravity.CENTER;
			tipPopup.getMeasureMode(gravity);
			tipPopup.setTextSize(12f);
			int padding = DeviceUtils.dip2px(8.0F);
			int paddingY = DeviceUtils.dip2px(5.0F);
			tipPopup.setTextPadding(padding, paddingY, padding, paddingY);// 设置内边距
		}
		// Dismissed first so a new text and anchor take effect on an already visible popup.
		if (tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		tipPopup.setMessage(text);
		tipPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		tipPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		tipPopup.showAtAnchor(anchor, TextTipPopup.POSITION_TOP);
	}

	private void dismissTip() {
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
	}

	private void startBreathing() {
		if (anotherRoundButton == null) {
			return;
		}
		// stopBreathing nulls the animator, so a fresh one is built each time and repeated calls
		// never run two animations.
		stopBreathing();
		if(breathingAnimator == null){
			breathingAnimator = AnimationUtil
				.getBreathingEffectAnimation(anotherRoundButton, 1000);
		}
		breathingAnimator.start();
	}

	private void stopBreathing() {
		if (breathingAnimator != null) {
			breathingAnimator.cancel();
			breathingAnimator = null;
		}
		// Cancel can leave the button mid-scale, so the scale is reset to 1.
		if (anotherRoundButton != null) {
			anotherRoundButton.clearAnimation();
			anotherRoundButton.setScaleX(1.0f);
			anotherRoundButton.setScaleY(1.0f);
		}
	}

	private void onPrepare() {
	}

	private boolean isInviteEvent(int mspLevel_1, int msgLevel_2) {
		// Level pair (2, 1) is handled as the invite event.
		return mspLevel_1 == 2
				&& msgLevel_2 == 1 ;
	}
	private boolean isPlayAgainEvent(int mspLevel_1, int msgLevel_2) {
		// Level pair (2, 0) is handled as the play-again event.
		return mspLevel_1 == 2
				&& msgLevel_2 == 0 ;
	}

	@Override
	public void onTimeout(int type) {

	}

	public void noOp() {
	}

	@Override
	public void onClick(View v) {
		// Click tracking is wrapped so any throwable from it cannot block the click handling.
		try {
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}

}
