/*
 * Plays a level-upgrade animation in a container when a valid PlayStateEvent arrives. When a
 * container is given, the UpgradeAnimationHelper comes from module "KtvSendGiftDelegate1" and is
 * bound 500 ms after construction. An event that arrives before binding starts another bind
 * attempt and is otherwise dropped. onDestroy2 releases the helper.
 */
package com.zaltatro.ktv.android.main.home;

import android.widget.RelativeLayout;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.events.PlayStateEvent;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.UpgradeAnimationHelper;

import rx.functions.Action1;

public class UpgradeAnimationDelegate extends KtvBaseDelegate {

    public UpgradeAnimationDelegate(KtvBaseFragment fragment, RelativeLayout container) {
        super(fragment);
        this.container=container;
        // With a null container nothing is prepared, and later events are ignored as well.
        if(this.container!=null){
            prepareUpgradeAnimation();
        }
    }

    private UpgradeAnimationHelper upgradeAnimationHelper;
    private RelativeLayout container;

    private void prepareUpgradeAnimation() {
        if(upgradeAnimationHelper == null){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KtvModuleRouter.load("KtvSendGiftDelegate1").subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    bindUpgradeAnimationHelper((KtvComponentProvider)o);
                                }

                                public void bindUpgradeAnimationHelper(KtvComponentProvider provider) {
                                    // Repeated prepare calls may each finish a load; only the
                                    // first result is attached to the container.
                                    if (upgradeAnimationHelper != null) {
                                        return;
                                    }
                                    upgradeAnimationHelper = provider.getUpgradeAnimationHelper(getFragment());
                                    upgradeAnimationHelper.attach(container);
                                }
                            }, new DexLoadErrorAction());

                }
            }, 500);
        }
    }
    /**
     * 升级动画
     * @param event
     */
    public void onEventMainThread(PlayStateEvent event) {
        if(alive) {
            if (getFragment() == null || getFragment().paused ||  getHandler() == null
                    || container == null) {
                return;
            }
            // The event that found no helper is not replayed after binding; only later events
            // animate.
            if(upgradeAnimationHelper==null){
                prepareUpgradeAnimation();
                return;
            }
            if(event!=null && event.isValid()){
                upgradeAnimationHelper.showUpgrade(event.levelInfo.currLevel);
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if(upgradeAnimationHelper !=null){
            upgradeAnimationHelper.release();
        }
    }
}
