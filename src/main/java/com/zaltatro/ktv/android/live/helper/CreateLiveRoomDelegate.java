/*
 * Gates starting a live broadcast behind login and an identity-certification check.
 * beforeStartingLive waits for login, then fetches the user's certification info while a progress
 * dialog shows. dealCertificationInfo routes on its status to one of four outcomes: opening the
 * room-creation fragment, a certification guide dialog, a waiting notice, or an under-age notice.
 * The certification flow checks withdrawal status with an encrypted device label and opens a
 * safety-step fragment with the result. Both network requests share one lazily created progress
 * dialog, and their success callbacks act only while the fragment is still alive.
 */
package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.withdraw.CheckStatusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.live.activity.LiveRoomCreateFragment;
import com.zaltatro.ktv.android.live.dialog.CertificationGuideDialog;
import com.zaltatro.ktv.android.live.enitity.CertificationInfo;
import com.zaltatro.ktv.android.live.protocol.GetCertificationInfoProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.CheckWithdrawStatusByImeiProtocol;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

public class CreateLiveRoomDelegate {
    /**
     * Created on the first showProgressDialog call and reused by every later request.
     */
    private KGProgressDialog mProgressDialog;
    /**
     * Serves as the liveness check: the progress dialog is shown and success results are handled
     * only while isAlive() is true, and a null fragment makes getCertificationInfo do nothing.
     */
    private KtvBaseFragment ktvBaseFragment;
    private Activity mActivity;

    public CreateLiveRoomDelegate(KtvBaseFragment ktvBaseFragment, Activity activity) {
        this.ktvBaseFragment = ktvBaseFragment;
        this.mActivity = activity;
    }


    /**
     * Public entry point; the login gate defers the certification fetch until the user is logged
     * in, tagging the request with this method's name.
     */
    public void beforeStartingLive() {
        LoginLauncher.runAfterLogin(mActivity, "CreateLiveRoomDelegate.beforeStartingLive", new Runnable() {
            @Override
            public void run() {
                getCertificationInfo();
            }
        });

    }

    /**
     * 开播
     */
    private void startCreateRoom() {
        // The network check comes before the login gate, so offline users see a tip and nothing is
        // opened.
        if (!UserEnvironment.isNetworkAllowed()) {
            DeviceUtils.showOfflineTip(mActivity);
            return;
        }
        // The creation fragment is started with null arguments once login is confirmed.
        LoginLauncher.runAfterLogin(mActivity, "CreateLiveRoomDelegate.startCreateRoom", new Runnable() {
            @Override
            public void run() {
                FragmentLauncher.startFragment(LiveRoomCreateFragment.class, null);
            }
        });

    }

    /**
     * 显示审核中对话框
     */
    private void showCertifyWaitingDialog() {
        DialogHelper.create(mActivity, "认证提示", "您的信息正在认证中我们将会在2~4个工作日完成审核", "我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }, "", null);

    }

    /**
     * 显示未满18岁对话框
     */
    private void showUnderAgeDialog() {
        DialogHelper.create(mActivity, "", "年满18周岁才能开播", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }, "", null);

    }

    /**
     * 显示认证对话框
     */
    private void showCertifyDialog() {
        CertificationGuideDialog dialog = new CertificationGuideDialog(mActivity);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button is the bottom "go certify" action and continues into
                // prepareToCertification; any other button only dismisses.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    //底部去认证
                    dialog.dismiss();
                    prepareToCertification();

                } else {
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }


    /**
     * 显示一个对话框
     *
     * @param cancelable 是否可以点击dialog外的区域关闭对话框，true为可以
     * @param content    对话框内容
     */
    private void showProgressDialog(boolean cancelable, String content) {
        // The text and cancel-on-outside flag are applied only when the dialog is first built, so
        // later calls that pass different values still show the original settings.
        if (null == mProgressDialog) {
            mProgressDialog = new KGProgressDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(cancelable);
            mProgressDialog.setLoadingText(content);
        }

        // When the fragment is null or no longer alive, the dialog is still created but is not
        // shown.
        if (null != ktvBaseFragment && ktvBaseFragment.isAlive()) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            // Any exception from dismiss is logged and swallowed so the calling callback carries
            // on.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 获取认证信息
     */
    private void getCertificationInfo() {
        // With no fragment there is nothing to check liveness against, so no request is made and
        // no dialog appears.
        if (null == ktvBaseFragment) {
            return;
        }
        showProgressDialog(true, "正在加载，请稍候");
        GetCertificationInfoProtocol protocol = new GetCertificationInfoProtocol(mActivity);
        protocol.request(GlobalUser.getUserId(), new GetCertificationInfoProtocol.Callback() {
            @Override
            public void onSuccess(CertificationInfo certificationInfo) {
                // A null result or a dead fragment makes this callback do nothing, leaving the
                // progress dialog as it is.
                if (null != ktvBaseFragment && null != certificationInfo && ktvBaseFragment.isAlive()) {
                    dismissProgressDialog();
                    dealCertificationInfo(certificationInfo);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                // On failure the dialog is dismissed and the server's reason is toasted whatever
                // the fragment state.
                dismissProgressDialog();
                ToastUtils.show(mActivity, reason);
            }
        });
    }

    /**
     * 根据个人认证信息状态来处理
     *
     * @param certificationInfo
     */
    private void dealCertificationInfo(CertificationInfo certificationInfo) {
        // Status values outside 0 to 4 are ignored silently, with the progress dialog already
        // dismissed by the caller; status 3, for example, skips the guide dialog and goes straight
        // to prepareToCertification.
        int status = certificationInfo.getStatus();
        switch (status) {
            case 0:
                // 未认证
                showCertifyDialog();
                break;
            case 1:
                // 已认证完成
                startCreateRoom();
                break;
            case 2:
                // 待审核
                showCertifyWaitingDialog();
                break;
            case 3:
                // 待确认
                prepareToCertification();
                break;
            case 4:
                // 未满18周岁
                showUnderAgeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 进入认证流程
     */
    private void prepareToCertification() {
        StringCipher sciper = new StringCipher();
        // The device label is encrypted as UTF-8 and sent as the imei parameter of the
        // withdrawal-status check.
        String imei = sciper.encrypt(CommonUtils.getDeviceLabel(mActivity), "utf-8");
        CheckWithdrawStatusByImeiProtocol protocol = new CheckWithdrawStatusByImeiProtocol(mActivity);
        // The same shared progress dialog is reused, and it is shown only after the protocol
        // object is built.
        showProgressDialog(true, "正在加载，请稍候");
        protocol.checkWithdrawStatusByImei(GlobalUser.getUserId(), imei, new CheckWithdrawStatusByImeiProtocol.CheckWithdrawStatusByImeiCallback() {
            @Override
            public void onSuccess(CheckStatusInfo checkStatusInfo) {
                if (null != ktvBaseFragment && ktvBaseFragment.isAlive() && null != checkStatusInfo) {
                    dismissProgressDialog();
                    Bundle bundle = new Bundle();
                    // The status info and a source type of 1 travel in the bundle to the fragment
                    // opened by name through RechargeUtil.
                    bundle.putParcelable("key_CheckStatusInfo", checkStatusInfo);
                    bundle.putInt("key_source_type", 1);
                    RechargeUtil.startFragment(mActivity, "SafeStepFragment", bundle);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                dismissProgressDialog();
                ToastUtils.show(mActivity, reason);
            }
        });

    }

}
