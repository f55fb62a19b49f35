package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.kugou.entity.SearchTipEntity;

import java.util.Arrays;
import java.util.List;

/**
 * 搜索联想词：按输入的关键字取伴奏搜索的联想词（ktv.accompany.url.searchtips），答案是联想词的列表。
 */
public class SearchTipProtocol extends BaseProtocol {

    public interface SearchTipCallback {
        void onSuccess(List<SearchTipEntity> list);

        void onFail(String errString, ProtocolError error);
    }

    public SearchTipProtocol(Context context) {
        super(context);
    }

    public void request(String keyword, final SearchTipCallback callback) {
        putParam("keyword", keyword);
        ConfigKey configKey = KtvUrlConfigKeys.accompanySearchTipsUrl;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<SearchTipEntity[]>(SearchTipEntity[].class) {
            @Override
            public void onSuccess(SearchTipEntity[] result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result == null ? null : Arrays.asList(result));
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(msg, error);
                }
            }
        });
    }
}
