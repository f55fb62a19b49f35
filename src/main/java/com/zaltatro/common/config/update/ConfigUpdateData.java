/*
 * Gson-mapped payload of a config update response: a boolean flag, an int cursor and a profile
 * string, each bound to its serialized JSON key; toString prints all three.
 */
package com.zaltatro.common.config.update;

import com.google.gson.annotations.SerializedName;

public class ConfigUpdateData {

    @SerializedName("need_next_time")
    public boolean needNextTime;

    @SerializedName("cursor_id")
    public int cursorId;

    @SerializedName("profile")
    public String profile;

    @Override
    public String toString() {
        return "KGConfigUpdateData{" +
                "needNextTime=" + needNextTime +
                ", cursorId=" + cursorId +
                ", profile='" + profile + '\'' +
                '}';
    }
}
