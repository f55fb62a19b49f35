package com.dalvatec.app_framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions in one call.
 */
public class FragmentUtils {

    /** Transactions on one FragmentManager, each committed as soon as it is made. */
    public static class Transaction {

        private final FragmentManager fragmentManager;

        public Transaction(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** Adds fragment into the container view (no back stack entry). */
        public void add(int containerViewId, Fragment fragment) {
            fragmentManager.beginTransaction().add(containerViewId, fragment).commitAllowingStateLoss();
        }
    }
}
