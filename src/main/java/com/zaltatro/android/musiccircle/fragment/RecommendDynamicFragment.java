/*
 * Container page for popular posts. It sets up a title bar with the menu turned off and puts
 * RecommendDynamicSubFragment into fl_fragment. It passes pause and key events on to that child.
 */
package com.zaltatro.android.musiccircle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.annotation.ModuleId;

/**
 * 热门动态
 */
@ModuleId(id = 326135893)
public class RecommendDynamicFragment extends DelegateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes in the XML are not
        // applied.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.recommend_dynamic_fragment, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuEnabled(false);

        getTitleDelegate().refreshTitleBar();

        // The child gets a copy of this fragment's arguments, so the title keys it writes in its
        // onCreate do not change this fragment's Bundle.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment, Fragment.instantiate(getContext(), RecommendDynamicSubFragment.class.getName(), new Bundle(getArguments())))
                .commit();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (getChildFragmentManager() != null) {
            Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_fragment);
            // Only a DelegateFragment child receives the pause.
            if (f != null && f instanceof DelegateFragment) {
                ((DelegateFragment) f).onFragmentPause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getChildFragmentManager() != null) {
            Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_fragment);
            if (f != null && f instanceof DelegateFragment) {
                // The child gets the key first; if it returns true, the key is consumed and super
                // is never called.
                if (((DelegateFragment) f).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        // Falls back to super's result when the child does not handle the key.
        return super.onKeyDown(keyCode, event);
    }

}
