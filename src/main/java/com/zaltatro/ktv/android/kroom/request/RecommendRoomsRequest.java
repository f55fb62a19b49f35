/*
 * Loads a page of recommended rooms and adds the user's birth year from preferences when one can
 * be read. loadRecommendRooms parses the cached birthday text, then puts the paging values and the
 * optional birthday. It then calls requestInternal with a false flag and a handler that relays the
 * RecommendRoomList or the failure.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RecommendRoomList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 推荐卡片列表
 *
 */
public class RecommendRoomsRequest extends BaseRoomRequest {

    public RecommendRoomsRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        return false;
    }

    public void loadRecommendRooms(final RecommendRoomsCallback callback, int curPage, int pageSize) {
        int birthday = 0;
        // A missing key yields the empty default, which skips parsing and leaves birthday at 0.
        String birthByCache = KtvPreferences.getString("kroom_player_birthday_info", "");
        try {
            if (!TextUtils.isEmpty(birthByCache)) {
                String[] birList = birthByCache.split("-");
                // Only the text before the first dash is parsed, so for text such as 1990-xx the
                // result is 1990. Non-numeric text gives the default 0.
                birthday = FormatUtil.parseInt(birList[0], 0);
            }
        } catch (Exception e) {
            // 解析失败则不传 birthday
        }
        putParam("page_size", pageSize);
        putParam("page_index", curPage);
        // A result of zero or less leaves birthday out of the request entirely, so it carries no
        // birthday rather than 0.
        if (birthday > 0) {
            putParam("birthday", birthday);
        }
        requestInternal(KtvConfigKeys.kroomRecommendCardRoomList, ConfigUrls.getBaseUrl(KtvConfigKeys.kroomRecommendCardRoomList), false,
                new ResponseHandler<RecommendRoomList>(RecommendRoomList.class) {
                    @Override
                    public void onSuccess(RecommendRoomList response, boolean hasPermission) {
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

    public static interface RecommendRoomsCallback extends ResponseListener<RecommendRoomList> {
        /**
         * Implementers must supply this method in addition to the inherited success and failure
         * methods.
         */
        public void onLoadFinished(boolean fromCache);
    }

}
