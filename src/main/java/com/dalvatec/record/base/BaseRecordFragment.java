/*
 * Shared base for record-screen fragments. It paints the decor view with the primary colour and
 * creates the bar helper only in page mode. As an EffectPagerHost it sends page calls to the page
 * helper, so any change to effects switches back to the content page.
 */
package com.dalvatec.record.base;

import android.os.Bundle;
import android.view.View;

import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.app_framework.TipsPageProvider;
import com.dalvatec.record.video.ui.EffectPagerHost;
import com.zaltatro.android.R;

public abstract class BaseRecordFragment extends BasePageFragment implements EffectPagerHost {
	@Override
	public void onBaseViewCreate(View rootView, Bundle savedInstanceState) {
		super.onBaseViewCreate(rootView, savedInstanceState);
		getDecorView().setBackgroundResource(R.color.dalvatec_colorPrimary);
		if(isPageMode()){
			initBarHelper();
		}
	}

	/**
	 * 在page模式下时，实现barHelper初始化
	 */
	protected void initBarHelper(){
		// The getter is called for its effect and its result is dropped.
		getBarHelper();
	}

	private TipsPageProvider.TipsPage tipsPageOverride;
	@Override
	protected TipsPageProvider.TipsPage getNormalTipsPage() {
		return tipsPageOverride == null ? super.getNormalTipsPage() : tipsPageOverride;
	}

	@Override
	public void showPage(int pageCode) {
		getPageHelper().showPage(pageCode);
	}

	@Override
	public void refreshPage() {
		getPageHelper().refreshPage();
	}

	@Override
	public void bindPager(int pagerId) {
		View pager = getDecorView().findViewById(pagerId);
		// An id that is not found under the decor view is ignored rather than failing.
		if (pager != null) {
			pager.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEffectsChanged() {
		showPage(TipsPageProvider.PAGE_CONTENT);
	}
}
