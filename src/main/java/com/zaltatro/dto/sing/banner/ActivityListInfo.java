package com.zaltatro.dto.sing.banner;

import java.util.List;

public class ActivityListInfo {
    private List<LiveActivityInfo> shrinkActivityList;
    private List<LiveActivityInfo> spreadActivityList;
    private List<LiveActivityInfo> activityList;

    public List<LiveActivityInfo> getShrinkActivityList() {
        return shrinkActivityList;
    }

    public List<LiveActivityInfo> getSpreadActivityList() {
        return spreadActivityList;
    }

    public List<LiveActivityInfo> getActivityList() {
        return activityList;
    }

}
