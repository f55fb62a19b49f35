package com.zaltatro.common.useraccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;

/**
 * Page that binds a WeChat account to the signed-in user: its button starts the WeChat
 * authorization. It may be opened with a third-party account ("account_info") to bind instead
 * when WeChat fails.
 */
public class BindWeChatFragment extends CommonBaseAccountFragment {
    private BindWeChatDelegate delegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_bind_wechat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate = new BindWeChatDelegate(this);
        view.findViewById(R.id.kg_bind_wechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.startBind();
            }
        });
    }

    public LoginAccountInfo getAccountInfo() {
        Bundle args = getArguments();
        return args == null ? null : (LoginAccountInfo) args.getSerializable("account_info");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }
}
