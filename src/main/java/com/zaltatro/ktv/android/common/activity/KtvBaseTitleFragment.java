/*
 * Fragment base that builds a KtvTitleBar and routes its close, search and multi-action taps to
 * overridable hooks, while a double tap on the bar scrolls the list from getListView() back to the
 * top. Subclasses supply the list and the hooks; the default list is null, so a double tap does
 * nothing. On view creation it pads the title bar for the status bar and, unless needReportDau()
 * returns false, logs a ktv_dau event and stores the visit time on a background thread. The bar is
 * resumed with the fragment and released with the view.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.zaltatro.common.R;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 包含titleBar的BaseFragment
 * 
 */
public class KtvBaseTitleFragment extends KtvSwipeBaseFragment {

	private KtvTitleBar titleBar;

	@Override
	public void setupTitleBar() {
		titleBar = new KtvTitleBar(this);
		titleBar.setCloseListener(new KtvTitleBar.OnCloseListener() {
			
			@Override
			public void onClose() {
				onTitleClose();
			}
		});
		titleBar.setSearchActionListener(new KtvTitleBar.OnSearchActionListener() {
			
			@Override
			public void onSearchAction() {
				onTitleSearch();
			}
		});
		titleBar.setMultiActionListener(new KtvTitleBar.OnMultiActionListener() {
			
			@Override
			public void onMultiAction() {
				onTitleMultiAction();
			}
		});
		// Installed after titleBar is assigned, because onTabEvent reaches the bar through
		// getTitleBar() and skips a null bar.
		onTabEvent(new KtvTitleBar.OnTitleBarClickListener() {

			@Override
			public void onTitleBarDoubleTap() {
				if (LogUtils.isDebug) {
					LogUtils.debug("onTitleClick ");
				}
			
				onLazyLoad();
			}
		});
		// The bar is built and wired even when hidden, so getTitleBar() is non-null after this
		// method.
		if (!showsTitleBar()) {
			titleBar.hide();
		}
	}

	/**
	 * The name most screens call to build their title bar.
	 */
	/** 收起软键盘 */
	protected void hideKeyboard() {
		DeviceUtils.hideSoftInput(getActivity());
	}

	/**
	 * Builds this class's own bar before the title delegate is enabled and the delegates are
	 * initialized.
	 */
	public void initTitleDelegate() {
		setupTitleBar();
		// The pages that call this also read getTitleDelegate() (title text, bar, right text).
		enableTitleDelegate();
		initDelegates();
	}

	private void onTabEvent(KtvTitleBar.OnTitleBarClickListener listener) {
		if (LogUtils.isDebug) {
			LogUtils.debug("setOnTitleClickListener ");
		}
		if (getTitleBar() != null) {
			getTitleBar().setTitleBarClickListener(listener);
		}
	}
	@Override
	public void onLazyLoad() {
		AbsListView absListView=getListView();
		if(absListView!=null){
			// Scrolls only when the list has child views; an empty list is left alone.
			if (absListView.getChildCount() > 0)
				absListView.setSelection(0);
		}
		
	}
	
	
	
	/**
	 * Subclasses override this to give the double-tap handler a list; null turns that handler into
	 * a no-op.
	 */
	public AbsListView getListView(){
		return null;
	}
	
	public KtvTitleBar getTitleBar() {
		return titleBar;
	}

	/** 标题栏背景跟随当前皮肤 */
	protected void setTitleViewBgColor() {
		if (titleBar != null) {
			titleBar.refreshSkin();
		}
	}
	
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(view.findViewById(R.id.ktv_common_title_bar)!=null){//设置状态栏留白
			DeviceUtils.adjustTitleBar(view.findViewById(R.id.ktv_common_title_bar), getActivity());
		}
		
		if (needReportDau()) {
			UmsAgent.onEvent(activity,"ktv_dau");
			// The event is sent on the calling thread, and only the timestamp write runs through
			// BackgroundExecutor.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					AppPreferences.getInstance().setLastKtvVisitTime(System.currentTimeMillis());
				}
			});
		}
	}
	
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(titleBar!=null){
			titleBar.onResume();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(titleBar!=null){
			titleBar.release();
		}
	}
	
	
	protected boolean needReportDau(){//是否统计DAU
		return true;
	}
	
	protected void updatePlaceholder(){
		//由子类实现
	}
	
	protected void onTitleSearch(){
	}
	
	protected void onTitleMultiAction(){
		
	}
	
	
	protected void onTitleClose(){
	}
	

	/**
	 * Empty override, so this base sends no page-selected report.
	 */
	@Override
	public void reportPageSelected(boolean isUMengMustPageSelected) {
	}
	
}
