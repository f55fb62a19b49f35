/*
 * Base for location-based fragments. The constructor takes the shared locator, and onCreate reads
 * the fragment type from the arguments. A page-visibility change records a page event, then passes
 * the visibility to onStatusChanged, which updates the hidden flag.
 */
package com.zaltatro.ktv.android.recommend.fragment;

import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

public abstract class KtvBaseLbsFragment extends KtvSwipeBaseFragment{
	
	protected LbsLocator commonHelper;
	
	protected int fragmentType;
	
	public KtvBaseLbsFragment(){
		commonHelper = LbsLocator.getInstance(KGCommonApplication.getContext());
	}
	
	/**
	* @Description: 在onCreate中获取参数
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs an arguments Bundle set before onCreate; a missing "type" key gives 0.
		fragmentType = getArguments().getInt("type");
	}
		
	/**
	 * 显示或隐藏时调用
	 */
	public void onStatusChanged(boolean isVisibleToUser){
		
		// Calls the superclass method, because this class's reportPageSelected calls back into
		// this method.
		super.reportPageSelected(isVisibleToUser);
		
		hidden = !isVisibleToUser;
	}
	
	@Override
	public void reportPageSelected(boolean isVisibleToUser) {
		try {
			DataCollector.getInstance().page((Object) this);
		} catch (Throwable e) {
	
		}
		onStatusChanged(isVisibleToUser);
	}
	

	@Override
	public void onLazyLoad() {

	}

}
