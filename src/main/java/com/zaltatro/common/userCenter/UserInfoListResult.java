package com.zaltatro.common.userCenter;

import java.util.ArrayList;

/**
 * 一批用户资料的回答：status 为 1 表示成功，list 为各用户的资料。
 */
public class UserInfoListResult {
    private int status;
    private int errorCode;
    private ArrayList<FriendItem> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ArrayList<FriendItem> getList() {
        return list;
    }
}
