/*
 * Loads the room banner list as a KRoomMainBannerList and relays it to a MainBannerCallback. The
 * override flag picks one of two base-class paths: installing the handler with setListener and
 * requesting by key, or calling requestInternal directly with the URL and a false flag. Paging is
 * fixed at index 0 with size 20.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.KRoomMainBannerList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class MainBannerRequest extends BaseRoomRequest {

    public MainBannerRequest(Context context) {
        super(context, 0);
    }

    /**
     * Returns true on every call, unlike the cover, recommend and room total-rank requests, which
     * return false.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    public void loadMainBanners(final MainBannerCallback callback, boolean override) {
        // Both paging values are sent as Strings, not ints, through the Object overload.
        putParam("page_size", (Object) "20");
        putParam("page_index", (Object) "0");
        String url = ConfigUrls.getBaseUrl(KtvUrlConfigKeys.kroomBannerListUrl);
        ResponseHandler responseHandler = new ResponseHandler<KRoomMainBannerList>(KRoomMainBannerList.class) {

            @Override
            public void onSuccess(KRoomMainBannerList response, boolean hasPermission) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(statusCode, errorMessage, error);
                }
            }
        };
        // The URL built above is used only in the else branch; the override branch passes just the
        // key.
        if (override) {
            setListener(responseHandler);
            requestByKey(KtvUrlConfigKeys.kroomBannerListUrl);
        } else {
            super.requestInternal(KtvUrlConfigKeys.kroomBannerListUrl,
                    url, false,
                    responseHandler);
        }
    }

    public static interface MainBannerCallback extends ResponseListener<KRoomMainBannerList> {
    }
}
