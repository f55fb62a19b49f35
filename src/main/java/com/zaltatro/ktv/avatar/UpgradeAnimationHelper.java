package com.zaltatro.ktv.avatar;

import android.view.ViewGroup;

/**
 * Plays the level-up animation inside the container it is attached to.
 */
public interface UpgradeAnimationHelper {

    void attach(ViewGroup container);

    void showUpgrade(int level);

    void release();
}
