/*
 * Drives send-gift and free-gift animations in a container of the host fragment, using components
 * that KtvModuleRouter loads by name. A SendGiftEvent binds a GiftAnimationHelper from module
 * "KtvSendGiftDelegate1" after a 500 ms delay, if none is bound yet. Unless the event's type is 2,
 * it then builds and initialises a send-gift controller from "KtvSendGiftDelegate2". A
 * FreeGiftEvent plays only through the bound helper. The pause, resume and destroy callbacks stop,
 * restart and release that helper.
 */
package com.zaltatro.ktv.android.main.home;

import android.widget.RelativeLayout;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.android.events.SendGiftEvent;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.GiftAnimationHelper;
import com.zaltatro.ktv.avatar.KtvBaseController;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import rx.functions.Action1;

public class GiftAnimationDelegate extends KtvBaseDelegate {

    public GiftAnimationDelegate(KtvBaseFragment fragment, RelativeLayout container) {
        super(fragment);
        this.container=container;
    }

    private KtvBaseController sendGiftDelegate;

    private GiftAnimationHelper animationHelper;

    private RelativeLayout container;

    /**
     * Optional; when set, isAllowed can stop a SendGiftEvent before anything is loaded.
     */
    public GiftCallback callback;

    public void setCallback(GiftCallback callback) {
        this.callback = callback;
    }

    /**
     * 送礼物
     *
     * @param event
     */
    public void onEventMainThread(final SendGiftEvent event) {
        if(alive) {
            // Events are ignored while the fragment is missing, paused or hidden, or while there
            // is no handler or container to draw into.
            if (getFragment() == null || getFragment().paused || getFragment().isHidden() || getHandler()==null || container==null) {
                return;
            }
            if(callback != null && !callback.isAllowed()){
                return;
            }
            LogUtils.debug("send type"+event.type+" id:"+event.id);
            // Several events that arrive before the helper is bound each schedule a load. The null
            // check in bindAnimationHelper keeps the first result and drops the rest, and it also
            // skips binding if the delegate stopped being alive during the delay.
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
                                if (!alive || animationHelper != null) {
                                    return;
                                }
                                animationHelper = provider.getSendGiftAnimationHelper(activity, container, getHandler());
                            }
                        }, new DexLoadErrorAction());
                    }
                },500);
            }

            // Type 2 only prepares the animation helper and creates no send-gift controller.
            if (event.type==2)return;

            KtvModuleRouter.load("KtvSendGiftDelegate2").subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    bindSendGiftDelegate((KtvComponentProvider) o);
                }

                public void bindSendGiftDelegate(KtvComponentProvider provider) {
                    // The boolean argument is true only for type 1. Each event's new controller
                    // replaces the previous one in the field.
                    sendGiftDelegate = provider.getSendGiftDelegate(activity, 0, event.id, event.starId, 0, (event.type!=1?false:true));
                    sendGiftDelegate.init();
                }
            }, new DexLoadErrorAction());
        }
    }

    /**
     * 送礼物
     *
     * @param event
     */
    public void onEventMainThread(FreeGiftEvent event) {
        if(alive && !paused && container!=null && getFragment()!=null && getFragment().getUserVisibleHint()) {
            // Free gifts that arrive before the helper is bound are dropped, not queued.
            if(animationHelper !=null){
                animationHelper.showGift(event.giftId, ImageUrlUtils.getImageUrl(event.giftImg),event.giftNum,event.giftName);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(animationHelper !=null){
            animationHelper.stopAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(animationHelper !=null){
            animationHelper.startAnimation();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if(animationHelper !=null){
            animationHelper.releaseAnimation();
        }
    }

    public interface GiftCallback {
        boolean isAllowed();
    }
}
