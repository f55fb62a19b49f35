/*
 * Runs a one-tap phone-number login screen. On activity creation it reads the arguments, builds
 * the views in a loading state, sets up the terms link, adds a hidden third-party login panel,
 * registers a login-success receiver and starts the operator check. The QuickLoginBase callbacks
 * either show the login container with the mobile number and operator-specific terms, or post
 * LoginPageEvent(1) so the host switches pages; two flags ensure that whichever outcome arrives
 * first wins. The main button starts login only once privacy is accepted, while "other login"
 * posts LoginPageEvent(2). If registration is needed, it opens a registration or
 * bind-local-account page, and the bind page's cancel result may log the user in or resume a
 * third-party login.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TermsPageLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.listener.tracking.WebEventTracker;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.app.quicklogin.QuickLoginBase;
import com.zaltatro.common.useraccount.app.quicklogin.QuickLoginManager;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.OperatorInfo;
import com.zaltatro.common.useraccount.entity.TeleLoginInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.event.LoginPageEvent;
import com.zaltatro.common.useraccount.login.LoginCallback;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

@FragmentId(id = 832930643)
public class QuickLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {

	private TextView mobileText;
	private ImageView accountImageView;
	private TextView otherLoginTypeView;
	private Button quickLoginButton;
	private LinearLayout thirdLayout;

	private LinearLayout quickLoginContainer;
	private View loadingView;
	private TextView legalLinkView;
	private TextView titleText;

	private ThirdLoginView thirdLoginView;
	private String source;
	private String loginSourceType;
	/**
	 * Together with operatorFailed, this makes the outcome of the operator check one-way: once
	 * info has arrived, later failures are ignored, and once a failure has been posted, late info
	 * is ignored.
	 */
	private boolean hasOperatorInfo = false;
	private boolean operatorFailed = false;
	/**
	 * Operator code taken from OperatorInfo. Values 2 and 3 select their own terms text and page;
	 * 1, and any other value including the default 0 before info arrives, fall back to the type-1
	 * terms.
	 */
	private int operatorType;
	private boolean fromFlexoWeb;
	private QuickLoginBase quickLoginHelper;
	private WebEventTracker webLoginHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quick_login_layout,container,false);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so that initThirdLogin can restore the third-party partner id after the fragment
		// is recreated.
		if(null != thirdLoginView){
			int partnerid = thirdLoginView.getPartnerid();
			outState.putInt("partnerid", partnerid);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		KtvStatistics.onEvent(context, "KTV_LOGIN_SHOW");
		KtvStatistics.trackEventWithValue(context, "ktv_is_force_login_in_login_page", String.valueOf(KtvPreferences.getBoolean("isForceLogin", false) ? 1 : 0));
		// The order matters. The arguments must be read first because initThirdLogin and
		// startQuickLogin pass source and loginSourceType on, and initViews must bind
		// legalLinkView before setupAgreement uses it. At this point setupAgreement runs with
		// operatorType 0, so the default terms show until onOperatorInfo calls it again.
		readArguments();
		initViews();
		setupAgreement();
		initThirdLogin(savedInstanceState);

        registerLoginReceiver();
		startQuickLogin();
	}

    private void readArguments(){
        if (getArguments()!=null){
            // A missing key yields an empty string, but without any arguments both fields stay
            // null.
            source = getArguments().getString("source", "");
            loginSourceType = getArguments().getString("login_source_type", "");
        }
    }


	public void initViews(){
		mobileText = (TextView) findViewById(R.id.comm_account_mobile);
		accountImageView = (ImageView) findViewById(R.id.comm_account_imageview);
		otherLoginTypeView = (TextView) findViewById(R.id.comm_other_login_type);
		quickLoginButton = (Button)findViewById(R.id.comm_quick_login);
		thirdLayout = (LinearLayout)findViewById(R.id.comm_third_layout);

		quickLoginContainer = (LinearLayout) findViewById(R.id.quick_login_container);
		loadingView = findViewById(R.id.quick_login_loading);
		legalLinkView = (TextView) findViewById(R.id.comm_quick_login_legal_link);

		otherLoginTypeView.setOnClickListener(this);
		quickLoginButton.setOnClickListener(this);

		enableTitleDelegate();
		View titleBackView = findViewById(R.id.kg_login_title_bar_btn_back);

		 // Under forced login the title back button is hidden. Otherwise it finishes the activity.
		 if (KtvPreferences.getBoolean("isForceLogin", false)) {
		 	titleBackView.setVisibility(View.GONE);
		 } else {
		 	titleBackView.setVisibility(View.VISIBLE);
		 }

		titleBackView.setOnClickListener(new View.OnClickListener() {
			public void handleBack(View v) {
				StatisticsReporter.report(EasyTraceCodes.LOGIN_PAGE_CLOSE);
				KtvStatistics.onEvent(context, "ktv_login_close");
				// Only this one login source type gets the extra close event.
				if ("斗歌游客参赛".equals(loginSourceType)){
					KtvStatistics.onEvent(getContext(), "ktv_visitor_login_close");
				}
				hideSoftInput();
				getActivity().finish();
			}

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable th) {
				}

				handleBack(v);
			}
		});

		titleText = (TextView) findViewById(R.id.common_title_bar_text);
		titleText.setText("登录");

		// The screen starts in the loading state; onOperatorInfo or a posted LoginPageEvent ends
		// it.
		loadingView.setVisibility(View.VISIBLE);
		quickLoginContainer.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// The third-party authorization state is re-checked each time the fragment resumes.
		if (thirdLoginView != null){
			thirdLoginView.checkAuthState();
		}
		super.onResume();
	}



	private void startQuickLogin(){

        // Without a network the page switch is requested at once and quickLoginHelper is never
        // created; onDestroyView's null check allows for this.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            EventBus.getDefault().post(new LoginPageEvent(1));
			return;
		}
		quickLoginHelper = new QuickLoginBase(this, loginSourceType);
		quickLoginHelper.setCallback(new QuickLoginBase.Callback() {
			@Override
			public void onCheckFailed() {
				// A failure only counts if operator info has not already arrived; otherwise the
				// shown login stays in place.
				if (!hasOperatorInfo) {
					operatorFailed = true;
					EventBus.getDefault().post(new LoginPageEvent(1));
				}
			}

			@Override
			public void onOperatorInfo(OperatorInfo ope) {
				// Info that arrives after a failure was posted is dropped, so the view does not
				// switch back to quick login.
				if (operatorFailed) {
					return;
				}
				// operatorType is stored before setupAgreement is called again, so the link text
				// and the page it opens both match the operator.
				operatorType = ope.getOperatorType();
				hasOperatorInfo = true;
				loadingView.setVisibility(View.GONE);
				quickLoginContainer.setVisibility(View.VISIBLE);

				titleText.setText("一键登录");
				mobileText.setText("+86 " + ope.getMobile());
				setupAgreement();

				StatisticsReporter.report((StatisticsEvent)new BaseTask(StatisticsKeys.QUICK_LOGIN_SHOW)
						.setSvar1("移动"));
			}

			@Override
			public void onError(int error) {
				if (!hasOperatorInfo) {
					operatorFailed = true;
					EventBus.getDefault().post(new LoginPageEvent(1));
				}
			}

			@Override
			public void onRegisterNeeded(String token, TeleLoginInfo.TeleSecurityParam
					securityParam, String appkey, int isUseProxy, String
												 proxyIpAddr) {
				// When getLocalAccounts(3, -1) returns nothing, the token and proxy parameters go
				// to the registration-completion page. Otherwise the bind-local-account page opens
				// with request code 5678, which onActivityResult handles.
				if ((UserInfoManager.getInstance().getLocalAccounts(3,-1)).isEmpty()) {
					Intent successIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString(RegBaseFragment.KEY_TOKEN, token);
					bundle.putString(RegBaseFragment.KEY_APPKEY, appkey);
					bundle.putInt(RegBaseFragment.KEY_USE_PROXY, isUseProxy);
					bundle.putBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, true);
					bundle.putString(RegBaseFragment.KEY_PROXY_IP, proxyIpAddr);
					bundle.putString("login_source_type", loginSourceType);
					bundle.putParcelable(RegBaseFragment.KEY_TELE_SECURITY_PARAM, securityParam);
					successIntent.setClass(getActivity(),RegByMobileCompleteActivity.class);
					successIntent.putExtras(bundle);
					getActivity().startActivity(successIntent);
				} else {
					BindLocalAccountActivity.setLoginExtras(false, false, source, loginSourceType, false);
					BindLocalAccountActivity.startForResult(getActivity(), token, securityParam, appkey, isUseProxy, proxyIpAddr, 5678);
					StatisticsReporter.report(EasyTraceCodes.BIND_LOCAL_ACCOUNT);
				}

			}
		});
	}

	/**
	 * Finishes the host activity when the login-success action is broadcast. It is registered in
	 * onActivityCreated and unregistered in onDestroyView.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("kugoudouge.com.kugou.android.user_login_success".equals(intent
					.getAction())) {
				getActivity().finish();
			}
		}
	};

	/**
	 * Handed to ThirdLoginView. A success closes the page, while either kind of failure only
	 * dismisses the progress dialog so the user can retry.
	 */
	private LoginCallback loginCallback = new LoginCallback() {
		@Override
		public void onSuccess(UserData data, int type) {
			super.onSuccess(data, type);
			QuickLoginFragment.this.getActivity().finish();
		}

		@Override
		public void onLoginFailed(UserData data, LoadInfo error) {
			super.onLoginFailed(data, error);
			QuickLoginFragment.this.dismissProgressDialog();
		}

		@Override
		public void onRequestFailed(LoadInfo error) {
			super.onRequestFailed(error);
			QuickLoginFragment.this.dismissProgressDialog();
		}

		@Override
		public Activity getHostActivity() {
			return QuickLoginFragment.this.getActivity();
		}
	};

	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("kugoudouge.com.kugou.android.user_login_success");
		IntentBroadcaster.registerReceiver(receiver, filter);
	}

	/**
	 * A clickable span that forwards clicks to a listener after tracking them. updateDrawState
	 * does not call super, so the span adds neither an underline nor a link color; the color comes
	 * from applySpan instead.
	 */
	class LinkSpan extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener listener;

		public LinkSpan(View.OnClickListener listener) {
			super();
			this.listener = listener;
		}

		public void dispatchClick(View widget) {
			listener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View view) {
			// Tracking errors are swallowed, so a failing collector cannot block the click.
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable th) {
			}

			dispatchClick(view);
		}
	}

	/**
	 * The span text is rebuilt from scratch on each call, so calling it a second time replaces the
	 * earlier text rather than appending to it.
	 */
	private void setupAgreement() {
		String agreeName = getAgreementText();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("同意");

		SpannableString agreeLinkSpan = new SpannableString(agreeName);
		applySpan(agreeLinkSpan, new LinkSpan(new View.OnClickListener() {
			public void openTerms(View view) {
				if (getActivity() == null) {
					return;
				}
				// Only types 2 and 3 open their own terms page. For example, operatorType 0 before
				// info arrives falls to the else branch, the same as type 1.
				if(operatorType == 2){
					TermsPageLauncher.openUnicomTerms(getActivity());
				} else if(operatorType == 3){
					TermsPageLauncher.openTelecomTerms(getActivity());
				} else {
					TermsPageLauncher.openMobileTerms(getActivity());
				}
			}

			@Override
			public void onClick(View view) {
				try {
					DataCollector.getInstance().trackClick(view);
				} catch (Throwable th) {
				}

				openTerms(view);
			}
		}));
		builder.append(agreeLinkSpan);

		legalLinkView.setText(builder);
		legalLinkView.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight hides the press highlight that LinkMovementMethod would
		// otherwise draw over the tapped link.
		legalLinkView.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
	}

	/**
	 * This branch order mirrors openTerms, so the link text always matches the page it opens,
	 * including the fallback for 0.
	 */
	private String getAgreementText() {
		if(operatorType == 1){
			return "《中国移动认证服务条款》";
		} else if(operatorType == 2){
			return "《中国联通认证服务条款》";
		} else if(operatorType == 3){
			return "《中国电信天翼账号服务条款》";
		} else {
			return "《中国移动认证服务条款》";
		}
	}

	private void applySpan(SpannableString text, QuickLoginFragment.LinkSpan linkSpan) {
		// The color span and the click span both cover the whole term text, from 0 to its length.
		text.setSpan(new ForegroundColorSpan(SkinResourceManager.getInstance().getColor(SkinColorType.HEADLINE_TEXT)),
				0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(linkSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	private void initThirdLogin(Bundle savedInstanceState ){
		// This guard keeps a second panel from being added to thirdLayout if the method runs while
		// a view already exists.
		if (thirdLoginView == null){
			thirdLoginView = new ThirdLoginView(this, loginCallback, context.getString(R.string.love_login_open_account), loginSourceType, true,
					new ThirdLoginView.LoginEntry[]{ThirdLoginView.WEIBO_ENTRY, ThirdLoginView.QQ_ENTRY, ThirdLoginView.WECHAT_ENTRY});
            thirdLoginView.setmSource(source);
			thirdLayout.addView(thirdLoginView);
			thirdLoginView.refreshIcons();
			thirdLoginView.setCurrentPage(0);
			// The third-party panel is created hidden.
			thirdLoginView.setVisible(false);
		}

		if (null != savedInstanceState){
			// The partner id saved in onSaveInstanceState is restored here, or 0 if none was
			// saved.
			int partnerid = savedInstanceState.getInt("partnerid", 0);
			thirdLoginView.setPartnerid(partnerid);
		}

		((KgUserLoginAndRegActivity) getActivity()).addActivityResultHandler(1, thirdLoginView.getOnActivityResult());

		webLoginHelper = new WebEventTracker(getActivity());
		// fromFlexoWeb stays false, and the web event config is not passed on, when there is no
		// activity or intent.
		if(null != getActivity() && null != getActivity().getIntent()){
			fromFlexoWeb = getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false);
			thirdLoginView.setWebEventConfig(fromFlexoWeb, webLoginHelper );
		}
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable th) {
		}

		handleClick(v);
	}

	public void handleClick(View v){
		final int id = v.getId();
		// "Other login" only asks the host to switch pages through the event bus.
		if (R.id.comm_other_login_type == id) {
			EventBus.getDefault().post(new LoginPageEvent(2));

			StatisticsReporter.report(EasyTraceCodes.OTHER_LOGIN_TYPE_CLICK);
		} else if (R.id.comm_quick_login == id) {
			// isPrivacyChecked is inherited. Until it returns true, the button shows a toast and
			// login does not start.
			if (!isPrivacyChecked()) {
				ToastUtils.show(context, R.string.login_enable_kugou_copyright);
				return ;
			}
			KtvStatistics.trackEventWithValue(context, "KTV_LOGIN_CLICK", "6");
			quickLoginHelper.startLogin();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receiver is unregistered here to match registerLoginReceiver in onActivityCreated.
		IntentBroadcaster.unregisterReceiver(receiver);
		if (quickLoginHelper != null) {
            quickLoginHelper.release();
		}
		if (thirdLoginView != null) {
			thirdLoginView.release();
			// The field is cleared so that onResume and onActivityResult skip the released view.
			thirdLoginView = null;
		}
		if (loginCallback != null) {
			loginCallback.release();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5678: result of the bind local account page
		if (requestCode == 5678 && resultCode == Activity.RESULT_CANCELED) {
			// A cancel with no data has nothing to act on.
			if (data == null){
				return ;
			}
			// When user data comes back, it is handled as an account success through the same
			// callback the third-party panel uses.
			if (data.getParcelableExtra("user_data")!=null) {
				UserData userData = (UserData) data.getParcelableExtra("user_data");
				if (loginCallback!=null) {
					loginCallback.onAccountSuccess(userData, null);
				}

			}

			Bundle localB = data.getExtras();
			// from_type stays 0 unless from_bind_view is true, in which case the account's type is
			// looked up. Types 3, 2 and 4 resume the matching third-party login. For example, with
			// from_bind_view false, from_type is 0, so the first-login activity opens with the
			// whole bundle.
			if( null != localB && !TextUtils.isEmpty(localB.getString("first_account"))) {
				String sourceFirstAccount = localB.getString("first_account");
				int from_type = 0;
				if(localB.getBoolean("from_bind_view")){
					from_type = UserInfoManager.getInstance().getAccountType(sourceFirstAccount);
				}
				if(!TextUtils.isEmpty(sourceFirstAccount)){
					if (from_type == 3) {
						if (null != thirdLoginView){
							thirdLoginView.setFromLocalAccount(true);
							thirdLoginView.loginWithQq();
						}

					} else if(from_type ==2){
						if (null != thirdLoginView){
							thirdLoginView.setFromLocalAccount(true);
							thirdLoginView.loginWithWechat();
						}

					} else if(from_type == 4){
						if (null != thirdLoginView){
							thirdLoginView.setFromLocalAccount(true);
							thirdLoginView.loginWithWeibo();
						}
					} else {
						// These flags are written into the returned bundle itself, which is then
						// passed on unchanged except for them.
						localB.putBoolean("from_first",true);
						localB.putBoolean("from_guide",false);
						Intent intent = new Intent(getActivity(), KgUserFirstLoginActivity.class);
						intent.putExtras(localB);
						startActivity(intent);
					}
				}
			}
		}
	}
}
