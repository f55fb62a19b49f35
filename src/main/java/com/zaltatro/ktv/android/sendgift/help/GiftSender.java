package com.zaltatro.ktv.android.sendgift.help;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.UpgradeAnimationHelper;

/**
 * 送礼者（当前用户）的送礼等级：页面每次送礼成功后拿到新的等级，等级比之前高时在页面上播放升级动画
 * （KTV 模块的升级动画，放在页面的根视图里）。
 */
public class GiftSender extends KtvBaseDelegate {

    private ViewGroup container;
    private UpgradeAnimationHelper upgradeAnimationHelper;
    /** The last level heard; 0 until the first gift of this page. */
    private int level;

    public GiftSender(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        container = view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * The level after a gift: a rise over the level heard before plays the upgrade animation; the
     * first level heard on the page is only kept.
     */
    public void updateLevel(int newLevel) {
        int oldLevel = level;
        level = newLevel;
        if (oldLevel <= 0 || newLevel <= oldLevel || !alive || container == null) {
            return;
        }
        if (upgradeAnimationHelper == null) {
            KtvComponentProvider provider = KtvModuleRouter.getModule("GiftSender");
            if (provider == null || getFragment() == null) {
                return;
            }
            upgradeAnimationHelper = provider.getUpgradeAnimationHelper(getFragment());
            if (upgradeAnimationHelper == null) {
                return;
            }
            upgradeAnimationHelper.attach(container);
        }
        upgradeAnimationHelper.showUpgrade(newLevel);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (upgradeAnimationHelper != null) {
            upgradeAnimationHelper.release();
            upgradeAnimationHelper = null;
        }
    }
}
