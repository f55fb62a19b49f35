/*
 * Requests nearby feed events through NearbyEventProtocol and publishes the results through the
 * inherited ResponsePublisher. Data from loadNearbyEvents is tagged local, and data from
 * refreshNearbyEvents is tagged remote. Both fix channel id 1 and the value 20, and both bind the
 * loading controller before the request. Refresh also starts an APM timing mark for the home page
 * nearby feed and calls the protocol with a shorter argument list that has no event type.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.dto.sing.event.EventDynamicNearbyInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.NearbyEventProtocol;

public class NearbyEventLoader extends ResponsePublisher<EventDynamicNearbyInfo> {
    private NearbyEventProtocol nearbyProtocol;

    public NearbyEventLoader(KtvBaseFragment fragment) {
        super(fragment);
        // Requires the fragment to be attached, since its activity is used to build the protocol.
        nearbyProtocol = new NearbyEventProtocol(fragment.getActivity());
    }

    public void loadNearbyEvents(int cacheType, String lastRowKey, int queryTile, double latitude,
                                 double longitude, int sliceSize, LoadingController loadingController) {
        NearbyEventProtocol.NearbyEventCallback callback = new NearbyEventProtocol.NearbyEventCallback() {

            @Override
            public void onSuccess(EventDynamicNearbyInfo eventDynamicHotInfo) {
                publishData(eventDynamicHotInfo, ResponseData.TYPE_LOCAL);
            }

            @Override
            public void onError(int errorCode, String errorMessage, ProtocolError error) {
                publishRequest(errorCode, errorMessage, error);
            }
        };
        int channelId = 1;
        int eventType = 0;
        // Converting a double to text and back gives the same double, so currLat and currLong
        // equal the arguments.
        double currLat = Double.parseDouble(String.valueOf(latitude));
        double currLong = Double.parseDouble(String.valueOf(longitude));
        if (loadingController != null) {
            loadingController.bind(false, null);
        }
        // cacheType and lastRowKey pass through unchanged, while queryTile moves after the
        // coordinates in the protocol call.
        nearbyProtocol.loadNearbyEvents(cacheType, lastRowKey, currLat, currLong, queryTile, 20, channelId,
                eventType, sliceSize, callback);
    }

    public void refreshNearbyEvents(int cacheType, String lastRowKey, int queryTile, double latitude,
                                    double longitude, int sliceSize, LoadingController loadingController) {
        NearbyEventProtocol.NearbyEventCallback callback = new NearbyEventProtocol.NearbyEventCallback() {

            @Override
            public void onSuccess(EventDynamicNearbyInfo eventDynamicHotInfo) {
                publishData(eventDynamicHotInfo, ResponseData.TYPE_REMOTE);
            }

            @Override
            public void onError(int errorCode, String errorMessage, ProtocolError error) {
                publishRequest(errorCode, errorMessage, error);
            }
        };
        // The timing mark is started before the request is sent, and only on refresh.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_HOMEPAGE_NEARBY_DYNAMIC, -2L);
        int channelId = 1;
        double currLat = Double.parseDouble(String.valueOf(latitude));
        double currLong = Double.parseDouble(String.valueOf(longitude));
        if (loadingController != null) {
            loadingController.bind(false, null);
        }
        // Uses the protocol call without the event type, with the same cache, key, coordinate,
        // tile, 20 and channel arguments as loadNearbyEvents.
        nearbyProtocol.loadNearbyEvents(cacheType, lastRowKey, currLat, currLong, queryTile, 20, channelId,
                sliceSize, callback);
    }
}
