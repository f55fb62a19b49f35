package com.zaltatro.ktv.android.match.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * PK赛结果为升星(结果 4)时的弹窗: 哪天的比赛, 现在有几颗星。
 */
public class StarDialog extends BaseKtvDialog {

    private TextView dateText;
    private TextView starText;

    public StarDialog(Context context) {
        super(context);
        dateText = (TextView) findViewById(R.id.ktv_match_dialog_date);
        starText = (TextView) findViewById(R.id.ktv_match_dialog_text);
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

    public void setStarNum(int starNum) {
        starText.setText("恭喜升星, 现在共有 " + starNum + " 颗星");
    }

    public void setDate(String date) {
        dateText.setText(date + " 的PK赛");
    }
}
