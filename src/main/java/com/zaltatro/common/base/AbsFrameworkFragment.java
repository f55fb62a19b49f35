/*
 * Base class for the framework's page fragments. It binds each fragment to its
 * AbsFrameworkActivity on attach, builds a page path from the source path the previous page put in
 * its arguments, and forwards navigation, menu and player requests to the activity's
 * ViewPagerFrameworkDelegate. It also tracks the framework's "first start" event under a lock, so
 * background threads can block on it and queued Messages are sent only after it happens. Instance
 * state is saved through the delegate per container and written back on attach by reflection. In
 * normal use the order is: onAttach binds the host, onViewCreated sets the page path and marks the
 * fragment alive, and onFragmentFirstStart releases waiters and flushes messages.
 */
package com.zaltatro.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.app.monitor.MonitorManager;
import com.zaltatro.common.base.page.FragmentFilterUtils;
import com.zaltatro.common.base.page.FragmentTracker;
import com.zaltatro.common.base.page.PageIdHelper;
import com.zaltatro.common.base.pagekey.PageKey;
import com.zaltatro.common.base.pagekey.provider.PageTrackable;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.page.PageCollectInfo;
import com.zaltatro.common.dialog8.DialogManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.RtModeUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.utils.StatisticsHelper;
import com.zaltatro.ktv.ums.provider.KtvStatManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses override the fixed-default hooks below to describe their page; the framework queries
 * them and this class supplies the shared lifecycle, tracking and navigation plumbing.
 */
public abstract class AbsFrameworkFragment extends AbsSkinFragment implements PageTrackable {

	/**
	 * Sentinel for mOnResumeTime meaning no resume timestamp is pending.
	 */
	private static long DEFAULT_VALUE = -1;
	/**
	 * Set by onAttach (cast from the host) or by setActivity. Methods such as finish, showMenu,
	 * getLastFragment and startFragmentOnUIThread dereference it directly, so they must run after
	 * one of those has set it.
	 */
	private AbsFrameworkActivity mAbsFrameworkActivity;

	/**
	 * Assigned in onViewCreated; it stays null until the view has been created.
	 */
	protected String mPagePath;

	/**
	 * True from onViewCreated until onDestroyView.
	 */
	private boolean isAlive = false;
	@Override
	public String getPagePath() {
		String pagePath = mPagePath;
		if (getSubPage() >= 0)
			pagePath += ":" + getSubPage();
		return pagePath;
	}

	private void setAlive(boolean alive) {
		this.isAlive = alive;
	}
	
	public boolean isAlive() {
		return isAlive;
	}
	/**
	 * 判断此fragment是否存在且存活
	 * @param fragment
	 * @return
	 */
	public static boolean judgeFragmentAlive(AbsFrameworkFragment fragment){
		if (fragment != null && fragment.isAlive()){
			return true;
		}
		return false;
	}
	
	public void setActivity(AbsFrameworkActivity absFrameworkActivity) {
		this.mAbsFrameworkActivity = absFrameworkActivity;
	}

	/**
	 * 承载页面的Activity：页面框架设置的Activity，未设置时为Fragment所在的Activity
	 */
	public FragmentActivity getHostActivity() {
		return mAbsFrameworkActivity != null ? mAbsFrameworkActivity : getActivity();
	}

	/**
	 * Returns the same object as getHostActivity, so it is null when setActivity was never called
	 * and the fragment is not attached.
	 */
	public Context getHostContext() {
		return getHostActivity();
	}

	/**
	 *
	 * @Description:骨架屏视图
	 *
	 * @param context
	 * @return 骨架屏视图
	 */
	public View getSkeletonView(Context context){
		return null;
	}

	public boolean getDisallowMenuCardIntercept(){
		return false;
	}
	@Override
	public void onAttach(Activity activity) {
		log("onAttach,activity=" + activity.getClass().getSimpleName());
		super.onAttach(activity);

		try {
			mAbsFrameworkActivity = (AbsFrameworkActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must be AbsFrameworkActivity");
		}

		// Runs before the restore step, so onFragmentInit sees the fragment before any saved state
		// is written back.
		notifyFragmentInit();

		if (shouldRestoreFragmentState()) {
			AbsFrameworkFragment parentFragment = getFrameworkFragment();
			boolean restore = false;
			if (this.fromRestore) {
				restore = true;
			} else if (parentFragment != null) {
				// Lets a nested child follow its top-level framework fragment's restore flag when
				// its own flag is false.
				restore = ((AbsFrameworkFragment) parentFragment).fromRestore;
			}

			if (restore) {
				restoreSavedFragmentState();
			}
		}
	}

	/**
	 * 手动调用onFragmentInit
	 */
	public void notifyFragmentInit() {
		if (!isFragmentInited) {
			isFragmentInited = true;
			onFragmentInit();
		}
	}

	protected void onFragmentInit() {
	}

	/**
	 * Does nothing without a delegate. The delegate's saved bundle is looked up by class name
	 * only, so every instance of the same class reads the same entry; that entry is written by
	 * onSaveInstanceState through the delegate.
	 */
	private void restoreSavedFragmentState() {
		if (this.getDelegate() == null) {
			return;
		}

		LogUtils.debug("AbsFrameworkFragment", "restoreSavedFragmentState: className" + getClass().getName());

		Bundle mSavedInstanceState = this.getDelegate().getSavedFragmentState(getClass().getName());
		if (mSavedInstanceState != null) {

			if (LogUtils.isDebug) {
				LogUtils.debug("AbsFrameworkFragment", "restoreSavedFragmentState:mSavedInstanceState=" + mSavedInstanceState);
			}

			// 通过反射写回Fragment的mSavedFragmentState
			try {
				// Writes into the support Fragment's private mSavedFragmentState so the normal
				// onCreate and onCreateView path receives the bundle. If the field is missing or
				// inaccessible, the exception is logged and the fragment keeps its current state.
				Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
				field.setAccessible(true);

				if (LogUtils.isDebug) {
					LogUtils.debug("AbsFrameworkFragment", "restoreSavedFragmentState:before set" + field.get(this));
				}
				field.set(this, mSavedInstanceState);

				if (LogUtils.isDebug) {
					LogUtils.debug("AbsFrameworkFragment", "restoreSavedFragmentState:after set " + field.get(this));
				}
			} catch (Exception e) {
				LogUtils.error(e);
				if (LogUtils.isDebug) {
					LogUtils.debug("AbsFrameworkFragment", "restoreSavedFragmentState relate fail");
				}
			}

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setAlive(true);

		if (view != null){
			// This tag ("fragment:" plus the class name) is read back as the current page name by
			// onFragmentResume and setCurFragmentTagForDataCollectorInOnResume.
			view.setTag(1342177279, "fragment:" + getClass().getName());
		}
		initPageId(view);
		FragmentTracker.recordFragment(getClass());
		Log.d(TAG, "onResume: " + view.getTag(1342177279));

		Bundle args = getArguments();

		// 生成PagePath
		if (args != null) {

			// KEY_SOURCE_PATH is written by the caller's startFragmentOnUIThread. For source
			// "12:1" and getThisPage 30 the path becomes "12:1,30"; a null source or "0" gives
			// just "30".
			String pre = null;
			try {
				// If reading the argument runs out of memory, pre stays null and the path falls
				// back to this page alone.
				pre = args.getString("KEY_SOURCE_PATH");
			} catch (OutOfMemoryError e) {
				LogUtils.error(e);
				if (LogUtils.isDebug) {
					LogUtils.debug("AbsFrameworkFragment", "onViewCreated Bundle getString oom");
				}
			}

			if (pre == null || pre.equals("0")) {
				mPagePath = "" + getThisPage();
			} else {
				mPagePath = pre + "," + getThisPage();
			}
		} else {
			mPagePath = "" + getThisPage();
		}

		if (LogUtils.isDebug) {
			LogUtils.verbose("play pagePath", getClass().getSimpleName() + "  PagePath = " + mPagePath);
		}

		updateStatusBar();
	}

	private static String TAG = "AbsFrameworkFragment";

	@Override
	public PageKey getPageKey() {
		String pagePath = getPagePath();
		View view = getView();
		int pageId = 528178838;
		String tag = null;
		if (view != null) {
			pageId = PageIdHelper.getViewPageId(view);
			if (pageId == 528178838) {
				pageId = PageIdHelper.getFragmentPageId(this);
			}
			tag = PageIdHelper.getPageTag(view);
		}
		return PageKey.create(pagePath, pageId, tag);
	}

	/**
	 * Called both from onViewCreated and onFragmentResume, so an override applies on first display
	 * and on every return to the page.
	 */
	protected void updateStatusBar() {
		StatusBarUtils.setLightStatusBar(getActivity());
	}

	/**
	 * No-op until the view exists; the id is stored as a tag on the root view.
	 */
	protected void updatePageId(Integer pageId) {
		View v = getView();
		if (v != null) {
			v.setTag(805306114, pageId);
		}
	}

	/**
	 * Rebuilt from the class and current root view; onPersistentFragmentRestart calls this.
	 */
	protected void updatePageStack() {
		View v = getView();
		if (v != null) {
			v.setTag(805306116, PageIdHelper.buildPageStack(getClass(), v));
		}
	}

	private void initPageId(View view) {
		if (view != null) {
			PageIdHelper.initPageId(getClass(), view);
		}
	}

	@Override
	public void onDestroyView() {
		setAlive(false);
		super.onDestroyView();
	}

	public boolean hasFinishAnim(){
		return true;
	};

	public int getTypeMenu(){
		return 0;
	};

	public boolean isKGFragmentLifeCycleDelay(){
		return false;
	}

	public boolean isShowByMySelf(){
		return false;
	}

	public boolean hasPlayingBar() {
		return false;
	}

	public boolean hasKtvMiniBar() {
		return false;
	}

	/** 页面是否显示悬浮的迷你播放条 */
	protected boolean needFloatMiniBar() {
		return false;
	}

	public boolean hasAIMiniBar() {
		return false;
	}

	public boolean isAIRadioType() {
		return false;
	}
	/**
	 * 默认false
	 */
	public boolean hasMenu() {
		return false;
	}

	public int getFragmentType() {
		return 1;
	}

	public int getFragmentSourceType() {
		return 1;
	}

	public void modifySystemStatusBar(){}

	/**
	 * Set once by notifyFragmentInit and never reset.
	 */
	private boolean isFragmentInited = false;

	/**
	 * 所有{@link AbsFrameworkFragment}的mIgnoredViews
	 * 统一在顶层Fragment里操作
	 *
	 * @return
	 */
	public ArrayList<View> getIgnoredViews() {
		AbsFrameworkFragment frgToMainFrg = getTopParentFragment();
		if (frgToMainFrg == null) {
			return null;
		}
		return frgToMainFrg.mIgnoredViews;
	}

	/**
	 * Skips duplicates via contains; it is a no-op when there is no top-level fragment.
	 */
	public void addIgnoredView(View v) {
		AbsFrameworkFragment frgToMainFrg = getTopParentFragment();
		if (frgToMainFrg != null) {
			ArrayList<View> ignoredViews = frgToMainFrg.mIgnoredViews;
			if (!ignoredViews.contains(v))
				ignoredViews.add(v);
		}
	}

	public void clearIgnoredViews() {
		AbsFrameworkFragment frgToMainFrg = getTopParentFragment();
		if (frgToMainFrg != null) {
			ArrayList<View> ignoredViews = frgToMainFrg.mIgnoredViews;
			ignoredViews.clear();
		}

	}

	public void removeIgnoredView(View v) {
		AbsFrameworkFragment frgToMainFrg = getTopParentFragment();
		if (frgToMainFrg != null) {
			ArrayList<View> ignoredViews = frgToMainFrg.mIgnoredViews;
			ignoredViews.remove(v);
		}
	}

	/**
	 * Only the top-level fragment's copy is used by the methods above; nested fragments leave
	 * theirs empty.
	 */
	ArrayList<View> mIgnoredViews = new ArrayList<View>();

	public void onFragmentPreCovered() {
	}

	protected boolean shouldRestoreFragmentState() {
		return true;
	}

	/**
	 * Order matters. The flag is set before notifyAll so the wait loop in
	 * waitForFragmentFirstStart can exit, and the queue is flushed after it so new senders go
	 * straight to their handler instead of the queue.
	 */
	public void onFragmentFirstStart() {
		if (LogUtils.isDebug) {
			log("onFragmentFirstStart");
		}
		setFragmentFirstStartInvoked();
		synchronized (firstStartLock) {
			firstStartLock.notifyAll();
		}
		excuteMessageAfterFirstStart();
	}

	/**
	 * 是否禁用在RT模式时等待第一次启动
	 *
	 * @return 在RT模式时禁用等待
	 */
	protected boolean disableWaitFirstStartInRTMode() {
		return false;
	}

	/**
	 * Blocks a background thread until onFragmentFirstStart has run. It throws on the main thread,
	 * where blocking would stop the lifecycle callbacks that release it. When
	 * disableWaitFirstStartInRTMode is true it returns at once in RT mode.
	 */
	public void waitForFragmentFirstStart() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("不能在主线程上执行");
		}

		if (disableWaitFirstStartInRTMode() && RtModeUtils.isRtMode()) {
			return;
		}

		// Rechecks the flag in a loop under the lock to survive spurious wakeups; an interrupt is
		// only logged and the thread keeps waiting.
		if (!isFragmentFirstStartInvoked()) {
			synchronized (firstStartLock) {
				while (!isFragmentFirstStartInvoked()) {
					try {
						firstStartLock.wait();
					} catch (InterruptedException e) {
						LogUtils.error(e);
					}
				}
			}
		}
	}

	/**
	 * Zero-length array used only as the monitor for the first-start wait and notify.
	 */
	private final byte[] firstStartLock = new byte[0];

	public void onFragmentRestart() {
		if (LogUtils.isDebug) {
			log("onFragmentRestart");
		}
	}

	public void onFragmentStop() {
		if (LogUtils.isDebug) {
			log("onFragmentStop");
		}
	}

	public void onFinishFragment() {
		if (LogUtils.isDebug) {
			log("onFinishFragment");
		}
	}

	/**
	 * Holds the last resume time in milliseconds, or DEFAULT_VALUE when no resume is pending.
	 */
	private long mOnResumeTime = DEFAULT_VALUE;

	/**
	 * Refreshes the status bar, stamps the resume time and reports the state change, then applies
	 * host-specific soft input, the delayed menu and data collection, in that order.
	 */
	public void onFragmentResume() {
		updateStatusBar();

		mOnResumeTime = System.currentTimeMillis();

		MonitorManager.getInstance().onFragmentStateChanged((AbsFrameworkFragment) this, 4);

		if (LogUtils.isDebug) {
			log("onFragmentResume");
		}

		if (mAbsFrameworkActivity != null) {
			// Soft input mode is applied only when the host activity's simple class name matches
			// exactly.
			if (mAbsFrameworkActivity.getClass().getSimpleName().equals("MediaActivity")) {
				onInitSoftInputMode();
			}

			ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();

			// The menu is shown after DELAY_SHOW_MENU milliseconds, only for pages whose hasMenu
			// is true, and never for the MainFragmentContainer itself.
			if (hasMenu() && delegate != null && !(this instanceof MainFragmentContainer)) {
				delegate.showMenuDelayed(this, DELAY_SHOW_MENU);
			}
		}

		// Any exception here, such as a missing view tag making toString fail, is logged and does
		// not interrupt the resume.
		try {
			if (getView() != null) {

				Log.d(TAG, "onFragmentResume: " + getView().getTag(1342177279));

				if (permitDataCollect) {
					DataCollector.getInstance().page(this);
					DataCollector.getInstance().setCurrentPage(getView().getTag(1342177279).toString());
				}
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}
	/**
	 * Reports the page resume when no filter is enabled and the page is not excluded, or whenever
	 * the page is explicitly included. For example, with the filter enabled and the page not
	 * included, nothing is reported.
	 */
	public void onFragmentResumeAfterPause(){
		if (LogUtils.isDebug) {
			log("onFragmentResumeAfterPause");
		}
		if (isKtvStatEnabled()){
			if ((!FragmentFilterUtils.isFilterEnabled() && !FragmentFilterUtils.isExcluded(this)) || FragmentFilterUtils.isIncluded(this)){
				KtvStatManager.getInstance(KtvStatManager.ProviderType.umeng).onPageResume(this);
			}
		}
	}

	/**
	 * Maps 0, 1 and 2 to idle, dragging and settling for the debug log; any other value logs
	 * "null".
	 */
	public void onScreenStateChanged(int state) {
		if (LogUtils.isDebug()) {
			String stateStr = null;
			switch (state) {
				case 0:
					stateStr = "idle";
					break;
				case 1:
					stateStr = "dragging";
					break;
				case 2:
					stateStr = "settling";
					break;
			}
			log("onScreenStateChanged: " + stateStr);
		}
	}

	/**
	 * Set to false to keep this page out of every DataCollector call made in this class.
	 */
	public boolean permitDataCollect = true;

	/**
	 *
	 * @Description:是否需要进行KtvStat统计
	 *
	 * @return 需要进行KtvStat统计
	 */
	protected boolean isKtvStatEnabled() {
		return true;
	}

	/**
	 * Reports the pause, lets the delegate react, sends the stat pause under the same filter rule
	 * as onFragmentResumeAfterPause, then closes the resume timing.
	 */
	public void onFragmentPause() {
		MonitorManager.getInstance().onFragmentStateChanged((AbsFrameworkFragment) this, 1073741828);
		if (LogUtils.isDebug) {
			log("onFragmentPause");
		}

		if (mAbsFrameworkActivity != null) {
			ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();

			if (delegate != null) {
				delegate.onFragmentPaused(this);
			}
		}

		if (isKtvStatEnabled()){
			if ((!FragmentFilterUtils.isFilterEnabled() && !FragmentFilterUtils.isExcluded(this)) || FragmentFilterUtils.isIncluded(this)){
				KtvStatManager.getInstance(KtvStatManager.ProviderType.umeng).onPagePause(this);
			}
		}

		// The elapsed time is measured in whole seconds and the stamp is reset to DEFAULT_VALUE.
		// While getActivity is null the stamp is kept.
		if (mOnResumeTime != DEFAULT_VALUE) {
			if (getActivity() != null) {
				long curTime = System.currentTimeMillis();
				long timeResume = (curTime - mOnResumeTime) / 1000;
				mOnResumeTime = DEFAULT_VALUE;
			}
		}
	}

	/**
	 * Delay in milliseconds before the delegate shows the menu on resume; it is public and
	 * mutable, so subclasses can change it.
	 */
	public int DELAY_SHOW_MENU = 1000;

	public void onPersistentFragmentRestart() {
		if (LogUtils.isDebug) {
			log("onPersistentFragmentRestart");
		}
		updatePageStack();
	}

	/**
	 * A one-shot request: the next onResume consumes it and calls onFragmentFirstStart itself.
	 */
	private boolean invokeFragmentFirstStartBySelf = false;

	public void setInvokeFragmentFirstStartBySelf() {
		this.invokeFragmentFirstStartBySelf = true;
	}

	public boolean isInvokeFragmentFirstStartBySelf() {
		return invokeFragmentFirstStartBySelf;
	}

	/**
	 * Guarded by this instance's monitor through the synchronized accessors, not by
	 * firstStartLock, and never reset to false.
	 */
	private boolean fragmentFirstStartInvoked = false;

	public synchronized void setFragmentFirstStartInvoked() {
		fragmentFirstStartInvoked = true;
	}

	public synchronized boolean isFragmentFirstStartInvoked() {
		return fragmentFirstStartInvoked;
	}

	@Override
	public void onResume() {
		log("onResume");
		super.onResume();
		if (invokeFragmentFirstStartBySelf) {
			invokeFragmentFirstStartBySelf = false;
			onFragmentFirstStart();
		}
		setCurFragmentTagForDataCollectorInOnResume();
		StatisticsHelper.reportStartup();
	}

	/**
	 * Acts only when there is no delegate. It posts to the current looper so collection runs after
	 * the present resume pass; with a delegate, nothing happens here and collection goes through
	 * onFragmentResume.
	 */
	private void setCurFragmentTagForDataCollectorInOnResume() {
		try {
			if (getDelegate() == null) {
				new SafeHandler(Looper.myLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d(TAG, "onResume: " + getView().getTag(1342177279));

							PageCollectInfo pageCollectInfo = new PageCollectInfo(getView().getTag(1342177279).toString(), getView());
							if (permitDataCollect) {
								DataCollector.getInstance().collectPage(pageCollectInfo);
								DataCollector.getInstance().setCurrentPage(getView().getTag(1342177279).toString());
							}
						} catch (Exception e) {
							LogUtils.error(e);
						}
					}
				});
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	/**
	 * The start, replace and recent overloads all funnel into startFragmentOnUIThread. The
	 * defaults here are animated, no replace, not from recent playback, not continuous and not
	 * single-task.
	 */
	public void startFragment(Class<? extends Fragment> clazz, Bundle arguments) {
		startFragmentOnUIThread(clazz, arguments, true, false, false);
	}

	public void startFragment(Class<? extends Fragment> clazz, Bundle arguments, boolean showAnim) {
		startFragmentOnUIThread(clazz, arguments, showAnim, false, false);
	}

	/**
	 * add fragment 跳转功能，增加{@code singleTask}参数，是否采用singleTask模式
	 * @param clazz
	 * @param arguments
	 * @param showAnim
	 * @param singleTask
     */
	public void startFragment(Class<? extends Fragment> clazz, Bundle arguments, boolean showAnim, boolean singleTask) {
		startFragmentOnUIThread(null, clazz, arguments, showAnim, false, false, false, singleTask);
	}

	protected void startFragmentOnUIThread(final Class<? extends Fragment> clazz, final Bundle arguments, final boolean showAnim,
										   final boolean replace, final boolean fromRecentPlay) {
		startFragmentOnUIThread(null, clazz, arguments, showAnim, replace, fromRecentPlay);
	}

	protected void startFragmentOnUIThread(final AbsFrameworkFragment target, final Class<? extends Fragment> clazz, final Bundle arguments,
										   final boolean showAnim, final boolean replace, final boolean fromRecentPlay) {
		// The continuous flag is read from the "iscontious" argument, and is false when there are
		// no arguments.
		startFragmentOnUIThread(target, clazz, arguments, showAnim, replace, fromRecentPlay,
				arguments != null && arguments.getBoolean("iscontious"));
	}

	protected void startFragmentOnUIThread(final AbsFrameworkFragment target, final Class<? extends Fragment> clazz, final Bundle arguments,
										   final boolean showAnim, final boolean replace, final boolean fromRecentPlay, boolean continuous) {
		startFragmentOnUIThread(target, clazz, arguments, showAnim, replace, fromRecentPlay, continuous, false);
	}

	/**
	 * Does nothing without a delegate. A null argument bundle is replaced by a new one; a caller's
	 * bundle is modified in place with KEY_SOURCE_PATH, which the new page reads in onViewCreated.
	 * For mPagePath "12,30" and sub page 2 the path is "12,30:2"; an empty path with sub page 2
	 * gives "0:2".
	 */
	protected void startFragmentOnUIThread(final AbsFrameworkFragment target, final Class<? extends Fragment> clazz, final Bundle arguments,
										   final boolean showAnim, final boolean replace, final boolean fromRecentPlay, boolean continuous,
										   boolean singleTask) {
		final ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			final Bundle args = arguments == null ? new Bundle() : arguments;

			String path = mPagePath;

			int page = getSubPage();

			if (page >= 0) {
				if (TextUtils.isEmpty(path)) {
					path = "0:" + page;
				} else {
					path += ":" + page;
				}
			}

			args.putString("KEY_SOURCE_PATH", path);

			// Without an explicit target, the start is made relative to the top-level fragment;
			// that is null for a RootFragmentMarker.
			final AbsFrameworkFragment startTarget = (target != null) ? target : getTopParentFragment();

			delegate.startFragment(startTarget, clazz, args, showAnim, replace, fromRecentPlay, continuous, singleTask);
			// Every open dialog is dismissed once the new page has been requested.
			DialogManager.getInstance().dismissAll();
		}
	}


	/**
	 * Marks the start as coming from recent playback and, by default, shows no animation.
	 */
	public void startFragmentFromRecent(Class<? extends Fragment> clazz, Bundle arguments) {
		startFragmentOnUIThread(clazz, arguments, false, false, true);
	}

	public void startFragmentFromRecent(Class<? extends Fragment> clazz, Bundle arguments, boolean showAnim) {
		startFragmentOnUIThread(clazz, arguments, showAnim, false, true);
	}

	public void replaceFragment(Class<? extends Fragment> clazz, Bundle arguments) {
		startFragmentOnUIThread(clazz, arguments, true, true, false);
	}

	public void replaceFragment(Class<? extends Fragment> clazz, Bundle arguments, boolean showAni) {
		startFragmentOnUIThread(clazz, arguments, showAni, true, false);
	}

	/**
	 * Target-based starts default to no animation.
	 */
	public void startFragmentWithTarget(AbsFrameworkFragment target, Class<? extends Fragment> clazz, Bundle arguments) {
		startFragmentOnUIThread(target, clazz, arguments, false, false, false);
	}

	public void startFragmentWithTarget(AbsFrameworkFragment target, Class<? extends Fragment> clazz, Bundle arguments, boolean replace) {
		startFragmentOnUIThread(target, clazz, arguments, false, replace, false);
	}

	public void startFragmentWithTarget(AbsFrameworkFragment target, Class<? extends Fragment> clazz, Bundle arguments, boolean replace, boolean showAnim) {
		startFragmentOnUIThread(target, clazz, arguments, showAnim, replace, false);
	}

	/**
	 * Forces continuous mode regardless of the "iscontious" argument.
	 */
	public void startFragmentWithContinuous(Class<? extends Fragment> clazz, Bundle arguments) {
		startFragmentOnUIThread(null, clazz, arguments, true, false, false, true);
	}

	public void startFragmentWithContinuous(Class<? extends Fragment> clazz, Bundle arguments, boolean showAnim) {
		startFragmentOnUIThread(null, clazz, arguments, showAnim, false, false, true);
	}

	/**
	 * Null-safe: returns null when there is no host activity or no delegate.
	 */
	public AbsFrameworkFragment getCurrentFragment() {
		if (mAbsFrameworkActivity == null) {
			return null;
		}

		final ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.getCurrentFragment();
		}

		return null;
	}

	public AbsFrameworkFragment getLastFragment() {
		final ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.getLastFragment();
		}

		return null;
	}

	/**
	 * Lazily fills the host from getActivity. A host that is not an AbsFrameworkActivity makes the
	 * cast throw; a detached fragment returns null.
	 */
	public MainFragmentContainer getMainFragmentContainer() {
		if (mAbsFrameworkActivity == null) {
			mAbsFrameworkActivity = (AbsFrameworkActivity) getActivity();
		}

		if (mAbsFrameworkActivity != null) {
			final ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
			if (delegate != null) {
				return delegate.getMainFragmentContainer();
			}
		}

		return null;
	}

	/**
	 * 主界面当前显示的Fragment
	 */
	public AbsFrameworkFragment getMainCurrentFragment() {
		// This and the other main-tab accessors below return null when there is no main container.
		MainFragmentContainer mainFrgCon = getMainFragmentContainer();
		if (mainFrgCon != null) {
			return mainFrgCon.getCurrentTabFragment();
		}
		return null;
	}

	/**
	 * 听的Fragment
	 */
	public AbsFrameworkFragment getMainTingFragment() {
		MainFragmentContainer mainFrgCon = getMainFragmentContainer();
		if (mainFrgCon != null) {
			return mainFrgCon.getTingFragment();
		}
		return null;
	}

	/**
	 * 看的Fragment
	 */
	public AbsFrameworkFragment getMainKanFragment() {
		MainFragmentContainer mainFrgCon = getMainFragmentContainer();
		if (mainFrgCon != null) {
			return mainFrgCon.getKanFragment();
		}
		return null;
	}

	/**
	 * 我的Fragment
	 */
	public AbsFrameworkFragment getMainMineFragment() {
		MainFragmentContainer mainFrgCon = getMainFragmentContainer();
		if (mainFrgCon != null) {
			return mainFrgCon.getMineFragment();
		}
		return null;
	}



	/**
	 * 获得最顶层的父Fragment
	 *
	 * @return
	 */
	protected AbsFrameworkFragment getTopParentFragment() {
		// Returns null for a RootFragmentMarker, and this when there is no parent. Otherwise it
		// walks to the outermost ancestor and casts it, which throws if that ancestor is not an
		// AbsFrameworkFragment; getFrameworkFragment returns null in that case instead.
		if (this instanceof RootFragmentMarker) {
			return null;
		}
		Fragment parent = getParentFragment();
		if (parent == null) {
			return this;
		}
		Fragment grandParent = parent;
		while (grandParent != null) {
			parent = grandParent;
			grandParent = grandParent.getParentFragment();
		}
		return (AbsFrameworkFragment) parent;
	}

	/**
	 * 获得最顶层Fragment的FrameworkFragment
	 *
	 * @return
	 */
	public AbsFrameworkFragment getFrameworkFragment() {
		// Has no RootFragmentMarker check, so a root marker gets itself back.
		Fragment topParent = this;
		Fragment parentFragment = topParent.getParentFragment();
		while (parentFragment != null) {
			topParent = parentFragment;
			parentFragment = topParent.getParentFragment();
		}
		// 顶层fragment不是FrameworkFragment，则返回空
		if (topParent instanceof AbsFrameworkFragment) {
			return (AbsFrameworkFragment) topParent;
		}
		return null;
	}

	public void finish() {
		finish(false);
	}

	/**
	 * Runs on the UI thread and finishes the top-level fragment with animation; without a delegate
	 * it only logs in debug builds.
	 */
	public void finish(boolean bReplace) {
		LoadingApmHelper.onPageFinish();
		mAbsFrameworkActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
				if (delegate != null) {
					log("finish");
					delegate.finishFragment(getTopParentFragment(), true);
				} else {
					if (LogUtils.isDebug) {
						LogUtils.error("vz123", "AbsFrameworkFragment.finish error delegate is null");
					}
				}
			}
		});
	}

	/**
	 * Same as finish but without animation, and silent when there is no delegate.
	 */
	public void finishWithoutAnimation() {
		LoadingApmHelper.onPageFinish();
		mAbsFrameworkActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
				if (delegate != null) {
					log("finish");
					delegate.finishFragment(getTopParentFragment(), false);
				}
			}
		});
	}

	/**
	 * This and the player and menu forwarders below do nothing, or return false or null, when
	 * there is no delegate.
	 */
	public void showPlayerFragment(boolean show) {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.showPlayerFragment(show);
		}
	}

	public void showPlayerFragment(boolean show, Bundle bundle) {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.showPlayerFragmentWithArgs(show, bundle);
		}
	}

	public void showPlayerFragment(boolean show, boolean showAnimation) {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.showPlayerFragmentAnimated(show, showAnimation);
		}
	}

	public boolean isPlayerFragmentShowing() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.isPlayerFragmentShowing();
		}
		return false;
	}

	public boolean isPlayerFragmentScrolling() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.isPlayerFragmentScrolling();
		}
		return false;
	}

	/**
	 * Tab index saved under "SkinTab_Indicator" by onSaveFragmentBundle; the default is 0.
	 */
	public int getTab() {
		return 0;
	}

	public void onNewBundle(Bundle arguments) {
		if (LogUtils.isDebug) {
			LogUtils.debug("AbsFrameworkFragment", "arguments:" + arguments);
		}
	}

	public void showMenu(boolean show) {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.showMenu(show);
		}
	}

	public void showLeftMenu(boolean show) {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.showLeftMenu(show);
		}
	}

	public void hideMenu(boolean animation) {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.hideMenu(animation);
		}
	}

	public boolean isMenuOpen() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.isMenuOpen();
		}
		return false;
	}

	public boolean isLeftMenuOpen() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.isLeftMenuOpen();
		}
		return false;
	}

	public boolean isMenuScrolling() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.isMenuScrolling();
		}
		return false;
	}

	public void showMainFragment() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.showMainFragment();
		}
	}

	public void showMainFragment(boolean showAnimation) {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.showMainFragmentAnimated(showAnimation);
		}
	}

	public void updateCurrentFragmentMenu() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			delegate.updateCurrentFragmentMenu();
		}
	}

	public AbsFrameworkFragment getCurrentMenuFragment() {
		ViewPagerFrameworkDelegate delegate = mAbsFrameworkActivity.getDelegate();
		if (delegate != null) {
			return delegate.getCurrentMenuFragment();
		}
		return null;
	}

	/**
	 * Null-safe accessor; lifecycle callbacks use it to skip delegate work when no host is set.
	 */
	public ViewPagerFrameworkDelegate getDelegate() {
		return mAbsFrameworkActivity == null ? null : mAbsFrameworkActivity.getDelegate();
	}

	/**
	 * Logs in debug builds only, prefixed with the concrete subclass name.
	 */
	private void log(String msg) {
		if (LogUtils.isDebug) {
			LogUtils.verbose("FragmentLifeCycle", getClass().getSimpleName() + "-->" + msg);
		}

	}

	public void onBeforeEnterFragmentCallback(boolean in) {
	};

	/**
	 * 回调，告知当前页面在左右滑动的信息
	 *
	 * @param slideToLeft
	 *            滑动的方向
	 */
	public void onSlideCallback(boolean slideToLeft) {
		log("onSlideCallback toLeft:" + slideToLeft);
	}

	public void onSlideScrollToLeftCallback() {
		log("onSlideScrollToLeftCallback");
	}

	public void onSlideAfterAnimationCallback(boolean slideToLeft) {
		log("onSlideAfterAnimationCallback - toLeft: " + slideToLeft);
	}

	/**
	 * 当前fragment控制软键盘默认行为
	 *
	 */
	public void onInitSoftInputMode() {
		// Applied only while attached to an activity.
		Activity activity = this.getActivity();
		if (activity != null) {
			// adjustPan | stateHidden
			activity.getWindow().setSoftInputMode(34);
		}
	}


	public boolean canSlide() {
		return true;
	}

	public boolean canVerticalSliding() {
		return false;
	}

	public void doSomething(FragmentActivity activity, int msgCode) {
	}

	/**
	 * Messages waiting for first start. Iteration is still wrapped in synchronized blocks, because
	 * a synchronized list requires that for traversal.
	 */
	public List<Message> mWaitMessages = Collections.synchronizedList(new ArrayList<Message>(5));

	/**
	 * 在fragment的onfragmentFirstStart执行之后才执行handler，使用此方法
	 *
	 */
	public void sendMessageExcuteAfterFirstStart(Handler handler, Message message) {
		if (handler != null) {
			message.setTarget(handler);
		}
		synchronized (mWaitMessages) {
			if (isFragmentFirstStartInvoked()) {
				message.sendToTarget();
			} else {
				mWaitMessages.add(message);
				if (LogUtils.isDebug) {
					LogUtils.debug("AbsFrameworkFragment", "sendMessageExcuteAfterFirstStart:" + message.what);
				}
			}
		}
	}

	/**
	 * 执行等待fragment onfragmentFirstStart回调的消息
	 *
	 */
	public void excuteMessageAfterFirstStart() {
		// Sends the queued messages in insertion order, then empties the queue.
		synchronized (mWaitMessages) {
			for (Message message : mWaitMessages) {
				message.sendToTarget();
				if (LogUtils.isDebug) {
					LogUtils.debug("AbsFrameworkFragment", "excuteMessageAfterFirstStart:" + message.what);
				}
			}
			mWaitMessages.clear();
		}
	}

	/**
	 * Removes only the first queued message with a matching what, without sending it; the caller
	 * then owns it. It returns null when none matches.
	 */
	public Message getAndRemoveWaitingMessage(int what) {
		Message msg = null;
		synchronized (mWaitMessages) {
			for (Message ms : mWaitMessages) {
				if (ms.what == what) {
					msg = ms;
					break;
				}
			}
			if (msg != null)
				mWaitMessages.remove(msg);
		}
		if (LogUtils.isDebug) {
			LogUtils.debug("AbsFrameworkFragment", "getAndRemoveWaitingMessage:" + (msg != null ? msg.what : null));
		}
		return msg;
	}

	@Override
	public void onStart() {
		super.onStart();
		log("onStart");

		if (getDelegate() != null) {
			onRestoreFragmentBundle();
		}
	}

	/**
	 * 保存Fragment的状态信息bundle
	 */
	private final void onSaveFragmentBundle(Bundle outState) {
		int tabIndex;
		try {
			tabIndex = getTab();
		} catch (NullPointerException e) {
			LogUtils.error(e);
			tabIndex = 0;
		}

		Bundle fragmentBundle = new Bundle();
		if (outState != null) {
			fragmentBundle.putAll(outState);
		}

		fragmentBundle.putInt("SkinTab_Indicator", tabIndex);
		if (LogUtils.isDebug)
			LogUtils.verbose("ocean", getClass().getSimpleName() + "--getContainerId--" + getContainerId());

		MainFragmentContainer mainFrg = getMainFragmentContainer();
		if (mainFrg != null && mainFrg.getDelegate() != null)
			getMainFragmentContainer().getDelegate().saveFragmentBundle(fragmentBundle, getContainerId());
	}

	/**
	 * Reads the per-container bundle from the arguments. A tab above 0 is applied once and then
	 * zeroed, so a later onStart does not apply it again; for example a saved 2 calls setTab(2)
	 * and leaves 0, while a saved 0 is treated as nothing to restore.
	 */
	private final void onRestoreFragmentBundle() {
		if (getArguments() == null) {
			return;
		}
		if (LogUtils.isDebug()) {
			LogUtils.info("AbsFrameworkFragment", "-->,onRestoreFragmentBundle");
		}

		Bundle fragmentBundle = null;
		try {
			fragmentBundle = getArguments().getBundle(ViewPagerFrameworkDelegate.KEY_FRAGMENT_BUNDLE);
		} catch (NullPointerException e) {
			LogUtils.error(e);
		}

		if (fragmentBundle != null) {
			int tabIndex = fragmentBundle.getInt("SkinTab_Indicator");
			LogUtils.debug("ocean", getClass().getSimpleName() + ".setTab -- " + ViewPagerFrameworkDelegate.KEY_FRAGMENT_BUNDLE + "--" + tabIndex);
			if (tabIndex > 0) {
				fragmentBundle.putInt("SkinTab_Indicator", 0); // clear after restore
				setTab(tabIndex);
			}

		}

	}

	/**
	 * Hook for subclasses with tabs; onRestoreFragmentBundle calls it.
	 */
	public void setTab(int index) {
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (LogUtils.isDebug()) {
			LogUtils.info("AbsFrameworkFragment", "-->,onSaveInstanceState");
		}
		super.onSaveInstanceState(outState);
		if (getDelegate() != null) {
			onSaveFragmentBundle(outState);
			getDelegate().saveInstanceState(outState, getContainerId(), getClass().getName());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		log("onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		log("onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		log("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		log("onDetach");
		super.onDetach();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (!getUserVisibleHint() && isVisibleToUser && this.getState() < 4) {
			if (this.getFragmentManager() == null) {
				return;
			}
		}


		super.setUserVisibleHint(isVisibleToUser);
		log("setUserVisibleHint(" + isVisibleToUser + ")");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		log("onActivityCreated");
	}

	@Override
	protected void onSkinAllChanged() {
		super.onSkinAllChanged();
		isOnStackTop();
	}

	/**
	 * Returns false without a delegate; otherwise asks about the top-level framework fragment
	 * rather than this one.
	 */
	public boolean isOnStackTop() {
		ViewPagerFrameworkDelegate delegate = getDelegate();
		if (delegate == null) {
			return false;
		}
		return delegate.isOnStackTop(getFrameworkFragment());
	}

	/**
	 * Read in onAttach for this fragment and for its nested children, so it must be set before
	 * they attach.
	 */
	private boolean fromRestore = false;

	public void setFromRestore(boolean fromRestore) {
		this.fromRestore = fromRestore;
	}

	public boolean isFromRestore() {
		return fromRestore;
	}

	private boolean fromLeftMenuOpen = false;

	public void setFromLeftMenuOpen(boolean isFromLeftMenuOpen) {
		this.fromLeftMenuOpen = isFromLeftMenuOpen;
	}

	public boolean isFromLeftMenuOpen() {
		return this.fromLeftMenuOpen;
	}

	/**
	 * Only stored here; subclasses and the delegate read it through isLeaving.
	 */
	protected boolean mIsLeaving = false;

	public void setLeaving(boolean isLeaving) {
		this.mIsLeaving = isLeaving;
	}

	public boolean isLeaving() {
		return this.mIsLeaving;
	}

	public boolean onLayerChange() {
		return true;
	}

	/**
	 * These key hooks return false, meaning the event is not consumed by default.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public int getStatusBarActionType() {
		return 0;
	}

	/**
	 * -1 means there is no sub page; 0 or more is appended as ":n" to the page and source paths.
	 */
	public int getSubPage() {
		return -1;
	}

	/**
	 * Page number used as the last element of mPagePath in onViewCreated.
	 */
	public int getThisPage() {
		return 0;
	}
}
