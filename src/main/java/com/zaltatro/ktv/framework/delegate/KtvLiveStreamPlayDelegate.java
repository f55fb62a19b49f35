/*
 * Bridges a KTV screen to two audio paths: a plugin streaming service reached through
 * KtvServiceUtil order codes, and local services, with DefaultKtvService for recording and
 * accompaniment and KtvSyncService for network playback. The constructor registers a voice
 * callback when the plugin is available and wires player listeners according to the module type.
 * Start methods then pick a path and set isCurrentZego, which later progress, volume and metadata
 * calls consult. Events from either path come back through ILiveStreamPlayCallback, with plugin
 * orders decoded in onOrder. A 60 ms handler loop pushes song metadata while isUseZegoLiving()
 * holds, and onDestroy2 tears down recording, listeners and the callback registration.
 */
package com.zaltatro.ktv.framework.delegate;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.zego.ZegoPluginUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.avatar.ApmReporter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.KtvVoicePlayCallback;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class KtvLiveStreamPlayDelegate extends KtvBaseDelegate {
  private static final String TAG = "KtvLiveStreamPlayDelegate";
  /**
   * Created at most once per delegate by checkOnKtvVoicePlayCallbackNull. It stays null while the
   * plugin is unavailable, and onDestroy2 clears it after removing it from KtvServiceUtil.
   */
  private OnKtvVoicePlayCallback mOnKtvVoicePlayCallback;
  private ILiveStreamPlayCallback mILiveStreamPlayCallback;
  /**
   * Chooses the backend that later calls consult. The start methods set it, and it flips to false
   * when the old push path is taken after a plugin failure.
   */
  private boolean isCurrentZego;
  /**
   * Passed as arg2 in most orders and reported as the voice callback's random id. It also selects
   * which listeners are wired and how oldLiveRecordForKtv pushes.
   */
  private int mModuleType;
  /**
   * When true, an unavailable plugin at publish time or a plugin publish error (order 106) falls
   * back to oldLiveRecordForKtv with the saved push URL.
   */
  private boolean mIsZegoPushFailUseOldWayPushStream;
  /**
   * Live id saved by the start methods and reused as arg1 in the stop, logout, link and stream
   * orders.
   */
  private long mLiveId;
  /**
   * Kept so the order-106 fallback can push to the same URL that was given to
   * startLiveRecordForKtv.
   */
  private String mPushUrl;
  /**
   * Sent as the params of order 1 by initZegoLiveId, so it must be set before a start method to
   * take effect.
   */
  private String mLiveExtra;
  public static int Play_TempDisconnected = 5; // 拉流临时断开
  public static int Publish_BeginRetry = 3; // 主播发起重试
  public static int Publish_RetrySuccess = 4; // 主播重试成功
  public static int Publish_TempDisconnected = 6; // 主播推流临时断开
  private static final int Play_BeginRetry = 1; // 观众发起重试
  private static final int Play_RetrySuccess = 2; // 观众重试成功

  /**
   * Sentinel volume. If any of the three values passed to setRecordVolume equals it, the plugin
   * mic is disabled on the plugin path.
   */
  public static final int MUTE_VOLUME = -5;
  private boolean isOwner;// 是否是演唱者

  /**
   * Compared with the songId of order-111 metadata so that packets from another song are dropped.
   * A value of 0 turns the filter off.
   */
  private long currentSongId;

  public void setLiveExtra(String extra) {
    this.mLiveExtra = extra;
  }

  public void setCurrentZego(boolean isCurrentZego) {
    this.isCurrentZego = isCurrentZego;
  }

  public boolean isCurrentZego() {
    return this.isCurrentZego;
  }

  public void setOnILiveStreamPlayCallback(ILiveStreamPlayCallback callback) {
    this.mILiveStreamPlayCallback = callback;
  }

  /**
   * The voice callback is registered here only if the plugin is available right now. The start
   * methods call checkOnKtvVoicePlayCallbackNull again, so a plugin that becomes available later
   * still gets a callback.
   */
  public KtvLiveStreamPlayDelegate(KtvBaseFragment fragment, int moduletype,
      ILiveStreamPlayCallback callback) {
    super(fragment);
    this.mModuleType = moduletype;
    this.mILiveStreamPlayCallback = callback;
    checkOnKtvVoicePlayCallbackNull();
    initPullPushStreamCallback();
  }

  /**
   * Filled by order 111, by record info 5, or lazily by the refresh loop. It is 0 until one of
   * these runs, and reSongInfo resets it to 0.
   */
  public long getAccompanyDuration() {
    return this.accompanyDuration;
  }

  /**
   * With reset true, reSongInfo first clears progress state, including currentSongId, and then the
   * new id is stored, so the id survives the reset.
   */
  public void setCurrentSongId(long songId, boolean reset) {
    if(reset) reSongInfo();
    this.currentSongId = songId;
  }

  public void setIsZegoPushFailUseOldWayPushStream(boolean isUsed) {
    this.mIsZegoPushFailUseOldWayPushStream = isUsed;
  }

  public boolean isOwner() {
    return this.isOwner;
  }

  /**
   * Lazily creates and registers the callback. It does nothing when the callback already exists or
   * when the plugin is unavailable.
   */
  private void checkOnKtvVoicePlayCallbackNull() {
    if ((mOnKtvVoicePlayCallback == null) && ApmReporter.isZegoAvailable()) {
      mOnKtvVoicePlayCallback = new OnKtvVoicePlayCallback(this);
      KtvServiceUtil.addVoicePlayCallback(mOnKtvVoicePlayCallback);
    }
  }

  /**
   * Forwards binder callbacks to the delegate through a WeakReference, so the registered stub does
   * not keep the delegate alive. Every method drops the event once the delegate has been
   * collected.
   */
  private static class OnKtvVoicePlayCallback extends KtvVoicePlayCallback.Stub {
    private WeakReference<KtvLiveStreamPlayDelegate> weakDelegate;

    OnKtvVoicePlayCallback(KtvLiveStreamPlayDelegate delegate) {
      weakDelegate = new WeakReference<>(delegate);
    }

    @Override public int getPriority() throws RemoteException {
      return 0;
    }

    /**
     * Reports the delegate's module type, or 0 once the delegate is gone.
     */
    @Override public int getRandomId() throws RemoteException {
      return  weakDelegate.get() != null ? weakDelegate.get().getRandomId() : 0;
    }

    @Override public void onStart(String streamID, boolean status) throws RemoteException {
      if(weakDelegate.get() != null) {
        weakDelegate.get().onZegoStart(streamID, status);
      }
    }

    @Override public void onStop(String streamID, int errorCode, boolean status, int streamState)
        throws RemoteException {
      if(weakDelegate.get() != null) {
        weakDelegate.get().onZegoStop(streamID, errorCode, status, streamState);
      }
    }

    @Override
    public void onMemberStreamStateUpdate(String streamID, int streamState, String msg)
        throws RemoteException {
      if(weakDelegate.get() != null) {
        weakDelegate.get().onMemberStreamStateUpdate(streamID, streamState, msg);
      }
    }

    @Override public void onOrder(int order, long arg1, int arg2, String params)
        throws RemoteException {
      if(weakDelegate.get() != null) {
        weakDelegate.get().onOrder(order, arg1, arg2, params);
      }
    }

    /**
     * Publish quality carries no delay figures, so both delay slots of onStreamQualityUpdate
     * receive 0.
     */
    @Override
    public void onPublishStreamQualityUpdate(int streamQuality, double vkbps, int vfps, int akbps)
        throws RemoteException {
      KtvLiveStreamPlayDelegate delegate = weakDelegate.get();
      if (delegate != null) {
        delegate.onStreamQualityUpdate(true, streamQuality, vkbps, vfps, 0, akbps, 0);
      }
    }

    /**
     * Arguments are remapped by position: vkbps goes to av, vfps to frameRate, ec1000 to
     * bigEarDelay, akbps to bitRate and ec2000 to smallEarDelay.
     */
    @Override
    public void onPlayStreamQualityUpdate(int streamQuality, double vkbps, int vfps, int akbps,
        int ec1000, int ec2000) throws RemoteException {
      KtvLiveStreamPlayDelegate delegate = weakDelegate.get();
      if (delegate != null) {
        delegate.onStreamQualityUpdate(false, streamQuality, vkbps, vfps, ec1000, akbps, ec2000);
      }
    }
  }

  /**
   * Self-rescheduling tick. Each run re-posts itself through startIntervalRefresh, so it repeats
   * about every 60 ms until stopIntervalRefresh runs, either directly or from record info 4.
   */
  private Runnable mRefreshRunnable = new Runnable() {

    @Override
    public void run() {
      if(isUseZegoLiving()) {
        int state = DefaultKtvService.getInstance().getRecordState();
        // Metadata is pushed only in record states 5 and 6. The duration is read once while it is
        // still 0, and nothing is sent until it is positive; the current play position and
        // currentSongId go with it.
        if(state == 5 || state == 6) {
          if(accompanyDuration == 0) accompanyDuration = DefaultKtvService.getInstance().getPlayDurationMs();
          if(accompanyDuration > 0)  setSongInfoMetaDataForRtmp(true, accompanyDuration, DefaultKtvService.getInstance().getPlayPositionMs(), currentSongId);
        }
      }
      if(mILiveStreamPlayCallback != null) mILiveStreamPlayCallback.intervalRefresh();
      startIntervalRefresh();
    }
  };

  /**
   * Removing any pending run first keeps at most one tick queued, even when this is called
   * repeatedly. With no handler, nothing is scheduled.
   */
  public void startIntervalRefresh() {
    if(getHandler() == null) return;
    stopIntervalRefresh();
    getHandler().postDelayed(mRefreshRunnable, 60);
  }

  public void stopIntervalRefresh() {
    if(getHandler() == null) return;
    getHandler().removeCallbacks(mRefreshRunnable);
  }

  /**
   * Stores the id and sends order 1 with the module type as arg2 and mLiveExtra as the params.
   */
  private void initZegoLiveId(long liveId) {
    this.mLiveId = liveId;
    KtvServiceUtil.sendOrder(1, liveId, this.mModuleType, this.mLiveExtra);
  }

  /**
   * Module types 5 and 1 wire no listeners. Type 4 wires only the record listeners, and every
   * other type wires both the network and the record listeners.
   */
  public void initPullPushStreamCallback() {
    if (this.mModuleType == 5 || this.mModuleType == 1) {
    } else {
      if (this.mModuleType != 4) initNetPlayListener();
      initRecordPlayListener();
    }
  }

  public boolean isCanUseZegoNow() {
    return ApmReporter.isZegoAvailable();
  }

  /**
   * Audience side: stops local recording and clears the owner flag, then starts either plugin
   * playback or KtvSyncService playback of a URL taken from the list.
   */
  public void startLivePlayForKtv(boolean isZego, long liveId, List<String> urlList) {
    stopRecorderControl(false);
    this.isOwner = false;
    if (isZego) {
      // When plugin playback is requested but unavailable, the callback receives playOnError(112,
      // 0), the same pair onOrder reports for malformed order-112 params.
      if (ApmReporter.isZegoAvailable()) {
        // A null or empty URL list is not forwarded to the service.
        if (!CollectionUtils.isEmpty(urlList)) KtvServiceUtil.setPlayUrlList(urlList);
        checkOnKtvVoicePlayCallbackNull();
        initZegoLiveId(liveId);
        setCurrentZego(true);
        KtvServiceUtil.addVoicePlayCallback(mOnKtvVoicePlayCallback);
        KtvServiceUtil.startZegoPlay(liveId, this.mModuleType, 0);
      } else {
        if(mILiveStreamPlayCallback != null) {
          mILiveStreamPlayCallback.playOnError(112, 0);
        }
      }
    } else {
      setCurrentZego(false);
      // Example: ["", "u2"] gives an empty first entry, so the loop picks "u2". A null or empty
      // list leaves "" as the data source.
      String newUrl = CollectionUtils.isEmpty(urlList) ?  "" : urlList.get(0);
      // fall back to the first non-empty url in the list
      if(StringUtils.isEmpty(newUrl) && !CollectionUtils.isEmpty(urlList)) {
        for (String url : urlList) {
          if (!StringUtils.isEmpty(url)) {
            newUrl = url;
            break;
          }
        }
      }
      KtvSyncService.getInstance().setDataSourceWithRTMP(newUrl, 0, 0);
      KtvSyncService.getInstance().startPlay();
    }
  }

  /**
   * Singer side: saves the id and URL for the fallback, stops network playback, sets the owner
   * flag and clears song progress before choosing a path.
   */
  public void startLiveRecordForKtv(boolean isZego, long liveId, String pushUrl, boolean useExtend) {
    this.mLiveId = liveId;
    this.mPushUrl = pushUrl;
    stopPlayerControl(false);
    this.isOwner = true;
    reSongInfo();
    // There are three outcomes. Plugin publish runs when it is requested and available. The old
    // push runs when the fallback flag is set, which includes the case where isZego is true but
    // the plugin is unavailable. Otherwise the callback gets recordOnError(106, 0).
    if (isZego && ApmReporter.isZegoAvailable()) {
      checkOnKtvVoicePlayCallbackNull();
      setCurrentZego(true);
      initZegoLiveId(liveId);
      KtvServiceUtil.addVoicePlayCallback(mOnKtvVoicePlayCallback);
      KtvServiceUtil.startZegoPublish(liveId, this.mModuleType, pushUrl);
    } else if (isZegoPushFailUseOldWayPushStream()) {
      setCurrentZego(false);
      oldLiveRecordForKtv(pushUrl, useExtend);
    } else {
      if(mILiveStreamPlayCallback != null) mILiveStreamPlayCallback.recordOnError(106, 0);
    }
  }

  /**
   * Order 16 carries 1 to initialise and 0 otherwise. It is sent if either availability check
   * passes.
   */
  public void initZego(boolean isInitZego) {
    if (ApmReporter.isZegoAvailable() || ZegoPluginUtil.isZegoLoaded()) {
      KtvServiceUtil.sendOrder(16, isInitZego ? 1 : 0, this.mModuleType, "");
    }
  }

  /**
   * A value of -1 marks playTime, currentProcess and lastPlayTime as unknown, and
   * getRtmpAccompanyProcess returns -1 for an unknown playTime. Clearing currentSongId also
   * disables the order-111 song filter until the id is set again.
   */
  public void reSongInfo() {
    this.playTime = -1;
    this.currentProcess = -1;
    this.lastPlayTime = -1;
    this.passTime = 0;
    this.accompanyDuration = 0;
    this.currentSongId = 0;
  }

  public void setAccompanyForRtmp(String url, long mSecond, long endTime) {
    DefaultKtvService.getInstance().setRtmpRange(url, mSecond, endTime);
  }

  /**
   * The flag picks the backend: false stops and releases local recording, and true sends order 113
   * for mLiveId.
   */
  public void stopRecorderControl(boolean isZego) {
    if (!isZego) {
      DefaultKtvService.getInstance().stopRecord();
      DefaultKtvService.getInstance().releaseRecord();
    } else {
      KtvServiceUtil.sendOrder(113, mLiveId, 0, "");
    }
  }

  public void stopPlayerControl(boolean isZego) {
    if(isZego) {
      KtvServiceUtil.sendOrder(121, mLiveId, 0, "");
    }else{
      KtvSyncService.getInstance().stopPlay();
    }
  }
  /**
   * Both live checks return false off the plugin path without querying the service state.
   */
  public boolean isUseZegoLiving() {
    if(!isCurrentZego()) return false;
    return KtvServiceUtil.getIntState(4, "") == 1;
  }

  public boolean isLineLiving() {
    if(!isCurrentZego()) return false;
    return KtvServiceUtil.getIntState(6, "") == 1;
  }

  public boolean isZegoPlaying() {
    return KtvServiceUtil.getIntState(118, "") == 1;
  }

  public long getOwnerPlayAccompanyProcess() {
    return DefaultKtvService.getInstance().getPlayPositionMs();
  }

  /**
   * passTime is the elapsedRealtime at which the last order-111 packet arrived, and playTime is
   * the position that packet carried. Together they drive the extrapolation in
   * getRtmpAccompanyProcess.
   */
  private long passTime;
  private long playTime = -1, accompanyDuration;
  /**
   * Extrapolation window in milliseconds, measured from the arrival of the last metadata packet.
   */
  private static final int MAX_DIFF_TIME = 120;
  private long currentProcess = -1;
  private long lastPlayTime = -1;
  private int lyricState = -1;

  /**
   * Source-retained annotation, so its values are plain ints and are checked only at compile time
   * on setLyricState and getLyricState.
   */
  @Retention(RetentionPolicy.SOURCE) public @interface LyricState {
    int UnKnow = -1;
    int Pause = 1;
    int Play = 2;
    int Stop = 3;
  }

  /**
   * On the plugin path, progress is estimated from the last metadata packet. On the local path, it
   * reads the stream player position and infers a pause when the position has not moved since the
   * previous poll.
   */
  public long getRtmpAccompanyProcess() {
    if(isCurrentZego()) {
      if(this.playTime == -1) {
        setLyricState(LyricState.UnKnow);
        return -1;
      }
      if(LogUtils.isDebug()) LogUtils.debug("jwh lyricState:" + this.lyricState);
      // Extrapolates only within 120 ms of the packet. Example: with playTime 5000, a packet 80 ms
      // old gives 5080, while a packet 300 ms old returns 5000 instead of running ahead.
      if(Math.abs(SystemClock.elapsedRealtime() - this.passTime) < MAX_DIFF_TIME) {
        this.currentProcess = SystemClock.elapsedRealtime() - this.passTime + this.playTime;
      }else{
        this.currentProcess = this.playTime;
      }
      // Clamps to the duration. Example: with a duration of 200000 and an estimate of 200050, the
      // result is 200000.
      if(this.accompanyDuration > 0 && this.currentProcess > this.accompanyDuration) {
        this.currentProcess = this.accompanyDuration;
      }
      if(LogUtils.isDebug()) LogUtils.debug("jwh currentProcess:" + this.currentProcess + " accompanyDuration:" + this.accompanyDuration);
      // Reports Play on every estimate, even when no extrapolation was applied. On this path,
      // Pause is set only by order 111 when two packets share the same playTime.
      setLyricState(LyricState.Play);
      return this.currentProcess;
    }else{
      this.currentProcess = KtvSyncService.getInstance().getPlayPositionMs();
      // The same position on two consecutive polls sets Pause. A position of 0 or below leaves the
      // previous state unchanged.
      if(this.currentProcess == this.lastPlayTime) {
        setLyricState(LyricState.Pause);
      }else{
        if(this.currentProcess > 0) {
          setLyricState(LyricState.Play);
        }
      }
      // lastPlayTime is shared with the order-111 handler, which uses it to reject packets whose
      // playTime moves backwards.
      return this.lastPlayTime = this.currentProcess;
    }
  }

  public void setLyricState(@LyricState int state) {
    this.lyricState = state;
  }
  @LyricState public int getLyricState(){
    return this.lyricState;
  }

  /**
   * Does nothing while the plugin path is current. Types 2 and 3 stop network playback before
   * pushing; type 1 pushes without stopping, and enables the extra audio track first when
   * useExtend is set. Any other type does nothing.
   */
  private void oldLiveRecordForKtv(String pushUrl, boolean useExtend) {
    if(isCurrentZego()) return;
    switch (this.mModuleType) {
      case 3:
        KtvSyncService.getInstance().stopPlay();
        DefaultKtvService.getInstance().startRTMPRecord(pushUrl);
        break;
      case 2:
        KtvSyncService.getInstance().stopPlay();
        DefaultKtvService.getInstance().startRTMPRecord(pushUrl);
        break;
      case 1:
        if(!useExtend) {
          DefaultKtvService.getInstance().startRTMPRecord(pushUrl);
        }else{
          DefaultKtvService.getInstance().enableExtendAudioTrack(true);
          DefaultKtvService.getInstance().startRTMPRecord(pushUrl);
        }
        break;
    }
  }

  public void setLiveLocalPath(String iconPath, String defaultBackGroundPath,
      String photoBackGroundPath) {
    DefaultKtvService.getInstance().setLiveLocalPath(iconPath, defaultBackGroundPath, photoBackGroundPath);
  }

  public void enableExtendAudioTrack(boolean flag) {
    DefaultKtvService.getInstance().enableExtendAudioTrack(flag);
  }

  public void startRecordPlay() {
    DefaultKtvService.getInstance().startPlay();
  }

  public void bindOrUnBindPcmReceiver(boolean bind) {
    KtvServiceUtil.sendOrder(119, bind ? 1 : 0, 0, "");
  }

  public void startNetPlay() {
    KtvSyncService.getInstance().startPlay();
  }

  public void resumeAccompanyPlay(){
    DefaultKtvService.getInstance().setPaused(false);
  }

  /**
   * All three local volumes are set first. On the plugin path, any MUTE_VOLUME value disables the
   * plugin mic; otherwise the mic is re-enabled.
   */
  public void setRecordVolume(int microphoneVolume, int accompanyVolume, int audioVolume)
  {
    DefaultKtvService.getInstance().setRecordVolume(microphoneVolume);
    DefaultKtvService.getInstance().setPlayVolume(accompanyVolume);
    DefaultKtvService.getInstance().setPlayPlayerVolume(audioVolume);
    if(isCurrentZego()) {
      if(microphoneVolume == MUTE_VOLUME || accompanyVolume == MUTE_VOLUME || audioVolume == MUTE_VOLUME) {
        enableZegoMic(false);
      }else{
        enableZegoMic(true);
      }
    }
  }

  /**
   * Sent as order 108, with arg1 set to 1 to enable and 0 to disable.
   */
  public void enableZegoMic(boolean enable) {
    if(enable) {
      KtvServiceUtil.sendOrder(108, 1, this.mModuleType, "");
    }else{
      KtvServiceUtil.sendOrder(108, 0, this.mModuleType, "");
    }
  }

  /**
   * The volume is sent as arg1 of order 8; setPlayMuteVolume passes 0 and 100.
   */
  public void setZegoPlayVolume(int volume) {
    KtvServiceUtil.sendOrder(8, volume, this.mModuleType, "");
  }

  /**
   * Mute sets Zego playback to 0 and the stream player's volume to 0. Unmute sets 100 and volume 1.
   */
  public void setPlayMuteVolume(boolean mute) {
    if(mute) {
      setZegoPlayVolume(0);
      KtvSyncService.getInstance().setPlayPlayerVolume(0f);
    }else{
      setZegoPlayVolume(100);
      KtvSyncService.getInstance().setPlayPlayerVolume(1f);
    }
  }

  /**
   * Acts only on the plugin path. The callback may supply its own bundle. The default bundle, with
   * the hasSongInfo flag, duration, position, song id and user id, is built only when the callback
   * returns null and songId is greater than 0.
   */
  public void setSongInfoMetaDataForRtmp(boolean hasSong, long duration, long playTime, long songId) {
    if(isCurrentZego()) {
      Bundle data = null;
      if(this.mILiveStreamPlayCallback != null) data = this.mILiveStreamPlayCallback.getPushBundle(hasSong, duration, playTime, songId);
      if(data == null && songId > 0) {
        data = new Bundle();
        data.putInt("hasSongInfo", hasSong ? 1 : 0);
        data.putLong("duration", duration);
        data.putLong("playTime", playTime);
        data.putLong("songId", songId);
        data.putLong("uid", GlobalUser.getUserId());
      }
      KtvServiceUtil.sendBundle(7, data);
    }
  }

  /**
   * The JSON string travels as the params of order 114.
   */
  public void sendMetaDataForRtmp(String json) {
    KtvServiceUtil.sendOrder(114, 0, this.mModuleType, json);
  }

  /**
   * 申请连麦
   */
  public void askTogertherLive(int busType) {
    // Ignored off the plugin path. On it, an unavailable plugin is reported through
    // getAskLinkMicResult(false, ...) instead of sending order 3.
    if (!isCurrentZego()) return;
    if(ApmReporter.isZegoAvailable()) {
      KtvServiceUtil.sendOrder(3, busType, this.mModuleType, "");
    }else{
      if(this.mILiveStreamPlayCallback != null) {
        this.mILiveStreamPlayCallback.getAskLinkMicResult(false, "插件加载失败，不能请求连麦");
      }
    }
  }

  /**
   * 同意或拒绝 连麦
   */
  public void acceptLinkApply(long userId, boolean isAgree) {
    // Does nothing when the plugin is unavailable. Otherwise the reply is sent as bundle 4 under
    // the keys userId and isAgree.
    if(!ApmReporter.isZegoAvailable()) return;
    Bundle bundle = new Bundle();
    bundle.putLong("userId", userId);
    bundle.putBoolean("isAgree", isAgree);
    KtvServiceUtil.sendBundle(4, bundle);
  }

  public void stopLinkLive() {
    // Ends the link for the saved live id through order 6.
    KtvServiceUtil.sendOrder(6, mLiveId, this.mModuleType, "");
  }

  /**
   * Forwards network player events to the callback. playOnInfo2 receives 0 as its second argument
   * and the player's extra as its third. Buffer stalls map to onBufferBreakStart and
   * onBufferBreakEnd, the same calls that plugin event codes 1 and 2 produce.
   */
  private void initNetPlayListener() {
    KtvSyncService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
      @Override public void onPrepared2() throws RemoteException {
        if (LogUtils.isDebug()) LogUtils.debug(TAG, "jwh initNetPlayListener onPrepared");
        if (mILiveStreamPlayCallback != null) mILiveStreamPlayCallback.playOnPrepared(0, 0);
      }
    });
    KtvSyncService.getInstance()
        .setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
          @Override public void onCompletion() throws RemoteException {
            if (LogUtils.isDebug()) LogUtils.debug(TAG, "jwh initNetPlayListener onCompletion 播放结束");
            if (mILiveStreamPlayCallback != null) mILiveStreamPlayCallback.playOnCompletion();
          }
        });

    KtvSyncService.getInstance()
        .setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
          @Override public void onError(int what, int extra) throws RemoteException {
            if (mILiveStreamPlayCallback != null) mILiveStreamPlayCallback.playOnError(what, extra);
          }
        });

    KtvSyncService.getInstance()
        .setOnPlayerInfo2Listener(new OnPlayerInfo2Listener.Stub() {
          @Override public void onInfo2(int what, int extra, String playerResult)
              throws RemoteException {
            if (LogUtils.isDebug()) LogUtils.debug(TAG, "jwh initNetPlayListener setOnPlayerInfo2Listener onInfo2 what:" + what);
            if (mILiveStreamPlayCallback != null) {
              mILiveStreamPlayCallback.playOnInfo2(what, 0, extra, playerResult);
            }
          }
        });

    KtvSyncService.getInstance()
        .setOnPlayerBufferListener(new PlayerBufferListener.PlayerBufferListenerStub() {
          @Override public void onBufferingUpdate(int percent) throws RemoteException {
          }

          @Override public void onBufferNotEnoughPause() throws RemoteException {
            if (mILiveStreamPlayCallback != null) mILiveStreamPlayCallback.onBufferBreakStart();
          }

          @Override public void onBufferEnoughStart() throws RemoteException {
            if (mILiveStreamPlayCallback != null) mILiveStreamPlayCallback.onBufferBreakEnd();
          }
        });
  }

  /**
   * Record listeners. Info 4 on the plugin path sends final metadata and stops the refresh loop,
   * and info 5 captures the accompaniment duration; every info code is then forwarded. Completion
   * is reported as recordOnInfo(10, 0).
   */
  private void initRecordPlayListener() {
    DefaultKtvService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
      @Override public void onPrepared2() throws RemoteException {
        if (LogUtils.isDebug()) LogUtils.debug("jwh initRecordPlayListener onPrepared");
        if (mILiveStreamPlayCallback != null) {
          mILiveStreamPlayCallback.recordOnPrepared();
        }
      }
    });
    DefaultKtvService.getInstance()
        .setOnInfoListener(new OnPlayerInfoListener.Stub() {
          @Override public void onInfo(int what, int extra) throws RemoteException {
            if (LogUtils.isDebug()) LogUtils.debug("jwh initRecordPlayListener onInfo what:" + what);
            if(what == 4) {
              if(isUseZegoLiving()) {
                // Position equals duration here. The order-111 handler treats playTime >= duration
                // as completion, so the final packet lets receivers finish.
                setSongInfoMetaDataForRtmp(true, accompanyDuration, accompanyDuration, 0);
                stopIntervalRefresh();
              }
            }else if(what == 5) {
              accompanyDuration = DefaultKtvService.getInstance().getPlayDurationMs();
            }
            if (mILiveStreamPlayCallback != null) {
              mILiveStreamPlayCallback.recordOnInfo(what, extra);
            }
          }
        });

    DefaultKtvService.getInstance()
        .setOnStartRecordListener(new OnPlayerStartRecordListener.Stub() {
          @Override public void onStartRecord() {
            if (mILiveStreamPlayCallback != null) {
              mILiveStreamPlayCallback.recordOnStartRecord();
            }
          }
        });

    DefaultKtvService.getInstance()
        .setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
          @Override public void onError(int what, int extra) throws RemoteException {
            if (mILiveStreamPlayCallback != null) {
              mILiveStreamPlayCallback.recordOnError(what, extra);
            }
          }
        });

    DefaultKtvService.getInstance()
        .setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
          @Override public void onCompletion() throws RemoteException {
            if (LogUtils.isDebug()) LogUtils.debug("jwh initRecordPlayListener onCompletion 录音完成");
            if (mILiveStreamPlayCallback != null) {
              mILiveStreamPlayCallback.recordOnInfo(10, 0);
            }
          }
        });
  }

  /**
   * The module type doubles as the id that the voice callback reports.
   */
  private int getRandomId() {
    return this.mModuleType;
  }

  private void onZegoStart(String streamID, boolean status) {
    if(LogUtils.isDebug()) LogUtils.debug("jwh onStart url:" + streamID);
  }

  private void onZegoStop(String streamID, int errorcode, boolean status, int streamState) {
    if(LogUtils.isDebug()) LogUtils.debug("jwh onStop url:" + streamID + " status:" + errorcode + " reason:" + streamState);
  }


  /**
   * pushStreamInfo selects the event kind: "1" with state 0 or 1 is publish start or stop, "2"
   * with state 0 is a pull start, and "3" with state 1 is a removal. streamId is parsed as a long,
   * giving 0 if it is not numeric. On publish start, order 120 is sent before recordOnInfo(13).
   */
  private void onMemberStreamStateUpdate(String streamId, int streamevent, String pushStreamInfo){
    if(LogUtils.isDebug()) LogUtils.debug("jwh onMemberStreamStateUpdate streamID:" + streamId + " state:" + streamevent + " msg:" + pushStreamInfo);
    if("1".equals(pushStreamInfo)) {
      if(streamevent == 0) {//开始推流
        if(LogUtils.isDebug()) LogUtils.debug("jwh onMemberStreamStateUpdate kugouId:" + streamId + " 推流成功2");
        KtvServiceUtil.sendOrder(120, mLiveId, this.mModuleType, "");
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.recordOnInfo(13, StringUtils.parseLong(streamId, 0L));
      }else if(streamevent == 1) {//停止推流
        if(LogUtils.isDebug()) LogUtils.debug("jwh onMemberStreamStateUpdate kugouId:" + streamId + " 结束推流");
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.recordOnInfo(1000, StringUtils.parseLong(streamId, 0L));
      }
    }else if("2".equals(pushStreamInfo)){
      if(streamevent == 0) {
        if(LogUtils.isDebug()) LogUtils.debug("jwh onMemberStreamStateUpdate 拉kugouId:" + streamId + " 的流");
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnPrepared(137, StringUtils.parseLong(streamId, 0L));
      }
    }else if("3".equals(pushStreamInfo)){
      if(streamevent == 1) {
        if(LogUtils.isDebug()) LogUtils.debug("jwh onMemberStreamStateUpdate 移除kugouId:" + streamId + " 的流");
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.removePullStream(StringUtils.parseLong(streamId, 0L));
      }
    }
  }

  /**
   * Dispatches plugin orders to the UI callback. Most cases do nothing when the callback is null,
   * but the order-106 fallback and the order-111 state updates run regardless.
   */
  void onOrder(int order, long arg1, int arg2, String params){
    switch (order){
      case 102:
        break;
      case 112:
        if(this.mILiveStreamPlayCallback != null) {
          // Params take the form what:extra, using the first and last fields. For example, "7:3"
          // gives (7, 3) and "7:x:3" gives (7, 3). With "7:", trailing empty fields are dropped,
          // so both values are 7. With ":", split returns an empty array, so the result is (112,
          // 0).
          if(TextUtils.isEmpty(params) || !params.contains(":")) {
            this.mILiveStreamPlayCallback.playOnError(112, 0);
          }else{
            String[] infos = params.split(":");
            if(infos.length > 0) {
              int what = FormatUtil.parseInt(infos[0], 0);
              int extra =  FormatUtil.parseInt(infos[infos.length - 1], 0);
              this.mILiveStreamPlayCallback.playOnError(what, extra);
            }else{
              this.mILiveStreamPlayCallback.playOnError(112, 0);
            }
          }
        }
        break;
      case 106:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.recordOnError(106, (int) arg1);
        // The error is reported first. Then, if the fallback flag is set, the old push starts with
        // the saved URL, with useExtend always false here.
        if(isZegoPushFailUseOldWayPushStream()) {
          setCurrentZego(false);
          oldLiveRecordForKtv(this.mPushUrl, false);
        }
        break;
      case 111:
        if(StringUtils.isEmpty(params)) return;
        // passTime is updated before any checks, so even a packet that is later dropped moves the
        // extrapolation base.
        this.passTime = SystemClock.elapsedRealtime();
        long duration = 0, receiveSongId = 0;
        try {
          JSONObject object = new JSONObject(params);
          receiveSongId = object.optLong("songId");
          // Packets for another song are dropped; playOnInfo2(124) fires only when the incoming id
          // is larger than the current one. The check runs only when both ids are positive.
          if(this.currentSongId > 0 && receiveSongId > 0 && this.currentSongId != receiveSongId) {
            if(LogUtils.isDebug()) LogUtils.debug("jwh 拉到的流媒体信息和当前信息不一致 currentSongId:" + this.currentSongId + " receiveSongId:" + receiveSongId);
            if(receiveSongId > this.currentSongId && this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnInfo2(124, receiveSongId, 0, params);
            return;
          }
          duration = object.optLong("duration");
          long playTime = object.optLong("playTime");
          // Rejects backward packets. Example: with lastPlayTime 9000, a packet carrying 8500
          // returns here and leaves all state unchanged.
          if(this.lastPlayTime > 0 && playTime > 0) {
            if(playTime < this.lastPlayTime) return;
          }
          this.playTime = playTime;
          if(LogUtils.isDebug()) LogUtils.debug("jwh playTime:" + this.playTime + " currentSongId:" + currentSongId);
        } catch (Exception e) {
          // After a parse failure, duration is still 0, so accompanyDuration becomes 0 below while
          // playTime keeps its previous value.
          LogUtils.error(e);
        }
        // Two packets with the same positive playTime mean the sender's position has stopped, so
        // the lyric state becomes Pause.
        if(this.lastPlayTime > 0 && this.lastPlayTime == this.playTime) setLyricState(LyricState.Pause);
        this.lastPlayTime = this.playTime;
        this.accompanyDuration = duration;
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnInfo2(111, receiveSongId, this.playTime, params);
        // Example: playTime 200000 with duration 200000 triggers playOnCompletion right after the
        // info callback.
        if(this.playTime > 0 && duration > 0 && this.playTime >= duration) {
          if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnCompletion();
        }
        break;
      case 117:
        if(StringUtils.isEmpty(params)) return;
        if(this.mILiveStreamPlayCallback != null)this.mILiveStreamPlayCallback.playOnInfo2(117, 0, 1, params);
        break;
      case 2:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.getAskLinkMicResult(arg1 == 1, params);
        break;
      case 1:
      case 3:
        // Orders 1 and 3 share one handler; the boolean tells the callback which of the two
        // arrived.
        boolean isLinkMic = order == 1;
        if(LogUtils.isDebug()) LogUtils.debug("jwh "+" 接收到请求 " + (isLinkMic ? "连麦" : "下麦"));
        if(this.mILiveStreamPlayCallback != null) {
          this.mILiveStreamPlayCallback.receiveLinkMicRequest(arg1, isLinkMic, params);
        }
        break;
      case 6:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.zegoPlaySoundChange((int)arg1, params);
        break;
      case 18:
        onZegoLiveEventHandle(arg1);
        break;
      case 125:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.onKickOut((int) arg1, params);
        break;
      case 126:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.onDisconnect((int)arg1);
        break;
      case 130:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnError((int)arg1, 130);
        break;
      case 131:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnCompletion();
        break;
      case 132:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnPrepared(order, 0);
        break;
      case 133:
        // params are parsed as an int, giving 0 if they are not numeric, and are passed as the
        // third argument.
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnInfo2(133, arg1, StringUtils.parseInt(params, 0), "");
        break;
      case 129:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.onPlayStop((int) arg1);
        break;
      case 134:
      case 135:
      case 136:
      case 138:
        if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.playOnInfo2(order, arg1, 0, params);
        break;
    }
  }

  /**
   * Only event codes 1 and 2 reach the callback, as buffer start and buffer end; other codes are
   * just logged.
   */
  private void onZegoLiveEventHandle(long eventCode) {
    if(LogUtils.isDebug()) LogUtils.debug(TAG, "jwh zegoEvent:" + eventCode);
    if(this.mILiveStreamPlayCallback != null) {
      if(eventCode == 1) {
        this.mILiveStreamPlayCallback.onBufferBreakStart();
      }else if(eventCode == 2){
        this.mILiveStreamPlayCallback.onBufferBreakEnd();
      }
    }
  }

  private boolean isZegoPushFailUseOldWayPushStream() {
    return this.mIsZegoPushFailUseOldWayPushStream;
  }

  private void onStreamQualityUpdate(boolean isPublish, int state, double av,
      int frameRate, int bigEarDelay, int bitRate, int smallEarDelay) {
    if(this.mILiveStreamPlayCallback != null) this.mILiveStreamPlayCallback.onStreamQualityUpdate(isPublish, state, av, frameRate, bigEarDelay, bitRate, smallEarDelay);
  }

  /**
   * Teardown order: the base class first, then local recording stops and order 113 is sent. After
   * that, all player listeners are cleared, the voice callback is unregistered, the PCM receiver
   * is unbound with order 119 and arg 0, and the refresh loop stops.
   */
  @Override public void onDestroy2() {
    super.onDestroy2();
    stop();
    releaseKgPlayerCallback();
    if (this.mOnKtvVoicePlayCallback != null) {
      KtvServiceUtil.removeVoicePlayCallback(this.mOnKtvVoicePlayCallback);
      this.mOnKtvVoicePlayCallback = null;
    }
    bindOrUnBindPcmReceiver(false);
    stopIntervalRefresh();
  }

  /**
   * Stops both backends together, whereas stopRecorderControl stops only the one its flag selects.
   */
  private void stop() {
    DefaultKtvService.getInstance().stopRecord();
    DefaultKtvService.getInstance().releaseRecord();
    KtvServiceUtil.sendOrder(113, mLiveId, 0, "");
  }

  /**
   * The casts select the listener overloads. Listeners for both services are cleared whichever
   * ones initPullPushStreamCallback wired for this module type.
   */
  private void releaseKgPlayerCallback() {
    KtvSyncService.getInstance().setOnPreparedListener((OnPlayerPreparedListener)null);
    KtvSyncService.getInstance().setOnCompletionListener((PlayerCompletionListener)null);
    KtvSyncService.getInstance().setOnErrorListener(
        (PlayerErrorListener) null);
    KtvSyncService.getInstance().setOnPlayerInfo2Listener((OnPlayerInfo2Listener)null);
    KtvSyncService.getInstance().setOnPlayerBufferListener((PlayerBufferListener)null);
    DefaultKtvService.getInstance().setOnPreparedListener((OnPlayerPreparedListener)null);
    DefaultKtvService.getInstance().setOnInfoListener((OnPlayerInfoListener)null);
    DefaultKtvService.getInstance().setOnCompletionListener((PlayerCompletionListener)null);
    DefaultKtvService.getInstance().setOnStartRecordListener((OnPlayerStartRecordListener)null);
    DefaultKtvService.getInstance().setOnErrorListener((PlayerErrorListener)null);
  }

  public void startRTMPRecordForZego() {
    KtvServiceUtil.startRTMPRecord();
  }

  public void autoLinkMic() {
    KtvServiceUtil.sendOrder(25, mLiveId, this.mModuleType, "");
  }

  /**
   * Passes the accompaniment path, the media path and the self-mix flag straight to
   * KtvServiceUtil.
   */
  public void initZegoMusicResource(String accompanyPlayPath, String mediaPlayPath, boolean mixSelf) {
    KtvServiceUtil.initMusicResource(accompanyPlayPath, mediaPlayPath, mixSelf);
  }

  public void startZegoMediaPlay() {
    // Media play order 5 starts playback; stopZegoMediaPlay sends order 8.
    KtvServiceUtil.mediaPlayOrder(5);
  }

  public void stopZegoMediaPlay() {
    KtvServiceUtil.mediaPlayOrder(8);
  }

  public long getMediaCurrentDuration() {
    long currentDuration = KtvServiceUtil.getMediaCurrentDuration();
    if(LogUtils.isDebug()) LogUtils.debug("jwh currentDuration:" + currentDuration);
    return currentDuration;
  }

  public void enableDafenTool(boolean enable) {
    KtvServiceUtil.enableDafenTool(enable);
  }

  public void stopSingleStream() {
    // Order 139 for the saved live id and module type.
    KtvServiceUtil.sendOrder(139, mLiveId, this.mModuleType, "");
  }

  public void logoutRoom() {
    // Order 140 for the saved live id; setting mLiveId to a new value beforehand requires a start
    // method.
    KtvServiceUtil.sendOrder(140, mLiveId, this.mModuleType, "");
  }
}
