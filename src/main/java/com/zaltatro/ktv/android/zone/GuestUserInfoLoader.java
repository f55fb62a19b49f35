/*
 * Fetches a guest user's profile through GuestInfoLoader and publishes it to the owning fragment's
 * response subscribers. A non-null result is published as local data only while the fragment is
 * alive. A failure is published as a request error with code 0, the loader's message and no
 * protocol error.
 */
package com.zaltatro.ktv.android.zone;

import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.zone.helper.GuestInfoLoader;

/**
 * 用户信息加载器
 *
 */
public class GuestUserInfoLoader extends ResponsePublisher<GuestUserInfoEntity> {
    
    public GuestUserInfoLoader(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * 加载用户详细信息
     */
    public void loadGuestInfo(final long guestId){
        new GuestInfoLoader(guestId, new GuestInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(GuestUserInfoEntity entity) {
                if(entity != null){
                    if(isFragmentAlive()) {
                        publishData(entity, ResponseData.TYPE_LOCAL);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Unlike the success path, this branch publishes without checking isFragmentAlive.
                publishRequest(0, msg, null);
            }
        }).load();
    }
}
