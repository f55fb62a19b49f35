package com.zaltatro.ktv.android.kingpk.delegate2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.BountySignup;
import com.zaltatro.dto.sing.kingpk.DougeBountyInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.event.DougeBountyStatusEvent;
import com.zaltatro.ktv.android.kingpk.request.BountySignupProtocol;
import com.zaltatro.ktv.android.kingpk.request.DougeAppointmentProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

/**
 * The bounty contest's sign-up block on MainGoldChangeFragment: shows the opening time, the fee
 * and the sign-up state of the held bounty info, signs up (bounty sign-up request; once signed up
 * the page waits for the contest, as on the pushed status) and quits the contest (bounty quit
 * request for the held race).
 */
public class SignUpPresenter extends KtvBaseDelegate {
    private TextView timeText;
    private TextView statusText;
    private TextView feeText;
    private TextView signButton;
    private String openTime;
    private DougeBountyInfo bountyInfo;
    private boolean matched;

    public SignUpPresenter(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void bindView(View view) {
        setView(view);
        timeText = (TextView) view.findViewById(R.id.ktv_douge_sign_time);
        statusText = (TextView) view.findViewById(R.id.ktv_douge_sign_title);
        feeText = (TextView) view.findViewById(R.id.ktv_douge_sign_coin_num);
        signButton = (TextView) view.findViewById(R.id.ktv_douge_sign_btn);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
        if (timeText != null && !TextUtils.isEmpty(openTime)) {
            timeText.setText("开赛时间：" + openTime);
        }
    }

    public void setBountyInfo(DougeBountyInfo bountyInfo) {
        this.bountyInfo = bountyInfo;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
        updateViews();
    }

    public void updateViews() {
        if (bountyInfo == null) {
            return;
        }
        if (feeText != null) {
            feeText.setText(bountyInfo.getFreeTimes() > 0 ? "免费次数：" + bountyInfo.getFreeTimes()
                    : "报名费：" + bountyInfo.getPayGoldCoin() + "金币");
        }
        signButton.setVisibility(matched || bountyInfo.getBountyStatus() == DougeBountyInfo.STATUS_SIGN
                ? View.GONE : View.VISIBLE);
        if (statusText != null) {
            String numbers = TextUtils.isEmpty(bountyInfo.getNumbers()) ? "" : "（已报名" + bountyInfo.getNumbers() + "人）";
            if (matched) {
                statusText.setText("匹配成功");
            } else if (bountyInfo.getBountyStatus() == DougeBountyInfo.STATUS_SIGN) {
                statusText.setText("已报名，等待开赛" + numbers);
            } else {
                statusText.setText("未报名" + numbers);
            }
        }
    }

    /** 报名：成功即为已报名（等开赛），失败（如金币不足）提示服务端的话 */
    public void signUp() {
        if (matched || bountyInfo == null) {
            return;
        }
        new BountySignupProtocol(activity).requestBountySignup(GlobalUser.getUserId(),
                new BountySignupProtocol.BountySignupCallback() {
                    @Override
                    public void onSuccess(BountySignup result) {
                        bountyInfo.setBountyStatus(DougeBountyInfo.STATUS_SIGN);
                        updateViews();
                        ToastUtils.show(activity, "报名成功");
                        EventBus.getDefault().post(new DougeBountyStatusEvent(DougeBountyInfo.STATUS_SIGN));
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        ToastUtils.show(activity, TextUtils.isEmpty(msg) ? "报名失败" : msg);
                    }
                });
    }

    /**
     * Quits the held race; after a match there is nothing to quit, so the request is not sent.
     */
    public void cancelSignUp(DougeAppointmentProtocol.DougeAppointmentCallback callback) {
        if (matched || bountyInfo == null) {
            return;
        }
        new DougeAppointmentProtocol(activity).requestDougeAppointmentStatus(GlobalUser.getUserId(),
                bountyInfo.getRaceId(), callback);
    }
}
