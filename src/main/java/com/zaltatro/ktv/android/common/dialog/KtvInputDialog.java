package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.callback.InputCallbacks;

/**
 * 底部单行输入框：点确定把输入的文字交给 {@link InputCallbacks.InputListener} 并关闭。
 */
public class KtvInputDialog extends BaseKtvDialog implements View.OnClickListener {

    private final InputCallbacks.InputListener listener;
    private EditText inputEdit;

    public KtvInputDialog(Context context, InputCallbacks.InputListener listener) {
        super(context);
        this.listener = listener;
        inputEdit = (EditText) findViewById(R.id.ktv_common_input_edit);
        findViewById(R.id.ktv_common_input_ok).setOnClickListener(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_common_input_dialog, null);
    }

    public void setInputType(int inputType) {
        inputEdit.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    @Override
    protected void onShow() {
        super.onShow();
        inputEdit.setText("");
        inputEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        if (listener != null) {
            listener.onInput(inputEdit, inputEdit.getText().toString().trim());
        }
        dismiss();
    }
}
