package com.zaltatro.android.friend.remark;

/**
 * 好友备注的修改：哪个用户的备注改成了什么，列表适配器在绑定该用户时写入。
 */
public class RemarkInfo {

    public long userId;
    public String remark;

    public RemarkInfo(long userId, String remark) {
        this.userId = userId;
        this.remark = remark;
    }
}
