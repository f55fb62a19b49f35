/*
 * Searches King PK songs for the current user by keyword and page, optionally narrowed to one
 * singer. The reply is parsed as KingPkInfo and forwarded to an optional callback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingPkSearchProtocol extends BaseProtocol {
    public KingPkSearchProtocol(Context context) {
        super(context);
    }

    public void searchKingPk(String searchStr, int page, int singerId, KingPkSearchCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.searchKingsSongUrl;
        String URL = ConfigUrls.getApiUrl(key);

        // The player ID comes from GlobalUser, so the search always runs as the signed-in user.
        putParam("playerId", GlobalUser.getUserId());
        putParam("keyword", searchStr);
        putParam("page", page);
        // The page size is fixed at 50, so page 2 covers results 51 to 100 if the server counts
        // pages from 1.
        putParam("pageSize", 50);
        // A singerId of 0 or below means no singer filter, and the parameter is then left out
        // entirely.
        if (singerId > 0) {
            putParam("singerId4Song", singerId);
        }
        // Null-checks in both handler methods let a caller pass no callback and drop the result.
        super.requestWithCallback(key, URL, new ResponseHandler<KingPkInfo>(KingPkInfo.class) {
            @Override
            public void onSuccess(KingPkInfo response, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        }, callback);
    }

    public interface KingPkSearchCallback extends ResponseListener<KingPkInfo> {

    }

}
