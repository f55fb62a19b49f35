package com.zaltatro.android.userCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.environment.UserEnvironment;

/**
 * 登录用户的资料页：昵称，和参数 KEY_JUMP_TAB 指定要看的那一栏（0 资料、1 关注、2 粉丝、3 账号与安全）。
 * 页面没开着时退出登录（handleNoInstanceLogout）清掉上次停留的栏。
 */
public class UserInfosMainFragment extends DelegateFragment {
    public static final String KEY_JUMP_TAB = "key_jump_tab";
    private static final String[] TAB_NAMES = {"资料", "关注", "粉丝", "账号与安全"};

    /** 上次停留的栏，下次打开没指定时回到这一栏 */
    private static int lastTab;

    public static void handleNoInstanceLogout() {
        lastTab = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_user_infos_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int tab = getArguments() != null ? getArguments().getInt(KEY_JUMP_TAB, lastTab) : lastTab;
        if (tab < 0 || tab >= TAB_NAMES.length) {
            tab = 0;
        }
        lastTab = tab;
        ((TextView) view.findViewById(R.id.ktv_user_infos_name)).setText(UserEnvironment.getNickName());
        ((TextView) view.findViewById(R.id.ktv_user_infos_tab)).setText(TAB_NAMES[tab]);
    }
}
