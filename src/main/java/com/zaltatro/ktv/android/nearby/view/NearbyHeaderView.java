package com.zaltatro.ktv.android.nearby.view;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

/**
 * 附近类页面顶上的“定位未开启”提示条 (页面布局里的 ktv_nearby_location_header): 定位不可用且列表为空时
 * 由页面显示, 点一下打开系统的权限设置.
 */
public class NearbyHeaderView extends KtvBaseDelegate implements View.OnClickListener {

    private final View headerView;

    public NearbyHeaderView(KtvBaseFragment fragment, View root) {
        super(fragment);
        headerView = root != null ? root.findViewById(R.id.ktv_nearby_location_header) : null;
        if (headerView != null) {
            headerView.setOnClickListener(this);
            headerView.setVisibility(View.GONE);
        }
    }

    public void setHeaderVisibility(int visibility) {
        if (headerView != null) {
            headerView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity2() != null) {
            KGPermission.with(getActivity2()).runtime().setting().start();
        }
    }
}
