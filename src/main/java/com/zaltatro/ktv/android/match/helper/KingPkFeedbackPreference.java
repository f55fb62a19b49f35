/*
 * Persists a list of KingPkScoreFeedbackType values as one Gson JSON string under a single key in
 * the "JudgesPreference" preference file, and reads it back through a lazily created shared
 * instance. Both directions swallow errors and log them only when debug logging is on.
 */
package com.zaltatro.ktv.android.match.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.preferences.BasePreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPkScoreFeedbackType;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KingPkFeedbackPreference extends BasePreferences {

    private static String preferenceName = "JudgesPreference";
    private static volatile KingPkFeedbackPreference instance;

    private KingPkFeedbackPreference(String preferenceName) {
        super(preferenceName);
    }

    public static KingPkFeedbackPreference getInstance() {
        if (instance == null) {
            instance = new KingPkFeedbackPreference(preferenceName);
        }
        return instance;
    }

    public void setFeedbackTypeList(List<KingPkScoreFeedbackType> list) {
        // A null or empty list returns before writing, so it never overwrites or clears what is
        // already stored.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        try {
            putString("ktvKingPkFeedbackType", new Gson().toJson(list));
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.debug("kpf setFeedbackTypeList.exception", e.getMessage());
            }
        }
    }

    public List<KingPkScoreFeedbackType> getFeedbackTypeList() {
        String json = getString("ktvKingPkFeedbackType", "");
        // A missing key reads back as the empty default and returns null, the same as a parse
        // failure, so callers must handle null rather than an empty list.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the ArrayList element type at runtime, so
            // Gson builds KingPkScoreFeedbackType objects instead of generic maps.
            Type type = new TypeToken<ArrayList<KingPkScoreFeedbackType>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (StackOverflowError e) {
            if (LogUtils.isDebug) {
                LogUtils.debug("kpf getFeedbackTypeList.exception", e.getMessage());
            }
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.debug("kpf getFeedbackTypeList.exception", e.getMessage());
            }
        }
        return null;
    }
}
