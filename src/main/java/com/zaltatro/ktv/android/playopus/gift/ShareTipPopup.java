/*
 * Builds a small share tip popup: 180 by 36 dp, transparent background, not focusable, with its
 * whole content view clickable. A tap tracks the click, sends a stat event, posts a ShareOpusEvent
 * on the default EventBus and dismisses. Each successful show schedules an automatic dismissal
 * three seconds later.
 */
package com.zaltatro.ktv.android.playopus.gift;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.playopus.event.ShareOpusEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class ShareTipPopup extends PopupWindow implements View.OnClickListener {

	private Context context;
	
	public ShareTipPopup(Context context) {
		super(context);
		this.context = context;
		inflateContent(context);
	}
	
	private void inflateContent(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.ktv_share_tip_layout, null);
		contentView.setOnClickListener(this);
		setContentView(contentView);
		setWidth(CommonUtils.dpToPx(context, 180.0F));
		setHeight(CommonUtils.dpToPx(context, 36.0F));
		// Not focusable, so the window beneath keeps focus and input.
		setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0));	
	}
	
	public void onTipClick(View v) {
		UmsAgent.trackEvent(context, "ktv_click_av_share_tips");
		EventBus.getDefault().post(new ShareOpusEvent());
		dismiss();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// An exception from showing is printed and swallowed; the auto-dismiss is then not
		// scheduled.
		try{
	
			super.showAtLocation(parent, gravity, x, y);
			View contentView = this.getContentView();
			if(contentView != null){
				// hide the tip automatically after three seconds
				contentView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A tap may already have dismissed the tip by then, so the delayed task
						// checks isShowing first.
						if(isShowing()){
							dismiss();
						}
					}
				}, 3000);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		
		onTipClick(v);
	}
}
