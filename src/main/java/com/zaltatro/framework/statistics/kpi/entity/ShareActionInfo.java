package com.zaltatro.framework.statistics.kpi.entity;

/**
 * 一次分享行为：来源类型（2 歌单，4 专辑）、行为（8 发给好友，10 复制链接）与歌单名字和 id
 */
public class ShareActionInfo {
    private int sourceType;
    private int action;
    private String listName;
    private int listId;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getAction() {
        return action;
    }

    public String getListName() {
        return listName;
    }

    public int getListId() {
        return listId;
    }
}
