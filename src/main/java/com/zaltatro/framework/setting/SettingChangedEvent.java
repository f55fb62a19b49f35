package com.zaltatro.framework.setting;

/**
 * 一项设置被用户改了：value 为改动的设置（设置页的键，或选中的取值）。
 */
public class SettingChangedEvent {

    private final Object value;

    public SettingChangedEvent(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
