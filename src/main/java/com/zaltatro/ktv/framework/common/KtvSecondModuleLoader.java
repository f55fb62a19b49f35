/*
 * Loads the KTV second-level plugin module once and caches it in a static field, by reflectively
 * calling a static getInstance on an implementation class named by string. The asynchronous path
 * first subscribes to the plugin manager's load observable, then for each load signal runs a
 * double-checked locked load on the given scheduler and emits the cached module, or emits an
 * error. The public wrappers run that work on the io scheduler and deliver results on the Android
 * main thread. fetchInstance does the same load synchronously and returns the module or null. Both
 * paths share the cached instance, a one-shot download flag and a failure counter that clears the
 * plugin cache after repeated failures.
 */
package com.zaltatro.ktv.framework.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.viper.ViperAtomsController;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.avatar.ApmReporter;
import com.zaltatro.ktv.framework.common.entity.KtvPluginLoad;
import com.zaltatro.ktv.framework.common.util.KtvPluginManager;

import net.jaltador.small.g;
import net.jaltador.small.update.CachePathUtil;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Ktv 二级模块加载逻辑
 * 
 */

public class KtvSecondModuleLoader {

	/**
	 * Volatile so the unlocked null checks in both load paths see a fully published value set
	 * inside the class lock; it stays null after a failed load, so the next call tries again.
	 */
	private static volatile KtvModule instance;
	/**
	 * Set only from the downloadPlugin result in loadOtherProgress; once true, later calls skip
	 * the download.
	 */
	private static volatile boolean otherProgressLoaded = false;
	/**
	 * Counts failed loads across both paths and is not reset by a success;
	 * clearPluginCacheIfNeeded resets it.
	 */
	private static volatile int failTimes = 0;
	/**
	 * 根据传入的参数去初始化并返回ktvContants对象。
	 * @param pluginName
	 * @param initMessage
	 * @return
	 */
	public static Observable<KtvModule> loadSecondPluginWithMessage(final String pluginName,final String initMessage){
		// Loads on the io scheduler and delivers on the main thread, so subscribers can update
		// views directly.
		return loadSecondPluginAsync(Schedulers.io(), pluginName,initMessage, null)
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * 调用该方法去初始化并返回ktvContants的实例
	 * @param pluginName
	 * @return
	 */
	public static Observable<KtvModule> loadSecondPlugin(final String pluginName){
		// Uses the fixed loading message and no context, so onLoadEnd later receives null.
		return loadSecondPluginAsync(Schedulers.io(), pluginName, "页面正在加载,请稍候...", null)
				.observeOn(AndroidSchedulers.mainThread());
	}
	public static Observable<KtvModule> loadSecondPluginWithContext(final String pluginName,final Context context){
		return loadSecondPluginAsync(Schedulers.io(), pluginName, "页面正在加载,请稍候...", context)
				.observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * 异步加载KTVContants初始化事件
	 * @param schedule
	 * @param pluginName
	 * @param initMessage
	 * @param context
	 * @return
	 */
	public static Observable<KtvModule> loadSecondPluginAsync(Scheduler schedule, final String pluginName,
			final String initMessage, final Context context){
		// The single dummy item only starts the chain; the first flatMap ignores its value.
		return Observable.just("")
				//初始化准备
				.flatMap(new Func1<Object, Observable<KtvPluginLoad>>() {
					@Override
					public Observable<KtvPluginLoad> call(Object objKtvPluginLoad) {

						// Reuses an existing load observable, seeded with an init load entry, and
						// creates a new one only when the manager returns null.
						Observable<KtvPluginLoad> kGroupChildrenItemsObservable = KtvPluginManager
								.getLoadObservable(false, new KtvPluginLoad("init",true));
						if (kGroupChildrenItemsObservable == null) {
							kGroupChildrenItemsObservable = KtvPluginManager
									.createLoadObservable();
						}
						return kGroupChildrenItemsObservable;
					}
				})
				//插件下载函数
				.flatMap(new Func1<KtvPluginLoad, Observable<KtvModule>>() {
					@Override
					public Observable<KtvModule> call(final KtvPluginLoad ktvPluginLoad) {
						// Each KtvPluginLoad emitted upstream triggers one load attempt; after the
						// first success, later attempts just re-emit the cached instance.
						return Observable.create(new Observable.OnSubscribe<KtvModule>() {
							@Override
							public void call(Subscriber<? super KtvModule> subscriber) {
								// Set once onError is sent, so onNext and onCompleted are skipped
								// for that subscriber.
								boolean failed = false;
								if (instance == null) {
									synchronized (KtvSecondModuleLoader.class) {
										if (instance == null) {

											KtvPluginManager.onLoadStart();
											ApmReporter.start(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,-2);
											if(ktvPluginLoad != null){
												// Records which load signal triggered this attempt,
												// formatted as from:canLoad.
												ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"seq",ktvPluginLoad.getFrom()+":"+ktvPluginLoad.isCanLoad());
											}
											// The log call itself invokes downloadPlugin, so the
											// download runs here and again in loadOtherProgress if
											// the flag is still false.
											Log.e("KtvSecondModule small", "load ktv second plugin ："+CachePathUtil
												.getInstance(KGCommonApplication.getContext()).downloadPlugin(g.ANDROIDKTVSECOND));
											
											loadOtherProgress();
											// getInstance is invoked with a null receiver, so it
											// must be a public static no-argument method; a
											// ClassCastException from the cast lands in the
											// RuntimeException branch below as code 4.
											try {
												// 通过反射获得二级插件中实现的对象实例
												instance = (KtvModule) Class
														.forName(
																"com.zaltatro.ktvsecond.plugin.KtvSecondTargetImpl")
														.getMethod("getInstance")
														.invoke(null);
												ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,true);
											}catch (Exception e) {
												// Counted before the cache check, so the fourth
												// counted failure (4 > 3) clears the plugin cache.
												failTimes = failTimes+1;
												Log.e("KtvSecondModule small", "exception failTimes ："+failTimes);
												clearPluginCacheIfNeeded();
												CachePathUtil
														.getInstance(KGCommonApplication
																.getContext())
														.setStatus(3);
												
												// Low available space is reported as code 1 whatever
												// the exception type; the threshold is 10 * 1024 =
												// 10240 in the units ViperAtomsController returns.
												if (ViperAtomsController.getAvailableSize() < 10 * 1024) {
													ApmReporter
															.report(
																	ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",1,true,pluginName);
												}else{
													 // Gets extra diagnostics before code 2: best-effort
													 // device info (left empty if collection throws), the
													 // CachePathUtil info fields and the nested
													 // exception.
													 if(e instanceof ClassNotFoundException){
														 String simInfo  = "";
							                				try {
							                        			simInfo = ApmReporter.collectDeviceInfo();
							                        		} catch (Throwable e2) {
							                        			e2.printStackTrace();
							                        		}
						                        		 ApmReporter
						                        		 	.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "format",CachePathUtil.formatInfo);
						                        		 ApmReporter
					                        		 		.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "sbr",CachePathUtil.sbrInfo);
						                        		 ApmReporter
						                        		 	.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "para3",CachePathUtil.para3Info);
						                        		 ApmReporter.report(
							                                                    ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "ss",
							                                                    String.valueOf(((ClassNotFoundException)e).getException()));
						                        		 ApmReporter.report(
						                                                    ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "sf",
						                                                    simInfo);
													ApmReporter
															.report(
																	ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",2,true,pluginName);
													 }else if (e instanceof NullPointerException){
														 // NullPointerException is tested before
														 // RuntimeException because it is a subclass; in the
														 // other order it would be reported as code 4.
														 ApmReporter
														.report(
																ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",3,true,pluginName); 
													 }else if (e instanceof RuntimeException){

														 ApmReporter
														.report(
																ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",4,true,pluginName);
												}else{

														 // Checked exceptions land here, including
														 // InvocationTargetException, which wraps anything
														 // thrown inside getInstance itself.
														 ApmReporter
														.report(
																ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,false);
												}
												}
												LogUtils.error(e);
												// The error is sent while still holding the class
												// lock; failed then blocks the onNext below.
												subscriber
														.onError(e);
												failed = true;
											}catch (OutOfMemoryError e) {
												// Reported as code 5 but not counted in failTimes.
												ApmReporter
												.report(
														ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",5,true,pluginName);
												e.printStackTrace();
												subscriber
														.onError(e);
												failed = true;
											}catch (NoClassDefFoundError e) {
												// Counted and cache-checked like an Exception, but
												// without the CachePathUtil status update.
												failTimes = failTimes+1;
												clearPluginCacheIfNeeded();
												ApmReporter
														.report(
																ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",6,true,pluginName);
												e.printStackTrace();
												subscriber
														.onError(e);
												failed = true;
											}catch (IncompatibleClassChangeError e) {
												ApmReporter
												.report(
														ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",7,true,pluginName);
												e.printStackTrace();
												subscriber
														.onError(e);
												failed = true;
											}
											// Closes the measurement on success and on every
											// caught failure.
											ApmReporter.finish(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,-2);
										} else {
											// Another thread finished the load while this one
											// waited, so only the pending download is retried.
											loadOtherProgress();
										}
									}
								} else {
									loadOtherProgress();
								}
								// Runs on every path, including after onError and when the
								// instance was already cached.
								KtvPluginManager.onLoadEnd(context);
								if (!failed) {
									subscriber.onNext(instance);
									subscriber
											.onCompleted();
								}

							}
						}).subscribeOn(schedule).filter(new Func1<KtvModule, Boolean>() {
							@Override
							public Boolean call(KtvModule ktvModule) {
								// Drops a null module, so the stream completes without an item
								// instead of emitting null.
								if (ktvModule == null) {
									return false;
								} else {
									return true;
								}
							}
						});
					}
				});
	}
	private static void clearPluginCacheIfNeeded(){
		// Counts 1 to 3 keep the cache; the fourth clears it and restarts the count at 0.
		if(failTimes > 3){
			KtvPluginManager.clearPlugin(null,true);
			failTimes = 0;
		}
	}
	private KtvSecondModuleLoader() {

	}

	/**
	 * Blocking counterpart of the async load, for callers on their own thread; returns the cached
	 * module or null after a failed load, and never throws the load error.
	 */
	public static KtvModule fetchInstance(String pluginName,
			final String initMessage, final Activity activity) {
		if (instance == null) {
			synchronized (KtvSecondModuleLoader.class) {
				if (instance == null) {
					// The measurement starts only in the foreground process, while the finish
					// below runs in every process.
					if(KGCommonApplication.isForeProcess()){
						ApmReporter.start(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,-2);
					}
					LogUtils.debug("KtvSecondModule","getInstance：downloadplugin2");
					CachePathUtil.getInstance(KGCommonApplication.getContext()).downloadPlugin(g.ANDROIDKTVSECOND);
					loadOtherProgress();
					try {
						// 通过反射获得二级插件中实现的对象实例
						instance = (KtvModule) Class
								.forName(
										"com.zaltatro.ktvsecond.plugin.KtvSecondTargetImpl")
								.getMethod("getInstance")
								.invoke(null);
						ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,true);
					}catch (Exception e) {

						// Same counting and codes as the async path, minus the
						// ClassNotFoundException diagnostics and status update.
						failTimes = failTimes+1;
						clearPluginCacheIfNeeded();
						if (ViperAtomsController.getAvailableSize() < 10 * 1024) {
							ApmReporter
									.report(
											ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,"00",1,true,pluginName);
						}else {
							 if(e instanceof ClassNotFoundException){
								ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "00", 2,true,pluginName);
							}else if (e instanceof NullPointerException){
								ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "00", 3, true,pluginName);
							}else if (e instanceof RuntimeException){
								ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "00", 4, true,pluginName);
							}else {
								ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,false);
							}
						}
						LogUtils.error(e);
					}catch (Error e) {
						e.printStackTrace();
						if (e instanceof OutOfMemoryError){
							ApmReporter.report(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD, "00",5,true,pluginName);
						}
					}
					ApmReporter.finish(ApmDataEnum.APM_KTV_SECOND_DEX_LOAD,-2);
					
				} else {
					loadOtherProgress();
				}
			}
		} else {
			loadOtherProgress();
		}
		return instance;
	}

	private static void loadOtherProgress() {
		// Retries downloadPlugin on each call until it returns true, then becomes a no-op; both
		// load paths call it even when the instance is already cached.
		if (!otherProgressLoaded) {
			otherProgressLoaded = CachePathUtil.getInstance(
					KGCommonApplication.getContext()).downloadPlugin(
					g.ANDROIDKTVSECOND);
			Log.d("KtvSecondDex", "KtvSecondModule loadOtherProgress:"
					+ otherProgressLoaded);
		}
	}
}
