/*
 * Explains a contacts permission request with a single next button. Tapping it calls the
 * registered callback's onConfirm and then dismisses. With no callback set, the tap is tracked but
 * does nothing else, so setCallback must be called before showing. The constructor is protected,
 * so instances come from subclasses or from this package.
 */
package com.zaltatro.ktv.android.common.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

/**
 * 申请通讯录权限说明
 */
public class KtvContractPermissionDialog extends BasePopDialog implements View.OnClickListener {

    public interface PermissionCallback {
        void onConfirm();
    }

    private TextView nextButton;

    private PermissionCallback callback;

    protected KtvContractPermissionDialog() {
        super(null);
    }

    @Override
    protected View createBody(LayoutInflater inflater) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ktv_contact_permission_guiding, null);
        nextButton = (TextView) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        return view;
    }

    public void handleClick(View v) {
        if (v.getId() == nextButton.getId()) {
            if (callback != null) {
                callback.onConfirm();
                dismiss();
            }
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}

        handleClick(v);
    }
}
