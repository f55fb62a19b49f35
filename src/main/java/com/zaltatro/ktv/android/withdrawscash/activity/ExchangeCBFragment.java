package com.zaltatro.ktv.android.withdrawscash.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSProvince;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.dto.sing.withdraw.ExchangeCBInfo;
import com.zaltatro.dto.sing.withdraw.KIconInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.event.exchange.CbExchangeEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.province.ProvinceListProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.AskUnderageRefundProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.ExchangeCoinProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.KIconInfoProtocol;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.withdrawscash.widget.PasswordDialog;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExchangeCBFragment extends KtvBaseTitleFragment implements View.OnClickListener {
    private EditText numInput;
    private ImageView inputClear;
    private TextView allCbView;
    private TextView availableView;
    private TextView consumeTips;
    private TextView balanceTips;
    private SkinCommonWidgetCornerButton confirmButton;
    private View contentLayout;
    private KtvEmptyView emptyView;
    private TextView exchangeTips;

    private boolean canSubmit = false;
    private int availableCb = 0;

    private String mobileNum;
    private PasswordDialog passwordDialog;
    private int realNameAuthStatus;
    private int cityCode;
    protected KGProgressDialog loadingDialog;
    private int remainTime = 5;
    private boolean submitting = false;

    /**
     * 兑换金额到酷币的比率
     */
    private String rateFrom = "1";
    private String rateTo = "1";
    /**
     * 兑换名额计算方式
     */
    private int allowKcoinType = 1;

    private int allowKcoinLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_withdraw_exchange_cb_layout, null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mobileNum = bundle.getString("key_mobile_num");
            realNameAuthStatus = bundle.getInt("key_real_name_auth_status");
        }
        initViews(rootView);
        bindListeners();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        scheduleRefresh();
        loadCityCode();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        CommonUtils.hideSoftInputFromActivity(activity);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        numInput.requestFocus();
        numInput.setSelection(numInput.getText().length());
    }

    private void initViews(View rootView) {
        initDelegates();
        getTitleBar().setTitle(CoinBeanResolver.replaceCoinName(""));
        getTitleBar().setDividerVisible(false);
        numInput = (EditText) rootView.findViewById(R.id.ktv_exchange_cb_num_input);
        inputClear = (ImageView) rootView.findViewById(R.id.ktv_exchange_cb_input_clear);
        allCbView = (TextView) rootView.findViewById(R.id.ktv_exchange_all_cb_tv);
        availableView = (TextView) rootView.findViewById(R.id.ktv_exchange_cb_num_avil);
        confirmButton = (SkinCommonWidgetCornerButton) rootView.findViewById(R.id.ktv_exchange_cb_btn);
        consumeTips = (TextView) rootView.findViewById(R.id.ktv_exchange_consume_cb_tips);
        balanceTips = (TextView) rootView.findViewById(R.id.ktv_exchange_cb_balance_tips);
        contentLayout = rootView.findViewById(R.id.ktv_exchange_cb_content_layout);
        emptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_empty_view);
        exchangeTips = (TextView) rootView.findViewById(R.id.ktv_exchange_tips);

        TextView replaceTxt = ((TextView) rootView.findViewById(R.id.ktv_exchange_cb_num_desc));
        replaceTxt.setText(CoinBeanResolver.replaceCoinName(""));

        contentLayout.setVisibility(View.GONE);
        emptyView.showLoading();
        availableView.setText(CoinBeanResolver.replaceCoinName(getString(R.string.ktv_exchange_cb_num, availableCb)));
        confirmButton.setButtonState(canSubmit);
        consumeTips.setVisibility(View.INVISIBLE);
        balanceTips.setVisibility(View.GONE);

        numInput.requestFocus();

    }

    private void bindListeners() {
        inputClear.setOnClickListener(this);
        allCbView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        exchangeTips.setOnClickListener(this);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                emptyView.showLoading();
                scheduleRefresh();
            }
        });

        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (before == 0 && s.length() == 1 && start < s.length() && s.charAt(start) == '0') {
                    numInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(numInput.getText().toString())) {
                    inputClear.setVisibility(View.VISIBLE);
                } else {
                    inputClear.setVisibility(View.GONE);
                }

                refreshConsumeState();
            }
        });
    }

    private void refreshConsumeState() {
        String consumeCb = numInput.getText().toString();
        if (!TextUtils.isEmpty(consumeCb)) {
            int num = FormatUtil.parseIntOrDefault(consumeCb, 0);
            double rateFromNum = FormatUtil.parseIntOrDefault(rateFrom, 1);
            double rateToNum = FormatUtil.parseIntOrDefault(rateTo, 1);


            int consume = (int) Math.ceil(num * rateFromNum / rateToNum);

            if (availableCb < consume) {
                canSubmit = false;
                consumeTips.setVisibility(View.GONE);
                balanceTips.setVisibility(View.VISIBLE);
                if (allowKcoinType == 1) {
                    balanceTips.setText(CoinBeanResolver.replaceCoinName(getString(R.string.ktv_exchange_num_max_limit_msg, allowKcoinLabel)));
                } else {
                    balanceTips.setText(CoinBeanResolver.replaceBeanName(getString(R.string.ktv_exchange_cb_insufficient_balance_msg)));
                }
            } else {
                canSubmit = true;
                consumeTips.setVisibility(View.VISIBLE);
                balanceTips.setVisibility(View.GONE);
                consumeTips.setText(CoinBeanResolver.replaceBeanName(CoinBeanResolver.replaceCoinName(getString(R.string.ktv_exchange_consume_cb, consume + "", rateFrom, rateTo))));
            }
        } else {
            canSubmit = false;
            consumeTips.setVisibility(View.INVISIBLE);
            balanceTips.setVisibility(View.GONE);
        }
        confirmButton.setButtonState(canSubmit);
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_exchange_cb_input_clear) {
            numInput.setText("");
            numInput.requestFocus();
            refreshConsumeState();

        } else if (id == R.id.ktv_exchange_all_cb_tv) {
            if (availableCb > 0 && availableCb <= 999999999) {
                numInput.setText(String.valueOf(availableCb));
                numInput.setSelection(String.valueOf(availableCb).length());
            }

        } else if (id == R.id.ktv_exchange_cb_btn) {
            if (AppStatHelper.isRapidRepeat()) {
                return;
            }

            if (canSubmit) {
                UmsAgent.trackEvent(activity, "ktv_click_withdraw_exchange_confirm");
                CommonUtils.hideSoftInput(getActivity(), numInput);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPasswordDialog();
                    }
                }, 100);
            }

        } else if (id == R.id.ktv_exchange_tips) {
            RechargeUtil.startWebView(ConfigUrls.getConfigValue(KtvUrlConfigKeys.withdrawalRuleUrl), activity);
        }
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new KGProgressDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.setLoadingText(R.string.ktv_loading_tips);
        }
        if (isAlive() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    final void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(activity);
            passwordDialog.setListener(new PasswordDialog.PasswordDialogListener() {
                @Override
                public void onPasswordInputFinish(String pwd) {
                    showLoadingDialog(false);
                    exchange(pwd);
                }

                @Override
                public void onForgetPassword() {
                    goToValidatePhone();
                }
            });
        }
        passwordDialog.showFromBottom();
    }

    private void scheduleRefresh() {
        AskUnderageRefundProtocol.askUnderageRefundAndRun(GlobalUser.getUserId(), refreshRunnable);
    }

    private final Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isAlive()) {
                return;
            }
            loadIconInfo();
        }
    };

    private void loadIconInfo() {
        KIconInfoProtocol protocol = new KIconInfoProtocol(activity);
        protocol.getKIconInfo(GlobalUser.getUserId(), new KIconInfoProtocol.KIconInfoCallback() {
            @Override
            public void onSuccess(KIconInfo iconInfo) {
                if (iconInfo != null) {
                    availableCb = iconInfo.getAllow_kcoin();
                    allowKcoinType = iconInfo.getAllow_kcoin_type();
                    allowKcoinLabel = iconInfo.getAllow_kcoin_label();
                    String rate = iconInfo.getRate();
                    int index = rate.indexOf(":");
                    if (index > 0) {
                        rateFrom = rate.substring(0, index);
                        rateTo = rate.substring(index + 1);
                    }
                    availableView.setText(CoinBeanResolver.replaceCoinName(getString(R.string.ktv_exchange_cb_num, availableCb)));
                    emptyView.hideAllView();
                    contentLayout.setVisibility(View.VISIBLE);
                    DeviceUtils.hideSoftInput(activity);
                } else {
                    showError("");
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolError) {
                showError(reason);
            }
        });
    }

    private void loadCityCode() {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                loadLocation((Subscriber) o);
            }

            public void loadLocation(final Subscriber<? super String> subscriber) {
                LbsLocator.getInstance(activity).setListener(new ListenerCallbackHolder.LocationListener() {
                    @Override
                    public void onLocated(ListenerCallbackHolder.LocationResult locationResult, int errorCode) {
                        subscriber.onNext(locationResult.city);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLocateFailed(int errorCode) {
                        //失败默认给北京的cityCode
                        cityCode = 110100;
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
                LbsLocator.getInstance(activity).locate(LocationInfo.create("KtvExchangeCB"));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String city) {
                        handleCity(city);
                    }

                    private void handleCity(String city) {
                        if (TextUtils.isEmpty(city)) {
                            return;
                        }

                        findCityCode(city);
                    }
                });
    }

    private void findCityCode(final String city) {
        ProvinceListProtocol protocol = new ProvinceListProtocol(activity);
        protocol.loadProvinces(new ProvinceListProtocol.ProvinceListCallback() {
            @Override
            public void onSuccess(SLBSProvince sLBSProvince) {
                if (sLBSProvince != null && !CollectionUtils.isEmpty(sLBSProvince.getProvinceList())) {
                    for (LBSProvince province : sLBSProvince.getProvinceList()) {
                        for (LBSCity city1 : province.getCityinfo()) {
                            if (TextUtils.equals(city1.getCityName(), city)) {
                                cityCode = city1.getCityCode();
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolError) {

            }
        });
    }

    public void showError(String errStr) {
        contentLayout.setVisibility(View.GONE);
        if (CommonUtils.isNetworkConnected(activity)) {
            if (TextUtils.isEmpty(errStr)) {
                errStr = getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail);
            }
            emptyView.setErrorMessage(errStr);
        } else {
            emptyView.setErrorMessage(getResources().getString(R.string.ktv_no_network));
        }
        emptyView.showError();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private void exchange(String pwd) {
        if (submitting) {
            return;
        }
        submitting = true;
        String kcoin = numInput.getText().toString();
        int kcoinNum = Integer.valueOf(kcoin);
        StringCipher cipher = new StringCipher();
        String deviceLabel = CommonUtils.getDeviceLabel(activity);
        String deviceLabelDeal = cipher.encrypt(deviceLabel, "utf-8");
        ExchangeCoinProtocol exchangeCoinProtocol = new ExchangeCoinProtocol(activity);
        exchangeCoinProtocol.exchangeCoin(GlobalUser.getUserId(), kcoinNum, new StringCipher().encrypt(pwd), deviceLabelDeal, new ExchangeCoinProtocol.ExchangeCoinCallback() {

            @Override
            public void onSuccess(ExchangeCBInfo exchangeCBInfo) {
                dismissLoadingDialog();

                if (exchangeCBInfo != null) {
                    if (exchangeCBInfo.getResult() == 1) {//兑换成功
                        if (passwordDialog != null) {
                            passwordDialog.dismiss();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("exchangeCbNum", exchangeCBInfo.getChangeNum());
                        bundle.putLong("cbAccountBalance", exchangeCBInfo.getTotalKcoin());
                        bundle.putInt("cityCode", cityCode);
                        replaceFragment(ExchangeCBSuccessFragment.class, bundle);

                    } else if (exchangeCBInfo.getResult() == 2) {//金额兑换异常
                        ToastUtils.show(activity, "操作失败，兑换金额大于实际金额");

                    } else if (exchangeCBInfo.getResult() == 5) {
                        remainTime = exchangeCBInfo.getRemainTime();
                        if (remainTime > 0) {
                            showRetryDialog();
                        } else {
                            showFrozenDialog(12);
                            EventBus.getDefault().post(new CbExchangeEvent());
                        }
                    } else if (exchangeCBInfo.getResult() == 3) {//已经冻结
                        remainTime = exchangeCBInfo.getRemainTime();
                        if (remainTime > 0) {
                            int hours = (int) Math.ceil(remainTime / 3600.0f);
                            showFrozenDialog(hours);
                        }

                        EventBus.getDefault().post(new CbExchangeEvent());

                    } else if (exchangeCBInfo.getResult() == 4) {//账户限制，类似黑名单
                        DialogHelper.create(
                                activity, getResources().getString(R.string.ktv_withdraw_black_list_tip),
                                getString(R.string.ktv_withdraw_contact_tip), "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (passwordDialog != null) {
                                            passwordDialog.dismiss();
                                        }
                                        finish();
                                    }
                                }, "", null);

                    } else if (exchangeCBInfo.getResult() == 6) {//弹窗引导验证手机号码
                        DialogHelper.create(
                                activity, null,
                                getString(R.string.ktv_withdraw_valid_phone_tip), "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (passwordDialog != null) {
                                            passwordDialog.dismiss();
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key_mobilephone_num", mobileNum);
                                        bundle.putInt("key_valid_type", 1);
                                        bundle.putInt("key_change_type", 1);
                                        bundle.putInt("key_next_target", 3);
                                        startFragment(ValidateBindedMobilePhoneFragment.class, bundle);
                                    }
                                }, "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else if (exchangeCBInfo.getResult() == 7) {
                        ToastUtils.show(activity, "请先完善个人安全设置再操作");
                    }
                }

                submitting = false;
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolError) {
                dismissLoadingDialog();
                if (passwordDialog != null) {
                    passwordDialog.reset();
                }

                ToastUtils.show(activity, reason);
                submitting = false;
            }
        });
    }

    private void showRetryDialog() {
        DialogHelper.create(
                activity, "", activity.getResources().getString(R.string.ktv_password_input_error_msg),
                activity.getResources().getString(R.string.ktv_password_repeat_input, remainTime),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (passwordDialog != null) {
                            //清理一下，用户可以继续输入
                            passwordDialog.reset();
                        }
                    }
                }, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (passwordDialog != null) {
                            passwordDialog.dismiss();
                        }

                        goToValidatePhone();
                    }
                });
    }

    private void goToValidatePhone() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mobileNum)) {
            bundle.putString("key_mobilephone_num", mobileNum);
        }
        bundle.putInt("key_valid_type", 1);
        bundle.putInt("key_change_type", 1);
        bundle.putInt("key_next_target", 1);
        bundle.putInt("key_real_name_auth_status", realNameAuthStatus);
        startFragment(ValidateBindedMobilePhoneFragment.class, bundle);
    }

    private void showFrozenDialog(int hours) {
        DialogHelper.create(
                activity,
                "",
                activity.getResources().getString(R.string.ktv_password_input_frozen_time_msg, hours), "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (passwordDialog != null) {
                            passwordDialog.dismiss();
                        }
                        finish();
                    }
                }, "", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LbsLocator.getInstance(activity).setListener((ListenerCallbackHolder.LocationListener) null);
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
