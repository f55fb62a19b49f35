package com.zaltatro.android.app.about;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * 关于页打开的协议和版权页面：在网页里显示参数url，标题为title；clickBackFinish为true时
 * 返回键直接关闭页面，不在网页历史里后退。
 */
public class AbsCopyrightFragment extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_web_activity);
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(KGFelxoWebFragment.KEY_WEB_URL, getIntent().getStringExtra("url"));
        args.putString(KGFelxoWebFragment.KEY_WEB_TITLE, getIntent().getStringExtra("title"));
        args.putBoolean("can_back_web", !getIntent().getBooleanExtra("clickBackFinish", false));
        KGFelxoWebFragment page = new KGFelxoWebFragment();
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.kg_flexo_web_layout, page)
                .commitAllowingStateLoss();
    }
}
