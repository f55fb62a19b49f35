package com.zaltatro.android.useraccount;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.apprecommand.AbstractMarketActivity;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.common.web.WebHelper;

public class ForgotPasswordActivict extends AbstractMarketActivity {

	public Class getPageClass() {
		return Object.class;
	}

	@Override
	public Object getDefaultPage() {
		return getPageClass();
	}

	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword_activity);
		enableTitleDelegate();
		initDelegates();
		getTitleDelegate().setTitle(R.string.forgotpassword_lab);

		initWebView();
		url = "https://m.service.example/forget.php?act=html&view=0 ";

		WebHelper.removeJavascriptInterface(webView);
		webView.loadUrl(url);
		getTitleDelegate().setMenuVisible(false);
		getTitleDelegate().setOnBackClickListener(new FragmentListDelegate.BackClickListener() {
			@Override
			public void onBackClick(View v) {
				hideSoftInput();
				ForgotPasswordActivict.this.finish();
			}
		});

	}

	@Override
	public String getPlatform() {
		return "android";
	}

}
