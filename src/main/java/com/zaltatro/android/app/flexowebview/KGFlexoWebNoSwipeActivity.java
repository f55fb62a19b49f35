/*
 * Shows a single web fragment in the layout container without the swipe-back base. It passes the
 * intent's extras plus two fixed flags as the fragment's arguments and forwards resume, pause and
 * stop to the fragment's own hooks. Unlike the swipe-back variant, it reads no status bar,
 * broadcast or back-key extras and subscribes to no events.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.useraccount.app.FragmentTools;

public class KGFlexoWebNoSwipeActivity extends DelegateActivity{

    KGFelxoWebFragment kgFelxoWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_web_activity);
        Bundle bundle = this.getIntent().getExtras();
        kgFelxoWebFragment = new KGFelxoWebFragment();
        kgFelxoWebFragment.setInvokeFragmentFirstStartBySelf();
        bundle = this.getIntent().getExtras();
        // Without extras the fragment is added with no arguments.
        if(bundle != null) {
            bundle.putBoolean("web_activity", true);
            bundle.putBoolean("felxo_fragment_has_menu", false);
            kgFelxoWebFragment.setArguments(bundle);
            if(bundle.getBoolean("extra_from_account_appeal")){
                FragmentTools.adjustSoftInput(getActivity());
            }
        }

        // Added only after its arguments are set; commitAllowingStateLoss avoids an exception if
        // state was already saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.kg_flexo_web_layout, kgFelxoWebFragment, null);
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity's lifecycle drives the fragment's own resume, pause and stop hooks here and
        // below.
        if (kgFelxoWebFragment != null) {
            kgFelxoWebFragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (kgFelxoWebFragment != null) {
            kgFelxoWebFragment.onFragmentPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (kgFelxoWebFragment != null) {
            kgFelxoWebFragment.onFragmentStop();
        }
    }

}
