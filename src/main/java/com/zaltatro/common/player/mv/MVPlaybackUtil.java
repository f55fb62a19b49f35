/*
 * Static front for MV playback that forwards each call to the MVPlayerManager singleton or its
 * current player instance. Each method except getCurrentPlayerType first checks
 * KGCommonApplication.isForeProcess(). Outside that process, queries return fixed defaults (0,
 * false or -1) and commands do nothing. The active player can be swapped by
 * MVPlayerManager.openMV, so every call looks it up again through getPlayerInstance instead of
 * holding a reference.
 */
package com.zaltatro.common.player.mv;

import android.view.SurfaceHolder;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class MVPlaybackUtil
{
  public static MVPlayerManager.PlayerType getCurrentPlayerType()
  {
    return MVPlayerManager.getInstance().getCurrentPlayerType();
  }

  /**
   * Returns false outside the fore process, and also when MVPlayerManager.openMV returns false, as
   * it does when a decoder switch stores the request instead of opening it.
   */
  public static boolean openMV(MV mv, int seek, boolean look) {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "openMV-->" + (mv==null? null:mv.getName()));
    }
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().openMV(mv, seek, look);
    return false;
  }

  public static boolean setVolume(float v) {
    if (KGCommonApplication.isForeProcess()) {
      // getKGPlayer can return null, for example when no underlying player was created. In that
      // case the volume is not set and false is returned.
      PlayController player = MVPlayerManager.getInstance().getPlayerInstance().getKGPlayer();
      if(player==null) {
        return false;
      }
      player.setVolume(v);
      return true;
    }
    return false;
  }
  public static void stopMVPlayback()
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "stopMVPlayback");
    }
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().getPlayerInstance().stopMVPlayback();
  }

  public static void startMV()
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "startMV");
    }
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().getPlayerInstance().startMV();
  }

  public static void pauseMV()
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "pauseMV");
    }
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().getPlayerInstance().pauseMV();
  }

  public static void seekMVTo(int pos)
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "seekMVTo = " + pos);
    }
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().getPlayerInstance().seek(pos);
  }

  /**
   * Outside the fore process this returns 0, which callers cannot tell apart from a real position
   * of zero.
   */
  public static int getCurrentPosition()
  {
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().getPlayerInstance().getCurrentPosition();
    return 0;
  }

  public static int getDuration()
  {
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().getPlayerInstance().getDuration();
    return 0;
  }

  public static boolean isPlaying()
  {
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().getPlayerInstance().isMVPlaying();
    return false;
  }

  public static boolean isPlayable()
  {
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().getPlayerInstance().isplayerready();
    return false;
  }

  /**
   * Forwards getBufferPercent from the current player, or returns 0 outside the fore process.
   */
  public static int getBufferedPercent()
  {
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().getPlayerInstance().getBufferPercent();
    return 0;
  }
  public static int getVideoSize() {
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().getPlayerInstance().getVideoSize();
    return 0;
  }

  public static void addPlayStateListener(PlayStateListener listener)
  {
    if (LogUtils.isDebug) {
      // With debug logging on, listener.hashCode() is called here, so a null listener throws
      // before anything is forwarded.
      LogUtils.info("MVPlaybackUtil", "addPlayStateListener listenerHash = " + listener.hashCode());
    }
    // The manager keeps only one listener. Adding one first removes the previous listener from all
    // players, so this replaces rather than adds.
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().setPlayStateListener(listener);
  }

  public static void removePlayStateListener(PlayStateListener listener)
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "removePlayStateListener listenerHash = " + listener.hashCode());
    }
    // The argument is used only in the log line. The manager removes whichever listener it
    // currently holds, even if that is a different one.
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().removePlayStateListener();
  }

  public static void stopMVPlayDownload()
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "stopMVPlayDownload");
    }
    // Stopping the download is done by clearing the player's download holder.
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().getPlayerInstance().clearDownloadHolder();
  }

  public static void setSurface(SurfaceHolder holder) {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "setSurface surfaceHolder: " + holder + " surface:" + (holder != null ? holder.getSurface() : ""));
    }
    if (KGCommonApplication.isForeProcess()) {
      // Unlike most methods here, this one null-checks the manager and player before forwarding.
      if ((MVPlayerManager.getInstance() != null) && (MVPlayerManager.getInstance().getPlayerInstance() != null)) {
        MVPlayerManager.getInstance().getPlayerInstance().setSurfaceHolder(holder);
      }
      // A null holder, meaning the surface is going away, also posts a PartyService event on the
      // default EventBus after the player has been updated.
      if (holder == null)
        EventBus.getDefault().post(new PartyService());
    }
  }

  public static void setDisplay(Object display) {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "setDisPlay obj");
    }
    // Forwards only when in the fore process and when both the manager and its player instance are
    // non-null.
    if ((KGCommonApplication.isForeProcess()) && (MVPlayerManager.getInstance() != null) && (MVPlayerManager.getInstance().getPlayerInstance() != null))
      MVPlayerManager.getInstance().getPlayerInstance().setDisplay(display);
  }

  public static void setArea(int x, int y, int width, int height)
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "setArea");
    }
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().getPlayerInstance().setArea(x, y, width, height);
  }

  /**
   * Surface release happens only in the fore process and does not null-check the player.
   */
  public static void releaseMVSurface()
  {
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().getPlayerInstance().releaseSurface();
  }

  public static void setOnFirstFrameRenderListener(PlayController.OnFirstFrameRenderListener firstFrameListener)
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVPlaybackUtil", "setOnFirstFrameRenderListener");
    }
    // The manager stores this listener, so it can be moved to a different player when openMV
    // switches decoders.
    if (KGCommonApplication.isForeProcess())
      MVPlayerManager.getInstance().setFirstFrameRenderListener(firstFrameListener);
  }

  /**
   * Returns -1 outside the fore process; otherwise returns the current player's error code through
   * getPlayerStatus.
   */
  public static int getPlayerFlagState() {
    if (KGCommonApplication.isForeProcess())
      return MVPlayerManager.getInstance().getPlayerStatus();
    return -1;
  }

  /**
   * The looping flag goes through setPlaybackEnabled, which passes it to the player's
   * setSkipSetup.
   */
  public static void setLooping(boolean looping) {
    if ((KGCommonApplication.isForeProcess()) && (MVPlayerManager.getInstance() != null))
      MVPlayerManager.getInstance().setPlaybackEnabled(looping);
  }
}
