/*
 * Updates a room's title, cover image, tag, notice and mic mode. Title, image and tag are sent
 * only when the caller actually set them. The response is parsed as a plain Object and forwarded
 * through an UpdateRoomCallback, so callers mainly learn whether the call succeeded or failed.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class UpdateRoomRequest extends BaseRoomRequest {

    public UpdateRoomRequest(Context context) {
        super(context, 1);
    }

    /**
     * 修改直播间标题、封面
     */
    public void updateRoomInfo(long user_id, long room_id, String title, String image, int tag_id, String notice
            , int mic_mode, final UpdateRoomCallback callback) {
        addParam("user_id", Long.valueOf(user_id));
        addParam("room_id", Long.valueOf(room_id));

        // Empty or null title and image are left out, so passing "" sends no title key at all
        // rather than an empty one.
        if (!StringUtils.isEmpty(title)) {
            addParam("title", (Object) title);
        }
        if (!StringUtils.isEmpty(image)) {
            addParam("image", (Object) image);
        }
        // tag_id is sent only when it is positive: 0 or -1 leaves it out, while 5 sends tag_id=5.
        if (tag_id > 0) {
            addParam("tag_id", Integer.valueOf(tag_id));
        }
        // notice and mic_mode are always sent; notice has no empty check, so a null notice is
        // added as it is.
        addParam("notice", (Object) notice);
        addParam("mic_mode", Integer.valueOf(mic_mode));

        final ConfigKey urlKey = KtvUrlConfigKeys.modifyRoomUrl;
        String url = ConfigUrls.getUrl(urlKey);
        super.request2(urlKey, url, new ResponseHandler<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, boolean paramBoolean) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        });
    }

    @Override
    protected boolean needsCache() {
        return false;
    }


    /**
     * 修改直播间标题、封面结果回调
     */
    public interface UpdateRoomCallback extends ResponseListener<Object> {

    }
}
