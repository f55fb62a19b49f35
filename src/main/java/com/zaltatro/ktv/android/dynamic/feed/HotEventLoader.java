/*
 * Requests hot feed events through HotEventProtocol and publishes the outcome through the
 * inherited ResponsePublisher. The two entry points send the same parameters. They differ only in
 * the protocol method called and in how successful data is tagged: local for loadHotEvents and
 * remote for refreshHotEvents. Errors are passed on unchanged through publishRequest.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import com.zaltatro.dto.sing.event.EventDynamicHotInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.HotEventProtocol;

import java.util.List;

public class HotEventLoader extends ResponsePublisher<EventDynamicHotInfo> {
    private HotEventProtocol hotProtocol;

    public HotEventLoader(KtvBaseFragment fragment) {
        super(fragment);
        // The protocol is built from the fragment's activity, so the fragment must be attached
        // when the loader is created.
        hotProtocol = new HotEventProtocol(fragment.getActivity());
    }

    public void loadHotEvents(long ownerId, List<Long> hotIds, List<Long> musicHotIds, int sliceCount,
                              List<Long> filterOwnerIds, LoadingController loadingController) {
        // Role type of the current player, or 0 when GlobalUser has no player info.
        int roleType = GlobalUser.getPlayerInfo() != null ? GlobalUser.getPlayerInfo().roleType : 0;
        HotEventProtocol.HotEventCallback callback = new HotEventProtocol.HotEventCallback() {

            @Override
            public void onSuccess(EventDynamicHotInfo eventDynamicHotInfo) {
                publishData(eventDynamicHotInfo, ResponseData.TYPE_LOCAL);
            }

            @Override
            public void onError(int errorCode, String errorMessage, ProtocolError error) {
                publishRequest(errorCode, errorMessage, error);
            }
        };
        if (loadingController != null) {
            // The controller is bound before the request is sent; the callbacks here do not touch
            // it again.
            loadingController.bind(false, null);
        }
        // The fixed 10 follows sliceCount in the protocol's argument list, and refreshHotEvents
        // passes the same value.
        hotProtocol.loadHotEvents(ownerId, hotIds, musicHotIds, roleType, sliceCount, 10,
                filterOwnerIds, callback);
    }

    public void refreshHotEvents(long ownerId, List<Long> hotIds, List<Long> musicHotIds, int sliceCount,
                                 List<Long> filterOwnerIds, LoadingController loadingController) {
        HotEventProtocol.HotEventCallback callback = new HotEventProtocol.HotEventCallback() {

            @Override
            public void onSuccess(EventDynamicHotInfo eventDynamicHotInfo) {
                publishData(eventDynamicHotInfo, ResponseData.TYPE_REMOTE);
            }

            @Override
            public void onError(int errorCode, String errorMessage, ProtocolError error) {
                publishRequest(errorCode, errorMessage, error);
            }
        };
        // Computed the same way as in loadHotEvents, only placed after the callback is built.
        int roleType = GlobalUser.getPlayerInfo() != null ? GlobalUser.getPlayerInfo().roleType : 0;
        if (loadingController != null) {
            loadingController.bind(false, null);
        }
        hotProtocol.refreshHotEvents(ownerId, hotIds, musicHotIds, roleType, sliceCount,
                10, filterOwnerIds, callback);
    }
}
