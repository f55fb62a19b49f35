/*
 * Starts a dual-SIM SDK once per process and then lets callers request the phone number through
 * it. The constructor, reached through the double-checked getInstance, calls init, which sets SDK
 * logging and calls initSdk. initSdk claims the initializing flag under lock and runs the SDK init
 * on BackgroundExecutor; its callbacks apply config and ask SimInfoManager to fetch the number or
 * schedule an update. initSuccess, initializing and phoneFetchPending are shared between that
 * background thread and callers, and they are tested together under lock. retryInitIfNeeded reruns
 * init while no attempt has succeeded.
 */
package com.zaltatro.sim;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.BackgroundExecutor;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.InitCallback;
import dualsim.common.TmsDualConfig;

import tmsdk.common.TMDUALSDKContext;

class DualSimInitializer {

    /**
     * Holds the application context, so the singleton does not keep an Activity alive.
     */
    private Context context;
    /**
     * volatile so that the unlocked read in getInstance sees a fully constructed instance.
     */
    private static volatile DualSimInitializer instance = null;
    /**
     * Assigned from the SDK init result on the background thread. It is volatile because isReady,
     * fetchPhoneNumber2 and retryInitIfNeeded read it from other threads.
     */
    private volatile boolean initSuccess = false;
    private final Object lock = new Object();
    /**
     * Read and written only inside synchronized(lock). It is true while a background init runs,
     * which stops a second initSdk from starting another.
     */
    private boolean initializing = false;

    /**
     * Starts true, so the first fetchPhoneNumber2 proceeds. After one request it is false, and
     * later calls go through only when force is true.
     */
    private volatile boolean phoneFetchPending = true;//当前取号的标志

    /**
     * The context of the first call decides the instance; later calls ignore their argument.
     */
    public static DualSimInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (SimState.class) {
                if (instance == null) {
                    instance = new DualSimInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Building the singleton immediately starts initialization, so the first getInstance call may
     * kick off SDK work.
     */
    private DualSimInitializer(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    private void init() {
        TMDUALSDKContext.setTMSDKLogEnable(CachePathUtil.DEBUG);//打开log
        initSdk();
    }

    /**
     * Needs both the init result and the SDK's adapter check; a successful init alone returns
     * false until the adapter reports true.
     */
    boolean isReady() {
        return initSuccess && DualSimManager.getSinglgInstance().isAdapter();
    }

    private void initSdk() {
        // Without the phone-state permission no attempt is made and no flag changes. A call after
        // the permission is granted can still start init.
        if (!PermissionHandler.hasReadPhoneStatePermission()) {
            return;
        }
        //尝试抢锁
        synchronized (lock) {
            // The check and the set happen under one lock, so of two concurrent callers only one
            // schedules the background task.
            if (!initSuccess && !initializing) {
                initializing = true;
            } else {
                if (CachePathUtil.DEBUG) {
                    CachePathUtil.log("isInitSuc:" + initSuccess + "isIniting:" + initializing);
                }
                return;
            }
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
                              @Override
                              public void run() {
                                  // Captured for the debug timing logs in onAdapterFetchFinished
                                  // and after init returns.
                                  long startTime = System.currentTimeMillis();
                                  initSuccess = TMDUALSDKContext.init(context,
                                          "YOUR_APP_ID",
                                          "YOUR_APP_KEY",
                                          new InitCallback() {
                                              @Override
                                              public void onInitFinished() {
                                                  if (CachePathUtil.DEBUG) {
                                                      CachePathUtil.log("getGuid-onfinished::"+ DualSimManager.getSinglgInstance().getGuid());
                                                  }
                                                  // On success, the SDK config gets a network-change
                                                  // clear interval of 0 before the first, non-forced
                                                  // phone number fetch.
                                                  if (initSuccess) {
                                                      TmsDualConfig config = new TmsDualConfig();
                                                      config.clearNetworkChangeInterval = 0;
                                                      TMDUALSDKContext.setConfig(config);
                                                      SimInfoManager.getInstance(context).fetchPhoneNumber(false);
                                                  } else {
                                                      // Failure is reported under a fixed code together
                                                      // with the SDK guid; no retry is started from here.
                                                      ExceptionReporter.getInstance().report(11227817, 1, "手管初始化失败,guid="+ DualSimManager.getSinglgInstance().getGuid());
                                                  }
                                              }

                                              @Override
                                              public void onAdapterFetchFinished(boolean issuc) {
                                                  long stoptime2 = System.currentTimeMillis();
                                                  if (CachePathUtil.DEBUG) {
                                                      CachePathUtil.log("isAdapter-onfinished:" + DualSimManager.getSinglgInstance().isAdapter() + ", issuc:" + issuc + "time:" + (stoptime2 - startTime));
                                                      CachePathUtil.log("2 done after starup:" + DualSimManager.getSinglgInstance().isAdapterFetchSuccessAfterStartup());
                                                  }
                                                  // A successful adapter fetch schedules an update
                                                  // with reason 2. SimInfoManager uses 0 for SIM state
                                                  // changes and 1 for connectivity changes.
                                                  if (issuc) {
                                                      SimInfoManager.getInstance(context).scheduleUpdate(2);
                                                  } else {
                                                      ExceptionReporter.getInstance().report(11399791, 1, "手管适配失败,guid="+ DualSimManager.getSinglgInstance().getGuid());
                                                  }
                                              }
                                          });
                                  if (CachePathUtil.DEBUG) {
                                      CachePathUtil.log("1 done after starup:" + DualSimManager.getSinglgInstance().isAdapterFetchSuccessAfterStartup() + "time:" + (System.currentTimeMillis() - startTime));
                                  }
                                  // initializing is cleared after init returns, whatever the
                                  // result. A later initSdk can then try again while initSuccess
                                  // is false, and once it is true the initSuccess check keeps
                                  // further attempts out.
                                  synchronized (lock) {
                                      if (CachePathUtil.DEBUG) {
                                          CachePathUtil.log("reset isInitSuc->false");
                                      }
                                      initializing = false;
                                  }
                              }
                          }
        );

    }

    /**
     * Returns silently when the permission is missing, when init has not succeeded, or when a
     * fetch was already issued and force is false. In those cases the callback is never called.
     */
    void fetchPhoneNumber2(ISimInterface.PhoneNumberCallback callback, boolean force) {
        if (!PermissionHandler.hasReadPhoneStatePermission()) {
            return;
        }
        synchronized (lock) {
            if (!phoneFetchPending && !force) {
                return;
            }
            if (!initSuccess) {
                return;
            }
            // The pending flag is cleared under lock before the SDK call, so two unforced callers
            // racing here issue at most one request.
            phoneFetchPending = false;
        }
        DualSimManager.getSinglgInstance().fetchPhoneNumber(callback);

    }

    /**
     * Retries only in the foreground process with a network connection; otherwise it does nothing.
     */
    void retryInitIfNeeded() {
        if (!KGCommonApplication.isForeProcess()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
            return;
        }
        // When initSuccess is false, isReady is false too, so this holds exactly when init has not
        // succeeded. initSdk still backs off if a run is in progress.
        if (!initSuccess && !isReady()) {
            init();
        }
    }
}
