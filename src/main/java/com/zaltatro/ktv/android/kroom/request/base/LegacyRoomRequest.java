/*
 * Gives SignedProtocol-based room requests the same parameter snapshot, cache key and error-field
 * rule as BaseRoomRequest. It adds only app_agent, with no dateline. It inherits headers, body
 * building and signing from SignedProtocol unchanged.
 */
package com.zaltatro.ktv.android.kroom.request.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class LegacyRoomRequest extends SignedProtocol {
    protected volatile Map<String, Object> roomParams = Collections.synchronizedMap(new TreeMap());

    public LegacyRoomRequest(Context context) {
        super(context);
    }

    public LegacyRoomRequest(Context context, int loginMode) {
        super(context, loginMode);
    }

    @Override // com.zaltatro.ktv.android.protocol.base.SignedProtocol
    protected void fillExtendParams() {
        // The copy is taken before app_agent is added, so roomParams and the cache key built from
        // it lack that field.
        this.roomParams.putAll(this.params);
        this.params.put("app_agent", "ccktv-android");
    }

    @Override // com.zaltatro.ktv.android.protocol.base.SignedProtocol
    protected Map<String, Object> getExtraParams() {
        return this.roomParams;
    }

    @Override // com.zaltatro.ktv.android.protocol.base.SignedProtocol
    protected String getCacheData(ConfigKey extend) {
        return buildCacheKey(extend.key, this.roomParams);
    }

    @Override // com.zaltatro.ktv.android.protocol.base.SignedProtocol
    protected String getErrorField(int code) {
        // The same five codes as in BaseRoomRequest map to the field name "data"; all others give
        // null.
        if (code == 14011 || code == 14002 || code == 14009 || code == 19001 || code == 19002) {
            return "data";
        }
        return null;
    }
}
