/*
 * Gson-mapped top-level config update response holding status, errcode, an error text and the
 * nested ConfigUpdateData, whose own toString output is embedded in this class's toString.
 */
package com.zaltatro.common.config.update;

import com.google.gson.annotations.SerializedName;

public class ConfigUpdateEntity {

    @SerializedName("status")
    public int status;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("error")
    public String error;

    @SerializedName("data")
    public ConfigUpdateData data;

    @Override
    public String toString() {
        return "KGConfigUpdateEntity{" +
                "status=" + status +
                ", errcode=" + errcode +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }
}
