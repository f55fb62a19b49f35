package com.zaltatro.ktv.android.song.activity;

import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.song.ChorusOpusListRequest;

/**
 * 我的合唱：当前用户合唱过的作品。
 */
public class ChorusMineFragment extends ChorusMainFragment {

    @Override
    protected String getPageTitle() {
        return "我的合唱";
    }

    @Override
    protected void requestOpus(ChorusOpusListRequest request, ChorusOpusListRequest.ChorusOpusListCallback callback) {
        request.requestMine(GlobalUser.getUserId(), 1, PAGE_SIZE, callback);
    }
}
