/*
 * Shows the app-recommend page of the guide: a checkbox labelled with the app's name, its icon, a
 * prompt title and a start button. Views are bound in onActivityCreated, after which the host's
 * RecommendCallback is told the page is ready so it can fill in text, check state and icon through
 * the setters. Pressing start reports the checkbox state back through the same callback. Tracking
 * of clicks and checks is wrapped so its failures never block the page.
 */
package com.zaltatro.android.app.startguidektv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;

/**
 * Recommend page. Its host must be a GuideActivity (either version), because the listener is taken by casting
 * getActivity().
 */
public class GuideAppRecommendFragment extends GuideFragment implements View.OnClickListener {

	private RecommendCallback listener;
	
	private RelativeLayout recommendLayout;
	private ImageView appIcon;
	private ImageView installButton;
	private ImageButton startButton;
	private TextView promptTitle;
	private CheckBox appCheckBox;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any host that is neither guide activity makes this cast throw ClassCastException.
		listener = getActivity() instanceof GuideActivity ? ((GuideActivity) getActivity()).getRecommendListener()
				: ((com.zaltatro.android.app.startguide.GuideActivity) getActivity()).getRecommendListener();
		recommendLayout = (RelativeLayout) getView().findViewById(R.id.layout_app_recommend);
		appIcon = (ImageView) getView().findViewById(R.id.iv_app_info);
		installButton = (ImageView) getView().findViewById(R.id.btn_install);
		startButton = (ImageButton) getView().findViewById(R.id.btn_start);
		appCheckBox = (CheckBox) getView().findViewById(R.id.checkBox_app_info);
		promptTitle = (TextView) getView().findViewById(R.id.prompt_title);
		
		startButton.setVisibility(View.VISIBLE);

		// The install button's click is tracked, but onStartClicked acts only on the start button.
		installButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		appCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					DataCollector.getInstance().trackCheck(buttonView, isChecked);
				} catch (Throwable e) {

				}
				updatePromptVisibility(buttonView, isChecked);
			}

			public void updatePromptVisibility(CompoundButton buttonView, boolean isChecked) {
				if (LogUtils.isDebug) 
					LogUtils.debug("zwk", "\u6709\u53cd\u9988");
				
				// The prompt title is shown only while the box is checked.
				promptTitle.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		
		// Called last so every view field is bound before the host calls the setters below.
		listener.onRecommendFragmentReady(this);
	}

	public boolean showRecommendLayout() {
		// Returns false when the layout view was not found, so the caller skips filling it.
		if (recommendLayout != null) {
			recommendLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}
	
	public void setAppIcon(Bitmap bitmap) {
		if (appIcon != null) {
			appIcon.setImageBitmap(bitmap);
		}
	}
	
	public void setPromptText(String text) {
		// Empty or null text keeps the layout's own label. Like setChecked, this needs
		// onActivityCreated to have run, since appCheckBox is null before then.
		if (TextUtils.isEmpty(text))
			return ;
		appCheckBox.setText(text);
	}
	
	public void setChecked(boolean checked) {
		appCheckBox.setChecked(checked);
	}
	
	public void onStartClicked(View v) {
		if (v.getId() == R.id.btn_start) {
			// The host receives the checkbox state as its download decision.
			if (listener != null)
				listener.onRecommendResult(appCheckBox.isChecked());
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {

        }
        
        onStartClicked(v);
    }
	
	/**
	 * onRecommendFragmentReady runs once this fragment's views are bound, and onRecommendResult
	 * runs on each start press with the checkbox state.
	 */
	public interface RecommendCallback {
		public void onRecommendResult(boolean needDownload);
		
		public void onRecommendFragmentReady(GuideAppRecommendFragment frag);
	}
	
}
