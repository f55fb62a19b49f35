package com.zaltatro.dto.sing.banner;

import java.util.List;

public class ActivityListInfo {
    private List shrinkActivityList;
    private boolean spreadActivityList;
    private boolean activityList;

    public List getShrinkActivityList() {
        return shrinkActivityList;
    }

    public boolean getSpreadActivityList() {
        return spreadActivityList;
    }

    public boolean getActivityList() {
        return activityList;
    }

}
