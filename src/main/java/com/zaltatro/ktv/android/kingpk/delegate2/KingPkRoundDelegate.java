/*
 * Base delegate that holds the state of one PK round and session (ids, flags, last message id) and
 * sends the login request that starts a PK. startPk builds a round info string and calls the login
 * protocol. The reply goes to hook methods that are empty here: onLoginResult on success with pk
 * info, onResultUrl for code 2 and onError5 for other failures. The constructor creates a
 * FakeMatchController and registers it with the fragment, and the helper methods ask it and
 * KingPkStateManager whether robot play is possible.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.SystemClock;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.LoginKingPk;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kingpk.activity.BaseKingPkFragment;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkLoginProtocol;
import com.zaltatro.ktv.android.kingpk.request.MatchSuccessProtocol;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class KingPkRoundDelegate extends KtvBaseDelegate {
  protected StarZoneSingerInfo singerInfo;
  /**
   * Created in the constructor and added to the fragment's delegates, so the fragment handles its
   * lifecycle too.
   */
  protected FakeMatchController helperDelegate;
  protected boolean live;
  protected long requestTime;
  protected boolean started;
  private boolean loading;
  /**
   * Reset to 0 by startPk. It then holds the server's success code on a rejected login, or the
   * transport error code on failure.
   */
  protected int resultCode;
  ProtocolError errorInfo;

  protected int channelId;
  protected int singerId;
  protected int pkType;
  protected long sessionId;
  protected long invitePkId;//好友约战的邀请对局id
  protected int roundIndex;
  protected int state = 0;
  protected String extraInfo;
  protected int gameMode;
  private boolean hasResult;
  private long lastSuccessTime;

  private String sessionKey;
  private long lastRoundId;
  /**
   * A value of 0 means no message has been recorded, and isAlreadyReceived then reports nothing as
   * a duplicate.
   */
  private long lastReceivedMsgId;
  /**
   * Blocks overlapping startPk calls and is cleared in both login callbacks. cancelPk does not
   * touch it.
   */
  private boolean requestInFlight;
  private boolean ready;

  public void setSessionKey(String sessionKey) {
    this.sessionKey = sessionKey;
  }

  public String getSessionKey() {
    return sessionKey;
  }

  public int getResultCode() {
    return resultCode;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public boolean isLoading() {
    return loading;
  }

  protected void resetLoading() {
    this.loading = false;
  }

  public KingPkRoundDelegate(KtvBaseFragment fragment) {
    super(fragment);
    helperDelegate = new FakeMatchController(fragment);
    fragment.addDelegate(helperDelegate);
  }

  public void setState(int state) {
    this.state = state;
  }

  public long getLastSuccessTime() {
    return lastSuccessTime;
  }

  public void setRequestTime(long requestTime) {
    this.requestTime = requestTime;
    // A positive time marks the round as started, but zero or a negative time does not set started
    // back to false.
    if (this.requestTime > 0) {
      setStarted(true);
    }
  }

  public void setRoundIndex(int roundIndex) {
    this.roundIndex = roundIndex;
  }

  public void setInvitePkId(long invitePkId) {
    this.invitePkId = invitePkId;
  }

  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }

  public void setLive(boolean live) {
    this.live = live;
  }

  protected boolean getReady() {
    return ready;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setPkType(int pkType) {
    this.pkType = pkType;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setSingerInfo(StarZoneSingerInfo singerInfo) {
    this.singerInfo = singerInfo;
  }

  public void setChannelAndSinger(int channelId, int singerId) {
    this.channelId = channelId;
    this.singerId = singerId;
  }

  public void setStarted(boolean started) {
    this.started = started;
  }

  public void setGameMode(int gameMode) {
    this.gameMode = gameMode;
  }


  /**
   * 设置最后处理过的消息id
   *
   * @param lastMsgId 消息id
   */
  protected void setLastReceivedMsgId(long lastMsgId) {
    this.lastReceivedMsgId = lastMsgId;
  }

  /**
   * 传递进来的消息是否已经接收过了
   *
   * @param msgId 消息id
   */
  protected boolean isAlreadyReceived(long msgId) {
    // Example: with last id 10, message 8 or 10 counts as received and message 11 does not. A zero
    // id on either side never counts.
    if (lastReceivedMsgId > 0 && msgId > 0 && lastReceivedMsgId >= msgId) {
      if (LogUtils.isDebug()) {
        LogUtils.debug("dev KingPkResultAnotherRoundDelegate: 该条消息已经接收过了：" + msgId);
      }

      return true;
    } else {
      return false;
    }
  }

  public void setHasResult(boolean hasResult) {
    this.hasResult = hasResult;
  }

  protected boolean getHasResult() {
    return hasResult;
  }


  public void cancelPk(int channelId) {

    new MatchSuccessProtocol(activity).requestMatchSuccess(channelId, null);
    // Loading is cleared at once, without waiting for a reply from the match request.
    loading = false;
  }

  public void startPk(int channelId) {
    if (requestInFlight) {
      return;
    }

    requestInFlight = true;
    this.loading = true;
    // Cleared so that getResultCode and errorInfo describe only this attempt.
    this.resultCode = 0;
    this.errorInfo = null;

    // The JSON is built from the stored fields, not from the parameter. For example, channelId 7
    // and singerId 9 give {"channelId": 7,"singerId": 9}. If either id is not positive the string
    // is empty before the robot id is appended.
    String roundInfo =
        this.channelId > 0 && singerId > 0 ? "{\"channelId\": " + this.channelId + "," + "\"singerId\": " + singerId + "}"
            : "";

    roundInfo = KingPkStateManager.getInstance().appendRobotId(roundInfo);

    KingPkLoginProtocol protocol = new KingPkLoginProtocol(activity);
    // The request uses the parameter channelId. The time sent is the fragment's pk id while a PK
    // is active, and requestTime otherwise.
    protocol.requestLoginKingPk(channelId, KingPkHelper.hasActivePk() ? getFragmentTime() : requestTime, sessionKey,
        roundIndex, sessionId, lastRoundId, roundInfo, new KingPkLoginProtocol.LoginCallback() {
          @Override
          public void onSuccess(LoginKingPk result) {
            requestInFlight = false;
            // Only success code 1 counts as a successful login.
            boolean loadSuccess = result != null && result.getSuccess() == 1;

            if (loadSuccess) {
              lastSuccessTime = SystemClock.elapsedRealtime();
            }

            // A successful login without pk info records lastSuccessTime but calls no hook and
            // leaves loading set.
            if (loadSuccess && result.getPkInfo() != null) {
              onLoginResult(result);
            }

            if (!loadSuccess) {
              if (result != null) {
                resultCode = result.getSuccess();
              }
              loading = false;
              // Code 2 passes the apk url and content to onResultUrl. Any other code, or a null
              // result reported as 0, goes to onError5 with an empty message.
              if (result != null && result.getSuccess() == 2) {
                onResultUrl(result.getApkUrl(), result.getContent());
              } else {
                onError5("", result != null ? result.getSuccess() : 0);
              }
            }
          }

          @Override
          public void onFailure(int errCode, String errMsg, ProtocolError errorInfo) {
            requestInFlight = false;
            // A transport failure stores the error details and passes the error message on to
            // onError5.
            resultCode = errCode;
            KingPkRoundDelegate.this.errorInfo = errorInfo;
            loading = false;
            onError5(errMsg, errCode);
          }
        });
  }

  protected void updateFragmentTime(long time) {
    if (getFragment() instanceof BaseKingPkFragment) {
      ((BaseKingPkFragment) getFragment()).setPkId(time);
    }
  }

  protected long getFragmentTime() {
    // Returns 0 when the host is not a BaseKingPkFragment.
    return getFragment() instanceof BaseKingPkFragment ? ((BaseKingPkFragment) getFragment()).getPkId() : 0;
  }

  protected void onLoginResult(LoginKingPk result) {
  }

  /** Called by the hosting fragment's timer on every tick; subclasses react through it. */
  public void onTimerTick() {
  }

  protected boolean canStart() {
    // Returns exactly what KingPkHelper.isPkDisabled gives for this session id, started flag and
    // game mode.
    return KingPkHelper.isPkDisabled(sessionId, started, gameMode);
  }

  protected void onError5(String errorMsg, int errorCode) {
  }

  protected void onResultUrl(String apkUrl, String content) {
  }

  protected boolean isRoundEnd(int sessionState, int roundStatus) {
    // True only for session state 3 with round status 0.
    return sessionState == 3 &&
        roundStatus == 0;
  }

  protected boolean isSkippable() {
    return false;
  }

  /***************************************PK触发分割线***********************************************************/

  public void onPkEnd() {
  }

  public void onDownlinkMsg(int game, int round, DownlinkMsg msg) {
  }


  protected boolean isAwaitingResult(int game, int round) {
    // True only for game 2 in round 2 or 3.
    if (game == 2 &&
        (round == 2 ||
            round == 3)
    ) {
      return true;
    }

    return false;
  }

  protected boolean isRunningState(int game, int round) {
    // True only for game 1 in round 3.
    if (game == 1
        && round == 3
    ) {
      return true;
    }

    return false;
  }

  /*********************************HELPER_RELATED**************************************/
  public boolean isHelperReady() {
    return helperDelegate != null && helperDelegate.isReady();
  }

  /**
   * 是否可以显示
   */
  public boolean canShowSpecial() {

    // Requires both the helper delegate and the robot state manager to be ready.
    return isHelperReady() && KingPkStateManager.getInstance().isRobotReady();
  }


  public boolean isPkEnabled() {
    return KingPkStateManager.getInstance().hasRobot();
  }

  public void refreshHelper() {
    if (isHelperReady()) {
      // Forfeit is reported only when the helper exists and is ready.
      helperDelegate.reportForfeit();
    }
  }

  @Override
  public void onDestroy2() {
    super.onDestroy2();
  }

  public void onExtraInfo(String extra) {

  }
}
