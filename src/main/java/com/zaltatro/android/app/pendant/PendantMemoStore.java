/*
 * Persists a single PendantInfo as JSON under one JsonCache key, so each save replaces the
 * previous record.
 */
package com.zaltatro.android.app.pendant;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.JsonCache;

import org.json.JSONObject;

/**
 * 功能：
 * 首页悬浮挂件数据的本地读取与保存
 */
public class PendantMemoStore {
    public PendantMemoStore() {
    }

    /**
     * Returns null when nothing is stored; otherwise it returns a record that may be invalid, such
     * as one cleared on close.
     */
    public PendantInfo loadRecord() {
        PendantInfo data = null;
        Context ctx = KGCommonApplication.getContext();
        JSONObject json = JsonCache.get(ctx).getAsJSONObject("pendant_memo");
        if (json != null) {
            data = PendantInfo.fromJson(json);
        }
        return data;
    }

    public void saveRecord(PendantInfo info) {
        Context ctx = KGCommonApplication.getContext();
        JSONObject json = PendantInfo.toJson(info);
        if (json != null) {
            JsonCache.get(ctx).put("pendant_memo", json);
        }
    }


}
