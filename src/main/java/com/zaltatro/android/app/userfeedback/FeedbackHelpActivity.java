/*
 * Hosts a KGFelxoWebFragment for FAQ content, with a bottom bar that starts KtvFeedBackFragment
 * through an Intent. The launching intent's extras become the fragment's arguments, with fixed
 * flags added. Resume, pause, stop and the back key are relayed to the fragment.
 */
package com.zaltatro.android.app.userfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.useraccount.app.FragmentTools;
import com.zaltatro.common.widget.pressedLayout.KGPressedTransRelativeLayout;

/**
 * FAQ 界面 Activity
 */

@FragmentId(value = 991295849)
public class FeedbackHelpActivity extends KGSwipeBackActivity {

    KGFelxoWebFragment webFragment;
    KGPressedTransRelativeLayout bottomLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_help_activity);
        setupWebFragment();
    }

    private void setupWebFragment() {
        webFragment = new KGFelxoWebFragment();
        webFragment.setInvokeFragmentFirstStartBySelf();
        // Without extras the fragment gets no arguments, none of the fixed flags are set and the
        // keyboard adjustment is skipped.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putBoolean("web_activity", true);
            bundle.putBoolean("felxo_fragment_has_menu", false);
            bundle.putBoolean("can_back_web", false);
            bundle.putString("from", "设置");

            webFragment.setArguments(bundle);
            // The soft input is adjusted only when the caller passed extra_need_keyboard as true.
            if (bundle.getBoolean("extra_need_keyboard")) {
                FragmentTools.adjustSoftInput(getActivity());
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.feedback_help_web_layout, webFragment, null);
        // Commits even if the activity state was already saved, so the call does not throw an
        // IllegalStateException; the tradeoff is that the add can be lost on restore.
        transaction.commitAllowingStateLoss();
        bottomLayout = (KGPressedTransRelativeLayout)findViewById(R.id.feedback_help_bottom_layout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // The target is started as an activity with swiping disabled, and the entry source
                // is passed along as the help page.
                Intent intent = new Intent(FeedbackHelpActivity.this,KtvFeedBackFragment.class);
                intent.putExtra("canSwipe",false);
                intent.putExtra("enter_from", "帮助");//记录进入页面来源
                startActivity(intent);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                handleClick(v);
            }
        });
    }

    @Override
    protected void onResume() {
        // The fragment gets these lifecycle calls explicitly from the activity, each only after
        // the activity's own super call.
        super.onResume();
        if (webFragment != null) {
            webFragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webFragment != null) {
            webFragment.onFragmentPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webFragment != null) {
            webFragment.onFragmentStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment exists, the back key goes only to it and its return value is used;
        // super is not called, so the activity handles back only as far as the fragment lets it.
        if(keyCode == KeyEvent.KEYCODE_BACK && webFragment != null) {
            return webFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


}
