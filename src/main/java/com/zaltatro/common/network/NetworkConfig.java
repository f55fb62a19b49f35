package com.zaltatro.common.network;

/**
 * 网络请求的配置
 */
public class NetworkConfig {

    /** 请求参数的位置: QUERY 放在地址的查询串里, BODY 放在请求体里 */
    public enum RequestMode {
        QUERY, BODY
    }
}
