/*
 * Loads the gift tabs for the send-gift screen and hands the caller the list of AllGift entries
 * rather than the GiftList wrapper. A caller-side gift class is mapped to a server "type" value,
 * and class 1 switches to a different endpoint. On success the list is padded to at least three
 * entries. Each gift is then stamped with its tab's free flag before delivery. The parameters are
 * staged first, then the key and URL are chosen, then the request is sent.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.AllGift;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.gift.GiftList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;

/**
 * 送礼界面礼物分类列表协议
 */
public class GiftListProtocol extends BaseProtocol {
    public GiftListProtocol(Context context) {
        super(context);
    }

    /**
     * @param giftClass    送礼礼物类型
     * @param page         页码
     * @param pageSize     页码大小
     * @param opusSingerId 用户id
     */
    public void requestGiftList(int giftClass, int page, int pageSize, long opusSingerId, final Callback callback) {
        // page, pageSize and playerId are sent as given; opusSingerId is sent under the name
        // playerId.
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("playerId", opusSingerId);
        //将礼物分类映射为请求的 type 参数
        if (giftClass == 4 || giftClass == 14) {
            // Classes 4 and 14 both map to type 4.
            putParam("type", 4);
        } else if (giftClass == 10 || giftClass == 9 ||
                giftClass == 11) {
            // Classes 9, 10 and 11 all map to type 5.
            putParam("type", 5);
        } else {
            // Every other class maps to 0 except 2, which maps to 1; for example class 1 sends
            // type 0 and class 7 also sends type 0.
            putParam("type", giftClass == 2 ? 1 : 0);
        }
        ConfigKey configKey = KtvUrlConfigKeys.giftListV2Url;
        // Class 1 keeps type 0 from the mapping above but is sent to kugroupListV2Url instead of
        // giftListV2Url.
        if (giftClass == 1)
            configKey = KtvUrlConfigKeys.kugroupListV2Url;
        String url = ConfigUrls.getApiUrl(configKey);
        super.request(configKey, url,
                new ResponseHandler<GiftList>(GiftList.class) {

                    @Override
                    public void onSuccess(GiftList result, boolean fromCache) {
                        // If the callback, result or its list is null, nothing is reported at all,
                        // neither success nor failure.
                        if (callback != null && result != null && result.getList() != null) {
                            //补齐数据
                            if (result.getList().size() < 3) {
                                // Example: a response with one tab gives missing = 2, so two empty
                                // AllGift objects are appended and the caller gets three entries;
                                // lists of three or more are left as they are.
                                int missing = 3 - result.getList().size();
                                for (int i = 0; i < missing; i++) {
                                    result.getList().add(new AllGift());
                                }
                            }
                            //修改每个tab免费面板下的礼物类型
                            for (AllGift allGift : result.getList()) {
                                // Null tabs are skipped, and so are null gifts inside a tab.
                                if (allGift != null) {
                                    for (Gift gift : allGift.getGiftList()) {
                                        if (gift != null) {
                                            // The tab-level isFree value overwrites whatever each
                                            // gift carried, so a gift's flag always matches its
                                            // tab after this loop.
                                            gift.setIsFree(allGift.getIsFree());
                                        }
                                    }
                                }
                            }
                            // The padded and stamped list is delivered, not the GiftList object
                            // itself.
                            callback.onSuccess(result.getList());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                });
    }

    /**
     * Binds ResponseListener to List<AllGift>, matching the unwrapped list passed to onSuccess.
     */
    public interface Callback extends ResponseListener<List<AllGift>> {

    }
}
