package com.zaltatro.ktv.android.zone.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * 我的主页的“设置”页：标题和这份设置所属的用户（参数 playerinfo 的昵称）。
 */
public class ZoneSettingFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_zone_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("设置");
        PersonalInfo info = getArguments() != null ? (PersonalInfo) getArguments().getParcelable("playerinfo") : null;
        ((TextView) view.findViewById(R.id.ktv_zone_setting_nickname))
                .setText(info != null && info.getNickname() != null ? info.getNickname() : "");
    }
}
