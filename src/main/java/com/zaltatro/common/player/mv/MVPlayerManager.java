/*
 * Chooses which of three player managers (MediaPlayer-based, hardware decode or software decode)
 * handles MV playback, and forwards open, listener and status calls to it. The first getInstance
 * probes AVC profile support through CodecSupport, encodes it as a three-digit level and picks the
 * starting player. On each openMV, a mixed level or missing extract-decode support triggers a
 * per-path check, which may swap the active player and move the stored listeners onto it. A swap
 * to or from software decoding stores a pending request and asks for a surface reset instead of
 * opening. Players are static singletons, so listener cleanup touches all three.
 */
package com.zaltatro.common.player.mv;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.common.player.core.mv.MVPlayerHolder;
import com.zaltatro.common.player.kugouplayer.MVExtractDecode;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.utils.LogUtils;

public class MVPlayerManager
{
  private static String TAG = "MVActualPlayerManager";
  /**
   * Both fields are volatile for the double-checked locking in getInstance. mPlayerInstance is
   * static, so it is shared by every caller.
   */
  private static volatile MVPlayerManager mInstance;
  private static volatile MVPlayerManager2 mPlayerInstance;
  private static int sdkVersion = Build.VERSION.SDK_INT;
  /**
   * Kept here so rebindFirstFrameListener can move it onto a newly chosen player.
   */
  private PlayController.OnFirstFrameRenderListener firstFrameListener;
  private int openCount = 0;
  private PlayerType currentPlayerType;
  /**
   * Stays 999 until detectDefaultPlayerType probes the codecs, which also never happens below API
   * 16. After the probe it holds digits for baseline, main and high profile, such as 101.
   */
  private int supportLevel = 999;
  /**
   * softLevel 0 means no AVC profile is supported, and hardLevel 111 means all three are.
   */
  private int softLevel = 0;
  private int hardLevel = 111;
  private PlayStateListener playStateListener;

  public static MVPlayerManager getInstance()
  {
    if (mInstance == null)
    {
      synchronized (MVPlayerManager.class)
      {
        if (mInstance == null)
        {
          mInstance = new MVPlayerManager();
          mInstance.currentPlayerType = mInstance.detectDefaultPlayerType();
          if (LogUtils.isDebug)
          {
            LogUtils.info(TAG, "getInstance: mInstance.currentPlayerType = " + mInstance.currentPlayerType + ", mInstance.BP_MP_HP = " + mInstance.supportLevel);
          }
          // detectDefaultPlayerType always returns one of the three types, so one branch always
          // assigns mPlayerInstance.
          if (mInstance.currentPlayerType == PlayerType.MediaPlayer)
          {
            mPlayerInstance = MVPlayerManager2.getInstance();
          }
          else if (mInstance.currentPlayerType == PlayerType.HardDeCodePlayer)
          {
            mPlayerInstance = HardDecodePlayerManager.getHardDecodeInstance();
          }
          else if (mInstance.currentPlayerType == PlayerType.SoftDeCodePlayer)
          {
            mPlayerInstance = MVSoftDecodePlayerManager.getSoftDecodeInstance();
          }
          if (LogUtils.isDebug)
            LogUtils.info(TAG, "getInstance: 第1次加载进行mPlayerInstance定型, mPlayerInstance = " + (mPlayerInstance == null ? "null": "not null"));
        }
      }
    }
    return mInstance;
  }

  public MVPlayerManager2 getPlayerInstance()
  {
    // getInstance is called only for its side effect of creating and assigning the player
    // instance.
    if (mPlayerInstance == null)
      getInstance();
    return mPlayerInstance;
  }

  public PlayerType getCurrentPlayerType()
  {
    return currentPlayerType;
  }

  public enum PlayerType
  {
    MediaPlayer(0, "MediaPlayer"),
    HardDeCodePlayer(1, "HardDeCodePlayer"),
    SoftDeCodePlayer(2, "SoftDeCodePlayer");

    private int code;
    private String label;

    private PlayerType(int code, String label)
    {
      this.code = code;
      this.label = label;
    }

    public int getCode() {
      return this.code; }

  }

  public boolean openMV(MV mv, int seek, boolean look)
  {
    PlayerType supportType;
    if (LogUtils.isDebug) {
      LogUtils.info(TAG, "openMV");
    }
    String ua = "devicename," + Build.MANUFACTURER + "," + com.lannefen.qmethod.pandoraex.c.f_2.d() + ",SDK_INT," + Build.VERSION.SDK_INT;
    ua = ua + ",BP_MP_HP,"+supportLevel;

    // Because && binds tighter than ||, re-detection runs in either of two cases. The first is a
    // mixed level, neither 999, 111 nor 0, such as 110. The second is hardware decoding being
    // current while MVExtractDecode is unsupported. Either case also needs mInstance, mv and a
    // non-empty path.
    if( (supportLevel != 999 && supportLevel != hardLevel && supportLevel != softLevel
            || !MVExtractDecode.isSupport() && currentPlayerType == PlayerType.HardDeCodePlayer)
            && mInstance!=null && mv!=null && !TextUtils.isEmpty(mv.getFilePath()) )
    {
      supportType = mInstance.detectPlayerTypeForPath(mv.getFilePath().toString());
      if( LogUtils.isDebug )
        LogUtils.info(TAG, "openMV: 第2次加载MV支持类型 supportType = " + supportType + ", currentPlayerType = " + currentPlayerType);
      if( currentPlayerType!=supportType )
      {
        if( LogUtils.isDebug )
          LogUtils.info(TAG, "openMV: 第2次加载MV支持类型需要重新定型 mPlayerInstance");
        // The old player is released before the reference is replaced, because only
        // mPlayerInstance is used afterwards.
        if( mPlayerInstance!=null )
          mPlayerInstance.release();
        if( supportType==PlayerType.MediaPlayer )
        {
          mPlayerInstance = MVPlayerManager2.getInstance();
        }
        else if( supportType==PlayerType.HardDeCodePlayer )
        {
          mPlayerInstance = HardDecodePlayerManager.getHardDecodeInstance();
        }
        else if( supportType==PlayerType.SoftDeCodePlayer)
        {
          mPlayerInstance = MVSoftDecodePlayerManager.getSoftDecodeInstance();
        }
        // removePlayStateListener below clears the listener from all three singletons, so the
        // current player is the only one that still holds it.
        rebindPlayStateListener();
        rebindFirstFrameListener();
        // switching to or from soft decoding: store the request and reset the surface first
        if( (currentPlayerType==PlayerType.MediaPlayer||currentPlayerType==PlayerType.HardDeCodePlayer)&&supportType==PlayerType.SoftDeCodePlayer
                || currentPlayerType==PlayerType.SoftDeCodePlayer&&(supportType==PlayerType.MediaPlayer||supportType==PlayerType.HardDeCodePlayer)) {
          // The last flag is true only when the target is software decoding. For example,
          // MediaPlayer to SoftDeCodePlayer stores the request, updates the type, broadcasts and
          // returns false without opening. HardDeCodePlayer to MediaPlayer skips this block and
          // opens directly.
          if( supportType==PlayerType.SoftDeCodePlayer )
          {
            MVPlayerHolder.pendingRequest = new MVPlayerHolder.MVPlayerRequest(mv, seek, look, true);
          }
          else
          {
            MVPlayerHolder.pendingRequest = new MVPlayerHolder.MVPlayerRequest(mv, seek, look, false);
          }
          currentPlayerType = supportType;
          Intent intent = new Intent("init_mv_resetsurfacevisible");
          IntentBroadcaster.sendBroadcast(intent, true);
          return false;
        }
        currentPlayerType = supportType;
      }
      if( LogUtils.isDebug )
        LogUtils.info(TAG, "openMV: 第2次加载, BP_MP_HP = "+supportLevel+", currentPlayerType = " + currentPlayerType);
    }

    // Steps before opening: count the open, register the file holder, clear the manager state,
    // then reset the player's error code so the status reflects only this open.
    openCount++;
    getPlayerInstance().registerMvFileHolder();
    clearPlayerState();
    getPlayerInstance().resetErrorCode();
    return getPlayerInstance().open(mv, seek, look);
  }

  /**
   * Worked examples: level 110 gives HardDeCodePlayer on API 18 and above, but MediaPlayer on API
   * 16–17. Level 000 gives SoftDeCodePlayer. Below API 16 the result is always MediaPlayer.
   */
  private PlayerType detectDefaultPlayerType() {
    int BP_MP_HP = 0;
    boolean avc_1 = false;
    boolean avc_2 = false;
    boolean avc_8 = false;
    PlayerType playerType = PlayerType.MediaPlayer;
    if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
      playerType = PlayerType.MediaPlayer;
    } else {
      avc_1 = CodecSupport.isProfileSupported("video/avc", false, 1, 1) ? true : false;
      avc_2 = CodecSupport.isProfileSupported("video/avc", false, 2, 1) ? true : false;
      avc_8 = CodecSupport.isProfileSupported("video/avc", false, 8, 1) ? true : false;
      // one digit each for baseline, main and high profile support
      BP_MP_HP = 100 * (avc_1 ? 1 : 0) + 10 * (avc_2 ? 1 : 0) + (avc_8 ? 1 : 0);
      supportLevel = BP_MP_HP;
      if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        if (BP_MP_HP == hardLevel) {
          playerType = PlayerType.MediaPlayer;
        } else if (BP_MP_HP == softLevel) {
          playerType = PlayerType.SoftDeCodePlayer;
        } else {
          playerType = PlayerType.MediaPlayer;
        }
      } else {
        if (BP_MP_HP == hardLevel) {
          playerType = PlayerType.HardDeCodePlayer;
        } else if (BP_MP_HP == softLevel) {
          playerType = PlayerType.SoftDeCodePlayer;
        } else {
          playerType = PlayerType.HardDeCodePlayer;
        }
      }
    }

    // hardware decoding falls back to MediaPlayer without MVExtractDecode support
    if (playerType == PlayerType.HardDeCodePlayer) {
      if (!MVExtractDecode.isSupport()) {
        playerType = PlayerType.MediaPlayer;
      }
    }
    return playerType;
  }

  /**
   * The file at path is checked for AVC with the 4M-resolution flag off. A supported file maps to
   * MediaPlayer below API 18 and to HardDeCodePlayer from API 18. An unsupported one maps to
   * SoftDeCodePlayer.
   */
  private PlayerType detectPlayerTypeForPath(String path) {
    String mMime = "video/avc";
    boolean resolution4M = false;
    boolean isMPSupport = CodecSupport.isPathSupported(mMime, resolution4M, path);
    PlayerType playerType = PlayerType.MediaPlayer;
    if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      if (isMPSupport) {
        playerType = PlayerType.MediaPlayer;
      } else {
        playerType = PlayerType.SoftDeCodePlayer;
      }
    } else {
      if (isMPSupport) {
        playerType = PlayerType.HardDeCodePlayer;
      } else {
        playerType = PlayerType.SoftDeCodePlayer;
      }
    }
    // Same fallback as the default detection: hardware decoding becomes MediaPlayer when
    // MVExtractDecode is unsupported.
    if (playerType == PlayerType.HardDeCodePlayer) {
      if (!MVExtractDecode.isSupport()) {
        playerType = PlayerType.MediaPlayer;
      }
    }
    return playerType;
  }

  /**
   * The old listener is removed first, because only one listener is kept at a time.
   */
  public void setPlayStateListener(PlayStateListener l) {
    removePlayStateListener();
    this.playStateListener = l;
    getPlayerInstance().addPlayStateListener(this.playStateListener);
  }

  public void removePlayStateListener() {
    if (playStateListener != null) {
      // The old listener is removed from all three players because any of them may hold it.
      // Calling getHardDecodeInstance here creates the hardware player if it does not exist yet.
      MVPlayerManager2.getInstance().removePlayStateListener(playStateListener);
      HardDecodePlayerManager.getHardDecodeInstance().removePlayStateListener(playStateListener);
      MVSoftDecodePlayerManager.getSoftDecodeInstance().removePlayStateListener(playStateListener);
      playStateListener = null;
    }
  }

  public void rebindPlayStateListener() {
    // The reference is saved first because removePlayStateListener sets the field to null.
    PlayStateListener l = playStateListener;
    removePlayStateListener();
    playStateListener = l;
    if (playStateListener != null) {
      getPlayerInstance().addPlayStateListener(playStateListener);
    }
  }

  protected void rebindFirstFrameListener() {
    // Clears the listener on all three players only when one is stored. The current player then
    // gets the stored value, which may be null.
    if (firstFrameListener != null) {
      MVPlayerManager2.getInstance().setFirstFrameListener((PlayController.OnFirstFrameRenderListener) null);
      HardDecodePlayerManager.getHardDecodeInstance().setFirstFrameListener((PlayController.OnFirstFrameRenderListener) null);
      MVSoftDecodePlayerManager.getSoftDecodeInstance().setFirstFrameListener((PlayController.OnFirstFrameRenderListener) null);
    }
    getPlayerInstance().setFirstFrameListener(firstFrameListener);
  }

  protected void setFirstFrameRenderListener(PlayController.OnFirstFrameRenderListener listener) {
    this.firstFrameListener = listener;
    getPlayerInstance().setFirstFrameListener(this.firstFrameListener);
  }

  public int getPlayerStatus() {
    return getPlayerInstance().getErrorCode();
  }

  public void setPlaybackEnabled(boolean isLook) {
    getPlayerInstance().setSkipSetup(isLook);
  }

  /**
   * Has an empty body, so the call in openMV currently has no effect.
   */
  public void clearPlayerState() {

  }
}
