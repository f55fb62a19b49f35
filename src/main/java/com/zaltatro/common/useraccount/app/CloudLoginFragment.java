package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 帐号密码登录页（登录由外部帐号服务完成，这里只是页面）
 */
public class CloudLoginFragment extends CommonBaseAccountFragment {
    /**
     * 参数：从会员页打开
     */
    public static final String KEY_FROM_VIP_FRAGMENT = "key_from_vip_fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        title.setText("账号登录");
        return title;
    }
}
