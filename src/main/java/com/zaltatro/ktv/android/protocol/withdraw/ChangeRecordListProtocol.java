/*
 * Requests one page of a player's change records through a signed request and passes the parsed
 * KdChangeRecordList to an optional listener. The URL comes from getUrlF for the change record
 * key, and page and pageSize go to the server unchanged, with no range checks here.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.recharge.KdChangeRecordList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class ChangeRecordListProtocol extends SignedProtocol {

    public ChangeRecordListProtocol(Context context) {
        super(context);
    }

    public void getChangeRecordList(long playerId, int page, int pageSize, final ChangeRecordListCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.withdrawKdChangeRecordUrl;
        String url = ConfigUrls.getUrlF(key);

        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);

        // The caller's callback is handed to requestWithCallback as well as being wrapped by this
        // handler, which drops fromCache and skips the call when callback is null.
        requestWithCallback(key, url, new ResponseHandler<KdChangeRecordList>(KdChangeRecordList.class) {
            @Override
            public void onSuccess(KdChangeRecordList data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    /**
     * Exists only to fix the result type to KdChangeRecordList.
     */
    public interface ChangeRecordListCallback extends ResponseListener<KdChangeRecordList> {}
}
