package com.zaltatro.ktv.android.match.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 评委页的新手说明: 只在第一次进入自己的评委页时出现一次, 点"知道了"关闭。
 */
public class TutorialHelper extends BaseKtvDialog {
    private static final String KEY_SHOWN = "ktv_judge_tutorial_shown";

    public TutorialHelper(Context context, Fragment fragment) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.ktv_judge_tutorial_dialog, null);
        view.findViewById(R.id.ktv_judge_tutorial_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void setOutsideTouchable(boolean touchable) {
        setCanceledOnTouchOutside(touchable);
    }

    @Override
    public void show() {
        if (KtvPreferences.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        KtvPreferences.putBoolean(KEY_SHOWN, true);
        super.show();
    }
}
