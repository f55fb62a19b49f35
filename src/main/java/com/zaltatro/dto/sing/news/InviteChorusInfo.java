package com.zaltatro.dto.sing.news;

import java.util.List;

public class InviteChorusInfo {
    private List<InviteChorusOpusInfo> friendChorus;
    private List<InviteChorusOpusInfo> recommendChorus;
    private int isNext;

    public List<InviteChorusOpusInfo> getFriendChorus() {
        return friendChorus;
    }

    public List<InviteChorusOpusInfo> getRecommendChorus() {
        return recommendChorus;
    }

    public int getIsNext() {
        return isNext;
    }

}
