/*
 * Runs a bound Android service that exposes one player over binder. A client binds and calls
 * initSdk, which waits on ZegoPluginUtil and then fetches the player by reflection into a field
 * shared by every stub. Nearly every other stub method forwards to that player, often under a
 * different name, and returns a fixed fallback while it is null. Unbinding or an explicit release
 * drops the player. Destruction marks the service exited and schedules its own process to be
 * killed three seconds later, unless a new onCreate clears the flag first.
 */
package com.zaltatro.android.zego;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.notification.AppDownloadNotification;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.lang.reflect.Method;

public class ZegoService extends Service
{
	/**
	 * Static, so the delayed kill check can read it after this service instance is gone; onCreate
	 * and onDestroy are its only writers here.
	 */
	private static boolean exited = false;
	/**
	 * Null until initSdk resolves a player and again after releasePlayer; null checks in the stub
	 * turn calls made in those periods into no-ops or fixed returns.
	 */
	private ZegoPlayerApi.ZegoPlayer player;
 	public static void setExited(boolean e) {
		exited = e;
    }

    public static  boolean isExited() {
        if (LogUtils.isDebug) {
            LogUtils.info("ZegoService","isExited isExited = " + exited + ", pid = " + android.os.Process.myPid());
        }
        return exited;
    }

	@Override
	public void onCreate()
	{
		if (LogUtils.isDebug()) {
			LogUtils.info("ZegoService","onCreate");
		}
		// Clearing the flag here makes a kill still pending from an earlier onDestroy in the same
		// process skip killProcess when its check runs.
		setExited(false);
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		if (LogUtils.isDebug()) {
			LogUtils.info("ZegoService","onBind");
		}
		// Each bind gets a fresh stub, but all stubs read and write this service's single player
		// field.
		return new ZegoServiceStub();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		if (LogUtils.isDebug()) {
			LogUtils.info("ZegoService","onUnbind");
		}
		// After this a client must call initSdk again; until it does, isInitialized reports false.
		releasePlayer();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy()
	{
		if (LogUtils.isDebug()) {
			LogUtils.info("ZegoService","onDestroy");
		}
		// Set before the kill is scheduled, so the check three seconds later sees true unless
		// onCreate ran in between.
		setExited(true);
		super.onDestroy();
		releasePlayer();
		scheduleProcessKill(android.os.Process.myPid());
		
	}

	/**
	 * Nulling after release makes repeat calls from onUnbind, onDestroy or the stub's release do
	 * nothing.
	 */
	private void releasePlayer() {
		if(player!=null){
			player.release();
			player = null;
		}
	}

	// Kills the process after a delay if the service is still marked as exited.
	private void scheduleProcessKill(final int pid) {

		if (LogUtils.isDebug()) {
			LogUtils.info("ZegoService","onEnd pid = " + pid);
		}

		// The pid is captured when the kill is scheduled, and the check runs on the main looper
		// after 3000 ms.
		new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
                if (ZegoService.isExited()) {
                    android.os.Process.killProcess(pid);
                }
			}
        }, 3000L);

    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The service is started only for binding, so it asks not to be recreated after its
		// process dies.
		return Service.START_NOT_STICKY;
	}

	// The stub's methods are named as IZegoService declares them (the binder contract), each
	// matched by its argument and result types.
	class ZegoServiceStub extends IZegoService.Stub {
		@Override
		public boolean sendData(byte[] audioData, int format, int channel,
						 int sample) throws RemoteException {
			// The audio arguments are ignored, and false is always returned.
			return false;
		}

		@Override
		public boolean isInitialized() throws RemoteException {
			// True only between a successful initSdk and the next release.
			return player != null;
		}

		@Override
		public void initSdk(final ZegoInitListener listener) throws RemoteException {
			// Resolves the player once the plugin is available and reports the result to the listener.
			ZegoPluginUtil.registerListener(new net.jaltador.small.h.a_2() {
				@Override
				public void a() {
					// The result sent to the listener is true only when reflection produced a
					// non-null player; a failure to reach the listener is logged instead of
					// thrown.
					player = fetchZegoPlayer();
					try {
						listener.onResult(player != null);
					} catch (Exception e) {
						LogUtils.error(e);
					}
				}

				@Override
				public void b() {
					// Reports false first, then shows the app download notification.
					try {
						listener.onResult(false);
					} catch (RemoteException e) {
						LogUtils.error(e);
					}
					AppDownloadNotification.instance(KGCommonApplication.getContext()).show();
				}
			});

		}

		@Override
		public boolean setCaptureMuted(boolean b) throws RemoteException {
			return false;
		}

		@Override
		public void bindSession(long kugoUserId, int endpointId) throws RemoteException {
			player.setQuality(ZegoKuqunUtil.safeLongToInt(kugoUserId));

		}

		@Override
		public void startStream(long kugoUserId,int streamNid,String streamId,ZegoStateListener listener) throws RemoteException {
			if(LogUtils.isDebug()) {
				LogUtils.debug("zegostart","startRecordWithZego --- mZegoPlayer:" + player);
			}
			// Like startPlayWithZego, this needs a player from init; without one it does nothing.
			ZegoPlayerApi.ZegoPlayer p = player;
			if(p==null)
			return;
			p.setQuality(ZegoKuqunUtil.safeLongToInt(kugoUserId));
			p.setStreamId(streamId);
			p.setEventListener(listener);
			p.stopPublish();
		}

		@Override
		public void startStreamFlag(long kugoUserId,int streamNid,boolean needPlayMVAtChorus,ZegoStateListener listener) throws RemoteException {
			if(LogUtils.isDebug()) {
				LogUtils.debug("zegostart"," ServiceStub.startPlayWithZego -- :"+kugoUserId);
			}
			// Same local copy as in startStream, so a concurrent release cannot null the player
			// between the check and the calls.
			ZegoPlayerApi.ZegoPlayer p = player;
			if(p==null)
			return;
			p.setQuality(ZegoKuqunUtil.safeLongToInt(kugoUserId));
			p.setEventListener(listener);
			p.onStart();
		}

		@Override
		public void release() throws RemoteException {
			releasePlayer();
		}

		@Override
		public void setListener(ZegoStateListener listener) throws RemoteException {
			if(player!=null)
			player.setEventListener(listener);
		}

		@Override
		public void stopPlay() throws RemoteException
		{
			if(player!=null)
			player.stopPublish();
		}

		@Override
		public void reset() throws RemoteException
		{
			if(player!=null)
			player.onFinish();
		}
		@Override
		public boolean isLive() throws RemoteException
		{
			if(player!=null)
			return player.isConnected();
			return false;
		}

		@Override
		public void setStreamId(String streamId) throws RemoteException
		{
			if(player!=null)
			player.setStreamId(streamId);
		}

		@Override
		public void setRecording(boolean retry) throws RemoteException
		{
			if(player!=null){
				player.onStart();
			}
		}

		@Override
		public void sendRequest(long kugoUserId,String streamId, int  endPointId) throws RemoteException
		{
			// The narrowed user id becomes the event's what, the stream id its string argument and
			// endPointId its second int.
			if(player!=null)
			player.onEvent(ZegoKuqunUtil.safeLongToInt(kugoUserId),streamId,endPointId);
		}

		@Override
		public void stop() throws RemoteException
		{
			if(player!=null)
			player.onStop();
		}
		
		@Override
		public void setQuality(int bitrate) throws RemoteException
		{
			if(player!=null)
			player.setBitrate(bitrate);
		}
		
		@Override
		public int startPublish(String streamId, String configJson,
				 int mode, boolean once) throws RemoteException
		{
			if(player!=null)
			return player.startPublish(streamId, configJson,mode, once);
			return 0;
		}

		@Override
		public void setUserId(String streamName) throws RemoteException
		{
			if(player!=null)
			player.setStreamName(streamName);
		}

		@Override
		public void setRole(int reason) throws RemoteException
		{
			if(player!=null)
			player.onError(reason);

		}
		
		@Override
		public void setMode(int errorCode) throws RemoteException
		{
			if(player!=null)
			player.onStatus(errorCode);
		}
		
		@Override
		public int getErrorCode() throws RemoteException
		{
			if(player!=null)
			return player.getErrorCode();
			return 0;
		}
		
		@Override
		public int getPosition() throws RemoteException
		{
			if(player!=null)
			return player.getPlayState();
			// Every other int method of the stub returns 0 without a player; this one returns -1.
			return -1;
		}
		
		@Override
		public void setVolume(int vol) throws RemoteException
		{
			if(player!=null)
			player.setVolume(vol);
		}
		
		@Override
		public void setFlags(boolean playIsAutoSwitchVideo,boolean stopBufferingEnable) throws RemoteException
		{
			if(player!=null)
			player.setPlaybackOptions(playIsAutoSwitchVideo, stopBufferingEnable);
		}
		
		@Override
		public void setStreamParam(int method, String param) throws RemoteException
		{
			if(player!=null)
			player.setStreamParam(method,param);
		}

		// Looks up the player through ZegoModule by reflection.
		private ZegoPlayerApi.ZegoPlayer fetchZegoPlayer(){
			ZegoPlayerApi.ZegoPlayer tempPlayer = null;

			// Any failure, including a missing class or method, an invoke error or a failed cast,
			// is caught and logged, and null is returned, so initSdk reports false.
			try {
				Class ClazzZegoModule = Class.forName("com.zaltatro.android.zego.ZegoModule");
				if(null != ClazzZegoModule){
					Method methodPlayer = ClazzZegoModule.getMethod("getZegoPlayer");
					if(null != methodPlayer){
						// A null receiver is passed because getZegoPlayer is static.
						Object result = methodPlayer.invoke(null);
						if(LogUtils.isDebug) LogUtils.debug("torahlog getZegoPlayer"," ---IZegoPlayer对象:" +result);

						tempPlayer = (ZegoPlayerApi.ZegoPlayer) result;

					}
				}else{
					if(LogUtils.isDebug) LogUtils.error("torahlog getZegoPlayer"," --- ClazzZegoModule:" + ClazzZegoModule);
				}
			} catch (Exception e) {
				LogUtils.error("torahlog kugou",e);
			}

			return tempPlayer;
		}


		@Override
		public String getPlayerState() throws RemoteException
		{
			if(player!=null)
				return player.getStreamId();

			// Callers get an empty string, not null, when no player exists.
			return "";
		}

		@Override
		public void enableAudio(boolean enable) throws RemoteException
		{
			if(player!=null)
			player.setMicEnabled(enable);
		}
		
		@Override
		public boolean isStreaming() throws RemoteException
		{
			if(player!=null)
			return player.isPlaying();
			return false;
		}
		
		@Override
		public boolean isMuted() throws RemoteException
		{
			if(player!=null)
			return player.isPublishing();
			return false;
		}
		
		@Override
		public boolean isPreviewing() throws RemoteException
		{
			if(player!=null)
			return player.isRecording();
			return false;
		}
		
		@Override
		public int getVolume() throws RemoteException
		{
			if(player!=null)
			return player.getStatus();
			return 0;
		}
		
		@Override
		public void startPreview() throws RemoteException
		{
			if(player!=null)
			player.startPreview();
		}
		
		@Override
		public void stopPreview() throws RemoteException
		{
			if(player!=null)
			player.stopPreview();
		}
		
		@Override
		public void setUserMuted(int suid, long user_id, boolean muted) throws RemoteException
		{
			if(player!=null)
			player.setUserMuted(suid, user_id, muted);
		}
		
		@Override
		public void pausePlay() throws RemoteException
		{
			if(player!=null)
			player.pausePlay();
		}
		
		@Override
		public void resumePlay() throws RemoteException
		{
			if(player!=null)
			player.resumePlay();
		}
		
		@Override
		public int setMediaOption(String key, boolean value) throws RemoteException
		{
			if(player!=null)
			return player.setMediaOption(key,value);
			
			return 0;
		}
		
		@Override
		public int switchDevice(boolean front) throws RemoteException
		{
			if(player!=null)
			return player.switchDevice(front);
			
			return 0;
		}
		
		@Override
		public void setSpeakerEnabled(boolean enable) throws RemoteException
		{
			if(player!=null)
			player.setSpeakerEnabled(enable);
		}
		
		@Override
		public void setDeviceOption(boolean auxEnable, String config) throws RemoteException
		{
			if(player!=null)
			player.setPublishConfig(auxEnable, config);
		}
		
		@Override
		public void startPlayback() throws RemoteException
		{
			if(player!=null)
			player.flush();
		}
		
		@Override
		public boolean isPublishing() throws RemoteException
		{
			if(player!=null)
			return player.isReady();
			
			return false;
		}
		
		@Override
		public int sendCommand(int cmdType,long userId, int seq, String joson) throws RemoteException
		{
			if(player!=null)
			return player.sendCommand(cmdType,userId, seq, joson);
			
			return 0;
		}
		
		@Override
		public int sendBundleCommand(int cmdType, long userId, Bundle args) throws RemoteException
		{
			if(player!=null)
			return player.sendBundleCommand(cmdType, userId, args);
			return 0;
		}
		
		@Override
		public String queryParam(int infoType, int index, 
				int required, String parmas) throws RemoteException
		{
			if(player!=null)
			return player.queryParam(infoType, index, required, parmas);
			
			return "";
		}
		
		@Override
		public int updateParam(int infoType, int index, 
				int anchor, String nvPair) throws RemoteException
		{
			if(player!=null)
			return player.updateParam(infoType, index, anchor,nvPair);
			
			return 0;
		}

		@Override
		public void sendCustomData(long userId, String streamId, String extra) throws RemoteException
		{
		}
	}

}
