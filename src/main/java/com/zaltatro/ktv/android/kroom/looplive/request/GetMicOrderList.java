/*
 * Fetches one page of a room's mic order list from the songListV3Url address and times the call
 * with ApmManager. It then regroups the list so that two entries sharing a positive pk_id become
 * one entry. On success the APM end is marked, groupPkOrders rewrites the list, and the adjusted
 * MicOrderList goes to the callback. Failures go straight to the callback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderInfo;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderList;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播列表
 *
 */
public class GetMicOrderList extends SignedProtocol {

    public GetMicOrderList(Context context) {
        super(context, 0);
    }

    public void fetchMicOrderList(long roomId, int recordId, int pageIndex, int pageSize, final MicOrderListCallback callback) {
        putParam("room_id", roomId);
        putParam("record_id", recordId);
        putParam("page_index", pageIndex);
        putParam("page_size", pageSize);

        String baseUrl = ConfigUrls.getBaseUrl(KtvUrlConfigKeys.songListV3Url);
        // The start mark is placed before request2 so the span includes the network call. markEnd
        // in onSuccess uses the same key and the same -2 argument.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_MIC_ORDER_LIST, -2);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_MIC_ORDER_LIST, "para", "1");

        super.request2(KtvUrlConfigKeys.songListV3Url, baseUrl, new ResponseHandler<MicOrderList>(MicOrderList.class) {

            @Override
            public void onSuccess(MicOrderList result, boolean isCache) {
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_MIC_ORDER_LIST, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_MIC_ORDER_LIST, -2);
                //兼容pk把同一个pk的数据放在一起
                if (result != null) {
                    // A null result skips grouping and reaches the callback as null.
                    result.setMicOrderList(groupPkOrders(result.getMicOrderList()));
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if(callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }

    /**
     * Walks the list in order. For each unpaired entry with pk_id above zero, it searches forward
     * for the first unpaired entry with the same pk_id, stores it as pk_user, and marks both
     * indexes as used, so the partner is not added on its own. Entries with pk_id of zero or
     * below, or with no partner, keep their place. Example: A(5), B(0), C(5), D(7) gives A holding
     * C, then B, then D. Null or empty input is returned as is, and any exception returns the
     * input list.
     */
    private List<MicOrderInfo> groupPkOrders(List<MicOrderInfo> data) {
        if(CollectionUtils.isEmpty(data)) {
            return data;
        }

        List<MicOrderInfo> results = new ArrayList<>();

        try {
            List<Integer> groups = new ArrayList<>();
            int size = data.size();

            for(int i = 0; i < size; i++) {
                // An index is skipped only when an earlier entry claimed it as its partner.
                if(!groups.contains(i)) {
                    MicOrderInfo orderInfo = data.get(i);
                    if(orderInfo.pk_id > 0) {
                        //顺序查找未分组的数据
                        for(int j = i + 1; j < size; j++) {
                            if(!groups.contains(j)) {
                                MicOrderInfo targetOrder = data.get(j);
                                if(orderInfo.pk_id == targetOrder.pk_id) {
                                    orderInfo.pk_user = targetOrder;
                                    groups.add(i);
                                    groups.add(j);
                                    break;
                                }
                            }
                        }
                    }
                    results.add(orderInfo);
                }
            }
        } catch (Exception e) {
            return data;
        }

        return results;
    }

    /**
     * Supplies the base protocol with the same APM key used for the manual marks in
     * fetchMicOrderList.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KROOM_MIC_ORDER_LIST;
    }

    public interface MicOrderListCallback extends ResponseListener<MicOrderList> {

    }
}
