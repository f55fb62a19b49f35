package com.zaltatro.dto.sing.scommon;

/**
 * 可在K房中展示的用户
 */
public interface IKRoomUsers {
    long getUserId();

    long getOriUserId();

    String getUserName();

    String getUserAvatar();
}
