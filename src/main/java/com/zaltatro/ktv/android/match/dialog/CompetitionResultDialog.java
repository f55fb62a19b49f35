package com.zaltatro.ktv.android.match.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.dto.sing.match.CompetitionResultEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 上一场PK赛的结果弹窗。结果 1、5 为胜(加星), 2 为负(减一星), 其余不增减星。
 * 宿主页面已关闭时不弹出; wasShown 说明是否已经弹出过。
 */
public class CompetitionResultDialog extends BaseKtvDialog {

    private TextView dateText;
    private TextView resultText;
    private KtvBaseFragment host;
    private boolean shown = false;

    public CompetitionResultDialog(Context context) {
        super(context);
        dateText = (TextView) findViewById(R.id.ktv_match_dialog_date);
        resultText = (TextView) findViewById(R.id.ktv_match_dialog_text);
        findViewById(R.id.ktv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_match_star_dialog, null);
    }

    public void setHost(KtvBaseFragment host) {
        this.host = host;
    }

    public void setResult(CompetitionResultEntity result) {
        dateText.setText(TimeFormatUtils.formatDateWithPattern(result.getCreateTime(), "M月dd日") + " 的PK赛");
        String text;
        if (result.getResult() == 1 || result.getResult() == 5) {
            text = "挑战成功";
        } else if (result.getResult() == 2) {
            text = "挑战失败, 失去一颗星";
        } else {
            text = "本场不增减星";
        }
        resultText.setText(text + "  (星数 " + result.getStarNum() + ")");
    }

    @Override
    public void show() {
        if (host != null && !host.isAlive()) {
            return;
        }
        super.show();
        shown = true;
    }

    public boolean wasShown() {
        return shown;
    }
}
