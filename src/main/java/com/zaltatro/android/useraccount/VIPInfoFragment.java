package com.zaltatro.android.useraccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;

/**
 * 会员特权页：打开者（VipJumpUtils）给的会员网页 web_url，标题 web_title，没给标题时为"会员特权"。
 */
public class VIPInfoFragment extends KGFelxoWebFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args == null || TextUtils.isEmpty(args.getString(KEY_WEB_TITLE))) {
            getTitleDelegate().setTitle("会员特权");
        }
    }
}
