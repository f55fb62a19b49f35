package com.zaltatro.dto.sing.scommon;

/**
 * 可关注的动态条目: 关注状态写回条目
 */
public interface IDymaticFollow {
    void setStatus(int status);

    PlayerBase getPlayer();
}
