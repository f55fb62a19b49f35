package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeDynamicFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeOpusFragment;

/**
 * 我的作品：当前用户的作品列表（KEY_OPUS_TYPE 1）和动态两个标签
 */
public class MyOpusMainFragment extends KtvSwipeFragmentContainer {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_my_opus_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().setTitle("我的作品");
        }
    }

    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        setParentFragment(this);
        setTabViewIds(R.id.ktv_swipe_tab, R.id.ktv_swipe_viewpage);
        Bundle args = new Bundle();
        args.putLong("zone_player_id", GlobalUser.getPlayerId());
        args.putInt("KEY_OPUS_TYPE", 1);
        addTabFragment("作品", ZoneHomeOpusFragment.class, args);
        addTabFragment("动态", ZoneHomeDynamicFragment.class, new Bundle(args));
    }
}
