/*
 * Account variant of the web activity that closes itself when a user-info-modified broadcast
 * arrives. The receiver is registered right after the parent's onCreate and unregistered before
 * the parent's onDestroy, so it is live for the whole life of the page.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zaltatro.common.broadcast.IntentBroadcaster;

public class KGFlexoWebForAccountActivity extends KGFlexoWebActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerUserInfoReceiver();
	}

	@Override
	public void onDestroy() {
		IntentBroadcaster.unregisterReceiver(userInfoReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, though the filter admits only this one.
            if("kugoudouge.com.kugou.android.action.ACTION_USERINFO_MODIFY_SUCCESS".equals(intent.getAction())) {
                KGFlexoWebForAccountActivity.this.finish();
            }
        }
	    
	};
	
	private void registerUserInfoReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kugoudouge.com.kugou.android.action.ACTION_USERINFO_MODIFY_SUCCESS");
        IntentBroadcaster.registerReceiver(userInfoReceiver, intentFilter);
	}
}
