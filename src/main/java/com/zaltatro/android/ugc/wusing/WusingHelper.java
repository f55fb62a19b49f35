package com.zaltatro.android.ugc.wusing;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页和"舞唱"应用之间的桥（命令 800、804-810）。舞唱不在这个应用里：每个命令都回答不可用（status 0）。
 */
public class WusingHelper {

    private final KGFelxoWebFragment fragment;
    private boolean alive;

    public WusingHelper(KGFelxoWebFragment fragment) {
        this.fragment = fragment;
    }

    public void init() {
        alive = true;
    }

    public String handleCommand(int id) {
        return handleCommand(id, null);
    }

    public String handleCommand(int id, String json) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("cmd", id);
            answer.put("status", 0);
            answer.put("alive", alive && fragment.isAlive() ? 1 : 0);
        } catch (JSONException ignored) {
            // fixed keys, cannot fail
        }
        return answer.toString();
    }

    public void finish() {
        alive = false;
    }

    public void destroy() {
        alive = false;
    }
}
