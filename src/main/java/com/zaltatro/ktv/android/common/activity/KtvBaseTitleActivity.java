/*
 * Activity base that owns an optional KtvTitleBar, which exists only after initTitleBar() has been
 * called; the bar is told of each resume and released on destroy.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;

/**
 * 包含titleBar的BaseActivity
 * 
 */
public abstract class KtvBaseTitleActivity extends KtvSwipeBackActivity {
	private KtvTitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
	/**
	 * getTitleBar() returns null until this has run.
	 */
	public void initTitleBar(){
		titleBar=new KtvTitleBar(this);
	}
	
	public KtvTitleBar getTitleBar()
	{
		return titleBar;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(titleBar!=null){
			titleBar.onResume();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(titleBar!=null){
			titleBar.release();
		}
	}

}
