/*
 * Does no work on start, asks not to be restarted after being killed, and refuses binding, logging
 * bind attempts in debug builds.
 */
package com.zaltatro.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltatro.common.utils.LogUtils;

public class KugouBackgroundService extends Service
{
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    return START_NOT_STICKY;
  }
  
  @Override
  public IBinder onBind(Intent intent) {
	  if (LogUtils.isDebug) {
		  LogUtils.debug("exit", "background service onBind");
	  }
	return null;
  }
}
