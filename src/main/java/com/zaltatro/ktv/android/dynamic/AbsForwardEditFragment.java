package com.zaltatro.ktv.android.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

/**
 * 转发编辑页：标题栏（返回、标题、发送）和一个输入框。子类在 setupViews 里填标题和提示，
 * 返回和发送的点击交给 onButtonClick（按钮 id）。
 */
public abstract class AbsForwardEditFragment extends KtvBaseFragment {

    protected TextView titleText;
    protected Button sendButton;
    protected EditText inputEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_forward_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.ktv_ktv_title_text);
        sendButton = (Button) view.findViewById(R.id.ktv_share_btn);
        inputEdit = (EditText) view.findViewById(R.id.ktv_forward_input);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v.getId());
            }
        };
        sendButton.setOnClickListener(clickListener);
        view.findViewById(R.id.ktv_share_title_back).setOnClickListener(clickListener);
        setupViews(view);
    }

    /** 读页面参数 */
    protected abstract void readArguments();

    /** 视图找好后调用一次 */
    protected abstract void setupViews(View view);

    /** 返回（ktv_share_title_back）或发送（ktv_share_btn）被点 */
    public abstract void onButtonClick(int id);
}
