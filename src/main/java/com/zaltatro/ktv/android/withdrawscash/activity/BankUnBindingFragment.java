/*
 * Shows the bound bank card (icon, bank name, card number) and starts unbinding it in two steps.
 * The unbind button opens ValidateBindedMobilePhoneFragment with target 4 instead of calling the
 * server. The request is sent only when EventBus delivers a BindStatusEvent with status 2. Success
 * posts a BindResultEvent(2), shows a centred toast and finishes the page after one second. A
 * non-success status or a failure leaves the page open and shows a toast.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.withdraw.UnBindingBankResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.UnBindingBankProtocol;
import com.zaltatro.ktv.android.withdrawscash.event.BindResultEvent;
import com.zaltatro.ktv.android.withdrawscash.event.BindStatusEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 银行卡解绑
 */
public class BankUnBindingFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    /**
     * 银行卡号
     */
    private String bankAccount;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 银行logo
     */
    private String bankIconUrl;

    /**
     * 手机号码
     */
    private String mobilePhoneNum;

    /**
     * 解绑按钮
     */
    private SkinCommonWidgetCornerButton unbindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_withdraws_bank_unbinding_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initViews, which uses these values; without arguments they stay null and the
        // views keep their layout defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            bankAccount = arguments.getString("key_bank_account");
            bankName = arguments.getString("key_bank_name");
            // Icon path that is passed through ImageUrlUtils.getImageUrl before loading.
            bankIconUrl = arguments.getString("key_bank_icon");
            mobilePhoneNum = arguments.getString("key_mobilephone_num");
        }
        initViews(view);
        setupListeners();
    }

    private void initViews(View view) {
        //设置标题
        initDelegates();
        getTitleBar().setTitle("解绑银行卡");
        getTitleBar().setRightMenuVisible(false);

        //绑定的银行图标
        ImageView titleBg = (ImageView) view.findViewById(R.id.ktv_bind_bank_icon);
        //绑定的银行名称
        TextView bankNameTv = (TextView) view.findViewById(R.id.ktv_bind_bank_name);
        //绑定的银行账号
        TextView bankAccountTv = (TextView) view.findViewById(R.id.ktv_bind_bank_accounts);
        //解绑按钮
        unbindButton = (SkinCommonWidgetCornerButton) view.findViewById(R.id.ktv_unbinding_bank_btn);

        // Each view is filled only when its value is non-empty.
        if (!TextUtils.isEmpty(bankAccount)) {
            bankAccountTv.setText(bankAccount);
        }
        if (!TextUtils.isEmpty(bankName)) {
            bankNameTv.setText(bankName);
        }
        if (!TextUtils.isEmpty(bankIconUrl)) {
            // Glide loads the icon in the background, showing the default bank icon until the
            // image arrives.
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(bankIconUrl))
                    .placeholder(R.drawable.ktv_bank_icon_default)
                    .into(titleBg);
        }
    }

    private void setupListeners() {
        // The fragment itself is the click listener; onClick tracks the click and then routes it
        // to onUnbindClick.
        unbindButton.setOnClickListener(this);
    }

    /**
     * Acts only on the unbind button's id. It forwards the phone number, and key_next_target 4
     * marks the bank card flow; AlipayUnBindingFragment uses 2.
     */
    public void onUnbindClick(View v) {
        int vid = v.getId();
        if (vid == R.id.ktv_unbinding_bank_btn) {
            //跳转到二级页面做身份校验
            UmsAgent.trackEvent(activity, "ktv_myinfo_CD_de_yhk");
            Bundle bundle = new Bundle();
            bundle.putString("key_mobilephone_num", mobilePhoneNum);
            bundle.putInt("key_valid_type", 1);
            bundle.putInt("key_change_type", 1);
            bundle.putInt("key_next_target", 4);
            startFragment(ValidateBindedMobilePhoneFragment.class, bundle);
        }
    }

    /**
     * Called by EventBus on the main thread; only status 2 while the fragment is alive sends the
     * request, so the Alipay page's status 1 does nothing here.
     */
    public void onEventMainThread(BindStatusEvent event) {
        if (event == null) {
            return;
        }
        if (this.isAlive() && event.status == 2) {
            requestUnbinding();
        }
    }

    private void requestUnbinding() {
        // Both callbacks dismiss this progress first, whatever the outcome.
        onLoadingStart();
        new UnBindingBankProtocol(activity).requestUnBindingBank(GlobalUser.getPlayerId(),
                new UnBindingBankProtocol.UnBindingBankCallback() {

                    @Override
                    public void onSuccess(UnBindingBankResult data) {
                        dismissProgressDialog();
                        // A null result only closes the progress; no message is shown.
                        if (data == null) {
                            return;
                        }
                        if (data.getStatus() == 1) {
                            // Posted before the delay so subscribers learn of the unbinding while
                            // the toast is still showing.
                            EventBus.getDefault().post(new BindResultEvent(2));
                            final Toast toast = ToastUtils.makeText(activity, "银行卡解绑成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // After 1000 ms the toast is cancelled and the page finished, so the
                            // toast does not stay over the previous page.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                    finish();
                                }
                            }, 1000);
                        } else {
                            ToastUtils.show(activity, "银行卡解绑失败");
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

    @Override
    public void onClick(View v) {
        // Any Throwable from click tracking is discarded so the click still reaches onUnbindClick.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onUnbindClick(v);
    }
}
