package com.zaltatro.ktv.android.withdrawscash.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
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
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.withdraw.WithdrawInfo;
import com.zaltatro.dto.sing.withdraw.WithdrawResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.event.exchange.CbExchangeEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.AskUnderageRefundProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawInfoProtocol2;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawSubmitProtocol;
import com.zaltatro.ktv.android.sendgift.MyKBeanFragment;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.withdrawscash.constant.PayType;
import com.zaltatro.ktv.statistics.KtvClickUtil;
import com.zaltatro.ktv.android.withdrawscash.dialog.WithdrawLimitDialog;
import com.zaltatro.ktv.android.withdrawscash.dialog.WithdrawTaxDialog;
import com.zaltatro.ktv.android.withdrawscash.widget.PasswordDialog;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 提现fragment.
 */
public class WithdrawFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private TextView typeChangeView;
    private TextView provisionView;
    private EditText inputEdit;
    private ImageView clearButton;
    private TextView allCbView;
    private TextView consumeTipsView;
    private TextView balanceTipsView;
    private SkinCommonWidgetCornerButton confirmButton;
    private View contentLayout;
    private View withdrawTypeLayout;
    private KtvEmptyView emptyView;
    private TextView accountMsgView;
    private View taxDeductionLayout;
    private TextView afterTaxDeductionView;
    private View afterTaxLayout;
    private TextView moneyAfterTaxView;

    private boolean canWithdraw = false;
    private int allowNum = 0;//本月可提现金额
    private WithdrawInfo withdrawInfo;
    private PasswordDialog passwordDialog;
    private int remainTime = 5;//剩余支付密码输入错误次数
    private TextView availableView;
    private boolean submitting = false;
    private String rateNumerator = "1";//汇率的分子
    private String rateDenominator = "1";//汇率的分母
    private int totalNum = 0;//总可提现的酷贝最大值
    private int limitMoney = 1000;//max money can withdraw per month
    private int allowCount = 1;//最多可以提现多少次
    private String mobileNum;
    private int payType;//支付方式

    private int lowestMoney = 10;//最低提现酷币数。默认为10

    private int exchangeCbNum = 0;//本次提现的数量
    private String taxDescription;//税费详情
    private double taxDeductionAmount;//本次提现扣除税费的金额
    private TextView taxDeductionDescView;
    protected KGProgressDialog progressDialog5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_withdraw_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mobileNum = args.getString("key_mobile_num");
        }
        initViews(view);
        setupListeners();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        requestWithdrawInfo();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        DeviceUtils.hideSoftInput(activity);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        inputEdit.requestFocus();
        inputEdit.setSelection(inputEdit.getText().length());
    }

    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().setTitle("");
        getTitleBar().setTitleVisible(false);

        inputEdit = (EditText)view.findViewById(R.id.ktv_exchange_cb_num_input);
        clearButton = (ImageView) view.findViewById(R.id.ktv_exchange_cb_input_clear);
        allCbView = (TextView)view.findViewById(R.id.ktv_exchange_all_cb_tv);
        availableView = (TextView)view.findViewById(R.id.ktv_exchange_cb_num_avil);
        confirmButton = (SkinCommonWidgetCornerButton)view.findViewById(R.id.ktv_exchange_cb_btn);
        consumeTipsView = (TextView) view.findViewById(R.id.ktv_exchange_consume_cb_tips);
        balanceTipsView = (TextView)view.findViewById(R.id.ktv_exchange_cb_balance_tips);
        contentLayout = view.findViewById(R.id.ktv_exchange_cb_content_layout);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        provisionView = (TextView) view.findViewById(R.id.ktv_user_provision);
        withdrawTypeLayout = view.findViewById(R.id.ktv_withdraw_type_layout);
        accountMsgView = (TextView) view.findViewById(R.id.ktv_withdraw_account_msg);
        typeChangeView = (TextView) view.findViewById(R.id.ktv_withdraw_type_change);
        taxDeductionLayout = view.findViewById(R.id.ktv_money_tax_deduction_layout);
        afterTaxDeductionView = (TextView) view.findViewById(R.id.ktv_exchange_after_tax_deduction);
        taxDeductionDescView = (TextView) view.findViewById(R.id.ktv_exchange_tax_deduction_desc);
        afterTaxLayout = view.findViewById(R.id.ktv_money_after_tax_layout);
        moneyAfterTaxView = (TextView) view.findViewById(R.id.ktv_exchange_money_after_tax);


        contentLayout.setVisibility(View.GONE);

        taxDeductionLayout.setVisibility(View.GONE);
        afterTaxLayout.setVisibility(View.GONE);
        emptyView.showLoading();
        availableView.setText(getString(R.string.ktv_exchange_money_num,totalNum));
        confirmButton.setButtonState(canWithdraw);
        consumeTipsView.setVisibility(View.INVISIBLE);
        inputEdit.requestFocus();
        if (MyKBeanFragment.getEnableNewRate()==1) {
            taxDeductionDescView.setText("");

        }
    }

    private void setupListeners() {
        clearButton.setOnClickListener(this);
        allCbView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        provisionView.setOnClickListener(this);
        typeChangeView.setOnClickListener(this);
        taxDeductionDescView.setOnClickListener(this);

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
                requestWithdrawInfo();
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (before == 0 && s.length() == 1) {
                    if (start < s.length() && s.charAt(start) == '0') {
                        inputEdit.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
                updateButtonState();
            }
        });
    }

    private void updateButtonState() {
        int money = 0;
        if (inputEdit.getText() != null) {
            money = StringUtils.parseInt(inputEdit.getText().toString(), 0);
        }
        if (money > 0) {
            if (allowNum < money) {
                canWithdraw = false;
                consumeTipsView.setVisibility(View.GONE);
                balanceTipsView.setVisibility(View.VISIBLE);
                //判断可提现金额
                if (totalNum >= money) {
                    balanceTipsView.setVisibility(View.GONE);
                    canWithdraw = true;

                    updateTaxDeduction(money);
                    updateConsumeTips(money);
                } else {
                    balanceTipsView.setText(CoinBeanResolver.replaceBeanName(getString(R.string.ktv_exchange_cb_insufficient_balance_msg)));
                    setTaxLayoutVisibility(View.GONE);
                }

            } else {
                canWithdraw = true;
                consumeTipsView.setVisibility(View.VISIBLE);
                balanceTipsView.setVisibility(View.GONE);

                updateTaxDeduction(money);
                updateConsumeTips(money);
            }
        } else {
            canWithdraw = false;
            consumeTipsView.setVisibility(View.INVISIBLE);
            balanceTipsView.setVisibility(View.GONE);
            setTaxLayoutVisibility(View.GONE);
        }
        confirmButton.setButtonState(canWithdraw);
    }

    private void updateConsumeTips(int money) {
        try {
            int numerator = Integer.parseInt(rateNumerator);
            int denominator = Integer.parseInt(rateDenominator);
            money = (money * numerator) / denominator ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        consumeTipsView.setText(CoinBeanResolver.replaceBeanName(getString(R.string.ktv_exchange_consume_money,String.valueOf(money),rateNumerator,rateDenominator)));
    }

    private void setTaxLayoutVisibility(int visibility) {
        taxDeductionLayout.setVisibility(visibility);
        afterTaxLayout.setVisibility(visibility);
    }

    private void updateTaxDeduction(int money) {
        if (withdrawInfo == null) {
            setTaxLayoutVisibility(View.GONE);
            return;
        }
        int withdrawMoneySum = withdrawInfo.getWithdrawMoneySum();
        double taxSum = withdrawInfo.getTaxSum();
        int withdrawAmount = (withdrawMoneySum + money);
        if (MyKBeanFragment.getEnableNewRate()==1) {
            if (withdrawAmount > 800) {
                taxDeductionAmount = withdrawAmount*0.05 - taxSum;

                if (taxDeductionAmount > 0) {
                    double afterTaxMoney = money - taxDeductionAmount;
                    if (afterTaxMoney<=0) {
                        balanceTipsView.setText(getString(R.string.ktv_exchange_cb_insufficient_tax_msg));
                        balanceTipsView.setVisibility(View.VISIBLE);
                        consumeTipsView.setVisibility(View.GONE);
                        canWithdraw = false;
                    }else{
                        consumeTipsView.setVisibility(View.VISIBLE);
                        balanceTipsView.setVisibility(View.GONE);
                    }
                    taxDescription = "=本月累计提现金额*5%-本月已扣服务费 \n"
                            + "=" + withdrawAmount + "*5%-" + formatMoney(taxSum);
                    afterTaxDeductionView.setText(getString(R.string.ktv_withdraw_tax_deduction_text1, formatMoney(taxDeductionAmount)));
                    moneyAfterTaxView.setText(getString(R.string.ktv_withdraw_money_after_tax1, formatMoney(afterTaxMoney)));
                    setTaxLayoutVisibility(View.VISIBLE);
                }else{
                    setTaxLayoutVisibility(View.GONE);
                }
            }else{
                setTaxLayoutVisibility(View.GONE);
            }
        }else{
            if (withdrawAmount > 800 && withdrawAmount <= 4000) {//收税
                taxDeductionAmount = (withdrawAmount - 800) * 0.2 - taxSum;

                if (taxDeductionAmount > 0) {
                    taxDescription = "=(本月累计提现金额-800)*20%-本月已扣除的个税 \n"
                            + "=(" + withdrawAmount + "-800)*20%-" + formatMoney(taxSum);
                    afterTaxDeductionView.setText(getString(R.string.ktv_withdraw_tax_deduction_text, formatMoney(taxDeductionAmount)));
                    moneyAfterTaxView.setText(getString(R.string.ktv_withdraw_money_after_tax, formatMoney(money - taxDeductionAmount)));
                    setTaxLayoutVisibility(View.VISIBLE);
                }else{
                    setTaxLayoutVisibility(View.GONE);
                }
                
            } else if (withdrawAmount > 4000) {
                double taxableAmount = withdrawAmount * 0.8;
                if (taxableAmount <= 20000) {
                    taxDeductionAmount = taxableAmount * 0.2 - taxSum;
                    if (taxDeductionAmount > 0) {
                        taxDescription = "= 本月累计提现金额*(1-20%)*20%-本月已扣除的个税 \n"
                                + "=" + withdrawAmount + "*(1-20%)*20%-" + formatMoney(taxSum);
                        afterTaxDeductionView.setText(getString(R.string.ktv_withdraw_tax_deduction_text, formatMoney(taxDeductionAmount)));
                        moneyAfterTaxView.setText(getString(R.string.ktv_withdraw_money_after_tax, formatMoney(money - taxDeductionAmount)));
                        setTaxLayoutVisibility(View.VISIBLE);
                    }else{
                        setTaxLayoutVisibility(View.GONE);
                    }

                } else if (taxableAmount > 20000 && taxableAmount <= 50000) {
                    taxDeductionAmount = taxableAmount * 0.3 - 2000 - taxSum;
                    if (taxDeductionAmount > 0) {
                        taxDescription = "= 本月累计提现金额*(1-20%)*30%-2000-本月已扣除的个税 \n"
                                + "=" + withdrawAmount + "" + formatMoney(taxSum);
                        afterTaxDeductionView.setText(getString(R.string.ktv_withdraw_tax_deduction_text, formatMoney(taxDeductionAmount)));
                        moneyAfterTaxView.setText(getString(R.string.ktv_withdraw_money_after_tax, formatMoney(money - taxDeductionAmount)));
                        setTaxLayoutVisibility(View.VISIBLE);
                    }else{
                        setTaxLayoutVisibility(View.GONE);
                    }

                } else if (taxableAmount > 50000) {
                    taxDeductionAmount = taxableAmount * 0.4 - 7000 - taxSum;
                    if (taxDeductionAmount > 0) {
                        taxDescription = "= 本月累计提现金额*(1-20%)*40%-7000-本月已扣除的个税 \n"
                                + "=" + withdrawAmount + "" + formatMoney(taxSum);
                        afterTaxDeductionView.setText(getString(R.string.ktv_withdraw_tax_deduction_text, formatMoney(taxDeductionAmount)));
                        moneyAfterTaxView.setText(getString(R.string.ktv_withdraw_money_after_tax, formatMoney(money - taxDeductionAmount)));
                        setTaxLayoutVisibility(View.VISIBLE);
                    }else{
                        setTaxLayoutVisibility(View.GONE);
                    }
                }
            }else{
                setTaxLayoutVisibility(View.GONE);
            }
        }


    }

    private String formatMoney(double money) {
        try {
            return String.format("", money);
        } catch (Exception e) {
        }

        return "0.00";
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onButtonClick(v);
    }

    public void showProgressDialog(boolean cancelOnTouchOutside) {
        if (progressDialog5 == null) {
            progressDialog5 = new KGProgressDialog(this.activity);
            progressDialog5.setCanceledOnTouchOutside(cancelOnTouchOutside);
            progressDialog5.setLoadingText(R.string.ktv_loading_tips);
        }
        if(isAlive() && !progressDialog5.isShowing()) {
            progressDialog5.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if(progressDialog5 != null && progressDialog5.isShowing()) {
            try {
                progressDialog5.dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

    }

    public void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_exchange_cb_input_clear) {
            inputEdit.setText("");
            inputEdit.requestFocus();
            updateButtonState();
        } else if (id == R.id.ktv_exchange_all_cb_tv) {
            if (totalNum > 0) {
                inputEdit.setText(String.valueOf(totalNum));
                inputEdit.setSelection(String.valueOf(totalNum).length());
            }
            
        } else if (id == R.id.ktv_exchange_cb_btn) {
            if (KtvClickUtil.ClickFilter.isFastClick()) {
                return;
            }
            if (canWithdraw) {
                exchangeCbNum = StringUtils.parseInt(inputEdit.getText().toString(), 0);
                if (exchangeCbNum < lowestMoney) {
                    ToastUtils.show(activity, "" + lowestMoney + "");
                    return;
                }

                if (exchangeCbNum > allowNum) {
                    showLimitDialog();
                    return;
                }
                UmsAgent.onEvent(activity, "ktv_click_withdraw_withdraw_confirm");
                DeviceUtils.hideSoftInput(getActivity(), inputEdit);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPasswordDialog();
                    }
                }, 100);


            }
        } else if (id == R.id.ktv_user_provision) {
            RechargeUtil.startWebView(ConfigUrls.getConfigValue(KtvUrlConfigKeys.withdrawalRuleUrl), activity);
        } else if (id == R.id.ktv_withdraw_type_change) {
            if (withdrawInfo == null) {
                return;
            }
            DeviceUtils.hideSoftInput(getActivity(), inputEdit);
            String alipayNum = withdrawInfo.getAlipayNum();//支付宝账号
            String bankCard = withdrawInfo.getBankCard();//银行卡号
            String bankName = withdrawInfo.getBankName();//开户银行

            showPayTypeDialog(payType, alipayNum, bankName, bankCard);
        } else if (id == R.id.ktv_exchange_tax_deduction_desc) {
            showTaxDetail();
        }
    }


    final void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(activity);
            passwordDialog.setTitle("");
            passwordDialog.setListener(new PasswordDialog.PasswordDialogListener() {
                @Override
                public void onPasswordInputFinish(String password) {
                    showProgressDialog(false);
                    submitWithdraw(password);
                }

                @Override
                public void onForgetPassword() {
                    startMobileValidation();
                }
            });
        }
        passwordDialog.showFromBottom();
    }

    private void requestWithdrawInfo() {
        AskUnderageRefundProtocol.askUnderageRefundAndRun(GlobalUser.getUserId(), refreshRunnable);

    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAlive()) {
                return;
            }

            loadWithdrawInfo();

        }
    };

    private void loadWithdrawInfo() {
        WithdrawInfoProtocol2 protocol = new WithdrawInfoProtocol2(activity);
        protocol.requestWithdrawInfo(GlobalUser.getUserId(), new WithdrawInfoProtocol2.WithdrawInfoCallback() {
            @Override
            public void onSuccess(WithdrawInfo result) {
                if (result != null) {
                    applyWithdrawInfo(result);
                } else {
                    showLoadError("");
                }
            }

            @Override
            public void onFailure(final int what, final String msg, final ProtocolError error) {
                showLoadError(msg);
            }
        });

    }

    private void applyWithdrawInfo(WithdrawInfo result) {
        this.withdrawInfo = result;

        lowestMoney = result.getLowestMoney();
        allowNum = result.getAllowNum();
        totalNum = withdrawInfo.getTotalNum();
        if (withdrawInfo.getLimitMoney() != 0) {
            limitMoney = result.getLimitMoney();
        }
        if (withdrawInfo.getAllowCount() != 0) {
            allowCount = withdrawInfo.getAllowCount();
        }
        //解析汇率
        String rate = result.getRate();
        int index = rate.indexOf(":");
        if (index > 0 && rate.length() >= index + 2) {
            rateNumerator = rate.substring(0, index);
            rateDenominator = rate.substring(index + 1);
        }


        accountMsgView.setText(result.getAlipayNum());

        availableView.setText(getString(R.string.ktv_exchange_money_num, totalNum));
        emptyView.hideAllView();
        contentLayout.setVisibility(View.VISIBLE);
        DeviceUtils.showSoftInput(activity);

        int paySwitch  = StringUtils.parseInt(result.getPaySwitch(), 0);
        if (paySwitch == 1) {//支付方式开关
            withdrawTypeLayout.setVisibility(View.VISIBLE);

            String alipayNum = result.getAlipayNum();//支付宝账号
            String bankCard = result.getBankCard();//银行卡号
            String bankName = result.getBankName();//开户银行
            if (!TextUtils.isEmpty(alipayNum)) {
                payType = PayType.PAY_TYPE_ALIPAY.getValue();
                accountMsgView.setText(getString(R.string.ktv_withdraw_alipay_account_msg));
            } else if (!TextUtils.isEmpty(bankCard) && !TextUtils.isEmpty(bankName)) {
                payType = PayType.PAY_TYPE_BANK.getValue();
                accountMsgView.setText(getString(R.string.ktv_withdraw_bank_account_msg,bankName,bankCard));
            }
        }else{
            payType = PayType.PAY_TYPE_BANK.getValue();
            withdrawTypeLayout.setVisibility(View.GONE);
        }

    }


    public void showLoadError(String message) {
        contentLayout.setVisibility(View.GONE);
        if (CommonUtils.isNetworkConnected(activity)) {
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail);
            }
            emptyView.setErrorMessage(message);
        } else {
            emptyView.setErrorMessage(getResources().getString(R.string.ktv_no_network));
        }
        emptyView.showError();

    }


    private void submitWithdraw(String password) {
        if (submitting) {
            return;
        }
        submitting = true;
        String phoneMac = new StringCipher().encrypt(DeviceUtils.getMacAddress(true), "utf-8");//加密
        WithdrawSubmitProtocol protocol = new WithdrawSubmitProtocol(activity);
        protocol.request(GlobalUser.getUserId(), exchangeCbNum, new StringCipher().encrypt(password), phoneMac, payType, new
                WithdrawSubmitProtocol.WithdrawSubmitCallback() {
                    @Override
                    public void onSuccess(WithdrawResult result) {
                        dismissProgressDialog();
                        if (result != null) {
                            if (result.getStatus() == 1) { //success
                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("withdraw_pay_type", payType);
                                bundle.putInt("exchangeCbNum", exchangeCbNum);
                                bundle.putDouble("withdraw_tax", result.getTax());
                                bundle.putDouble("withdraw_money_after_tax", result.getTaxMoney());
                                replaceFragment(WithdrawSuccessFragment.class, bundle);
                            } else if (result.getStatus() == 2) {//insufficient balance
                                ToastUtils.show(activity, "操作失败，k豆余额不足");
                            } else if (result.getStatus() == 3){//password count limit
                                remainTime = result.getRemainTime();
                                if (remainTime > 0) {
                                    showPasswordErrorDialog();
                                }else{
                                    showFrozenDialog(12);
                                    //12小时内不允许提现
                                    EventBus.getDefault().post(new CbExchangeEvent());
                                }
                            } else if (result.getStatus() == 4) {//limit
                                ToastUtils.show(activity, "操作失败，提现金额超出本月限额");
                            } else if (result.getStatus() == 5) {
                                remainTime = result.getRemainTime();//剩余冻结时间
                                if (remainTime > 0) {
                                    int days = (int) Math.ceil(remainTime / 3600.0f);
                                    showFrozenDialog(days);
                                }
                                EventBus.getDefault().post(new CbExchangeEvent());
                            }else if (result.getStatus() == 6) {
                                //需要绑定手机
                                DialogHelper.create(activity,null, getString(R.string.ktv_withdraw_valid_phone_tip), "", new DialogInterface.OnClickListener() {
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
                            }else if (result.getStatus() == 7) {
                                ToastUtils.show(activity, "");
                            }else if (result.getStatus() == 8) {
                                //账户有风险
                                DialogHelper.create(activity, getResources().getString(R.string.ktv_withdraw_black_list_tip),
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
                            }else if (result.getStatus() == 9) {
                                //小于限制提现的酷币数
                                ToastUtils.show(activity, "" + lowestMoney + "");
                            }else if (result.getStatus() == 10) {
                                //切换提现方式
                                ToastUtils.show(activity, getString(R.string.ktv_withdrawscash_alipay_disable_select_other_msg));
                            }else if (result.getStatus() == 11) {
                                ToastUtils.show(activity, getString(R.string.ktv_withdraw_msg_with_last_day_of_the_month));
                            }
                        }
                        submitting = false;
                    }

                    @Override
                    public void onFailure(int what, final String msg, final ProtocolError error) {
                        dismissProgressDialog();
                        if (passwordDialog != null) {
                            passwordDialog.reset();
                        }
                        ToastUtils.show(activity, msg);
                        submitting = false;
                    }
                });
    }

    private void showPasswordErrorDialog() {
        DialogHelper.create(activity, "",
                activity.getResources().getString(R.string.ktv_password_input_error_msg)
                , activity.getResources().getString(R.string.ktv_password_repeat_input, remainTime),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (passwordDialog != null) {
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
                        startMobileValidation();
                    }
                });

    }

    private void startMobileValidation() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mobileNum)) {
            bundle.putString("key_mobilephone_num", mobileNum);
        }
        bundle.putInt("key_valid_type", 1);
        bundle.putInt("key_change_type", 1);
        bundle.putInt("key_next_target", 1);
        bundle.putInt("key_real_name_auth_status", 1);
        startFragment(ValidateBindedMobilePhoneFragment.class, bundle);
    }

    private void showFrozenDialog(int remainTime) {
        DialogHelper.create(activity, "",
                activity.getResources().getString(R.string.ktv_password_input_frozen_time_msg, remainTime),
                "", new DialogInterface.OnClickListener() {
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

    /**
     * 显示支付方式
     *
     * @param payType    默认选择的支付方式
     * @param alipayNum  支付宝账号
     * @param bankName   银行名称
     * @param bankCardId 银行卡号
     */
    private void showPayTypeDialog(int payType, String alipayNum, String bankName, String bankCardId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ktv_withdraw_mode_select_dialog, null);
        final Dialog dialog = DialogHelper.createDialog(activity, "", null, null, new View[]{});
        SkinTextWithDrawable typeView1 = (SkinTextWithDrawable) view.findViewById(R.id.ktv_withdraw_mode_1);
        SkinTextWithDrawable typeView2 = (SkinTextWithDrawable) view.findViewById(R.id.ktv_withdraw_mode_2);

        SkinManager2 skinManager2 = SkinManager2.getInstance();

        int priColor = skinManager2.getColor(SkinColorType.PRIMARY_TEXT);
        int secondaryTextColor = skinManager2.getColor(SkinColorType.SECONDARY_TEXT);

        if (!TextUtils.isEmpty(alipayNum) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCardId)) {
            typeView1.setText("");
            typeView2.setText(bankName + "" + bankCardId + ")");
            typeView1.setTextColor(priColor);
            typeView2.setTextColor(priColor);
            typeView1.setClickable(true);
            typeView2.setClickable(true);
            typeView1.setTag(PayType.PAY_TYPE_ALIPAY.getValue());
            typeView2.setTag(PayType.PAY_TYPE_BANK.getValue());

            setCheckedIcon(typeView1, payType == PayType.PAY_TYPE_ALIPAY.getValue());
            setCheckedIcon(typeView2, payType != (PayType.PAY_TYPE_ALIPAY.getValue()));

        } else if (TextUtils.isEmpty(alipayNum) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCardId)) {
            typeView1.setText(bankName + "" + bankCardId + ")");
            typeView2.setText("");

            typeView1.setTextColor(priColor);
            typeView2.setTextColor(secondaryTextColor);
            typeView1.setClickable(true);
            typeView2.setClickable(false);
            typeView1.setTag(PayType.PAY_TYPE_BANK.getValue());
            typeView2.setTag(PayType.PAY_TYPE_ALIPAY.getValue());

            setCheckedIcon(typeView1, true);
            setCheckedIcon(typeView2, false);

        } else if (!TextUtils.isEmpty(alipayNum) && (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankCardId))) {
            typeView1.setText("");
            typeView2.setText("");

            typeView1.setTextColor(priColor);
            typeView2.setTextColor(secondaryTextColor);
            typeView1.setClickable(true);
            typeView2.setClickable(false);
            typeView1.setTag(PayType.PAY_TYPE_ALIPAY.getValue());
            typeView2.setTag(PayType.PAY_TYPE_BANK.getValue());

            setCheckedIcon(typeView1, true);
            setCheckedIcon(typeView2, false);
        }

        if (typeView1.isClickable()) {
            typeView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    Object tag = v.getTag();
                    int type = (Integer) tag;
                    selectPayType(type);
                    dialog.dismiss();
                }
            });
        }
        if (typeView2.isClickable()) {
            typeView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    Object tag = v.getTag();
                    int type = (Integer) tag;
                    selectPayType(type);
                    dialog.dismiss();
                }
            });
        }
    }

    private void setCheckedIcon(SkinTextWithDrawable textView, boolean checked) {
        if (checked) {
            Drawable checkDrawable = getResources().getDrawable(R.drawable.ktv_dialog_item_checked);
            checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
            ColorFilter filter = SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
            checkDrawable.setColorFilter(filter);
            textView.setCompoundDrawables(null, null, checkDrawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    private void selectPayType(int payType) {
        if (withdrawInfo == null) {
            return;
        }
        this.payType = payType;
        String alipayNum = withdrawInfo.getAlipayNum();//支付宝账号
        String bankCard = withdrawInfo.getBankCard();//银行卡号
        String bankName = withdrawInfo.getBankName();//开户银行

        if (payType == PayType.PAY_TYPE_ALIPAY.getValue()) {
            accountMsgView.setText(getString(R.string.ktv_withdraw_alipay_account_msg));
        }else if(payType == PayType.PAY_TYPE_BANK.getValue()){
            accountMsgView.setText(getString(R.string.ktv_withdraw_bank_account_msg,bankName,bankCard));
        }

    }


    private void showTaxDetail() {
        if (taxDeductionAmount < 0 || TextUtils.isEmpty(taxDescription)) {
            return;
        }
        new WithdrawTaxDialog(activity, taxDeductionAmount, taxDescription).show();
    }

    /**
     * 显示超额提示的对话框
     */
    private void showLimitDialog() {
        if (withdrawInfo == null) {
            return;
        }
        new WithdrawLimitDialog(activity, allowNum, withdrawInfo.getIsWhite()).show();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

}
