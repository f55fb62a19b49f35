package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.util.SparseArray;

import com.zaltatro.dto.sing.news.RelationFirst;
import com.zaltatro.ktv.android.main.home.HomeFunEntryPreference;
import com.zaltatro.ktv.android.protocol.ConfigStringProtocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * 关系（CP、师徒等）配置缓存：服务器下发的配置 JSON 存在 HomeFunEntryPreference 里，
 * 启动时先读本地的一份，再请求最新的；一级关系按 id 缓存。
 */
public class RelationConfigCache {

    private static volatile SparseArray<RelationFirst> firstLevels = new SparseArray<RelationFirst>();

    /** 读本地缓存的配置，并请求服务器的最新配置（成功后存下并重新读取） */
    public static void init(Context context) {
        loadRelations();
        new ConfigStringProtocol(context).isPlainMode();
    }

    /** 从本地存的配置 JSON 重建一级关系缓存 */
    public static void loadRelations() {
        SparseArray<RelationFirst> firsts = new SparseArray<RelationFirst>();
        String json = HomeFunEntryPreference.getInstance().getRelationConfig();
        List<RelationFirst> list = JsonUtils.fromJsonList(findFirstArray(json), RelationFirst.class);
        if (list != null) {
            for (RelationFirst first : list) {
                if (first != null) {
                    firsts.put((int) first.getfId(), first);
                }
            }
        }
        firstLevels = firsts;
    }

    /** 配置可以是一级关系的数组，或在对象里以数组字段给出（元素带 fId） */
    private static String findFirstArray(String json) {
        try {
            String text = json == null ? "" : json.trim();
            if (text.startsWith("[")) {
                return text;
            }
            if (text.startsWith("{")) {
                JSONObject object = new JSONObject(text);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    JSONArray array = object.optJSONArray(keys.next());
                    if (array != null && array.length() > 0 && array.optJSONObject(0) != null
                            && array.optJSONObject(0).has("fId")) {
                        return array.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[]";
    }

    public static SparseArray<RelationFirst> getFirstLevels() {
        return firstLevels;
    }

    public static RelationFirst getFirstById(long id) {
        return firstLevels.get((int) id);
    }

    /** 没有这个关系时为空串 */
    public static String getFirstName(long id) {
        RelationFirst first = getFirstById(id);
        return first == null || first.getfName() == null ? "" : first.getfName();
    }
}
