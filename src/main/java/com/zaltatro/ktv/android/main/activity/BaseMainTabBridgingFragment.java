/*
 * Abstract base for main-tab container fragments built on KtvSwipeFragmentContainer; its
 * view-creation hook only passes through to the superclass.
 */
package com.zaltatro.ktv.android.main.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;

public abstract class BaseMainTabBridgingFragment extends KtvSwipeFragmentContainer{


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
