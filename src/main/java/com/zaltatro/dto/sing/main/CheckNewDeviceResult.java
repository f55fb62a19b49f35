package com.zaltatro.dto.sing.main;

/**
 * 检测是否新用户是否使用过KTV类型APP,且是否可以开启游客模式
 * */
public class CheckNewDeviceResult {
    /**
     * 0--老用户,非0--新用户
     * */
    public int isNew;
    /**
     * 是否有资格流游客
     * */
    public boolean guestEnable;
}
