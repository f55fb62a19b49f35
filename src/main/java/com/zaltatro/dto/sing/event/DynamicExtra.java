package com.zaltatro.dto.sing.event;

import java.util.List;

public class DynamicExtra {
    private List<DynamicRecommendPlayer> playerBaseList;
    private int cardId;
    private VideoInfo pbVideoInfo;
    private Object activity;
    private List lives;
    private List addrPlayerBaseList;
    private List talkList;
    private List krooms;
    private List opusList;
    private EventInfo eventInfo;
    private List<VideoInfo> cardVideoInfo;
    private PkRecordDetailInfo pkRecord;
    private int flowerNum;
    private int recommendType;

    public List<DynamicRecommendPlayer> getPlayerBaseList() {
        return playerBaseList;
    }

    public int getCardId() {
        return cardId;
    }

    public VideoInfo getPbVideoInfo() {
        return pbVideoInfo;
    }

    public Object getActivity() {
        return activity;
    }

    public List getLives() {
        return lives;
    }

    public List getAddrPlayerBaseList() {
        return addrPlayerBaseList;
    }

    public List getTalkList() {
        return talkList;
    }

    public List getKrooms() {
        return krooms;
    }

    public List getOpusList() {
        return opusList;
    }

    public List<VideoInfo> getCardVideoInfo() {
        return cardVideoInfo;
    }

    public PkRecordDetailInfo getPkRecord() {
        return pkRecord;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public int getRecommendType() {
        return recommendType;
    }

    /** 被转发的那条动态 */
    public EventInfo getEventInfo() {
        return eventInfo;
    }

}
