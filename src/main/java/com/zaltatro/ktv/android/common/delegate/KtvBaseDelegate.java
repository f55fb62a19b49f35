/*
 * Base for fragment-bound helpers that share a fragment's lifecycle callbacks, handler and
 * EventBus registration. The constructor takes the activity, context and page name from the
 * fragment. It then registers with the default EventBus unless isAutoRegisterEventBus() returns
 * false, and calls initVariables(). onDestroy2() marks the delegate dead and unregisters. The
 * fragment is held weakly, and once it is collected the message and runnable helpers return
 * without doing anything. Many hooks are empty for subclasses to override.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public abstract class KtvBaseDelegate {
    
    private final String TAG = "KtvBaseDelegate";
    /**
     * Weak, so the delegate does not keep the fragment alive.
     */
    public WeakReference<KtvBaseFragment> fragmentRef;
    /**
     * Captured once in the constructor; getActivity2() instead asks the fragment at call time.
     */
    public Activity activity;
    /** 同 activity，子类取 Context 时用 */
    protected Context context;
    protected View contentView;
    protected String pageName;
    
    /**
     * Set to false by onDestroy2(); paused follows onPause() and onResume().
     */
    protected boolean alive = true;
    protected boolean paused = false;

    public KtvBaseDelegate(KtvBaseFragment fragment) {
        super();
        fragmentRef = new WeakReference<KtvBaseFragment>(fragment);
        activity = fragment.getActivity();
        context = activity;
        pageName = fragment.getTagKey();
        alive = true;

        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and must not rely on them; onDestroy2() calls it again and must get the
        // same answer to unregister.
        if (isAutoRegisterEventBus()) {
            EventBus.getDefault().register(this);
            if (LogUtils.isDebug) {
                LogUtils.debug(getClass().getSimpleName(), "register eventBus");
            }
        }
        // Also runs before subclass field initializers, which assign afterwards and can overwrite
        // what this hook sets.
        initVariables();
    }

    protected boolean isAutoRegisterEventBus() {
        return true;
    }
    
    protected void initVariables() {
        
    }
    
    public void onNewIntent(Intent intent) {

    }
    
    public void onSaveState(Bundle outState) {

    }

    public void onRestoreState(Bundle savedInstanceState) {

    }
    
    public void onError4(int source, String url) {
        
    }

    public void onPageShow() {

    }

    public void onPageHide() {

    }
    
    public void onStart2() {

    }

    public void onStop2() {

    }
    
    public void onEnd() {

    }
    
    /**
     * As a public onEvent method it is what EventBus finds when this object registers; its Object
     * parameter matches every posted event.
     */
    public void onEvent(Object event) {

    }

    public void handleBackgroundServiceStart(Intent intent) {

    }

    public void handlerMessageDelegate(Message msg) {

    }
    
    public Handler getHandler() {
        // Null once the fragment is collected; each send and post helper below then returns
        // silently.
        KtvBaseFragment fragment = fragmentRef.get();
        if (fragment != null) {
            return fragment.getHandler();
        }
        return null;
    }
    
    public KtvBaseFragment getFragment() {
        return fragmentRef.get();
    }

    public Context getContext() {
        return context;
    }

    public void setView(View view) {
        this.contentView = view;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy2() {
        alive = false;

        if (isAutoRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
            if (LogUtils.isDebug) {
                LogUtils.debug(getClass().getSimpleName(), "onDestroy unregister eventBus");
            }
        }
    }
    
    public void invalidateListView(AbsListView lv){
		int versionCode = CommonUtils.getSdkVersion();
		// Invalidates only on SDK versions 15 and 19 with a non-null list; otherwise nothing
		// happens.
		if(lv!=null&&(versionCode==15||versionCode==19)){
			lv.invalidateViews();
		}
    }
    
    public void sendMessageWhat(int what) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.sendMessage(obtainMessage3(what));
    }

    public void sendMessage(int what, Object obj) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.sendMessage(obtainMessage2(what, obj));
    }

    public void sendEmptyMessageDelayed(int what, int delayMillis) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, int delayMillis) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.sendMessageDelayed(obtainMessage2(what, obj), delayMillis);
    }

    public void removeCallbacks2(Runnable r) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(r);
    }

    public void postDelayed2(Runnable r, long delayMillis) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.postDelayed(r, delayMillis);
    }

    public void post2(Runnable r) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.post(r);
    }

    public static Message obtainMessage3(int what) {
        // Message.obtain() reuses a pooled message where one is free.
        Message m = Message.obtain();
        m.what = what;
        return m;
    }

    public static Message obtainMessage2(int what, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }
    
    public Activity getActivity2() {
        KtvBaseFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }
    
    protected boolean finish() {
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            fragment.finish();
        }
        // True only when a fragment was still there to finish.
        return fragment != null;
    }

}
