package com.zaltatro.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 受限提示的帮助页（"定位有误？"）：help_str 为 0 时讲歌曲，为 1 时讲 MV。用 ForbiddenActivity 的布局。
 */
public class KGForbiddenHelpActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forbidden_activity);
        ((TextView) findViewById(R.id.common_title_text)).setText("定位有误？");
        findViewById(R.id.common_title_colse_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.common_title_menu_button).setVisibility(View.GONE);
        int help = getIntent().getIntExtra("help_str", 0);
        ((TextView) findViewById(R.id.forbidden_tips)).setText(help == 1
                ? R.string.forbidden_help_mv : R.string.forbidden_help_song);
    }
}
