package com.zaltatro.android.musiccircle.bean;

import java.util.ArrayList;

/**
 * 有新动态的关注用户（列表头部的“动态更新”提示）：用户和提示文字。
 */
public class MainDynamicUpdateAvatarResult {
    public int status;
    public String tip;
    public ArrayList<User> users;

    public static class User {
        public long userId;
        public String nickname;
        public String pic;

        /** 同一个用户（按用户 id） */
        @Override
        public boolean equals(Object o) {
            return o instanceof User && ((User) o).userId == userId;
        }

        @Override
        public int hashCode() {
            return (int) (userId ^ (userId >>> 32));
        }
    }
}
