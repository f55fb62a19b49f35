/*
 * A LinearLayout wrapping one ImageView that shows a praised or not-praised icon. Setting a click
 * listener routes clicks through this view, which tracks the click, calls the caller's listener
 * and may show the praised icon with an animation. Only setPraise changes the praised state; a
 * click does not. After the animation the icon falls back to not-praised unless setPraise(true)
 * was called meanwhile.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatro.android.common.utils.ViewAnimHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;

public class DynamicPraiseView extends LinearLayout implements View.OnClickListener,Skinnable{

	private Context mContext;
	private boolean mIsPraise = false;
	private ImageView imageView;
	private OnClickListener listener;

	/**默认的颜色*/
	private int normalColor; 
	
	public DynamicPraiseView(Context context) {
		super(context);
		init(context);
	}
	
	public DynamicPraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		imageView = new ImageView(mContext);
		setPraise(false);
		addView(imageView);
	}
	
	/**
	 * Passes 0 as the colour, so any colour stored earlier is overwritten.
	 */
	public void setPraise(boolean praise){
		setPraise(praise, 0);
	}
	
	/**
	 * 设置状态
	 * @param praise 是否已赞
	 * @param normalColor 默认颜色
	 */
	public void setPraise(boolean praise,int normalColor){
		
		this.normalColor = normalColor;
		mIsPraise = praise;
		if(praise){
			setPraised();
		}else{
			setNoPraise();
		}
	}
	
	private void setPraised(){
		imageView.setImageResource(R.drawable.ktv_dynamic_btn_praised_icon_hm);
	}
	
	private void setNoPraise(){
		imageView.setImageResource(R.drawable.ktv_dynamic_btn_no_praise_icon_hm);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The caller's listener is kept aside and this view registers itself, so every click
		// passes through onClick below.
		listener = l;
		super.setOnClickListener(this);
	}
	
	
	public void showPraiseAnim(){
		this.clearAnimation();
		Animation animation = 	AnimationUtils.loadAnimation(mContext, R.anim.ktv_dynamic_praise_animation);
		// With fillAfter off, the image returns to its untransformed state when the animation
		// ends.
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// mIsPraise still holds the last setPraise value here, because clicks never change
				// it.
				if(!mIsPraise){
					setNoPraise();
				}
				
			}
		});
		imageView.startAnimation(animation);
		ViewAnimHelper.playBounceAnimation(imageView);
	}

	public void onClickImplOnDynamicPraiseView(View v) {
		// With no listener set, a click neither changes the icon nor plays the animation.
		if(listener != null){
			listener.onClick(v);
			// The icon and animation change only when the user is logged in, the network is
			// available and the state is not yet praised.
			if(GlobalUser.isLoggedIn() && NetworkUtils.isNetworkAvailable(mContext) ){
				if ( !mIsPraise) {
					setPraised();
					showPraiseAnim();
				}
			}
		}
	}

	@Override
	public void updateSkin() {
		// Re-applies the icon for the current state so a skin change picks up the new drawables.
		setPraise(mIsPraise);		
	}

	@Override
	public void onClick(View v) {
		// Any error while tracking is swallowed so that the click still reaches the listener.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable t) {
		}
 		onClickImplOnDynamicPraiseView(v);
	}

}
