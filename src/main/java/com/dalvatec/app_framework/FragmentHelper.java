package com.dalvatec.app_framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Opens fragments through one FragmentManager: {@link Normal} for a page's own or child manager,
 * {@link Page} for pages stacked over the activity's content.
 */
public abstract class FragmentHelper {

    protected final FragmentManager fragmentManager;

    FragmentHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static class Normal extends FragmentHelper {

        public Normal(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    public static class Page extends FragmentHelper {

        private static int sequence;

        public Page(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Puts the page over android.R.id.content and on the back stack. The back stack entry's name
         * is the fragment's tag, which is how BaseActivity.onBackPressed and BasePageFragment.finish
         * find it again.
         */
        public void startFragment(Fragment fragment) {
            if (fragment == null) {
                return;
            }
            String tag = fragment.getClass().getName() + "#" + (++sequence);
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }
}
