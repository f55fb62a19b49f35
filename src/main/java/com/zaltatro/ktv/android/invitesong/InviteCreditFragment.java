package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.invite.InviteCreditInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.InviteCreditInfo2;

/**
 * 邀歌信用
 */
public class InviteCreditFragment extends KtvBaseTitleFragment {

    private TextView successRateView;
    private TextView receiveCountView;
    private TextView rejectCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_credit_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        initViews(view);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadCreditInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    private void initViews(View view) {
        getTitleBar().setTitle(getString(R.string.ktv_invite_credit_layout_title));
        getTitleBar().refreshSkin();
        successRateView = (TextView) view.findViewById(R.id.ktv_receive_invite_success_rate);
        receiveCountView = (TextView) view.findViewById(R.id.ktv_receive_invite_count);
        rejectCountView = (TextView) view.findViewById(R.id.ktv_invite_reject_count);
        ((SkinTextWithDrawable)view.findViewById(R.id.ktv_credit_invite_tv)).setSkinColorType(SkinColorType.BASIC_WIDGET);
        ((SkinTextWithDrawable)view.findViewById(R.id.ktv_invite_success_percent_tv)).setSkinColorType(SkinColorType.BASIC_WIDGET);
        ((SkinTextWithDrawable)view.findViewById(R.id.ktv_invite_reject_count_tv)).setSkinColorType(SkinColorType.BASIC_WIDGET);
        ((SkinTextWithDrawable)view.findViewById(R.id.ktv_invite_state_tv)).setSkinColorType(SkinColorType.BASIC_WIDGET);

    }

    private void loadCreditInfo() {
        InviteCreditInfo2 protocol = new InviteCreditInfo2(activity);
        protocol.getInviteCreditInfo(GlobalUser.getPlayerId(), new InviteCreditInfo2.InviteCreditInfoCallback() {
            @Override
            public void onSuccess(InviteCreditInfo inviteCreditInfo) {
                if (inviteCreditInfo != null) {
                    showCreditInfo(inviteCreditInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(msg);
                }
            }
        });
    }

    private void showCreditInfo(InviteCreditInfo data) {
        int percent = Math.round((data.getInviteSuccess() * 1.0f / (data.getInviteTotal()))* 100);
        successRateView.setText(String.valueOf(percent));
        receiveCountView.setText(String.valueOf(data.getInviteTotal()));
        rejectCountView.setText(String.valueOf(data.getRecentEvilReject()));
    }
}
