/*
 * Fetches one page of room covers and passes the decoded CoverResult, or the failure details, to a
 * caller-supplied callback. loadCovers puts the paging parameters on the request, then sends it
 * through the base class's request method with a handler that relays both outcomes. With a null
 * callback, both outcomes are dropped.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.CoverResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 房间封面
 */
public class CoverListRequest extends BaseRoomRequest {

    public CoverListRequest(Context context) {
        super(context, 0);
    }

    /**
     * Returns false on every call, so the base class's cache hook gives the same answer whatever
     * page is asked for.
     */
    @Override
    protected boolean needsCache() {
        return false;
    }

    public void loadCovers(final CoverListCallback callback, int curPage, int pageSize) {
        // Paging values are put before super.request so they are in place when the request is
        // issued.
        putParam("page_index", curPage);
        putParam("page_size", pageSize);
        super.request(KtvUrlConfigKeys.coverListUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.coverListUrl),
                new ResponseHandler<CoverResult>(CoverResult.class) {

                    @Override
                    public void onSuccess(CoverResult response, boolean hasPermission) {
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
                });
    }

    public static interface CoverListCallback extends ResponseListener<CoverResult> {
    }
}
