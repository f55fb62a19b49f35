package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * 人工认证的资料已提交：等待审核，审核结果另行通知。
 */
public class CertificationSubmittedFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("资料已提交");
        root.addView(title);
        TextView detail = new TextView(inflater.getContext());
        detail.setText("我们会尽快审核你的证件，审核结果将通过消息通知你");
        root.addView(detail);
        Button done = new Button(inflater.getContext());
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(done);
        return root;
    }
}
