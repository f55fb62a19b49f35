/*
 * Requests a user's attached profile information through UserAttachInfoProtocol and publishes the
 * outcome to the fragment's response subscribers. A non-null result is published as local data,
 * and failures pass on the protocol's error code, message and error object. Both paths publish
 * only while the fragment is still alive.
 */
package com.zaltatro.ktv.android.zone;

import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.UserAttachInfoProtocol;

/**
 * 空间附加信息
 *
 */
public class ZoneAttachInfoLoader extends ResponsePublisher<UserAttachInfo> {

    public ZoneAttachInfoLoader(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * 加载用户附加信息
     */
    public void loadAttachInfo(long guestId) {
        // The protocol is built with the fragment's activity as its context, so this call relies
        // on the fragment being attached.
        new UserAttachInfoProtocol(fragment.getActivity()).getUserAttachInfo(guestId, new UserAttachInfoProtocol.UserAttachInfoCallback() {
            @Override
            public void onSuccess(UserAttachInfo entity) {
                if (entity != null) {
                    if (isFragmentAlive()) {
                        publishData(entity, ResponseData.TYPE_LOCAL);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, ProtocolError protocolError) {
                // The liveness check keeps errors from being delivered to a fragment that has
                // already gone away.
                if (isFragmentAlive()) {
                    publishRequest(errorCode, message, protocolError);
                }
            }
        });
    }
}
