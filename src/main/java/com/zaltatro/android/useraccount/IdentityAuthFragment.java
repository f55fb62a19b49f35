package com.zaltatro.android.useraccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.withdraw.RealNameAuthResult;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.RealNameAuthProtocol;

/**
 * 实名认证页：填姓名和身份证号，检查格式后交给实名认证接口，认证成功后关闭页面
 */
public class IdentityAuthFragment extends IdentitiAuthBaseFrament {

    private EditText nameInput;
    private EditText idInput;
    private View submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_identity_auth_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput = (EditText) view.findViewById(R.id.identity_auth_name);
        idInput = (EditText) view.findViewById(R.id.identity_auth_id_number);
        submitButton = view.findViewById(R.id.identity_auth_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (!validateInputs(nameInput, idInput)) {
            return;
        }
        submitButton.setEnabled(false);
        String name = nameInput.getText().toString().trim();
        String idNumber = idInput.getText().toString().trim();
        new RealNameAuthProtocol(getContext()).requestRealNameAuth(UserEnvironment.getUserId(), idNumber, name,
                new RealNameAuthProtocol.RealNameAuthCallback() {
                    @Override
                    public void onSuccess(RealNameAuthResult result) {
                        if (!isAlive()) {
                            return;
                        }
                        ToastUtils.show(getContext(), true, "认证成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (!isAlive()) {
                            return;
                        }
                        submitButton.setEnabled(true);
                        ToastUtils.show(getContext(), false, reason == null || reason.length() == 0 ? "认证失败" : reason);
                    }
                });
    }
}
