/*
 * Tracks one king PK matchmaking wait and turns a match-success result into a single MatchListener
 * callback. A result arrives either pushed through onDownlinkMsg or pulled by pollLatestMatch.
 * onPkEnd triggers that poll once the wait is at least 5 s old, and no more than once per 5 s. The
 * pushed path first enriches the message with a key-node request. Both paths store the message in
 * pendingMsg and end in handleMatchInfo, which validates it, records its round id in PkConfigStore
 * and either dispatches it or parks it in deferredMsg while KingPkStateManager reports scoring,
 * recording/playing or waiting. markMatchStart must run before polling can begin.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.SystemClock;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.kingpk.activity.BaseKingPkFragment;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.util.List;

public class MatchDelegate extends KingPkRoundDelegate {
	/**
	 * The match message being processed; filled by the push or poll path and read by
	 * handleMatchInfo and the key-node callback.
	 */
	private PkProcessMsg pendingMsg;
	/**
	 * A result held back because a busy state was active; delivered and cleared by
	 * dispatchDeferredMsg.
	 */
	private PkProcessMsg deferredMsg;
	/**
	 * elapsedRealtime at markMatchStart; 0 means the wait has not started, which blocks onPkEnd
	 * from polling.
	 */
	private long matchStartTime;
	/**
	 * Start time of the last poll launched by onPkEnd, used to space polls at least 5000 ms apart.
	 */
	private long lastPollTime;
	private MatchListener listener;
	/**
	 * Set once handleMatchInfo accepts a result; from then on pushes, polls and onPkEnd ticks are
	 * ignored.
	 */
	private boolean matchFound;
	/**
	 * True from markMatchStart until a result is accepted; onPkEnd polls, and onDestroy2 releases
	 * the race, only while it is set.
	 */
	private boolean awaitingMatch;
	/**
	 * Set from outside; while true, pushed match messages and onPkEnd polls are dropped.
	 */
	private boolean matchEnded;

	public long getMatchStartTime() {
		return matchStartTime;
	}
	private boolean isMatchFound() {
		return (this.matchFound);
	}
	public void setMatchEnded(boolean end) {
		this.matchEnded = end;
	}
	public boolean isMatchEnded() {
		return this.matchEnded;
	}

	public MatchDelegate(KtvBaseFragment fragment) {
		super(fragment);
	}

	/**
	 * Opens the wait window; onPkEnd measures its 5 s delay from this timestamp, taken from the
	 * monotonic boot clock so wall-clock changes do not skew it.
	 */
	public void markMatchStart() {
		if (LogUtils.isDebug()) {
			LogUtils.debug("lmn initStartMatchTime");
		}
		this.awaitingMatch = true;
		this.matchStartTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onDownlinkMsg(int event_level_1, int event_level_2, DownlinkMsg downlinkMsg) {
		super.onDownlinkMsg(event_level_1, event_level_2 , downlinkMsg);

		long msgId = downlinkMsg.getMsg_id();
		if (isAlreadyReceived(msgId)) {return;}
		//先判断是不是匹配成功
		if (!isMatchCode(event_level_1, event_level_2) || downlinkMsg.getExtra() == null || isMatchFound()) return;

		// A race id of 0 or less skips this check; a positive one must equal the user id held by
		// PkConfigStore, otherwise the push is dropped.
		if ((downlinkMsg.getExtra().getPkInfo() != null && downlinkMsg.getExtra().getPkInfo().getRaceId() > 0)) {
			if (downlinkMsg.getExtra().getPkInfo().getRaceId() != PkConfigStore.getInstance().getUserId()) {
				if (LogUtils.isDebug()) LogUtils.debug("lmn 收到raceId和当前不一致");
				return;
			}
		}

		//如果已经是比赛已结束状态，直接返回
		if (isMatchEnded()) {
			if (LogUtils.isDebug()) LogUtils.debug("lmn 收到匹配成功消息，但比赛已经结束了");
			return;
		}
		//设置当前处理过的匹配消息id
		setLastReceivedMsgId(msgId);

		// The outer message's pk id is copied onto the payload because fetchMatchDetail and the
		// listener read the id from the payload.
		this.pendingMsg = downlinkMsg.getExtra();
		this.pendingMsg.setPkId(downlinkMsg.getPkId());
        fetchMatchDetail();
	}

	/**
	 * Requests key-node detail for the pending pk id, passing 0, 8 and 0.0F as given, and merges
	 * it before handleMatchInfo. An empty response still proceeds with the pushed data. A failure
	 * shows a toast and runs releaseRace.
	 */
	private void fetchMatchDetail() {
		if (this.pendingMsg == null) return;
		reportMatchTime(false);
		new KingPkKeyNodeRequest(context).sendKeyNode(this.pendingMsg.getPkId(), 0, 8, 0.0F, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
			@Override
			public void onSuccess(KingPkKeyNodeResponse response) {
				if (response == null || response.getPkInfo() == null) {
					handleMatchInfo();
				}else {
					// Server values fill only fields the push left unset (newDafen only when 0,
					// withoutNoise only when false), while pkInfo is replaced outright.
					if (MatchDelegate.this.pendingMsg.getNewDafen() == 0) {
						MatchDelegate.this.pendingMsg.setNewDafen(response.getNewDafen());
					}

					if (!MatchDelegate.this.pendingMsg.getWithoutNoise()){
						MatchDelegate.this.pendingMsg.setWithoutNoise(response.getWithoutNoise());
					}
					//这个覆盖了匹配消息放回的pkInfo
					MatchDelegate.this.pendingMsg.setPkInfo(response.getPkInfo());
					handleMatchInfo();
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
				MatchDelegate.this.notifyMatchError(errorCode, errorMessage, error);
			}
		});
	}

	@Override
	public void onPkEnd() {
		if(isMatchFound()|| isMatchEnded()|| !awaitingMatch || matchStartTime <= 0 || !KingPkHelper.isMatchModeEnabled() ||
				(SystemClock.elapsedRealtime() - matchStartTime < 5000L)) return;
        if(this.lastPollTime > 0 && SystemClock.elapsedRealtime() - this.lastPollTime < 5000L) return;
		this.lastPollTime = SystemClock.elapsedRealtime();
		pollLatestMatch();
	}

	/**
	 * Delivers a held result once the caller sees the busy state is over. With no listener the
	 * message stays held for a later call. It is cleared only after delivery, so it is sent at
	 * most once.
	 */
	public void dispatchDeferredMsg() {
		if (this.deferredMsg == null) {
			return;
		}
		if (this.listener == null) {
			return;
		}
		updateFragmentTime(this.deferredMsg.getPkId());
		this.listener.onMatchResult(this.deferredMsg);

		this.deferredMsg = null;
	}

	/**
	 * Rejects a missing pkInfo or fewer than two players with a toast, and drops any round id not
	 * greater than the stored one, so the same round is never delivered twice.
	 */
	private void handleMatchInfo() {
		// A result can arrive before markMatchStart was called; starting the wait here keeps
		// matchStartTime nonzero.
		if ((this.matchStartTime == 0L) || (!this.awaitingMatch)) {
			markMatchStart();
		}
		long now = SystemClock.elapsedRealtime();

		KingPkInfo kingPkInfo = pendingMsg.getPkInfo();
        if(kingPkInfo == null || hasInvalidPlayers(kingPkInfo.getPlayerInfos())) {
			ToastUtils.show(context, "匹配数据结构异常");
        	return;
		}
		// Example: stored round 4, incoming round 4 is dropped; incoming round 5 is accepted and 5
		// is stored.
		if (kingPkInfo.getRoundId() <= PkConfigStore.getInstance().getRoundId()) {
			if (LogUtils.isDebug()) {
				LogUtils.debug("lmn 该局已经匹配成功过了");
			}
			return;
		}

		// When neither push nor poll supplied a pk id, realPkId from pkInfo is used so the
		// listener and updateFragmentTime get a nonzero id.
		if (this.pendingMsg != null && (this.pendingMsg.getPkId() == 0L) && (this.pendingMsg.getPkInfo() != null) && (this.pendingMsg.getPkInfo().getRealPkId() > 0L)) {
			this.pendingMsg.setPkId(this.pendingMsg.getPkInfo().getRealPkId());
			if (LogUtils.isDebug()) {
				LogUtils.debug("lmn 填充上realPkId");
			}
		}

		// Flags and round id are committed before the busy check, so a deferred result also blocks
		// further pushes and polls.
		this.matchFound = true;
		this.awaitingMatch = false;
		PkConfigStore.getInstance().setRoundId(kingPkInfo.getRoundId());

		// 正在打分、录制/播放或等待时先暂存，稍后再分发
		if (KingPkStateManager.getInstance().isScoring() ||
			KingPkStateManager.getInstance().isRecordingOrPlaying() ||
            KingPkStateManager.getInstance().isWaiting()) {
			this.deferredMsg = this.pendingMsg;

			return;
		}
		this.deferredMsg = null;
		if (this.listener != null) {
			this.listener.onMatchResult(this.pendingMsg);
			if (this.pendingMsg != null) {
				updateFragmentTime(this.pendingMsg.getPkId());
			}
		}
	}

	/**
	 * True when the list is empty or holds fewer than two players.
	 */
	private boolean hasInvalidPlayers(List<PkPlayer> playerInfos) {
		return (CollectionUtils.isEmpty(playerInfos)) || (playerInfos.size() < 2) ;
	}

	/**
	 * Pulls the latest match message (pk id 0, node 13) instead of waiting for the push. Responses
	 * lacking the downstream message, its extra, pkInfo or a positive pk id are ignored.
	 */
	public void pollLatestMatch() {
		if(isMatchFound()) return;
		new KingPkKeyNodeRequest(context).sendKeyNode(0L, 0, 13, 0.0F, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
			@Override
			public void onSuccess(KingPkKeyNodeResponse response) {
				if (response == null || response.getDownstreamMsg() == null
						|| response.getDownstreamMsg().getExtra() == null
						|| response.getDownstreamMsg().getExtra().getPkInfo() == null
						|| response.getDownstreamMsg().getPkId() <= 0L) {
					return;
				}
				// Re-checked because a push may have been accepted while this request was in
				// flight.
				if (MatchDelegate.this.isMatchFound()) return;
				long selfId = PkConfigStore.getInstance().getUserId();
				// A stored positive user id must equal the race id; with no stored user id the
				// check is skipped.
				if ((selfId > 0L) && (selfId != response.getDownstreamMsg().getExtra().getPkInfo().getRaceId())) {
					return;
				}
				MatchDelegate.this.pendingMsg = response.getDownstreamMsg().getExtra();
				MatchDelegate.this.pendingMsg.setPkId(response.getDownstreamMsg().getPkId());
				if (LogUtils.isDebug()) {
					LogUtils.debug("lmn 主动拉取到最新的匹配成功消息");
				}
				if(!KtvNetworkUtil.isOffline()) {
					// The key joins the two event levels as text, e.g. 10 and 0 give "100".
					String key = "" + response.getDownstreamMsg().getEvent_level_1() +response.getDownstreamMsg().getEvent_level_2();
					KtvStatistics.trackEventWithValue(context, "ktv_get_kingpk_validmsg", key);
				}
				reportMatchTime(true);
				handleMatchInfo();
			}
			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {

			}
		});
	}

	/**
	 * Shows the server message, or a fixed fallback text when it is empty, then runs releaseRace.
	 */
	private void notifyMatchError(int errorCode, String errorMessage, ProtocolError error) {
		String errorMsg = StringUtils.isEmpty(errorMessage) ? "抱歉！拉取匹配成功消息失败" : errorMessage;
		ToastUtils.show(context, errorMsg);
		releaseRace();
	}

	/**
	 * Only when PkConfigStore reports the first match today is the same-day flag saved, on
	 * BackgroundExecutor rather than the calling thread.
	 */
	private void releaseRace() {
		if (PkConfigStore.getInstance().isFirstMatchToday()) {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					PkConfigStore.getInstance().saveSameDayFirstMatch();
				}
			});
		}
	}

	private void reportMatchTime(boolean isDelayMatch) {
		long elapsed = SystemClock.elapsedRealtime() - matchStartTime;
		String time = elapsed + "#0#0#" + elapsed + "#0";
		PkProcessMsg msg = this.pendingMsg;
	}

	@Override
	public void onDestroy2() {
		super.onDestroy2();
		if ((!this.isMatchFound()) && (awaitingMatch)) {
			leaveMatchPage();
		}
	}

	private boolean isKingPkFragmentShowing() {
		return (getFragment() instanceof BaseKingPkFragment) && (((BaseKingPkFragment)getFragment()).isAlive());
	}

	private void leaveMatchPage() {
		if (!this.isMatchFound()) {
			isKingPkFragmentShowing();
		}
		releaseRace();
	}

	@Override
	protected boolean isAutoRegisterEventBus(){
		return false;
	}

	public void setListener(MatchListener listener) { this.listener = listener; }

	private boolean isMatchCode(int event_level_1, int event_level_2) {
		// Only event level pair 10/0 counts as a match message.
		return (event_level_1 == 10) && (event_level_2 == 0);
	}

	/**
	 * Receives the accepted match message with its pk id filled in.
	 */
	public interface MatchListener {
		void onMatchResult(PkProcessMsg pkProcessMsg);
	}

}
