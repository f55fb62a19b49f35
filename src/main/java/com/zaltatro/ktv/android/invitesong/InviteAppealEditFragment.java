package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.invite.InviteAppealResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.events.sender.EventSender;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.InviteAppeal;
import com.zaltatro.ktv.analytics.AppStatHelper;

/**
 * 申诉界面
 */
public class InviteAppealEditFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private TextView warningText;
    private EditText appealEdit;
    private Button submitButton;

    long inviteId;
    private long inviteOpusId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_appeal_edit_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initListeners();
    }

    private void bindViews(View view) {
        warningText = (TextView) view.findViewById(R.id.ktv_appeal_warningText);
        appealEdit = (EditText) view.findViewById(R.id.ktv_appeal_edit);
        submitButton = (Button) view.findViewById(R.id.ktv_btn_appeal_submit);
    }

    private void initData() {
        initTitleDelegate();
        getTitleBar().setTitle("");
        getTitleBar().setBackButtonVisible(false);
        warningText.setText("");

        Bundle bundle = getArguments();
        inviteId = bundle.getLong("inviteId");
        inviteOpusId = bundle.getLong("inviteOpusId");
    }

    private void initListeners() {

        submitButton.setOnClickListener(this);

        appealEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = appealEdit.getText();
                if (editable.length() > 140) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String text = editable.toString();
                    //截取新字符串
                    String newStr = text.substring(0, 140);
                    appealEdit.setText(newStr);
                    editable = appealEdit.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
                if (null != warningText)
                warningText.setText(String.valueOf(140 - editable.length()) + "");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        appealEdit.requestFocus();
    }

    @Override
    public void onFragmentPause() {
        DeviceUtils.hideSoftInput(getActivity(), appealEdit);
        super.onFragmentPause();
    }

    @Override
    public void hideSoftInput() {
        super.hideSoftInput();
        DeviceUtils.hideSoftInput(getActivity(), appealEdit);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        DeviceUtils.hideSoftInput(getActivity(), appealEdit);
    }

    public void submitAppeal(View view) {

        if (AppStatHelper.isRapidRepeat()) return;

        String reason = appealEdit.getText().toString();
        onLoadingStart();
        InviteAppeal protocol = new InviteAppeal(activity);
        protocol.appealInvite(GlobalUser.getPlayerId(), inviteId, inviteOpusId, reason, new InviteAppeal.InviteAppealCallback() {
            @Override
            public void onSuccess(InviteAppealResult result) {
                dismissProgressDialog();
                if (null == result) return;
                reportAppealStatus(2006, inviteId);
                if (result.getResult() == 0) {
                    int status = result.getStatus();
                    if (status != 0){
                       reportAppealStatus(status, inviteId);
                    }
                    DialogHelper.showDialog(activity, result.getReason(), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, null, null);
                }
                finish();
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                dismissProgressDialog();
                ToastUtils.show(activity, msg);
            }
        });
    }

    /**
     * 状态回调
     * @param status
     * @param inviteId
     */
    private void reportAppealStatus(int status, long inviteId) {
        if (inviteId > 0) {
            EventSender.getInstance().post(
                    status, inviteId ,0, 0,null);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        submitAppeal(v);
    }

}
