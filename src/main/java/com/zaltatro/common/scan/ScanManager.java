package com.zaltatro.common.scan;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地歌曲扫描的结果: 按结果类型存放 (如类型 1 为扫到的目录集合), 扫描方写入, 统计等读取。
 */
public class ScanManager {

    private static final Map<Integer, Object> scanResults = new ConcurrentHashMap<Integer, Object>();

    /** 扫描结果表 (可写) */
    public static Map<Integer, Object> getScanResults() {
        return scanResults;
    }
}
