/*
 * Hardware-decoding variant of the MV player manager, kept as a single lazily created instance
 * bound to the application context. Construction runs initPlayer2, which creates the underlying
 * player once, and only if the native library loads. It then hands off to the base initialization
 * and attaches the first-frame listener. open records the MV, works out whether the path is a
 * network stream, configures the player and starts asynchronous preparation, broadcasting open,
 * success or failure intents around that sequence.
 */
package com.zaltatro.common.player.mv;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.player.kgplayer.KGPlayerAdapter;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.util.ServiceUtil;

public class HardDecodePlayerManager extends MVPlayerManager2
{
  /**
   * Created by the first call to getHardDecodeInstance and reused after that; the
   * check-then-create there takes no lock.
   */
  private static HardDecodePlayerManager sInstance = null;

  private HardDecodePlayerManager(Context context) {
    super(context);
    initPlayer2(false);
  }

  public static MVPlayerManager2 getHardDecodeInstance()
  {
    if (sInstance == null)
      sInstance = new HardDecodePlayerManager(KGCommonApplication.getContext());
    return sInstance;
  }

  @Override
  protected void initPlayer2(boolean effect)
  {
    if (LogUtils.isDebug) {
      LogUtils.debug("MVHardDecodePlayerManager", "initPlayer() isNeedInitEffect = " + effect);
    }
    // The null check stops a second adapter from being created if init runs again. If the library
    // fails to load, kgPlayer stays null, the base init still runs, and the instanceof test below
    // skips the listener.
    if ((kgPlayer == null) && (LibraryManager.loadLibrary())) {
      kgPlayer = KGPlayerAdapter.create(KGCommonApplication.getContext(), null, true);
      setInitEnabled(true);
      setEffectEnabled(true);
    }
    // Always passes false, whatever value came in as effect.
    super.initPlayer2(false);
    if ((kgPlayer instanceof KGPlayerAdapter))
      ((KGPlayerAdapter)kgPlayer).setOnFirstFrameRenderListener(firstFrameListener);
  }

  @Override
  protected void onError(int subErrorCode, int errorCode)
  {
    // When isNetCacheEnough returns true, the MV cache is cleared, playback is paused and a
    // broadcast goes out. Every path then reports error 21 with the given sub code.
    if (isNetCacheEnough()) {
      MVCacheHelper.clearCache(ServiceUtil.MV_CACHE_KEY);
      pauseMV();
      Intent intent = new Intent("kugoudouge.mv_cachenotenough_mvplay");
      IntentBroadcaster.sendBroadcast(intent, true);
    }
    notifyError(21, subErrorCode);
  }

  @Override
  protected void onPlaybackCompleted()
  {
    superOnCompletion();
  }

  @Override
  public boolean open(MV mv, int seek, boolean look)
  {
    if (LogUtils.isDebug) {
      LogUtils.info("MVHardDecodePlayerManager", "openMV");
    }
    try {
      currentMV = mv;
      Intent intent = new Intent("kugoudouge.mv_open_file_action");
      IntentBroadcaster.sendBroadcast(intent, true);
      String path = mv.getFilePath().toString();
      if (path.startsWith("http://") || path.startsWith("https://"))
        mIsNetPlay = true;
      else
        mIsNetPlay = false;
      LogUtils.info("MVHardDecodePlayerManager", "openMV: path = " + path + ", mIsNetPlay = " + mIsNetPlay + ", mSurfaceHolder = " + ((surfaceHolder == null) ? "null" : "!null"));
      super.setOnFirstFrameRenderListener(firstFrameListener);
      setInitEnabled(true);
      setEffectEnabled(true);
      // The data source is set before the display is bound and before prepareAsync. The success
      // broadcast below only means preparation was requested, not that it finished.
      setDataSource(mv.getFilePath(), seek);
      bindDisplay(surfaceHolder);
      setMvFileId(mv.getCreateTime());
      setLooping(look);
      prepareAsync();
      intent = new Intent("kugoudouge.mv_open_file_success_action");
      IntentBroadcaster.sendBroadcast(intent, true);
      return true;
    }
    catch (Exception e) {
      if (LogUtils.isDebug) {
        LogUtils.info("MVHardDecodePlayerManager", "openMV: Exception...");
      }
      e.printStackTrace();
      Intent intent = new Intent("kugoudouge.mv_open_file_failed_action");
      IntentBroadcaster.sendBroadcast(intent, true);
    }

    return false;
  }

  @Override
  public void askStop() {
    super.askStop();
    if (LogUtils.isDebug) {
      LogUtils.info("MVHardDecodePlayerManager", "askStop");
    }
  }

  @Override
  public void applyDisplay() {
  }

  @Override
  public void setSurfaceHolder(SurfaceHolder holder) {
    super.setSurfaceHolder(holder);
  }
}
