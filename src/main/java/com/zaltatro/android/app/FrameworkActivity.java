package com.zaltatro.android.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zaltatro.android.app.slide.SlideMenuCallback;
import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * An activity that holds side menu pages (SlideMenuCallback fragments): closeMenu hides them.
 */
public abstract class FrameworkActivity extends AbsBaseActivity {

    public void closeMenu(boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SlideMenuCallback && fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
