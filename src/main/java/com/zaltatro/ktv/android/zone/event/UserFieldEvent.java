package com.zaltatro.ktv.android.zone.event;

/**
 * 用户的某个昵称改了（EventBus）：type 0 昵称、1 附加昵称、2 其他昵称，value 为新值。
 */
public class UserFieldEvent {
    private final int type;
    private final String value;

    public UserFieldEvent(int type, String value) {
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
