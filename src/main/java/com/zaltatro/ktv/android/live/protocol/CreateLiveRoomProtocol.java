package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.CreateRoomResult;
import com.zaltatro.ktv.android.live.enitity.LiveRoomEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 创建直播间：房间名、封面、是否支持连麦、位置、标签和壁纸
 */
public class CreateLiveRoomProtocol extends BaseProtocol {

    public CreateLiveRoomProtocol(Context context) {
        super(context);
    }

    public void createRoom(LiveRoomEntity room, double longitude, double latitude, String address, int poiId,
                           String tags, long wallPaperId, final Callback callback) {
        putParam("roomName", room.getRoomName());
        putParam("roomImg", room.getRoomImg());
        putParam("supportContact", room.getSupportContact());
        putParam("longitude", longitude);
        putParam("latitude", latitude);
        putParam("address", address == null ? "" : address);
        putParam("poiId", poiId);
        putParam("tags", tags == null ? "" : tags);
        putParam("paperId", wallPaperId);
        super.request(KtvUrlConfigKeys.createLiveroomUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.createLiveroomUrl),
                new ResponseHandler<CreateRoomResult>(CreateRoomResult.class) {
                    @Override
                    public void onSuccess(CreateRoomResult data, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg, protocolError);
                        }
                    }
                });
    }

    public interface Callback {
        void onSuccess(CreateRoomResult result);

        void onFail(int errorCode, String error, ProtocolError protocolError);
    }
}
