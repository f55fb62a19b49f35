package com.zaltatro.ktv.android.main.dialog;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.dto.sing.main.SignFlowerResult;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.flower.SignFlowerRequest;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * K歌主页的签到dialog
 */
public class KtvMainSignFlowerDialog extends BaseActivity2 implements View.OnClickListener {
    private FreeFlowerEntity flowerEntity;

    private boolean signing;

    public interface SignResultListener {
        void onSignResult(boolean result);
    }
    private SignResultListener signListener;

    Activity activity;

    protected KGProgressDialog progressDialog;

    protected KtvMainSignFlowerDialog(Activity activity, FreeFlowerEntity flowerEntity) {
        super(activity);
        this.activity = activity;
        this.flowerEntity = flowerEntity;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        if (id == R.id.ktv_btn_dialog_close_parent) {
            UmsAgent.trackEventWithValue(activity, "ktv_click_sign_close", "1");
            dismiss();
        } else if (id == R.id.ktv_main_flower_btn) {
            GlobalUser.login(activity, "KtvMainSignFlowerDialog", new GlobalUser.LoginCallback() {
                @Override
                public void onSuccess() {
                    requestSign();
                }

                @Override
                public void onFailure(String reason) {
                    ToastUtils.show(activity, reason);
                }
            });
        }
    }

    final void requestSign() {
        if (signing) {
            return;
        }
        showProgress(true);
        signing = true;
        new SignFlowerRequest(activity).request(GlobalUser.getUserId(), new SignFlowerRequest.SignFlowerCallback() {
            @Override
            public void onSuccess(SignFlowerResult signFlowerResult) {
                signing = false;
                hideProgress();
                dismissSafely();
                if (signFlowerResult != null && signFlowerResult.getResult() == 1) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_sign_getflower", String.valueOf(signFlowerResult.getSignDay()));
                    flowerEntity.setResult(2);
                    flowerEntity.setNum(0);
                    flowerEntity.setSignDay(signFlowerResult.getSignDay());
                    KtvPreferences.putString("keyMainSigned" + GlobalUser.getUserId(), DateUtils2.getToday() + "#" + flowerEntity.getAllNum());
                    if (signFlowerResult.getSignDay() == 6) {
                        ToastUtils.show(activity, "成功领取" + signFlowerResult.getNum() + "朵鲜花，明日签到可领取至少" + signFlowerResult.getTomorrowNum() + "朵鲜花");
                    } else {
                        ToastUtils.show(activity, "成功领取" + signFlowerResult.getNum() + "朵鲜花，明日签到可领取" + signFlowerResult.getTomorrowNum() + "朵鲜花");
                    }
                    if (signListener != null) {
                        signListener.onSignResult(true);
                    }
                } else if (signFlowerResult != null && signFlowerResult.getResult() == 2) {
                    // 已领取
                    flowerEntity.setResult(2);
                    flowerEntity.setNum(0);
                    flowerEntity.setSignDay(signFlowerResult.getSignDay());
                    KtvPreferences.putString("keyMainSigned" + GlobalUser.getUserId(), DateUtils2.getToday() + "#" + flowerEntity.getAllNum());
                    ToastUtils.show(activity, "今日已领取，明天还可以继续来领取哦");
                    if (signListener != null) {
                        signListener.onSignResult(true);
                    }
                } else {
                    ToastUtils.show(activity, "领取失败，请稍后再试");
                    if (signListener != null) {
                        signListener.onSignResult(false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, ProtocolError error) {
                signing = false;
                hideProgress();
                dismissSafely();
                ToastUtils.show(activity, message);
            }
        });
    }

    private void dismissSafely() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    public void showProgress(boolean cancelable){
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.setLoadingText("正在处理，请稍候");
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void hideProgress(){
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }
}
