package com.zaltatro.android.musiccircle.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.musiccircle.bean.DynamicExFuncable;
import com.zaltatro.android.musiccircle.bean.DynamicPostingConf;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * 音乐圈分享图: 记下分享图对话框已经弹过; 发动态页的设置（推荐开关、扩展功能）来自服务器下发的配置（JSON）
 */
public class DynamicShareHelper {
    private static final String PREF = "music_zone_dynamic_share";
    private static final DynamicShareHelper INSTANCE = new DynamicShareHelper();

    public static DynamicShareHelper getInstance() {
        return INSTANCE;
    }

    public void markShown() {
        KGCommonApplication.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit().putBoolean("shown", true).apply();
    }

    public static final ConfigKey POSTING_CONF = new ConfigKey("musiczone.posting_conf");
    public static final ConfigKey EX_FUNC_LIST = new ConfigKey("musiczone.ex_func_list");

    /** 配置里没有或解析不了时为 null */
    public DynamicPostingConf getPostingConf() {
        String json = MainConfigManager.getInstance().getString(POSTING_CONF);
        try {
            return json == null || json.isEmpty() ? null : new Gson().fromJson(json, DynamicPostingConf.class);
        } catch (RuntimeException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** 配置里没有或解析不了时为 null */
    public ArrayList<DynamicExFuncable> getExFuncList() {
        String json = MainConfigManager.getInstance().getString(EX_FUNC_LIST);
        try {
            return json == null || json.isEmpty() ? null
                    : new Gson().<ArrayList<DynamicExFuncable>>fromJson(json, new TypeToken<ArrayList<DynamicExFuncable>>() {
                    }.getType());
        } catch (RuntimeException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
