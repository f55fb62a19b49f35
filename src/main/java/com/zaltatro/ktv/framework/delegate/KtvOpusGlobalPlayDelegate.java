/*
 * Controls one process-wide background player for opus works, built on KtvSyncService. It keeps a
 * queue of at most 100 entries with a current index, starts, pauses, stops and moves through that
 * queue, and keeps the mini bar, the notification and EventBus subscribers in step. A play request
 * passes a one-time storage permission prompt and then innerPlayOpus, which stops the current opus
 * and calls prepareToPlay. prepareToPlay may wait behind an offline-mode or mobile-data dialog
 * before checkAndPlay loads the source. When the player reports it is prepared, onPrepared starts
 * playback and begins timing listen statistics. A main-thread handler ticks every 100 ms to count
 * valid and total listening time and every 300 ms to refresh mini bar progress. Player callbacks
 * arrive through listener stubs that hold this object weakly. The queue and index are mirrored to
 * a second process on a background executor.
 */
package com.zaltatro.ktv.framework.delegate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ContinueDialogHelper;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.base.ktvplayingbar.KtvPlayingBarInterface;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.BusinessHelper;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.listener.CodeLabelPair;
import com.zaltatro.common.listener.PlaybackStateEvent;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.events.PlaybackChangedEvent;
import com.zaltatro.ktv.android.events.ValidListenEvent;
import com.zaltatro.ktv.android.notification.KtvNotificationManager;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.OpusConverter;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.delegate.PhoneStateMonitor;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.playopus.event.OpusPreparedEvent;
import com.zaltatro.ktv.android.playopus.event.PlayStartedEvent;
import com.zaltatro.ktv.android.playopus.event.PlayStoppedEvent;
import com.zaltatro.ktv.android.playopus.event.BufferEvent;
import com.zaltatro.ktv.android.playopus.event.PlayErrorEvent;
import com.zaltatro.ktv.android.playopus.event.PlayInfoEvent;
import com.zaltatro.ktv.android.playopus.event.PlayStopEvent;
import com.zaltatro.ktv.android.playopus.event.PlayStateResetEvent;
import com.zaltatro.ktv.android.playopus.event.PlayCompletedEvent;
import com.zaltatro.ktv.android.playopus.event.PlayControlEvent;
import com.zaltatro.ktv.android.playopus.event.NetworkChangedEvent;
import com.zaltatro.ktv.android.playopus.event.PhoneCallEvent;
import com.zaltatro.ktv.android.protocol.opus.ListenStatReporter;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStopListener;
import com.zaltatro.ktv.framework.service.PlayControlListener;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 背景播放播控单例类
 * 
 */
public class KtvOpusGlobalPlayDelegate implements GlobalPlayDelegate {
	
    /** 缓存队列最大长度 */
    private static final int QUEUE_MAX_SIZE = 100;
	
    /**
     * Song id passed in by playOpus or playOpusIfExist; statisticalSinging reports it with the
     * play duration and then resets it to 0.
     */
    private int songId;
	/**
	 * Milliseconds of playback counted in 100 ms steps by accumulateTotalTime. It caps the
	 * duration reported by statisticalSinging, and zero means there is no total-time tick to
	 * resume or cancel.
	 */
	private long playTotalTime;
	private static final String TAG = "KtvOpusGlobalPlayDelegate";
	/**
	 * Volatile so the double-checked locking in the getInstance methods never hands out a partly
	 * constructed instance.
	 */
	private static volatile KtvOpusGlobalPlayDelegate instance;
	/**
	 * Delay in ms between mini bar progress refreshes, used only while status is 3.
	 */
	private final int MINIBAR_UPDATE_FREQUENCY = 300;
    /**
     * Handler message id for the 100 ms valid-listen tick driven by accumulateValidTime.
     */
    public static final int MSG_COUNT_VALID_TIME = 3;
    /**
     * Delay in ms before showNotification reads the current opus and builds the notification.
     */
    private static final int DELAY_TIME = 100;
    public static final int MSG_UPDATE_MINIBAR = 1;
    /**
     * Handler message id for the total-time tick; handling it adds 100 ms and posts the next tick.
     */
    public static final int MSG_COUNT_VALID_TIME_FOR_TOTAL_TIME = 65540;
    
	/**
	 * Bar status set by setBarStatus. At 1 the receiver drops everything except headset control,
	 * MainHandler drops all messages and call-state changes are ignored. At 3 the mini bar
	 * progress loop runs. close resets it to 2.
	 */
	private int status = 2;
	/**
	 * Start position for the next source. setPlayerSourceAndNotifyMiniBar consumes it once and
	 * zeroes it, so later opuses start from the beginning.
	 */
	private long mPosition;
	/**
	 * Records whether the player status was 5 when a call rang or was answered. Only in that case
	 * does the return to idle resume playback.
	 */
	private boolean mPlayingFlag = false;
	/**
	 * Guards registerReceiver and unregisterReceiver so the receiver is registered at most once at
	 * a time.
	 */
	private boolean mReceiveRegisted;
	/**
	 * Blocks a second mobile-data dialog. A click clears it, and so does a timer 2 s after
	 * showing.
	 */
	private boolean mShowFlowDialog = false;
	
	/**
	 * Milliseconds of listening counted toward the valid-listen report for the current opus, in
	 * 100 ms steps starting from 0.
	 */
	private long validTime;
	/**
	 * Valid-listen threshold in ms, read in initialize from a seconds preference (default 60 gives
	 * 60000).
	 */
	private int validListenTime;
	/**
	 * XOR signature of the opus ids last pushed by syncToSupportProcess, used to skip pushing an
	 * unchanged list.
	 */
	private long mFeatureValue;
	/**
	 * When validTime equals exactly this many ms, a type 0 listen report and a ValidListenEvent
	 * are sent.
	 */
	private int validListenTimeForShow = 10000;
	
	protected Handler mMainHandler;
	/**
	 * True when no playback session is active. startPlay then loads the source again through
	 * prepareToPlay instead of resuming.
	 */
	private boolean mPlayerStopped = true;
	/**
	 * Opus whose source was last handed to the player; checkAndPlay sets it from the queue.
	 */
	private KtvGenericOpus mPlayingOpus;
	/**
	 * Opus whose listened duration statisticalSinging still has to report. resetPlayOpusTotalTime
	 * sets it and the report clears it.
	 */
	private KtvGenericOpus LastPlayedOpus;
	/**
	 * Previously playing opus. checkShouldStatisticValidTime compares the new opus with it to
	 * decide whether valid-listen counting starts again.
	 */
	private KtvGenericOpus mLastOpus;
	/**
	 * Play queue. playOpus and appendList keep it at 100 entries or fewer, and the same opus may
	 * appear more than once.
	 */
	private List<KtvGenericOpus> mPlayingList;
	private OnNetPlayerInfoListener onPlayerInfoListener;
    /**
     * Index of the current entry in mPlayingList; -1 means nothing is selected.
     */
    private int mOpusIndex = -1;
    /**
     * Set only by the Context constructor; getContext prefers it over mActivity.
     */
    private Context mContext;
    /**
     * Player status last read by startPlay.
     */
    private int mPlayState = -1;
    
	/**
	 * Chooses the action on completion: 1 moves through the queue, 3 stops, and any other value
	 * replays the current entry.
	 */
	private int mPlayMode = 1;
	
	/**
	 * Kept so showOfflineDialog does not open a second offline dialog while one is showing.
	 */
	private WifiOnlyDialog mOfflineSettingDialog;
	// 缓冲监听
    private OnNetPlayerBufferListener onPlayerBufferListener;
    /**
     * Created on first use by statisticalSinging.
     */
    private StatisticalSingingDelegate statisticalSingingDelegate;
    // 播放控制监听
    private OnNetPlayerStopListener onPlayerStopListener;
    private OnNetPlayerPreparedListener onPlayerPreparedListener;
    
    private OnNetPlayerCompletionListener onPlayerCompletionListener;
    private OnNetPlayerErrorListener onPlayerErrorListener;
    /**
     * Stub for the service's askStop call; its only effect is a debug log.
     */
    private OnSetPlayControlProtocolStubImp onSetPlayControlProtocol;
	/**
	 * 底部迷你播放器方案
	 */
	private KtvPlayingBarInterface mMiniBarInterface;

    /**
     * Needed to show dialogs. Every getInstance(Activity) call replaces it.
     */
    private Activity mActivity;

    /**
     * Registered by registerReceiver and unregistered by stopPlay, so it only hears broadcasts
     * between a prepared source and the next stop.
     */
    private BroadcastReceiver mGlobalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		    
		    // While status is 1, only headset-control intents go on to the checks below.
		    if (status == 1 && !"kugoudouge.com.kugou.ktv.action.action_headset_control".equals(intent.getAction())) {
		        return;
		    }
		    
            // Once playback is stopped, every broadcast is ignored, including headset commands and
            // audio focus loss.
            if (mPlayerStopped) {
		        return;
		    }
		    
			// Only a connected network posts NetworkChangedEvent(1); a disconnect is just logged.
			// Both cases re-evaluate the mini bar icon.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				if (NetworkUtils.isNetworkAvailable(context)) {
                    if (LogUtils.isDebug) {
                        LogUtils.info(TAG, "网络连接");
                    }
                    EventBus.getDefault().post(new NetworkChangedEvent(1));
				}else {
                    if (LogUtils.isDebug) {
                        LogUtils.info(TAG, "网络断开");
                    }
				}
				
				if (mMiniBarInterface != null) {
					if (BusinessHelper.shouldShowFlowIcon()){
						mMiniBarInterface.setIcon(R.drawable.btn_download_flow);
					} else {
						mMiniBarInterface.setIcon(0);
					}
				}
			}else if ("kugoudouge.com.kugou.android.action.net_mode_changed".equals(intent.getAction())){
                if (LogUtils.isDebug) {
                    LogUtils.verbose("KtvOpusGlobalPlayDelegate", "联网模式改变");
                }
			}else if ("kugoudouge.com.kugou.ktv.action.service_create".endsWith(intent.getAction())) {
				continuePlay();
			}else if ("kugoudouge.com.kugou.ktv.action.action_headset_control".equals(intent.getAction())) {
				// Commands that are missing or empty are ignored.
				String command = intent.getStringExtra("command");
				if (TextUtils.isEmpty(command)) return;
				// The toggle checks never change the outcome: only the stop and exit-by-statusbar
				// commands pause and cancel the notification, and toggle commands do nothing here.
				if (!"togglepause".equals(command) && !"kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.noti".equals(command)
						&& ("stop".equals(command) || "kugoudouge.com.kugou.android.music.musicservicecommand.exit_kugou_by_statusbar".equals(command))) {
					pause();
					cancelNotification();
				}
			}else if (KtvIntent.audioFocusLossAction.equals(intent.getAction())) {
				pause();
			}
		}
	};

	/** 适用KTV不同场景和发送特有协议需要 */
	private Map<Long, Integer> mapRecommendType;
	/**
	 * These three ids go out with listen reports only when the resolved source is 2; otherwise
	 * statisticListen blanks them, and they stay blank until the next reportRecommendType call.
	 */
	private String specialId;	// 专场Id
	private String specialChildId;	// 专场子项Id
	private String cmtId; // 混排ID
	
	/**
	 * 上报上级页面ID和推荐类型
	 */
	@Override
	public void reportRecommendType(long opusId, int type, String specialId, String specialChildId, String cmtId) {
	    
		// The map holds at most one entry, because it is cleared before each put, so only the
		// latest opus id keeps its recommend type. statisticListen reads it when the opus source
		// is 0.
		this.specialId = specialId;
		this.specialChildId = specialChildId;
		this.cmtId = cmtId;
		if (mapRecommendType == null) {
		    mapRecommendType = new HashMap<Long, Integer>();
		}
		mapRecommendType.clear();
		mapRecommendType.put(opusId, type);
	}
	
	/** 
	 * 使用Activity初始化
	 */
	public static KtvOpusGlobalPlayDelegate getInstance(Activity context) {
	    
        // The first caller constructs the instance with its Activity; later callers only replace
        // the stored Activity below.
        if (instance == null) {
            synchronized (KtvOpusGlobalPlayDelegate.class) {
                if (instance == null) {
                    instance = new KtvOpusGlobalPlayDelegate(context);
                }
            }
        }
        // Runs for an existing instance as well, so the most recent caller's Activity is the one
        // used for dialogs.
        instance.setActivity(context);
        return instance;
	}
	
	/** 
	 * 使用Context初始化
	 */
	static KtvOpusGlobalPlayDelegate getInstanceWithContext(Context context) {
	    if (instance == null) {
	        synchronized (KtvOpusGlobalPlayDelegate.class) {
	            if (instance == null) {
	                instance = new KtvOpusGlobalPlayDelegate(context);
	            }
	        }
	    }
	    return instance;
	}
	
	/**
	 * Returns mContext when set, otherwise the Activity, which may be null if neither was
	 * provided.
	 */
	private Context getContext(){
	    if (mContext != null) {
	        return mContext;
	    }
		return mActivity;
	}
	
	/** ------------------------------- 播控动作 --------------------------------- **/
	
    /**
     * 继续播放
     */
    @Override
    public void play() {
        // Goes through innerContinue, so offline mode or a mobile-data dialog can defer the actual
        // start.
        innerContinue();
    }

    /**
     * 播放下一首
     */
    @Override
    public void next() {
        // Discards the opus returned by playNext.
        playNext();
    }
	/** 
	 * 关闭当前播放器。 此方法会停止当前播放器并重置播控状态，但不会迷你Bar消失。
	 */
	@Override
	public void close() {	    
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "close()");
	    }
	    // Stopping comes first so the listened duration is reported before the queue and current
	    // opus are cleared.
	    stopPlay();
	    if (mPlayingList != null){
	        mPlayingList.clear();
            // Clears the second process's saved list as well, but only when a local list exists.
            KtvServiceUtil.savePlayList(null);
	    }
	    
	    if (mPlayingOpus != null){
	        mPlayingOpus = null;
	    }
	    
        if (mMainHandler != null) {
            // Drops every pending tick, mini bar refresh and delayed notification task, so none of
            // them runs for the closed session.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // Status 2 and index -1 make the next play start from an empty selection.
        status = 2;
        mOpusIndex = -1;
	    EventBus.getDefault().post(new PlayStateResetEvent());
	    EventBus.getDefault().post(new PlayControlEvent(PlayControlEvent.ACTION_CLOSE));
	}
	
	/**
	 * 播放列表改变调用此方法，来更新按钮状态
	 * @param isEmpty
	 */
	public void playListChanged(boolean isEmpty) {
		if (mMiniBarInterface != null){
			mMiniBarInterface.onPlayListChanged(isEmpty);
		}
	}
	
	/**
	 * 暂停当下播放
	 */
	@Override
	public void pause() {
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "pause()");
	    }
	    
		// The valid and total counters keep their values while paused. Only their ticks are
		// cancelled, and startPlay reposts them.
		KtvSyncService.getInstance().pausePlay();
		
		if (mMiniBarInterface != null) {
			mMiniBarInterface.setPaused();
		}
		
        // A valid-time tick can be pending only while validTime is above 0.
        if (validTime > 0) {
            mMainHandler.removeMessages(MSG_COUNT_VALID_TIME);
        }
        
        if (playTotalTime > 0) {
            removeTotalTimeMessage();
        }
	
        // Rebuilds the notification so its playing flag, which is status 5, reflects the pause.
        showNotification();
	}
	
	/**
	 * 是否有缓存播放列表
	 */
	@Override
	public boolean hasPlayList() {
	    // An empty or null queue both count as no list.
	    return !CollectionUtils.isEmpty(mPlayingList);
	}
	
	/**
	 * 获取播放列表长度
	 */
	public int getPlayListSize() {
	    // Returns 0 for a null queue as well as an empty one.
	    if (CollectionUtils.isEmpty(mPlayingList)) {
	        return 0;
	    }
	    return mPlayingList.size();
	}
	
	/**
	 * 追加到列表后播放
	 * @param list
	 */
	@Override
	public void appendAndPlay(List<KtvGenericOpus> list) {
		// The first call requests storage permission. The same action is passed for both outcomes,
		// so the list is appended whether permission is granted or refused. The flag is shared
		// with playOpus, so the request is made at most once per instance.
		if (isShowStorePermissionDialog) {
		    appendList(list);
		} else {
		    isShowStorePermissionDialog = true;
		    
		    Runnable action = new Runnable() {
		        @Override
		        public void run() {
		            KtvConfig.markStoragePermissionShown();
		            appendList(list);
		        }
		    };
		    // With no current fragment, null is passed in place of an Activity.
		    AbsFrameworkFragment fragment = FragmentLauncher.getCurrentFragment();
		    StoragePermissionUtil.requestStoragePermissionSimple(
		            fragment != null ? fragment.getActivity() : null, action, action);
		}
	}

    /**
     * Set to true before the first permission request, so later requests skip it.
     */
    private boolean isShowStorePermissionDialog;

	/**
	 * 打开当前播放作品的播放页
	 * {@link PlayOpusFragment}
	 * @param opusId
	 */
	@Override
	public void startOpusFragment(long opusId, String opusHash) {
    	if (LogUtils.isDebug) {
    	    LogUtils.debug(TAG, "startOpusFragment :" + opusId);
    	}
		Bundle bundle = new Bundle();
		// A current opus launches the page with its own data rather than the given id. Without
		// one, the given id and hash are used.
		KtvGenericOpus opus = mPlayingOpus;
		if (opus != null) {
			bundle.putLong("PLAY_OPUS_ID_KEY", opus.getKtvOpusId());
			bundle.putLong("PLAY_OWNER_ID_KEY", mPlayingOpus.getKtvOpusAuthorId());
			bundle.putString("PLAY_OPUS_NAME_KEY", mPlayingOpus.getKtvOpusName());
			bundle.putString("PLAY_OPUS_HASH_KEY", mPlayingOpus.getKtvOpusHash());
			
            // A mismatch between the requested and playing ids is only logged; the page still
            // opens for the playing opus.
            if (opusId != mPlayingOpus.getKtvOpusId() && LogUtils.isDebug) {
                LogUtils.debug(TAG, "startOpusFragment error: playingId" + mPlayingOpus.getKtvOpusId());
            }
	    	FragmentLauncher.startFragment(PlayOpusFragment.class, bundle);
		} else {
		    if (LogUtils.isDebug) {
		        LogUtils.debug(TAG, "startOpusFragment error mPlayingOpus is null:" + opusId);
		    }
		    bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
		    bundle.putString("PLAY_OPUS_HASH_KEY", opusHash);
		    FragmentLauncher.startFragment(PlayOpusFragment.class, bundle);
		}
	}
	
	/**
	 * 若现场有新的MiniBar接入类进入，则需要重设此处接口
	 * 
	 * @param ktvNotifyInterface
	 */
	@Override
	public void setKtvNotifyInterface(KtvPlayingBarInterface ktvNotifyInterface) {
		// Each new mini bar host replaces the previous one; every bar update goes to the latest
		// one.
		mMiniBarInterface = ktvNotifyInterface;
	}
	
	/**
	 * 设置全局播放控制实体需要的Activity。仅播放和暂停操作可以不设置Activity
	 * @param activity
	 */
	@Override
	public void setActivity(Activity activity)
	{
	    // Only dialogs depend on this Activity; play and pause work without it.
	    mActivity= activity;
	}
	
	/**
	 * 设置迷你条状态
	 * @param status
	 */
	@Override
	public void setBarStatus(int status) {
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "setBarStatus :" + status);
	    }
		// The progress loop starts only on a change into status 3. updateMiniBar then reposts
		// itself for as long as status stays 3.
		int oldStatus = this.status;
		this.status = status;
		if (oldStatus != 3
				&& status == 3) {
			updateMiniBar();
		}
	}
	
	/**
	 * 获取当前播放的歌曲实体
	 * @return
	 */
	@Override
	public KtvGenericOpus getCurrentOpus() {
		return mPlayingOpus;
	}

	
	/**
	 * 延迟取消通知
	 */
	@Override
	public void cancelNotification() {
	    // Cancels after 80 ms on the main handler, which initialize creates.
	    mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KtvNotificationManager.getInstance().cancelNotification();
            }
        }, 80);
	}
	
	/**
	 * 播放列表
	 * @param list
	 */
	public void playAll(List<KtvGenericOpus> list) {
		// Holds the caller's list object itself, not a copy, and starts at index 0. A null or
		// empty list is ignored.
		if (list != null && list.size() > 0) {
			mPlayingList = list;
			mOpusIndex = 0;
			innerPlayOpus();
		}
	}
	
	/**
	 * 底部条播放
	 */
	public void startPlay() {
		// Player statuses 7, 0 and 8 count as stopped, which forces a full reload through
		// prepareToPlay.
		mPlayState = KtvSyncService.getInstance().getPlayStatus();
		if (mPlayState == 7 || mPlayState == 0 || mPlayState == 8) {
			mPlayerStopped = true;
		}
		
        EventBus.getDefault().post(new PlayStateResetEvent());
		
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "startPlay() " + mPlayState + " mPlayerStopped：" + mPlayerStopped);
        }
		// A stopped session loads the source again. Otherwise playback resumes and the paused
		// timers restart.
		if (mPlayerStopped) {
			prepareToPlay();
		} else {
			start();
			// Valid-time counting resumes only if a count was in progress, with its first tick
			// after 100 ms.
			if (validTime > 0) {
				mMainHandler.removeMessages(MSG_COUNT_VALID_TIME);
				mMainHandler.sendEmptyMessageDelayed(MSG_COUNT_VALID_TIME, 100);
			}
			
			// Total-time counting resumes only if some total time had already accrued.
			if (playTotalTime > 0) {
			    sendTotalTimeMessage();
			}
		}
	}
	
	/**
	 * 停止当前播放器，并且走播控停止的一系列业务逻辑
	 */
	@Override
	public void stopPlay() {
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "stopPlay() ");
	    }
	    // Reports the listened duration first, while the service still holds the opus being
	    // stopped.
	    statisticalSinging();
	    
        // Removes the info listener only if it is this class's own type, leaving any other owner's
        // listener in place.
        if (KtvSyncService.getInstance().getOnInfoListener() instanceof OnNetPlayerInfoListener) {
            KtvSyncService.getInstance().setOnInfoListener(null);
        }
		
		KtvSyncService.getInstance().stopPlay();
		cancelNotification();
		// After this, broadcasts are not received until onPrepared registers the receiver again.
		unregisterReceiver();
		if (mMiniBarInterface != null){
			mMiniBarInterface.setPaused();
		}
	}
	
	/**
	 * Reports only when LastPlayedOpus is set, then clears it together with songId, playTotalTime
	 * and the total-time tick, so one playback is reported once.
	 */
	private void statisticalSinging() {
	    KtvGenericOpus lastPlayedOpus = LastPlayedOpus;
	    
	    if (lastPlayedOpus != null) {
    	    long playDurationMs = KtvSyncService.getInstance().getPlayDurationMs();
    	    // The service duration is capped by the counted play time. For example, a 240000 ms
    	    // opus stopped after 35000 counted ms reports 35000.
    	    playDurationMs = Math.min(playTotalTime, playDurationMs);
            if (LogUtils.isDebug()) {
                LogUtils.info(TAG, "statisticalSinging playDurationMs:" + playDurationMs + " " + lastPlayedOpus.getKtvOpusName() + " playTotalTime:" + playTotalTime);
            }
    	    
    	    if (statisticalSingingDelegate == null) {
    	        statisticalSingingDelegate = new StatisticalSingingDelegate(getContext());
    	    }
    	    statisticalSingingDelegate.statisticalSinging(songId, lastPlayedOpus.getKtvOpusId(), playDurationMs, lastPlayedOpus.getKtvOpusAuthorId());
    	    LastPlayedOpus = null;
    	    songId = 0;
            playTotalTime = 0;
            removeTotalTimeMessage();
	    }
	}
	
	/**
	 * Cancels any pending total-time tick; the count itself is kept.
	 */
	private void removeTotalTimeMessage() {
	    mMainHandler.removeMessages(MSG_COUNT_VALID_TIME_FOR_TOTAL_TIME);
	}
	
	/**
	 * 当前暂停继续播放
	 */
	public void continuePlay() {
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "continuePlay() ");
	    }
		startPlay();
		EventBus.getDefault().post(new PlayControlEvent(PlayControlEvent.ACTION_CONTINUE));
	}
	
	/**
	 * 播放其它歌曲，会停掉当前歌曲，然后开始播放新的歌曲
	 */
	public void playOpus(final KtvOpusInfo opusInfo, final int songId, final long position, final int source) {
    	// Uses the same one-time storage permission prompt as appendAndPlay; the play goes ahead
    	// whatever the outcome.
    	if (isShowStorePermissionDialog) {
    	    innerPlayOpus(opusInfo, songId, position, source);
    	} else {
    	    isShowStorePermissionDialog = true;
    	    
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    KtvConfig.markStoragePermissionShown();
                    innerPlayOpus(opusInfo, songId, position, source);
                }
            };
            AbsFrameworkFragment fragment = FragmentLauncher.getCurrentFragment();
            StoragePermissionUtil.requestStoragePermissionSimple(
                    fragment != null ? fragment.getActivity() : null, action, action);
    	}
	}
	
    /**
     * Handles three cases. If nothing is current, the opus is appended and played. If a different
     * opus is current, it is appended (dropping the head when the queue holds 100) and played. If
     * the same opus is current, listeners are re-bound and playback resumes unless the status is
     * 5.
     */
    private void innerPlayOpus(KtvOpusInfo opusInfo, final int songId, long position, final int source) {
        if (opusInfo != null) {
            // Stored in every case but used only when a source is next set; when the same opus is
            // resumed, it waits for the next reload.
            mPosition = position;
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "playOpus() player status:" + KtvSyncService.getInstance().getPlayStatus());
            }
            if (mPlayingList == null) {
                mPlayingList = new ArrayList<KtvGenericOpus>();
            }
    
            // No duplicate check is made, so an opus can appear more than once in the queue.
            if (mPlayingOpus == null) {
                KtvGenericOpus opus = OpusConverter.convert(opusInfo);
                opus.setSource(source);
                this.songId = songId;
                mPlayingList.add(opus);
                // The index points at the entry just appended, so innerPlayOpus loads it.
                mOpusIndex = mPlayingList.size() - 1;
                innerPlayOpus();
            } else if (mPlayingOpus.getKtvOpusId() != opusInfo.getKtvOpusId()) {
                KtvGenericOpus opus = OpusConverter.convert(opusInfo);
                opus.setSource(source);
                this.songId = songId;
                // The head is removed when the size has already reached 100, before adding. The
                // queue therefore settles at 100 entries.
                if (mPlayingList.size() >= QUEUE_MAX_SIZE) {
                    mPlayingList.remove(0);
                }
                mPlayingList.add(opus);
                mOpusIndex = mPlayingList.size() - 1;
                innerPlayOpus();
            } else {
                // Status 5 is left alone; any other status re-binds the listeners and goes through
                // startPlay.
                if (KtvSyncService.getInstance().getPlayStatus() != 5) {
                    addPlayerListener();
                    // The position is read only for the debug log.
                    int progress = KtvSyncService.getInstance().getPlayPositionSec();
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "playOpus() player progress:" + progress);
                    }
                    startPlay();
                }
            }
        }
    }

	/**
     * 删除列表歌曲
     */
	@Override
	public void deleteOpus(long opusId) {
		// delete runs first, so mOpusIndex has already shifted. For example, in [A,B,C] with B
		// current at index 1, removing B moves the index to 0, and A becomes current without being
		// played.
		delete(opusId);
		if (mPlayingOpus != null && mPlayingOpus.getKtvOpusId() == opusId) {
			// 删除的是当前播放的歌曲时,记录为上一首
			mLastOpus = mPlayingOpus;
			stopPlay();
			// A valid index selects the shifted entry as the new current opus and shows it on the
			// mini bar, but does not start it.
			if (mOpusIndex >= 0 && mOpusIndex < mPlayingList.size()) {
				mPlayingOpus = mPlayingList.get(mOpusIndex);
				if (mPlayingOpus != null && mMiniBarInterface != null) {
					mMiniBarInterface.updateSong(mPlayingOpus.getKtvOpusId(), mPlayingOpus.getKtvOpusHash(), mPlayingOpus.getKtvOpusAuthorHeadUrl(), mPlayingOpus.getKtvOpusName());
				}
			} else {
				// With the queue now empty, the selection is cleared.
				if (mPlayingList.size() == 0) {
					mPlayingOpus = null;
					mOpusIndex = -1;
				}
			}
			
			// 当前播放歌曲与删除歌曲相同时,同步播放列表到第二进程
			syncToSupportProcess();
		}
	}

	/**
	 * Used by getInstanceWithContext; registers for EventBus events before initialize sets up the
	 * player.
	 */
	private KtvOpusGlobalPlayDelegate(Context context) {
		mContext = context;
		EventBus.getDefault().register(this);
		initialize();
	}
	
	/**
	 * Used by getInstance(Activity); apart from storing an Activity instead of a Context, it is
	 * the same as the other constructor.
	 */
	private KtvOpusGlobalPlayDelegate(Activity activity) {
		mActivity = activity;
		EventBus.getDefault().register(this);
		initialize();
	}

	/**
	 * The mode takes effect at the next completion in onSingleOpusCompletion.
	 */
	public void setPlayMode(int mode) {
		mPlayMode = mode;
	}
	
	/**
	 * Reads the status directly from KtvSyncService.
	 */
	@Override
    public int getPlayStatus() {
        return KtvSyncService.getInstance().getPlayStatus();
	}
	
	@Override
    public void recoverPlayerListener() {
		addPlayerListener();
	}
	
	/**
	 * The event code is passed on as the call state and its label as the incoming number.
	 */
	public void onEventMainThread(CodeLabelPair event) {
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "PhoneStateListener state:" + event.code);
	    }
		onCallStateChanger(event.code, event.label);
	}
	
	/**
	 * Only event state 2 pauses; every other state is ignored.
	 */
	public void onEventMainThread(PlaybackStateEvent event) {
		if (event.state == 2) {
			pause();
		}
	}

	/**
	 * Forces the next startPlay to reload the source instead of resuming.
	 */
	public void onEventMainThread(PlaybackChangedEvent event) {
		mPlayerStopped = true;
	}

    /**
     * 自动下一首，主要为播放列表播放
     */
	private void autoNext() {
		if (CollectionUtils.isEmpty(mPlayingList)) {
			stopPlay();
		} else {
			mOpusIndex ++;
			if (mOpusIndex >= mPlayingList.size() || mOpusIndex < 0){
				// 列表循环方式，播放到最后从第一首继续播放
				mOpusIndex = 0;
			}
			//继续下一首，需要stop
			innerPlayOpus();
		}
	}
	
	/**
	 * 播放下一首歌曲
	 */
	public KtvGenericOpus playNext() {  
	    // Wraps from the last entry to 0; for example, size 3 at index 2 moves to 0. With one
	    // entry the index becomes 0 and a toast is shown instead of replaying. The returned opus
	    // is the new one only if checkAndPlay ran straight away; while a dialog is pending it is
	    // still the old one.
	    if (CollectionUtils.isEmpty(mPlayingList)) {
	        stopPlay();
	        ToastUtils.show(getContext(), "无更多歌曲");
	        return null;
		}
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "playNext() , size():" + mPlayingList.size() + ",last index :" + mOpusIndex);
	    }
		mOpusIndex ++;
		if (mOpusIndex >= mPlayingList.size()){
			// 已经是最后一首时回到第一首
			mOpusIndex = 0;
		}
		// A -1 index advanced to 0 needs no change; this check also catches any other negative
		// value.
		if(mOpusIndex < 0){
		    mOpusIndex = 0;
		}
		// 长度大于1才播放下一首
		if (mPlayingList.size() > 1) {
			innerPlayOpus();
		} else {
			// 播放列表只有一首时,点击下一首时提示无更多歌曲
			ToastUtils.show(getContext(), "无更多歌曲");
		}
		return mPlayingOpus;
	}

	/**
	 * 播放上一首歌曲
	 */
	public KtvGenericOpus playPrevious() {
	    
		if (CollectionUtils.isEmpty(mPlayingList)) {
			stopPlay();
			ToastUtils.show(getContext(), "无更多歌曲");
			return null;
		}
		
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "playPrevious() , size():" + mPlayingList.size() + ",last index :" + mOpusIndex);
        }
		mOpusIndex --;
		if (mOpusIndex < 0 || mOpusIndex >= mPlayingList.size()){
			// 已经是第一首时，上一首为列表中的最后一首
			mOpusIndex = mPlayingList.size() - 1;
		}
		
		if (mPlayingList.size() > 1) {
			innerPlayOpus();
		} else {
			// 播放列表只有一首时,点击上一首时提示无更多歌曲
			ToastUtils.show(getContext(), "无更多歌曲");
		}
		return mPlayingOpus;
	}
	
	/**
	 * 当前播放器是否播放停止
	 * @return
	 */
	public boolean isPlayerStopped() {
		// True from creation until a source is set or resumed, and again after an error or a
		// PlaybackChangedEvent.
		return mPlayerStopped;
	}
	
	/**
	 * Milliseconds counted toward the current valid-listen report; it drops to 0 once the full
	 * threshold is reported.
	 */
	public long getValidTime() {
		return validTime;
	}
	
	/**
	 * 注册相关广播监听器
	 */
	public void registerReceiver(){
		if(!mReceiveRegisted){
			if (filter == null) {
				filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				filter.addAction("kugoudouge.com.kugou.android.action.net_mode_changed");
				filter.addAction("kugoudouge.com.kugou.ktv.action.service_create");
				filter.addAction("kugoudouge.com.kugou.ktv.action.action_headset_control");
				filter.addAction(KtvIntent.audioFocusLossAction);
			}
			IntentBroadcaster.registerReceiver(mGlobalReceiver, filter);
			mReceiveRegisted = true;
		}
	}
	/**
	 * 注销相关广播监听器
	 */
	public void unregisterReceiver(){
		// Does nothing if the receiver is not registered.
		if(mReceiveRegisted){
			IntentBroadcaster.unregisterReceiver(mGlobalReceiver);
			mReceiveRegisted = false;
		}
	}
	
	/**
	 * Built on the first registerReceiver call and kept for later registrations.
	 */
	private IntentFilter filter;
	
	/** ------------------------------------ 协议回调 ------------------------------------ **/

	/**
	 * 单首歌播放完成执行此处动作。列表自动播完或者循环播完时也会执行此方法
	 */
    private void onSingleOpusCompletion() {
        EventBus.getDefault().post(new PlayCompletedEvent());
        if (mPlayMode == 1) {
            autoNext();
        } else if (mPlayMode == 3) {
            stopPlay();
        } else {
            // Any mode other than 1 or 3 reloads and replays the current index.
            innerPlayOpus();
        }
    }
    
    /**
     * 播放出错时，弹出相应的提示消息
     */
    private void onPlayerError(int errorCode, int errorExtra) {
        mPlayerStopped = true;
        if (mMiniBarInterface != null) {
            mMiniBarInterface.setPaused();
        }

        String msg= "未检测到SD卡，请检查是否正确插入";
        // 播放错误时,如果是sd卡问题,则提示
        if (errorCode == 104 && !CommonUtils.isExternalStorageMounted()) {
            ToastUtils.show(getContext(), msg);
            return;
        }
        // With a network and mounted storage, the generic failure toast is shown; with a network
        // but no storage, the storage message is used instead.
        if (CommonUtils.isNetworkConnected(getContext())) {
            if (CommonUtils.isExternalStorageMounted()) {
                msg = "作品播放失败！";
            }
            ToastUtils.show(getContext(), msg);
        } else {
            ToastUtils.show(getContext(), "似乎没有网络哦");
        }

        EventBus.getDefault().post(new PlayErrorEvent(errorCode, errorExtra));
    }

    /**
     * 播放停止时执行的动作
     */
    private void onPlayStop(int playStopCause) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            checkOffline();
        } else {
            ToastUtils.show(getContext(), "似乎没有网络哦");
        }

        EventBus.getDefault().post(
                new PlayStopEvent(playStopCause));
    }
	
    /**
     * Handles the service's askStop request by logging only; playback state is left unchanged.
     */
    private void onPlayerSetPlayControlProtocol() {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, " askStop 被叫停了");
        }
    }
    
	/**
	 * 播放器播放一些列信息
	 * @param what
	 * @param extra
	 */
    private void onPlayInfo(int what, int extra) {
        if (what == 2) {
            if (extra == 5) {
                EventBus.getDefault().post(new PlayStartedEvent());
                if (mMiniBarInterface != null) {
                    mMiniBarInterface.setPlaying();
                }
            } else if (extra == 6 || extra == 7 || extra == 8) {
                EventBus.getDefault().post(new PlayStoppedEvent());
                if (mMiniBarInterface != null) {
                    mMiniBarInterface.setPaused();
                }
            }
            if (extra >= 5) {
                EventBus.getDefault().post(new PlayInfoEvent(what, extra));
            }
        }
    }

    /**
     * 监听电话状态
     * @param state
     * @param incomingNumber
     */
    private void onCallStateChanger(int state, String incomingNumber) {
        // Ignored while status is 1 or when no playback is active.
        if (status != 1 && !mPlayerStopped) {
            if (LogUtils.isDebug) {
                LogUtils.info(TAG, "onCallStateChanger state " + state + " incomingNumber " + incomingNumber);
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    // 挂机
                    if (mPlayingFlag) {
                        // Resumes 1000 ms after hang-up, and only when the player was playing as
                        // the call came in.
                        mMainHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                startPlay();
                                EventBus.getDefault().post(new PhoneCallEvent());
                            }
                        }, 1000);
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK:// 接通电话
                case TelephonyManager.CALL_STATE_RINGING://响铃
                {
                    // Recomputed from the current player status on each ringing or off-hook
                    // report; playback is paused only if it was playing.
                    mPlayingFlag = KtvSyncService.getInstance().getPlayStatus() == 5;
                    if (mPlayingFlag) {
                        // 来电话了
                        KtvSyncService.getInstance().pausePlay();
                    }
                    EventBus.getDefault().post(new PhoneCallEvent());
                    break;
                }
            }
            
        }
    }
	
	/** ------------------------------------ 初始化业务及功能 ------------------------------------ **/
    
	/**
	 * 初始化业务及功能
	 */
	private void initialize() {

		mPlayingList = new ArrayList<KtvGenericOpus>();

		// 通知其他进程停止播放
		KtvSyncService.getInstance().askOtherStop();
		// Converts the preference seconds to ms; the default 60 becomes 60000.
		validListenTime = KtvPreferences.getInt("effectiveListenSeconds", 60) * 1000;
		
		if (LogUtils.isDebug) {
			LogUtils.debug(TAG, "initPlayer");
		}
		// Each stub is created once and holds this object through a WeakReference, so the
		// service's reference to a stub does not keep the delegate alive.
		if (onPlayerPreparedListener == null) {
			onPlayerPreparedListener = new OnNetPlayerPreparedListener(KtvOpusGlobalPlayDelegate.this);
		}
		if (onPlayerCompletionListener == null){
			onPlayerCompletionListener = new OnNetPlayerCompletionListener(KtvOpusGlobalPlayDelegate.this);
		}
		if (onPlayerErrorListener == null){
			onPlayerErrorListener = new OnNetPlayerErrorListener(KtvOpusGlobalPlayDelegate.this);
		}
		if (onPlayerBufferListener == null){
			onPlayerBufferListener = new OnNetPlayerBufferListener(KtvOpusGlobalPlayDelegate.this);
		}
		if (onPlayerStopListener == null){
			onPlayerStopListener = new OnNetPlayerStopListener(this);
		}
		if (onPlayerInfoListener == null) {
			onPlayerInfoListener = new OnNetPlayerInfoListener(this);
		}
		if(onSetPlayControlProtocol == null){
			onSetPlayControlProtocol = new OnSetPlayControlProtocolStubImp(this);
		}
		// Handler() binds to the Looper of the constructing thread, so the instance must be
		// created on a thread that has one, such as the main thread.
		mMainHandler = new MainHandler();
		
		// 恢复播放器信息
        if (KtvServiceUtil.isServiceAlive()) {
            addPlayerListener();
        } else {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addPlayerListener();
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The saved list and index are read on a background thread, and the
                            // result is applied on the main thread.
                            final List<KtvGenericOpus> supportList = KtvServiceUtil.getPlayList();
                            final int supportIndex = KtvServiceUtil.getOpusIndex();
                            
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The restored list is used only if the queue is still empty,
                                    // so a list set in the meantime takes precedence.
                                    if (!hasPlayList() && CollectionUtils.isNotEmpty(supportList)) {
                                        mPlayingList.addAll(supportList);
                                        mOpusIndex = supportIndex;
                                    }
                                }
                            });
                        }
                    });
                }
            }, 500);
        }
		registerReceiver();
	}
	
	/**
	 * 播控服务监听初始化
	 */
	private void addPlayerListener() {
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "addPlayerListener");
	    }

		KtvSyncService.getInstance().setOnPreparedListener(onPlayerPreparedListener);
		KtvSyncService.getInstance().setOnCompletionListener(onPlayerCompletionListener);
		KtvSyncService.getInstance().setOnErrorListener(onPlayerErrorListener);
		KtvSyncService.getInstance().setOnPlayerBufferListener(onPlayerBufferListener);
		KtvSyncService.getInstance().setOnInfoListener(onPlayerInfoListener);
		KtvSyncService.getInstance().setPlayControlProtocolListener(onSetPlayControlProtocol);
		KtvSyncService.getInstance().setOnPlayerStopListener(onPlayerStopListener);
	}
	
	/**
	 * Detaches six listeners, leaving the play-control one, and drops the stubs. Only initialize
	 * creates stubs, so a later addPlayerListener would install nulls.
	 */
	private void releasePlayerListener() {
	    
	    KtvSyncService.getInstance().setOnPreparedListener(null);
        KtvSyncService.getInstance().setOnCompletionListener(null);
        KtvSyncService.getInstance().setOnErrorListener(null);
        KtvSyncService.getInstance().setOnPlayerBufferListener(null);
        KtvSyncService.getInstance().setOnPlayerStopListener(null);
        KtvSyncService.getInstance().setOnInfoListener(null);
        
        onPlayerPreparedListener = null;
        onPlayerCompletionListener = null;
        onPlayerErrorListener = null;
        onPlayerBufferListener = null;
        onPlayerStopListener = null;
        onPlayerInfoListener = null;
	}
	
	/**
	 * 播放准备完成
	 */
    private void onPrepared() {
        if (mPlayingOpus == null) {
            return;
        }

        registerReceiver();
        // Marks this controller's player (value 2) as the current one before starting.
        KtvSyncService.getInstance().setCurrentPlayer(2);
        start();    // 开始播放

        showNotification();

        EventBus.getDefault().post(
                new OpusPreparedEvent(mPlayingOpus.getKtvOpusId()));

        long authorKugouId = mPlayingOpus.getKtvOpusAuthorId();
        // The report key is author id, then 1 if the author is the logged-in user or 0 if not,
        // then the rank when it is above 0. For example, author 123 as the user with rank 4 gives
        // "123#1#4".
        int isMine = authorKugouId == GlobalUser.getUserId() ? 1 : 0;
        int rank = mPlayingOpus.getRankValue();
        String key = authorKugouId + "#" + isMine;
        if (rank > 0) {
            key = key + "#" + rank;
        }
        UmsAgent.trackEventWithValue(getContext(),
                "ktv_av_play", key);
        StatisticsReporter.report(new StatisticsCallback(
                KGCommonApplication.getContext(),
                EasyTraceCodes.PLAY_OPUS), key);
        // 先判断条件来统计有效收听
        checkShouldStatisticValidTime();
    }

    /**
     * Marks the session active only after the service starts, refreshes the mini bar and rebuilds
     * the notification.
     */
    private void start() {
        KtvSyncService.getInstance().startPlay();
        if (mMiniBarInterface != null) {
            updateMiniBar();
        }
        mPlayerStopped = false;
        showNotification();
    }

    /**
     * Forwards player info to onPlayInfo. Once the delegate has been garbage-collected, the call
     * is dropped.
     */
    private static class OnNetPlayerInfoListener extends OnPlayerInfoListener.Stub {

        private WeakReference<KtvOpusGlobalPlayDelegate> weakDelegate;

        OnNetPlayerInfoListener(KtvOpusGlobalPlayDelegate delegate) {
            weakDelegate = new WeakReference<KtvOpusGlobalPlayDelegate>(delegate);
        }

        @Override
        public void onInfo(int what, int extra) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "PlayerInfo, " + what + " " + extra);
            }
            KtvOpusGlobalPlayDelegate delegate = weakDelegate.get();
            if (delegate == null) {
                return;
            }
            delegate.onPlayInfo(what,extra);
        }

    }

    /**
     * Posts BufferEvent(1) when buffering allows play to start and BufferEvent(2) when it pauses
     * playback. The delegate is checked only to confirm it is still alive.
     */
    private static class OnNetPlayerBufferListener extends PlayerBufferListener.PlayerBufferListenerStub {

        private WeakReference<KtvOpusGlobalPlayDelegate> weakDelegate;
        OnNetPlayerBufferListener(KtvOpusGlobalPlayDelegate delegate) {
            weakDelegate = new WeakReference<KtvOpusGlobalPlayDelegate>(delegate);
        }
        /**
         * Percentage updates are ignored.
         */
        @Override
        public void onBufferingUpdate(int percent) throws RemoteException {
        }

        @Override
        public void onBufferEnoughStart() throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onBufferEnoughStart");
            }
            KtvOpusGlobalPlayDelegate delegate = weakDelegate.get();
            if (delegate == null) {
                return;
            }
            EventBus.getDefault().post(new BufferEvent(1));
        }

        @Override
        public void onBufferNotEnoughPause() throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onBufferNotEnoughPause");
            }
            KtvOpusGlobalPlayDelegate delegate = weakDelegate.get();
            if (delegate == null) {
                return;
            }
            EventBus.getDefault().post(new BufferEvent(2));
        }

    }
    
    /**
     * Forwards player errors to onPlayerError, provided the delegate is still alive.
     */
    private static class OnNetPlayerErrorListener extends PlayerErrorListener.PlayerErrorListenerStub {

        private WeakReference<KtvOpusGlobalPlayDelegate> weakDelegate;
        OnNetPlayerErrorListener(KtvOpusGlobalPlayDelegate delegate) {
            weakDelegate = new WeakReference<KtvOpusGlobalPlayDelegate>(delegate);
        }
        @Override
        public void onError(int errorCode, int errorExtra) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onError call," + errorCode + " " + errorExtra);
            }
            KtvOpusGlobalPlayDelegate delegate = weakDelegate.get();
            if (delegate == null) {
                return;
            }
            delegate.onPlayerError(errorCode, errorExtra);
        }

    }
	
    /**
     * Forwards the end of an opus to onSingleOpusCompletion, which applies the play mode.
     */
    private static class OnNetPlayerCompletionListener extends PlayerCompletionListener.PlayerCompletionListenerStub {

        private WeakReference<KtvOpusGlobalPlayDelegate> weakDelegate;
        OnNetPlayerCompletionListener(KtvOpusGlobalPlayDelegate delegate) {
            weakDelegate = new WeakReference<KtvOpusGlobalPlayDelegate>(delegate);
        }
        @Override
        public void onCompletion() throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onCompletion call");
            }
            KtvOpusGlobalPlayDelegate delegate = weakDelegate.get();
            if (delegate == null) {
                return;
            }
            delegate.onSingleOpusCompletion();
        }
    }
    
    /**
     * Forwards the service's stop cause to onPlayStop.
     */
    private static class OnNetPlayerStopListener extends OnPlayerStopListener.Stub {
        private WeakReference<KtvOpusGlobalPlayDelegate> weakDelegate;
        OnNetPlayerStopListener(KtvOpusGlobalPlayDelegate delegate) {
            weakDelegate = new WeakReference<KtvOpusGlobalPlayDelegate>(delegate);
        }
        @Override
        public void onStop(int stopCode) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onPlayStop call");
            }
            KtvOpusGlobalPlayDelegate delegate = weakDelegate.get();
            if (delegate == null) {
                return;
            }
            delegate.onPlayStop(stopCode);
        }
    }

    /**
     * Forwards the prepared callback to onPrepared, which starts playback and timing.
     */
    private static class OnNetPlayerPreparedListener extends OnPlayerPreparedListener.Stub {

        private WeakReference<KtvOpusGlobalPlayDelegate> weakDelegate;
        OnNetPlayerPreparedListener(KtvOpusGlobalPlayDelegate delegate) {
            weakDelegate = new WeakReference<KtvOpusGlobalPlayDelegate>(delegate);
        }
        @Override
        public void onPrepared2() throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onPrepared call");
            }
            KtvOpusGlobalPlayDelegate delegate = weakDelegate.get();
            if (delegate == null) {
                return;
            }
            delegate.onPrepared();
        }

    }
    
    /**
     * Forwards askStop to onPlayerSetPlayControlProtocol.
     */
    private static class OnSetPlayControlProtocolStubImp extends PlayControlListener.PlayControlListenerStub {
        private WeakReference<KtvOpusGlobalPlayDelegate> mDelegate;
        OnSetPlayControlProtocolStubImp(KtvOpusGlobalPlayDelegate delegate) {
            mDelegate = new WeakReference<KtvOpusGlobalPlayDelegate>(delegate);
        }
        @Override
        public void askStop() throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "askStop call");
            }
            if (mDelegate.get() != null) {
                mDelegate.get().onPlayerSetPlayControlProtocol();
            }
        }
        
    }

    /**
     * Drops every message while there is no context or status is 1. The tick loops only repost
     * from their own handling, so a dropped tick ends its loop until startPlay, setBarStatus or
     * checkShouldStatisticValidTime restarts it.
     */
    private class MainHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getContext() == null || status == 1) return;
            handlerMessage(msg);
        }
    }
    

    /**
     * Routes handler messages that were not dropped to their tick handlers.
     */
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            // A refresh message left over from before a status change is ignored unless status is
            // still 3.
            case MSG_UPDATE_MINIBAR:
                if (status == 3) {
                    updateMiniBar();
                }
                break;
            case MSG_COUNT_VALID_TIME:
                accumulateValidTime();
                break;
            // Total-time ticks repost themselves here; they run after valid counting has finished
            // or for a replayed opus.
            case MSG_COUNT_VALID_TIME_FOR_TOTAL_TIME:
                accumulateTotalTime(true);
            default:
                break;
        }
    }

    /**
     * 收听时间统计<br>
     * 收听满{@link #validListenTime}毫秒时type为1,达到{@link #validListenTimeForShow}毫秒时type为0
     */
    private void statisticValidTime(int type) {
        if (validTime != 0 && mPlayingOpus != null) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "statisticValidTime, opusId: " + mPlayingOpus.getKtvOpusId() + " time: " + validTime);
            }
            UmsAgent.trackEventWithValue(getContext(), "ktv_av_play_valid", String.valueOf(mPlayingOpus.getKtvOpusId()) + "#" + validTime);
            statisticListen(type);
            if(type == 1){
                validTime = 0;
                mMainHandler.removeMessages(MSG_COUNT_VALID_TIME);
                sendTotalTimeMessage();
            }else{
                EventBus.getDefault().post(new ValidListenEvent(mPlayingOpus.getKtvOpusId()));
            }
        }
    }

    /**
     * Removing first keeps at most one total-time tick pending.
     */
    private void sendTotalTimeMessage() {
        removeTotalTimeMessage();
        mMainHandler.sendEmptyMessageDelayed(
                MSG_COUNT_VALID_TIME_FOR_TOTAL_TIME, 100);
    }
    
    /**
     * 收听时间统计
     */
    private void statisticListen(int type) {
        ListenStatReporter reporter = new ListenStatReporter(getContext());
        int source = mPlayingOpus.getSource();
        if (source == 0 && mapRecommendType != null && mapRecommendType.containsKey(mPlayingOpus.getKtvOpusId())) {
            source = mapRecommendType.get(mPlayingOpus.getKtvOpusId());
            mapRecommendType.clear();
        }
        if (source != 2) {
            specialId = "";
            specialChildId = "";
            cmtId = "";
        }
        reporter.report(mPlayingOpus.getKtvOpusId(), 0, "", type, source, specialId, specialChildId, cmtId, null);
    }
    
	/**
	 * 更新MiniBar播放进度
	 * @return
	 */
	private void updateMiniBar() {
        if (status == 3) {
            if (!mPlayerStopped) {
                mMainHandler.removeMessages(MSG_UPDATE_MINIBAR);
                long position = KtvSyncService.getInstance().getPlayPositionMs() / 1000;
                long duration = KtvSyncService.getInstance().getPlayDurationMs() / 1000;
                float progress = 0;
                if (duration > 0) {
                    progress = (float) position / (float) duration;
                }
                if(mMiniBarInterface!=null){
                    mMiniBarInterface.setProgress(progress);
                }
            }
            mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_MINIBAR, MINIBAR_UPDATE_FREQUENCY);
        }
    }
	
	/**
	 * 开始收听时间累加统计
	 */
	private void checkShouldStatisticValidTime() {
	    if (LogUtils.isDebug) {
	        LogUtils.debug(TAG, "checkShouldStatisticValidTime: mPlayingOpus" + mPlayingOpus + " mLastOpus:" + mLastOpus);
	    }
        if (mPlayingOpus == null || mPlayingOpus.equals(mLastOpus)) {
            resetPlayOpusTotalTime();
            sendTotalTimeMessage();
        } else {
            // 当前不为空且与上一首不一致时进行参数统计清零
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "start statisticValidTime opusId:" + mPlayingOpus.getKtvOpusId());
            }
            resetPlayOpusTotalTime();

            removeTotalTimeMessage();
            mMainHandler.removeMessages(MSG_COUNT_VALID_TIME);
            mMainHandler.sendEmptyMessageDelayed(MSG_COUNT_VALID_TIME, 100);
        }
	}

    /**
     * Also points LastPlayedOpus at the current opus, so the next statisticalSinging reports it.
     */
    private void resetPlayOpusTotalTime() {
        validTime = 0l;
        playTotalTime = 0;
        LastPlayedOpus = mPlayingOpus;
    }
	
	/**
	 * Each tick adds 100 ms to both counters. With the default 60000 threshold, tick 100 reaches
	 * 10000 and sends the type 0 report, and tick 600 sends type 1. That resets validTime to 0, so
	 * the repost check below fails. If the threshold is 10000 or less, the first branch wins and
	 * no type 0 report is sent.
	 */
	private void accumulateValidTime() {
       	validTime = validTime + 100;
        accumulateTotalTime(false);
        if (validTime >= validListenTime) {
        	// 收听满有效收听时长
            statisticValidTime(1);
        } else if (validTime == validListenTimeForShow) {
        	// 初次播放
            statisticValidTime(0);
        }

        if (validTime > 0 && validTime < validListenTime) {
            mMainHandler.removeMessages(MSG_COUNT_VALID_TIME);
            mMainHandler.sendEmptyMessageDelayed(MSG_COUNT_VALID_TIME, 100);
        }
	}

    /**
     * Reposts only when called by the total-time tick; a call from the valid tick cancels any
     * pending total-time tick instead.
     */
    private void accumulateTotalTime(boolean sendDelayMessage) {
        playTotalTime += 100;
        if (sendDelayMessage) {
            sendTotalTimeMessage();
        } else {
            removeTotalTimeMessage();
        }
    }
    
	/**
	 * The notification is built after 100 ms from the opus current at that moment, and only if it
	 * has an author head url. The title is "author - name", and the playing flag is player status
	 * 5.
	 */
	private void showNotification() {
		
		if (getContext() == null || mPlayingOpus == null) {
		    return;
		}
		
		mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mPlayingOpus != null && mPlayingOpus.getKtvOpusAuthorHeadUrl() != null){
                    String imgPath = mPlayingOpus.getKtvOpusAuthorHeadUrl();
                    String songName = mPlayingOpus.getKtvOpusAuthorName() + " - " + mPlayingOpus.getKtvOpusName();
                    KtvNotificationManager.getInstance().showNotificationKey3WithValue(songName, imgPath, 
                            KtvSyncService.getInstance().getPlayStatus() == 5, getPlayListSize());
                }
            }
        }, DELAY_TIME);
	}
	
	/**
	 * Called after a stop with a network. In offline mode startPlay waits behind the offline
	 * dialog; otherwise the mobile-data check decides.
	 */
	private void checkOffline() {
        if (!UserEnvironment.isNetworkAllowed()) {
            showOfflineDialog(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            });
        } else {
        	resumeConnectToMobileNet();
        }
	}
	
	/**
	 * On mobile data startPlay waits for the dialog; on any other connection it runs at once.
	 */
	private void resumeConnectToMobileNet(){
		if (NetworkUtils.isMobileConnected(getContext())) {
			showFlowTipsDialog(new Runnable() {
				@Override
				public void run() {
					startPlay();
				}
			});
		} else {
			startPlay();
		}
	}

	/**
	 * 消耗移动流量弹框显示
	 * @param okAction
	 */
	private void showFlowTipsDialog(final Runnable okAction) {
		if (mActivity != null && !mActivity.isFinishing() && !mShowFlowDialog) {
			mShowFlowDialog = true;
			ContinueDialogHelper.show(mActivity,
					ContinueDialogHelper.playOption, 3,
					new OptionClickListener() {

						@Override
						public void onOptionClick(int optionPosition) {
							mShowFlowDialog = false;
							if (optionPosition == 0){
								AppPreferences.getInstance().setShowFlowTips(false);
								if (okAction != null){
									okAction.run();
								}
							} else {
								if (mMiniBarInterface != null) {
									mMiniBarInterface.setPaused();
								}
							}

						}

						@Override
						public void onNegativeClick() {
							mShowFlowDialog = false;
						}
					});
			if (mMainHandler != null) {
				mMainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mShowFlowDialog = false;
					}
				}, 2000);
			}
		}
	}

	/**
	 * 离线模式下的提示弹框显示
	 * @param okAction
	 */
	private void showOfflineDialog(final Runnable okAction) {

		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		if (mOfflineSettingDialog != null && mOfflineSettingDialog.isDialogShowing()) {
			return;
		}
		mOfflineSettingDialog = new WifiOnlyDialog(
				mActivity, ContinueDialogHelper.playOption,
				new OptionClickListener() {

					@Override
					public void onOptionClick(int optionPosition) {
						if (UserEnvironment.isNetworkAllowed() && okAction != null){
							okAction.run();
						} else {
							if (mMiniBarInterface != null) {
								mMiniBarInterface.setPaused();
							}
						}
					}

					@Override
					public void onNegativeClick() {
					}
				});
		if (mOfflineSettingDialog.isDialogShowing()) {
			mOfflineSettingDialog.dismiss();
		}
		mOfflineSettingDialog.show();
	}

	/**
	 * Listeners are bound before the network checks, so callbacks reach this object even when
	 * checkAndPlay runs later from a dialog.
	 */
	private void prepareToPlay() {
		addPlayerListener();
		if (!UserEnvironment.isNetworkAllowed()) {
			showOfflineDialog(new Runnable() {

						@Override
						public void run() {
							checkAndPlay();
						}
					});
		} else {
			if (NetworkUtils.isMobileConnected(getContext())) {
				showFlowTipsDialog(new Runnable() {

					@Override
					public void run() {
						checkAndPlay();
					}
				});
				// On mobile data, loading waits for the dialog, and nothing is loaded if it is
				// declined.
				return;
			}
			checkAndPlay();
		}
	}

	/**
	 * Needs an index within the queue. An opus with an empty hash is selected but not loaded, and
	 * the queue is still synced. A playing player (status 5) is paused before its source is
	 * replaced.
	 */
	private void checkAndPlay() {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "checkAndPlay,mOpusIndex " + mOpusIndex);
        }
		if (mOpusIndex >= 0 && mPlayingList != null && mPlayingList.size() > mOpusIndex) {
			mLastOpus = mPlayingOpus;
			mPlayingOpus = mPlayingList.get(mOpusIndex);
			if (mPlayingOpus != null && !TextUtils.isEmpty(mPlayingOpus.getKtvOpusHash())) {
			    if (LogUtils.isDebug) {
			        LogUtils.debug(TAG, "innerPlayOpus:" + mPlayingOpus.getKtvOpusHash() + " playing index :" + mOpusIndex);
			    }
				if (KtvSyncService.getInstance().getPlayStatus() == 5) {
					KtvSyncService.getInstance().pausePlay();
				}
				setPlayerSourceAndNotifyMiniBar();
			} else {
			    if (LogUtils.isDebug) {
			        LogUtils.debug(TAG, "mPlayingOpus:" + mPlayingOpus);
			    }
			}
			// 同步播放列表和当前位置到第二进程
			syncToSupportProcess();
		}
	}

    /**
     * Clears the valid-time count so onPrepared starts it fresh. It also consumes mPosition and
     * marks the session active before the prepared callback arrives.
     */
    private void setPlayerSourceAndNotifyMiniBar() {
		validTime = 0;
		mMainHandler.removeMessages(MSG_COUNT_VALID_TIME);
        KtvSyncService.getInstance().setPlaySourceWithPosition(mPlayingOpus.getKtvOpusHash(), mPosition);
        mPosition = 0;
		mPlayerStopped = false;
        if (mMiniBarInterface != null) {
            String photoUrl = mPlayingOpus.getKtvOpusAuthorHeadUrl();
            mMiniBarInterface.updateSong(mPlayingOpus.getKtvOpusId(), mPlayingOpus.getKtvOpusHash(), photoUrl, mPlayingOpus.getKtvOpusName());
        }
    }
	
    /**
     * Applies the same offline and mobile-data gating as prepareToPlay, but ends in startPlay, so
     * a paused session resumes instead of reloading.
     */
    private void innerContinue() {
        if (!UserEnvironment.isNetworkAllowed()) {
            showOfflineDialog(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            });
            return;
        }
        if (NetworkUtils.isMobileConnected(getContext())) {
            showFlowTipsDialog(new Runnable() {
                @Override
                public void run() {
                    KtvOpusGlobalPlayDelegate.this.startPlay();
                }
            });
        } else {
            startPlay();
        }
    }
	
	/**
	 * Starts call monitoring and resets subscribers. stopPlay then reports statistics and
	 * unregisters the receiver before the entry at mOpusIndex is prepared.
	 */
	private void innerPlayOpus() {
		PhoneStateMonitor.getInstance().startListening();
		EventBus.getDefault().post(new PlayStateResetEvent());
		stopPlay();
		prepareToPlay();
	}
	
	/**
	 * Removes every entry with the id, and each removal at or before the current index shifts the
	 * index down. For example, deleting A from [A,B,A,C] at index 3 removes positions 0 and 2 and
	 * leaves index 1, which is C in [B,C].
	 */
	private void delete(long opusId){
    	if (CollectionUtils.isEmpty(mPlayingList)) {
    		return;
    	}
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "delete opusId:" + opusId + " mOpusIndex" + mOpusIndex);
        }
    	// 遍历列表,查找出需要删除的歌曲位置,并相应调整播放位置
    	Iterator<KtvGenericOpus> its = mPlayingList.listIterator();

    	int oldOpusIndex = mOpusIndex;
    	int position = 0;

		while (its.hasNext()) {
			KtvGenericOpus opus  = its.next();
			if (opus == null) {
			    position++;
			    continue;
			}
			if(opus.getKtvOpusId() == opusId) {
				its.remove();
				if (position <= mOpusIndex) {
					mOpusIndex--;
				}
			}
			position++;
		}
		
		// The index is raised to 0 only if it changed. For example, deleting the entry at index 0
		// gives -1, which becomes 0.
		if (oldOpusIndex != mOpusIndex) {
			if (mOpusIndex < 0) {
				mOpusIndex = 0;
			}
		}
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "delete opusId completed:" + opusId + " mOpusIndex" + mOpusIndex);
        }
	    
		syncToSupportProcess();
	}
	
	/**
	 * An empty queue adopts the caller's list object at index 0. Otherwise old entries are dropped
	 * from the head to stay within 100; for example, 95 old plus 10 new removes 5, and the index
	 * 90 points at the first new entry. If all old entries must go, for example 3 plus 110, the
	 * caller's list itself is cut to its first 100 entries.
	 */
	private void appendList(List<KtvGenericOpus> list) {
		if (list != null && list.size() > 0) {
			if (CollectionUtils.isEmpty(mPlayingList)) {
				mPlayingList = list;
				mOpusIndex = 0;
			} else {
			    int oldListSize = mPlayingList.size();
			    int addListSize = list.size();
			    int addAfterSize = oldListSize + addListSize;
			    
			    // 列表数量超过最大缓存数目时,先移除旧列表,追加的列表根据删除后可追加数量自动截取
			    if (addAfterSize > QUEUE_MAX_SIZE) {
			        int needRemoveSize = addAfterSize - QUEUE_MAX_SIZE;
			        if (oldListSize > needRemoveSize) {
			            mPlayingList.subList(0, needRemoveSize).clear();
			            mOpusIndex = mPlayingList.size();
			        } else {
			            mPlayingList.clear();
			            mOpusIndex = 0;
                        int subStart = addListSize - (needRemoveSize - oldListSize);
                        list.subList(subStart, addListSize).clear();
			        }
			    } else {
			        mOpusIndex = mPlayingList.size();
			    }
			    
				mPlayingList.addAll(list);
			}
            if (mOpusIndex >= mPlayingList.size()) {
                mOpusIndex = mPlayingList.size() - 1;
            }
			// The entry at the index decides the next step: a different opus is reloaded, while
			// the opus already current resumes through startPlay.
			KtvGenericOpus newOpus = mPlayingList.get(mOpusIndex);
			if (mPlayingOpus != null) {
	            if (LogUtils.isDebug) {
	                LogUtils.debug(TAG, "appendList() last opusId:" + mPlayingOpus.getKtvOpusId() + " new opusId:" + newOpus.getKtvOpusId());
	            }
				if (newOpus != null && newOpus.getKtvOpusId() != mPlayingOpus.getKtvOpusId()) {
					innerPlayOpus();
				} else {
					startPlay();
				}
			} else {
				innerPlayOpus();
			}
		}
	}

	/**
	 * Looks for an entry with the same id and hash. A match is reloaded at that index; otherwise
	 * the opus goes through appendAndPlay. Either way, position and song id are stored first.
	 */
	@Override
	public void playOpusIfExist(KtvGenericOpus opus, int songId, long position) {
		if (opus != null) {
			mPosition = position;
			this.songId = songId;
			int findIndex = -1;
			boolean isFind = false;
			if (CollectionUtils.isNotEmpty(mPlayingList)) {
				for (int counter = 0; counter < mPlayingList.size(); counter ++) {
					KtvGenericOpus tmpOpus = mPlayingList.get(counter);
					if (tmpOpus != null && tmpOpus.getKtvOpusId() == opus.getKtvOpusId() && TextUtils.equals(tmpOpus.getKtvOpusHash(), opus.getKtvOpusHash())) {
						isFind = true;
						findIndex = counter;
						break;
					}				
				}
			}
			
			if (LogUtils.isDebug) {
				LogUtils.debug(TAG, "playOpusIfExist() player status:" + KtvSyncService.getInstance().getPlayStatus());
			}
			
			if (isFind) {
				mOpusIndex = findIndex;
				innerPlayOpus();
			} else {
				List<KtvGenericOpus> list = new ArrayList<KtvGenericOpus>();
				list.add(opus);
				// appendAndPlay 追加到播放列表尾,超出上限时删除播放列表头
				appendAndPlay(list);
			}
		}
	}
	

    /**
     * 同步播放状态到第二进程
     * 
     */
    private void syncToSupportProcess() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                KtvServiceUtil.saveOpusIndex(mOpusIndex);

                if (CollectionUtils.isNotEmpty(mPlayingList)) {
                    long sign = 0l;
                    KtvGenericOpus opus = null;
                    for (int i = 0; i < mPlayingList.size(); i++) {
                        try {
                            opus = mPlayingList.get(i);
                        } catch (Exception e) {
                            if (LogUtils.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                        if (opus != null) {
                            if (sign == 0) {
                                sign = opus.getKtvOpusId();
                            } else {
                                sign = sign ^ opus.getKtvOpusId();
                            }
                        }

                    }
                    
                    if (sign != 0 && mFeatureValue == sign) {
                        // 列表歌曲与上次同步的完全一样,则不重新push列表
                        return;
                    }

                    mFeatureValue = sign;
                }
                KtvServiceUtil.savePlayList(mPlayingList);
            }
        });

    }
    
    /**
     * Record status comes from DefaultKtvService rather than the KtvSyncService player used
     * elsewhere.
     */
    @Override
    public int getRecordStatus() {
        return DefaultKtvService.getInstance().getRecordStatus();
    }
}
