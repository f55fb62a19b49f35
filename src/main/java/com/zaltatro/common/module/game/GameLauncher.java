package com.zaltatro.common.module.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

import org.json.JSONObject;

/**
 * 打开 H5 小游戏：游戏参数是 JSON（game_type、game_page_id、game_title、game_url），
 * 游戏页面在应用的网页里打开。
 */
public class GameLauncher {

    public static void startGame(AbsFrameworkActivity activity, String gameJson, boolean fullScreen, int from) {
        try {
            JSONObject json = new JSONObject(gameJson);
            String url = json.optString("game_url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Bundle args = new Bundle();
            args.putString("web_url", url);
            args.putString("web_title", json.optString("game_title"));
            args.putInt("game_type", json.optInt("game_type"));
            args.putInt("game_page_id", json.optInt("game_page_id"));
            args.putInt("game_from", from);
            args.putBoolean("can_back_web", true);
            ActivityJumper.openUrl(url, args);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
