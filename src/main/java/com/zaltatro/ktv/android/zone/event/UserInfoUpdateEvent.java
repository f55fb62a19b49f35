package com.zaltatro.ktv.android.zone.event;

/**
 * 用户的某个头像改了（EventBus）：type 0 头像、1 附加头像、2 其他头像，value 为新地址。
 */
public class UserInfoUpdateEvent {
    private final int type;
    private final String value;

    public UserInfoUpdateEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
