package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import com.zaltatro.dto.sing.news.RelationFirst;
import com.zaltatro.dto.sing.news.RelationSecond;
import com.zaltatro.ktv.android.main.home.HomeFunEntryPreference;
import com.zaltatro.ktv.android.protocol.ConfigStringProtocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * 关系（CP、师徒等）配置缓存：服务器下发的配置 JSON 存在 HomeFunEntryPreference 里，
 * 启动时先读本地的一份，再请求最新的；一级关系按 id 缓存，二级关系（元素带 sId）按 sId 缓存。
 * 配置对象里还可带：cpFIds / masterFIds（CP、师徒类一级关系的 id 数组），contentSwitch / ageSwitch
 * （发布页的宣言、年龄项，1 为开），ruleText / sweetValueText（URL 编码的规则、甜蜜值说明）。
 */
public class RelationConfigCache {

    /** 关系标签的底色（浅、深两色渐变） */
    public static final int colorLightPink = Color.parseColor("#FFD4DA");
    public static final int colorPink = Color.parseColor("#FD536B");
    public static final int colorSkyBlue = Color.parseColor("#C6DEFA");
    public static final int colorBlue = Color.parseColor("#3A8AE9");
    public static final int colorYellow = Color.parseColor("#FFE7A8");
    public static final int colorOrange = Color.parseColor("#FF9B2E");

    private static volatile SparseArray<RelationFirst> firstLevels = new SparseArray<RelationFirst>();
    private static volatile SparseArray<RelationSecond> secondLevels = new SparseArray<RelationSecond>();
    private static volatile JSONObject config = new JSONObject();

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
        SparseArray<RelationSecond> seconds = new SparseArray<RelationSecond>();
        JSONObject object = new JSONObject();
        try {
            String text = json == null ? "" : json.trim();
            if (text.startsWith("{")) {
                object = new JSONObject(text);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    JSONArray array = object.optJSONArray(keys.next());
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item == null || !item.has("sId")) {
                            continue;
                        }
                        RelationSecond second = JsonUtils.fromJson(item.toString(), RelationSecond.class);
                        if (second != null) {
                            seconds.put(item.optInt("sId"), second);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        secondLevels = seconds;
        config = object;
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

    /** 关系申请所附礼包的名字：这个一级关系的礼包；没有这个关系时为空串 */
    public static String getGiftPackNameById(long id) {
        String name = getFirstName(id);
        return name.length() == 0 ? "" : name + "礼包";
    }

    public static RelationSecond getSecondById(int id) {
        return secondLevels.get(id);
    }

    /** 没有这个二级关系时为空串 */
    public static String getSecondName(int id) {
        RelationSecond second = getSecondById(id);
        return second == null || second.getsName() == null ? "" : second.getsName();
    }

    /** CP 类一级关系（配置的 cpFIds 里有它） */
    public static boolean isCpRelation(int firstId) {
        return containsId(config.optJSONArray("cpFIds"), firstId);
    }

    /** 师徒类一级关系（配置的 masterFIds 里有它） */
    public static boolean isMasterRelation(int firstId) {
        return containsId(config.optJSONArray("masterFIds"), firstId);
    }

    private static boolean containsId(JSONArray ids, int id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optInt(i, -1) == id) {
                return true;
            }
        }
        return false;
    }

    /** 发布页是否有宣言一项 */
    public static boolean isContentEnabled() {
        return config.optInt("contentSwitch", 0) == 1;
    }

    /** 发布、筛选和列表是否有年龄一项 */
    public static boolean isAgeEnabled() {
        return config.optInt("ageSwitch", 0) == 1;
    }

    /** 关系广场的规则说明（URL 编码），没有时为空串 */
    public static String getRuleText() {
        return config.optString("ruleText", "");
    }

    /** 甜蜜值说明（URL 编码），没有时为空串 */
    public static String getSweetValueText() {
        return config.optString("sweetValueText", "");
    }
}
