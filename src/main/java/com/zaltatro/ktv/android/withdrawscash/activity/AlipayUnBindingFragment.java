/*
 * Shows the bound Alipay account and starts unbinding it in two steps. The unbind button does not
 * call the server. It opens ValidateBindedMobilePhoneFragment to verify the bound phone number.
 * The unbind request is sent only when EventBus later delivers a BindStatusEvent with status 1. A
 * successful response posts a BindResultEvent(1), shows a centred toast and closes the page one
 * second later.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.withdraw.UnbundlingAlipayResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.UnbundlingAlipayProtocol;
import com.zaltatro.ktv.android.withdrawscash.event.BindResultEvent;
import com.zaltatro.ktv.android.withdrawscash.event.BindStatusEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 支付宝解绑页面
 */
public class AlipayUnBindingFragment extends KtvBaseTitleFragment {

    /**
     * 已绑定的支付宝账号
     */
    private String alipayAccount;

    /**
     * 手机号码
     */
    private String mobilePhoneNum;

    /**
     * Raw switch value from the key_paySwitch argument; initViews compares its parsed integer with
     * 1 to decide whether the unbinding tip is shown.
     */
    private String paySwitch;

    /**
     * 解绑按钮
     */
    private SkinCommonWidgetCornerButton unbindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_withdraws_alipay_unbinding_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initViews because the account text and the tip visibility
        // depend on them; without arguments the three fields stay null and the account view keeps
        // its layout text.
        Bundle arguments = getArguments();
        if (arguments != null) {
            alipayAccount = arguments.getString("key_alipay_account");
            mobilePhoneNum = arguments.getString("key_mobilephone_num");
            paySwitch = arguments.getString("key_paySwitch");
        }
        initViews(view);
        setupListeners();
    }

    private void initViews(View view) {
        //设置标题
        initDelegates();
        getTitleBar().setTitle("解绑支付宝");
        getTitleBar().setRightMenuVisible(false);

        //绑定的支付宝账号
        TextView alipayAccountTv = (TextView) view.findViewById(R.id.ktv_alipay_accounts);
        if (!TextUtils.isEmpty(alipayAccount)) {
            alipayAccountTv.setText(alipayAccount);
        }

        //解绑按钮
        unbindButton = (SkinCommonWidgetCornerButton) view.findViewById(R.id.ktv_unbinding_alipay_btn);

        //解绑提示
        TextView unbindingTips = (TextView) view.findViewById(R.id.ktv_unbinding_tips);
        // Parsed with 0 as the fallback, so only a value that parses to 1 shows the tip; for
        // example "1" shows it and "0" hides it.
        if (StringUtils.parseInt(paySwitch, 0) == 1) {
            unbindingTips.setVisibility(View.VISIBLE);
        } else {
            unbindingTips.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Throwable from click tracking is discarded so the unbind flow still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onUnbindClick(v);
            }
        });
    }

    /**
     * Hands off to identity validation with the stored phone number; key_next_target 2 marks the
     * Alipay flow (BankUnBindingFragment passes 4 for bank cards) and nothing is unbound here.
     */
    private void onUnbindClick(View v) {
        //跳转到二级页面做身份校验
        UmsAgent.trackEvent(activity, "ktv_myinfo_CD_de_zfb");
        Bundle bundle = new Bundle();
        bundle.putString("key_mobilephone_num", mobilePhoneNum);
        bundle.putInt("key_valid_type", 1);
        bundle.putInt("key_change_type", 1);
        bundle.putInt("key_next_target", 2);
        startFragment(ValidateBindedMobilePhoneFragment.class, bundle);
    }

    /**
     * Called by EventBus on the main thread; only status 1 while the fragment is alive sends the
     * request, so status 2, which BankUnBindingFragment reacts to, does nothing here.
     */
    public void onEventMainThread(BindStatusEvent event) {
        if (event == null) {
            return;
        }
        if (this.isAlive() && event.status == 1) {
            unbindAlipay();
        }
    }

    private void unbindAlipay() {
        // The progress shown here is dismissed first in both callbacks, whatever the outcome.
        onLoadingStart();
        new UnbundlingAlipayProtocol(activity).requestUnbundlingAlipay(GlobalUser.getPlayerId(), new UnbundlingAlipayProtocol.UnbundlingAlipayCallback() {
            @Override
            public void onSuccess(UnbundlingAlipayResult data) {
                dismissProgressDialog();
                // A null result closes the progress only; no toast is shown and the page stays
                // open.
                if (data == null) {
                    return;
                }
                if (data.getStatus() == 1) {
                    // Posted before the delay so subscribers learn of the unbinding while the
                    // toast is still showing.
                    EventBus.getDefault().post(new BindResultEvent(1));
                    final Toast toast = ToastUtils.makeText(activity, "支付宝解绑成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The toast is kept in a final variable so it can be cancelled after 1000 ms,
                    // just before finish(), instead of lingering over the previous page.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            finish();
                        }
                    }, 1000);
                } else {
                    ToastUtils.show(activity, "支付宝解绑失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError pe) {
                dismissProgressDialog();
                // The failure message is shown exactly as the protocol passes it.
                ToastUtils.show(activity, msg);
            }
        });
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
