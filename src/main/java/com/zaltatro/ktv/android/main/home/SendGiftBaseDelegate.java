/*
 * Standalone gift-animation delegate that manages its own lifecycle. The constructor registers it
 * on the default EventBus and destroy unregisters it, so each instance must be destroyed.
 * prepareGiftAnimation binds a GiftAnimationHelper from "KtvSendGiftDelegate1" after 120 ms and
 * builds a send-gift controller from "KtvSendGiftDelegate2" for a star id. FreeGiftEvent then
 * plays through that helper. pause and resume stop and restart the animation.
 */
package com.zaltatro.ktv.android.main.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.GiftAnimationHelper;
import com.zaltatro.ktv.avatar.KtvBaseController;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SendGiftBaseDelegate {
    protected Activity activity;
    private GiftAnimationHelper animationHelper;

    protected boolean attached=true;
    protected boolean paused=false;
    /**
     * Weak, so this delegate does not keep the fragment alive. getFragment returns null once the
     * fragment is collected, and the guards check for that.
     */
    protected WeakReference<DelegateFragment> fragmentRef;
    private RelativeLayout container;
    private KtvBaseController sendGiftDelegate;
    protected Handler handler;

    /**
     * delegateFragment must be non-null because getActivity is called on it; the activity is
     * captured once, here.
     */
    public SendGiftBaseDelegate(DelegateFragment delegateFragment, RelativeLayout container) {
        fragmentRef=new WeakReference<>(delegateFragment);
        activity=delegateFragment.getActivity();
        attached=true;
        EventBus.getDefault().register(this);
        if (LogUtils.isDebug) {
            LogUtils.debug(getClass().getSimpleName(), "register eventBus");
        }
        this.container=container;
    }
    public DelegateFragment getFragment() {
        return fragmentRef.get();
    }
    /**
     * Created on first use, so destroy only has a handler to clear if something asked for one.
     */
    public Handler getHandler() {
        if (handler==null) {
            handler = new GiftMessageHandler();
        }
        return handler;
    }

    /**
     * Hook for subclasses; it is empty here, so messages are ignored unless it is overridden.
     */
    public void onHandleMessage(Message msg){

    }
    public void pause(){
        paused=true;
        if(animationHelper !=null){
            animationHelper.stopAnimation();
        }
    }
    public void resume(){
        paused=false;
        if(animationHelper !=null){
            animationHelper.startAnimation();
        }
    }
    public void destroy(){
        attached=false;
        EventBus.getDefault().unregister(this);
        if (LogUtils.isDebug) {
            LogUtils.debug(getClass().getSimpleName(), "onDestroy unregister eventBus");
        }
        if(animationHelper !=null){
            animationHelper.releaseAnimation();
        }
        // Also removes pending callbacks, including a scheduled module load that has not run yet.
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    class GiftMessageHandler extends SafeHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity finishes or after destroy are dropped.
            if(activity == null || activity.isFinishing() || !attached)
                return;
            onHandleMessage(msg);
        }
    }

    public void prepareGiftAnimation(final long starId) {
        if(attached) {
            // Nothing is prepared while detached, paused or hidden, or without a fragment or
            // container; the call must be made again once these hold.
            if (getFragment() == null || paused || getFragment().isHidden() || getHandler()==null || container==null) {
                return;
            }
            if(animationHelper == null){
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KtvModuleRouter.load("KtvSendGiftDelegate1").subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                bindAnimationHelper((KtvComponentProvider)o);
                            }

                            public void bindAnimationHelper(KtvComponentProvider provider) {
                                // Repeated calls made before binding each schedule a load; only
                                // the first helper bound is kept.
                                if (animationHelper != null) {
                                    return;
                                }
                                animationHelper = provider.getSendGiftAnimationHelper(activity, container, getHandler());
                            }
                        }, new DexLoadErrorAction());
                    }
                },120);
            }
            KtvModuleRouter.load("KtvSendGiftDelegate2").subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    bindSendGiftDelegate((KtvComponentProvider)o);
                }

                public void bindSendGiftDelegate(KtvComponentProvider provider) {
                    sendGiftDelegate = provider.getSendGiftDelegate(
                            activity,11,0L,starId,0,false);
                    sendGiftDelegate.init();
                }
            },new DexLoadErrorAction());

        }
    }

    /**
     * 送礼物
     *
     * @param event
     */
    public void onEventMainThread(FreeGiftEvent event) {
        // Free gifts are shown only while attached, not paused and visible, and only after the
        // helper is bound; all others are dropped.
        if(attached && !paused && container!=null && getFragment()!=null && getFragment().getUserVisibleHint()) {
            if(animationHelper !=null){
                animationHelper.showGift(event.giftId, ImageUrlUtils.getImageUrl(event.giftImg),event.giftNum,event.giftName);
            }
        }
    }
    /**
     * Empty handler for Object events; subclasses may override it.
     */
    public void onEvent(Object e){}
}
