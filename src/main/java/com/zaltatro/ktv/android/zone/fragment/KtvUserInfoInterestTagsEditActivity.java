/*
 * Hosts a single KtvUserInfoInterestEditFragment in its layout. After recreation it reuses the
 * instance found by tag, and otherwise adds a new one with the intent extras as arguments. It
 * forwards resume, pause and stop to the fragment through the fragment's own callbacks.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;

/**
 * Ktv个人资料修改兴趣爱好
 */
public class KtvUserInfoInterestTagsEditActivity extends KtvBaseTitleActivity {
    private KtvUserInfoInterestEditFragment interestFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_user_info_tags_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment under this tag.
        // Returning early avoids adding a second copy.
        interestFragment = (KtvUserInfoInterestEditFragment) fragmentManager.findFragmentByTag("KtvUserInfoInterestEditFragment");
        if (interestFragment != null) {
            interestFragment.setInvokeFragmentFirstStartBySelf();
            return;
        }
        interestFragment = new KtvUserInfoInterestEditFragment();
        // The intent extras become the fragment's arguments only when the intent has any extras.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            interestFragment.setArguments(params);
        }
        interestFragment.setInvokeFragmentFirstStartBySelf();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.ktv_user_info_tags_layout, interestFragment, "KtvUserInfoInterestEditFragment");
        transaction.show(interestFragment);
        transaction.commitAllowingStateLoss();
        // Runs the add at once, so the fragment is attached before onCreate returns and before
        // onResume forwards to it.
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // interestFragment is set on both onCreate paths, so these forwards reach the fragment
        // that is actually shown.
        if(interestFragment != null) {
            interestFragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(interestFragment != null) {
            interestFragment.onFragmentPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(interestFragment != null) {
            interestFragment.onFragmentStop();
        }
    }
}
