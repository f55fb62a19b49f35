/*
 * Gates a recharge on the user's real-name status. handleRechargeRequest checks a remote config
 * switch and either allows the recharge at once or asks RealAuthProtocol for the user's status. By
 * status code it then shows the auth dialog, shows a toast or calls onRechargeAllowed on the
 * supplied callback. The presenter registers itself as the dialog's callback, so a tap on the
 * dialog's go-auth action reaches isSpecialFragment on the same caller-supplied callback.
 */
package com.zaltatro.ktv.android.sendgift.tools;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.recharge.RechargeConfigDto;
import com.zaltatro.dto.sing.withdraw.RealAuthInfo;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.RealAuthProtocol;
import com.zaltatro.ktv.android.sendgift.help.RealAuthDialog;

/**
 * 在点击充值前检查实名认证
 * 
 */
public class RealAuthPresenter implements RealAuthDialog.RealAuthCallback {

    private Context context;
    private RealAuthCallback callback;
    private RealAuthDialog dialog;

    /**
     * Three different RealAuthCallback types meet here: the dialog's, which this class implements;
     * the protocol's, used for the network result; and the nested one the caller supplies.
     */
    public RealAuthPresenter(Activity activity, RealAuthCallback callback) {
        this.context = activity;
        this.callback = callback;
        dialog = new RealAuthDialog(activity);
        dialog.setAuthCallback(this);
    }

    public void handleRechargeRequest(int type, RechargeConfigDto rechargeInfo) {
        // A switch value of 0, which is also the default when the key is absent, skips the check;
        // any other value, for example 1, triggers the network lookup.
        int openState = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.realAuthSwitch, 0);
        if (openState == 0) {
            // 继续充值流程
            if (null != callback) {
                callback.onRechargeAllowed(rechargeInfo);
            }
            return;
        }
        requestRealAuthInfo(type, rechargeInfo);
    }

    public void requestRealAuthInfo(final int type, final RechargeConfigDto rechargeInfo) {

        new RealAuthProtocol(context).getRealAuthInfo(GlobalUser.getUserId(), type,
                new RealAuthProtocol.RealAuthCallback() {

                    @Override
                    public void onSuccess(RealAuthInfo result) {
                        // A null result ends the flow with no dialog, toast or callback.
                        if (result != null) {
                            // 需要实名认证
                            if (result.getReal_auth() == 10 || result.getReal_auth() == 13) {
                                dialog.show();
                            }
                            // 未审核
                            else if (result.getReal_auth() == 11) {
                                ToastUtils.show(context, "实名认证审核中");
                            }
                            // 已审核成功
                            else if (result.getReal_auth() == 12) {
                                // 继续充值流程
                                if (callback != null) {
                                    callback.onRechargeAllowed(rechargeInfo);
                                }
                            }
                            // 未成年
                            else if (result.getReal_auth() == 22) {
                                ToastUtils.show(context, "未满18岁，禁止充值");
                            } else {
                                // Codes other than 10, 11, 12, 13 and 22, for example 0, let the
                                // recharge go on.
                                if (callback != null) {
                                    callback.onRechargeAllowed(rechargeInfo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError errorCode) {
                        // Falls back to the generic service-error string when the server gave no
                        // message.
                        if (StringUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(context, context.getResources()
                                    .getString(R.string.ktv_service_error));
                        } else {
                            ToastUtils.show(context, errorMessage);
                        }
                    }
                });
    }

    @Override
    public void onGoAuth() {
        // The callback may be null; then the go-auth tap does nothing here.
        if (callback != null) {
            callback.isSpecialFragment();
        }
    }

    public interface RealAuthCallback {
        /**
         * 实名信息校验通过
         * 
         * @param rechargeInfo
         *            充值配置信息
         */
        void onRechargeAllowed(RechargeConfigDto rechargeInfo);

        /**
         * Called when the user picks the go-auth action in the dialog.
         */
        void isSpecialFragment();
    }
}
