package com.zaltatro.ktv.android.sendgift;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.gift.KBeanDiscount;
import com.zaltatro.dto.sing.gift.MyKBean;
import com.zaltatro.dto.sing.withdraw.CheckStatusInfo;
import com.zaltatro.dto.sing.withdraw.SafeStepInfo;
import com.zaltatro.dto.sing.withdraw.WithdrawFans;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.guide.GuideHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.event.exchange.CbExchangeEvent;
import com.zaltatro.ktv.android.event.withdraw.WithdrawInfoChangedEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.MyKProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.AskUnderageRefundProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.CheckUnderageRefundProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.CheckWithdrawStatusProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.CheckWithdrawStatusByImeiProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.SafeStepInfoProtocol;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

public class MyKBeanFragment extends KtvSwipeBaseFragment implements
        View.OnClickListener {
	private View kbeanLine;
	public static int enableNewRate = 0;

	public static int getEnableNewRate() {
		return enableNewRate;
	}
	private String mCommonQuestionUrl = "";
	private PopupWindow mExplainPopupWndow;
	private KtvEmptyView mEmptyViw;
	protected KGProgressDialog mProgressDialog3;
	private TextView mKBeanNumText;
	private TextView mTodayProfitText, mTotalProfitText, mFansProfitText;
	private ImageView mFirstFansHead, mSecondFansHead, mThirdFansHead;
	private View mFirstFans, mSecondFans, mThirdFans;
	private WithdrawNoticeListener mWithdrawNoticeListener;
	private TextView mQuotaText, mExchangeBtn, mGoWithdrawCashBtn;
	private CheckStatusInfo mCheckStatusInfo;
	private String mUserKey;
	private View mUsualAskLayout, mKBeanExplainText, mMyKdLayout, mQuotaLayout,
			mQuotaAboutLine, mSafeSettingLayout;
	private View mScrollView;

	private boolean mIsShowWithdrawCash = false;
	private boolean isExchange = false;
	private boolean isWithdrawCash = false;
	private long mCurrentKBean = 0;
	private int mIsForzen = 0;
	private int mLowestCount = 1250;
	private int mAllowCount = 1;
	private int mDrawCount = 0;
	private int mIsBlack = 0;
	private int mRemainTime = 12;
	private int mServerTime;
	private GuideHelper mGuideHelper;
	private boolean mNeedReloadStatus = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_kbean_layout, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UmsAgent.trackEvent(this.activity, "ktv_myinfo_changdou");
		mUserKey = new StringCipher().encrypt(CommonUtils.getDeviceLabel(this.activity), "utf-8");
        initViews(view);
        loadData();

	}

	private void initViews(View view) {
		mKBeanNumText = (TextView) view.findViewById(R.id.ktv_player_kb);
		mTodayProfitText = (TextView) view.findViewById(R.id.ktv_today_profit);
		mTotalProfitText = (TextView) view.findViewById(R.id.ktv_total_profit);
		mFansProfitText = (TextView) view.findViewById(R.id.ktv_fans_profit);
		mFirstFansHead = (ImageView) view.findViewById(R.id.ktv_first_fans_head);
		mSecondFansHead = (ImageView) view.findViewById(R.id.ktv_second_fans_head);
		mThirdFansHead = (ImageView) view.findViewById(R.id.ktv_third_fans_head);
		mFirstFans = view.findViewById(R.id.ktv_first_fans);
		mSecondFans = view.findViewById(R.id.ktv_second_fans);
		mThirdFans = view.findViewById(R.id.ktv_third_fans);
		mQuotaText = (TextView) view.findViewById(R.id.ktv_my_quota);
		mExchangeBtn = (TextView) view.findViewById(R.id.ktv_kbean_convert_btn);
		mGoWithdrawCashBtn = (TextView) view.findViewById(R.id.ktv_go_withdrawscash);
		mSafeSettingLayout = view.findViewById(R.id.ktv_safe_setting_layout);
		kbeanLine = view.findViewById(R.id.ktv_kbean_line);
		mUsualAskLayout = view.findViewById(R.id.ktv_usual_ask_layout);
		mKBeanExplainText = view.findViewById(R.id.ktv_k_bean_explain);
		mEmptyViw = (KtvEmptyView) view.findViewById(R.id.ktv_kb_empty_view);
		mEmptyViw.setEmptyMessage("");
		mMyKdLayout = view.findViewById(R.id.ktv_my_kd_layout);
		mScrollView = view.findViewById(R.id.ktv_kb_scroll);

		mGuideHelper = new GuideHelper(this.activity,
				"KTV_GUIDE_MULTI_WITHDRAW_KBEAN");

		mQuotaAboutLine = view.findViewById(R.id.ktv_quota_about_line_id);
		mQuotaLayout = view.findViewById(R.id.ktv_quota_layout);

		styleWithdrawButton(false);
		mExchangeBtn.setOnClickListener(this);
		mGoWithdrawCashBtn.setOnClickListener(this);
		mSafeSettingLayout.setOnClickListener(this);
		mUsualAskLayout.setOnClickListener(this);
		mKBeanExplainText.setOnClickListener(this);
		mEmptyViw.setErrorViewClickListener(this);
		mEmptyViw.setEmptyViewClickListener(this);
		view.findViewById(R.id.ktv_totol_profit_layout).setOnClickListener(this);
		view.findViewById(R.id.ktv_fans_contribute_layout).setOnClickListener(this);
		view.findViewById(R.id.ktv_quota_layout).setOnClickListener(this);
		view.findViewById(R.id.ktv_contact_copy_tv).setOnClickListener(this);
		view.findViewById(R.id.ktv_my_current_k_num_text).setOnClickListener(this);


        ((TextView)view.findViewById(R.id.ktv_my_current_k_num_text)).setText(CoinBeanResolver.replaceBeanName(""));
        ((TextView)view.findViewById(R.id.ktv_fans_contribute_desc)).setText(CoinBeanResolver.replaceBeanName(""));
	}

	@Override
	public void onLazyLoad() {
		if (this.mScrollView != null)
			this.mScrollView.scrollTo(0, 0);
	}

	public void onStatusChanged(boolean isPageSelected) {
		super.reportPageSelected(isPageSelected);
	}

	public void handleClick(View v) {
		int i = v.getId();

		if ((i == R.id.ktv_kbean_convert_btn)
				|| ((i == R.id.ktv_go_withdrawscash) && ("0".equals(v.getTag() + "")))) {
			UmsAgent.trackEvent(this.activity, "ktv_click_withdraw_exchange");
			if (this.mIsBlack == 1) {
				DialogHelper.create(
						this.activity,
						getResources().getString(
								R.string.ktv_withdraw_black_list_tip),
						getString(R.string.ktv_withdraw_contact_tip), "", null, "",
						null);
				return;
			}
			if (this.mIsForzen == 1) {
				DialogHelper.create(
						this.activity,
						getResources().getString(
								R.string.ktv_withdraw_frozen_tip, this.mRemainTime),
						getString(R.string.ktv_withdraw_contact_tip), "", null, "",
						null);
				return;
			}
			if (this.mCurrentKBean < 1L) {
				ToastUtils.show(this.activity, CoinBeanResolver.replaceBeanName(getResources().getString(
						R.string.ktv_withdraw_exchange_least_tip)));
				return;
			}
			showLoadingDialog(false);
			requestExchange();
		} else if (i == R.id.ktv_go_withdrawscash) {
			UmsAgent.trackEvent(this.activity, "ktv_click_withdraw_withdraw");
			if (this.mIsBlack == 1) {
				DialogHelper.create(
						this.activity,
						getResources().getString(
								R.string.ktv_withdraw_black_list_tip),
						getString(R.string.ktv_withdraw_contact_tip), "", null, "",
						null);
				return;
			}
			if (this.mIsForzen == 1) {
				DialogHelper.create(
						this.activity,
						getResources().getString(
                                R.string.ktv_withdraw_frozen_tip, this.mRemainTime),
						getString(R.string.ktv_withdraw_contact_tip), "", null, "",
						null);
				return;
			}
			if (this.mCurrentKBean < this.mLowestCount) {
				ToastUtils.show(this.activity, CoinBeanResolver.replaceBeanName(getString(R.string.ktv_withdraw_not_enough_kbean,
                        this.mLowestCount)));
				return;
			}
			if (this.mAllowCount <= this.mDrawCount) {
				ToastUtils.show(this.activity, getString(R.string.ktv_withdraw_times_beyond, this.mAllowCount));
				return;
			}
			if (this.mServerTime == 1) {
				DialogHelper.create(
						this.activity,
						"",
						getResources().getString(
								R.string.ktv_withdraw_msg_with_last_day_of_the_month),
						"", null, "", null);
				return;
			}
			showLoadingDialog(false);
			requestWithdrawStatus();
		} else if (i == R.id.ktv_safe_setting_layout) {
			if (this.mIsBlack == 1) {
				DialogHelper.create(
						this.activity,
						getResources().getString(
								R.string.ktv_withdraw_black_list_tip),
						getString(R.string.ktv_withdraw_contact_tip), "", null, "",
						null);
				return;
			}
			if (this.mIsForzen == 1) {
				DialogHelper.create(
						this.activity,
						getResources().getString(
                                R.string.ktv_withdraw_frozen_tip, this.mRemainTime),
						getString(R.string.ktv_withdraw_contact_tip), "", null, "",
						null);
				return;
			}
			UmsAgent.trackEvent(this.activity, "ktv_click_withdraw_safety");
			Bundle bundle = new Bundle();
			bundle.putInt("key_user_knum", (int) this.mCurrentKBean);
			bundle.putInt("key_lowest_knum", this.mLowestCount);
			bundle.putBoolean("key_show_withdrawal", this.mIsShowWithdrawCash);
			RechargeUtil.startFragment(getActivity(),
					"SecuritySettingFragment", bundle);
		} else if (i == R.id.ktv_usual_ask_layout) {
			if (!TextUtils.isEmpty(this.mCommonQuestionUrl)) {
				UmsAgent.trackEvent(this.activity, "ktv_click_withdraw_QNA");
				ActivityJumper.openUrl(this.mCommonQuestionUrl);
			}
		} else if ((v.getId() == R.id.ktv_emptylayout_view_error_wrap)
				|| (v.getId() == R.id.ktv_emptylayout_view_empty_wrap)) {
			loadData();
		} else if (i == R.id.ktv_totol_profit_layout) {
			UmsAgent.trackEvent(this.activity, "ktv_click_withdraw_overall_income");
			RechargeUtil
					.startFragment(getActivity(), "TotalProfitFragment", null);
		} else if (i == R.id.ktv_fans_contribute_layout) {
			UmsAgent.trackEvent(this.activity, "ktv_click_withdraw_fanslist");
			RechargeUtil.startFragment(getActivity(),
					"FansContributeFragment", null);
		} else if (i == R.id.ktv_quota_layout) {
			RechargeUtil.startFragment(getActivity(), "WithdrawLimitFragment",
					null);
		} else if ((i != R.id.ktv_contact_copy_tv)
				&& ((i == R.id.ktv_k_bean_explain)
				|| (i == R.id.ktv_my_current_k_num_text))) {
			showExplainPopup();
		}

	}

	private void showExplainPopup() {
		if (this.mExplainPopupWndow == null) {
			View localView = this.activity.getLayoutInflater().inflate(
					R.layout.ktv_my_kbean_popup_window_layout, null);
			View tipsView = localView.findViewById(R.id.ktv_tips_text);
			if (tipsView instanceof TextView) {
				((TextView) tipsView).setText(CoinBeanResolver.replaceBeanName(CoinBeanResolver.replaceCoinName("收到好友送礼获得唱豆奖励，\n唱豆价值: 礼物唱币价值=1:2")));
			}
			this.mExplainPopupWndow = new PopupWindow(-2, -2);
			this.mExplainPopupWndow.setContentView(localView);
			this.mExplainPopupWndow.setBackgroundDrawable(new BitmapDrawable());
			this.mExplainPopupWndow.setFocusable(true);
			this.mExplainPopupWndow.setOutsideTouchable(true);
			this.mExplainPopupWndow.setTouchable(true);
		}
		int[] arrayOfInt = new int[2];
		int dis = 0;
		this.mKBeanExplainText.getLocationOnScreen(arrayOfInt);
		this.mExplainPopupWndow.getContentView().measure(0, 0);
		int tipsWidth = this.mExplainPopupWndow.getContentView().getMeasuredWidth();
		if (tipsWidth > 0)
			dis = tipsWidth / 2;
		// Centered horizontally below the explain view
		this.mExplainPopupWndow.showAtLocation(this.mKBeanExplainText, 0, arrayOfInt[0] + this.mKBeanExplainText.getWidth() / 2 - dis, arrayOfInt[1] + this.mKBeanExplainText.getHeight() + CommonUtils.dpToPx(this.activity, 4f));
	}

	@Override
	public void showLoadingDialog(boolean canceledOnTouchOutside) {
		if (this.mProgressDialog3 == null) {
			this.mProgressDialog3 = new KGProgressDialog(this.activity);
			this.mProgressDialog3.setCanceledOnTouchOutside(canceledOnTouchOutside);
			this.mProgressDialog3.setLoadingText("正在加载，请稍候");
		}
		if ((isAlive()) && (!this.mProgressDialog3.isShowing()))
			this.mProgressDialog3.show();
	}

	@Override
	public void dismissProgressDialog() {
		if ((this.mProgressDialog3 != null) && (this.mProgressDialog3.isShowing()))
			try {
				this.mProgressDialog3.dismiss();
			} catch (Exception localException) {
				if (LogUtils.isDebug) {
					LogUtils.debug("MyKBeanFragment",
							"exchageCB dismissProgressDialog exception");
				}
			}
	}

	private void requestWithdrawStatus() {
		if (isWithdrawCash)
			return;
		isWithdrawCash = true;
		new CheckWithdrawStatusByImeiProtocol(this.activity)
				.checkWithdrawStatusByImei(GlobalUser.getUserId(), mUserKey, new CheckWithdrawStatusByImeiProtocol.CheckWithdrawStatusByImeiCallback() {
					@Override
					public void onSuccess(final CheckStatusInfo info) {
						MyKBeanFragment.this.mCheckStatusInfo = info;
						MyKBeanFragment.this.dismissProgressDialog();
						if (info.getStatus() == 4) {
							DialogHelper.create(
									MyKBeanFragment.this.activity,
									MyKBeanFragment.this.getResources().getString(
											R.string.ktv_withdraw_black_list_tip),
									MyKBeanFragment.this.getString(R.string.ktv_withdraw_contact_tip), "",
									null, "", null);
						} else if (info.getStatus() == 3) {
							MyKBeanFragment.this.mRemainTime = (int) Math.ceil(info
									.getRemainTime() / 3600.0F);
							DialogHelper.create(
									MyKBeanFragment.this.activity,
									MyKBeanFragment.this.getResources().getString(
											R.string.ktv_withdraw_frozen_tip,
											MyKBeanFragment.this.mRemainTime),
									MyKBeanFragment
											.this
											.getString(R.string.ktv_withdraw_contact_tip),
									"", null, "", null);
						} else if (info.getStatus() == 0) {
							DialogHelper.create(MyKBeanFragment.this.activity, null, MyKBeanFragment.this.getString(R.string.ktv_withdraw_valid_phone_tip), "", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("key_mobilephone_num", info.getMobileNum());
                                            bundle.putInt("key_valid_type", 1);
                                            bundle.putInt("key_change_type", 1);
                                            bundle.putInt("key_next_target", 3);
                                            RechargeUtil.startFragment(MyKBeanFragment.this.getActivity(), "ValidateBindedMobilePhoneFragment", bundle);
                                        }
                                    }, "", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
						} else if (info.getStatus() == 6) {
							startFragment(ElectronSignFragment.class, null);
						} else {
							routeWithdraw(info);
						}
						MyKBeanFragment.this.isWithdrawCash = false;
					}

					@Override
					public void onFailure(int error, String msg, ProtocolError errorDetail) {
						MyKBeanFragment.this.dismissProgressDialog();
						ToastUtils.show(
								MyKBeanFragment.this.activity,
								msg);
						MyKBeanFragment.this.isWithdrawCash = false;
					}
				});
	}

    private void reloadStatusAndRoute(final CheckStatusInfo info) {
        SafeStepInfoProtocol apiStatus =
                new SafeStepInfoProtocol(activity);
        apiStatus.requestSafeStepInfo(GlobalUser.getUserId(),
                new SafeStepInfoProtocol.SafeStepInfoCallback() {
            @Override
            public void onSuccess(SafeStepInfo statusResult) {
                routeWithdraw(info);
            }

            @Override
            public void onFailure(
                    int errorCode,
                    String errorMessage,
                    ProtocolError errorDetail) {
                ToastUtils.show(
                        activity,
                        errorMessage);
            }
        });
    }

	private void routeWithdraw(final CheckStatusInfo info) {
        if (info.getMobileStatus() == 1
                && info.getPasswordStatus() == 1
                && info.getCardStatus() == 1
                && (StringUtils.parseInt(info.getPaySwitch(), 0) == 0
                        && info.getBankCardStatus() == 1
                        || StringUtils.parseInt(info.getPaySwitch(), 0) == 1
                                && (info.getBankCardStatus() == 1 || info
                                        .getAlipayStatus() == 1))) {
            Bundle bundle = new Bundle();
            bundle.putString("key_mobile_num", info.getMobileNum());
            RechargeUtil.startFragment(getActivity(),
                    "WithdrawFragment", bundle);
        } else {
             RechargeUtil.gotoSafeStepFragment(activity, info);
        }

    }

    private void updateButtonState() {
		if ((this.mDrawCount >= this.mAllowCount)
				|| (this.mIsForzen == 1) 
				|| mIsBlack == 1
				|| (this.mCurrentKBean < this.mLowestCount)
				|| (this.mServerTime == 1)) {
			styleWithdrawButton(false);
        } else {
            styleWithdrawButton(true);
        }
		if ((this.mCurrentKBean >= 1) && (this.mIsForzen != 1)
                && this.mIsBlack != 1) {
            mExchangeBtn.setAlpha(1f);
        } else {
            mExchangeBtn.setAlpha(0.6f);
        }
    }

	private void styleWithdrawButton(boolean isShowStyle) {
		if (this.mGoWithdrawCashBtn == null)
			return;
        mGoWithdrawCashBtn.setBackgroundResource(R.drawable.ktv_kbean_exchange_btn_shaper);
        mGoWithdrawCashBtn.setTextColor(getResources().getColor(
                R.color.skin_headline_text));
	}

	private void requestExchange() {
		if (this.isExchange)
			return;
		this.isExchange = true;
		new CheckWithdrawStatusProtocol(this.activity)
				.checkWithdrawStatus(GlobalUser.getUserId(), mUserKey, new CheckWithdrawStatusProtocol.CheckWithdrawStatusCallback() {
					@Override
					public void onSuccess(final CheckStatusInfo info) {
						MyKBeanFragment.this.dismissProgressDialog();
						if (info.getStatus() == 4) {
							DialogHelper.create(
									MyKBeanFragment.this.activity,
									MyKBeanFragment.this.getResources().getString(
											R.string.ktv_withdraw_black_list_tip),
									MyKBeanFragment.this.getString(R.string.ktv_withdraw_contact_tip), "",
									null, "", null);
						} else if (info.getStatus() == 3) {
							MyKBeanFragment.this.mRemainTime = (int) Math.ceil(info
									.getRemainTime() / 3600.0F);
							DialogHelper.create(
									MyKBeanFragment.this.activity,
									MyKBeanFragment.this.getResources().getString(
											R.string.ktv_withdraw_frozen_tip,
											MyKBeanFragment.this.mRemainTime),
									MyKBeanFragment
											.this
											.getString(R.string.ktv_withdraw_contact_tip),
									"", null, "", null);
						} else if ((info.getStatus() == 0)
								&& (!TextUtils.isEmpty(info.getMobileNum()))) {
							DialogHelper.create(MyKBeanFragment.this.activity, null, MyKBeanFragment.this.getString(R.string.ktv_withdraw_valid_phone_tip), "", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Bundle bundle = new Bundle();
            bundle.putString("key_mobilephone_num", info.getMobileNum());
            bundle.putInt("key_valid_type", 1);
            bundle.putInt("key_change_type", 1);
            bundle.putInt("key_next_target", 3);
            RechargeUtil.startFragment(MyKBeanFragment.this.getActivity(), "ValidateBindedMobilePhoneFragment", bundle);
        }
    }, "", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            paramDialogInterface.dismiss();
        }
    });
						} else if ((info.getMobileStatus() == 0)
                                && (info.getPasswordStatus() == 0)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_next_target", 1);
                            RechargeUtil.startFragment(MyKBeanFragment.this.getActivity(),
                                    "BindingMobilePhoneFragment", bundle);
						} else if ((info.getMobileStatus() == 0)
                                && (info.getPasswordStatus() == 1)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_next_target", 0);
                            RechargeUtil.startFragment(MyKBeanFragment.this.getActivity(),
                                    "BindingMobilePhoneFragment", bundle);
						} else if ((info.getMobileStatus() == 1)
                                && (info.getPasswordStatus() == 0)) {
                            RechargeUtil.startFragment(MyKBeanFragment.this.getActivity(),
                                    "PasswordSettingFragment", null);
						} else if ((info.getMobileStatus() == 1)
                                && (info.getPasswordStatus() == 1)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_mobile_num", info.getMobileNum());
                            bundle.putInt("key_real_name_auth_status", info.getCardStatus());
                            RechargeUtil.startFragment(MyKBeanFragment.this.getActivity(),
                                    "ExchangeCBFragment", bundle);
						}
						MyKBeanFragment.this.isExchange = false;
					}

					@Override
					public void onFailure(int error, String msg, ProtocolError errorDetail) {
						MyKBeanFragment.this.dismissProgressDialog();
						ToastUtils.show(
								MyKBeanFragment.this.activity, msg);
						MyKBeanFragment.this.isExchange = false;
					}
				});
	}

	private void loadData() {
		this.mMyKdLayout.setVisibility(View.GONE);
		if (GlobalUser.isLoggedIn()) {
            fetchKBeanInfo();
		} else {
			this.mScrollView.setVisibility(View.GONE);
			this.mEmptyViw.showEmpty();
			LoginLauncher.runAfterLogin(this.activity, "",
                            new Runnable() {
                                public void run() {
                                    fetchKBeanInfo();
                                }
                            });
		}
	}

	private void fetchKBeanInfo() {
		this.mScrollView.setVisibility(View.GONE);
		this.mEmptyViw.showLoading();
        AskUnderageRefundProtocol.askUnderageRefundAndRun(GlobalUser.getUserId(), runnable);
	}

	private final Runnable runnable =
			new Runnable() {
				public void run() {
					if (!MyKBeanFragment.this.isAlive())
						return;
                    MyKBeanFragment.this.isSpecialFragment();

				}
			};

	private void isSpecialFragment() {
		new MyKProtocol(this.activity).requestMyK(GlobalUser.getUserId(),
						new MyKProtocol.Callback() {
					@Override
					public void onSuccess(final MyKBean myKBean) {
						MyKBeanFragment.this.mEmptyViw.hideAllView();
						MyKBeanFragment.this.mMyKdLayout.setVisibility(View.VISIBLE);
						MyKBeanFragment.this.mScrollView.setVisibility(View.VISIBLE);
						if (myKBean != null) {
						    CheckUnderageRefundProtocol.checkUnderageRefundAndShowToast(GlobalUser.getUserId(), 1, MyKBeanFragment.this);

							KtvPreferences.putInt("keyKtvWithdrawBankShow", myKBean.getNewBankSwitch());
							if (!TextUtils.isEmpty(myKBean.getWithdrawTimeTip()))
								KtvPreferences.putString(KtvIntent.withdrawTime, myKBean.getWithdrawTimeTip());
							MyKBeanFragment.this.mCurrentKBean = myKBean.getkNum();
							KtvPreferences.putLong(GlobalUser.getUserId()
					                + "keyZoneBeansNum", MyKBeanFragment.this.mCurrentKBean);
							MyKBeanFragment.this.mIsForzen = myKBean.getFrozen();
							MyKBeanFragment.this.mLowestCount = myKBean.getLowestKNum();
							MyKBeanFragment.this.mAllowCount = myKBean.getAllowCount();
							MyKBeanFragment.this.mDrawCount = myKBean.getDrawCount();
							MyKBeanFragment.this.mIsBlack = myKBean.getIsBlack();
                            MyKBeanFragment.this.mRemainTime = (int) Math
									.ceil(myKBean.getRemainTime() / 3600.0F);
							MyKBeanFragment.this.mServerTime = myKBean.getServerTime();
							MyKBeanFragment.enableNewRate = myKBean.getIsEnableNewRate();
							if (myKBean.getkNum() >= 100000000) {
								double kNum = myKBean.getkNum() / 100000000.0f;
								MyKBeanFragment.this.mKBeanNumText.setText(
                                        CommonUtils.formatNumber(kNum, 2, false) + "");
							} else {
                                MyKBeanFragment.this.mKBeanNumText.setText(String
										.valueOf(myKBean.getkNum()));
							}
                            MyKBeanFragment.this.updateButtonState();

							if (myKBean.getNowKNum() == 0) {
                                MyKBeanFragment.this.mTodayProfitText.setText("");
							} else {
                                MyKBeanFragment.this.mTodayProfitText
										.setText(CoinBeanResolver.replaceBeanName(MyKBeanFragment.this
												.getString(R.string.ktv_withdraw_kbean_num_text,
                                                        String.valueOf(myKBean
                                                                .getNowKNum()))));
							}
							if (myKBean.getTotalKNum() == 0) {
                                MyKBeanFragment.this.mTotalProfitText.setText("");
							} else if (myKBean.getTotalKNum() >= 100000000) {
								double totalProfit = myKBean.getTotalKNum() / 100000000.0f;
								MyKBeanFragment.this.mTotalProfitText.setText(CoinBeanResolver.replaceBeanName(MyKBeanFragment.this.getString(R.string.ktv_withdraw_kbean_num_text, CommonUtils.formatNumber(totalProfit, 2, false) + "")));
							} else {
                                MyKBeanFragment.this.mTotalProfitText.setText(CoinBeanResolver.replaceBeanName(MyKBeanFragment.this
                                        .getString(R.string.ktv_withdraw_kbean_num_text, String
                                                .valueOf(myKBean.getTotalKNum()))));
							}
							int withdrawMoney = myKBean.getWithdrawMoney() < 0 ? 0
									: myKBean.getWithdrawMoney();
                            MyKBeanFragment.this.mQuotaText.setText(""
									+ withdrawMoney + "");
                            String rate = myKBean.getkNumRate();
							long scaleKnum = MyKBeanFragment.this.mCurrentKBean;
							if (!TextUtils.isEmpty(rate)) {
								String[] rateArray = rate.split(":");
								if (rateArray.length == 2) {
									int leftRate = StringUtils.parseInt(rateArray[0], 1);
									int rightRate = StringUtils.parseInt(rateArray[1], 1);
							scaleKnum = MyKBeanFragment.this.mCurrentKBean * rightRate
											/ leftRate;
                                }
                            }
                            String exchangeText;
							if (scaleKnum >= 100000000) {
								double tempValue = scaleKnum / 100000000.0f;
								String exchangeCBNum = CommonUtils.formatNumber(tempValue, 2, false) + "";
								exchangeText = MyKBeanFragment.this.getString(
                                        R.string.ktv_exchange_cb_num_new_text, exchangeCBNum);
							} else {
								exchangeText = MyKBeanFragment.this.getString(
                                        R.string.ktv_exchange_cb_num_new_text,
                                        String.valueOf(scaleKnum));
							}
                            MyKBeanFragment.this.mExchangeBtn.setText(CoinBeanResolver.replaceCoinName(exchangeText));
							List<WithdrawFans> fansList = myKBean
									.getWithdrawFansList();
							if (!CollectionUtils.isNotEmpty(fansList)
									|| (fansList.get(0).getPlayerBase() == null)) {
								MyKBeanFragment.this.mFirstFans.setVisibility(View.GONE);
								MyKBeanFragment.this.mSecondFans.setVisibility(View.GONE);
								MyKBeanFragment.this.mThirdFans.setVisibility(View.GONE);

                                MyKBeanFragment.this.mFansProfitText
										.setText(MyKBeanFragment.this.getResources().getString(R.string.ktv_none_profit));
							} else {
								try {
									if (fansList.size() > 0) {
                                        MyKBeanFragment.this.mFansProfitText.setText("");
										Glide.with(MyKBeanFragment.this.activity).load(ImageUrlUtils.getImageUrl(fansList.get(0).getPlayerBase().getHeadImg())).placeholder(R.drawable.icon_user_image_default).transform(
                                                new BitmapTransformation[]{new GlideCircleTransform(MyKBeanFragment.this.activity)}).into(MyKBeanFragment.this.mFirstFansHead);
                                        MyKBeanFragment.this.mFirstFans.setVisibility(View.VISIBLE);
									}
								if (fansList.size() > 1) {
									Glide.with(MyKBeanFragment.this.activity).load(ImageUrlUtils.getImageUrl(fansList.get(1).getPlayerBase().getHeadImg())).placeholder(R.drawable.icon_user_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(MyKBeanFragment.this.activity)}).into(MyKBeanFragment.this.mSecondFansHead);
									MyKBeanFragment.this.mSecondFans.setVisibility(View.VISIBLE);
								}

								if (fansList.size() > 2) {
									Glide.with(MyKBeanFragment.this.activity).load(ImageUrlUtils.getImageUrl(fansList.get(2).getPlayerBase().getHeadImg())).placeholder(R.drawable.icon_user_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(MyKBeanFragment.this.activity)}).into(MyKBeanFragment.this.mThirdFansHead);
									MyKBeanFragment.this.mThirdFans.setVisibility(View.VISIBLE);
								}
								} catch (Exception e) {
									LogUtils.error(e);
								}
							}
							KBeanDiscount discount = myKBean.getWithdrawNotice();
							if ((discount != null)
									&& (MyKBeanFragment.this.mWithdrawNoticeListener != null))
								MyKBeanFragment.this.mWithdrawNoticeListener
										.showNotice(discount);
                            MyKBeanFragment.this.mCommonQuestionUrl = myKBean
									.getCommonQue();
							if (myKBean.getBankVersion() > 0)
								KtvPreferences.putInt(
                                        "keyKtvNewestBankListVersion", myKBean.getBankVersion());
							if (myKBean.getDrawPermission() == 0) {
                                MyKBeanFragment.this.mIsShowWithdrawCash = false;
                                MyKBeanFragment.this.mGoWithdrawCashBtn
										.setText("");
                                MyKBeanFragment.this.mGoWithdrawCashBtn
										.setTag(Integer.valueOf(0));
                                MyKBeanFragment.this.mQuotaAboutLine
										.setVisibility(View.GONE);
                                MyKBeanFragment.this.mQuotaLayout
										.setVisibility(View.GONE);
							} else {
                                MyKBeanFragment.this.mIsShowWithdrawCash = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg, ProtocolError errorDetail) {
                        MyKBeanFragment.this.showError();
                    }
                });
    }

	private void showError() {
		this.mMyKdLayout.setVisibility(View.GONE);
		this.mScrollView.setVisibility(View.GONE);
		this.mEmptyViw.showError();
	}

	public void onEventMainThread(CbExchangeEvent paramCbExchangeEvent) {
		if (!isAlive())
			return;
		loadData();
	}

	@Override
	public void onChildFragmentAdded(KtvBaseFragment fragment) {
		super.onChildFragmentAdded(fragment);
		if ((fragment instanceof WithdrawNoticeListener))
			this.mWithdrawNoticeListener = ((WithdrawNoticeListener) fragment);
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		loadData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if ((mGuideHelper != null) && (mGuideHelper.isShowing())) {
			mGuideHelper.dismiss();
		}
		if ((this.mExplainPopupWndow != null)
                && this.mExplainPopupWndow.isShowing()) {
            this.mExplainPopupWndow.dismiss();
        }
    }

	public void onEventMainThread(WithdrawInfoChangedEvent event) {
		if (!isAlive())
			return;
		mNeedReloadStatus = true;
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (mNeedReloadStatus) {
			CheckStatusInfo info = mCheckStatusInfo;
			if (info != null) {
				mNeedReloadStatus = false;
				reloadStatusAndRoute(info);
			}
		}
	}

	@Override
	protected void onInitTitle() {
	}

	interface WithdrawNoticeListener {
		void showNotice(KBeanDiscount discount);
	}

	@Override
	public void reportPageSelected(boolean isPageSelected) {
		try {
			DataCollector.getInstance().trackShow((Object) this);
		} catch (Throwable e) {
		}
		onStatusChanged(isPageSelected);
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}
}
