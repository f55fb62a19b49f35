/*
 * Runs a quick recharge dialog: the user picks an amount and a payment channel, and the dialog
 * drives the payment through an agreement check, a RealAuthPresenter gate, order creation by
 * WxPayControl or AlipayControl, the payment itself and polling of the server order status. Each
 * asynchronous step reports back as a Message to one RechargeHandler, which routes each message
 * code to a method on the dialog. The WeChat result instead arrives as a broadcast, registered in
 * show and unregistered in dismiss. The amount, payWay, orderId and retryCount fields carry the
 * state along this path, and outcomes go to the supplied RechargeListener and to EventBus events.
 */
package com.zaltatro.ktv.android.sendgift.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.recharge.RechargeConfigDto;
import com.zaltatro.dto.sing.recharge.RechargeOrderStatus;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.StartupRequester;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.live.widget.KtvLiveCheckbox;
import com.zaltatro.ktv.android.kroom.event.BooleanFlagEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.RechargeOrderStatusProtocol;
import com.zaltatro.ktv.android.sendgift.RechargeFragment;
import com.zaltatro.ktv.android.sendgift.parser.AlipayResultParser;
import com.zaltatro.ktv.android.sendgift.control.AlipayControl;
import com.zaltatro.ktv.android.sendgift.control.WxPayControl;
import com.zaltatro.ktv.android.sendgift.help.AmountPickerDialog;
import com.zaltatro.ktv.android.sendgift.tools.RealAuthPresenter;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.withdrawscash.event.WithdrawCashEvent;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.payment.PaymentListener;
import com.zaltatro.ktv.recharge.RechargeHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.broadcast.IntentBroadcaster;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Serves as the click listener for its own views and as the callback target for RealAuthPresenter
 * and the payment flow; the caller's scene integer decides which analytics events fire, whether
 * the amount picker opens and whether withdraw events are posted.
 */
public class FastRechargeDialog extends BaseDialog2 implements View.OnClickListener, RealAuthPresenter.RealAuthCallback, PaymentListener {
    private TextView titleText;
    private TextView kbNumText;
    private TextView payWayText;
    private TextView rechargeKbText;
    private com.zaltatro.ktv.android.live.widget.KtvLiveCheckbox agreeCheckbox;
    private Button rechargeButton;
    private Activity activity;
    private SkinManager2 skinManager;
    private RechargeHandler handler;
    private RealAuthPresenter rechargeTool;
    com.zaltatro.ktv.android.sendgift.help.AmountPickerDialog amountPicker;
    /**
     * Counts order-status polls that came back with status 2; it is reset to 0 whenever polling
     * ends, either on success or on giving up.
     */
    private int retryCount = 0;
    /**
     * Only setKbBalance writes this field; the constructor argument with the same name is used
     * just to derive the starting amount.
     */
    private long kbBalance = 0;
    /**
     * Money value of the recharge, shown beside a coin count of amount * 100 (10 shows 1000
     * coins); the pay controls and WithdrawCashEvent receive this value.
     */
    int amount = 10;
    /**
     * 0 selects the WeChat path and 1 the Alipay path, both in setPayWay's label and in
     * onRechargeAllowed.
     */
    private int payWay = 0;
    public AlipayControl alipayHelper;
    public WxPayControl wxPayHelper;
    int scene;
    /**
     * Set once the user confirms a value in the amount picker; only a scene 0 order-status result
     * clears it, after reporting the custom-amount success event.
     */
    boolean diyRecharge = false;

    private RechargeHelper.RechargeListener presenter;
    /**
     * Order being polled, filled from whichever pay control reported success; the 5001 handler
     * branch skips the query while it is empty.
     */
    private String orderId;
    private int relationId;
    private RechargeCallback callback;
    /**
     * A single progress dialog reused by showLoading and hideLoading for every waiting state.
     */
    private final KGProgressDialog loadingDialog;

    public FastRechargeDialog(Activity context, int kbBalance, RechargeHelper.RechargeListener presenter, int scene) {
        super(context);
        this.scene = scene;
        activity = context;
        this.presenter = presenter;
        // Starting amount is the coin balance plus 100, divided by 100 and rounded up: a balance
        // of 250 gives ceil(3.5) = 4, and a balance of 0 or less falls back to 10.
        if (kbBalance <= 0) {
            this.amount = 10;
        } else {
            this.amount = (int) Math.ceil((kbBalance + 100) / 100f);
        }
        loadingDialog = new KGProgressDialog(activity);
        // Views are bound inside the constructor, so setTitle, setAmount, setKbBalance and
        // setPayWay can be called as soon as the dialog exists.
        initViews();
    }

    @Override
    protected View[] createContentViews() {
        skinManager = SkinManager2.getInstance();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ktv_gift_fast_recharge_select_layout, null);
        return new View[]{contentView};
    }

    @Override
    protected View createTitleView() {
        skinManager = SkinManager2.getInstance();
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.ktv_gift_fast_recharge_title, null);
        // Kept so setTitle can change it later and so the click and order-status analytics can
        // compare the current title against the coin-name tip strings.
        titleText = (TextView) titleView
                .findViewById(R.id.ktv_common_dialog_title_text);
        ImageViewCompat backView = (ImageViewCompat) titleView.findViewById(R.id.ktv_dialog_title_back);
        backView.setOnClickListener(this);
        return titleView;
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Only updates the field and its label; the value plays no part in the amount or the payment.
     */
    public void setKbBalance(long kbBalance) {
        this.kbBalance = kbBalance;
        kbNumText.setText(kbBalance + "");
    }

    /**
     * Zero or negative values fall back to 10 before the label is rebuilt, so the label never
     * shows a non-positive amount.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        if (this.amount <= 0) {
            this.amount = 10;
        }
        rechargeKbText.setText(mContext.getString(R.string.ktv_gift_recharge_money, this.amount, this.amount * 100));
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    private void initViews() {
        View contentView = getLayout();
        kbNumText = (TextView) contentView.findViewById(R.id.ktv_kb_num);
        payWayText = (TextView) contentView.findViewById(R.id.ktv_pay_way_txt);
        rechargeKbText = (TextView) contentView.findViewById(R.id.ktv_recharge_kb);
        rechargeButton = (Button) contentView.findViewById(com.zaltatro.common.R.id.ktv_recharge_btn);
        rechargeButton.setOnClickListener(this);
        // In scene 7 the amount row gets no click listener, so the amount stays as the constructor
        // or setAmount left it.
        if (scene != 7) {
            contentView.findViewById(R.id.ktv_kb_recharge).setOnClickListener(this);
        }
        contentView.findViewById(R.id.ktv_kb_pay_way).setOnClickListener(this);

        TextView agreeTipsView = (TextView) contentView.findViewById(R.id.ktv_recharge_agreement_tips);
        // Fixed labels go through CoinBeanResolver.replaceCoinName so the coin name shown can be
        // swapped in; the analytics checks compare titles after the same substitution.
        agreeTipsView.setText(CoinBeanResolver.replaceCoinName("《唱币充值服务协议》"));
        agreeTipsView.setOnClickListener(this);

        rechargeKbText.setText(mContext.getString(R.string.ktv_gift_recharge_money, amount, amount * 100));
        // Built before any pay control exists; onRechargeAllowed hands this one handler to each
        // control, and the order-status callbacks and retry delays post to it as well.
        handler = new RechargeHandler(this);
        ((TextView) contentView.findViewById(R.id.ktv_kb_balance)).setText(CoinBeanResolver.replaceCoinName("唱币余额:"));
        ((TextView) contentView.findViewById(R.id.ktv_kb_icon)).setText(CoinBeanResolver.replaceCoinName("唱币 )"));

        agreeCheckbox = contentView.findViewById(R.id.ktv_recharge_agree_checkbox);
        agreeCheckbox.setColors(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT), SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    DataCollector.getInstance().trackCheck(buttonView, isChecked);
                } catch (Throwable e) {
                    //ignore
                }
                // Each toggle is persisted, so the next dialog starts with the user's last choice.
                saveAgreeState(buttonView, isChecked);
            }

            public void saveAgreeState(CompoundButton buttonView, boolean isChecked) {
                KtvPreferences.putBoolean("key_fast_recharge_agree_checkbox_state", isChecked);
            }
        });
        // Only a config value of exactly 0 makes the box checked by default; with the fallback
        // value 1 it starts unchecked unless a saved preference says otherwise.
        boolean checkDefaultValue = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.rechargeAgreementNotDefaultCheckedSwitch, 1) == 0;
        agreeCheckbox.setChecked(KtvPreferences.getBoolean("key_fast_recharge_agree_checkbox_state", checkDefaultValue));
    }

    /**
     * Calls before the views are bound are ignored; values other than 0 and 1 are stored but leave
     * the label unchanged.
     */
    public void setPayWay(int payWay) {
        if (payWayText == null) {
            return;
        }
        this.payWay = payWay;
        if (payWay == 0) {
            payWayText.setText("微信支付");
        } else if (payWay == 1) {
            payWayText.setText("支付宝");
        }
    }

    public void onButtonClick(View v) {
        // Returns early when AppStatHelper.isRepeatWithin(500) reports a repeat, so a quick second
        // tap does not open a second picker or start a second order.
        if (AppStatHelper.isRepeatWithin(500)) {
            return;
        }
        int clickId = v.getId();
        if (clickId == R.id.ktv_kb_recharge) {
            if (scene != 1) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_board_charge_money", RechargeUtil.getPayTypeCode(scene));
            }
            // The picker is created once and reused, but its listener is set again on every open.
            if (amountPicker == null) {
                amountPicker = new AmountPickerDialog(mContext, true);
            }
            amountPicker.setOnAmountSelectedListener(new AmountPickerDialog.AmountSelectListener() {
                @Override
                public void onAmountSelected(int kb, int money) {
                    if (scene == 0) {
                        UmsAgent.trackEvent(mContext, "ktv_click_gift_board_charge_diy");
                    }
                    diyRecharge = true;
                    // A zero money value keeps the previous amount and label, yet diyRecharge is
                    // still set and the picker still closes.
                    if (money != 0) {
                        amount = money;
                        rechargeKbText.setText(mContext.getString(R.string.ktv_gift_recharge_money, money, kb));
                    }
                    amountPicker.dismiss();
                }
            });
            amountPicker.showFromBottom();
        } else if (clickId == R.id.ktv_kb_pay_way) {
            if (scene != 1) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_board_charge_way", RechargeUtil.getPayTypeCode(scene));
            }
            // The presenter gets the current pay way and amount; this dialog does not change
            // payWay here, only setPayWay does.
            presenter.onShowPayMethod(payWay, amount);
        } else if (clickId == R.id.ktv_dialog_title_back) {
            dismiss();
        } else if (clickId == com.zaltatro.common.R.id.ktv_recharge_btn) {
            //充值
            if (!agreeCheckbox.isChecked()) {
                // Without the agreement nothing else in this branch runs, not even the click
                // analytics or the auth check.
                ToastUtils.show(mContext, mContext.getString(R.string.ktv_kb_charge_not_agree_tip));
                return;
            }
            if (diyRecharge && scene == 0) {
                UmsAgent.trackEvent(mContext, "ktv_click_avplaypage_diy_charge");
            }
            // The charge event fires only when the title is the coin-substituted not-enough tip
            // and the scene is not 1.
            if (CoinBeanResolver.replaceCoinName(mContext.getString(R.string.ktv_kb_not_enough_charge_tip)).equals(titleText.getText())
                    && scene != 1) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_board_charge_charge", RechargeUtil.getPayTypeCode(scene));
            }

            // Scenes 12 and 13 report with tags "1" and "2"; the first parameter "1" marks a
            // recharge click, while dismiss sends "2" for the same scenes.
            if (scene == 12 || scene == 13) {
                String tag = "";
                if (scene == 12) {
                    tag = "1";
                } else if (scene == 13) {
                    tag = "2";
                }
                UmsAgent.trackEventWithTwoParams(mContext, "ktv_singerpk_relation_center_recharge_click", "1",
                        RelationConfigCache.getFirstName(relationId), tag);
            }
            // The presenter is created lazily and reused; its outcome arrives through
            // onRechargeAllowed or isSpecialFragment, and only onRechargeAllowed moves on to
            // payment.
            if (rechargeTool == null) {
                rechargeTool = new RealAuthPresenter(activity, this);
            }
            // Only the amount is passed; the pay way stays in this dialog and is read when
            // onRechargeAllowed runs.
            rechargeTool.handleRechargeRequest(amount, null);
        } else if (clickId == R.id.ktv_recharge_agreement_tips) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", RechargeFragment.ruleUrl);
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);

            // After opening the agreement page the caller is told onFinish(true) and the dialog
            // closes, so any unfinished choice is dropped.
            ActivityJumper.openUrl(RechargeFragment.ruleUrl, bundle);
            if (callback != null) {
                callback.onFinish(true);
            }
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so a failure there never blocks the click from reaching
        // onButtonClick.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            //ignore
        }
        onButtonClick(v);
    }

    @Override
    public void isSpecialFragment() {
        // Same exit as the agreement link: report onFinish(true), then close.
        if (callback != null) {
            callback.onFinish(true);
        }
        dismiss();
    }

    @Override
    public void onRechargeAllowed(RechargeConfigDto dto) {
        // A new control is built on every allowed request, replacing the earlier one; handler
        // codes 3001 and 6001 and the WeChat receiver read these fields later, and a payWay other
        // than 0 or 1 starts nothing.
        if (payWay == 0) {
            showLoading("");
            wxPayHelper = new WxPayControl(handler, activity);
            wxPayHelper.requestRecharge(amount, scene);
        } else if (payWay == 1) {
            showLoading("");
            alipayHelper = new AlipayControl(handler, activity);
            alipayHelper.requestRecharge(amount, scene);
        }
    }

    private static class RechargeHandler extends Handler {

        //持有弱引用FastRechargeDialog,GC回收时会被回收掉.
        private final WeakReference<FastRechargeDialog> mFastRechargeDialog;

        public RechargeHandler(FastRechargeDialog FastRechargeDialog) {
            mFastRechargeDialog = new WeakReference<FastRechargeDialog>(FastRechargeDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every payment and polling step lands here on the handler's looper; if the dialog has
            // already been collected the message is dropped.
            int what = msg.what;
            FastRechargeDialog FastRechargeDialog = mFastRechargeDialog.get();
            if (FastRechargeDialog == null) {
                return;
            }
            // Code 5001 starts one order-status query; it is sent after a successful payment and
            // again, delayed, for each retry.
            if (what == 5001) {
                if (!TextUtils.isEmpty(FastRechargeDialog.orderId)) {
                    FastRechargeDialog.queryOrderStatus();
                }
            } else if (what == 2008) {
                FastRechargeDialog.handleOrderStatus(msg);
            } else if (what == 2009) {
                FastRechargeDialog.hideLoading();
                String message = (String) msg.obj;
                FastRechargeDialog.showToast(message);
                FastRechargeDialog.postRechargeEvent(false, "检查订单状态返回失败");
            } else if (what == 3001) {
                FastRechargeDialog.hideLoading();
                FastRechargeDialog.alipayHelper.pay();
            } else if (what == 3002) {
                FastRechargeDialog.hideLoading();
                String msgText = (String) msg.obj;
                FastRechargeDialog.showMessage(TextUtils.isEmpty(msgText) ? "获取支付信息失败！" : msgText);
                FastRechargeDialog.postRechargeEvent(false, "获取支付宝支付信息失败！");
            } else if (msg.what == 1) {
                FastRechargeDialog.handleAlipayResult(msg);
            } else if (what == 6001) {
                FastRechargeDialog.hideLoading();
                FastRechargeDialog.wxPayHelper.pay();
            } else if (what == 6002) {
                FastRechargeDialog.hideLoading();
                String msgText = (String) msg.obj;
                FastRechargeDialog.showMessage(TextUtils.isEmpty(msgText) ? "获取支付信息失败！" : msgText);
                FastRechargeDialog.postRechargeEvent(false, "获取微信支付信息失败！");
            }
        }
    }

    private void showMessage(String msg) {
        DialogHelper.showTipDialog(activity, msg, null);
    }

    /**
     * Wraps DialogHelper with a fixed title; the cancel button has no listener, so it only closes
     * the dialog.
     */
    private void showConfirm(String msg, String ok, String cancel,
                             DialogInterface.OnClickListener listener) {
        DialogHelper.showConfirmDialog(activity, "提示", msg, ok, listener,
                cancel, null);
    }

    private void showToast(String msg) {
        ToastUtils.show(activity, msg);
    }

    private void handleAlipayResult(Message msg) {

        String result = (String) msg.obj;

        if (LogUtils.isDebug) {
            LogUtils.debug("ALIPAY BACK STRING " + result);
        }
        // The raw result is split on ";" into a JSON object so resultStatus can be read by key.
        JSONObject parseJson = AlipayResultParser.parse(result, ";");
        String resultStatus = parseJson.optString("resultStatus");
        if (LogUtils.isDebug) {
            LogUtils.debug("ALIPAY BACK STRING status" + resultStatus);

        }
        // On "9000" the order id is taken from the Alipay control and polling starts; on "4006" a
        // failure event is posted; any other status leaves the dialog as it is.
        if ("9000".equals(resultStatus)) {
            showLoading("正在检查支付结果...");
            orderId = String.valueOf(alipayHelper.getRechargeInfo().getOrderId());
            handler.sendEmptyMessage(5001);
        } else if ("4006".equals(resultStatus)) {
            showMessage("订单支付失败");
            postRechargeEvent(false, "支付宝订单支付失败");
        }
    }

    public void queryOrderStatus() {
        // Appending an empty string turns the stored id into the String the protocol takes.
        String orderId1 = orderId + "";
        RechargeOrderStatusProtocol protocol = new RechargeOrderStatusProtocol(activity);
        // Both callbacks only post messages, so the result is handled on the handler's looper
        // instead of the callback's thread.
        protocol.loadOrderStatus(orderId1, new RechargeOrderStatusProtocol.RechargeOrderStatusCallback() {
            @Override
            public void onSuccess(RechargeOrderStatus result) {
                if (result != null) {
                    Message msg = KtvBaseDelegate.obtainMessage2(2008, result);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int arg0, String arg1, ProtocolError arg2) {
                // When the device is offline the server message is replaced by the no-network
                // string before it is shown.
                if (NetworkUtils.isNetworkAvailable(activity) == false) {
                    arg1 = activity.getString(R.string.ktv_no_network);
                }
                Message msg = KtvBaseDelegate.obtainMessage2(2009, arg1);
                handler.sendMessage(msg);
            }
        });
    }

    private void handleOrderStatus(Message msg) {
        RechargeOrderStatus result = (RechargeOrderStatus) msg.obj;
        // Scene 0 analytics: a custom-amount success is reported once and clears diyRecharge, then
        // either the fast-recharge or the plain charge success event fires, chosen by the title
        // text.
        if (scene == 0) {
            if (diyRecharge) {
                UmsAgent.trackEvent(mContext, "ktv_click_avplaypage_diy_charge_ok");
                diyRecharge = false;
            }

            if (titleText != null && titleText.getText().equals(CoinBeanResolver.replaceCoinName("唱币余额不足，请先充值"))) {
                UmsAgent.trackEvent(mContext, "ktv_click_avplaypage_fastrecharge_ok");
            } else {
                UmsAgent.trackEvent(mContext, "ktv_click_avplaypage_charge_ok");
            }
        }
        // Status 1 ends in success; status 2 is retried at most 3 times, 3 seconds apart, so at
        // most four queries per payment; any other status, or a fourth status 2, ends with the
        // pending-order message and an event posted with success true.
        int status = result.getStatus();
        if (status == 1) {//充值成功
            postRechargeEvent(true, "充值成功");
            hideLoading();
            // The listener is told the recharge finished and then asked to notify, in that order,
            // before the success toast.
            presenter.onRechargeFinished();
            presenter.onRechargeNotice();
            retryCount = 0;
            StartupRequester.ready = false;

            ToastUtils.show(activity, "充值成功");
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_RECHARGE_ALL, true);
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_RECHARGE_ALL, -2L);
        } else if (status == 2 && retryCount < 3) {//充值中
            retryCount++;
            handler.sendEmptyMessageDelayed(5001, 3000);
        } else {
            retryCount = 0;
            hideLoading();
            showMessage(activity.getString(R.string.ktv_recharge_alipay_success_comment));
            postRechargeEvent(true, "充值订单处理中");
        }
    }

    @Override
    protected int onCreateLayout() {
        return com.zaltatro.common.R.layout.ktv_gift_recharge_dialog_layout;
    }

    @Override
    public void dismiss() {
        // The receiver is unregistered on every dismiss, matching its registration in
        // registerReceiverAndShow.
        IntentBroadcaster.unregisterReceiver(wxPayResultReceiver);
        if (scene == 12 || scene == 13) {
            String tag = "";
            if (scene == 12) {
                tag = "1";
            } else if (scene == 13) {
                tag = "2";
            }
            UmsAgent.trackEventWithTwoParams(mContext, "ktv_singerpk_relation_center_recharge_click", "2",
                    RelationConfigCache.getFirstName(relationId), tag);
        }
        super.dismiss();
    }

    /**
     * The receiver is registered before the dialog appears, so a WeChat result can be caught while
     * the dialog is open.
     */
    public void registerReceiverAndShow() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.wxpay.result");
        IntentBroadcaster.registerReceiver(wxPayResultReceiver, intentFilter);
        super.show();
    }

    @Override
    public void show() {
        registerReceiverAndShow();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Runs on the UI thread; if the spinner is already up it is dismissed and this method is
     * queued again, so the next pass shows it with the new text.
     */
    private void showLoading(final String text) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.setLoadingText(text);
                        loadingDialog.show();
                    } else if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        showLoading(text);
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Safe to call when nothing is showing: the dismiss only runs while the spinner is visible.
     */
    private void hideLoading() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    protected Bitmap getBackgroundBitmap(Bitmap bitmap, int x, int y, int width,
                                         int height) {
        // The crop factor is the dialog height over the screen height: a 960-pixel-high dialog on
        // a 1920-pixel screen gives 0.5.
        int screenHeight = DeviceUtils.getScreenSize(getContext())[1];
        float scale = ((float) height) / ((float) screenHeight);

        return BitmapUtils.crop(bitmap, scale, 1.0F, 1.0F);
    }


    private void postRechargeEvent(boolean success, String msg) {
        // Scenes 6 and 7 also get a WithdrawCashEvent carrying the amount; every call posts the
        // BooleanFlagEvent.
        if (scene == 6 || scene == 7) {
            EventBus.getDefault().post(new WithdrawCashEvent(success, amount, msg));
        }
        EventBus.getDefault().post(new BooleanFlagEvent(success));
    }

    private final BroadcastReceiver wxPayResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against other actions and against results arriving before any WeChat order
            // was started.
            if (!"com.zaltatro.android.action.wxpay.result".equals(intent.getAction())) {
                return;
            }
            if (wxPayHelper == null) {
                return;
            }
            // A missing resultCode defaults to 1, which is ignored just like an explicit 1.
            int resultCode = intent.getIntExtra("resultCode", 1);
            String prepayId = intent.getStringExtra("prepayId");
            if (resultCode == 1) {
                return;
            }

            // Only results for a prepay id that the current control issued are handled; results
            // for other or empty ids are dropped.
            if (prepayId == null || prepayId.length() == 0 || !wxPayHelper.getPrepayIds().contains(prepayId)) {
                return;
            }

            wxPayHelper.setPrepayId(prepayId);

            // Every nonzero code, including codes the switch does not list, posts the failure
            // event before its own message.
            if (resultCode != 0) {
                postRechargeEvent(false, "微信支付失败");
            }

            // Code 0 starts polling with the control's order id, -5 and -4 offer a link to the
            // WeChat site, and -3 to -1 show a toast.
            switch (resultCode) {
                case 0:
                    showLoading("正在检查支付结果...");
                    orderId = wxPayHelper.getRechargeInfo().getOrderId();
                    handler.sendEmptyMessage(5001);
                    break;
                case -5:
                    showConfirm("你当前的微信版本过低，无法进行支付。你可以选择其他支付方式或立即更新至最新版本。",
                            "更新微信", "其他支付方式", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final Uri uri = Uri.parse("http://weixin.qq.com");
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    dialog.dismiss();
                                }
                            });
                    break;
                case -4:
                    showConfirm("你的手机上还没有安装微信，无法进行支付。你可以选择其他支付方式或者立即下载微信。",
                            "下载微信", "其他支付方式", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final Uri uri = Uri.parse("http://weixin.qq.com");
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    dialog.dismiss();
                                }
                            });
                    break;
                case -3:
                    showToast("启动微信客户端失败");
                    break;
                case -2:
                    showToast("取消支付");
                    break;
                case -1:
                    showToast("订单支付失败！");
                    break;
            }
        }
    };

    public void setRechargeListener(RechargeCallback listener) {
        callback = listener;
    }


    public interface RechargeCallback {
        void onFinish(boolean recharge);
    }
}
