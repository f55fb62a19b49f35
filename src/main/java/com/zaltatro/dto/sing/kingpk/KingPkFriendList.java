package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class KingPkFriendList {
    private List<KingPkFriend> friends;
    private int statusCode;
    private String errorMsg;
    private int errorCode;

    public List<KingPkFriend> getFriends() {
        return friends;
    }

    public void setFriends(List<KingPkFriend> friends) {
        this.friends = friends;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
