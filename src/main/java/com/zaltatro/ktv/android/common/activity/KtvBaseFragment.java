/*
 * Base fragment for KTV pages that fans lifecycle, broadcast, phone-state and handler-message
 * events out to a list of KtvBaseDelegate objects, skipping null entries. onCreate builds a
 * DispatchHandler whose messages reach dispatchMessage only while the host activity is alive and
 * the fragment isAlive. onActivityCreated registers this fragment with EventBus and registers the
 * two broadcast receivers; onDestroyView undoes both, drops pending handler work and calls each
 * delegate's onDestroy2. The class also owns one reused progress dialog and a cache space hold. It
 * reports a record-page status: the visible fragment's simple class name is matched against a
 * configured or built-in list to give recordPageType 0, 1 or 2, which is sent to the server when
 * it differs from the static lastRecordStatus.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltatro.android.common.delegate.VirtualModelDelegate;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.listener.CodeLabelPair;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.delegate.KuqunTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.delegate.PhoneStateMonitor;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.events.LoadEvent;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ProtocolUtils;
import com.zaltatro.ktv.android.protocol.kingpk.PlayerOnlineStatusRequest;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * KTV Fragment需要基础类
 */
public abstract class KtvBaseFragment extends KtvBaseReportApmFragment implements ProtocolUtils.LoadingListener {

	/**
	 * Created in onCreate, so it is null before that; finishDelayed checks for null, but
	 * onFragmentFirstStart uses getHandler() directly and relies on onCreate having run.
	 */
	protected Handler handler;
	/**
	 * Null means not yet classified; onStatusChanged sets it to 0, then to 1 for a recording page
	 * or 2 for a PK page.
	 */
	public Integer recordPageType = null;

	/**
	 * Created lazily by showProgressDialog and then reused, so the cancelable setting chosen on
	 * the first call stays for every later call.
	 */
	protected KGProgressDialog progressDialog;

	/** 标识是否需要去緩存文件 */
	protected boolean fileHolding = false;

	/**
	 * Set in onAttach and refreshed in onFragmentInit; DispatchHandler drops messages while it is
	 * null or finishing.
	 */
	public FragmentActivity activity = null;

	//扩展委托处理
	protected List<KtvBaseDelegate> delegates = new ArrayList<KtvBaseDelegate>();

	// paused状态字段,fragment需要区分UI的显示状态是在paused还是在resumed状态下
	public boolean paused = false;
	/**
	 * Only onFragmentResume and onFragmentPause change resumed; the platform onResume and onPause
	 * touch paused alone.
	 */
	public boolean resumed = false;
	
	private boolean initialized = false;
	/**
	 * If set, it is called from markInitialized, which runs after EventBus registration and before
	 * the receivers are registered.
	 */
	private OnCompleteListener recordPageListener = null;
	/**
	 * Static, so it is shared by every instance; it changes only when a report succeeds, so after
	 * a failed report the next resume sees a difference and sends the report again.
	 */
	public static int lastRecordStatus;//上报的状态 1-是录制歌页，2-是pk赛事页
	/**
	 * Loaded from config the first time onStatusChanged runs; it stays null until then.
	 */
	private ArrayList<String> recordPageNames = null;
	
	/**
	 * Routes handler messages to dispatchMessage, and from there to every delegate's
	 * handlerMessageDelegate.
	 */
	class DispatchHandler extends SafeHandler {
		@Override
		public void handleMessage(Message msg) {
			// UI视图未就绪或者未展示到最前端的消息不予处理
			super.handleMessage(msg);
			// Messages that arrive after the activity is finishing, or after the fragment is no
			// longer alive, are dropped rather than delivered to delegates.
			if(activity == null || activity.isFinishing() || ! isAlive()) {
				return;
			}
			KtvBaseFragment.this.dispatchMessage(msg);
		}
	}
	
	/**
	 * Callback fired from markInitialized once onActivityCreated has run.
	 */
	public interface OnCompleteListener{
		void onComplete();
	}


	/**
	 * For top-level title fragments, those not nested in a KtvHomePageTitleFragment, the first
	 * resume classifies the page and reports it if the type changed. For example, with no config
	 * and "RecordFragment" current, recordPageType becomes 1; if lastRecordStatus is 0, status 1
	 * is reported.
	 */
	@Override
    public void onFragmentResume() {
		super.onFragmentResume();

		paused = false;
		resumed = true;
		for(KtvBaseDelegate delegate : delegates) {
			if(delegate==null) {
				continue;
			}
			delegate.onResume();
		};
		if ((this instanceof KtvBaseTitleFragment || this instanceof KtvHomePageTitleFragment)&& !(getParentFragment() instanceof KtvHomePageTitleFragment)) {
			if (recordPageType==null) {
				onStatusChanged(false);
			}
			// recordPageType is unboxed here; the branch above has just set it if it was null.
			if (lastRecordStatus!=recordPageType) {
				reportRecordStatus(recordPageType, getActivity());
			}
		}
    }

	@Override
    public void onFragmentPause() {
		super.onFragmentPause();

		paused = true;
		resumed = false;
		for(KtvBaseDelegate delegate : delegates) {
			if(delegate==null) {
				continue;
			}
			delegate.onPause();
		};
    }
	
	/**
	 * Each non-null delegate receives onPageShow when the page comes back after a pause.
	 */
	@Override
    public void onFragmentResumeAfterPause() {
		super.onFragmentResumeAfterPause();

		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			delegate.onPageShow();
		}
    }

	/**
	 * Only clears paused; it never sets resumed. The page counts as visible when there is no
	 * current fragment, when it or its parent is the current fragment, or when its parent is a
	 * KtvHomePageTitleFragment that is shown to the user.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AbsFrameworkFragment currentFragment = getCurrentFragment();
		Fragment parentFragment = getParentFragment();
		if (currentFragment == null
				|| currentFragment == this
				|| (parentFragment != null && parentFragment == currentFragment)
				|| (
						parentFragment != null 
						&& parentFragment instanceof KtvHomePageTitleFragment 
						&& ((KtvHomePageTitleFragment)parentFragment).isShownToUser()
					)
			) {//当前fragment是可见的
			paused = false;
		}
		// A second visibility rule: the current fragment is a MainFragmentContainer and this
		// fragment or its parent is a KtvMainFragment or a class whose simple name is
		// "MyOpusMainFragment", matched by string.
		if(currentFragment instanceof MainFragmentContainer
				&& (
						this instanceof KtvMainFragment 
						|| getParentFragment() instanceof KtvMainFragment
						|| "MyOpusMainFragment".equals(getClass().getSimpleName())
						||
						(
							getParentFragment() != null 
							&&
							"MyOpusMainFragment".equals(getParentFragment().getClass().getSimpleName())						
						))) {//当前fragment是可见的
			paused = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	/**
	 * Delegates are called in the order they were added; a subclass overriding this replaces
	 * delivery to all of them.
	 */
	protected void dispatchMessage(Message msg) {
		if(delegates==null) {
			return;
		}
		for (int i = 0; i < delegates.size(); i++) {
			KtvBaseDelegate curDelegate = delegates.get(i);
			if(curDelegate!=null) {
				curDelegate.handlerMessageDelegate(msg);
			}
		}
	}
	
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 去掉冒泡处理
		view.setOnClickListener(null);
	}

	/**
	 * The cast throws for an Activity that is not a FragmentActivity; the exception is logged and
	 * activity stays null, so DispatchHandler drops messages until onFragmentInit sets it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.activity = (FragmentActivity)activity;
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new DispatchHandler();
	}


	/**
	 * Order: EventBus registration, then markInitialized (with its listener callback), then the
	 * receivers, then the optional phone-state monitor.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isAutoRegisterEventBus()) {
			if (LogUtils.isDebug) {
				LogUtils.debug(getClass().getSimpleName(), "onActivityCreated register eventBus");
			}
			EventBus.getDefault().register(this);
		}

		markInitialized();
		
		if (isReceiverEnabled()) {
			registerReceivers();
		}
		if (shouldInitMonitor()) {
			PhoneStateMonitor.getInstance().startListening();
		}
	}

	protected void initData2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	/**
	 * Undoes onActivityCreated. isReceiverEnabled and isAutoRegisterEventBus are read again here,
	 * so an override must return the same value both times for each unregister to match its
	 * register.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dismissProgressDialog();

		if (isReceiverEnabled()) {
			unregisterReceivers();
		}
		
		// Clearing with null removes every pending runnable and message, including a finishDelayed
		// call and the delayed record-page check.
		handler.removeCallbacksAndMessages(null);
		if (isAutoRegisterEventBus()) {
			EventBus.getDefault().unregister(this);
			if (LogUtils.isDebug) {
				LogUtils.debug(getClass().getSimpleName(), "onDestroyView unregister eventBus");
			}
		}
		
		if (delegates!=null) {
			for (KtvBaseDelegate delegate : delegates) {
				if(delegate==null) {
					continue;
				}
				delegate.onDestroy2();
			}
		}
		
		KuqunTeenagerModeDelegate apmDelegate = findApmDelegate();
		if (apmDelegate != null) {
			// The prefix "SimpleName/" with an empty child name covers every key that reportPage
			// registers for this class as "SimpleName/child".
			apmDelegate.unregisterByPrefix(String.format("%1$s/%2$s", getClass().getSimpleName(), ""));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * downloadReceiver handles the single download action; loginReceiver takes five actions that
	 * its onReceive maps to separate callbacks.
	 */
	private void registerReceivers() {
		IntentFilter downFilter = new IntentFilter();
		downFilter.addAction("com.zaltatro.ktv.action.download");
		IntentBroadcaster.registerReceiver(downloadReceiver, downFilter);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltatro.ktv.action.login_success");
		filter.addAction("kugoudouge.com.kugou.android.user_logout");
		filter.addAction("kugoudouge.com.kugou.android.user_login_success");
		filter.addAction("kugoudouge.com.kugou.ktv.action.new.message");
		filter.addAction("com.zaltatro.ktv.action.backgroundStarted");
		IntentBroadcaster.registerReceiver(loginReceiver, filter);
	}
    private void unregisterReceivers() {
		IntentBroadcaster.unregisterReceiver(downloadReceiver);
		IntentBroadcaster.unregisterReceiver(loginReceiver);
    }
    
	/**
	 * finish runs 400 ms later; it is cancelled if the view is destroyed first, because
	 * onDestroyView clears the handler.
	 */
	public void finishDelayed() {
		if(handler == null) {
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 400);
	}

	public void holdFiles() {
		if (fileHolding) {
			return;
		}
		// Passes 1024 * 50 = 51200 to holdSpace. fileHolding turns repeat calls into no-ops until
		// releaseFiles resets it.
		MVCacheHelper.holdSpace(1024 * 50L,
				FileHolderType.FILE_HOLDER_TYPE_NONE.getCode());
		this.fileHolding = true;
	}

	public void releaseFiles() {
		if (fileHolding) {
			MVCacheHelper.releaseSpace();
			fileHolding = false;
		}
	}

	/**
	 * 关闭进度条弹出框
	 */
	public void dismissProgressDialog() {
		// Dismisses only a dialog that is showing; an exception from dismiss is swallowed and is
		// logged only in debug builds.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				if(LogUtils.isDebug) {
					LogUtils.debug("KtvBaseFragment", "dismissProgressDialog exception");
				}
			}
		}
	}

	/**
	 * 显示进度条弹出框
	 */
	public void showProgressDialog(String loadingText, boolean cancelable) {
		dismissProgressDialog();// 首先要关闭progressDialog，防止重复打开

		// Without an attached activity no dialog is created or shown.
		if (getActivity() == null) return;
		if (progressDialog == null) {
			progressDialog = new KGProgressDialog(getActivity());
			if (cancelable) {
				progressDialog.setCancelable(true);
			} else {
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
		}
		progressDialog.setLoadingText(loadingText);
		// The text is updated even when the fragment is not alive, but the dialog is shown only
		// while isAlive holds.
		if (isAlive() && !progressDialog.isShowing())
			progressDialog.show();

	}

	/**
	 * 显示本页的加载框（与 dismissProgressDialog 关闭的是同一个）
	 */
	public void showProgressDialog() {
		// Goes through showLoadingDialog(true), so it shows a cancelable dialog with the default
		// "正在加载..." text.
		showLoadingDialog(true);
	}

	public void showCancelableProgressDialog(String loadingText) {
		showProgressDialog(loadingText, true);
	}

	/**
	 * ProtocolUtils.LoadingListener callbacks: a request start shows the cancelable loading dialog
	 * and its finish closes it.
	 */
	@Override
	public void onLoadingFinish() {
		dismissProgressDialog();
	}

	@Override
	public void onLoadingStart() {
		showLoadingDialog(true);
	}

	public void showLoadingDialog(boolean cancelable) {
		showProgressDialog("正在加载...", cancelable);
	}


	/**
	 * Null is ignored, but duplicates are not, so a delegate added twice receives every callback
	 * twice.
	 */
	public void addDelegate(KtvBaseDelegate delegate) {
		if(delegate!=null) {
			delegates.add(delegate);
		}
	}

	/**
	 * Calls onDestroy2 before removing the delegate; a null argument throws NullPointerException.
	 */
	public void removeDelegate(KtvBaseDelegate delegate) {
		delegate.onDestroy2();
		delegates.remove(delegate);
	}

	/**
	 * Unlike removeDelegate, this empties the list without calling onDestroy2 on any delegate.
	 */
	public void clearDelegates() {
		delegates.clear();
	}

	private void markInitialized() {
		initialized  = true;
		if(recordPageListener!=null){
			recordPageListener.onComplete();
		}
	}

	@Override
	public void registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		IntentBroadcaster.registerReceiver(receiver, filter);

	}

	/**
	 * Any exception from IntentBroadcaster.unregisterReceiver is swallowed.
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			IntentBroadcaster.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSkinAllChanged() {
		super.onSkinAllChanged();
		for(KtvBaseDelegate delegate : delegates) {
			if(delegate==null) {
				continue;
			}
			delegate.onStart2();
		}
	}

	// ---------------------回调处理------------------------------

	/**
	 * 登出通知
	 */
	public void onUserLogout() {
		for (KtvBaseDelegate delegate : delegates) {
			if(delegate==null) {
				continue;
			}
			delegate.onEnd();
		}
	}

    /**
     * 登录成功通知
     */
	public void onLoginSuccess() {
		for (KtvBaseDelegate delegate : delegates) {
			if(delegate==null) {
				continue;
			}
			delegate.onStop2();
		}

	}
	
	/**
	 * The user-login broadcast intent is passed unchanged to every non-null delegate's
	 * onNewIntent.
	 */
	public void onUserLogin(Intent intent) {
		for (KtvBaseDelegate delegate : delegates) {
			if(delegate==null) {
				continue;
			}
			delegate.onNewIntent(intent);
		}
	}

    /**
     * 新消息通知
     */
	protected void onNewMessage(Intent intent) {
	}
	
	
	protected void onDownloadInfo(KtvDownloadInfo downloadInfo) {

	}

	/**
	 * The list is invalidated only on SDK 15 and 19; on any other version, or for a null list,
	 * this does nothing.
	 */
	public void invalidateListViews(AbsListView listView) {
		int sdkVersion = CommonUtils.getSdkVersion();
		if (listView != null && (sdkVersion == 15 || sdkVersion == 19)) {
			listView.invalidateViews();
		}
	}

	/**
	 * Maps each action to one callback: KTV login success to onLoginSuccess, user login to
	 * onUserLogin, logout to onUserLogout, background start to onBackgroundStarted and new message
	 * to onNewMessage.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zaltatro.ktv.action.login_success".equals(action)) {
				onLoginSuccess();
			} else if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
				onUserLogin(intent);
			} else if ("kugoudouge.com.kugou.android.user_logout".equals(action)) {
				onUserLogout();
			} else if (TextUtils.equals("com.zaltatro.ktv.action.backgroundStarted", action)) {
				onBackgroundStarted(intent);
			} else if (TextUtils.equals(action, "kugoudouge.com.kugou.ktv.action.new.message")) {
				onNewMessage(intent);
			}
		}
	};

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			
			if (TextUtils.equals(action, "com.zaltatro.ktv.action.download")) {
				// The extra must be a KtvDownloadInfo parcel under "downloadInfo"; an intent
				// without it is ignored.
				KtvDownloadInfo downloadInfo = intent.getParcelableExtra("downloadInfo");
				if (downloadInfo != null) {
					onDownloadInfo(downloadInfo);
				}
			}
		}
	};

	/**
	 * Returning false skips both registerReceivers in onActivityCreated and unregisterReceivers in
	 * onDestroyView.
	 */
	protected boolean isReceiverEnabled() {
		return true;
	}

	protected void onBackgroundStarted(Intent intent) {
		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			delegate.handleBackgroundServiceStart(intent);
		}
	}

	/**
	 * Returning true starts PhoneStateMonitor listening in onActivityCreated.
	 */
	protected boolean shouldInitMonitor() {
		return false;
	}
	
	/**
	 * EventBus delivers a CodeLabelPair on the main thread; its code is the phone state and its
	 * label the incoming number, which reach each delegate's onError4.
	 */
	public void onEventMainThread(CodeLabelPair event) {
		if (LogUtils.isDebug) {
			LogUtils.info("KtvBaseFragment", "PhoneStateListener state:" + event.code);
		}
		onPhoneStateChanged(event.code, event.label);
	}

	protected void onPhoneStateChanged(int state, String incomingNumber) {
		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			delegate.onError4(state, incomingNumber);
		}
	}

	
	public static void startRecordBySong(final AbsFrameworkFragment fragment, Song song) {
		SongInfo songInfo = SongInfoConverter.toSongInfo(song);
		// Converts the Song with SongInfoConverter, then follows the same path as startRecord.
		startRecord(fragment, songInfo);
	}

	/**
	 * Returns without navigating when the fragment is null or not alive, or when it is a paused
	 * KtvBaseFragment. A null songInfo still opens the page, with an empty bundle.
	 */
	public static void startRecord(final AbsFrameworkFragment fragment, SongInfo songInfo) {
		if (fragment == null || !fragment.isAlive()) {
			return;
		}
		if (fragment instanceof KtvBaseFragment && ((KtvBaseFragment) fragment).paused) {
			return;
		}
		final Bundle bundle = new Bundle();
		if (songInfo != null) {
			bundle.putParcelable(KtvIntent.songInfoExtra, songInfo);
		}
		// The module router loads asynchronously; the page opens in the callback, and load errors
		// go to DexLoadErrorAction.
		KtvModuleRouter.load("KtvBaseFragment.java#startRecordFrament1").subscribe(new Action1<KtvComponentProvider>() {
			@Override
			public void call(KtvComponentProvider componentProvider) {
				startTarget(componentProvider);
			}

			public void startTarget(KtvComponentProvider componentProvider) {
			// The chorus prepare page opens only when the bundle holds a non-null
			// recordChorusSongInfo; otherwise AccompanyPrepareFragment opens.
			if (bundle.containsKey(KtvIntent.recordChorusSongInfo) && bundle.getParcelable(KtvIntent.recordChorusSongInfo) != null) {
				componentProvider.getKtvTarget().startFragment("ChorusAccompanyPrepareFramgent", bundle);
			} else {
				componentProvider.getKtvTarget().startFragment("AccompanyPrepareFragment", bundle);
			}
		}
		}, new DexLoadErrorAction());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Delegates get outState through onRestoreState before super saves it, so anything they
		// put into it is saved along with the fragment's own state.
		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			delegate.onRestoreState(outState);
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Called by a list play delegate of this page just before it starts an opus in the global
	 * player; a page that plays something of its own (a preview) stops it here.
	 */
	public void beforePlay() {
	}

	/**
	 * Delegates receive onPageHide on first start. For top-level title fragments the record-page
	 * check runs 120 ms later; it is skipped if the fragment has died or if onFragmentResume has
	 * already classified the page.
	 */
	@Override
    public void onFragmentFirstStart() {
		super.onFragmentFirstStart();

    	// DELEGATE
		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			delegate.onPageHide();
		}

    	//录歌数据埋点
		if((this instanceof KtvBaseTitleFragment || this instanceof KtvHomePageTitleFragment) && !(getParentFragment() instanceof KtvHomePageTitleFragment)){
	   	 getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!isAlive()||recordPageType!=null){
						return;
					}
					onStatusChanged(true);
		    		if (lastRecordStatus!=recordPageType) {
		    			reportRecordStatus(recordPageType, getActivity());
		    		}
				}
			},120);
		}
    }

	@Override
	public void onNewBundle(Bundle args) {
		super.onNewBundle(args);

		// A new argument bundle is passed to each non-null delegate's onSaveState.
		for (KtvBaseDelegate delegate : delegates) {
			if (delegate == null) {
				continue;
			}
			delegate.onSaveState(args);
		}
	}
	
	
	/**
	 * 获取当前Page标识
	 */
	public String getTagKey() {
		// Unique per instance, for example "com.example.FooFragment#12345678" with the decimal
		// hashCode.
		return this.getClass().getName() + "#" + this.hashCode();
	}
	
	@Override
	protected void onFragmentInit() {
		// The activity is refreshed here before the initData2 hook runs, so subclasses see the
		// current host.
		super.onFragmentInit();
		//需要更新activity
		this.activity = getActivity();
		initData2();
	}
	//-------------------录歌数据埋点 start----------------------
	/**
	 * 上报信息初始化
	 */
	private void onStatusChanged(boolean flag) {
		if (LogUtils.isDebug()) {
			LogUtils.debug("ktvdev", "initRecordPage:"+flag);
		}
		// Resetting to 0 first means a page whose fragment is null stays classified as 0, not left
		// null.
		recordPageType = 0;
		if (recordPageNames==null) {
			recordPageNames = new ArrayList<>();
			String ktvRecordPage = MainConfigManager.getInstance().getString(KtvConfigKeys.popviewRecordPage);
			if (ktvRecordPage!=null) {
				// The config string is split on '#', and the list is filled only when it has two
				// or more names; a single name leaves it empty, so the built-in list applies.
				String[] str = ktvRecordPage.split("#");
				if (str.length > 1)
					Collections.addAll(recordPageNames, str);
			}
		}
		updateRecordPageType(getCurrentFragment());

		if (LogUtils.isDebug()) {
			LogUtils.debug("ktvdev", "isRecordPage:"+recordPageType+" lastRecordStatus:"+lastRecordStatus);
		}
		// A second pass runs only when the first gave 0 and the last reported status was non-zero:
		// on first start (flag true) this fragment is checked, on resume getLastFragment().
		if (recordPageType==0&& lastRecordStatus !=0) {
			//当前页面判定不是录歌页，再判定一遍
			if (flag) {
				updateRecordPageType(this);
			}else {
				updateRecordPageType(getLastFragment());
			}
			if (LogUtils.isDebug()) {
				LogUtils.debug("ktvdev", "isRecordPage2:"+recordPageType+" lastRecordStatus:"+lastRecordStatus);
			}
		}
		// A non-zero type posts a LoadEvent, unless the arguments mark
		// KEY_IS_INVITE_PK_ACTION_JUMP as true.
		if (recordPageType!=0) {
			Bundle arguments = getArguments();
			if (arguments != null && arguments.getBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", false)) {
				return;
			}
			EventBus.getDefault().post(new LoadEvent());
		}
	}
	
	protected void updateRecordPageType(AbsFrameworkFragment lastFragment) {
		if (LogUtils.isDebug()) {
			LogUtils.debug("ktvdev", "AbsFrameworkFragment:"+lastFragment);
		}
		// A null fragment leaves recordPageType unchanged. Names are matched by simple class name;
		// a configured list replaces the built-in type-1 list, while the five PK names below
		// always give 2, even if listed for 1. For example, "KingPkMatchFragment" gives 2,
		// "RecordFragment" with no config gives 1, and any other name gives 0.
		if (lastFragment!=null) {
			String fragmentName = lastFragment.getClass().getSimpleName();
			int wayType = 0;
			if(!CollectionUtils.isEmpty(recordPageNames)) {
				Iterator<String> it = recordPageNames.iterator();
				while (it.hasNext()) {
					String name = it.next();
					if (name.equals(fragmentName)) {
						wayType = 1;
						break;
					}
				}
			}else {//未配置时使用默认的录歌页列表
				if ("RecordFragment".equals(fragmentName)  
						|| "AccompanyPrepareFragment".equals(fragmentName)
						|| "RecordPlayFragment".equals(fragmentName)
						|| "RecordPracticeFragment".equals(fragmentName)
						|| "ChorusAccompanyPrepareFramgent".equals(fragmentName)
						|| "ChorusDepartMainFragment".equals(fragmentName) //合唱页
						|| "RecordPartFragment".equals(fragmentName) //分段录制页
						|| "RecordTrimFragment".equals(fragmentName) //修剪页录制页
						|| "ReRecordPartFragment".equals(fragmentName)
						|| "FreelySingMainFragment".equals(fragmentName)
						|| "FreelySingRecordFragment".equals(fragmentName)
						|| "KingPkNewPlayFragment".equals(fragmentName) 
						|| "KingPkEvaluateSongSelectFragment".equals(fragmentName)
						|| "ShareEditFragment".equals(fragmentName)
						|| "StarChatContainerFragment".equals(fragmentName)
						|| "StarChatRoomFragment".equals(fragmentName)
						|| "SearchLyricFragment".equals(fragmentName)
						) {
					wayType = 1;
				}
			}
			if ("KingPkSongSelectFragment".equals(fragmentName)) {
				wayType = 2;
			}else if ("KingPkMatchFragment".equals(fragmentName)) {
				wayType = 2;
			}else if ("ChallengeMatchFragment".equals(fragmentName)) {
				wayType = 2;
			}else if ("MainGoldChangeFragment".equals(fragmentName)){
				wayType = 2;
			}else if ("KingPkProcessFragment".equals(fragmentName)){
				wayType = 2;
			}
			recordPageType = wayType;
		}
	}
	
	/**
	 * Sends updateStatus(1, 0, status) and stores status in the static lastRecordStatus only in
	 * onSuccess; a failure is only logged.
	 */
	public static void reportRecordStatus(final int status,Context context){
		if (LogUtils.isDebug()) {
			LogUtils.debug("ktvdev", "reportRecordStatus:"+status);
		}
		PlayerOnlineStatusRequest kingPkReportProtocol = new PlayerOnlineStatusRequest(context);
		kingPkReportProtocol.updateStatus(1, 0, status, new PlayerOnlineStatusRequest.PlayerOnlineStatusCallback() {
			@Override
			public void onSuccess(String msg) {
				if (LogUtils.isDebug()) {
					LogUtils.debug("ktvdev", "reportRecordStatus:success");
				}
				lastRecordStatus = status;
			}

			@Override
			public void onFailure(int statusCode, String errMsg, ProtocolError error) {
				if (LogUtils.isDebug()) {
					LogUtils.debug("ktvdev", "reportRecordStatus:fail");
				}
			}
		});
	}
	
	/**
	 * Null until onStatusChanged has first run.
	 */
	public ArrayList<String> getRecordPageNames() {
		return recordPageNames;
	}
	//-------------------录歌数据埋点 end----------------------

	protected boolean isAutoRegisterEventBus(){
		// Read in both onActivityCreated and onDestroyView; a subclass returning false must not
		// rely on onEventMainThread being called.
		return true;
	}

	protected KuqunTeenagerModeDelegate apmDelegate;

	/**
	 * The delegate is added to delegates, so it receives the lifecycle callbacks, and it becomes
	 * the one that getApmDelegate returns and that child fragments find.
	 */
	public KuqunTeenagerModeDelegate createApmDelegate() {
        KuqunTeenagerModeDelegate delegate = new KuqunTeenagerModeDelegate(this);
		addDelegate(delegate);
		this.apmDelegate = delegate;
		return delegate;
	}

	public KuqunTeenagerModeDelegate getApmDelegate() {
		return apmDelegate;
	}

	private VirtualModelDelegate virtualModelDelegate;

	/** 没有调用过 initVirtualModel 时为 null */
	public VirtualModelDelegate getVirtualModelDelegate() {
		return virtualModelDelegate;
	}

	/**
	 * 在页面上显示虚拟形象：modelId 对应的形象铺满页面根布局，fo 为来源
	 */
	public void initVirtualModel(long modelId, String fo) {
		// Created once and reused; each call shows modelId in full-size MATCH_PARENT layout params
		// with fo passed through.
		if (virtualModelDelegate == null) {
			virtualModelDelegate = new VirtualModelDelegate(this);
		}
		virtualModelDelegate.show(modelId, null, new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), fo);
	}

	/**
	 * Walks up through parents that are KtvBaseFragment and returns the nearest non-null
	 * apmDelegate; it stops at the first parent of another type and never returns this fragment's
	 * own delegate.
	 */
	private KuqunTeenagerModeDelegate findApmDelegate() {
		Fragment parent = getParentFragment();
		KuqunTeenagerModeDelegate delegate = null;
        while (delegate == null && (parent instanceof KtvBaseFragment)) {
            delegate = ((KtvBaseFragment) parent).getApmDelegate();
            parent = parent.getParentFragment();
        }
		return delegate;
	}

	/**
	 * Registers under "SimpleName/childName", preferring an ancestor's delegate over this
	 * fragment's own. When neither exists the callback is released at once; a null callback does
	 * nothing.
	 */
	public void reportPage(String childName, final KuqunTeenagerModeDelegate.Releasable callback) {
		if (callback == null) return;
		KuqunTeenagerModeDelegate delegate = findApmDelegate();
		if (null == delegate)
			delegate = getApmDelegate();
		if (delegate != null) {
			delegate.registerCallback(String.format("%1$s/%2$s", this.getClass().getSimpleName(), childName), callback);
		} else {
			callback.release();
		}
	}

	/**
	 * Catch-all EventBus handler that is a no-op here; subclasses override it to receive events.
	 */
	public void onEvent(Object o) {
	}

	/**
	 * 获取fragment来源标识
	 */
	@Override
	public int getFragmentSourceType() {
		// This base class returns 3 as the source type for every KTV fragment that does not
		// override it.
		return 3;
	}
	
	@Override
	public boolean hasPlayingBar() {
		return false;
	}
}
