/*
 * Tracks whether the app process is in the foreground and passes foreground and background
 * transitions to registered IAppStateCallback listeners. The singleton owns one LifecycleCallback
 * that counts started minus stopped activities and seeds its state from the process importance
 * that ActivityManager reports at init. It also treats activity pre-creation, activity results and
 * new intents as foreground signals. updateAppState fires onForeground or onBackground only when
 * the stored state changes, and those lambdas walk the listener list under the same class lock
 * that register and unRegister take. Until init runs, isAppOnForeground returns false.
 */
package com.lannefen.qmethod.monitor.base.defaultImpl

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import com.zaltatro.framework.hack.pandoraex.MethodReplace
import com.lannefen.qmethod.monitor.PMonitor
import com.lannefen.qmethod.pandoraex.api.AppStateRegistry
import com.lannefen.qmethod.pandoraex.api.AppStateListener
import com.lannefen.qmethod.pandoraex.utils.MonitorLogger
import com.lannefen.qmethod.pandoraex.core.CallbackRegistry
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object PMonitorAppStateManager : IAppStateInit, AppStateRegistry {
    /**
     * Guards init so the lifecycle hooks are registered at most once, even when init is called
     * concurrently.
     */
    private val hadInit = AtomicBoolean()
    /**
     * Plain list, so every read and write goes through the lock on this object's class.
     */
    private val appStateCallbacks = arrayListOf<IAppStateCallback>()

    private val lifecycleCallback: LifecycleCallback = LifecycleCallback(onForeground = {
        synchronized(PMonitorAppStateManager::class.java) {
            // Listeners are called while that lock is held, so register and unRegister on other
            // threads wait until the walk finishes.
            appStateCallbacks.forEach { appStateCallback ->
                appStateCallback.onForeground()
            }
        }
    }, onBackground = {
        synchronized(PMonitorAppStateManager::class.java) {
            appStateCallbacks.forEach { appStateCallback ->
                appStateCallback.onBackground()
            }
        }
    })

    override fun init() {
        if (hadInit.compareAndSet(false, true)) {
            // PMonitor.config.context is passed where LifecycleCallback.init expects an
            // Application.
            lifecycleCallback.init(PMonitor.config.context)
        }
    }

    override fun register(appStateCallback: IAppStateCallback) {
        synchronized(PMonitorAppStateManager::class.java) {
            // Duplicates are ignored, so a listener is notified once per transition however often
            // it registers.
            if (!appStateCallbacks.contains(appStateCallback)) {
                appStateCallbacks.add(appStateCallback)
            }
        }
    }

    private fun unRegister(callback: IAppStateCallback) {
        synchronized(PMonitorAppStateManager::class.java) {
            appStateCallbacks.remove(callback)
        }
    }

    override fun isAppOnForeground(): Boolean {
        return lifecycleCallback.isCurrentForeground()
    }

    private class LifecycleCallback(
        private val onForeground: (() -> Unit)? = null,
        private val onBackground: (() -> Unit)? = null
    ) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2, AppStateListener {
        /**
         * Started minus stopped activity count. It is reset to 0 at init and whenever the app is
         * judged to go background, so it can read low if activities were already started before
         * init.
         */
        private var foregroundCount = AtomicInteger(INIT_VALUE)

        /**
         * Holds one of the APP_STATE_* constants and stays unknown until init, which is why init
         * refuses to run a second time.
         */
        private var lastAppState = APP_STATE_UNKNOWN

        // Set on init and cleared by the first activity start or stop that follows
        private var checkAppStateOnActivityStop = false

        fun init(application: Application) {
            if (lastAppState != APP_STATE_UNKNOWN) {
                MonitorLogger.error(TAG, "init error when lastAppState is not unknown.")
                return
            }

            // Both branches zero the counter and only the seeded state differs, because no
            // lifecycle events have been seen yet.
            var appState = APP_STATE_UNKNOWN
            when {
                isCurrentAppOnForeground(application) -> {
                    appState = APP_STATE_FOREGROUND
                    foregroundCount.set(INIT_VALUE)
                }
                else -> {
                    appState = APP_STATE_BACKGROUND
                    foregroundCount.set(INIT_VALUE)
                }
            }
            // Lets the next stop ask ActivityManager instead of trusting a counter that missed
            // activities started before init.
            checkAppStateOnActivityStop = true
            // Since lastAppState was unknown, this always fires onForeground or onBackground
            // exactly once.
            updateAppState(appState)
            MonitorLogger.info(
                TAG,
                "realInit, appState: ${APP_STATE_DESC[appState]}, foregroundCount: ${foregroundCount.get()}"
            )

            application.registerActivityLifecycleCallbacks(this)
            application.registerComponentCallbacks(this)
            CallbackRegistry.register(this)
        }

        fun isCurrentForeground(): Boolean {
            return lastAppState == APP_STATE_FOREGROUND
        }

        override fun onActivityPreCreated(activity: Activity, bundle: Bundle?) {
            // Marks foreground as soon as an activity begins creation, before any start has been
            // counted.
            updateAppState(APP_STATE_FOREGROUND)
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            foregroundCount.incrementAndGet()
            // A stop that arrived without a matching counted start can leave the count negative,
            // and clamping keeps the next start at 1.
            if (foregroundCount.get() < INIT_VALUE) {
                foregroundCount.set(INIT_VALUE)
            }
            MonitorLogger.info(TAG, "onActivityStarted, foregroundCount: ${foregroundCount.get()}")
            // Only the first visible activity, at count 1, reports foreground. For example, a
            // second activity started on top takes the count to 2 and changes nothing.
            if (foregroundCount.get() <= FOREGROUND_VALUE) {
                updateAppState(APP_STATE_FOREGROUND)
            }
            if (checkAppStateOnActivityStop) {
                checkAppStateOnActivityStop = false
            }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            foregroundCount.decrementAndGet()
            MonitorLogger.info(TAG, "onActivityStopped, foregroundCount: ${foregroundCount.get()}")
            // Reached when the last counted activity stops, for example 1 to 0, or 0 to -1 for an
            // activity started before init.
            if (foregroundCount.get() <= INIT_VALUE) {
                var appState: Int = APP_STATE_UNKNOWN
                when {
                    // Only the first lifecycle event after init asks the system. If the process
                    // still reports foreground, the state stays foreground, and any later stop at
                    // zero is taken as background.
                    checkAppStateOnActivityStop && isCurrentAppOnForeground(activity.applicationContext) -> {
                        appState = APP_STATE_FOREGROUND
                        foregroundCount.set(INIT_VALUE)
                    }
                    else -> {
                        appState = APP_STATE_BACKGROUND
                        foregroundCount.set(INIT_VALUE)
                    }
                }
                updateAppState(appState)
            }
            if (checkAppStateOnActivityStop) {
                checkAppStateOnActivityStop = false
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onTrimMemory(level: Int) {}

        override fun onConfigurationChanged(newConfig: Configuration) {}

        override fun onLowMemory() {}

        override fun beforeOnResult(
            activity: Activity?,
            requestCode: Int,
            resultCode: Int,
            intent: Intent?
        ) {
            // Results and new intents are delivered to an activity, so both are taken as
            // foreground signals.
            updateAppState(APP_STATE_FOREGROUND)
        }

        override fun beforeOnNewIntent(activity: Activity?, intent: Intent?) {
            updateAppState(APP_STATE_FOREGROUND)
        }

        private fun updateAppState(appState: Int) {
            val preAppState = lastAppState
            val preForeCount = foregroundCount.get()
            // Listeners hear only real transitions, and a repeated signal of the same state is
            // only logged.
            if (appState != lastAppState) {
                lastAppState = appState
                when {
                    isCurrentForeground() -> {
                        onForeground?.invoke()
                    }
                    else -> {
                        onBackground?.invoke()
                    }
                }
            }
            MonitorLogger.info(
                TAG,
                "updateAppState, preAppState: ${APP_STATE_DESC[preAppState]}, curAppState: ${APP_STATE_DESC[lastAppState]}, preForeCount: ${preForeCount}, curForeCount: ${foregroundCount.get()}"
            )
        }

        /**
         * Returns false for a null context, a null process list or any thrown error, so a failed
         * check reads as background.
         */
        private fun isCurrentAppOnForeground(context: Context?): Boolean {
            if (context != null) {
                try {
                    val myPid = Process.myPid()
                    val systemService =
                        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    val runningAppProcesses = MethodReplace.getRunningAppProcesses(systemService)
                    return runningAppProcesses?.let {
                        // Only entries for this process's pid count. The process is foreground
                        // when one of them has IMPORTANCE_FOREGROUND with reason code 0.
                        runningAppProcesses.filter {
                            it?.pid == myPid
                        }.any {
                            it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.importanceReasonCode == 0
                        }
                    } ?: false
                } catch (e: Throwable) {

                }
            }
            return false
        }

        companion object {
            private const val TAG = "LifecycleCallback"

            private const val INIT_VALUE = 0

            /**
             * A start that brings the count to this value is the first visible activity.
             */
            private const val FOREGROUND_VALUE = 1

            private const val APP_STATE_UNKNOWN = 0
            private const val APP_STATE_FOREGROUND = 1
            private const val APP_STATE_BACKGROUND = 2

            /**
             * Indexed by the APP_STATE_* values, so the order must stay unknown at 0, foreground
             * at 1 and background at 2.
             */
            private val APP_STATE_DESC = arrayListOf(
                "unknown",
                "foreground",
                "background",
            )
        }
    }
}
