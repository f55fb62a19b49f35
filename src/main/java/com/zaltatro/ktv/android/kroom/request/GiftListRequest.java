/*
 * Loads one page of gift groups for a player and delivers them as a List of AllGift. On success
 * the handler pads the list to at least three groups and copies each group's free flag onto every
 * gift in it. It then passes only the list, not the GiftList wrapper, to the callback. Failures
 * are relayed unchanged.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.dto.sing.gift.AllGift;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.gift.GiftList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;

public class GiftListRequest extends BaseRoomRequest {

    public GiftListRequest(Context context) {
        super(context, 0);
    }

    public void loadGiftList(int page, int pageSize, long playerId, final GiftListCallback callback) {
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("playerId", playerId);
        requestWithCallback(KtvUrlConfigKeys.giftListKroomUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.giftListKroomUrl),
                new ResponseHandler<GiftList>(GiftList.class) {

                    @Override
                    public void onSuccess(GiftList response, boolean hasPermission) {
                        // When the callback, the response or its list is null, the success is
                        // dropped and neither callback method runs.
                        if (callback != null && response != null && response.getList() != null) {
                            // 不足 3 组时补空组
                            if (response.getList().size() < 3) {
                                // Example: two returned groups give missing = 1, so one empty
                                // AllGift is appended; three or more groups add nothing.
                                int missing = 3 - response.getList().size();
                                for (int i = 0; i < missing; i++) {
                                    response.getList().add(new AllGift());
                                }
                            }
                            // Every gift takes its group's isFree value, so callers can read free
                            // status per gift. Null groups and null gifts are skipped.
                            for(AllGift gift: response.getList()) {
                                if (gift != null) {
                                    for(Gift g: gift.getGiftList()) {
                                        if(g != null) {
                                            g.setIsFree(gift.getIsFree());
                                        }
                                    }
                                }
                            }
                            // The list passed on is the same one the response holds, now padded
                            // and updated in place.
                            callback.onSuccess(response.getList());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }, callback);
    }

    public static interface GiftListCallback extends ResponseListener<List<AllGift>> {
    }
}
