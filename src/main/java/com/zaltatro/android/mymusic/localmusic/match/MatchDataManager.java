package com.zaltatro.android.mymusic.localmusic.match;

import com.zaltatro.framework.database.match.MatchRecordDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The match records in memory, read again on each refresh.
 */
public class MatchDataManager {

    private static final MatchDataManager INSTANCE = new MatchDataManager();

    private Map<Long, MatchRecord> records = new HashMap<Long, MatchRecord>();

    public static MatchDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        records = MatchRecordDao.getMatchRecords();
    }
}
