package com.zaltatro.datacollect;

/**
 * 数据采集：本机的采集标识（od）即DataCollectConfig.collectorId
 */
public class DataCollectManager {

    private static final DataCollectManager instance = new DataCollectManager();

    public static DataCollectManager getInstance() {
        return instance;
    }

    public String getOd() {
        return DataCollectConfig.collectorId;
    }
}
