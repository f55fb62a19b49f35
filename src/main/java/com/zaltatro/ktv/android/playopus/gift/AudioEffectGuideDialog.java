/*
 * Shows a guide dialog in one of two modes: an audio-effect guide bound by showGuide, with the
 * effect's name in its intro, or a create-room guide bound by showCreateRoomGuide. loadGuideBitmap
 * and loadCreateRoomBitmap can fetch each background ahead of time into a cached field. The bind
 * methods use a cached bitmap that is not recycled, and otherwise let Glide load the same image
 * straight into the background view. navShown records which mode was bound last; together with
 * kugouInstalled it decides what confirm does and which stat events are sent. releaseBitmaps
 * recycles and clears both caches.
 */
package com.zaltatro.ktv.android.playopus.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.record.audio.EffectTypeMapper;
import com.zaltatro.common.app.KGPackage;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class AudioEffectGuideDialog extends BaseKtvDialog implements View.OnClickListener {

	private ImageView bgImageView;
	private TextView introView;
	private TextView confirmButton;
	private View closeView;
	
	/**
	 * Set asynchronously by loadGuideBitmap's Glide target and nulled by releaseBitmaps. While it
	 * is null, bindGuideContent loads the image into the view directly instead.
	 */
	private Bitmap guideBitmap;
	/**
	 * Read once in initViews and never updated. It picks the intro text, the button label and the
	 * confirm behaviour for the dialog's whole life.
	 */
	private boolean kugouInstalled;
	
	/**
	 * Set by bindCreateRoomContent and cleared by bindGuideContent, so it reflects the mode that
	 * was bound last.
	 */
	private boolean navShown = false;
	/**
	 * Create-room counterpart of guideBitmap, filled by loadCreateRoomBitmap and used by
	 * bindCreateRoomContent.
	 */
	private Bitmap createRoomBitmap;

	public AudioEffectGuideDialog(Context context) {
		super(context);
		// Tapping outside closes the dialog, in addition to the close view.
		setCanceledOnTouchOutside(true);
		initViews();
	}

	/**
	 * Uses findViewById, so the content view must already be set when the constructor reaches this
	 * call. Otherwise the lookups return null and the listener calls below fail.
	 */
	private void initViews() {
		bgImageView = (ImageView) findViewById(R.id.ktv_viper_audio_effect_guide_bg);
		
		introView = (TextView) findViewById(R.id.ktv_guide_intro);
		confirmButton = (TextView) findViewById(R.id.ktv_dialog_confirm);
		closeView = findViewById(R.id.ktv_guide_close);
		
		confirmButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
		kugouInstalled = KGPackage.isKugouPackage();
	}

	@Override
	public void onClick(View v) {
		// Any Throwable from tracking is swallowed, so it never blocks handleClick.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		
		handleClick(v);
	}

	public void handleClick(View v) {

		int id = v.getId();
		// Without kugouInstalled, confirm switches to the main container and posts ActionInfo(2).
		// Otherwise it opens the installed com.zaltatro.android.douge app, or that package's download
		// page if it is missing. Only the installed-app path skips dismiss.
		if (id == R.id.ktv_dialog_confirm) {
			if (!kugouInstalled) {
				UmsAgent.trackEvent(mContext,"ktv_click_av_soundfilter_ksong");
				FragmentLauncher.showFragment(MainFragmentContainer.class, null);
				EventBus.getDefault().post(new ActionInfo(2));
			} else {
				// The download stat fires only in guide mode. In create-room mode, the branches
				// below each report their own event instead: value 2 when the app is installed, 1
				// when it is not.
				if(!navShown){
					UmsAgent.trackEvent(mContext,"ktv_click_av_soundfilter_download");
				}
				
				if(DeviceUtils.isAppInstalled(mContext, "com.zaltatro.android.douge")){
					DougeAppJumper.getInstance().jumpToSingPage(mContext);
					
					if(navShown){
						UmsAgent.trackEventWithValue(mContext, "ktv_kroom_download_dialog_dowload_click", "2");
					}
					// the dialog stays open after jumping to the installed app
					return;
				}else{
					if(navShown){
						UmsAgent.trackEventWithValue(mContext, "ktv_kroom_download_dialog_dowload_click", "1");
					}
					
					ActivityJumper.openUrl(
							"http://a.app.qq.com/o/simple.jsp?pkgname=com.zaltatro.android.douge");
				}
			}

			dismiss();
		} else if (id == R.id.ktv_guide_close) {
			dismiss();
		}
	}

	/**
	 * Does nothing if a bitmap is already cached. A call made while a load is still pending starts
	 * another load. A failed load leaves the field null, so a later call retries.
	 */
	public void loadGuideBitmap() {
		if(guideBitmap != null){
			return;
		}
		
		String url = "http://img.example/v2/sing_img/20180417100154283777.png";
         Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				AudioEffectGuideDialog.this.guideBitmap = resource;
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				
			}
		});
	}
	
	/**
	 * Same prefetch pattern as loadGuideBitmap, for the create-room background.
	 */
	public void loadCreateRoomBitmap() {
		if(createRoomBitmap != null){
			return;
		}
		
		String url = "http://img.example/v2/sing_img/20180611162558287645.png";
         Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				AudioEffectGuideDialog.this.createRoomBitmap = resource;
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				
			}
		});
	}
	
	@Override
	protected View getContentView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.ktv_viper_audio_effect_guide_dialog_layout, null);
	}

	/**
	 * Shows the dialog first and binds afterwards, so the texts and image are set while it is
	 * already visible.
	 */
	public void showGuide(int type) {
		super.show();
		bindGuideContent(type);
	}
	
	public void showCreateRoomGuide() {
		super.show();
		bindCreateRoomContent();
	}
	
	private void bindGuideContent(int type) {
		navShown = false;
		// navShown is cleared before this check, so guide mode is recorded even when the views are
		// missing.
		if(introView == null  || bgImageView == null){
			return;
		}
		
		// A recycled bitmap can't be drawn, so the cache is used only while it is live. Otherwise
		// Glide loads into the view without filling the cache field.
		if(this.guideBitmap != null && !this.guideBitmap.isRecycled()){
			bgImageView.setImageBitmap(this.guideBitmap);
		}else{
			String url = "http://img.example/v2/sing_img/20180417100154283777.png";
			Glide.with(mContext).load(url).into(bgImageView);
		}
		
		int audioEffectIdx = EffectTypeMapper.getEffectNameRes(type);
		
		if (kugouInstalled) {
			// Both the format string and the button label depend on kugouInstalled. The effect
			// name is resolved from the mapped resource id and inserted into the intro.
			introView.setText(mContext.getString(R.string.ktv_viper_audio_effect_guide_intro_kugou, mContext.getString(audioEffectIdx)));
			this.confirmButton.setText(R.string.ktv_download_ktvapp);
			
		} else {
			introView.setText(mContext.getString(R.string.ktv_viper_audio_effect_guide_intro, mContext.getString(audioEffectIdx)));
			this.confirmButton.setText(R.string.ktv_sing_experience);
		}
	}
	
	private void bindCreateRoomContent() {
		if(introView == null  || bgImageView == null){
			return;
		}
		
		if(this.createRoomBitmap != null && !this.createRoomBitmap.isRecycled()){
			bgImageView.setImageBitmap(this.createRoomBitmap);
		}else{
			String url = "http://img.example/v2/sing_img/20180611162558287645.png";
			Glide.with(mContext).load(url).into(bgImageView);
		}
		
		introView.setText(R.string.ktv_kroom_center_create_room_nav_title);
		this.confirmButton.setText(R.string.ktv_kroom_center_create_room_nav_btn);
		// Set last, so an early return on missing views leaves navShown at its previous value.
		navShown = true;
	}
	
	/**
	 * Only live bitmaps are recycled and nulled. Afterwards both bind methods fall back to loading
	 * straight into the view.
	 */
	public void releaseBitmaps() {
		if(this.guideBitmap != null && !this.guideBitmap.isRecycled()){
			this.guideBitmap.recycle();
			this.guideBitmap = null;
		}
		
		if(this.createRoomBitmap != null && !this.createRoomBitmap.isRecycled()){
			this.createRoomBitmap.recycle();
			this.createRoomBitmap = null;
		}
	}

	/**
	 * Same as showGuide, plus a show event for the data collector; failures of that event are
	 * swallowed.
	 */
	public void showAndReport(int audioEffectType) {
		showGuide(audioEffectType);
		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {
		}
	}
}
