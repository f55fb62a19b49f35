package com.zaltatro.android.musiccircle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiccircle.MusicZoneUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

/**
 * 音乐圈新消息: 对我的动态感兴趣的人的最新消息, 打开后这些消息算已读
 */
public class MZDynamicInterestedFragment extends DelegateFragment {

    public static void start(Fragment from) {
        start(from, new Bundle());
    }

    public static void start(Fragment from, Bundle args) {
        if (from instanceof AbsFrameworkFragment) {
            ((AbsFrameworkFragment) from).startFragment(MZDynamicInterestedFragment.class, args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_mz_dynamic_interested_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("新消息");
        TextView msgView = (TextView) view.findViewById(R.id.mz_interested_msg);
        Pair<MsgEntity, Integer> pair = MusicZoneUtils.getNewMsgPair();
        if (pair != null) {
            msgView.setText(pair.first.message);
            MsgCenterApi.markMsgRead(UserEnvironment.getUserId(), MusicZoneUtils.TAG_MUSIC_HUB_MSG, 0);
        } else {
            msgView.setText("暂无新消息");
        }
    }
}
