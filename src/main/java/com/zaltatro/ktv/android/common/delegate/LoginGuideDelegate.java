/*
 * Shows a login prompt with a background image, text and a button; it stays hidden until
 * setGuideVisibility() shows it. A tap is ignored while a login runs and shows a toast without
 * network. A user who is not logged in goes to LoginLauncher. A logged-in user without a player id
 * gets GlobalUser.login(), and the button shows the in-progress label until a failure restores it.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

public class LoginGuideDelegate extends KtvBaseDelegate {

	private View guideLayout;
	private ImageView bgImage;
	private TextView textView;
	private Button loginButton;
	/**
	 * Guards against overlapping login requests; set in doLogin() and cleared by either callback.
	 */
	private boolean loggingIn = false;
	
	public LoginGuideDelegate(KtvBaseFragment fragment, View view){
		super(fragment);
		this.bindViews(view);
		this.bindListeners();
	}
	
	private void bindViews(View view){
		guideLayout = view.findViewById(R.id.ktv_login_guide_layout);
		bgImage = (ImageView) view.findViewById(R.id.ktv_iv_login_guide_bg);
		textView = (TextView) view.findViewById(R.id.ktv_tv_login_guide_text);
		loginButton = (Button) view.findViewById(R.id.ktv_btn_login);
		
		guideLayout.setVisibility(View.GONE);
	}
	
	private void bindListeners(){
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			public void handleClick(View v) {
				
				if(loggingIn){
					return;
				}
				
				if(!NetworkUtils.isNetworkAvailable(activity)){
					ToastUtils.show(activity, R.string.comm_no_network);
					return;
				}
				
				// Logged-in users continue in tryLogin(); others go through
				// LoginLauncher.runAfterLogin() with this class's source tag.
				if(GlobalUser.isLoggedIn()){
					tryLogin();
				}else {
					LoginLauncher.runAfterLogin(activity, "KtvLoginGuideDelegate.setOnClickListener", null);
				}
			}
			
			@Override
			public void onClick(View v) {
				try {
					// Tracking failures are swallowed so the tap is always handled.
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				handleClick(v);
			}
		});
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	private void tryLogin(){
		// With a player id already present, no login request is made.
		if(GlobalUser.hasPlayerId()){
			onStop2();
			return;
		}
		
		if(GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()){
			doLogin();
		}
	}
	
	private void doLogin(){
		// Without network it returns silently and leaves the label unchanged.
		if(!NetworkUtils.isNetworkAvailable(activity)){
			return;
		}
		
		if(loggingIn){
			return;
		}
		
		loggingIn = true;
		showLoggingText();
		
		GlobalUser.login(this.activity, "KtvLoginGuideDelegate", new GlobalUser.LoginCallback() {
			
			@Override
			public void onSuccess() {
				// Success clears the flag but keeps the in-progress label.
				loggingIn = false;
			}
			
			@Override
			public void onFailure(String error) {
				loggingIn = false;
				resetButtonText();
			}
		});
	}
	
	private void resetButtonText(){
		// Restores the idle label after a failed login.
		loginButton.setText("登录");
	}
	
	private void showLoggingText(){
		loginButton.setText("登录中...");
	}
	
	public void setText(String text){
		textView.setText(text);
	}
	
	public void setGuideVisibility(int visibility){
		guideLayout.setVisibility(visibility);
	}
	
	public void setBgResource(int resId){
		bgImage.setImageResource(resId);
	}
}
