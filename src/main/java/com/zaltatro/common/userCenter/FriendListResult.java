package com.zaltatro.common.userCenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 好友/关注/粉丝列表接口的一页结果：status 为 1 表示成功；本地缓存的结果也用它装。
 */
public class FriendListResult implements Serializable {
    private int status;
    private int errorCode;
    private int count;
    private int total;
    private int totalCount;
    private long version;
    private boolean filtered;
    private ArrayList<FriendItem> list;
    private ArrayList<FriendItem> allList;
    private ArrayList<FriendItem> friends;
    private ArrayList<FriendItem> friendList;
    private ArrayList<FriendItem> extraList;
    private ArrayList<FriendItem> specialList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getVersion() {
        return version;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public ArrayList<FriendItem> getList() {
        return list;
    }

    public void setList(ArrayList<FriendItem> list) {
        this.list = list;
    }

    public ArrayList<FriendItem> getAllList() {
        return allList;
    }

    public void setAllList(ArrayList<FriendItem> allList) {
        this.allList = allList;
    }

    /** 好友页的回答放在 friends 里；关注/粉丝分页的回答只有 list，这时读 list */
    public ArrayList<FriendItem> getFriends() {
        return friends != null ? friends : list;
    }

    public void setFriends(ArrayList<FriendItem> friends) {
        this.friends = friends;
    }

    /** 关注列表的分页回答只有 list，这时读 list */
    public ArrayList<FriendItem> getFriendList() {
        return friendList != null ? friendList : list;
    }

    public void setFriendList(ArrayList<FriendItem> friendList) {
        this.friendList = friendList;
    }

    public ArrayList<FriendItem> getExtraList() {
        return extraList;
    }

    public ArrayList<FriendItem> getSpecialList() {
        return specialList;
    }
}
