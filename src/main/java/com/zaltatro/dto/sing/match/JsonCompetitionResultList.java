package com.zaltatro.dto.sing.match;

import java.util.List;

public class JsonCompetitionResultList {
    private long currentTime;
    private List<MyCompetitionResultEntity> competitionResultList;

    public long getCurrentTime() {
        return currentTime;
    }

    public List<MyCompetitionResultEntity> getCompetitionResultList() {
        return competitionResultList;
    }

}
