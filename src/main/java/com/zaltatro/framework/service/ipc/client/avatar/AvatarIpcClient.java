package com.zaltatro.framework.service.ipc.client.avatar;

/**
 * 头像服务（本应用里在本进程）：一个 id 的头像图标 id。离线时用它找本地存的小图，小图按 id 本身存放，
 * 所以图标 id 就是 id 本身（总有一个元素）。
 */
public class AvatarIpcClient {

    public static String[] getLogoIds(String id) {
        return new String[]{id};
    }
}
